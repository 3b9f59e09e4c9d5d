// Stands in for Bing's picture of the day: https://www.bing.com/HPImageArchive.aspx?format=js&idx=0&n=1
// and the picture its images[0].url names (a plain one-colour JPEG made here), served by a small HTTP
// server on the loopback address. HostRouting.route(HOST, getPort()) sends the app's requests to it.
// Used by the start class and the tests only.
package stubs.hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import javax.imageio.ImageIO;

public class BingServerStandIn {

    public static final String HOST = "www.bing.com";

    private final HttpServer server;
    private final String pictureUrl;
    private final byte[] picture;

    /**
     * Starts serving at once, on a free port of the loopback address, the picture of the day named
     * pictureId (letters and digits), a 960x540 JPEG all of colour rgb (0xRRGGBB).
     */
    public BingServerStandIn(String pictureId, int rgb) throws IOException {
        pictureUrl = "/th?id=OHR." + pictureId + "_960x540.jpg&pid=hp";
        int[] pixels = new int[960 * 540];
        Arrays.fill(pixels, rgb);
        BufferedImage image = new BufferedImage(960, 540, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 960, 540, pixels, 0, 960);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", bytes);
        picture = bytes.toByteArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
        String path = exchange.getRequestURI().getRawPath();
        if (path.equals("/HPImageArchive.aspx") && query.contains("format=js")) {
            JsonObject image = new JsonObject();
            image.addProperty("url", pictureUrl);
            JsonArray images = new JsonArray();
            images.add(image);
            JsonObject archive = new JsonObject();
            archive.add("images", images);
            send(exchange, 200, "application/json; charset=utf-8", archive.toString().getBytes(StandardCharsets.UTF_8));
        } else if ((path + "?" + query).equals(pictureUrl)) {
            send(exchange, 200, "image/jpeg", picture);
        } else {
            send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

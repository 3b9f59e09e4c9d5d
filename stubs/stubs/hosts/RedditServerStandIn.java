// Stands in for Reddit's public JSON listings (https://reddit.com/r/<sub>/<sort>/.json?limit=&after=)
// and for the post thumbnails they name: a small HTTP server on the loopback address serving the posts
// given to addPost(). HostRouting.route(HOST, getPort()) sends the app's requests to it.
// Used by the start class and the tests only.
package stubs.hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class RedditServerStandIn {

    public static final String HOST = "reddit.com";

    private static final List<String> SORTS = Arrays.asList("hot", "new", "rising", "controversial", "top");
    private static final Pattern LISTING = Pattern.compile("/r/([^/]+)/([a-z]+)/\\.json");
    private static final Pattern THUMBNAIL = Pattern.compile("/thumbs/([0-9a-z]+)\\.png");

    private final HttpServer server;
    private final List<JsonObject> posts = new ArrayList<>();
    private final Map<String, byte[]> thumbnails = new HashMap<>();

    /** Starts serving at once, on a free port of the loopback address. */
    public RedditServerStandIn() throws IOException {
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

    /**
     * Adds a post at the end of its subreddit's listing (every sort lists the posts in the order they
     * were added) with a thumbnail of its own colour served here; returns the post's name ("t3_<id>"),
     * which is what "after" takes.
     */
    public synchronized String addPost(String subreddit, String title, String author, String url, boolean over18)
            throws IOException {
        String id = Integer.toString(posts.size() + 1, 36);
        // Each post holds just these eight fields, far fewer than a Reddit post carries, so any
        // other field is absent from the JSON served here.
        JsonObject post = new JsonObject();
        post.addProperty("id", id);
        post.addProperty("name", "t3_" + id);
        post.addProperty("subreddit", subreddit);
        post.addProperty("title", title);
        post.addProperty("author", author);
        post.addProperty("url", url);
        // Thumbnails are served by this same host under /thumbs/, whereas Reddit's thumbnail URLs
        // point at a separate media host, so routing HOST alone is enough here.
        post.addProperty("thumbnail", "https://" + HOST + "/thumbs/" + id + ".png");
        post.addProperty("over_18", over18);
        thumbnails.put(id, png(Color.HSBtoRGB(posts.size() * 0.17f, 0.6f, 0.9f)));
        posts.add(post);
        return "t3_" + id;
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        Matcher listing = LISTING.matcher(exchange.getRequestURI().getPath());
        Matcher thumbnail = THUMBNAIL.matcher(exchange.getRequestURI().getPath());
        // The "t" query value, which Reddit uses to pick the time range of top and controversial,
        // is never read here.
        if (listing.matches() && SORTS.contains(listing.group(2))) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            boolean known = false;
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject post : posts) {
                if (post.get("subreddit").getAsString().equalsIgnoreCase(listing.group(1))) {
                    known = true;
                    if (!post.get("over_18").getAsBoolean() || "on".equals(query.get("include_over_18"))) {
                        shown.add(post);
                    }
                }
            }
            // Combined names such as "a+b", and the name "all", which Reddit lists across
            // subreddits, match no post here and so get this 404.
            if (!known) {
                send(exchange, 404, "application/json", "{\"message\": \"Not Found\", \"error\": 404}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            int limit = 25;
            try {
                limit = Math.max(1, Math.min(100, Integer.parseInt(query.get("limit"))));
            } catch (NumberFormatException ignored) {
            }
            int from = 0;
            if (query.get("after") != null) {
                // An unknown "after" gives an empty page, as a listing does for a name it does not hold.
                from = shown.size();
                for (int i = 0; i < shown.size(); i++) {
                    if (shown.get(i).get("name").getAsString().equals(query.get("after"))) {
                        from = i + 1;
                    }
                }
            }
            int to = Math.min(shown.size(), from + limit);
            JsonArray children = new JsonArray();
            for (JsonObject post : shown.subList(from, to)) {
                JsonObject child = new JsonObject();
                child.addProperty("kind", "t3");
                child.add("data", post);
                children.add(child);
            }
            JsonObject data = new JsonObject();
            data.addProperty("after", to < shown.size() ? shown.get(to - 1).get("name").getAsString() : null);
            data.addProperty("dist", to - from);
            data.add("children", children);
            data.addProperty("before", (String) null);
            JsonObject page = new JsonObject();
            page.addProperty("kind", "Listing");
            page.add("data", data);
            send(exchange, 200, "application/json; charset=UTF-8", page.toString().getBytes(StandardCharsets.UTF_8));
        } else if (thumbnail.matches() && thumbnails.containsKey(thumbnail.group(1))) {
            send(exchange, 200, "image/png", thumbnails.get(thumbnail.group(1)));
        } else {
            send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                values.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static byte[] png(int rgb) throws IOException {
        int[] pixels = new int[140 * 79];
        Arrays.fill(pixels, rgb);
        BufferedImage image = new BufferedImage(140, 79, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 140, 79, pixels, 0, 140);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

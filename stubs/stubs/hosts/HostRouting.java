// Stands in for the internet's routing of host names: http(s) requests for the host names given to
// route() go to a stand-in server on this machine's loopback address instead; every other host is left
// to the JDK's own handlers. Used by the start class and the tests only.
package stubs.hosts;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Locale;

public final class HostRouting {

    // Routes live in system properties, so that every copy of this class (Robolectric loads one per
    // sandbox) shares the one handler factory that a JVM can have.
    private static final String PREFIX = "stubs.hosts.route.";

    private HostRouting() {
    }

    /** From now on, http://host/... and https://host/... are served by http://loopback:port/... */
    public static synchronized void route(String host, int port) throws IOException {
        System.setProperty(PREFIX + host.toLowerCase(Locale.ROOT), Integer.toString(port));
        if (System.getProperty(PREFIX + "installed") == null) {
            // Made before the factory is set, these URLs keep the JDK's own handlers.
            final URL http = new URL("http://localhost/");
            final URL https = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> protocol.equals("http") ? new Handler(http, http, 80)
                    : protocol.equals("https") ? new Handler(https, http, 443) : null);
            System.setProperty(PREFIX + "installed", "true");
        }
    }

    private static final class Handler extends URLStreamHandler {
        private final URL jdk;
        private final URL jdkHttp;
        private final int defaultPort;

        Handler(URL jdk, URL jdkHttp, int defaultPort) {
            this.jdk = jdk;
            this.jdkHttp = jdkHttp;
            this.defaultPort = defaultPort;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return openConnection(u, null);
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
            String port = System.getProperty(PREFIX + u.getHost().toLowerCase(Locale.ROOT));
            if (port == null) {
                URL same = new URL(jdk, u.toExternalForm());
                return proxy == null ? same.openConnection() : same.openConnection(proxy);
            }
            String loopback = InetAddress.getLoopbackAddress().getHostAddress();
            if (loopback.contains(":")) {
                loopback = "[" + loopback + "]";
            }
            return new URL(jdkHttp, "http://" + loopback + ":" + port + u.getFile()).openConnection(Proxy.NO_PROXY);
        }

        @Override
        protected int getDefaultPort() {
            return defaultPort;
        }
    }
}

// Stand-in for the app's content servers, which cannot be had here. It listens on 127.0.0.1 only
// and serves the files kept under stubs/server/data. A request for this machine's own address is
// served from data/<path>; a request that reaches it as an HTTP proxy for another host (the JVM's
// http.proxyHost/http.proxyPort setting) is served from data/<host>/<path>.
// It also answers the places search web API (nearbySearch) from the places in data/places.tsv.
// HTTPS requests reach it through its TLS proxy (TlsProxy below, on port + 1) and the image API
// (random.php) picks from the images kept under data/<host>/images/.
// Start it by hand with: java stubs/server/standin/ContentServer.java [port]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Random;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class ContentServer {
    private final HttpServer server;
    private final File data;
    private final TlsProxy tls;

    public ContentServer(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.createContext("/maps/api/place/nearbysearch/json", this::nearbySearch);
        server.createContext("/api/random.php", this::randomImage);
        server.start();
        // Port 0 lets both sockets pick free ports; a fixed port such as 8080 puts the proxy on
        // 8081. getPort() is read back so the proxy targets the real HTTP port even when 0 was
        // asked for.
        tls = new TlsProxy(port == 0 ? 0 : port + 1, getPort(), new File("stubs/server/standin/standin.p12"));
    }

    /** Starts the stand-in on a free port, serving stubs/server/data. */
    public static ContentServer start() throws IOException {
        return new ContentServer(0, new File("stubs/server/data"));
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Port of the TLS proxy, for -Dhttps.proxyPort. */
    public int getTlsPort() {
        return tls.socket.getLocalPort();
    }

    public void stop() {
        tls.close();
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        // Drops a trailing port, so a Host of example.org:8080 becomes example.org.
        host = host == null ? "" : host.replaceAll(":\\d+$", "");
        File root = host.isEmpty() || host.equals("127.0.0.1") || host.equals("localhost") ? data : new File(data, host);
        File file = new File(root, exchange.getRequestURI().getPath());
        // The resolved path must begin with the data folder's canonical path and name a plain
        // file; directories, missing files and paths that climb out through .. all get 404.
        if (!file.getCanonicalPath().startsWith(data.getCanonicalPath()) || !file.isFile()) {
            send(exchange, 404, "Not found".getBytes("UTF-8"));
            return;
        }
        // The whole file goes into memory and is sent with no Content-Type.
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    // The places search web API: answers with the places of data/places.tsv (lat, lng, types, name,
    // vicinity; tab-separated) that lie within "radius" meters of "location" and have one of the
    // "types" (|-separated) and the "keyword" in their name or types.
    private void nearbySearch(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        // Keys are split from the raw query and kept undecoded; only values are URL-decoded, and
        // for a repeated key the last value wins.
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String[] at = query.getOrDefault("location", "").split(",");
        // A location without exactly two comma-separated parts, or a missing radius, still answers
        // 200, with INVALID_REQUEST in the body.
        if (at.length != 2 || !query.containsKey("radius")) {
            send(exchange, 200, "{\"status\":\"INVALID_REQUEST\",\"results\":[]}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
        double radius = Double.parseDouble(query.get("radius"));
        // With no types parameter this is a list holding one empty string, which the type check
        // below treats as matching every place.
        List<String> types = Arrays.asList(query.getOrDefault("types", "").split("\\|"));
        // An absent keyword is the empty string, which every name contains, so it filters nothing.
        String keyword = query.getOrDefault("keyword", "").toLowerCase();
        StringBuilder results = new StringBuilder();
        for (String line : Files.readAllLines(new File(data, "places.tsv").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            // Lines starting with # and lines with fewer than five tab-separated fields are
            // skipped.
            if (line.startsWith("#") || f.length < 5) {
                continue;
            }
            double placeLat = Double.parseDouble(f[0]), placeLng = Double.parseDouble(f[1]);
            List<String> placeTypes = Arrays.asList(f[2].split("\\|"));
            boolean typeMatches = types.stream().allMatch(String::isEmpty) || !Collections.disjoint(types, placeTypes);
            // The keyword matches a case-insensitive substring of the name, or one whole type
            // exactly as written in the file.
            boolean keywordMatches = f[3].toLowerCase().contains(keyword) || placeTypes.contains(keyword);
            // The radius is inclusive: a place exactly radius meters away is kept.
            if (distance(lat, lng, placeLat, placeLng) <= radius && typeMatches && keywordMatches) {
                // The comma goes only before results after the first; lat and lng are copied as
                // text from the file, not reformatted.
                results.append(results.length() == 0 ? "" : ",").append("{\"name\":").append(quote(f[3]))
                        .append(",\"vicinity\":").append(quote(f[4])).append(",\"geometry\":{\"location\":{\"lat\":")
                        .append(f[0]).append(",\"lng\":").append(f[1]).append("}}}");
            }
        }
        String status = results.length() == 0 ? "ZERO_RESULTS" : "OK";
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(exchange, 200, ("{\"status\":\"" + status + "\",\"results\":[" + results + "]}").getBytes(StandardCharsets.UTF_8));
    }

    /** Meters between two points on the Earth's surface (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        // 6371000 is the Earth's mean radius in meters; from 0,0 to 0,1, a is about 7.615e-5 and
        // the result about 111195 m.
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    static String quote(String text) {
        // Backslashes are escaped before quotes, so the backslash added in front of each quote is
        // not doubled.
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        // HttpServer reads a length of 0 as a chunked body, so an empty file goes out chunked
        // rather than with Content-Length 0.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        // With no argument the HTTP server takes port 8080 and the TLS proxy 8081.
        ContentServer server = new ContentServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File("stubs/server/data"));
        System.out.println("Serving stubs/server/data at " + server.getBaseUrl());
        System.out.println("TLS proxy at 127.0.0.1:" + server.getTlsPort());
    }

    // The image API: random.php?config=C&limit=N answers {"images":[{"image_url":...}]} with N
    // random picks of the files in data/<host>/images/C/.
    private void randomImage(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        // Unlike nearbySearch, this parses the already-decoded query.
        String config = "", query = exchange.getRequestURI().getQuery();
        int limit = 1;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals("config") && kv.length > 1) config = kv[1];
            // Only one to three digits are taken, so the limit stays within 0 to 999; a limit of 0
            // gives an empty list and anything else keeps the default of 1.
            if (kv[0].equals("limit") && kv.length > 1 && kv[1].matches("\\d{1,3}")) limit = Integer.parseInt(kv[1]);
        }
        // Only letters, digits, underscores and hyphens are allowed in config, so it cannot name a
        // path; listFiles gives null for a missing folder, which ends in 404.
        File[] images = config.matches("[\\w-]+") ? new File(data, host + "/images/" + config).listFiles(File::isFile) : null;
        if (images == null || images.length == 0) {
            send(exchange, 404, "Not found".getBytes("UTF-8"));
            return;
        }
        StringBuilder json = new StringBuilder("{\"images\":[");
        Random random = new Random();
        for (int i = 0; i < limit; i++) {
            // Picks are made with replacement, so a limit of 3 over two images always repeats one.
            String name = images[random.nextInt(images.length)].getName();
            // Each URL is https on the same host, so fetching it goes through the TLS proxy and
            // serve() maps it to data/<host>/images/<config>/<name>.
            json.append(i > 0 ? "," : "").append("{\"image_url\":\"https://").append(host).append("/images/").append(config).append('/').append(name).append("\"}");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, 200, json.append("]}").toString().getBytes("UTF-8"));
    }

    /**
     * The HTTPS side: a proxy on 127.0.0.1 that takes CONNECT host:443, ends the TLS with the
     * stand-in's certificate (standin/standin.p12, password "standin", made for the stand-in's host
     * names) and hands the plain HTTP on to the server, which serves data/<host>/<path>.
     */
    static class TlsProxy {
        /**
         * Left package-visible so getTlsPort() can read the bound port.
         */
        final ServerSocket socket;
        private final SSLContext ssl;
        private final int httpPort;

        TlsProxy(int port, int httpPort, File keys) throws IOException {
            this.httpPort = httpPort;
            try (InputStream in = new FileInputStream(keys)) {
                KeyStore store = KeyStore.getInstance("PKCS12");
                store.load(in, "standin".toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(store, "standin".toCharArray());
                ssl = SSLContext.getInstance("TLS");
                // Null trust managers and random source take the platform defaults.
                ssl.init(kmf.getKeyManagers(), null, null);
            } catch (Exception e) {
                throw new IOException(e);
            }
            socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            // The accept loop runs until close() closes the socket; accept then throws, the
            // exception is ignored and isClosed() ends the loop.
            daemon(() -> {
                while (!socket.isClosed()) {
                    try {
                        Socket client = socket.accept();
                        daemon(() -> tunnel(client));
                    } catch (IOException ignored) {
                    }
                }
            });
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        private void tunnel(Socket client) {
            try (Socket c = client) {
                StringBuilder head = new StringBuilder();
                int b;
                // Reading one byte at a time stops exactly at the blank line ending the CONNECT
                // header, so nothing after it is consumed before the TLS layer takes the stream.
                while (!head.toString().endsWith("\r\n\r\n") && (b = c.getInputStream().read()) != -1) {
                    head.append((char) b);
                }
                // The CONNECT target is never read: every tunnel ends at the local HTTP server,
                // whose Host header then picks data/<host>.
                if (!head.toString().startsWith("CONNECT ")) {
                    c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes("US-ASCII"));
                    return;
                }
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
                // TLS is layered over the already-open client socket; the host and port given only
                // label the session.
                SSLSocket s = (SSLSocket) ssl.getSocketFactory().createSocket(c, "127.0.0.1", c.getPort(), true);
                s.setUseClientMode(false);
                try (Socket back = new Socket("127.0.0.1", httpPort)) {
                    daemon(() -> pipe(s, back));
                    // Server-to-client copying runs on this thread; when it ends, the try blocks
                    // close the back socket and the client, which also ends the other pipe.
                    pipe(back, s);
                }
            } catch (IOException ignored) {
            }
        }

        private static void pipe(Socket from, Socket to) {
            byte[] buffer = new byte[8192];
            try {
                InputStream in = from.getInputStream();
                for (int n; (n = in.read(buffer)) != -1; ) {
                    to.getOutputStream().write(buffer, 0, n);
                }
                // Half-closing lets the far end see end of stream while the opposite direction
                // keeps flowing; an SSLSocket may refuse it with UnsupportedOperationException,
                // which is caught so the pipe simply ends.
                to.shutdownOutput();
            } catch (IOException | UnsupportedOperationException ignored) {
            }
        }

        private static void daemon(Runnable job) {
            Thread thread = new Thread(job);
            // Daemon threads do not keep the JVM alive once main and the HTTP server stop.
            thread.setDaemon(true);
            thread.start();
        }
    }
}

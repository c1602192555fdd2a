// Stand-in for the app's content servers, which cannot be had here. It listens on 127.0.0.1 only
// and serves the files kept under stubs/server/data. A request for this machine's own address is
// served from data/<path>; a request that reaches it as an HTTP proxy for another host (the JVM's
// http.proxyHost/http.proxyPort setting) is served from data/<host>/<path>.
// Start it by hand with: java stubs/server/standin/ContentServer.java [port]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ContentServer {
    private final HttpServer server;
    private final File data;

    public ContentServer(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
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

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceAll(":\\d+$", "");
        File root = host.isEmpty() || host.equals("127.0.0.1") || host.equals("localhost") ? data : new File(data, host);
        File file = new File(root, exchange.getRequestURI().getPath());
        if (!file.getCanonicalPath().startsWith(data.getCanonicalPath()) || !file.isFile()) {
            send(exchange, 404, "Not found".getBytes("UTF-8"));
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ContentServer server = new ContentServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File("stubs/server/data"));
        System.out.println("Serving stubs/server/data at " + server.getBaseUrl());
    }
}

// Replacement for the app's servers, JDK only: the IP echo, the API and the Firebase Realtime
// Database's tree, on 127.0.0.1. GET /ip answers the caller's address; any other path answers the
// JSON file of that name under the data folder (stubs/data), read at each request.
// Run: java stubs/server/StubServer.java [port] [data folder]
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StubServer {

    public static final int PORT = 8089;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        start(port, data);
        System.out.println("Stub server on http://127.0.0.1:" + port + "/ serving " + data.toAbsolutePath());
    }

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/ip")) {
                answer(exchange, 200, "text/plain", exchange.getRemoteAddress().getAddress().getHostAddress()
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
            Path file = data.resolve(path.substring(1));
            // A path with no file answers 404, where the Firebase Realtime Database's REST API
            // answers 200 with null for a path holding no data.
            if (Files.isRegularFile(file))
                answer(exchange, 200, "application/json", Files.readAllBytes(file));
            else
                answer(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

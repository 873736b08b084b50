// Stand-in for the dictionary's sync server, which cannot be had here: serves update
// files from a folder and keeps uploaded change logs there. Not the real server.
//
// Run: java stubs/SyncServer.java [FOLDER] [PORT]   (defaults: stubs/updates 8765)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HexFormat;

public class SyncServer {

    public static HttpServer start(Path folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                handle(exchange, folder);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) {
        Path folder = Paths.get(args.length > 0 ? args[0] : "stubs/updates");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        HttpServer server;
        try {
            server = start(folder, port);
        } catch (IOException e) {
            System.err.println("SyncServer could not start: " + e);
            System.exit(1);
            return;
        }
        System.out.println("SyncServer listening on http://127.0.0.1:" + server.getAddress().getPort()
                + "/ serving " + folder.toAbsolutePath());
    }

    private static void handle(HttpExchange exchange, Path folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        switch (exchange.getRequestMethod()) {
            case "GET" -> get(exchange, folder.resolve(name));
            case "POST" -> post(exchange, folder.resolve("received-" + name + "-" + System.nanoTime() + ".txt"));
            default -> exchange.sendResponseHeaders(405, -1);
        }
    }

    private static void get(HttpExchange exchange, Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        String etag = etag(bytes);
        exchange.getResponseHeaders().set("ETag", etag);
        if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
            exchange.sendResponseHeaders(304, -1);
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            long from = Long.parseLong(range.substring(6, range.length() - 1));
            if (from >= bytes.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            send(exchange, 206, Arrays.copyOfRange(bytes, (int) from, bytes.length));
            return;
        }
        send(exchange, 200, bytes);
    }

    private static void post(HttpExchange exchange, Path target) throws IOException {
        Files.write(target, exchange.getRequestBody().readAllBytes());
        send(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        if (body.length == 0) {
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String etag(byte[] bytes) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(bytes);
            return "\"" + HexFormat.of().formatHex(hash).substring(0, 16) + "\"";
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

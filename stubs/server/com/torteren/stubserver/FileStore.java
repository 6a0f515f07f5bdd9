/*
 * Stand-in replacement for the app's backend (and the IM service it uses), used by tests and the
 * start command. Uploaded pictures: keeps each in memory and serves it back by URL under
 * /pictures/.
 */
package com.torteren.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class FileStore {

    static final String PATH = "/pictures/";

    private final Map<String, byte[]> stored = new ConcurrentHashMap<>();

    /** Keeps the picture and gives the URL it is served at, on the host the request came to. */
    String save(Request r, byte[] bytes) {
        String key = UUID.randomUUID().toString().replace("-", "");
        stored.put(key, bytes);
        return "http://" + r.header("Host") + PATH + key;
    }

    void serve(HttpExchange exchange) throws IOException {
        byte[] bytes = stored.get(exchange.getRequestURI().getPath().substring(PATH.length()));
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type(bytes));
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The picture's type from its first bytes. */
    private static String type(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 2 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        return "application/octet-stream";
    }
}

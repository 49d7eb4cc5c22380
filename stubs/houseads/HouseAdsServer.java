/*
 * Answers GET requests on the loopback address with the bytes of regular files under the folder,
 * typed by .json or .png extension; any other method, a missing file, or a path normalized outside
 * the folder gets 404.
 */
package com.brimemex.keepnote;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the house-ads server: serves the files of its folder, stubs/houseads (the JSON lists
 * SplashActivity fetches through R.array.arr_link_old_custom_ads_fragmore / arr_link_exit_en_custom_ads,
 * and their placeholder icons) on http://localhost:8719/. Started by the start command and by tests that need it.
 */
public final class HouseAdsServer {
    public static final int PORT = 8719;

    private static HttpServer server;

    private HouseAdsServer() {
    }

    /** Starts serving, unless already running. The folder is read from the working directory (the project's). */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        Path root = new File("stubs/houseads").getCanonicalFile().toPath();
        HttpServer started = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        started.createContext("/", exchange -> serve(root, exchange));
        started.start();
        server = started;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void serve(Path root, HttpExchange exchange) throws IOException {
        try {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!"GET".equals(exchange.getRequestMethod()) || !file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String name = file.getFileName().toString();
            String type = name.endsWith(".json") ? "application/json; charset=utf-8"
                    : name.endsWith(".png") ? "image/png" : "application/octet-stream";
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }
}

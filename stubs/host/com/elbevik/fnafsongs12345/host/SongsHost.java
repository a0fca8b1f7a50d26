/*
 * Stand-in for the songs host (http://songs-host.example/, a plain static file host): serves the
 * files of one folder, by default the app's own src/main/assets. The JVM settings
 * http.proxyHost=127.0.0.1 and http.proxyPort=<port> (set in the pom) send the app's requests for
 * that host here, so Constant's URLs stay as they are.
 */
package com.elbevik.fnafsongs12345.host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class SongsHost {
    private static HttpServer server;
    private static Path root;

    private SongsHost() {
    }

    /** Starts serving the given folder on the proxy port; a running host is stopped first. */
    public static synchronized void start(Path folder) throws IOException {
        stop();
        root = folder;
        int port = Integer.parseInt(System.getProperty("http.proxyPort"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(root) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static void start() throws IOException {
        start(Paths.get("src/main/assets"));
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}

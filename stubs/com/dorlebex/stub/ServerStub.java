/*
 * Stand-in for the Dorlebex server, which cannot be had here: it serves the files of one folder
 * over HTTP on 127.0.0.1, at a port of its own choosing. A path that is no file of that folder
 * answers 404. In a .json file, ${server} stands for this server's own address, as the real
 * server writes its own addresses into its responses.
 */
package com.dorlebex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ServerStub implements AutoCloseable {

    private final HttpServer mServer;

    public ServerStub(final File root) throws IOException {
        final String rootPath = root.getCanonicalPath() + File.separator;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(root, exchange.getRequestURI().getPath());
                boolean served = file.isFile() && file.getCanonicalPath().startsWith(rootPath);
                byte[] body = served ? Files.readAllBytes(file.toPath()) : new byte[0];
                if (served && file.getName().endsWith(".json")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("${server}", url(""))
                            .getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(served ? 200 : 404, served ? body.length : -1);
                try (OutputStream outputStream = exchange.getResponseBody()) {
                    outputStream.write(body);
                }
            }
        });
        mServer.start();
    }

    /**
     * The address of path (relative to the folder) on this server; for "" the server's own
     * address.
     */
    public String url(String path) {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + (path.isEmpty() ? "" : "/" + path);
    }

    @Override
    public void close() {
        mServer.stop(0);
    }
}

/*
 * Stand-in for the Dorlebex server, which cannot be had here: it serves the files of one folder
 * over HTTP on 127.0.0.1, at a port of its own choosing. A path that is no file of that folder
 * answers 404.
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
                exchange.sendResponseHeaders(served ? 200 : 404, served ? body.length : -1);
                try (OutputStream outputStream = exchange.getResponseBody()) {
                    outputStream.write(body);
                }
            }
        });
        mServer.start();
    }

    /**
     * The address of path (relative to the folder) on this server.
     */
    public String url(String path) {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/" + path;
    }

    @Override
    public void close() {
        mServer.stop(0);
    }
}

// Stand-in for the ad server: serves stubs/vast.xml and icon.png, and records each request.
package com.calnevel.assxqx4.stub;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {

    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    public final String url = "http://127.0.0.1:" + server.getAddress().getPort();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public String vast = Files.readString(Path.of("stubs/vast.xml")).replace("SERVER", url);

    public AdServer() throws IOException {
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path + " " + new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(path.equals("/ad") ? vast.getBytes() : path.equals("/icon.png") ? Files.readAllBytes(Path.of("stubs/icon.png")) : new byte[0]);
            exchange.close();
        });
        server.start();
    }
}

// Stand-in for the ad server, which can't be had here: serves stubs/vast.xml with its own address in the
// file's URLs and stubs/icon.png, answers every other request empty, and records each request it gets.
package com.calnevel.assxqx4.stub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {

    public AdServer() throws IOException {
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        vast = Files.readString(Paths.get("stubs/vast.xml")).replace("SERVER", url);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(path.equals("/ad") ? vast.getBytes(UTF_8) : path.equals("/icon.png") ? Files.readAllBytes(Paths.get("stubs/icon.png")) : new byte[0]);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final String url;
    public String vast;
}

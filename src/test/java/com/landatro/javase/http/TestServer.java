/*
 * Runs a throwaway HTTP server for the tests. The tests read the public lists and map directly:
 * requests and bodies are appended in pairs, so the same index refers to one request. Replies are
 * looked up by exact path, with "200 ok" as the default.
 */
package com.landatro.javase.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** A server on 127.0.0.1 that keeps every request and answers by path: "status body". */
public class TestServer {
    public final HttpServer server;
    public final List<HttpExchange> requests = new CopyOnWriteArrayList<HttpExchange>();
    public final List<byte[]> bodies = new CopyOnWriteArrayList<byte[]>();
    public final Map<String, String> replies = new ConcurrentHashMap<String, String>();
    public final String url;

    public TestServer() throws IOException {
        // Port 0 lets the OS pick a free port; url is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Reads the whole request body before replying, so body() sees it even for uploads.
            try (InputStream in = ex.getRequestBody()) { in.transferTo(body); }
            bodies.add(body.toByteArray());
            requests.add(ex);
            String reply = replies.getOrDefault(ex.getRequestURI().getPath(), "200 ok");
            // A reply is a three-digit status, a space, then the body, so "404 no such page" gives
            // the body "no such page".
            byte[] out = reply.substring(4).getBytes("UTF-8");
            // Every reply sets this cookie, which lets cookie-sharing tests see it on the next
            // request.
            ex.getResponseHeaders().add("Set-Cookie", "seen=1; Path=/");
            // An empty body is announced with length -1, meaning no body; for example "200 " gives
            // status 200 with nothing sent.
            ex.sendResponseHeaders(Integer.parseInt(reply.substring(0, 3)), out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Fails with an index error if no request has arrived yet.
     */
    public HttpExchange last() { return requests.get(requests.size() - 1); }

    public String body() throws IOException { return new String(bodies.get(bodies.size() - 1), "UTF-8"); }

    public void stop() { server.stop(0); }
}

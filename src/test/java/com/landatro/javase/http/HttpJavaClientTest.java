/*
 * Drives HttpJavaClient against the local TestServer for GET, DELETE, POST, PUT, multipart and
 * stream downloads. It checks what reaches the server: method, path, raw query, body and headers.
 * It also checks how StreamInterceptor and non-200 replies change the result. Each test has its
 * own server, and the client's host is set to it before the test runs.
 */
package com.landatro.javase.http;

import static org.junit.Assert.*;

import com.landatro.javase.util.StreamInterceptor;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpJavaClientTest {
    TestServer server;
    HttpJavaClient client = new HttpJavaClient();
    /**
     * Holds the length last passed to the interceptor's begin; -1 means begin was not called.
     */
    long[] begun = {-1};
    /**
     * Returned from begin, so a test can set it to false to make the interceptor refuse the
     * transfer.
     */
    boolean accept = true;
    StreamInterceptor interceptor = new StreamInterceptor() {
        public boolean begin(long length) { begun[0] = length; return accept; }
        public void process(byte[] buffer, int offset, int length) { }
    };

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        client.setHost(new URL(server.url + "/"));
    }

    @After
    public void tearDown() { server.stop(); }

    /**
     * Temporary upload source, removed when the JVM exits.
     */
    File file(String text) throws Exception {
        File f = File.createTempFile("upload", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    /**
     * Params keep their insertion order and follow any query already in the path. Arrays and
     * collections repeat the key once per element, and values are form-encoded, so "a b&c" becomes
     * "a+b%26c".
     */
    @Test
    public void getAndDeleteSendParamsInOrderInTheQuery() throws Exception {
        HttpParams params = new HttpParams();
        params.put("q", "a b&c");
        params.put("id", new int[] {1, 2});
        params.put("tag", new LinkedHashSet<Object>(Arrays.asList("x", "y")));
        params.put("n", 5L);
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-Test", "yes");
        assertEquals("ok", client.getText("/find?p=0", params, headers));
        HttpExchange ex = server.last();
        assertEquals("GET", ex.getRequestMethod());
        assertEquals("p=0&q=a+b%26c&id=1&id=2&tag=x&tag=y&n=5", ex.getRequestURI().getRawQuery());
        assertEquals("yes", ex.getRequestHeaders().getFirst("X-Test"));

        assertEquals("ok", client.deleteGetText("/item", params));
        assertEquals("DELETE", server.last().getRequestMethod());
        assertEquals("/item", server.last().getRequestURI().getPath());
        assertTrue(server.last().getRequestURI().getRawQuery().startsWith("q=a+b%26c&id=1"));
    }

    /**
     * "{user}" in the path is filled from params, but user is still sent in the form body. "Zoë"
     * is sent as UTF-8, so the ë becomes "%C3%AB".
     */
    @Test
    public void postFormFillsPlaceholdersAndSendsEveryParam() throws Exception {
        HttpParams params = new HttpParams();
        params.put("user", "bob");
        params.put("name", "Zoë");
        params.put("ids", new long[] {3, 4});
        assertEquals("ok", client.postGetText("/users/{user}/save", params));
        assertEquals("/users/bob/save", server.last().getRequestURI().getPath());
        assertEquals("user=bob&name=Zo%C3%AB&ids=3&ids=4", server.body());
        assertTrue(server.last().getRequestHeaders().getFirst("Content-Type").startsWith("application/x-www-form-urlencoded"));
    }

    /**
     * A text body gets ";charset=UTF-8" added to its type. A file with no type goes as
     * application/octet-stream.
     */
    @Test
    public void postTextAndFileSendTheirBody() throws Exception {
        client.postGetText("/text", "<a>é</a>", "text/xml");
        assertEquals("<a>é</a>", server.body());
        assertEquals("text/xml;charset=UTF-8", server.last().getRequestHeaders().getFirst("Content-Type"));

        client.postGetText("/file", null, null, file("file body"));
        assertEquals("POST", server.last().getRequestMethod());
        assertEquals("file body", server.body());
        assertEquals("application/octet-stream", server.last().getRequestHeaders().getFirst("Content-Type"));

        // An unknown charset fails with HttpException before anything is sent, so the request
        // count stays at 2.
        try {
            client.postGetText("/text", "x", "text/plain", "no-such-charset");
            fail();
        } catch (HttpException e) {
            assertEquals(2, server.requests.size());
        }

        // A POST with no body still reaches the server, with an empty body.
        assertEquals("ok", client.postGetText("/nobody"));
        assertEquals("POST", server.last().getRequestMethod());
        assertEquals("", server.body());
    }

    /**
     * The interceptor's begin receives the file's length. When it refuses, the call returns null
     * and no second request reaches the server.
     */
    @Test
    public void multipartSendsFileAndFieldUnlessTheInterceptorRefuses() throws Exception {
        File f = file("multipart content");
        HttpParams params = new HttpParams();
        params.put("dir", "logs");
        params.put("file", f);
        assertEquals("ok", client.multipartPostGetText("/up/{dir}", params, null, interceptor));
        assertEquals(f.length(), begun[0]);
        assertEquals("/up/logs", server.last().getRequestURI().getPath());
        String body = server.body();
        assertTrue(body, body.contains("name=\"dir\"") && body.contains("logs"));
        assertTrue(body, body.contains("filename=\"" + f.getName() + "\"") && body.contains("multipart content"));

        accept = false;
        assertNull(client.multipartPostGetText("/up/{dir}", params, null, interceptor));
        assertEquals(1, server.requests.size());
    }

    /**
     * Without a body, PUT sends params as a form. With a file, the same params become encoded path
     * segments, so "/put" becomes "/put/x+y/2".
     */
    @Test
    public void putSendsParamsAsAFormOrAsPathSegmentsBeforeABody() throws Exception {
        HttpParams params = new HttpParams();
        params.put("a", "x y");
        params.put("b", 2);
        assertEquals("ok", client.putGetText("/put", params));
        assertEquals("PUT", server.last().getRequestMethod());
        assertEquals("a=x+y&b=2", server.body());

        client.putGetText("/put", params, null, file("put file"), interceptor);
        assertEquals("/put/x+y/2", server.last().getRequestURI().getRawPath());
        // 8 is the length of "put file".
        assertEquals(8, begun[0]);
        assertEquals("put file", server.body());

        // Unlike postGetText, this PUT keeps the given content type as is, with no charset added.
        client.putGetText("/put", "data", "text/plain", "UTF-8");
        assertEquals("data", server.body());
        assertEquals("text/plain", server.last().getRequestHeaders().getFirst("Content-Type"));
    }

    /**
     * saveStream gives true when a body was copied and false for an empty one. begin sees 7, the
     * length of "payload".
     */
    @Test
    public void streamsAndSavesTheBodyAnEmptyBodyGivesFalse() throws Exception {
        server.replies.put("/data", "200 payload");
        server.replies.put("/empty", "200 ");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(client.saveStream("/data", out));
        assertEquals("payload", out.toString("UTF-8"));

        File f = file("");
        assertTrue(client.saveStream("/data", null, null, f, interceptor));
        assertEquals(7, begun[0]);
        assertEquals("payload", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        assertFalse(client.saveStream("/empty", f));

        // A refusing interceptor makes getStream return null, yet the next request on the same
        // client still works.
        accept = false;
        assertNull(client.getStream("/data", null, interceptor));
        assertEquals("payload", client.getText("/data"));

        // A stream whose writes fail, or a target file inside a missing directory, gives false
        // rather than an exception. The client stays usable afterwards.
        OutputStream broken = new OutputStream() {
            public void write(int b) throws IOException { throw new IOException("disk full"); }
        };
        assertFalse(client.saveStream("/data", broken));
        assertFalse(client.saveStream("/data", null, broken, null));
        assertFalse(client.saveStream("/data", null, null, new File(f, "no/dir"), null));
        assertEquals("payload", client.getText("/data"));
        // A fresh client with no host set can still fetch from a full URL.
        assertEquals("payload", new String(new HttpJavaClient().getStream(server.url + "/data").readAllBytes(), "UTF-8"));
    }

    /**
     * 1024 × 1024 = 1048576 characters is enough to be refused; the message carries that length.
     * The later request shows the connection was released.
     */
    @Test
    public void aTextAnswerOfAMegabyteOrMoreFailsAndFreesTheConnection() throws Exception {
        char[] big = new char[1024 * 1024];
        Arrays.fill(big, 'a');
        server.replies.put("/big", "200 " + new String(big));
        try {
            client.getText("/big");
            fail();
        } catch (HttpException e) {
            assertEquals("content to large 1048576", e.getMessage());
        }
        assertEquals("ok", client.getText("/page"));
    }

    /**
     * A 404 becomes an HttpException with the status and the reply body as its message.
     */
    @Test
    public void anAnswerOtherThan200IsAnHttpExceptionWithItsStatus() throws Exception {
        server.replies.put("/missing", "404 no such page");
        try {
            client.getText("/missing");
            fail();
        } catch (HttpException e) {
            assertEquals(404, e.getStatusCode());
            assertEquals("no such page", e.getMessage());
        }
        final int[] closed = {0};
        OutputStream out = new ByteArrayOutputStream() {
            public void close() { closed[0]++; }
        };
        try {
            client.saveStream("/missing", out);
            fail();
        } catch (HttpException e) {
            assertEquals(404, e.getStatusCode());
        }
        try {
            client.postSaveStream("/missing", out);
            fail();
        } catch (HttpException e) {
            assertEquals(404, e.getStatusCode());
        }
        // Each failed save closed the caller's stream once, giving 2 closes for the two failures.
        assertEquals(2, closed[0]);
        assertEquals("ok", client.getText("/page"));
    }
}

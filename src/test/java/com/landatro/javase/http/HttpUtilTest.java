/*
 * Checks that HttpUtil clients made for the same base URL share one cookie store. A session id
 * given to the first client is sent as JSESSIONID, and the server's "seen" cookie set on earlier
 * replies is sent by the second client too.
 */
package com.landatro.javase.http;

import static org.junit.Assert.*;

import org.junit.Test;

public class HttpUtilTest {

    @Test
    public void clientsForOneHostShareCookiesAndSendTheSessionId() throws Exception {
        TestServer server = new TestServer();
        try {
            HttpClient first = HttpUtil.getHttpClient(server.url + "/", "s123");
            assertEquals("ok", first.getText("/a"));
            assertEquals("JSESSIONID=s123", server.last().getRequestHeaders().getFirst("Cookie"));

            HttpClient second = HttpUtil.getHttpClient(server.url + "/");
            assertNotSame(first, second);
            second.getText("/b");
            String cookies = server.last().getRequestHeaders().getFirst("Cookie");
            assertTrue(cookies, cookies.contains("JSESSIONID=s123") && cookies.contains("seen=1"));

            // Without the trailing "/" the base URL differs, and this client sends no cookie at
            // all.
            HttpUtil.getHttpClient(server.url).getText("/c");
            assertNull(server.last().getRequestHeaders().getFirst("Cookie"));
        } finally {
            server.stop();
        }
    }
}

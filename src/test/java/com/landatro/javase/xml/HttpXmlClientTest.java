/*
 * Runs HttpXmlClient against a local TestServer whose replies map paths to a status and a body. It
 * checks that GET sends parameters as a query string, and that POST and PUT send the document as
 * XML and parse the reply into a Document.
 */
package com.landatro.javase.xml;

import static org.junit.Assert.*;

import com.landatro.javase.http.HttpParams;
import com.landatro.javase.http.HttpUtil;
import com.landatro.javase.http.TestServer;

import org.junit.Test;
import org.w3c.dom.Document;

public class HttpXmlClientTest {

    @Test
    public void getPostAndPutDocuments() throws Exception {
        TestServer server = new TestServer();
        try {
            // The reply text is the status code, a space, then the body.
            server.replies.put("/doc", "200 <r><v>1</v></r>");
            HttpXmlClient client = new HttpXmlClient(HttpUtil.getHttpClient(server.url + "/"));
            HttpParams params = new HttpParams();
            params.put("id", 7);
            Document doc = client.getDocument("/doc", params);
            assertEquals("1", doc.getDocumentElement().getTextContent());
            // last() is the most recent request the server saw.
            assertEquals("id=7", server.last().getRequestURI().getQuery());

            client.postGetDocument("/doc", doc);
            assertEquals("POST", server.last().getRequestMethod());
            // startsWith, so a charset parameter may follow the type.
            assertTrue(server.last().getRequestHeaders().getFirst("Content-Type").startsWith("text/xml"));
            // server.body() is the last request's body; parsing it shows the posted document
            // arrived intact.
            assertEquals("1", DomUtil.getDocument(server.body()).getDocumentElement().getTextContent());

            Document put = client.putGetDocument("/doc", doc);
            assertEquals("PUT", server.last().getRequestMethod());
            assertEquals("1", DomUtil.getDocument(server.body()).getDocumentElement().getTextContent());
            assertEquals("1", put.getDocumentElement().getTextContent());
        } finally {
            // In finally, so the server stops even when an assertion fails.
            server.stop();
        }
    }
}

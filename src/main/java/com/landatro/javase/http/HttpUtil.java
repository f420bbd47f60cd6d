/*
 * Hands out HttpJavaClient instances for a URL string, all clients for the same string sharing one
 * HttpContext and cookie store kept in a static map. An optional JSESSIONID value is added to that
 * shared store before the client is built.
 */
package com.landatro.javase.http;

import com.landatro.javase.lang.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpUtil {

    /**
     * Contexts are shared by every client made for the same URL string; getHttpClient guards this
     * HashMap.
     */
    static Map<String, HttpContext> contextMap  = new HashMap<String, HttpContext>();

    public static  HttpClient getHttpClient(String httpHost) {
        return getHttpClient(httpHost, null);
    }


    /**
     * Synchronized to guard contextMap. The context is stored before the URL is parsed, so a
     * malformed string still gets a map entry but the method returns null.
     */
    public static synchronized HttpClient getHttpClient(String httpHost, String cookie) {

        HttpClient httpClient = null;
        HttpContext httpContext ;

        // one shared context (with its cookie store) per URL
        httpContext = contextMap.get(httpHost);

        if(httpContext==null) {
            httpContext = new BasicHttpContext();
            httpContext.setAttribute(ClientContext.COOKIE_STORE, new BasicCookieStore());
            contextMap.put(httpHost, httpContext);
        }

        try {
            URL url = new URL(httpHost);

            if(StringUtil.isValid(cookie)){
                BasicCookieStore cookieStore = (BasicCookieStore)httpContext.getAttribute(ClientContext.COOKIE_STORE);
                // The session cookie is bound to the URL's host with path "/", so every request
                // path on that host sends it; adding it again under the same name replaces the
                // earlier value.
                BasicClientCookie bcc = new BasicClientCookie("JSESSIONID", cookie);
                bcc.setPath("/");
                bcc.setDomain(url.getHost());
                cookieStore.addCookie(bcc);
            }

            HttpJavaClient javaClient =  new HttpJavaClient();
            javaClient.setHttpContext(httpContext);
            javaClient.setHost(url);

            httpClient = javaClient;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return httpClient;

    }
}

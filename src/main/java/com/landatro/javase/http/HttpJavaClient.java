/*
 * Wraps an Apache HttpClient 4 DefaultHttpClient so that callers can send GET, DELETE, POST and
 * PUT requests built from HttpParams and HttpHeaders, and read the reply either as text or as a
 * stream. Each public request method first builds its request, filling the URL from params with
 * query strings, {name} placeholders or path segments, and fills the body as a form, multipart,
 * string or raw stream. It then hands the request to executeGetText or executeGetStream. Both run
 * it against the shared client and context, resolving relative URIs against targetHost, and reject
 * any status other than 200. setHost must run before setUserNamePassword, because it sets
 * targetHost and, for https, replaces the client.
 */
package com.landatro.javase.http;

import com.landatro.javase.lang.StringUtil;
import com.landatro.javase.util.DataUtil;
import com.landatro.javase.util.StreamInterceptor;
import com.landatro.javase.util.StreamUtil;
import com.landatro.javase.util.URLEncoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpJavaClient extends HttpClientBase implements HttpClient{
    HttpHost targetHost;
    /**
     * Replaced by setHost for https; credentials stored on it before that are not carried over to
     * the new client.
     */
    DefaultHttpClient client =   new DefaultHttpClient();
    /**
     * Holds per-execution state such as the cookie store that HttpUtil shares between clients made
     * for the same URL.
     */
    HttpContext localcontext = new BasicHttpContext();
    /**
     * Shared Apache parameters: they feed the https connection manager, are attached to stream
     * requests, and their "DEFAULT_CHARSET" and "charset" entries choose the response and request
     * charsets.
     */
    org.apache.http.params.HttpParams params = new BasicHttpParams();

    private String LOG_TAG = "HttpJavaClient";

    private int CONNECTION_TIME_OUT = 100*1000;

    private int SO_TIME_OUT = 150*1000;

    public org.apache.http.params.HttpParams getHttpParams() {
        return params;
    }


    @Override
    public void setParameter(String name, Object value) {
        params.setParameter(name,value);
    }

    @Override
    public void setHost(URL url){
        setHost(url.getProtocol(),  url.getHost(),
                url.getPort());
    }

    public HttpContext getHttpContext(){
        return localcontext;
    }

    public void setHttpContext(HttpContext httpContext){
        this.localcontext = httpContext;
    }

    @Override
    public void setHost(String schema, String host, int port){
        // Relative request URIs are executed against this host, so it must be set before any
        // relative request or credential call.
        targetHost = new HttpHost(host, port, schema);
        if("https".equalsIgnoreCase(schema)){
            try {
                SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

                SchemeRegistry registry = new SchemeRegistry();
                // The registry maps only the default ports 443 and 80; a thread-safe manager is
                // used because the rebuilt client is shared by all request methods.
                registry.register(new Scheme("https", sf, 443));
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

                client = new DefaultHttpClient(ccm, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUserNamePassword(String username, String password){
        // Credentials are scoped to targetHost's name and port, so setHost must have been called
        // first.
        client.getCredentialsProvider().setCredentials(
                new AuthScope(targetHost.getHostName(), targetHost.getPort()),
                new UsernamePasswordCredentials(username, password));
    }

    /**
     * Turns a response into its body text; a null response or entity leaves the result null, and
     * only status 200 returns normally.
     */
    private String readTextResult(String action, HttpResponse response) throws HttpException {
        String result = null;
        try{
            if(response !=null) {
                HttpEntity httpEntity = response.getEntity();
                if(httpEntity != null){
                    long len = httpEntity.getContentLength();
                    // getContentLength is -1 when the length is unknown, so such bodies are read
                    // in full; a declared 2,000,000-byte body takes the else branch.
                    if(len <1024*1024) {
                        // Response decoding uses the "DEFAULT_CHARSET" parameter, not the
                        // "charset" parameter used for request bodies.
                        String charset = DataUtil.getString(params.getParameter("DEFAULT_CHARSET"), "iso-8859-1");
                        result = EntityUtils.toString(response.getEntity(),charset);
                    } else{
                        // Too large to return as text: the body is read off so the connection is
                        // released, and the call fails with the length in its message.
                        result = "content to large " + len;
                        EntityUtils.consume(httpEntity);
                        throw new HttpException(result, response.getStatusLine().getStatusCode());
                    }
                }
                logger.info(action+" result " + result);
                // The status check follows the read so that a non-200 failure still carries the
                // body text in the exception.
                if(response.getStatusLine().getStatusCode() != 200){
                    throw new HttpException(result, response.getStatusLine().getStatusCode());
                }
            }
        }catch (IOException e){
            logger.error("", e);
            throw new HttpException(result, response.getStatusLine().getStatusCode());
        }
        return result;
    }

    /**
     * Runs a request and returns its body as text through readTextResult; a null URI skips the
     * call and yields null.
     */
    private String executeGetText(HttpRequestBase httpTarget) throws HttpException {
        logger.info(httpTarget.getMethod()+" url " + httpTarget.getURI());
        // Debug-only: copies a string POST body to the log; this is possible because StringEntity
        // content can be read repeatedly.
        if(logger.isDebug()){
            if(httpTarget instanceof HttpPost){
                HttpPost httpPost = (HttpPost) httpTarget;
                HttpEntity httpEntity = httpPost.getEntity();
                if(httpEntity instanceof StringEntity){
                    StringEntity stringEntity = (StringEntity) httpEntity;
                    try{
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        StreamUtil.streamCopy(stringEntity.getContent(), baos);
                        logger.debug(baos.toString("UTF-8"));
                    } catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }
        }

        HttpResponse response = null;
        String result = null;
        URI uri = httpTarget.getURI();
        if(uri != null){
            try{
                if(uri.isAbsolute()){
                    response = client.execute(httpTarget, localcontext);
                } else{
                    response = client.execute(targetHost, httpTarget, localcontext);
                }
            } catch (IOException e){
                // Transport failures have no HTTP status and are reported with -1.
                throw new HttpException(e, -1);
            }
            result = readTextResult(httpTarget.getMethod(), response);
        }
        return result;
    }

    private InputStream executeGetStream(HttpRequestBase httpRequest) throws HttpException {
        return executeGetStream(httpRequest, null);
    }

    private String getHeader(HttpResponse response, String header) throws HttpException {
        if(response != null) {
            Header h = response.getFirstHeader(header);
            if(h != null) return h.getValue();
        }
        return null;
    }

    /**
     * Runs a request and hands back the open response body; the caller owns the stream and must
     * read and close it so the connection is freed.
     */
    private InputStream executeGetStream(HttpRequestBase httpTarget, StreamInterceptor streamInterceptor) throws HttpException {
        try {
            logger.info(httpTarget.getMethod()+" url " + httpTarget.getURI());
            // The lock on the client keeps only one stream request executing at a time.
            synchronized (client) {
                logger.info("GetStream request:{0}", httpTarget.getURI());
                // Stream requests carry the shared params, while executeGetText leaves the
                // request's own params in place.
                httpTarget.setParams(getHttpParams());
                // As in executeGetText, an absolute URI carries its own host.
                HttpResponse httpResponse = httpTarget.getURI().isAbsolute()
                        ? client.execute(httpTarget, localcontext)
                        : client.execute(targetHost, httpTarget, localcontext);

                int statusCode = httpResponse.getStatusLine().getStatusCode();
                if (statusCode != 200) {
                    // Aborting discards the unread body so the connection can go back to the
                    // manager.
                    httpTarget.abort();
                    throw new HttpException(statusCode);
                }
                if(streamInterceptor!=null){
                    // A missing or non-numeric Content-Length becomes -1, in which case the
                    // interceptor is not asked and the stream is returned.
                    int size = DataUtil.getInt(getHeader(httpResponse, "Content-Length"),-1);
                    if(size>=0) {
                        // The interceptor may refuse the download; the request is aborted and
                        // null is returned.
                        if(!streamInterceptor.begin(size)) {
                            httpTarget.abort();
                            return null;
                        }
                    }
                }
                logger.info("GetStream response:{0}", httpResponse.getStatusLine());

                return httpResponse.getEntity().getContent();
            }

        } catch (HttpException e){
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
            throw new HttpException(e, -1);
        }
    }


    /**
     * Uses addHeader, so a key already present on the message gets a second value rather than
     * being replaced.
     */
    public void addHeaders(HttpMessage httpMessage,HttpHeaders httpHeaders){
        if(httpMessage != null && httpHeaders != null){
            for (String key : httpHeaders.keySet()) {
                String value = httpHeaders.get(key);
                httpMessage.addHeader(key, value);
            }
        }
    }

    @Override
    public String getText(String path,  HttpParams params, HttpHeaders httpHeaders) throws HttpException {
        // params are appended as a URL-encoded query string by getParamURL.
        HttpGet get  = new HttpGet(getParamURL(path, params));
        addHeaders(get, httpHeaders);
        return executeGetText(get);
    }

    @Override
    public String deleteGetText(String path,  HttpParams params, HttpHeaders httpHeaders) throws HttpException {
        HttpDelete delete  = new HttpDelete(getParamURL(path, params));
        addHeaders(delete, httpHeaders);
        return executeGetText(delete);
    }



    @Override
    public InputStream getStream(String path,  HttpParams params, HttpHeaders httpHeaders, StreamInterceptor streamInterceptor) throws HttpException {
        HttpGet get  = new HttpGet(getParamURL(path, params));
        addHeaders(get, httpHeaders);
        return executeGetStream(get, streamInterceptor);
    }


    /**
     * Copies every entry of params into the Apache params as is; it does nothing if either side is
     * null.
     */
    private void setHttpParams(HttpParams params, org.apache.http.params.HttpParams httpParams) throws HttpException {
        if(params!=null  && httpParams!=null) {
            for(String key:params.keySet()) {
                httpParams.setParameter(key, params.get(key));
            }
        }
    }


    /**
     * Appends the encoded params to the path: with "/a?x=1" and y=2 the result is "/a?x=1&y=2",
     * and with "/a" it is "/a?y=2". An invalid path or an empty param string leaves the path
     * unchanged.
     */
    private String getParamURL(String path, HttpParams params) throws HttpException {
        if(StringUtil.isValid(path)) {
            String param = getParamString(params);
            if(StringUtil.isValid(param)) {
                if(path.indexOf("?")>0) path += "&" + param;
                else path += "?" + param;
            }
        }
        return path;
    }

    /**
     * Builds a query string with names left as is and values URL-encoded as UTF-8; array and Set
     * values repeat the key, so ids=int[]{1,2} gives "ids=1&ids=2". Null params give "".
     */
    public String getParamString(HttpParams params) throws HttpException {
        if(params == null) return "";
        StringBuffer paramString = new StringBuffer();
        for (Map.Entry<String, Object> param : params.entryList()) {
            String key = param.getKey();
            Object value = param.getValue();
            if(value instanceof int[]) {
                for(int v:(int[])value) {
                    addParam(paramString, key, v);
                }
            } else if(value instanceof long[]) {
                for(long v:(long[])value) {
                    addParam(paramString, key, v);
                }
            } else if(value instanceof Object[]) {
                for(Object v:(Object[])value) {
                    addParam(paramString, key, v);
                }
            } else if(value instanceof Set) {
                for(Object v:(Set)value) {
                    addParam(paramString, key, v);
                }
            } else {
                addParam(paramString, key, value);
            }
        }
        return paramString.toString();
    }

    private void addParam(StringBuffer paramString, String name, Object value) throws HttpException {
        // Null names and values are skipped entirely, so they add neither a pair nor a separator.
        if(name != null && value != null) {
            try {
                value = URLEncoder.encode(StringUtil.getString(value, String.valueOf(value)), "UTF-8");
                if(paramString.length()>0) paramString.append("&");
                paramString.append(name).append("=").append(value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String postGetText(String path,String text, String contentType, String charset) throws HttpException {
        HttpPost postMethod = new HttpPost(path);
        try {
            // The charset is used both to encode the text and in the Content-Type, giving e.g.
            // "text/xml;charset=UTF-8".
            StringEntity entity  = new StringEntity(text, charset);
            entity.setContentType(contentType+";charset="+charset);
            postMethod.setEntity(entity);
        }  catch (UnsupportedEncodingException e) {
            throw new HttpException(e, -1);
        }
        return executeGetText(postMethod);
    }


    @Override
    public String multipartPostGetText(String path, HttpParams params,HttpHeaders httpHeaders, final StreamInterceptor streamInterceptor) throws HttpException {
        // Text parts use the "charset" parameter, defaulting to UTF-8.
        final String charset = DataUtil.getString(getHttpParams().getParameter("charset"), "UTF-8");

        // Only {name} placeholders are filled from params; every entry, including those used in
        // the path, is still sent as a part, and params must not be null.
        HttpPost postMethod = new HttpPost(getPath(path,params));

        addHeaders(postMethod, httpHeaders);

        MultipartEntity multipartRequestEntity = new MultipartEntity();

        for (Map.Entry<String, Object> param: params.entryList() ) {
            Object value = param.getValue();
            // Non-file values become text parts through String.valueOf, so a null value is sent as
            // "null".
            if (!(value instanceof File)) {
                try {
                    multipartRequestEntity.addPart(param.getKey(),
                                                   new StringBody(String.valueOf(value), Charset.forName(charset)));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else{
                final File f = (File) value;
                if(streamInterceptor == null) {
                    multipartRequestEntity.addPart(param.getKey(),
                                                   new FileBody(f));
                } else {
                    // The interceptor is told each file's length before its part is added; a
                    // refusal returns null and nothing is sent.
                    if(!streamInterceptor.begin(f.length())) {
                        return null;
                    }

                    multipartRequestEntity.addPart(param.getKey(),
                            new FileBody(f){
                                // Overridden so the file's bytes are copied through the
                                // interceptor as they are written; the file is reopened on each
                                // write and closed afterwards.
                                @Override public void writeTo(OutputStream out) throws IOException {
                                    InputStream inputStream = new BufferedInputStream(new FileInputStream(getFile()));
                                    try {
                                        StreamUtil.streamCopy(inputStream, out, streamInterceptor);
                                    } finally {
                                        StreamUtil.close(inputStream);
                                    }
                                }
                            });
                }
            }
        }
        postMethod.setEntity(multipartRequestEntity);
        return executeGetText(postMethod);
    }

    @Override
    public String multipartPostGetText(String path, HttpParams params, HttpHeaders httpHeaders) throws HttpException {
        return multipartPostGetText(path, params, httpHeaders,null);
    }


    @Override
    public String multipartPostGetText(String path, HttpParams params) throws HttpException {
        return multipartPostGetText(path, params, null);
    }


    @Override
    public String postGetText(String path,InputStream inputStream, int contentLength, String contentType) throws HttpException {
        HttpPost postMethod = new HttpPost(path);
        // The stream is sent with the given length and is read only when the request executes.
        InputStreamEntity entity = new InputStreamEntity(inputStream, contentLength);
        entity.setContentType(contentType);
        postMethod.setEntity(entity);
        return executeGetText(postMethod);
    }

    @Override
    public String postGetText(String path, HttpParams params, HttpHeaders httpHeaders, InputStream inputStream, long contentLength, String contentType, StreamInterceptor streamInterceptor) throws HttpException {
        HttpPost postMethod = new HttpPost(getParamURL(path, params));
        addHeaders(postMethod,httpHeaders);
        // streamInterceptor is ignored; the raw stream and length are sent with contentType.
        if(inputStream != null){
            InputStreamEntity entity = new InputStreamEntity(inputStream,contentLength);
            entity.setContentType(contentType);
            postMethod.setEntity(entity);
        }
        return executeGetText(postMethod);
    }

    @Override
    public InputStream postGetStream(String path,InputStream inputStream, int contentLength, String contentType,StreamInterceptor streamInterceptor) throws HttpException {
        HttpPost postMethod = new HttpPost(path);
        InputStreamEntity entity = new InputStreamEntity(inputStream, contentLength);
        entity.setContentType(contentType);
        postMethod.setEntity(entity);
        return executeGetStream(postMethod, streamInterceptor);
    }



    @Override
    public InputStream postGetStream(String path, HttpParams params, HttpHeaders httpHeaders, StreamInterceptor streamInterceptor) throws HttpException {
        // Fills {name} placeholders and also sends every param in the body through setPostParams.
        HttpPost postMethod = new HttpPost(getPath(path,params));
        setPostParams(params, postMethod);
        addHeaders(postMethod,httpHeaders);

        return executeGetStream(postMethod, streamInterceptor);
    }

    @Override
    public String postGetText(String path, HttpParams params, HttpHeaders httpHeaders) throws HttpException {
        HttpPost postMethod = new HttpPost(getPath(path,params));
        setPostParams(params, postMethod);
        addHeaders(postMethod,httpHeaders);
        return executeGetText(postMethod);
    }

    @Override
    public InputStream postGetStream(String path, HttpParams params, StreamInterceptor streamInterceptor) throws HttpException {
        HttpPost postMethod = new HttpPost(getPath(path,params));
        setPostParams(params, postMethod);
        return executeGetStream(postMethod, streamInterceptor);
    }


    // Replaces {name} placeholders in the path with the matching values from params
    private String getPath(String path, HttpParams params) {

        if(params  == null || path == null) return path ;

        int start = 0;
        while(true){
            start = path.indexOf('{',start);
            if(start>0){
                int  end = path.indexOf('}',start);

                String name = path.substring(start+1,end);

                String value = DataUtil.getString(params.get(name), null);

                StringBuffer sb = new StringBuffer();
                sb.append(path.substring(0,start));
                sb.append(value);
                sb.append(path.substring(end+1));

                path = getPath(sb.toString(),params);
            } else {
                break;
            }
        }

        return path;
    }

    /**
     * Fills the request body from params and returns a "key=value&..." string of the raw values
     * for the log; null params leave the body unset and return "".
     */
    private String setPostParams(HttpParams params, HttpEntityEnclosingRequestBase post) {
        StringBuffer buf = new StringBuffer();
        if(params == null) return buf.toString();
        final String charset = DataUtil.getString(getHttpParams().getParameter("charset"),"UTF-8");

        MultipartEntity multipartRequestEntity = new MultipartEntity();
        boolean isFile = false;
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        for (Map.Entry<String, Object> param : params.entryList()) {
            String key = param.getKey();
            Object value = param.getValue();
            if(buf.length()>0) buf.append("&");

            buf.append(key).append("=").append(value);
            // Arrays and Sets expand into one pair per element with the same key.
            if(value instanceof int[]) {
                for(int v:(int[])value) {
                    String kv = StringUtil.getString(v);
                    nvps.add(new BasicNameValuePair(key, kv));
                }
            } else if(value instanceof long[]) {
                for(long v:(long[])value) {
                    String kv =StringUtil.getString(v);
                    nvps.add(new BasicNameValuePair(key, kv));
                }
            } else if(value instanceof Object[]) {
                for(Object v:(Object[])value) {
                    String kv = StringUtil.getString(v);
                    nvps.add(new BasicNameValuePair(key, kv));
                }
            } else if(value instanceof Set) {
                for(Object v:(Set)value) {
                    String kv = StringUtil.getString(v);
                    nvps.add(new BasicNameValuePair(key, kv));
                }
            } else if(value instanceof File) {
                File f = (File)value;
                multipartRequestEntity.addPart(key,new FileBody(f));
                isFile = true;
            }   else if( value instanceof String){
                nvps.add(new BasicNameValuePair(key, (String)value));
            } else {
                // A value that StringUtil.getString maps to null is left out of the body but still
                // appears in the log string.
                String kv = StringUtil.getString(value);
                if(kv!=null) {
                    nvps.add(new BasicNameValuePair(key, kv));
                }
            }
        }

        // A single File switches the whole body to multipart, with every other pair sent as a text
        // part in the same charset; otherwise a URL-encoded form is sent.
        if(isFile){
            for(NameValuePair nvp : nvps){
                try {
                    multipartRequestEntity.addPart(nvp.getName(),
                                                   new StringBody(nvp.getValue(), Charset.forName(charset)));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            post.setEntity(multipartRequestEntity);
        } else {
            try {
                StringEntity entity  = new StringEntity(format(nvps,charset), charset);
                entity.setContentType("application/x-www-form-urlencoded"+";charset="+charset);
                post.setEntity(entity);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        logger.info("POST param " + buf.toString());
        return buf.toString();
    }


    /**
     * Joins pairs as encoded name=value with "&"; a pair whose value is null is written as the
     * bare encoded name.
     */
    public static String format(final List<NameValuePair> parameters, final String charset) {
        final StringBuilder result = new StringBuilder();
        for (final NameValuePair parameter : parameters) {
            final String encodedName = encodeFormFields(parameter.getName(), charset);
            final String encodedValue = encodeFormFields(parameter.getValue(), charset);
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(encodedName);
            if (encodedValue != null) {
                result.append("=");
                result.append(encodedValue);
            }
        }
        return result.toString();
    }

    private static String encodeFormFields(final String content, final String charset) {
        if (content == null) {
            return null;
        }
        String charsetName = charset;
        // An invalid charset name falls back to UTF-8; if encoding fails, the text is kept
        // unencoded.
        if(StringUtil.isInvalid(charsetName)) charsetName = "UTF-8";
        String result = content;
        try {
            result = URLEncoder.encode(content,charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String putGetText(String path,HttpParams httpParams,HttpHeaders httpHeaders,  final InputStream inputStream, long contentLength, String contentType,  final StreamInterceptor streamInterceptor) throws HttpException {
        // Param values become extra path segments instead of a query, so the request URL depends
        // on the order of entryList.
        HttpPut putMethod = new HttpPut(path+ getHttpPutParams(httpParams));
        addHeaders(putMethod,httpHeaders);

        if(inputStream != null){
            if(streamInterceptor != null){
                // The interceptor is asked once with the full length; a refusal returns null
                // before anything is sent.
                if(!streamInterceptor.begin(contentLength)) {
                    return null;
                }
            }
            InputStreamEntity entity = new InputStreamEntity(inputStream,contentLength){
                @Override
                public void writeTo(OutputStream outstream) throws IOException {
                    // With an interceptor, the stream is copied through it so it sees the bytes as
                    // they are written; otherwise the library's own copy is used.
                    if(streamInterceptor == null) {
                        super.writeTo(outstream);
                    } else {
                        StreamUtil.streamCopy(inputStream, outstream, streamInterceptor);
                    }
                }
            };
            entity.setContentType(contentType);
            putMethod.setEntity(entity);
        }
        return executeGetText(putMethod);
    }

    @Override
    public String putGetText(String path,HttpParams httpParams,HttpHeaders httpHeaders,String data, String contentType, String charset) throws HttpException {
        HttpPut putMethod = new HttpPut(path);
        // Params fill the body only when data is invalid; valid data replaces them as a plain
        // string body.
        if(StringUtil.isInvalid(data)){
            setPostParams(httpParams, putMethod);
        }
        addHeaders(putMethod, httpHeaders);
        try {
            if(StringUtil.isValid(data)) {
                StringEntity entity  = new StringEntity(data,charset);
                entity.setContentType(contentType);
                putMethod.setEntity(entity);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return executeGetText(putMethod);
    }

    /**
     * Builds "/v1/v2..." from the URL-encoded (UTF-8) values only; keys are dropped and null
     * values become "null".
     */
    private String getHttpPutParams(HttpParams httpParams) {
        if (httpParams==null) return "";
        StringBuffer paramString = new StringBuffer();
        for (Map.Entry<String, Object> param : httpParams.entryList()) {
            String value = String.valueOf(param.getValue());
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            paramString.append("/").append(value);
        }
        return paramString.toString();
    }


}

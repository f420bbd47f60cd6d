/*
 * Declares the calls the rest of the code makes against a remote host; RemoteImageTask, for one,
 * calls saveStream(url, file) off the UI thread. Each HTTP verb forms a family of overloads that
 * differ by reply form (text, InputStream, or a save into a File or OutputStream) and by which of
 * HttpParams, HttpHeaders, a request body and a StreamInterceptor they add. setHost, setParameter
 * and setUserNamePassword return nothing, so they configure the client object for the requests
 * made after them.
 */
package com.landatro.javase.http;

import com.landatro.javase.util.StreamInterceptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;

/**
 * HTTP client: a target host plus GET, POST, multipart, PUT and DELETE calls that return the reply
 * as text, as a stream or saved to a file; a reply other than 200 is an HttpException with its
 * status.
 */
public interface HttpClient
{
    /**
     * Either a full URL, or the scheme, host name and port given apart.
     */
    void setHost(URL url);
    void setHost(String schema, String host, int port);

    /**
     * The value is an Object, so the caller need not turn it into text first.
     */
    void setParameter(String name, Object value);

    void setUserNamePassword(String username, String password);

    /**
     * The getText forms run from the widest, with params and headers, down to a single url string.
     */
    String getText(String path, HttpParams params, HttpHeaders httpHeaders) throws HttpException;
    String getText(String url) throws HttpException;
    String getText(String path, HttpParams params) throws HttpException;
    String getText(String path, HttpHeaders headers) throws HttpException;

    /**
     * The widest getStream form; the shorter overloads below leave out the interceptor, params or
     * headers.
     */
    InputStream getStream(String path, HttpParams params, HttpHeaders httpHeaders, StreamInterceptor streamInterceptor) throws HttpException;
    InputStream getStream(String url) throws HttpException;
    InputStream getStream(String url, HttpParams params) throws HttpException;
    InputStream getStream(String url, HttpParams params, HttpHeaders header) throws HttpException;
    InputStream getStream(String url, HttpHeaders header) throws HttpException;
    InputStream getStream(String url, HttpParams params, StreamInterceptor streamInterceptor) throws HttpException;

    /**
     * Failure is reported two ways, a false return and an HttpException, and callers must handle
     * both; RemoteImageTask deletes the target file in either case.
     */
    boolean saveStream(String url, File file) throws HttpException;
    boolean saveStream(String url, File file, StreamInterceptor streamInterceptor) throws HttpException;
    /**
     * The OutputStream forms write the reply into a stream the caller opened and holds.
     */
    boolean saveStream(String url, OutputStream output, StreamInterceptor streamInterceptor) throws HttpException;
    boolean saveStream(String url, OutputStream output) throws HttpException;
    /**
     * saveFilePath is a File object, not a path string, like the file parameter above.
     */
    boolean saveStream(String url, HttpParams params, File saveFilePath) throws HttpException;
    boolean saveStream(String url, HttpHeaders header, File saveFilePath) throws HttpException;
    boolean saveStream(String url, HttpParams params, File saveFilePath, StreamInterceptor streamInterceptor) throws HttpException;
    boolean saveStream(String url, HttpParams params, HttpHeaders header, File saveFilePath, StreamInterceptor streamInterceptor) throws HttpException;
    boolean saveStream(String url, HttpParams params, HttpHeaders header, File saveFilePath) throws HttpException;
    boolean saveStream(String url, HttpParams params, OutputStream output) throws HttpException;
    boolean saveStream(String url, HttpParams params, OutputStream output, StreamInterceptor streamInterceptor) throws HttpException;

    /**
     * DELETE requests, with the same parameter shapes as getText and the reply returned as text.
     */
    String deleteGetText(String path, HttpParams params, HttpHeaders httpHeaders) throws HttpException;
    String deleteGetText(String url) throws HttpException;
    String deleteGetText(String url, HttpParams params) throws HttpException;
    String deleteGetText(String url, HttpHeaders header) throws HttpException;

    /**
     * A text body goes with its content type and charset; a stream body goes with its length and
     * content type.
     */
    String postGetText(String path, String text, String contentType, String charset) throws HttpException;
    /**
     * contentLength is an int here and in postGetStream's stream-body forms, so the largest length
     * they can state is 2,147,483,647 bytes; the long forms have no such bound.
     */
    String postGetText(String path, InputStream inputStream, int contentLength, String contentType) throws HttpException;
    String postGetText(String path, HttpParams params, HttpHeaders httpHeaders, InputStream inputStream, long contentLength, String contentType, StreamInterceptor streamInterceptor) throws HttpException;
    String postGetText(String path, HttpParams params, HttpHeaders httpHeaders) throws HttpException;
    String postGetText(String url, HttpParams params, HttpHeaders header, InputStream data, long contentLength, String contentType) throws HttpException;
    String postGetText(String url) throws HttpException;
    String postGetText(String url, String data, String contentType) throws HttpException;
    /**
     * The overloads that send a File as the body, here and in putGetText, also declare
     * FileNotFoundException, so callers must handle a file that cannot be found.
     */
    String postGetText(String url, HttpParams params, HttpHeaders header, File file) throws HttpException, FileNotFoundException;
    String postGetText(String url, HttpParams params) throws HttpException;
    String postGetText(String path, HttpHeaders header) throws HttpException;

    /**
     * Like postGetText, but the reply comes back as an InputStream.
     */
    InputStream postGetStream(String path, InputStream inputStream, int contentLength, String contentType, StreamInterceptor streamInterceptor) throws HttpException;
    InputStream postGetStream(String path, HttpParams params, HttpHeaders httpHeaders, StreamInterceptor streamInterceptor) throws HttpException;
    InputStream postGetStream(String path, HttpParams params, StreamInterceptor streamInterceptor) throws HttpException;
    InputStream postGetStream(String url, InputStream data, int length, String contentType) throws HttpException;
    InputStream postGetStream(String url) throws HttpException;
    InputStream postGetStream(String url, HttpParams params) throws HttpException;

    /**
     * POST counterpart of saveStream, with the same false-or-exception failure reporting.
     */
    boolean postSaveStream(String url, File file) throws HttpException;
    boolean postSaveStream(String url, File file, StreamInterceptor streamInterceptor) throws HttpException;
    boolean postSaveStream(String url, OutputStream os) throws HttpException;
    boolean postSaveStream(String url, HttpParams params, File file) throws HttpException;
    boolean postSaveStream(String url, HttpParams params, OutputStream output) throws HttpException;
    boolean postSaveStream(String url, HttpParams params, OutputStream output, StreamInterceptor streamInterceptor) throws HttpException;
    boolean postSaveStream(String url, HttpParams params, HttpHeaders headers, File file) throws HttpException;
    boolean postSaveStream(String url, HttpParams params, HttpHeaders header, OutputStream output, StreamInterceptor streamInterceptor) throws HttpException;
    boolean postSaveStream(String url, HttpParams params, HttpHeaders header, File file, StreamInterceptor streamInterceptor) throws HttpException;

    /**
     * Multipart forms take no body argument; the request is built from the path, params and
     * headers alone.
     */
    String multipartPostGetText(String path, HttpParams params, HttpHeaders httpHeaders, StreamInterceptor streamInterceptor) throws HttpException;
    String multipartPostGetText(String path, HttpParams params, HttpHeaders httpHeaders) throws HttpException;
    String multipartPostGetText(String path, HttpParams params) throws HttpException;

    /**
     * Returns the reply as a map from string names to string values rather than as text.
     */
    Map<String, String> multipartPostGetMap(String url, HttpParams params) throws HttpException;

    /**
     * PUT forms take the body as a stream with a long length, a string with content type and
     * charset, or a File.
     */
    String putGetText(String path, HttpParams httpParams, HttpHeaders httpHeaders, InputStream inputStream, long contentLength, String contentType, StreamInterceptor streamInterceptor) throws HttpException;
    String putGetText(String path, HttpParams httpParams, HttpHeaders httpHeaders, String data, String contentType, String charset) throws HttpException;
    String putGetText(String url, HttpHeaders header, InputStream data, long contentLength, String contentType) throws HttpException;
    String putGetText(String url, HttpHeaders header, File file) throws HttpException, FileNotFoundException;
    String putGetText(String path, HttpParams params, HttpHeaders header, File file) throws HttpException, FileNotFoundException;
    String putGetText(String path, HttpHeaders header, File file, StreamInterceptor streamInterceptor) throws HttpException, FileNotFoundException;
    String putGetText(String path, HttpParams params, HttpHeaders header, File file, StreamInterceptor streamInterceptor) throws HttpException, FileNotFoundException;
    /**
     * These PUT forms carry no body argument at all.
     */
    String putGetText(String url, HttpHeaders header) throws HttpException;
    String putGetText(String url) throws HttpException;
    String putGetText(String url, HttpParams params) throws HttpException;
    String putGetText(String url, HttpParams params, HttpHeaders header) throws HttpException;
    String putGetText(String url, String data, String contentType, String charset) throws HttpException;
    String putGetText(String url, HttpHeaders header, InputStream data, long contentLength, String contentType, StreamInterceptor streamInterceptor) throws HttpException;
    String putGetText(String url, HttpParams params, HttpHeaders header, InputStream data, long contentLength, String contentType) throws HttpException;
}

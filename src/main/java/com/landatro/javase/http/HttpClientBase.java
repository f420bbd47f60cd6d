/*
 * Implements the convenience overloads of HttpClient by filling the arguments a caller left out
 * with null, or with a fixed charset or content type, and passing the call on to a small set of
 * fuller overloads that this abstract class leaves to subclasses, such as getText(path, params,
 * headers), the four-argument getStream, the seven-argument postGetText and the postGetStream
 * forms. Overloads that take a File open it as a buffered stream, either to send it as a request
 * body or to write a response into it. The save methods copy the response into the output with
 * StreamUtil.streamCopy and close both streams themselves, so callers must not reuse the output
 * they pass in.
 */
package com.landatro.javase.http;

import com.landatro.javase.log.Logger;
import com.landatro.javase.util.DataUtil;
import com.landatro.javase.util.StreamInterceptor;
import com.landatro.javase.util.StreamUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public abstract class HttpClientBase implements HttpClient
{
    /**
     * Shared by the File-based save overloads, which log a file that cannot be opened instead of
     * throwing.
     */
    Logger logger = Logger.getLogger(HttpJavaClient.class);

    @Override
    public String getText(String url) throws HttpException
    {
        // Missing params and headers are passed as null, so the full overload must accept null for
        // either.
        return getText(url, null, null);
    }

    @Override
    public String getText(String path, HttpParams params) throws HttpException
    {
        return getText(path, params, null);
    }

    @Override
    public String getText(String path, HttpHeaders headers) throws HttpException
    {
        return getText(path, null, headers);
    }

    @Override
    public InputStream getStream(String url) throws HttpException
    {
        // Every getStream overload ends in the four-argument form, with null for whatever the
        // caller did not give.
        return getStream(url, null, null, null);
    }

    @Override
    public InputStream getStream(String url, HttpParams params) throws HttpException
    {
        return getStream(url, params, null, null);
    }

    @Override
    public InputStream getStream(String url, HttpParams params, HttpHeaders header) throws HttpException
    {
        return getStream(url, params, header, null);
    }

    @Override
    public InputStream getStream(String url, HttpHeaders header) throws HttpException
    {
        return getStream(url, null, header, null);
    }

    @Override
    public InputStream getStream(String url, HttpParams params, StreamInterceptor streamInterceptor) throws HttpException
    {
        return getStream(url, params, null, streamInterceptor);
    }

    @Override
    public boolean saveStream(String url, File file) throws HttpException
    {
        boolean result = false;
        OutputStream output = null;
        try
        {
            // The file is created or truncated before any request is made, so a failed request can
            // leave an empty file behind.
            output = new BufferedOutputStream(new FileOutputStream(file));
            // The chain through saveStream(url, params, output) already closes output, so the
            // close below only matters when this call throws first.
            result = saveStream(url, output);
        }
        catch (FileNotFoundException e)
        {
            logger.error("", e);
        }
        finally
        {
            StreamUtil.close(output);
        }

        return result;
    }

    @Override
    public boolean saveStream(String url, File file, StreamInterceptor streamInterceptor) throws HttpException
    {
        boolean result = false;
        OutputStream output = null;
        try
        {
            output = new BufferedOutputStream(new FileOutputStream(file));
            result = saveStream(url, output, streamInterceptor);
        }
        catch (FileNotFoundException e)
        {
            logger.error("", e);
        }
        finally
        {
            StreamUtil.close(output);
        }

        return result;
    }

    @Override
    public boolean saveStream(String url, OutputStream output, StreamInterceptor streamInterceptor) throws HttpException
    {
        return saveStream(url, null, output, streamInterceptor);
    }

    @Override
    public boolean saveStream(String url, OutputStream output) throws HttpException
    {
        return saveStream(url, null, output);
    }

    @Override
    public boolean saveStream(String url, HttpParams params, File saveFilePath) throws HttpException
    {
        try
        {
            // No finally is needed because the called overload closes the stream it is given; if
            // the file cannot be opened, the error is logged and false is returned.
            return saveStream(url, params, new BufferedOutputStream(new FileOutputStream(saveFilePath)));
        }
        catch (FileNotFoundException e)
        {
            logger.error("", e);
        }
        return false;
    }

    @Override
    public boolean saveStream(String url, HttpHeaders header, File saveFilePath) throws HttpException
    {
        // The header variant has no params, so null fills that slot and also the interceptor slot.
        return saveStream(url, null, header, saveFilePath, null);
    }

    @Override
    public boolean saveStream(String url, HttpParams params, File saveFilePath, StreamInterceptor streamInterceptor) throws HttpException
    {
        return saveStream(url, params, null, saveFilePath, streamInterceptor);
    }

    @Override
    public boolean saveStream(String url, HttpParams params, HttpHeaders header, File saveFilePath, StreamInterceptor streamInterceptor) throws HttpException
    {
        boolean result = false;
        OutputStream output = null;
        // The request runs before the file is opened, so an HttpException from it propagates and
        // no file is created.
        InputStream stream = getStream(url, params, header, streamInterceptor);

        try
        {
            output = new BufferedOutputStream(new FileOutputStream(saveFilePath));
            // The result is true only when streamCopy returns a positive count; for example, a
            // response with no body returns false but still leaves an empty file.
            if (StreamUtil.streamCopy(stream, output, streamInterceptor) > 0)
            {
                result = true;
            }
        }
        catch (IOException e)
        {
            // A failed copy is printed and then reported as false rather than thrown.
            e.printStackTrace();
        }
        finally
        {
            // The response and the file stream are closed together in every case, including after
            // a copy failure.
            StreamUtil.close(stream, output);
        }

        return result;
    }

    @Override
    public boolean saveStream(String url, HttpParams params, HttpHeaders header, File saveFilePath) throws HttpException
    {
        return saveStream(url, params, header, saveFilePath, null);
    }

    @Override
    public boolean saveStream(String url, HttpParams params, OutputStream output) throws HttpException
    {
        // Closes the response and the caller's output stream in every case, including when the
        // request or the copy fails.
        boolean result = false;
        InputStream stream = null;

        try
        {
            // The request is made inside the try, so if it throws an HttpException the finally
            // still closes the caller's output before the exception propagates.
            stream = getStream(url, params);
            if (StreamUtil.streamCopy(stream, output) > 0)
            {
                result = true;
            }
        }
        catch (IOException e)
        {
            // a failed copy is reported as false
        }
        finally
        {
            StreamUtil.close(stream, output);
        }
        return result;
    }

    @Override
    public boolean saveStream(String url, HttpParams params, OutputStream output, StreamInterceptor streamInterceptor) throws HttpException
    {
        boolean result = false;
        // Unlike the overload above, this request runs before the try, so a failure here
        // propagates before the copy starts.
        InputStream stream = getStream(url, params, streamInterceptor);
        try
        {
            // The interceptor is given both to the request and to the copy.
            if (StreamUtil.streamCopy(stream, output, streamInterceptor) > 0)
            {
                result = true;
            }
        }
        catch (IOException e)
        {
            // a failed copy is reported as false
        }
        finally
        {
            StreamUtil.close(stream, output);
        }
        return result;
    }

    @Override
    public String deleteGetText(String url) throws HttpException
    {
        return deleteGetText(url, null, null);
    }

    @Override
    public String deleteGetText(String url, HttpParams params) throws HttpException
    {
        return deleteGetText(url, params, null);
    }

    @Override
    public String deleteGetText(String url, HttpParams params, HttpHeaders header) throws HttpException
    {
        return null;
    }

    @Override
    public String deleteGetText(String url, HttpHeaders header) throws HttpException
    {
        return deleteGetText(url, null, header);
    }

    @Override
    public String postGetText(String url, HttpParams params, HttpHeaders header, InputStream data, long contentLength, String contentType) throws HttpException
    {
        return postGetText(url, params, header, data, contentLength, contentType, null);
    }

    @Override
    public String postGetText(String url) throws HttpException
    {
        // A bodyless POST passes a content length of 0 and null for every other argument.
        return postGetText(url, null, null, null, 0, null, null);
    }

    @Override
    public String postGetText(String url, String data, String contentType) throws HttpException
    {
        // Strings are posted with UTF-8 unless the caller picks a charset through the
        // four-argument form.
        return postGetText(url, data, contentType, "UTF-8");
    }

    @Override
    public String postGetText(String url, HttpParams params, HttpHeaders header, File file) throws HttpException, FileNotFoundException
    {
        InputStream stream = null;
        try
        {
            stream = new BufferedInputStream(new FileInputStream(file));
            // The file's size becomes the content length and the body is sent as
            // application/octet-stream; no interceptor is used.
            return postGetText(url, params, header, stream, file.length(), "application/octet-stream", null);
        }
        finally
        {
            // The file stream is closed as soon as the full overload returns, so that overload
            // must finish reading the body before it returns.
            StreamUtil.close(stream);
        }
    }

    @Override
    public Map<String, String> multipartPostGetMap(String url, HttpParams params) throws HttpException
    {
        // The response is read as text and then parsed into key and value pairs by
        // DataUtil.stringToMap.
        return DataUtil.stringToMap(multipartPostGetText(url, params));
    }

    @Override
    public InputStream postGetStream(String url, InputStream data, int length, String contentType) throws HttpException
    {
        return postGetStream(url, data, length, contentType, null);
    }

    @Override
    public String postGetText(String url, HttpParams params) throws HttpException
    {
        return postGetText(url, params, null);
    }

    @Override
    public String postGetText(String path, HttpHeaders header) throws HttpException
    {
        return postGetText(path, null, header);
    }

    @Override
    public InputStream postGetStream(String url) throws HttpException
    {
        return postGetStream(url, null);
    }

    @Override
    public boolean postSaveStream(String url, File file) throws HttpException
    {
        try
        {
            // A file that cannot be opened is printed and reported as false; an HttpException from
            // the request still propagates.
            return postSaveStream(url, null, new BufferedOutputStream(new FileOutputStream(file)));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean postSaveStream(String url, File file, StreamInterceptor streamInterceptor) throws HttpException
    {
        try
        {
            return postSaveStream(url, null, new BufferedOutputStream(new FileOutputStream(file)), streamInterceptor);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean postSaveStream(String url, OutputStream os) throws HttpException
    {
        return postSaveStream(url, null, os);
    }

    @Override
    public boolean postSaveStream(String url, HttpParams params, File file) throws HttpException
    {
        try
        {
            return postSaveStream(url, params, new BufferedOutputStream(new FileOutputStream(file)));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean postSaveStream(String url, HttpParams params, OutputStream output) throws HttpException
    {
        return postSaveStream(url, params, output, null);
    }

    @Override
    public boolean postSaveStream(String url, HttpParams params, OutputStream output, StreamInterceptor streamInterceptor) throws HttpException
    {
        return postSaveStream(url, params, null, output, streamInterceptor);
    }

    @Override
    public InputStream postGetStream(String url, HttpParams params, StreamInterceptor streamInterceptor) throws HttpException
    {
        return postGetStream(url, params, null, streamInterceptor);
    }

    @Override
    public boolean postSaveStream(String url, HttpParams params, HttpHeaders headers, File file) throws HttpException
    {
        try
        {
            // The buffered file stream is given to the five-argument form, which closes it.
            return postSaveStream(url, params, headers, new BufferedOutputStream(new FileOutputStream(file)), null);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean postSaveStream(String url, HttpParams params, HttpHeaders header, OutputStream output, StreamInterceptor streamInterceptor) throws HttpException
    {
        InputStream stream = null;
        try
        {
            stream = postGetStream(url, params, header, streamInterceptor);
            // The count returned by streamCopy is ignored, so an empty response still counts as
            // success.
            StreamUtil.streamCopy(stream, output, streamInterceptor);
        }
        catch (IOException e)
        {
            // I/O failures during the request or the copy are wrapped with status -1, which
            // separates them from real HTTP status codes.
            throw new HttpException(e,-1);
        }
        finally
        {
            // Closes the response and the caller's output stream even when the request or the copy
            // throws.
            StreamUtil.close(stream, output);
        }

        // Returns true whenever no exception was thrown; failures are reported only through
        // HttpException, never as false.
        return true;
    }

    @Override
    public boolean postSaveStream(String url, HttpParams params, HttpHeaders header, File file, StreamInterceptor streamInterceptor) throws HttpException
    {
        try
        {
            return postSaveStream(url, params, header, new BufferedOutputStream(new FileOutputStream(file)), streamInterceptor);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public InputStream postGetStream(String url, HttpParams params) throws HttpException
    {
        return postGetStream(url, params, null);
    }

    @Override
    public String putGetText(String url, HttpHeaders header, InputStream data, long contentLength, String contentType) throws HttpException
    {
        return putGetText(url, header, data, contentLength, contentType, null);
    }

    @Override
    public String putGetText(String url, HttpHeaders header, File file) throws HttpException, FileNotFoundException
    {
        InputStream stream = null;
        try
        {
            stream = new BufferedInputStream(new FileInputStream(file));
            // PUT uploads of a File label the body application/octet-stream; charset=binary and
            // use the file's length as the content length.
            return putGetText(url, header, stream, file.length(), "application/octet-stream; charset=binary", null);
        }
        finally
        {
            StreamUtil.close(stream);
        }
    }

    @Override
    public String putGetText(String path, HttpParams params, HttpHeaders header, File file) throws HttpException, FileNotFoundException
    {
        InputStream stream = null;
        try
        {
            stream = new BufferedInputStream(new FileInputStream(file));
            return putGetText(path, params, header, stream, file.length(), "application/octet-stream; charset=binary", null);
        }
        finally
        {
            StreamUtil.close(stream);
        }
    }

    @Override
    public String putGetText(String path, HttpHeaders header, File file, StreamInterceptor streamInterceptor) throws HttpException, FileNotFoundException
    {
        InputStream stream = null;
        try
        {
            stream = new BufferedInputStream(new FileInputStream(file));
            return putGetText(path, header, stream, file.length(), "application/octet-stream; charset=binary", streamInterceptor);
        }
        finally
        {
            StreamUtil.close(stream);
        }
    }

    @Override
    public String putGetText(String path, HttpParams params, HttpHeaders header, File file, StreamInterceptor streamInterceptor) throws HttpException, FileNotFoundException
    {
        InputStream stream = null;
        try
        {
            stream = new BufferedInputStream(new FileInputStream(file));
            return putGetText(path, params, header, stream, file.length(), "application/octet-stream; charset=binary", streamInterceptor);
        }
        finally
        {
            StreamUtil.close(stream);
        }
    }

    @Override
    public String putGetText(String url, HttpHeaders header) throws HttpException
    {
        // The remaining fields (body, content type and charset) are all passed as null, so the
        // receiving overload must handle a PUT with no body.
        return putGetText(url, null, header, null, null, null);
    }

    @Override
    public String putGetText(String url) throws HttpException
    {
        return putGetText(url, null, null, null, null, null);
    }

    @Override
    public String putGetText(String url, HttpParams params) throws HttpException
    {
        return putGetText(url, params, null, null, null, null);
    }

    @Override
    public String putGetText(String url, HttpParams params, HttpHeaders header) throws HttpException
    {
        return putGetText(url, params, header, null, null, null);
    }

    @Override
    public String putGetText(String url, String data, String contentType, String charset) throws HttpException
    {
        // The string body is passed without params or headers, together with the caller's content
        // type and charset.
        return putGetText(url, null, null, data, contentType, charset);
    }

    @Override
    public String putGetText(String url, HttpHeaders header, InputStream data, long contentLength, String contentType, StreamInterceptor streamInterceptor) throws HttpException
    {
        // Every stream-based PUT without params ends in the seven-argument form, with null for
        // params.
        return putGetText(url, null, header, data, contentLength, contentType, streamInterceptor);
    }

    @Override
    public String putGetText(String url, HttpParams params, HttpHeaders header, InputStream data, long contentLength, String contentType) throws HttpException
    {
        return putGetText(url, params, header, data, contentLength, contentType, null);
    }
}

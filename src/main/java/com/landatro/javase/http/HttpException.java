/*
 * Carries an HTTP client failure together with a status number, which every constructor passes on
 * to StatusException.
 */
package com.landatro.javase.http;

import com.landatro.javase.lang.StatusException;

public class HttpException extends StatusException
{
    public HttpException(int status)
    {
        super(status);
    }

    public HttpException(String message, int status)
    {
        super(message, status);
    }

    public HttpException(String message, Throwable cause, int status)
    {
        super(message, cause, status);
    }

    /**
     * HttpClientBase uses this form with status -1 to wrap I/O failures.
     */
    public HttpException(Throwable cause, int status)
    {
        super(cause, status);
    }
}

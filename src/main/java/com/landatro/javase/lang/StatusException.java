/*
 * A checked exception that keeps an int status code alongside the usual message and cause.
 */
package com.landatro.javase.lang;

/**
 * A checked exception carrying a status code.
 *
 */
public class StatusException extends Exception {

    private int statusCode;

    public StatusException(int status) {
        // Builds the message from the code, so status 404 gives "Status 404".
        super("Status " + status);
        this.statusCode = status;
    }

    public StatusException(String message, int status) {
        super(message);
        this.statusCode = status;
    }

    public StatusException(String message, Throwable cause, int status) {
        super(message, cause);
        this.statusCode = status;
    }

    /**
     * With only a cause, the message is the cause's toString().
     */
    public StatusException(Throwable cause, int status) {
        super(cause);
        this.statusCode = status;
    }

    public int getStatusCode() {
        return statusCode;
    }
}

package com.landatro.javase.lang;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Exception helpers.
 *
 */
public class ExceptionUtil {

    /**
     * Returns the stack trace of the throwable, causes included, as printStackTrace prints it.
     */
    public static String getExceptionStackTrace(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        // A PrintWriter over a StringWriter needs no close; flush pushes any buffered text out
        // before it is read.
        pw.flush();
        return sw.toString();
    }
}

package com.landatro.javase.lang;

/**
 * Thread helpers.
 *
 */
public class ThreadUtil {

    /**
     * Sleeps the given milliseconds; an interrupt ends the sleep early and keeps the thread's
     * interrupted status.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Keeping the status lets loops that check for interrupts stop after the sleep
            // returns.
            Thread.currentThread().interrupt();
        }
    }
}

package com.landatro.javase.lang;

/**
 * Object monitor helpers: wait and notify without holding the lock in the caller.
 *
 */
public class ObjectUtil {

    /**
     * Waits on the object's monitor for at most the given milliseconds, or until notified.
     */
    public static void wait(Object obj, long timeout) {
        synchronized (obj) {
            try {
                // This can also return early on a spurious wakeup. A timeout of 0 waits until
                // notified.
                obj.wait(timeout);
            } catch (InterruptedException e) {
                // The interrupted status is restored so callers can still see the interrupt.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Wakes every thread waiting on the object's monitor.
     */
    public static void notifyAll(Object obj) {
        synchronized (obj) {
            obj.notifyAll();
        }
    }
}

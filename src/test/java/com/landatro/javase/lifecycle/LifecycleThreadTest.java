/*
 * Checks LifecycleThread, which calls doRun repeatedly on its own thread with a pause of the set
 * interval between runs. What happens when doRun throws depends on the error handler's boolean.
 * stop must end the thread even during a long pause, and start after stop must begin a new thread.
 */
package com.landatro.javase.lifecycle;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class LifecycleThreadTest {
    /**
     * The second run throws an Exception and the third an Error, so the tests can see how each
     * kind reaches the handler.
     */
    static class Counter extends LifecycleThread {
        final AtomicInteger runs = new AtomicInteger();
        protected void doRun() throws Exception {
            int n = runs.incrementAndGet();
            if (n == 2) throw new Exception("two");
            if (n == 3) throw new Error("three");
        }
    }

    @Test
    public void runsAtItsIntervalUntilStoppedFromOutside() throws Exception {
        Counter c = new Counter();
        c.setErrorHandler(new LifecycleHandler() { // keeps the loop going
            public boolean handleException(Exception e) { return false; }
            public boolean handleError(Throwable t) { return false; }
        });
        c.setInterval(50);
        long t0 = System.nanoTime();
        c.start();
        assertEquals(c.getThread().getName(), c.getName());
        Thread.sleep(400);
        c.stop();
        long ms = (System.nanoTime() - t0) / 1000000;
        c.getThread().join(2000);
        assertFalse(c.getThread().isAlive());
        int n = c.runs.get();
        // At most one run per 50 ms plus the first one; for example, 430 ms allows up to 430 / 50
        // + 1 = 9 runs.
        assertTrue("runs " + n, n >= 4 && n <= ms / 50 + 1);
    }

    @Test
    public void keepsItsIntervalWhenDoRunThrows() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        LifecycleThread t = new LifecycleThread() {
            // Without a handler set, a throwing doRun still leaves the loop running at its
            // interval, with no busy retry.
            protected void doRun() throws Exception { runs.incrementAndGet(); throw new Exception("always"); }
        };
        t.setInterval(50);
        long t0 = System.nanoTime();
        t.start();
        Thread.sleep(300);
        t.stop();
        t.getThread().join(2000);
        long ms = (System.nanoTime() - t0) / 1000000;
        assertFalse(t.getThread().isAlive());
        int n = runs.get();
        assertTrue("runs " + n, n >= 2 && n <= ms / 50 + 1);
    }

    @Test
    public void stopInterruptsALongSleepAndStartRunsAgain() throws Exception {
        Counter c = new Counter();
        // A one-minute pause means the thread can end within the 2 s join only if stop interrupts
        // the sleep.
        c.setInterval(60000);
        c.start();
        while (c.runs.get() == 0) Thread.sleep(10);
        c.stop();
        c.getThread().join(2000);
        assertFalse(c.getThread().isAlive());
        assertEquals(1, c.runs.get());
        assertTrue(c.isStopped());

        // A restart runs doRun again, so a stopped instance can be reused.
        c.start();
        while (c.runs.get() == 1) Thread.sleep(10);
        assertTrue(c.isStarted());
        c.stop();
    }

    @Test
    public void errorHandlerReturningTrueEndsTheLoop() throws Exception {
        Counter c = new Counter();
        final StringBuilder got = new StringBuilder();
        c.setErrorHandler(new LifecycleHandler() {
            public boolean handleException(Exception e) { got.append(e.getMessage()); return false; }
            public boolean handleError(Throwable t) { got.append(t.getMessage()); return true; }
        });
        // The Exception from run two is answered with false and the loop goes on; the Error from
        // run three gets true, which ends the loop after exactly three runs.
        c.setInterval(1);
        c.start();
        c.getThread().join(2000);
        assertFalse(c.getThread().isAlive());
        assertEquals(3, c.runs.get());
        assertEquals("twothree", got.toString());
        assertFalse(c.running);
    }
}

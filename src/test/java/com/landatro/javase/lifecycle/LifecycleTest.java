/*
 * Checks the Lifecycle status machine through a subclass that records its hook calls. Listeners
 * are notified in the order they were added, and calls that repeat the current state fire nothing.
 * destroy works without a prior start, and a destroyed instance can be initialized again.
 */
package com.landatro.javase.lifecycle;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LifecycleTest {
    /**
     * The hooks call init() and start() again from inside themselves, so the test also checks that
     * these nested calls do nothing.
     */
    static class Rec extends Lifecycle {
        List<String> calls = new ArrayList<String>();
        protected void doInit() { calls.add("init"); init(); }
        protected void doStart() { calls.add("start"); start(); }
        protected void doStop() { calls.add("stop"); }
        protected void doDestroy() { calls.add("destroy"); }
    }

    @Test
    public void listenersSeeEveryStatusInOrder() {
        final Rec r = new Rec();
        final List<Integer> seen = new ArrayList<Integer>(), seen2 = new ArrayList<Integer>();
        r.addLifecycleListener(e -> { assertSame(r, e.getSource()); seen.add(e.getStatus()); });
        r.addLifecycleListener(e -> seen2.add(e.getStatus()));
        r.start(); // runs init() first; the nested init()/start() in doInit/doStart are no-ops
        r.start();
        assertTrue(r.isStarted());
        r.stop();
        assertTrue(r.isStopped());
        r.stop();
        r.destroy();
        // Four distinct calls produce seven events. The repeated start and stop add none, and both
        // listeners get the same list.
        assertEquals(Arrays.asList(5, 1, 6, 2, 7, 3, 4), seen);
        assertEquals(seen, seen2);
        assertEquals(Arrays.asList("init", "start", "stop", "destroy"), r.calls);
        assertEquals(Lifecycle.STATUS_INACTIVE, r.getStatus());
        r.init(); // a destroyed instance can be initialized again
        assertTrue(r.isInited());
    }

    @Test
    public void destroyWithoutStartAndListenerRemoval() {
        Rec r = new Rec();
        final List<Integer> seen = new ArrayList<Integer>();
        // The same listener object is registered twice, so each event reaches it twice.
        LifecycleListener a = e -> seen.add(e.getStatus());
        r.addLifecycleListener(a);
        r.removeLifecycleListener(e -> { }); // a lone other listener stays
        r.addLifecycleListener(a);    // kept twice
        r.destroy();
        assertEquals(Arrays.asList(4, 4), seen);
        assertEquals(Arrays.asList("destroy"), r.calls);
        r.removeLifecycleListener(a);
        r.removeLifecycleListener(a);
        // Once both copies are removed, no listener is left and the getter returns null.
        assertNull(r.getLifecycleListener());
    }
}

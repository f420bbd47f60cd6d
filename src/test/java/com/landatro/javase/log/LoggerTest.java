/*
 * Checks the Logger and LogUtil wrappers over java.util.logging. A Handler that keeps records is
 * attached to the target logger so the tests can see level, message, parameters and thrown
 * exception. main is also run with System.err captured, so its console output can be checked.
 */
package com.landatro.javase.log;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import org.junit.Test;

public class LoggerTest {
    static class Rec extends Handler {
        List<LogRecord> records = new ArrayList<LogRecord>();
        public void publish(LogRecord r) { records.add(r); }
        public void flush() {}
        public void close() {}
    }

    /**
     * Sets the level and stops passing records to parent handlers, so only this handler sees them
     * and the console stays quiet.
     */
    static Rec capture(java.util.logging.Logger jul, Level level) {
        Rec h = new Rec();
        jul.setLevel(level);
        jul.setUseParentHandlers(false);
        jul.addHandler(h);
        return h;
    }

    @Test
    public void loggerLevelsAndMessages() {
        java.util.logging.Logger jul = java.util.logging.Logger.getLogger("test.levels");
        Rec h = capture(jul, Level.WARNING);
        Logger log = Logger.getLogger("test.levels");
        // At WARNING, error and warn are enabled while info and debug are not.
        assertTrue(log.isError() && log.isWarn());
        assertFalse(log.isInfo() || log.isDebug());
        log.info("dropped");
        log.debug("dropped");
        log.warn("a {0} {1}", "b", 2);
        Exception e = new Exception("boom");
        // An exception passed as the argument is attached as the thrown value of a SEVERE record.
        log.error("err {0}", e);
        assertEquals(2, h.records.size());
        // Parameters are stored for MessageFormat, so formatting gives "a b 2".
        assertEquals("a b 2", new SimpleFormatter().formatMessage(h.records.get(0)));
        assertEquals(Level.SEVERE, h.records.get(1).getLevel());
        assertSame(e, h.records.get(1).getThrown());
    }

    @Test
    public void logUtilGoesToTheLoggerNamedLog() {
        java.util.logging.Logger jul = java.util.logging.Logger.getLogger("log");
        Rec h = capture(jul, Level.FINEST);
        assertTrue(LogUtil.isDebug());
        Exception e = new Exception("why");
        // debug with an exception logs at FINEST, using the exception's message as the record
        // message.
        LogUtil.debug(e);
        LogUtil.info("i {0}", 1);
        // Raising the level to SEVERE drops warn but not error, so three records remain.
        jul.setLevel(Level.SEVERE);
        assertFalse(LogUtil.isWarn());
        LogUtil.warn("w");
        LogUtil.error("e");
        assertEquals(3, h.records.size());
        assertEquals("why", h.records.get(0).getMessage());
        assertSame(e, h.records.get(0).getThrown());
        assertEquals(Level.FINEST, h.records.get(0).getLevel());
        assertEquals(Level.INFO, h.records.get(1).getLevel());
        assertEquals(Level.SEVERE, h.records.get(2).getLevel());
    }

    @Test
    public void mainLogsThroughLogging1Properties() throws Exception {
        PrintStream old = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        try {
            Logger.main(new String[0]);
        } finally {
            System.setErr(old);
            // main changes the logging configuration, so the default is reloaded here for the
            // tests that follow.
            LogManager.getLogManager().readConfiguration();
        }
        String s = err.toString();
        assertTrue(s, s.contains("this is test {0}") && s.contains("java.lang.Exception"));
    }
}

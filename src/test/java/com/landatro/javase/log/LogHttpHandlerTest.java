/*
 * Checks LogHttpHandler set up through LogManager properties. Records at or above the configured
 * level are saved to the temp directory, then posted by a daemon upload thread as serialized
 * LogRecords, and each file is deleted once sent. The test restores the default logging
 * configuration when done, even on failure.
 */
package com.landatro.javase.log;

import static org.junit.Assert.*;

import com.landatro.javase.http.TestServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;

import org.junit.Test;

public class LogHttpHandlerTest {

    @Test
    public void recordsAtTheLevelArePostedThenDeletedOthersDropped() throws Exception {
        TestServer server = new TestServer();
        File tmp = Files.createTempDirectory("logs").toFile();
        String name = LogHttpHandler.class.getName();
        // Sets the handler class as the only root handler, plus its url, level and temp directory
        // properties.
        String conf = "handlers=" + name + "\n" + name + ".url=" + server.url + "/collect\n"
                + name + ".level=WARNING\n" + name + ".tmp=" + tmp.getPath() + "\n";
        LogManager manager = LogManager.getLogManager();
        manager.readConfiguration(new ByteArrayInputStream(conf.getBytes("UTF-8")));
        try {
            java.util.logging.Logger logger = java.util.logging.Logger.getLogger("app.test");
            logger.info("dropped");
            // INFO is below WARNING, so nothing is saved to disk.
            assertEquals(0, tmp.list().length);
            // the upload thread waits to be told of a new file; a notice sent earlier is lost
            Thread upload = null;
            // Polls up to 5 s for a daemon thread waiting inside LogHttpHandler.run, so the
            // records below are only written after the notice can be received.
            for (int i = 0; i < 100 && upload == null; i++, Thread.sleep(50)) {
                upload = Thread.getAllStackTraces().entrySet().stream().filter(e ->
                        e.getKey().getState() == Thread.State.TIMED_WAITING
                        && Arrays.toString(e.getValue()).contains("LogHttpHandler.run")).map(e -> e.getKey()).findFirst().orElse(null);
            }
            assertTrue(upload.isDaemon());
            Object handler = manager.getLogger("").getHandlers()[0];
            synchronized (handler) { // the upload thread waits until all three are written
                logger.warning("sent");
                logger.warning("same millisecond");
                java.util.logging.Logger.getAnonymousLogger().severe("anonymous");
            }
            // Waits up to 5 s until all three posts arrive and every temp file has been deleted.
            for (int i = 0; i < 100 && (server.requests.size() < 3 || tmp.list().length > 0); i++) Thread.sleep(50);
            assertEquals(3, server.requests.size());
            assertEquals("/collect", server.last().getRequestURI().getPath());
            java.util.Set<String> got = new java.util.TreeSet<String>();
            for (byte[] body : server.bodies) {
                // Each request body is one Java-serialized LogRecord.
                LogRecord record = (LogRecord) new ObjectInputStream(new ByteArrayInputStream(body)).readObject();
                got.add(record.getLevel() + " " + record.getMessage());
            }
            // A sorted set, so the check does not depend on the order of upload.
            assertEquals("[SEVERE anonymous, WARNING same millisecond, WARNING sent]", got.toString());
            assertEquals(0, tmp.list().length);
            manager.readConfiguration(); // closes the handler
            upload.join(2000);
            assertFalse(upload.isAlive());
        } finally {
            // Restores the default configuration and stops the server even if an assertion failed.
            manager.readConfiguration();
            server.stop();
        }
    }
}

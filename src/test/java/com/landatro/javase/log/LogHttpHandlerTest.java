package com.landatro.javase.log;

import static org.junit.Assert.*;

import com.landatro.javase.http.TestServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;

import org.junit.Test;

public class LogHttpHandlerTest {

    @Test
    public void recordsAtTheLevelArePostedThenDeletedOthersDropped() throws Exception {
        TestServer server = new TestServer();
        File tmp = Files.createTempDirectory("logs").toFile();
        String name = LogHttpHandler.class.getName();
        String conf = "handlers=" + name + "\n" + name + ".url=" + server.url + "/collect\n"
                + name + ".level=WARNING\n" + name + ".tmp=" + tmp.getPath() + "\n";
        LogManager manager = LogManager.getLogManager();
        manager.readConfiguration(new ByteArrayInputStream(conf.getBytes("UTF-8")));
        try {
            java.util.logging.Logger logger = java.util.logging.Logger.getLogger("app.test");
            logger.info("dropped");
            assertEquals(0, tmp.list().length);
            // the upload thread waits to be told of a new file; a notice sent earlier is lost
            for (int i = 0; i < 100 && !Thread.getAllStackTraces().entrySet().stream().anyMatch(e ->
                    e.getKey().getState() == Thread.State.TIMED_WAITING
                    && Arrays.toString(e.getValue()).contains("LogHttpHandler.run")); i++) Thread.sleep(50);
            logger.warning("sent");
            for (int i = 0; i < 100 && (server.requests.isEmpty() || tmp.list().length > 0); i++) Thread.sleep(50);
            assertEquals(1, server.requests.size());
            assertEquals("/collect", server.last().getRequestURI().getPath());
            LogRecord record = (LogRecord) new ObjectInputStream(new ByteArrayInputStream(server.bodies.get(0))).readObject();
            assertEquals("sent", record.getMessage());
            assertEquals(Level.WARNING, record.getLevel());
            assertEquals(0, tmp.list().length);
        } finally {
            manager.readConfiguration();
            server.stop();
        }
    }
}

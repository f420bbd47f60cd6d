/*
 * Checks the crash-reporting path of ExceptionServer. An uncaught exception in a thread is written
 * to a timestamped log in the chosen directory. A file handler then sends that log to the
 * in-process TestServer. Each run starts a fresh server and temporary directory, and the
 * process-wide default uncaught-exception handler is put back afterwards.
 */
package com.landatro.javase.exception;

import static org.junit.Assert.*;

import com.landatro.javase.http.TestServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ExceptionServerTest {
    TestServer server;
    File dir;
    /**
     * Captured when the test instance is built, before init can replace the process-wide default
     * handler, so tearDown can restore it for later tests.
     */
    Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        dir = Files.createTempDirectory("crash").toFile();
    }

    @After
    public void tearDown() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(old);
    }

    /**
     * Starts a named thread that throws and joins it, so the crash handler has finished before the
     * directory is listed. Exactly one file ending in ".log" must be there; a log already marked
     * as sent is renamed with ".up" and no longer counts.
     */
    File crash(String name) throws Exception {
        Thread t = new Thread(() -> { throw new IllegalStateException("boom"); }, name);
        t.start();
        t.join();
        File[] logs = dir.listFiles((d, n) -> n.endsWith(".log"));
        assertEquals(1, logs.length);
        return logs[0];
    }

    @Test
    public void crashIsLoggedUploadedAndKeptOrDeleted() throws Exception {
        ExceptionServer exceptionServer = new ExceptionServer();
        exceptionServer.setLogDir(dir.getPath());
        exceptionServer.addFileHandler(new UploadHandler(server.url + "/upload"));
        exceptionServer.init();
        File log = crash("worker");
        // The name must be "crash_", eight digits, "_", six digits and ".log".
        assertTrue(log.getName(), log.getName().matches("crash_\\d{8}_\\d{6}\\.log"));
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // The log begins with the crashing thread's name and holds the exception class and
        // message.
        assertTrue(text, text.startsWith("worker") && text.contains("IllegalStateException: boom"));

        // start sends pending logs in the background; the loop waits up to 100 × 50 ms = 5 s for
        // the ".up" marker that shows the upload worked.
        exceptionServer.start();
        File up = new File(dir, log.getName() + ".up");
        for (int i = 0; i < 100 && !up.exists(); i++) Thread.sleep(50);
        exceptionServer.stop();
        assertTrue(up.exists());
        assertEquals("/upload", server.last().getRequestURI().getPath());
        assertTrue(server.body().contains("filename=\"" + log.getName() + "\""));
        assertTrue(server.body().contains("IllegalStateException: boom"));

        // With local saving off, a direct doRun uploads the second crash log and deletes it. The
        // server then holds two uploads, and only the first log's ".up" file remains.
        exceptionServer.setLocalSave(false);
        crash("other");
        exceptionServer.doRun();
        assertEquals(2, server.requests.size());
        assertArrayEquals(new String[] {up.getName()}, dir.list());
    }

    @Test
    public void uploadHandlerTellsWhetherTheUploadArrived() throws Exception {
        File log = new File(dir, "a.log");
        Files.write(log.toPath(), "trace".getBytes());
        boolean sent = new UploadHandler(server.url + "/upload").handle(log);
        assertTrue(server.body().contains("trace"));
        assertTrue(sent);
        server.replies.put("/upload", "500 down");
        assertFalse(new UploadHandler(server.url + "/upload").handle(log));
        assertFalse(new UploadHandler("no url").handle(log));
    }

    @Test
    public void postTrackHandlerLogsInThenCreatesTheIssue() throws Exception {
        server.replies.put("/youtrack/rest/user/login", "200 <login>ok</login>");
        server.replies.put("/youtrack/rest/issue", "201 ");
        File log = new File(dir, "crash_1.log");
        Files.write(log.toPath(), "at Main".getBytes());
        PostTrackHandler handler = new PostTrackHandler("me", "pw", server.url + "/", "M1");
        assertTrue(handler.handle(log));
        assertEquals("POST", server.requests.get(0).getRequestMethod());
        assertEquals("login=me&password=pw", new String(server.bodies.get(0), "UTF-8"));
        assertEquals("PUT", server.last().getRequestMethod());
        assertEquals("/youtrack/rest/issue", server.last().getRequestURI().getPath());
        assertEquals("project=M1&summary=crash_1.log&description=at+Main", server.body());

        server.replies.put("/youtrack/rest/issue", "500 fail");
        assertFalse(handler.handle(log));
        server.replies.put("/youtrack/rest/user/login", "200 <login>denied</login>");
        assertFalse(handler.handle(log));
        assertEquals(5, server.requests.size());
    }
}

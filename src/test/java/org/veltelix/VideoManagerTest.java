/*
 * Drives the Video function through FunctionFactory with text commands such as "download 101",
 * "info 101" and "delete 101". The commands run against a CourseServer on a free local port, which
 * serves files from a temp folder. Before each test, the VideoManager singleton is cleared,
 * SERVER_URL meta-data is pointed at that server, and the network type is faked through the
 * ConnectivityManager shadow. infoWhenDone polls info while idling the main looper, until the
 * answer no longer starts with "download".
 */
package org.veltelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.fun.FunctionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.veltelix.server.CourseServer;
import org.veltelix.util.DBRecord;
import org.veltelix.util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class VideoManagerTest {

    /**
     * Served both as course 101 and as game.apk; downloaded files are compared byte for byte with
     * it.
     */
    static final byte[] VIDEO = "course 101 video".getBytes();
    /**
     * The toast text expected whenever the download address cannot be looked up.
     */
    static final String NO_URL = "网络错误,无法取得下载地址";

    File folder;
    CourseServer server;
    GameMenuActivity activity;

    @Before
    public void setUp() throws Exception {
        // the singleton outlives a test in Robolectric's reused sandbox
        Field instance = VideoManager.class.getDeclaredField("m_instance");
        instance.setAccessible(true);
        // A null target sets the static field.
        instance.set(null, null);
        folder = Files.createTempDirectory("courses").toFile();
        Files.write(new File(folder, "101").toPath(), VIDEO);
        Files.write(new File(folder, "game.apk").toPath(), VIDEO);
        // Port 0 lets the server take any free port, which is read back with getPort.
        server = new CourseServer(0, folder);
        server.start();
        activity = Robolectric.buildActivity(GameMenuActivity.class).setup().get();
        // Must run after the activity exists, because setMeta reaches the package info through the
        // activity's package manager.
        setMeta("SERVER_URL", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String video(String args) {
        return FunctionFactory.callFunction("Video", args);
    }

    void setMeta(String key, String value) {
        // Changing the shadow's stored package info makes later meta-data reads see the new value.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /** type: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE; null for no network */
    void network(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** "Video info" once the download or lookup has ended */
    static String infoWhenDone(String name) throws InterruptedException {
        String info = "";
        // Polls up to 200 rounds of 25 ms, about 5 s in total; on timeout it returns the last
        // answer, which still starts with "download". The final idle runs anything posted at the
        // end, such as a toast.
        for (int i = 0; i < 200; i++) {
            idle();
            info = video("info " + name);
            if (!info.startsWith("download")) break;
            Thread.sleep(25);
        }
        idle();
        return info;
    }

    File courseFile(String name) {
        // Matches the zip path stored for a finished download, as checked below.
        return new File(new FileUtils().makeFullFilePath(name));
    }

    @Test
    public void downloadOnWifiThroughServerIsStoredThenDeleted() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals("fail", video("delete 101"));
        assertEquals("miss", video("info 101"));
        video("download 101");
        assertEquals("ok", infoWhenDone("101"));
        assertArrayEquals(VIDEO, Files.readAllBytes(courseFile("101").toPath()));

        // A separate VideoManager, not the singleton, reads the stored record; status 1 marks a
        // finished download.
        DBRecord stored = new VideoManager(activity).queryInfo("101");
        assertEquals(1, stored.getStatus());
        assertEquals(courseFile("101").getPath(), stored.getZipPath());

        assertEquals("success", video("delete 101"));
        assertFalse(courseFile("101").exists());
        assertEquals("miss", video("info 101"));
        assertEquals(0, new VideoManager(activity).queryInfo("101").getStatus());
    }

    @Test
    public void infoReportsScaledProgressAndMissWhenFileGone() throws Exception {
        // The record is changed in place and info sees the change, so queryInfo hands out a shared
        // record. Progress 50 is reported as 45.
        DBRecord record = VideoManager.getInstance(activity).queryInfo("7");
        record.setStatus(2);
        record.downloadProgress = 50;
        assertEquals("download 45", video("info 7"));

        network(ConnectivityManager.TYPE_WIFI);
        video("download 101");
        assertEquals("ok", infoWhenDone("101"));
        // Removing the file behind the manager's back turns info to "miss" and resets the status
        // to 0.
        courseFile("101").delete();
        assertEquals("miss", video("info 101"));
        assertEquals(0, new VideoManager(activity).queryInfo("101").getStatus());
    }

    @Test
    public void mobileDataAsksBeforeDownloading() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        video("download 101");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // While the mobile-data dialog is waiting, no download has started and info still says
        // "miss".
        assertEquals("miss", video("info 101"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("ok", infoWhenDone("101"));
    }

    @Test
    public void failedLookupToastsAndRestoresOldStatus() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        video("download 101");
        assertEquals("ok", infoWhenDone("101"));

        network(null); // no internet
        // A failed lookup leaves an already downloaded course at "ok" and shows the toast.
        video("download 101");
        assertEquals("ok", infoWhenDone("101"));
        assertEquals(NO_URL, ShadowToast.getTextOfLatestToast());

        network(ConnectivityManager.TYPE_WIFI);
        video("download 102"); // the server has no such course
        assertEquals("miss", infoWhenDone("102"));
        assertEquals(NO_URL, ShadowToast.getTextOfLatestToast());

        // Clearing the toasts makes the check below prove that this failed lookup showed its own
        // toast.
        ShadowToast.reset();
        server.stop(); // the server does not answer
        video("download 101");
        assertEquals("ok", infoWhenDone("101"));
        assertEquals(NO_URL, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selfTestUrlDownloadsStraightFromIt() throws Exception {
        network(null);
        // SELF_TEST_URL sends the download straight to that address, so it succeeds with no
        // network and shows no toast.
        setMeta("SELF_TEST_URL", "http://127.0.0.1:" + server.getPort() + "/files/101");
        video("download 101");
        assertEquals("ok", infoWhenDone("101"));
        assertArrayEquals(VIDEO, Files.readAllBytes(courseFile("101").toPath()));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

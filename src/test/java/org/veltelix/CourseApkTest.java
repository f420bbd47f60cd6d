/*
 * Drives the "openapk" script command through FunctionFactory inside a Robolectric
 * GameMenuActivity, with a real CourseServer serving a small APK from a temp folder. The tests
 * check that an installed package is launched directly. In the test that sets no network, an
 * uninstalled package leads to the web page and a toast. A Wi-Fi download runs once per URL and
 * ends in an install intent, and on mobile data a dialog must be confirmed first. Background work
 * is awaited by polling and idling the main looper.
 */
package org.veltelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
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

@RunWith(RobolectricTestRunner.class)
public class CourseApkTest {

    /**
     * The bytes served, compared with the downloaded file to show the install intent points at a
     * full copy.
     */
    static final byte[] APK = "game apk".getBytes();

    CourseServer server;
    GameMenuActivity activity;
    String apkUrl;

    @Before
    public void setUp() throws Exception {
        File folder = Files.createTempDirectory("apks").toFile();
        Files.write(new File(folder, "game.apk").toPath(), APK);
        // Port 0 picks a free port, and getPort gives the real one for the URL.
        server = new CourseServer(0, folder);
        server.start();
        apkUrl = "http://127.0.0.1:" + server.getPort() + "/files/game.apk";
        // setup() takes the activity through create, start and resume, so commands have a live
        // screen.
        activity = Robolectric.buildActivity(GameMenuActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, which do not run until idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void openapk(String pkg, String url) {
        // The command is space-separated: package, APK URL, then the fallback web page URL.
        FunctionFactory.callFunction("Course", "openapk " + pkg + " " + url + " http://game.example/");
    }

    void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected network of the given type through the shadow ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** the install intent, once the download has ended */
    Intent startedWhenDone() throws InterruptedException {
        Intent started = null;
        // Polls up to 200 times at 25 ms, about 5 seconds, idling each time so work posted by the
        // download reaches the activity; gives null if nothing was started.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(25);
            idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    void assertInstallOffered(Intent install) throws Exception {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data path names a local file, which must hold exactly the served bytes.
        assertArrayEquals(APK, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void launchesInstalledAppElseOpensWebPageForShortUrl() {
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        // Registering a launcher activity makes the package count as installed and launchable.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
        openapk("com.example.game", apkUrl);
        // The installed app is started instead of a download.
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());

        openapk("com.example.other", "http://a/b.apk");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("http://game.example/"), web.getData());
        assertEquals("去下载好玩的游戏咯...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apkDownloadsOncePerUrlThenInstallIsOffered() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        openapk("com.example.game", apkUrl);
        openapk("com.example.game", apkUrl); // already downloading: not queued again
        assertInstallOffered(startedWhenDone());
        // Waits past the first download so that a second, wrongly queued one would have had time
        // to start another activity.
        Thread.sleep(200);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only one toast is shown in the whole test.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void apkDownloadOnMobileDataAsksFirst() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        openapk("com.example.game", apkUrl);
        Thread.sleep(200);
        idle();
        // Nothing starts before the dialog is confirmed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button lets the download go ahead.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertInstallOffered(startedWhenDone());
    }
}

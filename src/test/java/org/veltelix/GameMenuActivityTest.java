/*
 * Robolectric tests of GameMenuActivity, each on its own activity already taken through setup. The
 * first test checks the start screen after window focus. It then reports the game as loaded
 * through FunctionFactory and checks the loading view once the main looper has run. The second
 * test presses back against wall-clock time and turns the process exit into a SecurityException,
 * so that the exit status can be checked.
 */
package org.veltelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veltelix.dufaid33.R;

import java.security.Permission;

import org.fun.FunctionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameMenuActivityTest {

    /**
     * JUnit builds a new test object for every test method, so each test gets its own activity,
     * already created, started and resumed by setup().
     */
    private final ActivityController<GameMenuActivity> controller =
            Robolectric.buildActivity(GameMenuActivity.class).setup();
    private final GameMenuActivity activity = controller.get();

    @Test
    public void menuShowsLoadingAndBannerLoadsLauncherUntilGameLoaded() {
        // setup() does not deliver window focus, so focus is sent here before the screen checks.
        controller.windowFocusChanged(true);
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        ImageView loading = activity.loadingView.findViewById(R.id.iv_loading);
        assertTrue(((AnimationDrawable) loading.getDrawable()).isRunning());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) activity.adView.getLayoutParams()).gravity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("launcher", FunctionFactory.callNative("cocos2d", "getSearchPath"));

        assertEquals("success", FunctionFactory.callFunction("Application", "game_on_loaded"));
        // The check comes only after an idle of the main looper, so hiding the loading view may be
        // a posted task rather than part of the call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.loadingView.getVisibility());
    }

    @Test
    public void backPressToastsThenExitsOnSecondPressWithinTwoSeconds() throws InterruptedException {
        SecurityManager old = System.getSecurityManager();
        // checkPermission is emptied so that installing and later restoring this manager is
        // allowed. checkExit throws, so an exit call ends in a catchable exception instead of
        // stopping the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onBackPressed(); // right after resume: ignored
            assertEquals(0, ShadowToast.shownToastCount());
            Thread.sleep(600); // the app reads the real clock
            activity.onBackPressed();
            assertEquals("再按一次返回键退出游戏!", ShadowToast.getTextOfLatestToast());
            // Waiting over two seconds lets the earlier toast's window lapse, so the next press
            // toasts again. The press after it comes only 100 ms later and exits with status 0.
            Thread.sleep(2100);
            activity.onBackPressed(); // too late: toasts again
            assertEquals(2, ShadowToast.shownToastCount());
            Thread.sleep(100);
            try {
                activity.onBackPressed();
                fail("no exit");
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            }
        } finally {
            System.setSecurityManager(old);
        }
        assertTrue(activity.isFinishing());
    }
}

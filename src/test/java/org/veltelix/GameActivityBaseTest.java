/*
 * Calls the script commands that the engine bridge sends through FunctionFactory, with a
 * GameMenuActivity built for each test, and checks the resulting intents, toasts, views, log
 * events and answers. The helpers run queued main-looper work after each call and take the next
 * started activity from the application shadow, so intents from any screen are seen. The payment
 * tests drive AlipayActivity until it finishes, turning the PayTask paid flag on and off to change
 * the outcome.
 */
package org.veltelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.sdk.app.PayTask;
import com.veltelix.dufaid33.R;

import org.fun.FunctionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.veltelix.alipay.AlipayActivity;

/** Script calls as the engine's bridge makes them, on the menu screen. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityBaseTest {

    /**
     * Built when the field is set, so each test has a resumed menu activity before any command
     * runs.
     */
    private final GameMenuActivity activity = Robolectric.buildActivity(GameMenuActivity.class).setup().get();

    private static String call(String name, String args) {
        String result = FunctionFactory.callFunction(name, args);
        // Runs posted work so that intents and toasts exist before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private static Intent next() {
        // Asks the application, not one activity, so intents started by any screen are found; each
        // call removes one and gives null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean reported(String event) {
        // Events are expected in the "MobclickAgent" log tag as "onEvent " plus the event name.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.equals("onEvent " + event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void openAndOpen2StartCourseScreensThatLoadTheCourse() {
        assertEquals("success", call("Course", "open lesson1"));
        Intent intent = next();
        assertEquals(GameViewActivity.class.getName(), intent.getComponent().getClassName());
        // Building the course screen with this intent makes it load the lesson, which sets the
        // search path read back through callNative.
        Robolectric.buildActivity(GameViewActivity.class, intent).setup();
        assertEquals("lesson1", FunctionFactory.callNative("cocos2d", "getSearchPath"));

        // "open2" starts the second course screen class.
        assertEquals("success", call("Course", "open2 lesson2"));
        intent = next();
        assertEquals(GameViewActivity2.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(GameViewActivity2.class, intent).setup();
        assertEquals("lesson2", FunctionFactory.callNative("cocos2d", "getSearchPath"));
    }

    @Test
    public void linksOpenPagesAndReport() {
        call("Course", "openweb http://127.0.0.1/page.html");
        // The page URL arrives as the intent's data.
        assertEquals("http://127.0.0.1/page.html", next().getDataString());
        call("Course", "donwload_aibaobei");
        assertEquals("http://app.example/download.html", next().getDataString());
        assertEquals("更多精彩，尽在《爱宝贝》..", ShadowToast.getTextOfLatestToast());
        assertTrue(reported("AIBAOBEI_DOWNLOAD"));
        call("Course", "enter_haoping");
        // The market URI names the app's own package.
        assertEquals("market://details?id=com.veltelix.dufaid33", next().getDataString());
        call("Course", "UMstatistics LESSON_END");
        assertTrue(reported("LESSON_END"));
    }

    @Test
    public void activityOpenMainFromACourseScreenStartsTheMenu() {
        call("Course", "open lesson1");
        // "open main" is then called with this course screen running.
        Robolectric.buildActivity(GameViewActivity.class, next()).setup();
        assertEquals("success", call("Activity", "open main"));
        Intent intent = next();
        assertEquals(GameMenuActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must be exactly these two, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
    }

    @Test
    public void answersQueries() {
        // The app's own package counts as installed.
        assertEquals("true", call("Course", "isPackageInstalled com.veltelix.dufaid33"));
        assertEquals("false", call("Course", "isPackageInstalled com.example.absent"));
        assertEquals("com.veltelix.dufaid33", call("Course", "getpackagename"));
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/",
                call("Course", "getSDPath"));
        call("Course", "toast hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showADViewShowsBannerAtPositionAndHidesIt() {
        // With arguments "1 1" the banner becomes visible with Gravity.TOP.
        call("Course", "showADView 1 1");
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) activity.adView.getLayoutParams()).gravity);
        // "0" hides the banner with GONE, which also removes it from layout.
        call("Course", "showADView 0");
        assertEquals(View.GONE, activity.adView.getVisibility());
    }

    private static void pay(Intent intent) throws InterruptedException {
        assertEquals(AlipayActivity.class.getName(), intent.getComponent().getClassName());
        Activity alipay = Robolectric.buildActivity(AlipayActivity.class, intent).setup().get();
        // Polls up to 250 times at 20 ms, about 5 seconds, for the payment screen to finish.
        for (int i = 0; i < 250 && !alipay.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(alipay.isFinishing());
    }

    @Test
    public void payStateStaysNoUntilThePaymentSdkAnswersPaid() throws InterruptedException {
        assertEquals("no", call("Course", "getPayState"));
        call("Course", "callPayInterface");
        pay(next());
        // Finishing the payment screen without the SDK reporting paid leaves the state at "no".
        assertEquals("no", call("Course", "getPayState"));

        // The flag is set on the class, so it is reset in finally to keep a paid state from
        // reaching other tests.
        PayTask.setPaid(true);
        try {
            call("Course", "callPayInterface");
            pay(next());
        } finally {
            PayTask.setPaid(false);
        }
        assertEquals("yes", call("Course", "getPayState"));
        call("Course", "callPayInterface");
        // Once paid, callPayInterface starts no payment screen.
        assertNull(next());
    }

    @Test
    public void alipayDialogConfirmOpensPaymentCancelCloses() {
        activity.alipay();
        shadowOf(Looper.getMainLooper()).idle();
        // The bt button closes the dialog and opens the payment screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(AlipayActivity.class.getName(), next().getComponent().getClassName());

        activity.alipay();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The close button dismisses the dialog and starts nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(next());
    }
}

/*
 * Checks that the application's onCreate fills the static Request fields, and that an xlarge
 * screen is not counted as a phone.
 */
package org.veltelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltelix.util.Request;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startFillsRequest() {
        // Non-default channel values are set first, so the asserts below show that onCreate resets
        // them to false and 0.
        Request.isChannelEnable = true;
        Request.channelid_value = 9;
        // With no telephony device id set, udid is expected to come from ANDROID_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        app.onCreate();
        assertEquals("1.0", Request.appversion_value);
        assertEquals("a1b2c3", Request.udid_value);
        assertEquals(Build.MODEL + Build.VERSION.RELEASE, Request.uadetail_value);
        assertTrue(Request.isPhone);
        assertFalse(Request.isChannelEnable);
        assertEquals(0, Request.channelid_value);

        // Once a device id exists, a second onCreate prefers it over ANDROID_ID.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        app.onCreate();
        assertEquals("356938035643809", Request.udid_value);
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void largeScreenIsTablet() {
        assertFalse(Request.isPhone);
    }
}

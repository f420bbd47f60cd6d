// Stand-in for the update SDK's UmengUpdateAgent. There is no update server, so a check never finds
// an update and nothing is shown.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

    private static boolean updateOnlyWifi = true;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void update(Context context) {
        Log.d("UmengUpdateAgent", "no update found (only wifi: " + updateOnlyWifi + ")");
    }
}

// Stand-in for the cocos2d-x JavaScript project's AppActivity; nativeIsLandScape and nativeIsDebug
// are native in the engine, plain answers here: the game runs landscape, not as a debug build.
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    public static boolean nativeIsLandScape() {
        return true;
    }

    public static boolean nativeIsDebug() {
        return false;
    }
}

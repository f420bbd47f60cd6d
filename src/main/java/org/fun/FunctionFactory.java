package org.fun;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.cocos2dx.lib.Cocos2dxNative;

/**
 * Keeps the Java functions that the game's scripts call by name, and hands commands to the
 * engine's native side.
 */
public class FunctionFactory {

    private static final String TAG = "FunctionFactory";

    /**
     * A null name or function makes put throw NullPointerException. The concurrent map lets
     * functions be registered and called from different threads without locking.
     */
    private static Map<String, Function<String, String>> functions = new ConcurrentHashMap<String, Function<String, String>>();

    /**
     * Registers (or replaces) the function that scripts call under this name.
     */
    public static void registerFunction(String name, Function<String, String> function) {
        functions.put(name, function);
    }

    /**
     * Called by the engine's script bridge: runs the function registered under the name with the
     * argument string and returns its result; "" when no function has that name.
     */
    public static String callFunction(String name, String params) {
        // A null name makes get throw NullPointerException, because ConcurrentHashMap allows no
        // null keys.
        Function<String, String> function = functions.get(name);
        if (function == null) {
            Log.e(TAG, "no function registered as " + name);
            // Returns "" rather than null, so the script side always gets a string.
            return "";
        }
        return function.apply(params);
    }

    /**
     * Hands a command to the engine's native side and returns its answer.
     */
    public static String callNative(String name, String command) {
        return Cocos2dxNative.callNative(name, command);
    }
}

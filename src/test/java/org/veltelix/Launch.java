/*
 * Resolves the launch intent that the package manager derives from the manifest and loads that
 * activity class by name. It runs the activity through setup, window focus and a main-looper idle,
 * so that work posted during startup has already run. It then dumps the application class, the
 * activity class, the view tree under the content frame in depth-first order, and the engine's
 * search path.
 */
package org.veltelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.fun.FunctionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric: launches the manifest's launcher activity with the real
 * application and prints what the screen holds and the script folder the engine was given.
 * Run alone: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // If the manifest declares no launcher activity, this intent is null and the next line
        // throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("application: " + app.getClass().getName());
        System.out.println("launcher activity: " + launcher.getName());
        print(controller.get().findViewById(android.R.id.content), "  ");
        System.out.println("script folder: " + FunctionFactory.callNative("cocos2d", "getSearchPath"));
    }

    private static void print(View view, String indent) {
        // getResourceEntryName throws for an id that is not a resource id, so a view given a plain
        // numeric id would stop the dump.
        String id = view.getId() == View.NO_ID ? "" : " id=" + view.getResources().getResourceEntryName(view.getId());
        String visibility = view.getVisibility() == View.VISIBLE ? "visible"
                : view.getVisibility() == View.GONE ? "gone" : "invisible";
        System.out.println(indent + view.getClass().getName() + id + " " + visibility);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level down adds two more spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}

// Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine can't be had here): no GL, no
// scripts. onCreate runs init(), which lays out the engine view and hands the renderer its
// surface-created and surface-changed calls once, with the window's size.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    protected FrameLayout mFrameLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFrameLayout.addView(onCreateView());
        setContentView(mFrameLayout);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Cocos2dxRenderer renderer = getRenderer();
        renderer.setScreenWidthAndHeight(dm.widthPixels, dm.heightPixels);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, dm.widthPixels, dm.heightPixels);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public Cocos2dxRenderer getRenderer() {
        return new Cocos2dxRenderer();
    }
}

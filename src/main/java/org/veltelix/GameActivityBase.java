/*
 * Hosts the Cocos2d-x game view and bridges commands from the game's scripts to Android features:
 * video playback and download, course screens, APK downloads, banner ads, payment, toasts and
 * analytics. onCreate fixes the orientation and adds a banner and a loading overlay to the
 * inherited frame layout. It then registers four named string handlers (Video, Course,
 * Application, Activity) with FunctionFactory. Each handler splits its argument on spaces,
 * dispatches on the first word, hands UI work to the main thread with runOnUiThread and returns a
 * status string at once. The static launchers reach the current activity through AppManager, and
 * APK downloads run one at a time through a synchronized queue that callers and the download
 * thread share.
 */
package org.veltelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobads.AdView;
import com.altebex.app.PlayVideoViewActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.veltelix.alipay.AlipayActivity;
import org.veltelix.alipay.AlipayDialog;
import org.veltelix.util.AdvManager;
import org.veltelix.util.AppManager;
import org.veltelix.util.DBRecord;
import org.veltelix.util.DownloadListener;
import org.veltelix.util.FileUtils;
import org.veltelix.util.HaopingManager;
import org.veltelix.util.PayManager;
import org.veltelix.util.SwitchManager;
import org.veltelix.util.UmengAnalyticsManager;
import org.veltelix.util.UmengUpdateManager;
import org.veltelix.util.Utils;
import org.fun.Function;
import org.fun.FunctionFactory;

/**
 * Subclasses override main to receive the screen size once the GL surface exists, and call
 * enableDoubleBack to turn on press-back-twice-to-exit.
 */
public class GameActivityBase extends Cocos2dxActivity {

    /**
     * Banner created in onCreate; the script command "showADView" later shows, hides and positions
     * it.
     */
    public AdView adView;

    /**
     * Stays null until createLoadingView runs; showLoadingView dereferences it without a check, so
     * it must not be called before onCreate.
     */
    public View loadingView=null;

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs it,
     * which for an activity is the main thread, so toasts requested from worker threads are shown
     * there.
     */
    Handler ToastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            // The key "msg" must match the one showToast puts into the bundle.
            String moreText = b.getString("msg");
            Toast.makeText(GameActivityBase.this, moreText,
                    Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Forwards analytics events to the main thread; only messages with what == 1 are acted on, all
     * others are ignored.
     */
    Handler uMengHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Bundle b = msg.getData();
                    String event = b.getString("event");
                    MobclickAgent.onEvent(GameActivityBase.this, event);
                    break;
            }
        }
    };

    /**
     * Can be called from any thread, including the download thread and the script handlers,
     * because the toast itself is shown by ToastHandler on the main thread.
     */
    public void showToast(String msg) {
        Message msgObj = new Message();
        Bundle bundleObj = new Bundle();
        bundleObj.putString("msg", msg);
        msgObj.setData(bundleObj);
        ToastHandler.sendMessage(msgObj);
        return;
    }

    public void sendUmengEvent(String event) {
        Message msgObj = new Message();
        Bundle bundleObj = new Bundle();
        // what must be 1, otherwise uMengHandler drops the message.
        msgObj.what = 1;
        bundleObj.putString("event", event);
        msgObj.setData(bundleObj);
        uMengHandler.sendMessage(msgObj);
    }

    /**
     * Time of the last onResume in milliseconds; onBackPressed ignores presses during the first
     * 500 ms after it.
     */
    long resumeTime = 0;

    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    /**
     * Depends on AppManager having a current activity; NEW_TASK allows the start from any
     * activity, and CLEAR_TOP removes the activities stacked above an existing menu instance.
     */
    public static void startMenu() {
        Activity parentAc = AppManager.getAppManager().currentActivity();
        Intent intent = new Intent(parentAc, GameMenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        parentAc.startActivity(intent);
    }

    /**
     * The "type" extra is always "1" here; the Course "open" command passes the same course name
     * as both name and path.
     */
    public static void startGame(String name, String path) {
        Activity parentAc = AppManager.getAppManager().currentActivity();
        Intent intent = new Intent(parentAc, GameViewActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("path", path);
        intent.putExtra("type", "1");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        parentAc.startActivity(intent);
    }
    /**
     * Same as startGame but targets GameViewActivity2; used by the Course "open2" command.
     */
    public static void startGame2(String name, String path) {
        Activity parentAc = AppManager.getAppManager().currentActivity();
        Intent intent = new Intent(parentAc, GameViewActivity2.class);
        intent.putExtra("name", name);
        intent.putExtra("path", path);
        intent.putExtra("type", "1");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        parentAc.startActivity(intent);
    }
    /**
     * Plays one file; the "single" playtype tells the player to treat path as one file.
     */
    public static void playVideo(final String videoPath) {
        Activity parentAc = AppManager.getAppManager().currentActivity();
        Intent intent = new Intent(parentAc, PlayVideoViewActivity.class);
        intent.putExtra("path", videoPath);
        intent.putExtra("playtype", "single");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        parentAc.startActivity(intent);
    }

    /**
     * allVideoPath is a "|"-joined list such as "a.mp4|b.mp4", built by the Video "openAll"
     * command; "multiple" tells the player to split it.
     */
    public static void playAllVideo(final String allVideoPath) {
        Activity parentAc = AppManager.getAppManager().currentActivity();
        Intent intent = new Intent(parentAc, PlayVideoViewActivity.class);
        intent.putExtra("path", allVideoPath);
        intent.putExtra("playtype", "multiple");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        parentAc.startActivity(intent);
    }

    /**
     * Answered by the native side; onCreate uses it to choose the screen orientation.
     */
    private static boolean nativeIsLandScape(){
        return AppActivity.nativeIsLandScape();
    }
    private static boolean nativeIsDebug() { return AppActivity.nativeIsDebug(); }

    /**
     * Order matters: super.onCreate runs first, the banner and the loading overlay are added next,
     * and the script handlers are registered last, because those handlers use both views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Registers this activity so the static launchers and the script handlers can reach it
        // through AppManager.
        AppManager.getAppManager().addActivity(this);

        OnlineConfigAgent.getInstance().updateOnlineConfig(this);

        UmengUpdateManager.getInstance().update(this);

        //设置横屏或竖屏
        if(nativeIsLandScape()) {
            // The sensor variants let the device flip between the two landscape (or portrait)
            // directions.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        //初始化和视频相关类
        VideoManager.getInstance(this);

        // Created once, placed at position "2" (the same default that showADView uses), added to
        // the frame and left hidden by the false flag until a script asks for it.
        adView = AdvManager.getInstance().createADView(this);
        AdvManager.getInstance().setPosition(adView, "2");
        mFrameLayout.addView(adView);
        AdvManager.getInstance().showADView(this, adView,false);

        // Added after the banner so the full-size overlay covers both it and the GL view, since a
        // FrameLayout draws later children on top; the "game_on_loaded" command hides it.
        createLoadingView();
        registerJavaScriptCallBack();
    }

    /**
     * After the analytics library has been told of the shutdown, this kills its own process and
     * calls System.exit, so destroying this activity ends the whole app, including any other
     * activities.
     */
    @Override
    protected void onDestroy() {

        Log.d("GameActivityBase","onDestroy");

        AppManager.getAppManager().finishActivity();
        super.onDestroy();
        MobclickAgent.onKillProcess(this);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * The layout and, later, the view id are looked up by name at run time with getIdentifier
     * rather than through R constants; MATCH_PARENT in both directions makes the overlay cover the
     * frame.
     */
    public View createLoadingView()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(getResources().getIdentifier(
                "game_activity_loading", "layout", getPackageName()), null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(layoutParams);
        loadingView= v;
        mFrameLayout.addView(loadingView);
        return v;
    }

    /**
     * Must run on the main thread, which the "game_on_loaded" handler ensures; GONE rather than
     * INVISIBLE removes the overlay from layout so it no longer covers the game.
     */
    public void showLoadingView(boolean bShow)
    {
        if(bShow)
        {
            loadingView.setVisibility(View.VISIBLE);
        }else{
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the frame animation each time the window gains focus, even when the overlay is
     * already hidden; the drawable of iv_loading must be an AnimationDrawable or the cast fails.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (loadingView != null && hasFocus) {
            ImageView mLoadingImg = (ImageView) loadingView
                    .findViewById(getResources().getIdentifier("iv_loading",
                            "id",getPackageName()));

            // 通过ImageView拿到一个AnimationDrawable
            AnimationDrawable mAnim = (AnimationDrawable) mLoadingImg
                    .getDrawable();
            // 开始播放动画
            mAnim.start();
        }
    }

    /**
     * Set by setPathName; mName is also the folder prefix for the asset paths of local videos.
     */
    protected String mName = "";
    protected String mPath = "";

    /**
     * Sends the search path to the native side, e.g. name "abc" and path "games/abc" become
     * "setSearchPath script|games/abc|abc" on the "cocos2d" channel.
     */
    protected void setPathName(String name, String path)
    {
        mName = name;
        mPath = path;

        String cmd = "setSearchPath script|" + path + "|" + name;
        FunctionFactory.callNative("cocos2d", cmd);
        Log.d("GameActivityBase","setSearchPath script|" + path + "|" + name);
    }

    /**
     * Requests an RGB565 color buffer with no alpha, a 16-bit depth buffer and an 8-bit stencil
     * buffer.
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }
    /**
     * Empty hook that subclasses may override; it is called on the GL thread by the renderer from
     * getRenderer.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    /**
     * Wraps the stock renderer so that the surface callbacks, which run on the GL thread, are
     * forwarded to this activity's hooks after the superclass has handled them.
     */
    @Override
    public Cocos2dxRenderer getRenderer() {
        return new Cocos2dxRenderer() {

            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                super.onSurfaceCreated(gl, config);
                GameActivityBase.this.onSurfaceCreated(gl, config,mScreenWidth,mScreenHeight);
            }
            @Override
            public void onSurfaceChanged(GL10 g, int width, int height) {
                super.onSurfaceChanged(g, width, height);
                GameActivityBase.this.onSurfaceChanged(g, width, height);
            }
        };
    }

    /**
     * Turns the screen size into string arguments, e.g. 1280 by 720 becomes main(["1280", "720"]);
     * it runs again whenever the GL surface is created anew.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config,int mScreenWidth,int mScreenHeight) {
        this.main(new String[] { String.valueOf(mScreenWidth),
                String.valueOf(mScreenHeight) });
    }

    /**
     * Empty hook called on the GL thread with the width and height as strings; subclasses override
     * it.
     */
    public void main(String[] args) {
    }


    /**
     * Only the release of the back key is swallowed; the press and every other key still pass to
     * the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 拦截返回键抬起事件, unless double back is on: its release must reach onBackPressed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !mbDoubleBack) {
            return true;

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Off by default, which means the back key does nothing at all in this activity.
     */
    boolean mbDoubleBack = false;
    public void enableDoubleBack(boolean enabled) {
        mbDoubleBack = enabled;
    }
    long lastBackTime = 0; // 上次点击的时间

    /**
     * The superclass is never called, so back never finishes the activity the usual way; with
     * double back on, two presses under 2000 ms apart exit, e.g. presses at 10000 and 11500 ms
     * differ by 1500 ms and quit, while a gap of 2500 ms only shows the hint again.
     */
    @Override
    public void onBackPressed() {
        if (mbDoubleBack) {
            // Ignores presses within 500 ms after onResume.
            if (System.currentTimeMillis() > resumeTime + 500) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastBackTime < 2000) {
                    AppManager.getAppManager().finishActivity();
                    System.exit(0);
                } else {
                    lastBackTime = currentTime;
                    Toast.makeText(this, "再按一次返回键退出游戏!", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * Pending APK URLs in arrival order; downloadingAPKURL holds the one being fetched and is ""
     * when the queue is idle.
     */
    private ArrayList<String> downloadList = new ArrayList<String>();
    private String downloadingAPKURL = "";
    /**
     * Counter that gives each download its own file name.
     */
    private int downloadNameFlag = 0;
    // Both are synchronized: the download thread calls processAPKDownload when it ends.
    public synchronized void apendAPKDownload(String apkurl) {
        // Skips duplicates: a URL that is already downloading or already queued is neither toasted
        // nor added again.
        if (!downloadingAPKURL.equals(apkurl) && downloadList.indexOf(apkurl) < 0) {
            showToast("已开始下载...");
            downloadList.add(apkurl);
            processAPKDownload();
        }
    }
    /**
     * Starts at most one download; if one is running this returns, and the finished or failed
     * callback calls it again to take the next URL, so the queue drains one by one.
     */
    public synchronized void processAPKDownload() {
        if (downloadList.size() > 0 && downloadingAPKURL == "") {
            //取出第一个url进行下载。
            downloadingAPKURL = downloadList.get(0);
            downloadList.remove(0);

            // The thread reads the downloadingAPKURL field when it runs, not a value captured at
            // this point.
            new Thread() {
                @Override
                public void run() {
                    // Names the files in order, e.g. the third download is saved as "ecbb3.apk".
                    downloadNameFlag++;
                    new FileUtils().downloadFile(downloadingAPKURL,
                            "ecbb" + downloadNameFlag+ ".apk",
                            new DownloadListener() {
                                @Override
                                public void onDownloading(long downloadedSize,
                                                          long fullSize) {
                                }

                                @Override
                                public void onFinished(File result,String filePath) {
                                    Log.e("@@", "downloading OK " + filePath);

                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setDataAndType(Uri.parse("file://" + filePath),
                                            "application/vnd.android.package-archive");
                                    startActivity(i);
                                    // The current URL is cleared before recursing so that
                                    // processAPKDownload sees the queue as idle and starts the
                                    // next one.
                                    downloadingAPKURL = "";
                                    processAPKDownload();
                                }

                                @Override
                                public void onFail(int errorCode) {
                                    // A failure also clears the current URL and moves on, so one
                                    // bad URL does not stall the queue.
                                    downloadingAPKURL = "";
                                    showToast("下载失败!");
                                    processAPKDownload();
                                }
                            });
                }
            }.start();
        }
    }

    /**
     * Asks for confirmation on the main thread only when the active network is mobile data; on
     * other networks, or with no active network, the course download is requested straight away.
     */
    public void downloadFile(final String courseName)
    {
        ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectMgr
                .getActiveNetworkInfo();
        if (mobNetInfo != null
                && mobNetInfo.getType() == ConnectivityManager.TYPE_MOBILE ) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(GameActivityBase.this)
                            .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    VideoManager.getInstance(GameActivityBase.this).queryDownload(courseName

                                            ,GameActivityBase.this);
                                }
                            }).setNegativeButton("取消", null)
                            .setTitle("下载确认")
                            .setMessage("您当前使用的是移动数据网络,要继续下载吗？").show();
                }
            });
        } else {
            VideoManager.getInstance(GameActivityBase.this).queryDownload(courseName

                    ,GameActivityBase.this);
        }
    }

    /**
     * Builds the payment dialog on the main thread; its style is resolved by name, tapping outside
     * closes it, and confirm opens AlipayActivity before dismissing.
     */
    public void alipay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int defStyleid = getResources().getIdentifier("dialog","style",getPackageName());
                final AlipayDialog dialog = new AlipayDialog(GameActivityBase.this, defStyleid);

                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                dialog.setClicklistener(new AlipayDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        AlipayActivity.startActivity(GameActivityBase.this);
                        dialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Registers four string commands that the game's scripts can call; each apply returns at once,
     * while screen changes are posted to the main thread.
     */
    public void registerJavaScriptCallBack()
    {
        FunctionFactory.registerFunction("Video",new Function<String,String>(){
            @Override
            public String apply(String o) {
                // The command is space-separated with the verb first, so an argument cannot itself
                // contain spaces.
                String[] params = o.split(" ");
                String result="";

                // Format: "open <list>" or "openAll <list>", where the list joins entries with "|"
                // and each entry splits on "&", e.g. "openAll open&c1|open_local&v2&clips/a.mp4".
                if("open".equals(params[0]) || "openAll".equals(params[0]))
                {
                    Log.e("@@@","params[1]="+params[1]);
                    final String[] infos = params[1].split("\\|");
                    // "open" plays the first built path alone; "openAll" passes the joined list to
                    // the multi-file player.
                    final String playMode = "open".equals(params[0])?"single":"multiple";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String allPaths = "";
                            for(int i = 0 ; i < infos.length ; i++) {
                                String path = "";
                                String [] params = infos[i].split("\\&");
                                // "open&name" maps a downloaded course to its full file path;
                                // "open_local&id&path" first copies the bundled asset mName/path
                                // to the SD card under id.
                                if("open".equals(params[0])){
                                    final String courseName = params[1];
                                    path = new FileUtils().makeFullFilePath(courseName);
                                } else if("open_local".equals(params[0])) {
                                    final String videoID = params[1];
                                    final String videopath = params[2];
                                    try {
                                        Log.e("@@@","copy assets to sdcard...");
                                        boolean bOk = Utils.copyAssetsFileToSDCard(mName+"/"+videopath
                                                ,videoID,GameActivityBase.this);
                                        if(bOk){
                                            path = new FileUtils().makeFullFilePath(videoID);
                                        }else{
                                            Log.e("@@@","local video missing!");
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // An entry that fails or has an unknown verb adds an empty path
                                // but keeps its "|" separator, e.g. three entries with a missing
                                // middle one give "p1||p3".
                                if(i == 0) {
                                    allPaths += path;
                                }
                                else
                                {
                                    allPaths += ("|" + path);
                                }
                            }

                            Log.e("@@@","allPaths="+allPaths);
                            if(playMode == "single") {
                                playVideo(allPaths);
                            }
                            else{
                                playAllVideo(allPaths);
                            }
                        }
                    });
                    // "success" is returned before playback starts, since all the work runs later
                    // on the main thread.
                    result = "success";
                }
                else if("open_local".equals(params[0]))
                {
                    final String videoID = params[1];
                    final String videopath = params[2];
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Log.e("@@@","Play local video:"+mName+"/"+videopath);
                            try {
                                Log.e("@@@","copy assets to sdcard...");
                                boolean bOk = Utils.copyAssetsFileToSDCard(mName+"/"+videopath
                                        ,videoID,GameActivityBase.this);
                                if(bOk){
                                    playVideo(new FileUtils().makeFullFilePath(videoID));
                                }else{
                                    Log.e("@@@","local video missing!");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    result = "success";
                }
                else if("info".equals(params[0])){
                        final String courseName = params[1];
                        DBRecord info = VideoManager.getInstance(GameActivityBase.this).queryInfo(courseName);
                    if(info != null) {
                        // 锁住数据，防止多个线程同时进入。
                        synchronized (info) {
                            switch (info.getStatus()) {
                                case 0:
                                    result = "miss";
                                    break;
                                case 1:
                                    result = "ok";
                                    break;
                                case 2:
                                    // Reports 90% of the stored progress, truncated, e.g. a
                                    // progress of 50 gives "download 45" and 100 gives "download
                                    // 90".
                                    result = "download " + (int)(info.downloadProgress*0.9);
                                    break;
                                case 3:
                                    result = "localok";
                                    break;
                                default:
                                    result = "unknow";
                                    break;

                            }
                        }
                    }else
                    {
                        result = "unknow";
                    }
                }else if("download".equals(params[0])){
                    final String courseName = params[1];
                    downloadFile(courseName);
                }else if("delete".equals(params[0])){
                    final String courseName = params[1];
                    // Returns "success" or "fail" from VideoManager's deletion result.
                    result = VideoManager.getInstance(GameActivityBase.this).queryDelete(courseName)?"success":"fail";
                }else {
                    result = "success";
                }

                return result;

            }
        });

        // Course commands; the first if-else chain opens screens, and the later chains are checked
        // separately, so their final else also overwrites result for verbs that were already
        // handled.
        FunctionFactory.registerFunction("Course",new Function<String,String>(){
            @Override
            public String apply(String o) {
                String result = "";
                final String[] params = o.split(" ");
                // Both "open" and "open2" use the course name as the name and as the search path.
                if("open".equals(params[0])){
                    final String courseName = params[1];
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startGame(courseName, courseName);
                        }
                    });

                    result = "success";
                }else if("open2".equals(params[0])){
                    final String courseName = params[1];
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startGame2(courseName, courseName);
                        }
                    });

                    result = "success";
                }
                else if("donwload_aibaobei".equals(params[0])) {
                    AppManager.getAppManager().currentActivity()
                            .runOnUiThread(new Runnable() {
                                public void run() {
                                    Intent i = getPackageManager()
                                            .getLaunchIntentForPackage("com.veltelix.client");
                                    if (i != null) {
                                        startActivity(i);
                                    } else {
                                        String url = "http://app.example/download.html";
                                        Uri uri = Uri.parse(url);
                                        Intent it = new Intent(Intent.ACTION_VIEW,uri);
                                        AppManager.getAppManager().currentActivity()
                                                .startActivity(it);
                                        Toast.makeText(GameActivityBase.this,
                                                "更多精彩，尽在《爱宝贝》..",
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                    sendUmengEvent("AIBAOBEI_DOWNLOAD");

                }
                // Format "openweb <url>": opens the URL in a viewer app from the current activity.
                if("openweb".equals(params[0])) {
                    final String url = params[1];
                    AppManager.getAppManager().currentActivity()
                            .runOnUiThread(new Runnable() {
                                public void run() {
                                    Uri uri = Uri.parse(url);
                                    Intent it = new Intent(Intent.ACTION_VIEW,uri);
                                    AppManager.getAppManager().currentActivity()
                                            .startActivity(it);
                                }
                            });
                }
                // Format "openapk <package> <apkUrl> <webUrl>": launches the package if it is
                // installed, else downloads apkUrl when it has at least 16 characters (asking
                // first on mobile data), else opens webUrl, so a short placeholder such as "x"
                // selects the web fallback.
                if("openapk".equals(params[0])) {
                    final String _packageName = params[1];
                    final String apkUrl = params[2];
                    final String altWebUrl = params[3];
                    AppManager.getAppManager().currentActivity()
                            .runOnUiThread(new Runnable() {
                                public void run() {
                                    Intent i = getPackageManager()
                                            .getLaunchIntentForPackage(_packageName);
                                    if (i != null) {
                                        startActivity(i);
                                    }
                                    else if(apkUrl.length() >= 16){
                                        ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                        NetworkInfo mobNetInfo = connectMgr
                                                .getActiveNetworkInfo();
                                        if (mobNetInfo != null
                                                && mobNetInfo.getType() == ConnectivityManager.TYPE_MOBILE ) {
                                            new AlertDialog.Builder(GameActivityBase.this)
                                                    .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // The queue is entered only after the user confirms;
                                                            // cancel simply closes the dialog.
                                                            apendAPKDownload(apkUrl);
                                                        }
                                                    }).setNegativeButton("取消", null)
                                                    .setTitle("下载确认")
                                                    .setMessage("您当前使用的是移动数据网络,要继续下载吗？").show();
                                        } else {
                                            apendAPKDownload(apkUrl);
                                        }
                                    } else {
                                        Uri uri = Uri.parse(altWebUrl);
                                        Intent it = new Intent(Intent.ACTION_VIEW,uri);
                                        AppManager.getAppManager().currentActivity()
                                                .startActivity(it);
                                        Toast.makeText(GameActivityBase.this,
                                                "去下载好玩的游戏咯...",
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }

                // Shows only the second word, e.g. "toast hello world" shows "hello", because the
                // command was split on spaces.
                if("toast".equals(params[0]))
                {
                    String text = params[1];
                    showToast(text);
                }
                // Returns "true" or "false" according to whether the package has a launch intent.
                if("isPackageInstalled".equals(params[0]))
                {
                    String _packageName = params[1];
                    Intent i = getPackageManager()
                            .getLaunchIntentForPackage(_packageName);
                    if (i != null) {
                        result = "true";
                    } else{
                        result = "false";
                    }
                }
                else if("getpackagename".equals(params[0])){
                    result = getApplicationContext().getPackageName();
                }else if("getSDPath".equals(params[0])){
                    // Adds a trailing slash so that callers can append a file name directly.
                    result = Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
                }
                else {
                    if("showADView".equals(params[0])) {
                        // Does nothing unless a show flag is given.
                        if(params.length > 1) {
                            final String isShow = params[1];
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // "1" or "true" in any case shows the banner, e.g. "showADView
                                    // TRUE 3" shows it at position "3", and without a third word
                                    // it goes to position "2"; any other flag hides it.
                                    if("1".equalsIgnoreCase(isShow) || "true".equalsIgnoreCase(isShow)){
                                        AdvManager.getInstance().showADView(GameActivityBase.this,adView,true);
                                        if(params.length > 2) {
                                            String position = params[2];
                                            AdvManager.getInstance().setPosition(adView, position);
                                        } else{
                                            AdvManager.getInstance().setPosition(adView, "2");
                                        }
                                    } else {
                                        AdvManager.getInstance().showADView(GameActivityBase.this,adView,false);
                                    }
                                }
                            });
                        }

                    }
                    if("UMstatistics".equals(params[0])) {
                        // Forwards the second word as an analytics event name.
                        UmengAnalyticsManager.getInstance().onEvent(GameActivityBase.this,params[1]);

                    }
                    // When the pay switch is off this always reports "yes"; otherwise it returns
                    // PayManager's stored status.
                    if("getPayState".equals(params[0])) {
                        if(SwitchManager.getInstance().isPay(GameActivityBase.this)) {
                            result =PayManager.getInstance().getPayStatus(GameActivityBase.this);
                        } else {
                            result = "yes";
                        }
                    }
                    else {
                        // 如果支付开关开，当前又没有支付的情况下，才启动支付。
                        if("callPayInterface".equals(params[0])
                                && SwitchManager.getInstance().isPay(GameActivityBase.this)
                                && PayManager.getInstance().getStatus(GameActivityBase.this)==false) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlipayActivity.startActivity(GameActivityBase.this);
                                }
                            });
                        }

                        // Opens the rating flow on the main thread.
                        if("enter_haoping".equals(params[0])) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    HaopingManager.getInstance().haoping(GameActivityBase.this);
                                }
                            });

                        }
                        // Every verb that reaches this else gets "success", including verbs
                        // already handled above such as "open", "openweb" and "toast".
                        result = "success";
                    }
                }

                return result;
            }
        });

        // Only the exact string "game_on_loaded" acts: it hides the loading overlay and returns
        // "success"; any other input returns the initial empty result.
        FunctionFactory.registerFunction("Application",new Function<String,String>(){
            @Override
            public String apply(String o) {
                 String result= "";

                if("game_on_loaded".equals(o))
                {

                    runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                showLoadingView(false);
                              }
                          });

                    result = "success";
                }
                 return result;
            }
        });

        // Only "open main" acts, by returning to the menu screen; every input returns "success".
        FunctionFactory.registerFunction("Activity",new Function<String,String>(){
            @Override
            public String apply(String o) {
                 String[] params = o.split(" ");
                if("open".equals(params[0])){
                    runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              if("main".equals(params[1]))
                              {
                                  startMenu();
                              }
                          }
                      });
                }
                
                return "success";
            }
        });
    }

}

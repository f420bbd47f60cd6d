/*
 * Plays one or more videos, given as a "|"-separated "path" extra, in the package's VideoView with
 * its own control bars and an ad view. onCreate builds the layout, reads the screen size, wires
 * the views (initView) and the buttons (initEvent), then loads the first entry and starts it.
 * getUri is where a video is chosen: it moves curPlayIndex with wrap-around, and the Onclick tags
 * and onCompletion call it with -1, 0 or 1. After OnPlay reports the video length, handler keeps
 * reposting message 1 to copy the position into the seek bar and time label until onDestroy
 * removes it. Tapping the control area shows the bars, and a Timer hides them through
 * hideBarsHandler three seconds later.
 */
package com.altebex.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.veltelix.util.AdvManager;
import org.veltelix.util.UmengAnalyticsManager;

/**
 * Registered in initView as the video view's completion and error listener.
 */
public class PlayVideoViewActivity extends Activity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
	private VideoView videoView;
	private int width;
	private int height;

	/**
	 * Set in onCreate by splitting the "path" extra on "|"; a value with no "|" gives a single
	 * entry.
	 */
	String[] paths;// 视频媒体文件
	/**
	 * getUri keeps this in the range 0 to paths.length - 1.
	 */
	private int curPlayIndex;// 当前播放媒体文件索引
	/**
	 * True when "playtype" is "single"; onCompletion then replays the same entry instead of moving
	 * to the next one.
	 */
	private boolean isSingle;

	private View playVideoBackGround;
	private ImageButton mediacontroller_back, mediacontroller_menu,
			mediacontroller_next, mediacontroller_play_pause,
			mediacontroller_previous;
	private TextView mediacontroller_file_name, mediacontroller_time_current,
			mediacontroller_time_total;

	private RelativeLayout layout_controol, layout_top;
	private LinearLayout layout_bottom;
	private SeekBar mediacontroller_seekbar;
	/**
	 * Playback position in milliseconds. The refresh handler writes it and getUri resets it to 0.
	 * It doubles as seek bar progress, because the bar's max is set to the video length.
	 */
	protected int currentPosition;

	public AdView adView;
	private RelativeLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the display awake for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		UmengAnalyticsManager.getInstance().play(this);

		// Resources are looked up by name at run time, here and below; getIdentifier returns 0 for
		// a missing name, so renaming a layout, id or drawable breaks these lookups.
		layout = (RelativeLayout) getLayoutInflater()
				.inflate(
						getResources().getIdentifier("videoplay_videoview",
								"layout", getPackageName()), null);
		setContentView(layout);

		// 创建界面上的广告视图 并加入到layout中
		adView = AdvManager.getInstance().createADView(this);
		AdvManager.getInstance().setPosition(adView, "1");
		layout.addView(adView);

		// 显示广告
		AdvManager.getInstance().showADView(this, adView, false);
		AdvManager.getInstance().showADView(this, adView, true);

		// Screen size must be read before initView, which sizes the video and its surface from
		// width and height.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;

		// initView must run before initEvent, because initEvent attaches listeners to the views
		// that initView finds.
		initView();
		initEvent();
		// The intent must carry both "path" and "playtype". The "|" is escaped because split takes
		// a regular expression, so "a.mp4|b.mp4" gives two entries.
		paths = getIntent().getStringExtra("path").split("\\|");
		curPlayIndex = 0;
		isSingle = getIntent().getStringExtra("playtype").equals("single");
		// With curPlayIndex at 0, getUri(0) picks the first entry and zeroes currentPosition.
		videoView.setVideoURI(getUri(0), "");
		start();
	}

	private void start()
	{
		// videoView is null after the back button or onBackPressed clears it.
		if (videoView != null)
		{
			videoView.start();
		}
	}

	private void initView()
	{
		videoView = (VideoView) findViewById(getResources().getIdentifier(
				"mVideoView", "id", getPackageName()));
		// Video and surface are both set to the full screen size taken in onCreate.
		videoView.setmVideoHeight(height);
		videoView.setmVideoWidth(width);
		videoView.setmSurfaceHeight(height);
		videoView.setmSurfaceWidth(width);
		videoView.setPlayMode(0);
		videoView.setOnControllerListener(new OnClickListener()
		{
			public void onClick(View v)
			{
			}
		});
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);

		videoView.requestFocus();
		// The seek bar max is set to the reported length, so progress values are positions in
		// milliseconds.
		videoView.setOnPlay(new OnPlay()
		{

			public void onComplent(int min, int max)
			{
				mediacontroller_seekbar.setMax(max);
				// Starts the refresh loop in handler, which then reposts itself.
				handler.sendEmptyMessage(FormatTimes.one);
				mediacontroller_time_current.setText(FormatTimes.toTime(min));
				mediacontroller_time_total.setText(FormatTimes.toTime(max));
				// Restores the saved position once the video reports its length; it is 0 on first
				// load and whenever getUri picks a video.
				videoView.seekTo(currentPosition);

			}
		});

		playVideoBackGround = findViewById(getResources()
				.getIdentifier("rl_playvideo", "id", getPackageName()));

		mediacontroller_back = (ImageButton) findViewById(getResources()
				.getIdentifier("mediacontroller_back", "id", getPackageName()));
		mediacontroller_menu = (ImageButton) findViewById(getResources()
				.getIdentifier("mediacontroller_menu", "id", getPackageName()));
		// Hidden because its tag-2 branch in Onclick does nothing.
		mediacontroller_menu.setVisibility(View.INVISIBLE);
		mediacontroller_file_name = (TextView) findViewById(getResources()
				.getIdentifier("mediacontroller_file_name", "id",
						getPackageName()));
		mediacontroller_time_current = (TextView) findViewById(getResources()
				.getIdentifier("mediacontroller_time_current", "id",
						getPackageName()));
		mediacontroller_time_total = (TextView) findViewById(getResources()
				.getIdentifier("mediacontroller_time_total", "id",
						getPackageName()));
		mediacontroller_previous = (ImageButton) findViewById(getResources()
				.getIdentifier("mediacontroller_previous", "id",
						getPackageName()));
		mediacontroller_play_pause = (ImageButton) findViewById(getResources()
				.getIdentifier("mediacontroller_play_pause", "id",
						getPackageName()));
		mediacontroller_next = (ImageButton) findViewById(getResources()
				.getIdentifier("mediacontroller_next", "id", getPackageName()));
		mediacontroller_seekbar = (SeekBar) findViewById(getResources()
				.getIdentifier("mediacontroller_seekbar", "id",
						getPackageName()));
		layout_controol = (RelativeLayout) findViewById(getResources()
				.getIdentifier("layout_controol", "id", getPackageName()));
		layout_top = (RelativeLayout) findViewById(getResources()
				.getIdentifier("layout_top", "id", getPackageName()));
		layout_bottom = (LinearLayout) findViewById(getResources()
				.getIdentifier("layout_bottom", "id", getPackageName()));
		// isVisible is still false here, since field initializers run before onCreate, so the bars
		// start hidden.
		if (isVisible)
		{
			layout_top.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.VISIBLE);
		}
		else
		{
			layout_top.setVisibility(View.INVISIBLE);
			layout_bottom.setVisibility(View.INVISIBLE);
		}

		mediacontroller_seekbar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
				{

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser)
					{
						// The refresh handler's own setProgress calls also arrive here with
						// fromUser false; seeking on them would fight normal playback.
						if (fromUser)
						{
							videoView.seekTo(progress);
						}
					}
				});
	}

	/**
	 * 获取视频文件路径
	 * 
	 * @param move
	 *            相对当前索引的偏移：1为下一个（自动播放） 0为当前选中的 -1为上一个，越界时循环
	 * @return 要播放的URI
	 */
	private Uri getUri(int move)
	{
		Uri uri;
		// Every video picked here, the same one replayed included, starts from its beginning.
		currentPosition = 0;
		if (isSingle)
		{
			// With three paths, +1 from index 2 wraps to 0 and -1 from index 0 wraps to 2; a move
			// of 0 reloads the current entry.
			curPlayIndex += move;
			if (curPlayIndex < 0)
			{
				curPlayIndex = paths.length - 1;
			}
			if (curPlayIndex >= paths.length)
			{
				curPlayIndex = 0;
			}
			uri = Uri.parse(paths[curPlayIndex]);
		}
		else
		{
			curPlayIndex += move;
			if (curPlayIndex < 0)
			{
				curPlayIndex = paths.length - 1;
			}
			if (curPlayIndex >= paths.length)
			{
				curPlayIndex = 0;
			}
			uri = Uri.parse(paths[curPlayIndex]);
		}
		return uri;
	}

	private void initEvent()
	{
		// Each tag selects a case in Onclick.onClick, so these numbers and the case labels must
		// stay in step.
		mediacontroller_back.setOnClickListener(new Onclick(1));
		mediacontroller_menu.setOnClickListener(new Onclick(2));
		mediacontroller_previous.setOnClickListener(new Onclick(3));
		mediacontroller_play_pause.setOnClickListener(new Onclick(4));
		mediacontroller_next.setOnClickListener(new Onclick(5));
		layout_controol.setOnClickListener(new Onclick(6));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so the first video gets a second start call.
		start();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Registered in onStart and unregistered in onStop, so each unregister matches an earlier
		// register; moving only one of these calls makes unregisterReceiver throw.
		IntentFilter mHomeKeyEventFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(mHomeKeyEventReceiver, mHomeKeyEventFilter);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(mHomeKeyEventReceiver);
	}
	
	/* 监听 Home 键
	 * */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		// The close-system-dialogs broadcast carries a "reason" extra, and "homekey" marks a Home
		// press.
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";// home key
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
			{
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if(TextUtils.equals(reason, SYSTEM_HOME_KEY))
				{
					// 按下Home键时不做处理
				}
			}
		}
	};
	/**
	 * Implemented in initView and passed to videoView.setOnPlay; there, max is used as the total
	 * length and min as the current position, both in milliseconds.
	 */
	public interface OnPlay
	{
		public void onComplent(int min, int max);
	}

	/**
	 * Whether the top and bottom bars are shown. initView reads it, and tag 6 and hideBarsHandler
	 * toggle it.
	 */
	private boolean isVisible = false;

	/**
	 * One listener class for all controls; the tag given in initEvent picks the action.
	 */
	public class Onclick implements OnClickListener
	{
		int tag = 0;

		public Onclick(int tag)
		{
			this.tag = tag;
		}

		public void onClick(View v)
		{
			switch (tag)
			{
			case 1:// 后退

				// Clearing videoView makes start() and the refresh handler skip it from here on.
				if (videoView != null && videoView.isPlaying())
				{
					videoView.stopPlayback();
					videoView = null;
				}
				PlayVideoViewActivity.this.finish();

				break;
			case 2:// 菜单

				break;
			case 3:// 上一个

				// getUri(-1) also zeroes currentPosition, so the previous video starts from its
				// beginning.
				videoView.setVideoURI(getUri(-1), "");
				start();
				break;
			case 4:// 暂停于播放
				// Decides from the player's own state rather than a stored flag.
				if (videoView.isPlaying())
				{
					mediacontroller_play_pause
							.setImageResource(getResources().getIdentifier(
									"mediacontroller_pause", "drawable",
									getPackageName()));
					videoView.pause();
				}
				else
				{
					mediacontroller_play_pause
							.setImageResource(getResources().getIdentifier(
									"mediacontroller_play", "drawable",
									getPackageName()));
					videoView.start();
				}
				break;
			case 5:// 下一个

				videoView.setVideoURI(getUri(1), "");
				videoView.start();
				break;
			case 6:// 菜单显示与隐藏

				// Hiding by tap cancels the pending timer so it cannot fire later against bars
				// that are already hidden.
				if (isVisible)
				{
					layout_top.setVisibility(View.INVISIBLE);
					layout_bottom.setVisibility(View.INVISIBLE);
					isVisible = false;
					if (timer != null){
						timer.cancel();
					}
				}
				else
				{
					layout_top.setVisibility(View.VISIBLE);
					layout_bottom.setVisibility(View.VISIBLE);
					isVisible = true;
					// A fresh Timer is needed each time, because a cancelled Timer accepts no new
					// tasks; true makes its thread a daemon.
					timer = new Timer(true);
					timer.schedule(new TimerTask()
					{
						@Override
						public void run()
						{
							Message message = new Message();
							message.what = FormatTimes.one;
							// TimerTask runs on the timer thread, so the views are hidden through
							// hideBarsHandler on the main thread.
							hideBarsHandler.sendMessage(message);
						}
					}, 3000);
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * The latest hide timer; null until the bars are first shown.
	 */
	public Timer timer;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		// Runs on the main thread. It reads the position, updates the bar and label, then reposts
		// message 1 with no delay, so it loops until onDestroy removes it.
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
					if (videoView != null){
						// If videoView has been cleared, the last stored position is shown again.
						currentPosition = videoView.getCurrentPosition();
					}
				mediacontroller_seekbar.setProgress(currentPosition);
				mediacontroller_time_current
						.setText(FormatTimes.toTime(currentPosition));
				handler.sendEmptyMessage(FormatTimes.one);
				break;
			default:
				break;
			}
		};
	};

	@SuppressLint("HandlerLeak")
	Handler hideBarsHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			layout_top.setVisibility(View.INVISIBLE);
			layout_bottom.setVisibility(View.INVISIBLE);
			isVisible = false;
			timer.cancel();
		}
	};

	public void onCompletion(MediaPlayer mp)
	{
		// Single mode replays the current entry; otherwise playback moves on and wraps from the
		// last entry to the first, so the list loops without end.
		if (isSingle)
		{
			videoView.setVideoURI(getUri(0), "");
		}
		else
		{
			videoView.setVideoURI(getUri(1), "");
		}
		start();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Ends the self-reposting refresh loop, which would otherwise outlive the activity.
		handler.removeMessages(FormatTimes.one);
	}

	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		// Stops playback and shows a generic error toast.
		videoView.stopPlayback();
		Toast.makeText(this, "未知错误", Toast.LENGTH_LONG).show();
		// Returning false lets MediaPlayer go on and also call onCompletion.
		return false;
	}

	@Override
	public void onBackPressed()
	{
		// Does the same as the back button, then finishes without calling the superclass.
		if (videoView != null && videoView.isPlaying())
		{
			videoView.stopPlayback();
			videoView = null;
		}
		finish();
	}
}

/*
 * Robolectric tests that start the player activity with two paths joined by '|' and the "multiple"
 * play type, then drive it through the shadow video view's listeners and through clicks on views
 * found by resource name. They check that preparing fills the seek bar and time labels, that only
 * user drags seek, and that taps toggle the control bars with a timed hide. They also check that
 * play/pause swaps state and icon, that next starts again at zero, that back stops and destroy
 * clears pending messages, and that the controls still work after an error.
 */
package com.altebex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoViewActivityTest
{
	private ActivityController<PlayVideoViewActivity> controller;
	private PlayVideoViewActivity activity;
	private VideoView videoView;
	/**
	 * Shadow of videoView, used to set the duration and to reach the listeners the activity
	 * registered.
	 */
	private ShadowVideoView video;

	@Before
	public void setUp()
	{
		Intent intent = new Intent().putExtra("path", "/sdcard/a.mp4|/sdcard/b.mp4")
				.putExtra("playtype", "multiple");
		// setup() takes the activity through creation to resumed and visible, so its views and
		// listeners exist before each test.
		controller = Robolectric.buildActivity(PlayVideoViewActivity.class, intent).setup();
		activity = controller.get();
		videoView = (VideoView) view("mVideoView");
		video = shadowOf(videoView);
	}

	/**
	 * A name with no matching id resolves to 0, and findViewById then returns null.
	 */
	private View view(String id)
	{
		return activity.findViewById(activity.getResources().getIdentifier(id, "id",
				activity.getPackageName()));
	}

	private int drawable(String name)
	{
		return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
	}

	@Test
	public void preparedSetsSeekBarAndTimesAndUserDragSeeks()
	{
		// 65000 ms is 65 s, which the total label shows as "01:05", while the starting position 0
		// shows as "00:00".
		video.setDuration(65000);
		// Calls the activity's prepared listener directly with a null MediaPlayer, so the listener
		// must not use its argument.
		video.getOnPreparedListener().onPrepared(null);
		SeekBar seekBar = (SeekBar) view("mediacontroller_seekbar");
		assertEquals(65000, seekBar.getMax());
		assertEquals("00:00", ((TextView) view("mediacontroller_time_current")).getText().toString());
		assertEquals("01:05", ((TextView) view("mediacontroller_time_total")).getText().toString());

		SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
		// With fromUser true the video seeks to 30000. The next call has fromUser false, so the
		// position stays at 30000.
		listener.onProgressChanged(seekBar, 30000, true);
		assertEquals(30000, videoView.getCurrentPosition());
		listener.onProgressChanged(seekBar, 1000, false);
		assertEquals(30000, videoView.getCurrentPosition());
	}

	@Test
	public void tapShowsBarsWhichHideAfterThreeSecondsOrOnSecondTap() throws Exception
	{
		View top = view("layout_top"), bottom = view("layout_bottom");
		assertEquals(View.INVISIBLE, top.getVisibility());
		view("layout_controol").performClick();
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(View.VISIBLE, bottom.getVisibility());
		// Polls up to 50 times at 100 ms, about 5 s of real time, and idles the main looper each
		// round so the delayed hide can run. The loop stops as soon as the top bar is hidden.
		for (int i = 0; i < 50 && top.getVisibility() == View.VISIBLE; i++)
		{
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.INVISIBLE, top.getVisibility());
		assertEquals(View.INVISIBLE, bottom.getVisibility());

		// Two taps in a row: the first shows the bars and the second hides them at once, without
		// waiting for the timer.
		view("layout_controol").performClick();
		view("layout_controol").performClick();
		assertEquals(View.INVISIBLE, top.getVisibility());
	}

	@Test
	public void playPauseSwapsIconAndState()
	{
		View button = view("mediacontroller_play_pause");
		// Playback is already running after setup, so the first click pauses it.
		assertTrue(videoView.isPlaying());
		button.performClick();
		assertFalse(videoView.isPlaying());
		// The icon is checked by resource id: mediacontroller_pause after pausing and
		// mediacontroller_play after resuming.
		assertEquals(drawable("mediacontroller_pause"),
				shadowOf(((android.widget.ImageButton) button).getDrawable()).getCreatedFromResId());
		button.performClick();
		assertTrue(videoView.isPlaying());
		assertEquals(drawable("mediacontroller_play"),
				shadowOf(((android.widget.ImageButton) button).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void nextAndReplayStartFromTheBeginning()
	{
		video.getOnPreparedListener().onPrepared(null);
		shadowOf((SeekBar) view("mediacontroller_seekbar")).getOnSeekBarChangeListener()
				.onProgressChanged(null, 30000, true);
		// runOneTask runs one queued main-looper task per round, at most 20 rounds, until the
		// activity's field leaves 0.
		for (int i = 0; i < 20 && activity.currentPosition == 0; i++) // the refresh loop reads the position
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(30000, activity.currentPosition);
		view("mediacontroller_next").performClick();
		// The next video is prepared through the same listener and must start at position 0, not
		// at the 30000 reached before.
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(0, videoView.getCurrentPosition());
	}

	@Test
	public void backStopsAndCloses()
	{
		video.getOnPreparedListener().onPrepared(null);
		// Preparing leaves a message with what FormatTimes.one queued on the activity's handler.
		assertTrue(activity.handler.hasMessages(FormatTimes.one));
		view("mediacontroller_back").performClick();
		assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
		assertTrue(activity.isFinishing());
		// finish alone does not run the rest of the lifecycle here, so pause, stop and destroy are
		// driven explicitly before checking that the handler is empty.
		controller.pause().stop().destroy();
		assertFalse(activity.handler.hasMessages(FormatTimes.one));
	}

	@Test
	public void errorShowsToastAndPlayerKeepsWorking()
	{
		// Error what 1 with extra 0 must produce exactly this toast text.
		video.getOnErrorListener().onError(null, 1, 0);
		assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
		// After the error and a completion, every control is clicked to show that none throws, and
		// back still closes the activity.
		video.getOnCompletionListener().onCompletion(null);
		view("mediacontroller_play_pause").performClick();
		view("mediacontroller_next").performClick();
		view("mediacontroller_previous").performClick();
		view("mediacontroller_back").performClick();
		assertTrue(activity.isFinishing());
	}
}

/*
 * Creates one shared instance lazily and forwards named events to the analytics agent, with play
 * as a shortcut that sends the fixed video-play event.
 */
package org.veltelix.util;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports the app's events to the analytics agent.
 */
public class UmengAnalyticsManager {
	
	private static final String EVENT_VIDEO_PLAY = "VIDEO_PLAY";
	
	private static UmengAnalyticsManager analyticsManager;
	
	private UmengAnalyticsManager(){
	}
	
	public static UmengAnalyticsManager getInstance(){
		if(analyticsManager == null){
			synchronized (UmengAnalyticsManager.class) {
				if(analyticsManager == null){
					analyticsManager = new UmengAnalyticsManager();
				}
			}
		}
		return analyticsManager;
	}
	
	public void onEvent(Context context, String event) {
		// Passes the name through unchanged, so each distinct string becomes its own event in the
		// agent.
		MobclickAgent.onEvent(context, event);
	}
	
	/**
	 * Counts one video play.
	 */
	public void play(Activity activity) {
		onEvent(activity, EVENT_VIDEO_PLAY);
	}
}

/*
 * Creates one shared instance lazily. On request it opens the market's details page for this app's
 * package, and shows a short toast instead when no app can handle the market link.
 */
package org.veltelix.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens the app's page in the market app, where the user can rate it.
 */
public class HaopingManager {
	
	private static HaopingManager haopingManager;
	
	private HaopingManager(){
	}
	
	public static HaopingManager getInstance(){
		if(haopingManager == null){
			synchronized (HaopingManager.class) {
				if(haopingManager == null){
					haopingManager = new HaopingManager();
				}
			}
		}
		return haopingManager;
	}
	
	public void haoping(Activity activity) {
		Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// NEW_TASK lets the market page open in a task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有找到应用市场", Toast.LENGTH_SHORT).show();
		}
	}
}

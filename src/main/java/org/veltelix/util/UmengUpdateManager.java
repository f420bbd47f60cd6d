/*
 * Lazily creates one shared instance whose update method asks the Umeng update agent to check for
 * a new app version, allowing the check on any network type.
 */
package org.veltelix.util;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;

public class UmengUpdateManager {
	
	private static UmengUpdateManager updateManager;
	
	private UmengUpdateManager(){
	}
	
	public static UmengUpdateManager getInstance(){
		if(updateManager == null){
			synchronized (UmengUpdateManager.class) {
				if(updateManager == null){
					updateManager = new UmengUpdateManager();
				}
			}
		}
		return updateManager;
	}
	
	public void update(Context context) {
		// Set before calling update so that this check is not limited to Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(context);
	}
	
	
}

package org.veltelix.util;

import android.content.Context;

import com.umeng.onlineconfig.OnlineConfigAgent;

/**
 * Reads the switches that the online parameters set.
 */
public class SwitchManager {
	
	/** Online parameter of the pay switch: "0" turns it off. */
	private static final String KEY_PAY = "pay_switch";
	
	private static SwitchManager switchManager;
	
	private SwitchManager(){
	}
	
	public static SwitchManager getInstance(){
		if(switchManager == null){
			synchronized (SwitchManager.class) {
				if(switchManager == null){
					switchManager = new SwitchManager();
				}
			}
		}
		return switchManager;
	}
	
	/**
	 * Whether the purchase check is in force; it stays on unless the online parameter is "0",
	 * also when the parameter has no value.
	 */
	public boolean isPay(Context context) {
		// The value is fetched on every call; nothing is cached in this class.
		String value = OnlineConfigAgent.getInstance().getConfigParams(context, KEY_PAY);
		return !"0".equals(value);
	}
}

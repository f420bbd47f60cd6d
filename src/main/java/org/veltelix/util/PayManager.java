package org.veltelix.util;

import android.content.Context;

/**
 * Keeps whether the app has been paid for, as "yes" or "no" in the preferences.
 */
public class PayManager {
	
	private static final String KEY_PAY_STATUS = "pay_status";
	
	private static PayManager payManager;
	
	private PayManager(){
	}
	
	public static PayManager getInstance(){
		if(payManager == null){
			synchronized (PayManager.class) {
				if(payManager == null){
					payManager = new PayManager();
				}
			}
		}
		return payManager;
	}
	
	/**
	 * "yes" once paid, else "no" (the preferences' default).
	 */
	public String getPayStatus(Context context) {
		return Utils.SharedPreferencesRead(context, KEY_PAY_STATUS);
	}
	
	public boolean getStatus(Context context) {
		// Any value other than "yes", including null, counts as unpaid.
		return "yes".equals(getPayStatus(context));
	}
	
	public void setPayStatus(Context context, String status) {
		// The status is stored as given. AlipayActivity writes "yes" after a successful payment.
		Utils.SharedPreferencesWrite(context, KEY_PAY_STATUS, status);
	}
}

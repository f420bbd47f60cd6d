/*
 * Reads this app's own version name from the package manager.
 */
package com.landatro.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public class PackageUtil {

	/**
	 * 取得本应用的版本名(AndroidManifest.xml里的versionName)
	 * 
	 * @param context
	 * @return 版本名, 取不到时返回null
	 */
	public static String getPackageVersionName(Context context) {
		try {
			// Flags 0 requests the basic PackageInfo only; just versionName is read from it.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}

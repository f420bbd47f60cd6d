/*
 * Static helpers for the space figures of the external storage root and for the app's own image
 * directory on external storage.
 */
package com.landatro.android.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储目录和空间
 */
public class AndroidUtil {

	/**
	 * SD卡(外部存储)的空间信息
	 */
	public static StatFs getExternalStorageStatFs() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath());
	}

	/**
	 * 应用在外部存储上的图片目录, 不存在时创建
	 */
	public static File getApplicationImageDir(Context context) {
		// Returns null when shared storage is unavailable.
		return context.getExternalFilesDir("images");
	}
}

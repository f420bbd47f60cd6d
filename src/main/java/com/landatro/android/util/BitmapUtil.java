/*
 * Decodes image files into reduced-size bitmaps in two passes: bounds first, then pixels.
 */
package com.landatro.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片处理
 */
public class BitmapUtil {

	/**
	 * 缩略图的最大边长(像素)
	 */
	public final static int THUMBNAIL_SIZE = 480;

	/**
	 * 读出图片文件的缩略图: 按2的倍数缩小, 直到长边不超过THUMBNAIL_SIZE
	 * 
	 * @param imgPath 图片文件路径
	 * @return 缩略图, 文件不是图片或不存在时返回null
	 */
	public static Bitmap getThumbnails(String imgPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}

		int sampleSize = 1;
		// Integer division: a 2000 by 1500 image gives 2000, 1000, 500, then 250 at sampleSize 8,
		// while 1920 stops at 4 since 480 is not above the limit.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > THUMBNAIL_SIZE) {
			sampleSize *= 2;
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(imgPath, options);
	}
}

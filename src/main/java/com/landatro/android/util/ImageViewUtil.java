package com.landatro.android.util;

import android.app.Activity;
import android.view.View;

/**
 * 图片控件查找
 */
public class ImageViewUtil {

	/**
	 * 在容器里按id查找控件
	 * 
	 * @param container Activity或View
	 * @param id 控件id
	 * @return 控件, 容器不是Activity或View或找不到时返回null
	 */
	public static View findViewById(Object container, int id) {
		// Activity and View share no findViewById type, so the container is checked and cast by
		// its kind.
		if (container instanceof Activity) {
			return ((Activity) container).findViewById(id);
		} else if (container instanceof View) {
			return ((View) container).findViewById(id);
		}
		return null;
	}
}

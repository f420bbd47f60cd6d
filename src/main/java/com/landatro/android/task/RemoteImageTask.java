/*
 * Downloads one image on a background thread into a named file in the app's image directory,
 * decodes it, and sets it on the ImageView on the UI thread. setSaveName must come before
 * download, since doInBackground builds the target file from it.
 */
package com.landatro.android.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.landatro.android.util.AndroidUtil;
import com.landatro.javase.http.HttpClient;
import com.landatro.javase.http.HttpException;

import java.io.File;

/**
 * 在后台下载远程图片, 存到应用图片目录, 再显示到ImageView上.
 */
public class RemoteImageTask extends AsyncTask<String, Void, Bitmap> {

	private final static String TAG = "RemoteImageTask";

	private HttpClient httpClient;
	private ImageView imageView;
	private String saveName;

	public RemoteImageTask(HttpClient httpClient, ImageView imageView) {
		this.httpClient = httpClient;
		this.imageView = imageView;
	}

	/**
	 * 保存到图片目录里的文件名
	 */
	public void setSaveName(String saveName) {
		this.saveName = saveName;
	}

	/**
	 * 开始下载并显示
	 */
	public void download(String url) {
		execute(url);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		String url = params[0];
		File file = new File(AndroidUtil.getApplicationImageDir(imageView.getContext()), saveName);
		try {
			if (!httpClient.saveStream(url, file)) {
				// Remove the file on a false result or an HttpException, so no broken image is
				// left behind.
				file.delete();
				return null;
			}
		} catch (HttpException e) {
			Log.e(TAG, "download " + url, e);
			file.delete();
			return null;
		}
		// Returns null if the saved bytes are not a decodable image; onPostExecute then leaves the
		// view unchanged.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}

package org.veltelix.util;

import android.os.Environment;

import com.landatro.javase.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Files in the app's folder on external storage, and downloads into it.
 */
public class FileUtils {

	private static final String APP_DIR = "veltelix";

	private String SDPATH;

	public FileUtils() {
		// The storage path is read once, when the instance is built.
		SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + APP_DIR + File.separator;
	}

	public String makeFullFilePath(String fileName) {
		return SDPATH + fileName;
	}

	/**
	 * Creates the file (and the app's folder) if missing.
	 */
	public File createSDFile(String fileName) throws IOException {
		File file = new File(makeFullFilePath(fileName));
		// The parent is always the app's folder, or a folder under it, so it is never null. An
		// existing file is kept here, and the download then overwrites it.
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	/**
	 * Downloads the URL to the file with this name, telling the percent done; with unzip the
	 * download is unpacked into a folder of that name instead.
	 *
	 * @return 0 on success, -1 for a network error, -2 when unzipping fails, -3 for an IO error
	 */
	public int downloadRemoteFileToSD(String urlStr, String fileName, final FileDownloadInterface progress, boolean unzip) {
		File file;
		try {
			// With unzip, the download goes to name.zip and is unpacked into the folder name.
			file = createSDFile(unzip ? fileName + ".zip" : fileName);
		} catch (IOException e) {
			e.printStackTrace();
			return -3;
		}
		int result = download(urlStr, file, new DownloadListener() {
			// Starts at -1 so that the first call, at 0 bytes, is always reported.
			long percent = -1;

			public void onDownloading(long downloadedSize, long fullSize) {
				// With an unknown length (-1) or zero, no progress is reported, and no division by
				// zero can happen. For example, 1000 bytes of 2000 is 50.
				if (progress != null && fullSize > 0 && downloadedSize * 100 / fullSize != percent) {
					percent = downloadedSize * 100 / fullSize;
					progress.downloadProgressChange(percent);
				}
			}

			public void onFinished(File result, String filePath) {
			}

			public void onFail(int errorCode) {
			}
		});
		if (result == 0 && unzip) {
			try {
				unZip(file, new File(makeFullFilePath(fileName)));
			} catch (IOException e) {
				e.printStackTrace();
				result = -2;
			}
			// The zip is deleted whether unpacking worked or not. After a failed download it is
			// kept, and after a failed unpack the folder may be partly filled.
			file.delete();
		}
		return result;
	}

	/**
	 * Downloads the URL to the file with this name, telling the listener how it goes.
	 */
	public void downloadFile(String urlStr, String fileName, DownloadListener listener) {
		File file;
		int result;
		try {
			file = createSDFile(fileName);
			result = download(urlStr, file, listener);
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
			result = -3;
		}
		// The listener gets exactly one call: onFinished or onFail.
		if (result == 0)
			listener.onFinished(file, file.getAbsolutePath());
		else
			listener.onFail(result);
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static void RecursionDeleteFile(File file) {
		// listFiles gives null for a plain file or an unreadable folder, which is then just
		// deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File f : children)
				RecursionDeleteFile(f);
		}
		// The delete result is ignored, so a file that cannot be deleted is left in place
		// silently.
		file.delete();
	}

	/**
	 * @return 0 on success, -1 when the server or the stream fails, -3 when the file fails
	 */
	private int download(String urlStr, File file, DownloadListener listener) {
		HttpURLConnection conn = null;
		InputStream input = null;
		OutputStream output = null;
		// error records which side an IOException comes from: -1 while talking to the server or
		// reading, -3 while writing the file.
		int error = -1;
		try {
			conn = (HttpURLConnection) new URL(urlStr).openConnection();
			// Any status other than 200 returns -1. The finally block still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return -1;
			long fullSize = conn.getContentLengthLong();
			input = conn.getInputStream();
			error = -3;
			output = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long downloadedSize = 0;
			int len;
			// Reported once at 0 bytes, before the first read.
			listener.onDownloading(0, fullSize);
			while (true) {
				error = -1;
				len = input.read(buffer);
				if (len == -1)
					break;
				error = -3;
				output.write(buffer, 0, len);
				downloadedSize += len;
				listener.onDownloading(downloadedSize, fullSize);
			}
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return error;
		} finally {
			StreamUtil.close(input, output);
			if (conn != null)
				conn.disconnect();
		}
	}

	private void unZip(File zipFile, File dir) throws IOException {
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File f = new File(dir, entry.getName());
				// An entry that resolves outside dir, e.g. "../x", is rejected. The trailing
				// separator stops a sibling folder such as "dirX" from passing the prefix test.
				if (!f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
					throw new IOException("bad zip entry " + entry.getName());
				if (entry.isDirectory()) {
					f.mkdirs();
					continue;
				}
				// Parent folders are made here because a file entry may come before, or without,
				// its folder entry.
				f.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(f);
				try {
					int len;
					while ((len = zis.read(buffer)) != -1)
						out.write(buffer, 0, len);
				} finally {
					// Each file is closed before the next entry is read.
					out.close();
				}
			}
		} finally {
			zis.close();
		}
	}
}

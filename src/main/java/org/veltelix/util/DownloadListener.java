package org.veltelix.util;

import java.io.File;

/**
 * Told how a file download goes: bytes done of the full size, the saved file, or the error code.
 */
public interface DownloadListener {

	/**
	 * fullSize is -1 when the server sends no length. The first call always reports 0 bytes.
	 */
	void onDownloading(long downloadedSize, long fullSize);

	void onFinished(File result, String filePath);

	void onFail(int errorCode);
}

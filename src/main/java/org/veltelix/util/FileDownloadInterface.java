package org.veltelix.util;

/**
 * Told the percent done, 0 to 100, while a file downloads.
 */
public interface FileDownloadInterface {

	/**
	 * Called only when the whole percent changes, not for every block read.
	 */
	void downloadProgressChange(long progress);
}

package org.veltelix.util;

/**
 * One course row of the database: name, status (0 = not downloaded, 1 = downloaded,
 * 2 = downloading), the path of the downloaded file, the path on the server and the course id.
 */
public class DBRecord {

	/**
	 * name is the row's key in DBManager.update, which is why it has no setter.
	 */
	private String name;
	private int status;
	private String zipPath;
	private String path;
	private String courseID;

	/**
	 * The status to restore when a download fails; kept in memory only.
	 */
	public int previousStatus = 0;

	/**
	 * Download percent, 0 to 100; kept in memory only.
	 */
	public long downloadProgress = 0;

	public DBRecord(String name, int status, String zipPath, String path, String courseID) {
		this.name = name;
		this.status = status;
		this.zipPath = zipPath;
		this.path = path;
		this.courseID = courseID;
	}

	public String getName() {
		return name;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * setStatus and setZipPath change this object only, until DBManager.update writes them.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public String getZipPath() {
		return zipPath;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

	public String getPath() {
		return path;
	}

	public String getCourseID() {
		return courseID;
	}
}

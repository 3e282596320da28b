package com.tormerel.adapters.rows;

/**
 * One video of a list: the duration is in milliseconds as text, the size is shown as given and
 * the time is in milliseconds since the epoch.
 */
public class RowVideo {
	public String fileId;
	public String fileName;
	public String fileDuration;
	public String fileSize;
	public long fileTime;

	/**
	 * Values are stored as given, without checks. Duration and size stay text, so they must be
	 * parsed before they can be sorted as numbers.
	 */
	public RowVideo(String fileId, String fileName, String fileDuration, String fileSize, long fileTime) {
		this.fileId = fileId;
		this.fileName = fileName;
		this.fileDuration = fileDuration;
		this.fileSize = fileSize;
		this.fileTime = fileTime;
	}

	public String getFileId() {
		return fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileDuration() {
		return fileDuration;
	}

	public String getFileSize() {
		return fileSize;
	}

	public long getFileTime() {
		return fileTime;
	}
}

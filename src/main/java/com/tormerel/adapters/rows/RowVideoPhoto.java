/*
 * Pairs a media file with a duration value as a plain mutable holder; the public fields and the
 * accessors read and write the same references.
 */
package com.tormerel.adapters.rows;

import java.io.File;

public class RowVideoPhoto {
	public File file;
	public long fileDuration;
	
	public RowVideoPhoto(File file, long fileDuration) {
		this.file = file;
		this.fileDuration = fileDuration;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public long getFileDuration() {
		return fileDuration;
	}

	public void setFileDuration(long fileDuration) {
		this.fileDuration = fileDuration;
	}
}

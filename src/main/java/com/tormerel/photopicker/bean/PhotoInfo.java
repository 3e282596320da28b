package com.tormerel.photopicker.bean;

import java.io.File;
import java.io.Serializable;

/**
 * One photo of the media store: its id there, its file and whether it is chosen in the grid.
 */
public class PhotoInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int imageId;
	private String photoPath;
	/**
	 * Starts unchosen. Only setChoose changes it, and the flag goes along when the object is
	 * serialized.
	 */
	private boolean choose = false;

	public PhotoInfo(int imageId, String photoPath) {
		this.imageId = imageId;
		this.photoPath = photoPath;
	}

	public int getImageId() {
		return imageId;
	}

	// The photo as a uri, which the image loader reads.
	public String getFilePath() {
		return "file://" + photoPath;
	}

	// The photo's absolute path, whose EXIF data gives its rotation.
	public String getAbsolutePath() {
		return new File(photoPath).getAbsolutePath();
	}

	// The photo's file: the one that is checked, shared, opened and handed back.
	public String getPhotoPath() {
		return photoPath;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}

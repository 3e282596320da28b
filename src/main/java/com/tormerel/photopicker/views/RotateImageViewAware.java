/*
 * Wraps an ImageView for the image loader. As each loaded bitmap arrives, it reads the EXIF
 * orientation of the photo file at absolutePath and turns the bitmap before it is set.
 */
package com.tormerel.photopicker.views;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.IOException;

/**
 * Shows a loaded photo turned upright by the orientation its EXIF data gives.
 */
public class RotateImageViewAware extends ImageViewAware {
	private String absolutePath;

	public RotateImageViewAware(ImageView imageView, String absolutePath) {
		super(imageView);
		this.absolutePath = absolutePath;
	}

	@Override
	public boolean setImageBitmap(Bitmap bitmap) {
		int degrees = 0;
		try {
			// Only the three plain turns are handled; mirrored orientations and a file that cannot
			// be read leave degrees at 0 and the bitmap as loaded.
			switch (new ExifInterface(absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (degrees != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			// A turn of 90 or 270 swaps the sides, e.g. 400 by 300 becomes 300 by 400; the last
			// argument filters the result.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return super.setImageBitmap(bitmap);
	}
}

package com.tormerel.photopicker.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashMap;

/**
 * The media store's thumbnails by image id, read by FragmentFolder each time it loads the folders.
 */
public class ThumbnailUtils {
	/**
	 * Maps media store image ids to thumbnail file paths. It is static, so each load replaces the
	 * data for every caller.
	 */
	private static HashMap<Integer, String> hash = new HashMap<Integer, String>();

	public static void loadThumbnails(Context context) {
		// Cleared first, so removed thumbnails drop out. If the query returns no cursor, the map
		// stays empty.
		hash.clear();
		String[] projection = { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
		// A media store that keeps no thumbnails answers with no cursor.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			hash.put(cursor.getInt(0), cursor.getString(1));
		}
		cursor.close();
	}

	// The uri to show for a photo: its thumbnail where the media store has one, else the photo's own.
	public static String getThumbnailUri(int imageId, String filePath) {
		String thumbnail = hash.get(imageId);
		// Thumbnail paths are bare, so the scheme is added here, while filePath already carries
		// it.
		return thumbnail == null ? filePath : "file://" + thumbnail;
	}
}

/*
 * The device's part, for the start and the tests: a mounted external storage, the media store
 * stand-in with the tracks and images entered into it, the media player and retriever knowing
 * each track, and the user answering a permission request. A track's embedded picture shows
 * where the run has @Config(shadows = ShadowEmbeddedPicture.class).
 */
package com.bellatia.musicplayer.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Arrays;

public class Device {
	public final MediaStoreProvider mediaStore = MediaStoreProvider.register();

	public Device() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Enters a track; one whose file is gone is listed but cannot be played. An image beside it
	 * with the same base name (.png or .jpg) becomes its embedded picture.
	 */
	public void addTrack(String path, String title, String artist, String album, String genre, int duration) throws IOException {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.DATA, path);
		values.put(MediaStore.Audio.Media.DISPLAY_NAME, new File(path).getName());
		values.put(MediaStore.Audio.Media.TITLE, title);
		values.put(MediaStore.Audio.Media.ARTIST, artist);
		values.put(MediaStore.Audio.Media.ALBUM, album);
		values.put(MediaStore.Audio.Media.GENRE, genre);
		values.put(MediaStore.Audio.Media.DURATION, duration);
		values.put(MediaStore.Audio.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(path));
		mediaStore.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		if (new File(path).isFile()) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
		} else {
			// As on a device, a track whose file is gone fails to load.
			ShadowMediaPlayer.addException(DataSource.toDataSource(path), new FileNotFoundException(path));
		}
		String base = path.substring(0, path.lastIndexOf('.'));
		for (String extension : new String[] { ".png", ".jpg" }) {
			File picture = new File(base + extension);
			if (picture.isFile()) {
				ShadowEmbeddedPicture.addEmbeddedPicture(path, Files.readAllBytes(picture.toPath()));
			}
		}
	}

	// Enters an image of the folder it lies in.
	public void addImage(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getPath());
		values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
		// Here the bucket id is the folder's path; the real media store keeps a number computed
		// from the path.
		values.put(MediaStore.Images.Media.BUCKET_ID, file.getParent());
		values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
		values.put(MediaStore.Images.Media.ORIENTATION, 0);
		mediaStore.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	// Answers the activity's last permission request as a user tapping Allow or Deny would.
	public static void answerPermissions(Activity activity, boolean allow) {
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		int[] results = new int[request.requestedPermissions.length];
		Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
		if (allow) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
		}
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
	}
}

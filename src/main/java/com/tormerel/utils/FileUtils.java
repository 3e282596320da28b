package com.tormerel.utils;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.tormerel.controller.ToastController;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {
	/**
	 * The root of external storage; the library's folders are named relative to it.
	 */
	public static String folderSystem = Environment.getExternalStorageDirectory().getPath();

	private static final String[] units = { "B", "KB", "MB", "GB", "TB" };

	// A readable size with one unit, e.g. 1536 bytes gives "1.5 KB".
	public static String getFileSize(File file) {
		double size = file.length();
		int unit = 0;
		// The units stop at TB, so larger sizes show as thousands of TB.
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		// Shows at most one decimal with no trailing zero, so 1024 gives "1 KB". The separator
		// follows the default locale, so "1.5" may show as "1,5".
		return new DecimalFormat("#.#").format(size) + " " + units[unit];
	}

	// True when external storage is mounted and the folder under folderSystem exists or was made.
	public static boolean isSDCardOK(String folder) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		File dir = new File(folderSystem + "/" + folder);
		// mkdirs also creates missing parents. It fails when a file of that name is already in the
		// way.
		return dir.isDirectory() || dir.mkdirs();
	}

	// A file that cannot be deleted is reported with a toast.
	public static void deleteFile(Activity activity, File file) {
		if (!file.delete()) {
			ToastController.toastErrorGeneral(activity);
		}
	}

	// Asks the media scanner to add the new file to the media store.
	public static void scanAddedFile(Activity activity, String path) {
		// Null MIME types let the scanner infer the type from the file extension, and no
		// completion callback is asked for.
		MediaScannerConnection.scanFile(activity, new String[] { path }, null, null);
	}

	// Scanning a path that no longer exists makes the media store drop its entry.
	public static void scanDeletedFile(Activity activity, String path) {
		scanAddedFile(activity, path);
	}
}

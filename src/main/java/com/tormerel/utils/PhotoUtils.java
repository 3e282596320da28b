package com.tormerel.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.tormerel.R;
import com.tormerel.controller.ToastController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PhotoUtils {
	@SuppressLint("SimpleDateFormat")
	public static String getPathPhotoSave(Activity act, String file, String fileName, Bitmap photoBitmap) {
		String newPhotoPath = null;
		if (FileUtils.isSDCardOK(file)) {
			File fileNew = new File(FileUtils.folderSystem + "/" + file + "/" + fileName);
			FileOutputStream fos;
			// An existing name gets a yyyyMMddHHmmss prefix, e.g. 20240101120000_photo.jpg; two
			// saves within one second can still collide.
			if (fileNew.exists()) {
				// Avoid overwriting an existing file by prefixing a timestamp
				Calendar currentDate = Calendar.getInstance();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
				String dateNow = formatter.format(currentDate.getTime());
				fileNew = new File(FileUtils.folderSystem + "/" + file + "/" + dateNow + "_"
						+ fileName);
			}
			try {
				fos = new FileOutputStream(fileNew);
				photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
				newPhotoPath = "" + fileNew;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			ToastController.toastSDCardNotOK(act);
		}

		return newPhotoPath;
	}
	
	/**
	 * Re-encodes the image at filePath into a new timestamped JPEG and returns its path, or null
	 * when the image cannot be decoded or written.
	 */
	public static String movePhoto(Activity act, String file, String filePath) {

		File fileNew = new File(FileUtils.folderSystem + "/" + file + "/img_"+System.currentTimeMillis()+".jpg");
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(fileNew);
			Bitmap originBitmap;

				// decodeFile returns null for an unreadable file, which leaves no empty copy.
				originBitmap = BitmapFactory.decodeFile(filePath);
			if (originBitmap == null) {
				fos.close();
				fileNew.delete();
				return null;
			}
			originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return "" + fileNew;
	}
	
	/**
	 * 
	 * @param act: Activity context
	 * @param folderName: folder name under FileUtils.folderSystem
	 * @param finalBitmap
	 * @return: Path of image saved.
	 */
	public static String getPathBitmapProcessed(final Activity act, String folderName, Bitmap finalBitmap) {
		String path = null;
		// The folder name is passed to isSDCardOK before writing; on failure a toast is shown and
		// null returned. Callers save off the UI thread, so the toast is shown on it.
		if (FileUtils.isSDCardOK(folderName)) {
			File fileNew = new File(FileUtils.folderSystem + "/" + folderName + "/img_"
							+ System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream fos = new FileOutputStream(fileNew);
				finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
				path = "" + fileNew;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		} else {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastController.toastLong(act, act.getString(R.string.errorSDCard));
				}
			});
		}

		return path;
	}
	
	/**
	 * This will save jpg with the input file name without extension from user, eg. photo1, photo2, photo2.
	 * @param act: Activity context
	 * @param folderName: folder name under FileUtils.folderSystem
	 * @param finalBitmap
	 * @return: Path of image saved.
	 */
	public static String getPathBitmapProcessed(Activity act, String folderName, String inputFileName, Bitmap finalBitmap) {
		String path = null;
		if (FileUtils.isSDCardOK(folderName)) {
			File fileNew = new File(FileUtils.folderSystem + "/" + folderName + "/" + inputFileName + ".jpg");
			try {
				FileOutputStream fos = new FileOutputStream(fileNew);
				finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
				path = "" + fileNew;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		} else {
			ToastController.toastLong(act, act.getString(R.string.errorSDCard));
		}

		return path;
	}
	
	/**
	 * @param act: Activity context
	 * @param folderParent: parent folder name under FileUtils.folderSystem
	 * @param subFolderName: sub folder name under folderParent
	 * @param finalBitmap
	 * @return: Path of image saved.
	 */
	public static String getPathBitmapProcessedForSmartCamera(Activity act, String folderParent, String subFolderName, Bitmap finalBitmap) {
		String path = null;
		// The check takes the combined parent/sub path; the file is saved at quality 80 with a
		// Photo_ millisecond-timestamp name.
		if (FileUtils.isSDCardOK(folderParent + "/" + subFolderName)) {
			File fileNew = new File(FileUtils.folderSystem + "/" + folderParent + "/" + subFolderName + "/Photo_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream fos = new FileOutputStream(fileNew);
				finalBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				fos.close();
				path = "" + fileNew;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		} else {
			ToastController.toastLong(act, act.getString(R.string.errorSDCard));
		}

		return path;
	}
	
	/**
	 * Resolve the real file path of a content URI
	 * @param context
	 * @param contentUri
	 * @return 
	 */
    public static String getRealPhotoPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        System.out.println("idx = " + idx);
        if(idx == -1) return new String("null");
        return cursor.getString(idx);
    }
}

/*
 * An example of a library call that the player does not make: DialogPhotoLibrary opened on a
 * folder of images under external storage, printing what its grid lists.
 *
 *   mvn -q test -Dtest=Example
 */
package com.bellatia.musicplayer.device;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.tormerel.R;
import com.tormerel.adapters.rows.RowPhoto;
import com.tormerel.dialogs.DialogPhotoLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void photoLibrary() throws Exception {
		new Device();
		File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Holiday");
		folder.mkdirs();
		for (String name : new String[] { "beach.jpg", "hills.png", "notes.txt" }) {
			try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}

		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		DialogPhotoLibrary dialog = new DialogPhotoLibrary("Pictures/Holiday");
		dialog.show(activity.getSupportFragmentManager(), "library");
		shadowOf(Looper.getMainLooper()).idle();

		GridView gv = (GridView) dialog.getDialog().findViewById(R.id.gv);
		System.out.println("DialogPhotoLibrary lists " + gv.getCount() + " photos of " + folder + ":");
		for (int i = 0; i < gv.getCount(); i++) {
			System.out.println("  " + ((RowPhoto) gv.getAdapter().getItem(i)).getPath());
		}
	}
}

/*
 * Tests a dialog that lists the images of one folder under Robolectric's external storage in a
 * grid, and the slide browser and photo browser dialogs opened from it. setUp fills the folder
 * with three image files, one text file and one directory, shows the library dialog and keeps its
 * grid, and listed() reads back the path of each cell in grid order. Each test then acts on that
 * grid, on the sheet, on the menu or on a browser dialog, and checks both the files left on disk
 * and the cells left in the grid.
 */
package com.tormerel.dialogs;

import static com.bellatia.musicplayer.Screen.idle;
import static com.bellatia.musicplayer.Screen.idleFor;
import static com.bellatia.musicplayer.Screen.inDialog;
import static com.bellatia.musicplayer.Screen.started;
import static com.bellatia.musicplayer.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.TextView;

import com.bellatia.musicplayer.device.Device;
import com.tormerel.R;
import com.tormerel.adapters.rows.RowPhoto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoLibraryTest {
	private FragmentActivity activity;
	private File dir;
	private DialogPhotoLibrary library;
	private GridView gv;

	@Before
	public void setUp() throws Exception {
		// Constructing Device marks external storage as mounted and registers an empty media
		// store; the instance itself is not needed afterwards.
		new Device();
		dir = new File(Environment.getExternalStorageDirectory(), "Photos");
		dir.mkdirs();
		// Each file holds a single byte, so these are not decodable images, yet the listing test
		// expects the three image names to be listed.
		for (String name : new String[] { "a.jpg", "b.png", "c.gif", "notes.txt" }) {
			Files.write(new File(dir, name).toPath(), new byte[] { 1 });
		}
		// This directory has an image extension, and both the listing test and the delete-all test
		// expect it to be skipped.
		new File(dir, "sub.png").mkdir();
		activity = Robolectric.setupActivity(FragmentActivity.class);
		// The listing test expects this relative name to reach dir, the same Photos folder under
		// external storage.
		library = new DialogPhotoLibrary("Photos");
		library.show(activity.getSupportFragmentManager(), "library");
		idle();
		// The grid is cached once, so a test that recreates the activity has to look the grid up
		// again.
		gv = library.getDialog().findViewById(R.id.gv);
	}

	/**
	 * Reads each path from the adapter's RowPhoto items, in adapter position order.
	 */
	private List<String> listed() {
		List<String> paths = new ArrayList<>();
		for (int i = 0; i < gv.getCount(); i++) {
			paths.add(((RowPhoto) gv.getAdapter().getItem(i)).getPath());
		}
		return paths;
	}

	// The photo's file is gone, and so is its cell.
	private void assertDeleted(String path) {
		assertFalse(new File(path).exists());
		// Three images are listed at setUp, so removing one leaves two.
		assertEquals(2, gv.getCount());
		assertFalse(listed().contains(path));
	}

	@Test
	public void listsTheFoldersImagesOnlyLastListedFirst() {
		List<String> expected = new ArrayList<>();
		// File.listFiles gives no fixed order, so the expected list is built from it rather than
		// written out. Inserting at index 0 reverses that order: a listing of a, b, c is expected
		// as c, b, a.
		for (File file : dir.listFiles()) {
			if (file.isFile() && !file.getName().endsWith(".txt")) {
				expected.add(0, file.getPath());
			}
		}
		assertEquals(3, expected.size());
		assertEquals(expected, listed());
		// ivEmpty is hidden while there are photos; deleteAllEmptiesFolderAndGrid expects it to
		// show once the grid is empty.
		assertEquals(View.GONE, library.getDialog().findViewById(R.id.ivEmpty).getVisibility());
	}

	@Test
	public void openingAPhotoShowsTheSlideBrowserAtIt() {
		// Position 1 of three listed photos gives the one-based title "2/3".
		gv.performItemClick(null, 1, 1);
		idle();
		Dialog browser = ShadowDialog.getLatestDialog();
		assertEquals("2/3", ((TextView) browser.findViewById(R.id.tvTitle)).getText().toString());
	}

	/**
	 * Throws NullPointerException if no fragment holds the tag, because findFragmentByTag then
	 * returns null.
	 */
	private static String title(FragmentManager manager, String tag) {
		Dialog dialog = ((DialogFragment) manager.findFragmentByTag(tag)).getDialog();
		return ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString();
	}

	@Test
	public void theDialogsComeBackWithTheirPhotosWhenTheActivityIsMadeAgain() {
		// This test uses its own controller instead of setUp's activity, so that it can call
		// recreate.
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentManager manager = controller.get().getSupportFragmentManager();
		new DialogPhotoLibrary("Photos").show(manager, "library");
		idle();
		((GridView) ((DialogFragment) manager.findFragmentByTag("library")).getDialog().findViewById(R.id.gv)).performItemClick(null, 1, 1);
		new DialogPhotoBrowser(new File(dir, "b.png")).show(manager, "browser");
		idle();

		controller.recreate();
		idle();
		// recreate replaces the activity, so the fragment manager is fetched again from the new
		// instance.
		manager = controller.get().getSupportFragmentManager();
		GridView grid = ((DialogFragment) manager.findFragmentByTag("library")).getDialog().findViewById(R.id.gv);
		assertEquals(3, grid.getCount());
		assertEquals("2/3", title(manager, DialogPhotoBrowserSlidePhotoLibrary.class.getSimpleName()));
		assertEquals("b.png", title(manager, "browser"));
	}

	@Test
	public void aLongPressShowsOnlyTheSheet() {
		idleFor(100);
		View cell = gv.getChildAt(0);
		// The centre of the first cell, in the grid's own coordinates, where the touch events are
		// sent.
		float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
		int shown = ShadowDialog.getShownDialogs().size();
		gv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// The press is held past the tap timeout plus the long-press timeout, so the long press
		// fires before ACTION_UP arrives.
		idleFor(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
		gv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle();
		// Exactly one new dialog is expected: the sheet, and not also a slide browser opened by a
		// tap.
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		assertNotNull(inDialog(activity.getString(R.string.delete)));
	}

	@Test
	public void deletingOnePhotoRemovesItsFileAndCell() {
		String second = listed().get(1);
		// Calls the long-click listener directly instead of sending touch events.
		gv.getOnItemLongClickListener().onItemLongClick(gv, null, 1, 1);
		idle();
		// Delete on the sheet opens a confirmation dialog, which OK accepts.
		tap(activity.getString(R.string.delete));
		tap(activity.getString(android.R.string.ok));
		assertDeleted(second);
	}

	@Test
	public void deleteAllEmptiesFolderAndGrid() {
		// ivRight opens the menu that offers deleteAll.
		library.getDialog().findViewById(R.id.ivRight).performClick();
		idle();
		tap(activity.getString(R.string.deleteAll));
		tap(activity.getString(android.R.string.ok));
		assertEquals(0, gv.getCount());
		String[] left = dir.list();
		Arrays.sort(left);
		// Only the text file and the sub.png directory remain, so deleteAll removes image files
		// alone.
		assertEquals(Arrays.asList("notes.txt", "sub.png"), Arrays.asList(left));
		assertEquals(View.VISIBLE, library.getDialog().findViewById(R.id.ivEmpty).getVisibility());
	}

	@Test
	public void aDeleteInTheSlideBrowserIsMirroredInTheGrid() {
		String first = listed().get(0);
		gv.performItemClick(null, 0, 0);
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.llDelete).performClick();
		idle();
		tap(activity.getString(android.R.string.ok));
		assertDeleted(first);
	}

	@Test
	public void thePhotoBrowserSharesAndDeletesAFile() {
		File photo = new File(dir, "b.png");
		final int[] deleted = { -1 };
		// The callback receives the position given to the constructor, which is 4 here, when the
		// file is deleted.
		new DialogPhotoBrowser(photo, 4, position -> deleted[0] = position).show(activity.getSupportFragmentManager(), "browser");
		idle();
		Dialog browser = ShadowDialog.getLatestDialog();
		assertEquals("b.png", ((TextView) browser.findViewById(R.id.tvTitle)).getText().toString());
		browser.findViewById(R.id.llShare).performClick();
		// Share starts an intent whose EXTRA_STREAM is the file uri of the photo.
		assertEquals(Uri.fromFile(photo), started(activity).getParcelableExtra(Intent.EXTRA_STREAM));

		browser.findViewById(R.id.llDelete).performClick();
		idle();
		tap(activity.getString(android.R.string.ok));
		assertFalse(photo.exists());
		assertEquals(4, deleted[0]);
		assertFalse(browser.isShowing());
	}

	@Test
	public void deleteOnAUrlRemovesNothing() {
		File photo = new File(dir, "a.jpg");
		// The browser is given a file uri string instead of a File; confirming the delete still
		// closes it but leaves the file on disk.
		new DialogPhotoBrowser(Uri.fromFile(photo).toString()).show(activity.getSupportFragmentManager(), "browser");
		idle();
		Dialog browser = ShadowDialog.getLatestDialog();
		browser.findViewById(R.id.llDelete).performClick();
		idle();
		tap(activity.getString(android.R.string.ok));
		assertTrue(photo.exists());
		assertFalse(browser.isShowing());
	}
}

/*
 * Tests the PhotoPicker activity as a caller starts it through pickAPhoto or pickMultiPhoto, and
 * the result it hands back through the callback. setUp writes three real PNGs into one temporary
 * folder and enters each into the media store, so the folder list starts with one album. Every
 * test calls a pick method first and then open(), which builds the picker from the intent that the
 * caller started. The tests cover a single pick, the limits of a multiple pick, going back from
 * the grid, the camera's permission and scan, and the slide browser before and after a rotation.
 */
package com.tormerel.photopicker;

import static com.bellatia.musicplayer.Screen.idle;
import static com.bellatia.musicplayer.Screen.idleFor;
import static com.bellatia.musicplayer.Screen.started;
import static com.bellatia.musicplayer.Screen.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.musicplayer.device.Device;
import com.tormerel.R;
import com.tormerel.photopicker.bean.PhotoInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Kept so that the camera test can enter its new shot into the media store.
	 */
	private Device device;
	private FragmentActivity caller;
	private ActivityController<PhotoPicker> controller;
	private PhotoPicker picker;
	// The folder's photos as the grid shows them, newest first.
	private List<String> photos = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		device = new Device();
		File holiday = folder.newFolder("Holiday");
		for (String name : new String[] { "p1.png", "p2.png", "p3.png" }) {
			// These are real 20 by 20 PNGs, unlike the one-byte files in PhotoLibraryTest.
			File photo = image(new File(holiday, name));
			device.addImage(photo);
			// Inserting at index 0 gives p3, p2, p1, so photos.get(1) is always p2.
			photos.add(0, photo.getPath());
		}
		caller = Robolectric.setupActivity(FragmentActivity.class);
	}

	private static File image(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private void open() {
		// Must follow a pick call. getNextStartedActivity removes the intent that it returns, so
		// one pick call supports only one open.
		controller = Robolectric.buildActivity(PhotoPicker.class, shadowOf(caller).getNextStartedActivity()).setup();
		picker = controller.get();
		idle();
	}

	private ListView folders() {
		return picker.findViewById(R.id.lv);
	}

	private void openFolder() {
		// Position 0 is the Holiday folder, the only one there until the camera test adds a
		// second.
		folders().performItemClick(null, 0, 0);
		idle();
	}

	private View cell(int position) {
		// The child index equals the adapter position only while the grid is not scrolled, which
		// holds with three cells.
		return ((GridView) picker.findViewById(R.id.gridview)).getChildAt(position);
	}

	private void tapCell(int position) {
		cell(position).performClick();
		idle();
	}

	private void click(int id) {
		picker.findViewById(id).performClick();
		idle();
	}

	private String title() {
		return ((TextView) picker.findViewById(R.id.tvTitle)).getText().toString();
	}

	@Test
	public void singlePickHandsBackTheTappedPhoto() {
		final String[] picked = new String[1];
		// The second argument is true in the camera test, where ivRight then asks for the camera
		// instead of confirming a choice.
		PhotoPicker.pickAPhoto(caller, false, path -> picked[0] = path);
		open();
		assertEquals(1, folders().getCount());
		openFolder();
		// A single pick finishes at once with the tapped cell, here p2.
		tapCell(1);
		assertTrue(picker.isFinishing());
		assertEquals(photos.get(1), picked[0]);
	}

	@Test
	public void multiPickSelectsWithinItsLimitsAndTheTickHandsBackTheChosen() {
		final List<PhotoInfo> picked = new ArrayList<>();
		// At least 1 and at most 2 photos; the callback receives the chosen list when ivRight is
		// tapped.
		PhotoPicker.pickMultiPhoto(caller, false, 1, 2, picked::addAll);
		open();
		openFolder();
		assertEquals(picker.getString(R.string.selectAtLeastSPhotos, 1), title());
		tapCell(0);
		assertEquals(picker.getString(R.string.selected) + " (1/2)", title());
		assertEquals(View.VISIBLE, picker.findViewById(R.id.ivRight).getVisibility());
		tapCell(1);
		// A third tap past the maximum of 2 is ignored: the title stays at 2/2 and cell 2 stays
		// unmarked.
		tapCell(2);
		assertEquals(picker.getString(R.string.selected) + " (2/2)", title());
		assertEquals(View.GONE, cell(2).findViewById(R.id.ivSelect).getVisibility());
		// Tapping cell 0 again deselects it, so only cell 1 (p2) is left and then handed back.
		tapCell(0);
		assertEquals(picker.getString(R.string.selected) + " (1/2)", title());

		click(R.id.ivRight);
		assertTrue(picker.isFinishing());
		assertEquals(1, picked.size());
		assertEquals(photos.get(1), picked.get(0).getPhotoPath());
	}

	@Test
	public void backFromTheGridReturnsToTheFoldersAndDropsTheSelection() {
		PhotoPicker.pickMultiPhoto(caller, false, 1, 3, list -> {
		});
		open();
		openFolder();
		tapCell(0);
		// ivLeft returns from the grid to the album list, and the selection is dropped, as the
		// reopened grid shows.
		click(R.id.ivLeft);
		assertEquals(picker.getString(R.string.chooseAlbum), title());
		assertEquals(View.GONE, picker.findViewById(R.id.ivRight).getVisibility());
		openFolder();
		assertEquals(picker.getString(R.string.selectAtLeastSPhotos, 1), title());
		assertEquals(View.GONE, cell(0).findViewById(R.id.ivSelect).getVisibility());

		// The first ivLeft leaves the grid; the second, from the album list, finishes the picker.
		click(R.id.ivLeft);
		click(R.id.ivLeft);
		assertTrue(picker.isFinishing());
	}

	@Test
	public void theCameraNeedsItsPermissionAndItsPhotoIsScannedAndListed() throws Exception {
		PhotoPicker.pickAPhoto(caller, true, path -> {
		});
		open();
		click(R.id.ivRight);
		// Denying the permission request shows the needPermission toast and starts no capture.
		Device.answerPermissions(picker, false);
		assertEquals(picker.getString(R.string.needPermission), toast());

		click(R.id.ivRight);
		Device.answerPermissions(picker, true);
		Intent capture = shadowOf(picker).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture intent names its output file in EXTRA_OUTPUT, and the test expects it under
		// DCIM/Camera.
		File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), shot.getParentFile());
		// Nothing writes the shot in the test, so the test writes it and enters it into the media
		// store before it delivers the result.
		shot.getParentFile().mkdirs();
		device.addImage(image(shot));
		shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
		idleFor(300);
		// After RESULT_OK the shot's path is handed to the media scanner, and a second album
		// appears for DCIM/Camera.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(shot.getPath()));
		assertEquals(2, folders().getCount());
	}

	@Test
	public void theSlideBrowserSharesAndSelectsThePhotoShown() {
		PhotoPicker.pickMultiPhoto(caller, false, 1, 3, list -> {
		});
		open();
		openFolder();
		// ivZoom opens the slide browser at that photo instead of selecting it.
		cell(1).findViewById(R.id.ivZoom).performClick();
		idle();
		Dialog browser = ShadowDialog.getLatestDialog();
		assertEquals("2/3", ((TextView) browser.findViewById(R.id.tvTitle)).getText().toString());
		browser.findViewById(R.id.llShare).performClick();
		Intent share = started(picker);
		assertEquals(Uri.fromFile(new File(photos.get(1))), share.getParcelableExtra(Intent.EXTRA_STREAM));

		// Select marks the photo being shown, closes the browser and counts it against the maximum
		// of 3.
		browser.findViewById(R.id.llSelect).performClick();
		idle();
		assertFalse(browser.isShowing());
		assertEquals(picker.getString(R.string.selected) + " (1/3)", title());
		assertEquals(View.VISIBLE, cell(1).findViewById(R.id.ivSelect).getVisibility());

		// Made again after a rotation, it shows the same photo, and Select closes it.
		cell(2).findViewById(R.id.ivZoom).performClick();
		idle();
		// After recreate the latest dialog is the restored browser, which still shows cell 2 as
		// 3/3.
		controller.recreate();
		idle();
		browser = ShadowDialog.getLatestDialog();
		assertEquals("3/3", ((TextView) browser.findViewById(R.id.tvTitle)).getText().toString());
		browser.findViewById(R.id.llSelect).performClick();
		idle();
		assertFalse(browser.isShowing());
	}
}

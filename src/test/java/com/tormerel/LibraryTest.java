/*
 * Exercises the com.tormerel library pieces directly on a bare FragmentActivity, without the music
 * player's screens. Adapters are asked for row views, sheets are shown and tapped through Screen,
 * and controllers and utilities are checked by their effects on views, system services, saved
 * settings and files. setUp constructs a Device only for what its constructor does, since the
 * instance is not kept. Work done off the main thread is awaited either with waitFor or with
 * sleeps between idle() calls.
 */
package com.tormerel;

import static com.bellatia.musicplayer.Screen.idle;
import static com.bellatia.musicplayer.Screen.tap;
import static com.bellatia.musicplayer.Screen.toast;
import static com.bellatia.musicplayer.Screen.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.musicplayer.device.Device;
import com.tormerel.adapters.VideoAdapter;
import com.tormerel.adapters.VideoPhotoAdapter;
import com.tormerel.adapters.rows.RowVideo;
import com.tormerel.adapters.rows.RowVideoPhoto;
import com.tormerel.controller.ClipboardController;
import com.tormerel.controller.DataController;
import com.tormerel.controller.DialogController;
import com.tormerel.controller.KeyboardController;
import com.tormerel.controller.NotificationController;
import com.tormerel.controller.PhotoDownloaderController;
import com.tormerel.controller.UIController;
import com.tormerel.settings.AppSettings;
import com.tormerel.utils.EncodeUtils;
import com.tormerel.utils.FileUtils;
import com.tormerel.utils.JSONUtils;
import com.tormerel.utils.PhotoUtils;
import com.tormerel.utils.ServiceUtils;
import com.tormerel.views.actionsheet.ActionSheetGrid;
import com.tormerel.views.actionsheet.ActionSheetInput;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	private FragmentActivity activity;

	@Before
	public void setUp() {
		new Device();
		activity = Robolectric.setupActivity(FragmentActivity.class);
	}

	private View row(android.widget.BaseAdapter adapter, int position) {
		// A null convertView forces a freshly inflated row; the throwaway ListView serves only as
		// the parent.
		return adapter.getView(position, null, new ListView(activity));
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void videoRowsShowDurationSizeAndDate() {
		Calendar time = Calendar.getInstance();
		time.set(2016, Calendar.MARCH, 5, 12, 0);
		// The duration is a string of milliseconds: 3723000 ms is 3723 s, that is one hour, two
		// minutes and three seconds, shown as 01:02:03.
		RowVideo video = new RowVideo("7", "trip.mp4", "3723000", "12 MB", time.getTimeInMillis());

		View listRow = row(new VideoAdapter(activity, Collections.singletonList(video), false), 0);
		assertEquals("trip.mp4", text(listRow, R.id.tvFileName));
		// The list layout joins duration and size with " . ", and the date column gives the day,
		// the short month name and the four-digit year.
		assertEquals("01:02:03 . 12 MB", text(listRow, R.id.tvFileInfo));
		assertEquals("05 Mar 2016", text(listRow, R.id.tvFileTime));

		// In grid mode the fields split differently: the duration alone goes in the info field and
		// the size in the time field.
		View gridRow = row(new VideoAdapter(activity, Collections.singletonList(video), true), 0);
		assertEquals("01:02:03", text(gridRow, R.id.tvFileInfo));
		assertEquals("12 MB", text(gridRow, R.id.tvFileTime));
	}

	@Test
	public void theMixedGridBuildsAndCachesAVideosThumbnail() throws Exception {
		File photo = new File(activity.getCacheDir(), "cat.jpg");
		File video = new File(activity.getCacheDir(), "clip.mp4");
		// Robolectric's retriever answers getFrameAtTime() with the frame entered at 1 us.
		ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
		// The photo row is given -1 and the video 5000, and only the second row shows the video
		// badge.
		VideoPhotoAdapter adapter = new VideoPhotoAdapter(activity, Arrays.asList(new RowVideoPhoto(photo, -1), new RowVideoPhoto(video, 5000)));

		assertEquals(View.GONE, row(adapter, 0).findViewById(R.id.ivVideo).getVisibility());
		assertEquals(View.VISIBLE, row(adapter, 1).findViewById(R.id.ivVideo).getVisibility());
		// The thumbnail is cached under the video's own file name plus .jpg and appears only after
		// background work, so the test polls for it.
		File cached = new File(FileUtils.folderSystem + "/CAOMobile/data/Cache/clip.mp4.jpg");
		waitFor(() -> cached.length() > 0);

		// A cell reused for a photo before a video's thumbnail is tried keeps the photo.
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
			// The photo now holds a real 8 by 8 PNG so that it can decode. frameless.mp4 has no
			// frame entered, so its thumbnail cannot be built.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		adapter = new VideoPhotoAdapter(activity, Arrays.asList(new RowVideoPhoto(photo, -1), new RowVideoPhoto(new File(activity.getCacheDir(), "frameless.mp4"), 5000)));
		ListView parent = new ListView(activity);
		// The view made for the video is passed back as convertView for the photo, as a scrolling
		// list would reuse it.
		View cell = adapter.getView(0, adapter.getView(1, null, parent), parent);
		// Fifty rounds of a 10 ms sleep plus idle() give any background result for the video half
		// a second to land before the icon is read.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(10);
			idle();
		}
		ImageView iv = cell.findViewById(R.id.ivFileIcon);
		assertFalse(shadowOf(iv.getDrawable()).getCreatedFromResId() == R.drawable.ic_xxl_photo_broken);
	}

	@Test
	public void theGridSheetRunsEnabledActionsOnly() {
		final boolean[] ran = new boolean[2];
		ActionSheetGrid sheet = new ActionSheetGrid(activity);
		// Share uses the short form and must run when tapped. Delete is passed false, so it must
		// come out with no listener and with a colour filter on its icon.
		sheet.addAction(R.drawable.ic_small_share, "Share", v -> ran[0] = true);
		sheet.addAction(R.drawable.ic_small_trash, "Delete", v -> ran[1] = true, false);
		sheet.show();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Child 1 of the flow layout is the second action, following the order in which actions
		// were added.
		View disabled = ((ViewGroup) dialog.findViewById(R.id.flowLayout)).getChildAt(1);
		assertFalse(disabled.hasOnClickListeners());
		assertNotNull(((ImageView) disabled.findViewById(R.id.iv)).getColorFilter());
		tap("Share");
		assertTrue(ran[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theInputSheetHandsOnTheTypedTextOnceThereIsSome() {
		final String[] typed = new String[1];
		ActionSheetInput sheet = new ActionSheetInput(activity);
		sheet.setActionName("Rename");
		sheet.setOnClickOkListener(input -> typed[0] = input);
		sheet.show();
		idle();
		// The action row is the label's parent. It starts disabled while the field is empty and
		// turns enabled as soon as text is set.
		View action = (View) com.bellatia.musicplayer.Screen.inDialog("Rename").getParent();
		assertFalse(action.isEnabled());
		EditText et = ShadowDialog.getLatestDialog().findViewById(R.id.et);
		et.setText("Holiday");
		assertTrue(action.isEnabled());
		action.performClick();
		idle();
		assertEquals("Holiday", typed[0]);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// After OK the keyboard is asked to hide, which shows in the state bits of the window's
		// soft input mode.
		assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN, activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
	}

	@Test
	public void theNotificationFollowsTheSoundVibrateAndLightSettings() {
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationController.showNotification(activity, R.drawable.ic_small_music, "Title", "Message");
		// Both shows use the same id, so the second read returns the notification that replaced
		// the first.
		Notification on = shadowOf(manager).getNotification(NotificationController.notificationId);
		// By default, sound, vibration and light are all set; the expected sound is the raw tone
		// resource addressed through the package name.
		assertEquals(Uri.parse("android.resource://com.bellatia.musicplayer/" + R.raw.notification_tone), on.sound);
		assertArrayEquals(new long[] { 100, 200, 100, 300 }, on.vibrate);
		assertEquals(10, on.ledARGB);

		// Setting each of the three saved flags to 0 must clear sound and vibration and set the
		// light colour to 0.
		DataController.saveData(activity, "settingSound", 0);
		DataController.saveData(activity, "settingVibrate", 0);
		DataController.saveData(activity, "settingLight", 0);
		NotificationController.showNotification(activity, R.drawable.ic_small_music, "Title", "Message");
		Notification off = shadowOf(manager).getNotification(NotificationController.notificationId);
		assertNull(off.sound);
		assertNull(off.vibrate);
		assertEquals(0, off.ledARGB);
	}

	@Test
	public void theClipboardCopiesTextAndSaysSoButNotForEmptyText() {
		ClipboardController.copy(activity, "hello");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(activity.getString(R.string.copiedToClipboard), toast());
		ClipboardController.copy(activity, "");
		// Only the first copy showed a toast; the empty copy shows none, so the count stays at 1.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void theExitDialogCancelsLeavesOrLeavesForGood() {
		DialogController.showDialogExit(activity, null);
		tap(activity.getString(R.string.cancel));
		assertFalse(activity.isFinishing());
		DialogController.showDialogExit(activity, null);
		tap(activity.getString(android.R.string.ok));
		assertTrue(activity.isFinishing());

		// The first activity is already finishing, so a new one is set up for the third case.
		activity = Robolectric.setupActivity(FragmentActivity.class);
		DialogController.showDialogExit(activity, null);
		tap(activity.getString(R.string.dontShowThisAgain));
		assertTrue(activity.isFinishing());
		// The third button both leaves and turns exit confirmation off for later starts.
		assertFalse(AppSettings.isConfirmExit(activity));
	}

	@Test
	public void theHeaderTakesTheAppColorNameAndBackButton() {
		final boolean[] back = new boolean[1];
		View header = new View(activity);
		ImageView ivLeft = new ImageView(activity);
		TextView tvTitle = new TextView(activity);
		// tvTitle starts empty, so "Music Player" can only come from this call.
		UIController.setupUIParent(activity, header, ivLeft, R.drawable.ic_small_back, v -> back[0] = true, tvTitle);
		assertEquals(AppSettings.getAppColor(activity), ((android.graphics.drawable.ColorDrawable) header.getBackground()).getColor());
		assertEquals("Music Player", tvTitle.getText().toString());
		ivLeft.performClick();
		assertTrue(back[0]);
	}

	@Test
	public void anEmptyOrNullUrlLeavesTheViewOnItsPlaceholder() {
		for (String url : new String[] { "", null }) {
			ImageView iv = new ImageView(activity);
			PhotoDownloaderController.loadPhoto(activity, url, iv, true);
			// With true the view keeps the loading placeholder, and with false it is left with no
			// drawable, for empty and null URLs alike.
			assertEquals(R.drawable.ic_xxl_photo_loading, shadowOf(iv.getDrawable()).getCreatedFromResId());
			ImageView plain = new ImageView(activity);
			PhotoDownloaderController.loadPhotoCenterCrop(activity, url, plain, false, null);
			assertNull(plain.getDrawable());
		}
	}

	@Test
	public void jsonStatusChecksReadPresentAndMissingFields() throws Exception {
		assertTrue(JSONUtils.isStatusSuccess(new JSONObject("{\"status\":\"SUCCESS\"}")));
		// The status check is case-sensitive, and a missing status counts as not successful.
		assertFalse(JSONUtils.isStatusSuccess(new JSONObject("{\"status\":\"success\"}")));
		assertFalse(JSONUtils.isStatusSuccess(new JSONObject("{}")));
		// The no-result check takes the key to read, here state instead of status.
		assertTrue(JSONUtils.isStatusNoResult(new JSONObject("{\"state\":\"NO_RESULT\"}"), "state"));
		// A missing message comes back as the four-letter string "null", not as a null reference.
		assertEquals("null", JSONUtils.getMessage(new JSONObject("{}")));
		assertEquals("hi", JSONUtils.getMessage(new JSONObject("{\"message\":\"hi\"}")));
	}

	@Test
	public void base64HasNoTrailingNewline() {
		// The expected value is exactly the eight encoded characters, so any line break appended
		// to the result would fail the comparison.
		assertEquals("aGVsbG8=", EncodeUtils.getBase64("hello"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aSavedPhotoIsWrittenAndANameClashIsPrefixed() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		String first = PhotoUtils.getPathPhotoSave(activity, "Saved", "pic.jpg", bitmap);
		// The first save goes straight into the named folder under FileUtils.folderSystem, with
		// the file name unchanged.
		assertEquals(FileUtils.folderSystem + "/Saved/pic.jpg", first);
		assertTrue(new File(first).length() > 0);
		String second = PhotoUtils.getPathPhotoSave(activity, "Saved", "pic.jpg", bitmap);
		// A clash keeps the first file and writes a second one whose name starts with 14 digits
		// and an underscore.
		assertTrue(second, new File(second).getName().matches("\\d{14}_pic\\.jpg") && new File(second).exists());

		// A file that is no image is not moved, and leaves no empty copy.
		File notes = new File(FileUtils.folderSystem, "Saved/notes.txt");
		java.nio.file.Files.write(notes.toPath(), "text".getBytes());
		assertNull(PhotoUtils.movePhoto(activity, "Saved", notes.getPath()));
		// Three entries remain: pic.jpg, its prefixed copy and notes.txt itself. A fourth entry
		// would mean an empty copy was left behind.
		assertEquals(3, new File(FileUtils.folderSystem, "Saved").list().length);
	}

	@Test
	public void serviceUtilsFindsARunningServiceByClassName() {
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(activity, "com.bellatia.musicplayer.PlayerService");
		// The shadow ActivityManager reports this one service as running, and a different class
		// name must not match it.
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		assertTrue(ServiceUtils.isServiceLive(activity, "com.bellatia.musicplayer.PlayerService"));
		assertFalse(ServiceUtils.isServiceLive(activity, "com.bellatia.musicplayer.Other"));
	}

	@Test
	public void theKeyboardIsAskedForAndHidden() {
		KeyboardController.show(activity);
		// Only the state bits of softInputMode are compared, masked out with
		// SOFT_INPUT_MASK_STATE.
		assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE, activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
		KeyboardController.hide(activity);
		assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN, activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
	}
}

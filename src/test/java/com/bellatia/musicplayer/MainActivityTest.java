/*
 * Drives the music player's main screen end to end under Robolectric. setUp writes four small
 * track files into a temporary folder and passes their tags to device. launch() starts
 * MainActivity and answers the storage prompt, and each test then taps rows, drawer entries and
 * buttons through the helpers and the static Screen calls. Time moves only through idle() and
 * idleFor(), so playback progress, track ends and background saves advance with the looper clock.
 */
package com.bellatia.musicplayer;

import static com.bellatia.musicplayer.Screen.enabled;
import static com.bellatia.musicplayer.Screen.idle;
import static com.bellatia.musicplayer.Screen.idleFor;
import static com.bellatia.musicplayer.Screen.started;
import static com.bellatia.musicplayer.Screen.tap;
import static com.bellatia.musicplayer.Screen.toast;
import static com.bellatia.musicplayer.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellatia.musicplayer.device.Device;
import com.bellatia.musicplayer.device.ShadowEmbeddedPicture;
import com.tormerel.photopicker.PhotoPicker;
import com.tormerel.settings.AppSettings;
import com.tormerel.utils.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEmbeddedPicture.class)
public class MainActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Device device;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		device = new Device();
		try (FileOutputStream out = new FileOutputStream(folder.newFile("a.png"))) {
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The four tracks give two albums, two artists and three genres; durations are in
		// milliseconds, so 215000 is shown as 03:35.
		track("a.wav", "Alpha", "Ana Reyes", "First Light", "Acoustic", 215000);
		track("b.wav", "Beta", "The Night Owls", "Streets", "Jazz", 187000);
		track("c.wav", "Gamma", "Ana Reyes", "First Light", "Folk", 242000);
		track("d.wav", "Delta", "The Night Owls", "Streets", "Jazz", 198000);
	}

	private void track(String name, String title, String artist, String album, String genre, int duration) throws Exception {
		File file = folder.newFile(name);
		// 2048 zero bytes make the file exist with a known size, which the info sheet later
		// reports as 2 KB.
		java.nio.file.Files.write(file.toPath(), new byte[2048]);
		device.addTrack(file.getPath(), title, artist, album, genre, duration);
	}

	/**
	 * The permission answer comes after setupActivity, and idle() then lets the activity act on
	 * it; relaunch() alone serves later starts that need no answer.
	 */
	private void launch(boolean allowStorage) {
		relaunch();
		Device.answerPermissions(activity, allowStorage);
		idle();
	}

	// A later start, with storage allowed before.
	private void relaunch() {
		// Each call makes a new instance taken through create, start and resume, so anything a
		// test expects to survive relaunch() must be kept outside the old instance.
		activity = Robolectric.setupActivity(MainActivity.class);
		idle();
	}

	private <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	/**
	 * Each row is built with a null convertView and read as a TextView, so rows off screen are
	 * included and the row layout must be a bare TextView.
	 */
	private List<String> rows() {
		ListView lv = view(R.id.lvMusic);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < lv.getCount(); i++) {
			rows.add(((TextView) lv.getAdapter().getView(i, null, lv)).getText().toString());
		}
		return rows;
	}

	private void tapRow(int position) {
		ListView lv = view(R.id.lvMusic);
		lv.performItemClick(null, position, position);
		idle();
	}

	private void drawer(int position) {
		ListView lvLeft = view(R.id.lvLeft);
		lvLeft.performItemClick(null, position, position);
		idle();
	}

	private void click(int id) {
		view(id).performClick();
		idle();
	}

	private String title() {
		return ((TextView) view(R.id.tvTitle)).getText().toString();
	}

	private int progress() {
		return ((SeekBar) view(R.id.seek)).getProgress();
	}

	private int contrast() {
		return ((ColorDrawable) view(R.id.vContrast).getBackground()).getColor();
	}

	private int playPauseIcon() {
		return shadowOf(((ImageButton) view(R.id.ibPlayerPlayPause)).getDrawable()).getCreatedFromResId();
	}

	// Whether anything of the drawable shows when it is drawn at its own size.
	private static boolean shows(Drawable drawable) {
		// createBitmap throws for a zero width or height, so the drawable needs an intrinsic size.
		// The tests that call this run in native graphics mode, so drawing produces real pixels,
		// and the scan stops at the first pixel with any alpha.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(new Canvas(bitmap));
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void startListsAllTracksOnceStorageIsAllowed() {
		launch(true);
		// Rows show file names, not the Alpha to Delta titles, in file name order.
		assertEquals(Arrays.asList("a.wav", "b.wav", "c.wav", "d.wav"), rows());
	}

	@Test
	public void deniedStorageShowsToastAndListsNothing() {
		launch(false);
		assertEquals(activity.getString(R.string.needPermission), toast());
		// Denied storage leaves the list with no adapter at all, rather than an empty one.
		assertNull(((ListView) view(R.id.lvMusic)).getAdapter());
	}

	@Test
	public void drawerModesListGroupsAndATapListsTheGroupsSongs() {
		launch(true);
		// Drawer 2 lists albums, 3 genres and 4 artists. The genre order Acoustic, Jazz, Folk
		// follows first appearance in setUp (a, b, c), not the alphabet.
		drawer(2);
		assertEquals(Arrays.asList("First Light", "Streets"), rows());
		// Row 1 is the Streets album, which holds b.wav and d.wav.
		tapRow(1);
		assertEquals(Arrays.asList("b.wav", "d.wav"), rows());

		drawer(3);
		assertEquals(Arrays.asList("Acoustic", "Jazz", "Folk"), rows());
		tapRow(1);
		assertEquals(Arrays.asList("b.wav", "d.wav"), rows());

		drawer(4);
		assertEquals(Arrays.asList("Ana Reyes", "The Night Owls"), rows());
		// Row 0 of the artist list holds a.wav and c.wav, so tapping row 1 of that song list plays
		// c.wav.
		tapRow(0);
		assertEquals(Arrays.asList("a.wav", "c.wav"), rows());
		tapRow(1);
		assertEquals("c.wav", title());
	}

	@Test
	public void aFontChangeInAnOpenGroupListsTheGroupsAgainAndATapOpensOne() {
		launch(true);
		drawer(2);
		tapRow(0);
		// Drawer 7 opens the font sheet. Picking a font while an album's songs are listed must
		// bring back the album list, not the songs.
		drawer(7);
		tap("Hero");
		assertEquals(Arrays.asList("First Light", "Streets"), rows());
		tapRow(1);
		assertEquals(Arrays.asList("b.wav", "d.wav"), rows());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tappingASongPlaysItWithTitleCoverDurationAndSeekBar() {
		launch(true);
		tapRow(0);
		assertEquals("a.wav", title());
		assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) view(R.id.ivCover)).getScaleType());
		// 215000 ms is 215 s, that is 3 minutes 35 seconds; the same value is the bar's maximum.
		assertEquals("03:35", ((TextView) view(R.id.chr2)).getText().toString());
		assertEquals(215000, ((SeekBar) view(R.id.seek)).getMax());
		assertTrue(shows(((SeekBar) view(R.id.seek)).getThumb()));
		// After 3000 ms of looper time the bar must stand at 2000 or more, which allows up to a
		// second of lag between playback and the bar.
		idleFor(3000);
		assertTrue(progress() >= 2000);

		// A touch on the bar seeks the player to where the bar stands.
		((SeekBar) view(R.id.seek)).setProgress(100000);
		// The touch lands at x 0, yet the expected position is near 100000, so the seek follows
		// the progress set above, not the touch point.
		view(R.id.seek).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idleFor(2000);
		// 100000 plus 2000 ms of playback gives 102000; the window from 101000 to 103000 allows a
		// second either way.
		assertTrue(progress() >= 101000 && progress() <= 103000);

		// A track with no embedded picture shows the default icon.
		tapRow(1);
		assertEquals("b.wav", title());
		assertEquals(ImageView.ScaleType.CENTER_INSIDE, ((ImageView) view(R.id.ivCover)).getScaleType());
	}

	@Test
	public void aTrackWhoseFileIsGoneIsShownStoppedAndTheNextOnePlays() throws Exception {
		// e.wav is registered but never written, so its file is missing; it becomes the fifth row.
		device.addTrack(new File(folder.getRoot(), "e.wav").getPath(), "Epsilon", "Ana Reyes", "First Light", "Folk", 150000);
		launch(true);
		tapRow(4);
		assertEquals("e.wav", title());
		// The play icon, not pause, marks it as stopped, and its length shows as 00:00 even though
		// 150000 ms was registered.
		assertEquals(R.drawable.ic_l_play, playPauseIcon());
		assertEquals("00:00", ((TextView) view(R.id.chr2)).getText().toString());
		// Waiting does not move playback on to another track.
		idleFor(3000);
		assertEquals("e.wav", title());

		// Next from d.wav reaches the gone file the same way, and the one after it plays again.
		tapRow(3);
		click(R.id.ibPlayerNext);
		assertEquals("e.wav", title());
		assertEquals(R.drawable.ic_l_play, playPauseIcon());
		idleFor(3000);
		assertEquals("e.wav", title());
		// Previous from e.wav goes back to d.wav, whose file exists, so play-pause starts real
		// playback.
		click(R.id.ibPlayerPrev);
		assertEquals("d.wav", title());
		click(R.id.ibPlayerPlayPause);
		idleFor(2000);
		assertTrue(progress() > 0);
	}

	@Test
	public void playPausePlaysTheFirstRowWhenNothingIsLoaded() {
		launch(true);
		click(R.id.ibPlayerPlayPause);
		assertEquals("a.wav", title());
		idleFor(2000);
		click(R.id.ibPlayerPlayPause);
		// The progress read right after pausing is the reference: three more seconds must leave it
		// unchanged, and resuming must move past it.
		int paused = progress();
		idleFor(3000);
		assertEquals(paused, progress());
		click(R.id.ibPlayerPlayPause);
		idleFor(3000);
		assertTrue(progress() > paused);
	}

	@Test
	public void nextPreviousRepeatAndShuffle() {
		launch(true);
		tapRow(0);
		click(R.id.ibPlayerNext);
		assertEquals("b.wav", title());
		click(R.id.ibPlayerPrev);
		assertEquals("a.wav", title());
		// However often playback was started, one loop updates the bar once a second.
		final int[] updates = { 0 };
		((SeekBar) view(R.id.seek)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updates[0]++;
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// 2500 ms of looper time allows at most three bar updates at about one per second; two
		// update loops would roughly double the count.
		idleFor(2500);
		assertTrue(updates[0] + " updates", updates[0] <= 3);

		click(R.id.ivRepeat);
		assertEquals(activity.getString(R.string.repeatOn), toast());
		click(R.id.ibPlayerNext);
		// With repeat on, next stays on a.wav instead of moving to b.wav.
		assertEquals("a.wav", title());
		click(R.id.ivRepeat);
		assertEquals(activity.getString(R.string.repeatOff), toast());

		click(R.id.ivRandom);
		assertEquals(activity.getString(R.string.randomOn), toast());
		click(R.id.ibPlayerNext);
		assertTrue(rows().contains(title()));
		click(R.id.ivRandom);
		assertEquals(activity.getString(R.string.randomOff), toast());
	}

	@Test
	public void aTrackThatEndsAdvancesToTheNext() {
		launch(true);
		tapRow(0);
		// a.wav is 215000 ms long, so 217000 ms carries playback 2 s past its end.
		idleFor(217000);
		assertEquals("b.wav", title());
	}

	@Test
	public void theLastTrackStopsAtItsEndUnlessRepeatIsOn() {
		launch(true);
		tapRow(3);
		// d.wav, the last row, is 198000 ms long. After its end it stays current with the bar at
		// 0, and three more seconds leave it there.
		idleFor(200000);
		assertEquals("d.wav", title());
		assertEquals(0, progress());
		idleFor(3000);
		assertEquals(0, progress());

		click(R.id.ivRepeat);
		tapRow(3);
		// With repeat on, 205000 ms passes d.wav's end by 7000 ms, so the bar should be a few
		// seconds into a restart; the check allows anything up to 30000.
		idleFor(205000);
		assertEquals("d.wav", title());
		int restarted = progress();
		assertTrue(restarted > 0 && restarted < 30000);
		idleFor(2000);
		assertTrue(progress() > restarted);
	}

	@Test
	public void songInfoSheetShowsPathAndSizeAndShares() {
		launch(true);
		click(R.id.ivRight);
		assertEquals(activity.getString(R.string.noSongSelected), toast());

		tapRow(0);
		click(R.id.ivRight);
		String path = new File(folder.getRoot(), "a.wav").getPath();
		// The 2048 bytes written by track() are reported as 2 KB.
		assertTrue(Screen.inDialog(path + " (2 KB)") != null);
		tap(activity.getString(R.string.share));
		// started() unwraps the chooser, so these checks see the share intent inside it.
		Intent share = started(activity);
		assertEquals("audio/*", share.getType());
		assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void coverMenuChangesTheAnimationAndSavesTheCoverPhoto() throws Exception {
		launch(true);
		click(R.id.ivCover);
		tap(activity.getString(R.string.changeAnimation));
		// The sheet disables the current animation, which is spin at first. After pulse is picked,
		// pulse is disabled and spin becomes selectable.
		assertFalse(enabled(activity.getString(R.string.animationSpin)));
		tap(activity.getString(R.string.animationPulse));
		click(R.id.ivCover);
		tap(activity.getString(R.string.changeAnimation));
		assertFalse(enabled(activity.getString(R.string.animationPulse)));
		assertTrue(enabled(activity.getString(R.string.animationSpin)));
		tap(activity.getString(android.R.string.cancel));

		click(R.id.ivCover);
		tap(activity.getString(R.string.savePhoto));
		// The save finishes off the main thread, so the test polls until the media scanner has
		// been given one path.
		waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().size() == 1);
		assertEquals(activity.getString(R.string.photoWasSaved), toast());
		File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
		assertEquals(new File(FileUtils.folderSystem, "MusicPlayer"), saved.getParentFile());
		assertTrue(saved.length() > 0);

		// With no storage to write to, the error is shown and nothing is said to be saved.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		click(R.id.ivCover);
		tap(activity.getString(R.string.savePhoto));
		waitFor(() -> activity.getString(R.string.errorSDCard).equals(toast()));
		// Another 500 ms gives any late success toast time to appear. The error must still be the
		// latest toast, and the scanner must still hold only the first path.
		idleFor(500);
		assertEquals(activity.getString(R.string.errorSDCard), toast());
		assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
	}

	@Test
	public void wallpaperIsAPickedPhotoOrTheAppColor() throws Exception {
		launch(true);
		// The photo is a real 30 by 30 PNG in a folder named Camera, added to device before the
		// picker is opened.
		File photo = new File(folder.newFolder("Camera"), "p.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		device.addImage(photo);

		drawer(6);
		tap(activity.getString(R.string.photo));
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoPicker.class.getName(), pick.getComponent().getClassName());
		// The picker is built from the very intent the main screen started; folder 0 and then grid
		// cell 0 are tapped.
		PhotoPicker picker = Robolectric.buildActivity(PhotoPicker.class, pick).setup().get();
		idle();
		ListView folders = picker.findViewById(R.id.lv);
		folders.performItemClick(null, 0, 0);
		idle();
		((GridView) picker.findViewById(R.id.gridview)).getChildAt(0).performClick();
		idle();
		assertTrue(picker.isFinishing());
		ImageView ivWallpaper = view(R.id.ivWallpaper);
		// The wallpaper may arrive after the picker closes, so the test polls for it.
		waitFor(() -> ivWallpaper.getDrawable() != null);

		drawer(6);
		tap(activity.getString(R.string.color));
		assertNull(ivWallpaper.getDrawable());
		assertEquals(AppSettings.getAppColor(activity), ((ColorDrawable) ivWallpaper.getBackground()).getColor());
	}

	@Test
	public void textFontIsSavedAndShown() {
		launch(true);
		TextView tvTitle = view(R.id.tvTitle);
		drawer(7);
		assertFalse(enabled(activity.getString(R.string.defaultText)));
		tap("Bree Serif");
		Typeface chosen = tvTitle.getTypeface();
		assertFalse(Typeface.DEFAULT.equals(chosen));
		ListView lv = view(R.id.lvMusic);
		assertEquals(chosen.getStyle(), ((TextView) lv.getAdapter().getView(0, null, lv)).getTypeface().getStyle());

		drawer(7);
		assertFalse(enabled("Bree Serif"));
		tap(activity.getString(R.string.defaultText));
		// Going back to the default leaves the title with no typeface set, not Typeface.DEFAULT.
		assertNull(tvTitle.getTypeface());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void contrastPreviewsLiveOkSavesAndCancelRestores() {
		launch(true);
		// The three expected colours differ only in alpha: 0x33 at start, 0xAA at bar position 10
		// and 0xCC at 12.
		assertEquals(0x33000000, contrast());
		drawer(8);
		// The seek bar is reached through the dialog's OK button, whose root view holds the whole
		// dialog.
		SeekBar sb = Screen.inDialog(activity.getString(android.R.string.ok)).getRootView().findViewById(R.id.sb);
		assertTrue(shows(sb.getThumb()));
		sb.setProgress(10);
		assertEquals(0xAA000000, contrast());
		tap(activity.getString(android.R.string.cancel));
		assertEquals(0x33000000, contrast());

		// The back key cancels as well.
		drawer(8);
		sb = Screen.inDialog(activity.getString(android.R.string.ok)).getRootView().findViewById(R.id.sb);
		sb.setProgress(10);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().onBackPressed();
		idle();
		assertEquals(0x33000000, contrast());

		drawer(8);
		sb = Screen.inDialog(activity.getString(android.R.string.ok)).getRootView().findViewById(R.id.sb);
		sb.setProgress(12);
		tap(activity.getString(android.R.string.ok));
		relaunch();
		assertEquals(0xCC000000, contrast());
	}

	@Test
	public void appColorIsChosenFromASheetAndShown() {
		launch(true);
		drawer(9);
		// Blue is shown disabled, the mark of the current choice. Picking Green stores it, and the
		// next start paints the drawer panel with it.
		assertFalse(enabled("Blue"));
		tap("Green");
		int green = activity.getResources().getColor(R.color.green);
		assertEquals(green, AppSettings.getAppColor(activity));
		relaunch();
		assertEquals(green, ((ColorDrawable) view(R.id.layoutLeft).getBackground()).getColor());
	}

	@Test
	public void fullScreenIsConfirmedAndTheAppRestarts() {
		launch(true);
		drawer(10);
		tap(activity.getString(android.R.string.ok));
		assertTrue(activity.isFinishing());
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		relaunch();
		// The full-screen flag is checked on the new instance made by relaunch().
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void backClosesTheDrawerThenAsksOrLeavesAsConfirmExitSays() {
		launch(true);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		DrawerLayout drawerLayout = view(R.id.drawerLayout);
		click(R.id.ivLeft);
		// The drawer slides only as frames are drawn, so Screen.frames draws a second of frames
		// after it opens and again after back closes it.
		Screen.frames(activity);
		assertTrue(drawerLayout.isDrawerOpen(Gravity.LEFT));
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		Screen.frames(activity);
		assertFalse(drawerLayout.isDrawerOpen(Gravity.LEFT));

		// With the drawer closed, back asks for confirmation first, and cancel keeps the activity
		// running.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		idle();
		assertTrue(Screen.inDialog(activity.getString(R.string.confirmExitMessage)) != null);
		tap(activity.getString(R.string.cancel));
		assertFalse(activity.isFinishing());

		// Drawer 11 turns off exit confirmation, after which back finishes the activity at once.
		drawer(11);
		assertFalse(AppSettings.isConfirmExit(activity));
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moreAppsOpensThePublishersAppsInTheStore() {
		launch(true);
		drawer(13);
		assertEquals(Uri.parse("market://search?q=pub:BELLATIA"), started(activity).getData());
	}

	@Test
	public void shareAppAndFeedback() {
		launch(true);
		drawer(14);
		Intent share = started(activity);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// Drawer 14 shares a text containing the package name; drawer 15 opens the app's own store
		// page.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.bellatia.musicplayer"));
		drawer(15);
		assertEquals(Uri.parse("market://details?id=com.bellatia.musicplayer"), started(activity).getData());
	}

	@Test
	public void theAdBannerStaysHiddenWithNoAdServed() {
		launch(true);
		assertEquals(View.GONE, view(R.id.adView).getVisibility());
	}
}

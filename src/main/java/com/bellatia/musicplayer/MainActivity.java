/*
 * Runs a single-screen audio player over the device media store. The list shows all tracks,
 * albums, genres or artists; tapping a group queries its tracks, and tapping a track copies the
 * cursor's paths and names into arrays and starts the shared MediaPlayer. All handlers share the
 * track arrays with the index mKey and the PLAY, REPEAT and RANDOM flags, while a Handler loop
 * refreshes the seek bar and clocks each second and moves on when a track ends while PLAY is still
 * set. A side drawer switches the browse mode and changes the wallpaper, font, contrast and other
 * settings saved through DataController. The media query and the cover save both wait for storage
 * permission, going through requestPermission and handleRequestCode.
 */
package com.bellatia.musicplayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SimpleCursorAdapter;
import android.widget.SimpleCursorAdapter.ViewBinder;
import android.widget.TextView;

import com.tormerel.CAOMobileAds;
import com.tormerel.TormeRel;
import com.tormerel.TormeRel.OnAddDefaultMenuListener;
import com.tormerel.adapters.MenuAdapter;
import com.tormerel.adapters.rows.RowMenu;
import com.tormerel.controller.AnimationController;
import com.tormerel.controller.ColorController;
import com.tormerel.controller.DataController;
import com.tormerel.controller.IntentController;
import com.tormerel.controller.PhotoDownloaderController;
import com.tormerel.controller.ToastController;
import com.tormerel.controller.UIController;
import com.tormerel.photopicker.PhotoPicker;
import com.tormerel.photopicker.PhotoPicker.PickAPhotoListener;
import com.tormerel.settings.AppSettings;
import com.tormerel.utils.AndroidUtils;
import com.tormerel.utils.BitmapUtils;
import com.tormerel.utils.FileUtils;
import com.tormerel.utils.PhotoUtils;
import com.tormerel.utils.TextUtils;
import com.tormerel.views.actionsheet.ActionSheet;
import com.tormerel.views.actionsheet.ActionSheetSeekbar;
import com.tormerel.views.actionsheet.ActionSheetSeekbar.OnSeekbarPickedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	// Alias of this, used as the Context inside the many anonymous listeners, where this would
	// name the listener.
	private Activity activity = this;

	private DrawerLayout drawerLayout;
	private TextView tvTitle;
	private ImageView ivWallpaper, ivCover, ivRandom, ivRepeat;
	private ListView lvMusic;
	private Chronometer chr1, chr2;
	private SeekBar seek;
	private ImageButton ibPlayerPlayPause;
	private View vContrast;

	// Holds whichever query the list shows at the moment and is replaced when a group is opened;
	// playMedia(int) reads DATA, DISPLAY_NAME and ALBUM from it, so it must be a track query when
	// a track row is tapped.
	private Cursor cursor;
	// Created once and reused for every track: each load resets it before setting a new source,
	// and onDestroy releases it and sets it to null.
	private MediaPlayer player = new MediaPlayer();
	// Index into mData (file paths) and mSong (display names). Both arrays are filled together
	// from one cursor pass, so they have the same length, and they stay valid after the list shows
	// another query.
	private int mKey;
	private String[] mData, mSong;
	private Handler handler = new Handler();
	// Request codes handed to requestPermissions and returned in onRequestPermissionsResult;
	// handleRequestCode picks the action by them.
	private int requestMusic = 1, requestSavePhoto = 2;
	// STATE_MEDIA means the list rows are groups (albums, genres or artists) and a tap opens one;
	// STATE_SONG means the rows are tracks and a tap plays one.
	private int STATE_MEDIA = 0, STATE_SONG = 1;
	private int currentState = STATE_MEDIA;
	// 1 all tracks, 2 albums, 3 genres, 4 artists. The values equal the drawer positions that
	// select them, which the menu handler relies on when it assigns the position directly.
	private int musicMode = 1;
	// The user's intent to play, kept apart from player.isPlaying(): when a track ends by itself
	// the player stops but PLAY stays true, and that difference is what triggers auto-advance.
	private boolean PLAY = false;
	// Checked before RANDOM in onNext and onPrevious, so with both on the current track repeats.
	private boolean REPEAT = false;
	private boolean RANDOM = false;

	// Keys under which DataController saves the settings; changing a key string makes the saved
	// value of that setting unreachable.
	private String contrast = "contrast";
	private String wallpaperMode = "wappaperMode";
	private String wallpaperPicture = "wallpaperPicture";
	private String textFont = "textFont";
	private String currentAnimation = "currentAnimation";

	private AdView adView;
	private InterstitialAd inAds;
	// Allows the interstitial to be shown at most once per activity instance, on the first
	// photo-wallpaper choice made after it has loaded.
	private boolean enableShowInAds = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TormeRel.setupScreen(activity);

		initUI();

		initListener();

		initMenu();

		// The list stays empty until this grants access: readData runs either at once or after the
		// permission dialog returns.
		requestPermission(requestMusic);
	}

	private void initUI() {
		setContentView(R.layout.activity_main);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivWallpaper = (ImageView) findViewById(R.id.ivWallpaper);
		ivCover = (ImageView) findViewById(R.id.ivCover);
		ivRandom = (ImageView) findViewById(R.id.ivRandom);
		ivRepeat = (ImageView) findViewById(R.id.ivRepeat);
		lvMusic = (ListView) findViewById(R.id.lvMusic);
		chr1 = (Chronometer) findViewById(R.id.chr1);
		chr2 = (Chronometer) findViewById(R.id.chr2);
		seek = (SeekBar) findViewById(R.id.seek);
		vContrast = findViewById(R.id.vContrast);
		ibPlayerPlayPause = (ImageButton) findViewById(R.id.ibPlayerPlayPause);

		// SeekBar.getThumb() exists only from API 16, so the thumb tint is skipped on older
		// systems.
		if (AndroidUtils.getOSVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
			seek.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
		}
		// SRC_IN replaces the progress bar colours with white while keeping the drawable's alpha
		// shape.
		seek.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

		// The saved contrast level, default 3, is applied through setContrast right after the
		// panel colour, before the wallpaper is set.
		ColorController.setBackgroundColor(activity, findViewById(R.id.layoutLeft));

		// LAY BG - MAU TRONG - MAU TUONG PHAO
		setContrast(DataController.getData(activity, contrast, 3));

		initWallpaper();

		// CHON FONT
		String font = DataController.getData(activity, textFont, "");
		// An empty saved path means the platform default font; an asset that fails to load also
		// leaves the default in place.
		if (!TextUtils.isStringNull(font)) {
			try {
				Typeface tf = Typeface.createFromAsset(activity.getAssets(), font);
				tvTitle.setTypeface(tf);
				chr1.setTypeface(tf);
				chr2.setTypeface(tf);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// MAU RA HINH BACKGROUND
		GradientDrawable drawable = (GradientDrawable) activity.getResources().getDrawable(R.drawable.bg_image_circle);
		// Fills the circular background behind the cover with the app colour, which shows around
		// the art and behind the fallback icon.
		drawable.setColor(AppSettings.getAppColor(activity));
		ivCover.setBackgroundDrawable(drawable);
	}

	private void initListener() {
		findViewById(R.id.ivLeft).setOnClickListener(this);
		findViewById(R.id.ivRight).setOnClickListener(this);
		findViewById(R.id.ivRandom).setOnClickListener(this);
		findViewById(R.id.ivRepeat).setOnClickListener(this);

		findViewById(R.id.ivCover).setOnClickListener(this);
		ibPlayerPlayPause.setOnClickListener(this);
	}

	private void initWallpaper() {
		// Mode 1 is a photo, any other value (default 2) a solid app colour. If the saved photo
		// file no longer exists, nothing is changed.
		if (DataController.getData(activity, wallpaperMode, 2) == 1) {
			// ANH
			if (new File(DataController.getData(activity, wallpaperPicture, "")).exists()) {
				PhotoDownloaderController.loadPhotoCenterCrop(activity, new File(DataController.getData(activity, wallpaperPicture, "")), ivWallpaper, false);
			}
		} else {
			// MAU
			ivWallpaper.setBackgroundColor(AppSettings.getAppColor(activity));
			// Clears a photo loaded earlier so the background colour is not hidden behind it.
			ivWallpaper.setImageDrawable(null);
		}
	}

	// Builds the list for musicMode. Mode 1 lists tracks directly and ends in STATE_SONG; modes 2
	// to 4 list groups and stay in STATE_MEDIA until one is tapped. managedQuery ties the cursor's
	// lifecycle to the activity. Calling this again always returns to the top level of the current
	// mode.
	@SuppressWarnings("deprecation")
	private void readData() {
		String[] from = null;
		// The single from column is bound into text1 of list_item.
		int[] to = { android.R.id.text1 };

		// QUERY DANH SACH
		currentState = STATE_MEDIA;
		if (musicMode == 1) {
			String[] projection = { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION };
			from = new String[] { MediaStore.Audio.Media.DISPLAY_NAME };
			cursor = this.managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
			currentState = STATE_SONG;
		} else if (musicMode == 2) {
			String[] projection = { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM };
			from = new String[] { MediaStore.Audio.Albums.ALBUM };
			cursor = this.managedQuery(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, null, null, null);

		} else if (musicMode == 3) {
			String[] projection = { MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME };
			from = new String[] { MediaStore.Audio.Genres.NAME };
			cursor = this.managedQuery(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, projection, null, null, null);

		} else if (musicMode == 4) {
			String[] projection = { MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST };
			from = new String[] { MediaStore.Audio.Artists.ARTIST };
			cursor = this.managedQuery(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, null, null, null);
		}

		SimpleCursorAdapter adapter = new SimpleCursorAdapter(activity, R.layout.list_item, cursor, from, to);
		// Returning false lets the adapter still set the row text itself; the binder only applies
		// the saved font, loaded from assets again on every bind.
		ViewBinder viewBinder = new ViewBinder() {
			@Override
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
				TextView tv = (TextView) view.findViewById(android.R.id.text1);

				// CHON FONT
				String font = DataController.getData(activity, textFont, "");
				if (!TextUtils.isStringNull(font)) {
					try {
						Typeface tf = Typeface.createFromAsset(activity.getAssets(), font);
						tv.setTypeface(tf);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				return false;
			}
		};

		adapter.setViewBinder(viewBinder);
		lvMusic.setAdapter(adapter);

		// The tap's meaning depends on currentState: on a group row it builds a track query
		// filtered by that group, on a track row it plays the track.
		lvMusic.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// DANH SACH
				if (currentState == STATE_MEDIA) {
					// Moving to the tapped row is what lets the getString calls below read that
					// group's name or id before the cursor field is replaced.
					if (cursor.moveToPosition(position)) {
						// QUERY DANH SACH
						String[] projection = { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION };
						String selection = null;
						String[] selectionArgs = null;
						if (musicMode == 2) {
							// The group value is passed as a bound argument for the =?
							// placeholder, so names containing quotes need no escaping.
							selection = MediaStore.Audio.Media.ALBUM + "=?";
							selectionArgs = new String[] { cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM)) };
						} else if (musicMode == 3) {
							selection = MediaStore.Audio.Media.GENRE_ID + "=?";
							// Genre mode filters the media table by its GENRE_ID column, using the
							// _ID of the tapped genre row.
							selectionArgs = new String[] { cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres._ID)) };
						} else if (musicMode == 4) {
							selection = MediaStore.Audio.Media.ARTIST + "=?";
							// The artists cursor is read with the Media.ARTIST constant; it holds
							// the same column name, "artist", as Artists.ARTIST.
							selectionArgs = new String[] { cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)) };
						}
						// Sorting by title fixes the row order, and playMedia(int) copies rows in
						// that order, so a list position is also the index into mData and mSong.
						String sortOrder = MediaStore.Audio.Media.TITLE;
						cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);

						// DANH SACH
						String[] from = { MediaStore.Audio.Media.DISPLAY_NAME };
						int[] to = { android.R.id.text1 };
						SimpleCursorAdapter adapter = new SimpleCursorAdapter(activity, R.layout.list_item, cursor, from, to);
						ViewBinder viewBinder = new ViewBinder() {
							@Override
							public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
								TextView tv = (TextView) view.findViewById(android.R.id.text1);

								// CHON FONT
								String font = DataController.getData(activity, textFont, "");
								if (!TextUtils.isStringNull(font)) {
									try {
										Typeface tf = Typeface.createFromAsset(activity.getAssets(), font);
										tv.setTypeface(tf);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								return false;
							}
						};

						adapter.setViewBinder(viewBinder);
						lvMusic.setAdapter(adapter);

						// From here taps play tracks; going back to the group list needs readData
						// again, which the drawer mode rows trigger.
						currentState = STATE_SONG;
					}

				}
				// BAI HAT
				else if (currentState == STATE_SONG) {
					if (cursor.moveToPosition(position)) {
						// The tapped position is used both as the cursor row and as the starting
						// mKey.
						playMedia(position);
					}
				}
			}
		});
	}

	// Copies every row of the track cursor into arrays so next, previous and random can work by
	// index without the cursor. Example: a three-track list tapped at row 1 gives mData of length
	// 3 and mKey 1; onNext later moves to index 2.
	private void playMedia(int position) {
		// COPY DL DATA QUERY
		int count = cursor.getCount();
		String[] data = new String[count];
		String[] song = new String[count];
		String[] album = new String[count];
		// The cursor position is the array index, so the arrays keep the same order as the list
		// rows.
		cursor.moveToFirst();
		do {
			int id = cursor.getPosition();
			data[id] = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
			song[id] = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
			album[id] = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
		} while (cursor.moveToNext());

		// KHOI TAO VA GAN BIEN PLAY
		mKey = position;
		mData = data;
		mSong = song;
		if (player.isPlaying()) {
			player.reset();
		}
		initPlayer();
	}

	// KHOI TAO MEDIA PLAYER VA PHAT
	private void initPlayer() {
		// PHAT MEDIA
		if (player != null) {
			// reset returns the player to its idle state, which setDataSource requires when a
			// previous source was set.
			player.reset();
		}
		// TITLE VA COVER
		tvTitle.setText(mSong[mKey]);
		// Title and cover are updated before loading, so they show even if the file cannot be
		// prepared; setCover also starts the cover animation.
		setCover(mData[mKey]);
		// PLAYER
		boolean loaded = false;
		try {
			player.setDataSource(mData[mKey]);
			// prepare() is synchronous, so the UI thread waits here until the file is ready to
			// play.
			player.prepare();
			loaded = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (loaded) {
			// A Chronometer shows now minus base, so a base of now minus the duration shows the
			// track length: 215000 ms shows 03:35. It is never started, so this text only changes
			// when the base is set again.
			chr2.setBase(SystemClock.elapsedRealtime() - player.getDuration());
			// Max and progress are both in milliseconds, matching getCurrentPosition and seekTo.
			seek.setMax(player.getDuration());
			// CAP NHAT interface player
			ibPlayerPlayPause.setImageResource(R.drawable.ic_l_pause);
			// BAT DAU LAM VIEC
			player.start();
			PLAY = true;
			// Starts the once-per-second loop that moves the bar and detects the end of the track.
			playProgressUpdater();
		} else {
			// A track that cannot be loaded is shown stopped at 00:00. The unprepared player is
			// neither read nor started, and PLAY is cleared so a pending update does not skip on.
			PLAY = false;
			ibPlayerPlayPause.setImageResource(R.drawable.ic_l_play);
			seek.setProgress(0);
			chr1.setBase(SystemClock.elapsedRealtime());
			chr2.setBase(SystemClock.elapsedRealtime());
		}
		// TUA BAI HAT KHI CHAM SEEKBAR
		seek.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (player.isPlaying()) {
					SeekBar sb = (SeekBar) v;
					player.seekTo(sb.getProgress());
					// Setting the base to now minus the position makes the elapsed clock show the
					// new position at once instead of waiting for the next tick.
					chr1.setBase(SystemClock.elapsedRealtime() - player.getCurrentPosition());
				}
				return false;
			}
		});

		// INTERFACE PLAYER
		findViewById(R.id.ibPlayerPrev).setOnClickListener(this);
		findViewById(R.id.ibPlayerNext).setOnClickListener(this);
	}

	// PHAT MEDIA TIEP THEO
	protected void onNext() {
		// PHAT THEO CACH LOP
		if (!REPEAT) {
			// nextInt(length) gives any index from 0 to length minus 1, including the current one,
			// so random can replay the same track; with 5 tracks the range is 0 to 4.
			if (RANDOM) {
				Random r = new Random();
				mKey = r.nextInt(mData.length);
				playMedia();
			} else if (mKey != mData.length - 1) {
				mKey++;
				playMedia();
			} else {
				stopTrack();
			}
		} else {
			// PHAT LAI
			repeatTrack();
		}
	}

	// PHAT MEDIA TRUOC DO
	protected void onPrevious() {
		// PHAT THEO CACH LOP
		if (!REPEAT) {
			// Random picks the same way in both directions, so previous and next are
			// indistinguishable in random mode.
			if (RANDOM) {
				Random r = new Random();
				mKey = r.nextInt(mData.length);
				playMedia();
			} else if (mKey != 0) {
				mKey--;
				playMedia();
			} else {
				stopTrack();
			}
		} else {
			// PHAT LAI
			repeatTrack();
		}
	}

	// Rewinds the current track; if PLAY is set it restarts playback and the loop, which also
	// covers the case where the track has just ended by itself, otherwise it only resets the bar
	// and clock.
	protected void repeatTrack() {
		player.seekTo(0);
		if (PLAY) {
			player.start();
			ibPlayerPlayPause.setImageResource(R.drawable.ic_l_pause);
			playProgressUpdater();
		} else {
			seek.setProgress(0);
			chr1.setBase(SystemClock.elapsedRealtime());
		}
	}

	// Rewinds to the start and resets the bar and clock without changing PLAY. After auto-advance
	// reaches the end the player has stopped, so the play icon shows; when pressed at the first
	// track while playing, playback continues from 0 and the pause icon stays.
	protected void stopTrack() {
		player.seekTo(0);
		seek.setProgress(0);
		chr1.setBase(SystemClock.elapsedRealtime());
		if (player.isPlaying()) {
			ibPlayerPlayPause.setImageResource(R.drawable.ic_l_pause);
		} else {
			ibPlayerPlayPause.setImageResource(R.drawable.ic_l_play);
		}
		// Stops the cover animation that setCover or the play button started.
		ivCover.clearAnimation();
	}

	// Re-posts itself every 1000 ms while the player is playing. When playback has stopped but
	// PLAY is still true, the track ended by itself and the next one is chosen. A pause sets PLAY
	// to false, so the pending post then ends the loop. The null check covers posts that run after
	// onDestroy has cleared player. Each call first drops a post still pending, so only one loop
	// runs however often playback is started.
	protected void playProgressUpdater() {
		handler.removeCallbacksAndMessages(null);
		if (player != null) {
			if (player.isPlaying()) {
				// Progress is in milliseconds because setMax was given the duration in
				// milliseconds.
				seek.setProgress(player.getCurrentPosition());
				chr1.setBase(SystemClock.elapsedRealtime() - player.getCurrentPosition());
				// DELAY 1S
				Runnable nextUpdate = new Runnable() {
					public void run() {
						playProgressUpdater();
					}
				};
				handler.postDelayed(nextUpdate, 1000);
			} else if (PLAY) {
				onNext();
			}
		}
	}

	// Loads mData[mKey] for next, previous and random. It only starts playback if PLAY is set, so
	// skipping while paused stays paused. A track that cannot be loaded clears PLAY and is shown
	// stopped at 00:00, so the unprepared player is neither read nor started.
	protected void playMedia() {
		// PHAT MEDIA
		player.reset();
		boolean loaded = false;
		try {
			player.setDataSource(mData[mKey]);
			player.prepare();
			loaded = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (loaded) {
			// The bar and the total-time clock are updated only for a prepared player, since
			// getDuration is not valid on one that failed.
			seek.setMax(player.getDuration());
			// GAN THOI GIAN
			chr2.setBase(SystemClock.elapsedRealtime() - player.getDuration());
		} else {
			PLAY = false;
			ibPlayerPlayPause.setImageResource(R.drawable.ic_l_play);
			chr2.setBase(SystemClock.elapsedRealtime());
		}
		// CAP NHAT TITLE
		tvTitle.setText(mSong[mKey]);
		// setCover always restarts the cover animation, even when the new track stays paused.
		setCover(mData[mKey]);
		// KIEM TRA TRANG THAI PLAY
		if (PLAY) {
			player.start();
			ibPlayerPlayPause.setImageResource(R.drawable.ic_l_pause);
			playProgressUpdater();
		} else {
			seek.setProgress(0);
			chr1.setBase(SystemClock.elapsedRealtime());
		}
	}

	// Adds rows to the menu list the library provides. Rows go in at index 1 and then at index 0
	// in reverse order, so the result is: 0 the choose-music row, 1 to 4 the modes in musicMode
	// order, 5 the list's former first row, 6 wallpaper, 7 fonts, 8 contrast, and the rest of the
	// default rows after that. The click handler depends on these positions.
	private void initMenu() {
		TormeRel.initMenu(activity, new OnAddDefaultMenuListener() {
			@Override
			public void onAdded(final ArrayList<RowMenu> listData, final MenuAdapter menuAdapter) {
				// THEM SETTING
				listData.add(1, new RowMenu(R.drawable.ic_small_sun, activity.getString(R.string.contrast), false, false, false, false));
				listData.add(1, new RowMenu(R.drawable.ic_small_a, activity.getString(R.string.textFonts), false, false, false, false));
				listData.add(1, new RowMenu(R.drawable.ic_small_image, activity.getString(R.string.wallpaper), false, false, false, false));
				// THEM HEADER CHON MODE
				listData.add(0, new RowMenu(R.drawable.ic_small_user, activity.getString(R.string.modeArtists), false, musicMode == 4, false, false));
				listData.add(0, new RowMenu(R.drawable.ic_small_list, activity.getString(R.string.modeGenres), false, musicMode == 3, false, false));
				listData.add(0, new RowMenu(R.drawable.ic_small_album, activity.getString(R.string.modeAlbums), false, musicMode == 2, false, false));
				listData.add(0, new RowMenu(R.drawable.ic_small_music, activity.getString(R.string.modeAllTracks), false, musicMode == 1, false, false));
				listData.add(0, new RowMenu(0, getString(R.string.chooseMusic), true, false, false, false));
				// CUONG CHE LAI ADAPTER
				menuAdapter.notifyDataSetChanged();
				// SU KIEN CHON CAC THU
				ListView lvLeft = (ListView) findViewById(R.id.lvLeft);
				lvLeft.setAdapter(menuAdapter);
				lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// DONG MENU KHI MO LIST
						if (position != 0 && position != 5 && position != 12) {
							drawerLayout.closeDrawers();
						}
						if (position == 1 || position == 2 || position == 3 || position == 4) {
							currentState = STATE_MEDIA;
							// The position is used directly as musicMode, which only works while
							// rows 1 to 4 stay in mode order; the selection marks are then
							// refreshed and the list rebuilt through the permission check.
							musicMode = position;
							listData.get(1).setIsSelected(musicMode == 1);
							listData.get(2).setIsSelected(musicMode == 2);
							listData.get(3).setIsSelected(musicMode == 3);
							listData.get(4).setIsSelected(musicMode == 4);
							// CUONG CHE LAI MENU CHOOSE MODE
							menuAdapter.notifyDataSetChanged();
							// GOI LAI PHUONG THUC READDATA
							requestPermission(requestMusic);
						} else if (position == 6) {
							changeWallpaper();
						} else if (position == 7) {
							changeTextFont();
						} else if (position == 8) {
							changeContrast();
						} else if (position == 9) {
							ColorController.changeAppColor(activity);
						} else if (position == 10) {
							UIController.confirmFullScreen(activity);
						} else if (position == 11) {
							// Both the checkbox and the saved value read the old setting before it
							// is saved, so each becomes its negation and they stay in step.
							listData.get(position).setIsChecked(!AppSettings.isConfirmExit(activity));
							AppSettings.saveConfirmExit(activity, !AppSettings.isConfirmExit(activity) ? true : false);
							menuAdapter.notifyDataSetChanged();
						} else if (position == 13) {
							CAOMobileAds.showAdsWhenClick(activity, "BELLATIA");
						} else if (position == 14) {
							IntentController.shareApp(activity);
						} else if (position == 15) {
							IntentController.feedback(activity);
						}
					}
				});
			}
		});
	}

	// Slider range 0 to 14; each move previews through setContrast, only a confirmed pick is
	// saved, and cancel applies the progress the sheet passes back.
	private void changeContrast() {
		ActionSheetSeekbar actionSheetSeekbar = new ActionSheetSeekbar(activity);
		actionSheetSeekbar.setTitle(getString(R.string.contrast));
		actionSheetSeekbar.setMaxProgress(14);
		actionSheetSeekbar.setDefaultProgress(DataController.getData(activity, contrast, 3));
		actionSheetSeekbar.setOnSeekbarChange(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				setContrast(progress);
			}
		});
		actionSheetSeekbar.setSeekbarPickedListener(new OnSeekbarPickedListener() {
			@Override
			public void onPickSuccess(int progress) {
				DataController.saveData(activity, contrast, progress);
			}

			@Override
			public void onPickCancel(int progress) {
				setContrast(progress);
			}
		});
		actionSheetSeekbar.show();
	}

	// CHINH MAU TUONG PHAO
	private void setContrast(int value) {
		// The level becomes a doubled hex digit used as the alpha of a black overlay: 3 gives
		// "33", so #33000000 is about 20% black; 9 gives "99", 10 to 14 give "aa" to "ee" (about
		// 93%). Values above 14 keep "00", a fully transparent overlay.
		String maMau = "00";
		if (value < 10) {
			maMau = Integer.toString(value) + Integer.toString(value);
		} else {
			if (value == 10) {
				maMau = "aa";
			}
			if (value == 11) {
				maMau = "bb";
			}
			if (value == 12) {
				maMau = "cc";
			}
			if (value == 13) {
				maMau = "dd";
			}
			if (value == 14) {
				maMau = "ee";
			}
		}
		vContrast.setBackgroundColor(Color.parseColor("#" + maMau + "000000"));
	}

	// Photo saves mode 1 and the picked path once the picker succeeds; colour saves mode 2. Each
	// choice reapplies the wallpaper at once through initWallpaper.
	private void changeWallpaper() {
		ActionSheet actionSheet = new ActionSheet(activity);
		actionSheet.setTitle(getString(R.string.wallpaper));
		actionSheet.addAction(getString(R.string.photo), new OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoPicker.pickAPhoto(activity, false, new PickAPhotoListener() {
					@Override
					public void onSuccessful(String photoPath) {
						DataController.saveData(activity, wallpaperMode, 1);
						DataController.saveData(activity, wallpaperPicture, photoPath);
						initWallpaper();
					}
				});

				// Shown alongside the picker only when the interstitial has loaded, and only the
				// first time, because the flag is cleared before showing.
				if (enableShowInAds && inAds != null && inAds.isLoaded()) {
					enableShowInAds = false;
					inAds.show();
				}
			}
		});
		actionSheet.addAction(getString(R.string.color), new OnClickListener() {
			@Override
			public void onClick(View v) {
				DataController.saveData(activity, wallpaperMode, 2);
				initWallpaper();
			}
		});
		actionSheet.show();
	}

	// One listener serves every button, dispatching by view id; every view except the cover gets
	// the click animation first.
	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.ivCover)
			AnimationController.setAnimationClick(v);
		switch (v.getId()) {
		case R.id.ivRepeat:
			// VE TRANG THAI LAP LAI LOP TRONG MEDIA PLAYER
			if (!REPEAT) {
				// Gray tint marks repeat as on and white as off; the ternary below simply flips
				// the flag.
				ColorController.setTintColor(ivRepeat, getResources().getColor(R.color.gray));
				REPEAT = !REPEAT ? true : false;
				ToastController.toastShort(activity, getString(R.string.repeatOn));
			} else {
				ColorController.setTintColor(ivRepeat, getResources().getColor(R.color.white));
				REPEAT = !REPEAT ? true : false;
				ToastController.toastShort(activity, getString(R.string.repeatOff));
			}
			break;
		case R.id.ivRandom:
			// VE TRANG THAI NGAU NHIEN
			if (!RANDOM) {
				// Same scheme as repeat: gray means random on, white off.
				ColorController.setTintColor(ivRandom, getResources().getColor(R.color.gray));
				RANDOM = !RANDOM ? true : false;
				ToastController.toastShort(activity, getString(R.string.randomOn));
			} else {
				ColorController.setTintColor(ivRandom, getResources().getColor(R.color.white));
				RANDOM = !RANDOM ? true : false;
				ToastController.toastShort(activity, getString(R.string.randomOff));
			}
			break;
		case R.id.ivCover:
			setAnimationCover();
			break;
		case R.id.ibPlayerPrev:
			onPrevious();
			break;
		case R.id.ibPlayerPlayPause:
			// The arrays are null until a first track is loaded; after that the button toggles
			// pause and resume on the current track.
			if (mSong != null && mData != null) {
				if (player.isPlaying()) {
					ibPlayerPlayPause.setImageResource(R.drawable.ic_l_play);
					// Clearing PLAY ends the update loop at its next post instead of letting it
					// auto-advance.
					player.pause();
					PLAY = false;
					ivCover.clearAnimation();
				} else {
					ibPlayerPlayPause.setImageResource(R.drawable.ic_l_pause);
					player.start();
					PLAY = true;
					try {
						// Resuming restarts the update loop, which had ended when the pause
						// cleared PLAY.
						playProgressUpdater();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The saved animation resource id is loaded directly, with spin as the
					// default.
					ivCover.startAnimation(AnimationUtils.loadAnimation(activity, DataController.getData(activity, currentAnimation, R.anim.spin)));
				}
			} else {
				if (currentState == STATE_SONG) {
					// With nothing loaded yet, play starts the first row, but only when the list
					// shows tracks rather than groups.
					if (cursor.moveToPosition(0)) {
						playMedia(0);
					}
				}
			}
			break;
		case R.id.ibPlayerNext:
			onNext();
			break;
		case R.id.ivLeft:
			drawerLayout.openDrawer(Gravity.LEFT);
			break;
		case R.id.ivRight:
			// Shows the current track's path and file size, with a share action for that file.
			if (mSong != null && mData != null) {
				ActionSheet actionSheet = new ActionSheet(activity);
				actionSheet.setTitle(mSong[mKey]);
				actionSheet.setMessage(mData[mKey] + " (" + FileUtils.getFileSize(new File(mData[mKey])) + ")");
				actionSheet.addAction(getString(R.string.share), new OnClickListener() {
					@Override
					public void onClick(View v) {
						IntentController.shareAudio(activity, mData[mKey]);
					}
				});
				actionSheet.show();
			} else {
				ToastController.toastShort(activity, getString(R.string.noSongSelected));
			}
			break;
		}
	}

	// Offers two actions: choosing the cover animation, saved as a resource id, or saving the
	// cover image, which goes through the permission check first.
	private void setAnimationCover() {
		ActionSheet actionSheet = new ActionSheet(activity);
		actionSheet.addAction(getString(R.string.changeAnimation), new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionSheet actionSheetAnim = new ActionSheet(activity);
				actionSheetAnim.setTitle(getString(R.string.changeAnimation));
				actionSheetAnim.addAction(getString(R.string.animationNone), new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The new animation is applied at once only while playing, so a paused
						// cover stays still; the third addAction argument is false only for the
						// animation already saved.
						DataController.saveData(activity, currentAnimation, R.anim.none);
						if (player.isPlaying()) {
							ivCover.clearAnimation();
							ivCover.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.none));
						}
					}
				}, DataController.getData(activity, currentAnimation, R.anim.spin) != R.anim.none);
				actionSheetAnim.addAction(getString(R.string.animationSpin), new OnClickListener() {
					@Override
					public void onClick(View v) {
						DataController.saveData(activity, currentAnimation, R.anim.spin);
						if (player.isPlaying()) {
							ivCover.clearAnimation();
							ivCover.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.spin));
						}
					}
				}, DataController.getData(activity, currentAnimation, R.anim.spin) != R.anim.spin);
				actionSheetAnim.addAction(getString(R.string.animationPulse), new OnClickListener() {
					@Override
					public void onClick(View v) {
						DataController.saveData(activity, currentAnimation, R.anim.pulse);
						if (player.isPlaying()) {
							ivCover.clearAnimation();
							ivCover.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.pulse));
						}
					}
				}, DataController.getData(activity, currentAnimation, R.anim.spin) != R.anim.pulse);
				actionSheetAnim.show();
			}
		});
		actionSheet.addAction(getString(R.string.savePhoto), new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestPermission(requestSavePhoto);
			}
		});
		actionSheet.show();
	}

	// On API 23 and later both read and write storage must be granted; if either is missing, both
	// are requested and handling resumes in onRequestPermissionsResult. Before API 23 the code
	// runs at once.
	private void requestPermission(int requestCode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
				ActivityCompat.requestPermissions(this, permissions, requestCode);
				return;
			}
		}
		handleRequestCode(requestCode);
	}

	// requestMusic rebuilds the list. requestSavePhoto writes the cover bitmap on a worker thread,
	// then returns to the UI thread to scan the file into the media store and show the toast.
	private void handleRequestCode(int requestCode) {
		if (requestCode == requestMusic) {
			readData();
		} else if (requestCode == requestSavePhoto) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String imagePath = PhotoUtils.getPathBitmapProcessed(activity, "MusicPlayer", BitmapUtils.getOriginBitmapFromImageView(ivCover));
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A photo that could not be written is neither scanned nor said to be saved.
							if (imagePath != null) {
								FileUtils.scanAddedFile(activity, imagePath);
								ToastController.toastShort(activity, getString(R.string.photoWasSaved));
							}
						}
					});
				}
			}).start();
		}
	}

	// Runs the pending action only when exactly two results come back and both are granted; a
	// cancelled request returns empty arrays and falls to the toast.
	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
			handleRequestCode(requestCode);
		} else {
			ToastController.toastLong(activity, getString(R.string.needPermission));
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	// CACH THAY FONT
	private void changeTextFont() {
		// Entries are added in display order; the default entry's empty path stands for the
		// platform font.
		ActionSheet actionSheet = new ActionSheet(activity);
		actionSheet.setTitle(getString(R.string.textFonts));

		addTextFont(actionSheet, "Aguda", "fonts/SVN-Aguda Bold.otf");
		addTextFont(actionSheet, "Ahkio", "fonts/FS Ahkio-Light.otf");
		addTextFont(actionSheet, "Anastasia", "fonts/SVN-Anastasia.ttf");
		addTextFont(actionSheet, "Beloved", "fonts/SVN-Beloved.otf");
		addTextFont(actionSheet, "Bree Serif", "fonts/BreeSerif.otf");
		addTextFont(actionSheet, "Bulgary", "fonts/SVN-Bulgary.otf");
		addTextFont(actionSheet, "Cherry Swash", "fonts/FS CherrySwash-Regular.otf");
		addTextFont(actionSheet, "Classique", "fonts/Classique-Saigon.ttf");
		addTextFont(actionSheet, "Corki", "fonts/SVN-Corki Regular.otf");
		addTextFont(actionSheet, "Cucho", "fonts/Cucho.otf");
		addTextFont(actionSheet, "Curly", "fonts/BKV - Curly.otf");
		addTextFont(actionSheet, getString(R.string.defaultText), ""); // MAC DINH
		addTextFont(actionSheet, "Egory Castle", "fonts/VL_Egorycastle.otf");
		addTextFont(actionSheet, "Every Movie", "fonts/SVN-Every Movie Every Night.ttf");
		addTextFont(actionSheet, "Fester Castle", "fonts/Fester Bold.otf");
		addTextFont(actionSheet, "Harabara", "fonts/FS Harabara.ttf");
		addTextFont(actionSheet, "Hero", "fonts/SP3 - Hero.ttf");
		addTextFont(actionSheet, "Kahitna", "fonts/VL_Kahitna.otf");
		addTextFont(actionSheet, "Manus", "fonts/SVN-Manus.otf");
		addTextFont(actionSheet, "Mijas", "fonts/Mijas-Ultra.otf");
		addTextFont(actionSheet, "Monthoers", "fonts/UVF Monthoers.otf");
		addTextFont(actionSheet, "Piron", "fonts/VL_TFPironv2.otf");
		addTextFont(actionSheet, "Posterizer", "fonts/SVN-Posterizer KG Inline.otf");
		addTextFont(actionSheet, "Servetica", "fonts/SVN-Servetica Medium.otf");
		addTextFont(actionSheet, "Steady", "fonts/SVN-Steady.otf");
		addTextFont(actionSheet, "Tamarindo", "fonts/SVN-Tamarindo.otf");
		addTextFont(actionSheet, "Tinta", "fonts/VL_Tinta-Script.otf");
		addTextFont(actionSheet, "Typewriter", "fonts/SP3 - Traveling Typewriter.otf");
		addTextFont(actionSheet, "Wednesday", "fonts/SVN-Wednesday.otf");
		addTextFont(actionSheet, "Wendi", "fonts/SVN-Wendi.otf");
		addTextFont(actionSheet, "Wolfsbane", "fonts/VL_Wolfsbane.otf");

		actionSheet.show();
	}

	// Saves the font path and, when storage access is already granted, rebuilds the list so rows
	// use the new font; this returns the list to the top level of the current mode. Then the title
	// and both clocks get the font, or the platform default for an empty path. The third argument
	// is false only for the font already saved.
	private void addTextFont(ActionSheet actionSheet, String fontName, final String fontPath) {
		actionSheet.addAction(activity, fontName, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// LUU FONT
				DataController.saveData(activity, textFont, fontPath);
				// QUERY LAI SONG
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					readData();
				}
				// DOI FONT CHUNG
				if (!TextUtils.isStringNull(fontPath)) {
					try {
						Typeface tf = Typeface.createFromAsset(activity.getAssets(), fontPath);
						tvTitle.setTypeface(tf);
						chr1.setTypeface(tf);
						chr2.setTypeface(tf);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					tvTitle.setTypeface(null, Typeface.NORMAL);
					chr1.setTypeface(null, Typeface.NORMAL);
					chr2.setTypeface(null, Typeface.NORMAL);
				}
			}
		}, !DataController.getData(activity, textFont, "").equals(fontPath), fontPath);
	}

	// LAY HINH ANH TU BAI HAT VA DUA LEN
	public void setCover(String sourcePath) {
		// Reads the file's embedded art and shows it cropped into a circle; a file without art, or
		// any error reading it, shows the music icon instead. The saved animation starts
		// afterwards in every case.
		try {
			MediaMetadataRetriever mr = new MediaMetadataRetriever();
			mr.setDataSource(sourcePath);
			byte[] picture = mr.getEmbeddedPicture();
			mr.release();

			if (picture != null) {
				ivCover.setScaleType(ScaleType.CENTER_CROP);
				ivCover.setImageBitmap(BitmapUtils.getBitmapCircle(activity, BitmapFactory.decodeByteArray(picture, 0, picture.length)));
			} else {
				ivCover.setScaleType(ScaleType.CENTER_INSIDE);
				ivCover.setImageResource(R.drawable.ic_xl_music);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ivCover.setScaleType(ScaleType.CENTER_INSIDE);
			ivCover.setImageResource(R.drawable.ic_xl_music);
		}
		ivCover.startAnimation(AnimationUtils.loadAnimation(activity, DataController.getData(activity, currentAnimation, R.anim.spin)));
	}

	// The banner stays hidden until it has loaded; only then is the interstitial created and
	// requested, so inAds is null before that, which the wallpaper picker and the back key must
	// tolerate.
	private void initAdmob() {
		adView = (AdView) findViewById(R.id.adView);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);

				inAds = new InterstitialAd(activity);
				inAds.setAdUnitId(activity.getString(R.string.adsIdInterstitial));
				inAds.loadAd(new AdRequest.Builder().build());
			}
		});
		adView.loadAd(new AdRequest.Builder().build());
	}

	// initAdmob runs on every resume, so each return to the screen requests new ads.
	@Override
	public void onResume() {
		initAdmob();
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	// Nulling player after release lets a pending update post end quietly in playProgressUpdater.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		player.release();
		player = null;
		if (adView != null) {
			adView.destroy();
		}
	}

	// Back first closes an open drawer; otherwise exit is handed to the ad helper with the
	// interstitial, which may still be null. Returning true without calling the superclass skips
	// the platform's default back handling, which runs from onKeyUp.
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			} else {
				CAOMobileAds.showAdsWhenExit(this, inAds, "BELLATIA");
			}
			handled = true;
			break;
		default:
			break;
		}
		return handled;
	}
}

/*
 * Stand-in for the device's media store, for Robolectric, whose own media provider keeps one
 * flat table. It answers the authority "media" from an in-memory SQLite database: audio rows, with
 * albums, artists and genres one row per distinct value with its own _id (every audio row carries
 * its genre's id in genre_id), and image rows. Other uris, thumbnails among them, have no table
 * here and are answered with no cursor.
 */
package com.bellatia.musicplayer.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

public class MediaStoreProvider extends ContentProvider {
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	// The tables by the uri's match code.
	private static final String[] tables = { "audio", "albums", "artists", "genres", "images" };
	static {
		matcher.addURI(MediaStore.AUTHORITY, "external/audio/media", 0);
		matcher.addURI(MediaStore.AUTHORITY, "external/audio/albums", 1);
		matcher.addURI(MediaStore.AUTHORITY, "external/audio/artists", 2);
		matcher.addURI(MediaStore.AUTHORITY, "external/audio/genres", 3);
		matcher.addURI(MediaStore.AUTHORITY, "external/images/media", 4);
	}

	private SQLiteDatabase db;

	// Puts a new, empty media store in place of Robolectric's for the current test.
	public static MediaStoreProvider register() {
		return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		db = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT, artist TEXT, album TEXT, genre TEXT, genre_id INTEGER, duration INTEGER, mime_type TEXT)");
				db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album TEXT UNIQUE)");
				db.execSQL("CREATE TABLE artists (_id INTEGER PRIMARY KEY, artist TEXT UNIQUE)");
				db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT UNIQUE)");
				db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, bucket_id TEXT, bucket_display_name TEXT, orientation INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int match = matcher.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			return null;
		}
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(tables[match]);
		return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	// An audio row enters its album, artist and genre once each, and carries its genre's id.
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = matcher.match(uri);
		if (match == 0) {
			idOf("albums", "album", values.getAsString("album"));
			idOf("artists", "artist", values.getAsString("artist"));
			values.put("genre_id", idOf("genres", "name", values.getAsString("genre")));
		} else if (match != 4) {
			throw new IllegalArgumentException("No rows can be entered at " + uri);
		}
		return ContentUris.withAppendedId(uri, db.insertOrThrow(tables[match], null, values));
	}

	private long idOf(String table, String column, String value) {
		Cursor cursor = db.query(table, new String[] { "_id" }, column + "=?", new String[] { value }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
		} finally {
			cursor.close();
		}
		ContentValues row = new ContentValues();
		row.put(column, value);
		return db.insertOrThrow(table, null, row);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Nothing is removed and 0 is returned; the real media store deletes the matching rows.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	/**
	 * Nothing changes and 0 is returned; the real media store updates the matching rows.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}

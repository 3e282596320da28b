/*
 * Wraps Picasso loading into an ImageView from three sources: a URL string, a File, or a drawable
 * resource id. URL and File each have plain and center-crop forms, with and without a callback.
 * Resource ids have plain loading with and without a callback, and center crop without one. When
 * placeholders are enabled, the view shows a loading drawable until the image arrives and a
 * broken-photo drawable on failure. Every request is tagged with the context, so Picasso can
 * pause, resume or cancel all requests from that context together.
 */
package com.tormerel.controller;

import android.content.Context;
import android.widget.ImageView;

import com.tormerel.R;
import com.tormerel.utils.TextUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PhotoDownloaderController {
	/**
	 * Null or empty URLs are replaced by this value. Picasso loads nothing for a null path, so the
	 * view shows its placeholder when enabled, otherwise stays unloaded.
	 */
	private static String defaultPhotoCorrupt = null;

	// load photo from url
	public static void loadPhoto(Context context, String photoUrl, ImageView iv, boolean enablePlaceHolder) {
		String finalUrl = "";
		// A URL that fails the isStringNull check is replaced by defaultPhotoCorrupt rather than
		// passed on unchanged.
		if (TextUtils.isStringNull(photoUrl)) {
			finalUrl = defaultPhotoCorrupt;
		} else {
			finalUrl = photoUrl;
		}

		// Without placeholders, the view keeps whatever it showed before until the load completes,
		// and shows nothing special on error.
		if (enablePlaceHolder) {
			Picasso.with(context).load(finalUrl).placeholder(R.drawable.ic_xxl_photo_loading).error(R.drawable.ic_xxl_photo_broken).tag(context).into(iv);
		} else {
			Picasso.with(context).load(finalUrl).tag(context).into(iv);
		}
	}

	/**
	 * centerCrop needs a target size, which fit() takes from the view's bounds, so the request
	 * waits until the view has been laid out, then fills it and trims the overflow.
	 */
	public static void loadPhotoCenterCrop(Context context, String photoUrl, ImageView iv, boolean enablePlaceHolder) {
		String finalUrl = "";
		if (TextUtils.isStringNull(photoUrl)) {
			finalUrl = defaultPhotoCorrupt;
		} else {
			finalUrl = photoUrl;
		}

		if (enablePlaceHolder) {
			Picasso.with(context).load(finalUrl).placeholder(R.drawable.ic_xxl_photo_loading).error(R.drawable.ic_xxl_photo_broken).fit().centerCrop().tag(context).into(iv);
		} else {
			Picasso.with(context).load(finalUrl).fit().centerCrop().tag(context).into(iv);
		}
	}

	/**
	 * The callback is told whether the load succeeded or failed; the loading and error drawables
	 * still apply when enabled.
	 */
	public static void loadPhoto(Context context, String photoUrl, ImageView iv, boolean enablePlaceHolder, Callback callback) {
		String finalUrl = "";
		if (TextUtils.isStringNull(photoUrl)) {
			finalUrl = defaultPhotoCorrupt;
		} else {
			finalUrl = photoUrl;
		}

		if (enablePlaceHolder) {
			Picasso.with(context).load(finalUrl).placeholder(R.drawable.ic_xxl_photo_loading).error(R.drawable.ic_xxl_photo_broken).tag(context).into(iv, callback);
		} else {
			Picasso.with(context).load(finalUrl).tag(context).into(iv, callback);
		}
	}

	public static void loadPhotoCenterCrop(Context context, String photoUrl, ImageView iv, boolean enablePlaceHolder, Callback callback) {
		String finalUrl = "";
		if (TextUtils.isStringNull(photoUrl)) {
			finalUrl = defaultPhotoCorrupt;
		} else {
			finalUrl = photoUrl;
		}

		if (enablePlaceHolder) {
			Picasso.with(context).load(finalUrl).placeholder(R.drawable.ic_xxl_photo_loading).error(R.drawable.ic_xxl_photo_broken).fit().centerCrop().tag(context).into(iv, callback);
		} else {
			Picasso.with(context).load(finalUrl).fit().centerCrop().tag(context).into(iv, callback);
		}
	}

	// load photo from file
	public static void loadPhoto(Context context, File file, ImageView iv, boolean enablePlaceHolder) {
		if (enablePlaceHolder) {
			Picasso.with(context).load(file).placeholder(R.drawable.ic_xxl_photo_loading).error(R.drawable.ic_xxl_photo_broken).tag(context).into(iv);
		} else {
			Picasso.with(context).load(file).tag(context).into(iv);
		}
	}

	/**
	 * Same fit-then-center-crop sizing as the URL variant, so the request waits for the view's
	 * layout.
	 */
	public static void loadPhotoCenterCrop(Context context, File file, ImageView iv, boolean enablePlaceHolder) {
		if (enablePlaceHolder) {
			Picasso.with(context).load(file).placeholder(R.drawable.ic_xxl_photo_loading).error(R.drawable.ic_xxl_photo_broken).fit().centerCrop().tag(context).into(iv);
		} else {
			Picasso.with(context).load(file).fit().centerCrop().tag(context).into(iv);
		}
	}

	/**
	 * The callback reports success or failure of the file load.
	 */
	public static void loadPhoto(Context context, File file, ImageView iv, boolean enablePlaceHolder, Callback callback) {
		if (enablePlaceHolder) {
			Picasso.with(context).load(file).placeholder(R.drawable.ic_xxl_photo_loading).error(R.drawable.ic_xxl_photo_broken).tag(context).into(iv, callback);
		} else {
			Picasso.with(context).load(file).tag(context).into(iv, callback);
		}
	}

	public static void loadPhotoCenterCrop(Context context, File file, ImageView iv, boolean enablePlaceHolder, Callback callback) {
		if (enablePlaceHolder) {
			Picasso.with(context).load(file).placeholder(R.drawable.ic_xxl_photo_loading).error(R.drawable.ic_xxl_photo_broken).fit().centerCrop().tag(context).into(iv, callback);
		} else {
			Picasso.with(context).load(file).fit().centerCrop().tag(context).into(iv, callback);
		}
	}

	// load photo from resource
	public static void loadPhoto(Context context, int resourceId, ImageView iv, boolean enablePlaceHolder) {
		if (enablePlaceHolder) {
			Picasso.with(context).load(resourceId).placeholder(R.drawable.ic_xxl_photo_loading).error(R.drawable.ic_xxl_photo_broken).tag(context).into(iv);
		} else {
			Picasso.with(context).load(resourceId).tag(context).into(iv);
		}
	}

	public static void loadPhoto(Context context, int resourceId, ImageView iv, boolean enablePlaceHolder, Callback callback) {
		if (enablePlaceHolder) {
			Picasso.with(context).load(resourceId).placeholder(R.drawable.ic_xxl_photo_loading).error(R.drawable.ic_xxl_photo_broken).tag(context).into(iv, callback);
		} else {
			Picasso.with(context).load(resourceId).tag(context).into(iv, callback);
		}
	}
	
	/**
	 * This is the only center-crop form for resource ids; there is no callback variant.
	 */
	public static void loadPhotoCenterCrop(Context context, int resourceId, ImageView iv, boolean enablePlaceHolder) {
		if (enablePlaceHolder) {
			Picasso.with(context).load(resourceId).placeholder(R.drawable.ic_xxl_photo_loading).error(R.drawable.ic_xxl_photo_broken).fit().centerCrop().tag(context).into(iv);
		} else {
			Picasso.with(context).load(resourceId).fit().centerCrop().tag(context).into(iv);
		}
	}
}

package com.tormerel.photopicker.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.tormerel.R;

public class UniversalImageLoadTool {
	/**
	 * The library's single shared loader. display works only after that loader has been
	 * initialised.
	 */
	private static ImageLoader imageLoader = ImageLoader.getInstance();

	// True once CheckImageLoaderConfiguration has initialised the shared loader.
	public static boolean checkImageLoader() {
		return imageLoader.isInited();
	}

	// Shows the image at uri, with loadingResId until it loads and the broken-photo icon if it fails.
	public static void display(String uri, ImageAware imageAware, int loadingResId) {
		// An empty uri also shows the loading image. Caching in memory and on disc saves loading
		// again when the user scrolls back.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingResId).showImageForEmptyUri(loadingResId).showImageOnFail(R.drawable.ic_xxl_photo_broken)
				.cacheInMemory(true).cacheOnDisc(true).build();
		imageLoader.displayImage(uri, imageAware, options);
	}
}

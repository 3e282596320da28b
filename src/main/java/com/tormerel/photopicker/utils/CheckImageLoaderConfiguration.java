/*
 * Sets up the global Universal Image Loader singleton once, and only when
 * UniversalImageLoadTool.checkImageLoader() returns false. The setup uses normal thread priority,
 * one cached size per image in memory, and MD5-named files in the app cache directory that expire
 * by age. Requests are processed newest first.
 */
package com.tormerel.photopicker.utils;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class CheckImageLoaderConfiguration {
	/**
	 * The disc cache's maximum file age in seconds: 60 * 60 * 24 * 15 = 1,296,000, which is 15
	 * days.
	 */
	private static final long discCacheLimitTime = 60 * 60 * 24 * 15;
	public static void checkImageLoaderConfiguration(Context ct) {
		if(!UniversalImageLoadTool.checkImageLoader() ){
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ct)
				.threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCache(new LimitedAgeDiscCache(StorageUtils.getCacheDirectory(ct), new Md5FileNameGenerator(),discCacheLimitTime))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
			// ImageLoader.getInstance() is a process-wide singleton, so every later caller uses
			// this configuration.
			ImageLoader.getInstance().init(config);
		}
		
	}
}

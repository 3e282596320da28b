package com.tormerel.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tormerel.R;
import com.tormerel.adapters.rows.RowVideoPhoto;
import com.tormerel.controller.PhotoDownloaderController;
import com.tormerel.utils.BitmapUtils;
import com.tormerel.utils.FileUtils;
import com.tormerel.utils.PhotoUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Grid adapter mixing photos and videos; videos get a generated and cached thumbnail plus a play
 * overlay.
 */
public class VideoPhotoAdapter extends BaseAdapter {
	private Activity activity;
	private ViewHolder viewHolder;
	private LayoutInflater layoutInflater;
	private List<RowVideoPhoto> itemList;

	public VideoPhotoAdapter(Activity activity, List<RowVideoPhoto> itemList) {
		this.activity = activity;
		this.layoutInflater = LayoutInflater.from(this.activity);
		this.itemList = itemList;
	}

	public class ViewHolder {
		public ImageView ivFileIcon;
		public ImageView ivVideo;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return itemList.indexOf(getItem(position));
	}

	@SuppressLint({ "InflateParams", "DefaultLocale", "SimpleDateFormat" })
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			viewHolder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.row_video_photo, null);
			viewHolder.ivFileIcon = (ImageView) view.findViewById(R.id.ivFileIcon);
			viewHolder.ivVideo = (ImageView) view.findViewById(R.id.ivVideo);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		final RowVideoPhoto item = itemList.get(position);
		// The image view carries the item the cell shows, so a thumbnail finished after the cell
		// was reused for another item is not written into it.
		viewHolder.ivFileIcon.setTag(item);
		// a duration of -1 marks a photo, anything else a video
		viewHolder.ivVideo.setVisibility(item.getFileDuration() == -1 ? View.GONE : View.VISIBLE);
		if(item.getFileDuration() == -1){
			PhotoDownloaderController.loadPhotoCenterCrop(activity, item.getFile(), viewHolder.ivFileIcon, true);
		}else{
			// The cached thumbnail key is the file name plus ".jpg", so two videos with the same
			// name in different folders share one thumbnail.
			File file = new File(FileUtils.folderSystem + "/CAOMobile/data/Cache/" + item.getFile().getName() + ".jpg");
			if (file.exists()) {
				PhotoDownloaderController.loadPhotoCenterCrop(activity, file, viewHolder.ivFileIcon, true);
			} else {
				// The placeholder is shown right away, and a photo still loading for the cell's
				// previous item is cancelled, so a recycled cell does not keep or get that image
				// while the thumbnail is built.
				Picasso.with(activity).cancelRequest(viewHolder.ivFileIcon);
				viewHolder.ivFileIcon.setImageResource(R.drawable.ic_xxl_photo_loading);
				// The current ImageView is captured because viewHolder is a shared field that
				// later getView calls overwrite.
				final ImageView ivFileIcon = viewHolder.ivFileIcon;
				// no cached thumbnail yet: build one off the UI thread
				new Thread(new Runnable() {
					@Override
					public void run() {
						final Bitmap bitmap = BitmapUtils.createThumbnailFromPath(item.getFile().getPath());
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (ivFileIcon.getTag() != item) {
									return;
								}
								if (bitmap != null) {
									setVideoIcon(bitmap, ivFileIcon, item.getFile().getName());
								} else {
									ivFileIcon.setImageResource(R.drawable.ic_xxl_photo_broken);
								}
							}
						});
					}
				}).start();
			}
		}
		return view;
	}

	/**
	 * Saves the thumbnail to the cache folder on a background thread, then loads it from disk on
	 * the UI thread.
	 */
	private void setVideoIcon(final Bitmap bitmap, final ImageView iv, final String fileId) {
		final Object item = iv.getTag();
		// If the cache folder is not usable nothing is written and the cell keeps the loading
		// placeholder.
		if (FileUtils.isSDCardOK("CAOMobile/data/Cache")) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String photoPath = PhotoUtils.getPathBitmapProcessed(activity, "CAOMobile/data/Cache", fileId, bitmap);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (iv.getTag() == item) {
								PhotoDownloaderController.loadPhotoCenterCrop(activity, new File(photoPath), iv, true);
							}
						}
					});
				}
			}).start();
		}
	}
}

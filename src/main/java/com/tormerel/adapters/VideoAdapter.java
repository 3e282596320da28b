/*
 * Binds video entries to list or grid rows, choosing the row layout from a flag given to the
 * constructor. getView reuses the ViewHolder cached in a view's tag, and turns the stored
 * millisecond duration into an hh:mm:ss string. In grid mode it loads a cached JPEG thumbnail
 * named by the file id and shows the duration and size. In list mode it tints the icon and shows
 * the duration with the size, plus a formatted date. The flag never changes after construction, so
 * recycled views always match the chosen layout.
 */
package com.tormerel.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerel.R;
import com.tormerel.adapters.rows.RowVideo;
import com.tormerel.controller.ColorController;
import com.tormerel.controller.PhotoDownloaderController;
import com.tormerel.utils.FileUtils;
import com.tormerel.utils.TimeUtils;

import java.io.File;
import java.util.List;

public class VideoAdapter extends BaseAdapter {
	private Activity activity;
	private ViewHolder viewHolder;
	/**
	 * Set once in the constructor; getView relies on it to treat every recycled view as having the
	 * same layout.
	 */
	private boolean isGridView;
	private LayoutInflater layoutInflater;
	private List<RowVideo> itemList;

	public VideoAdapter(Activity activity, List<RowVideo> itemList, boolean isGridView) {
		this.activity = activity;
		this.layoutInflater = LayoutInflater.from(this.activity);
		this.itemList = itemList;
		this.isGridView = isGridView;
	}

	public class ViewHolder {
		public ImageView ivFileIcon;
		public TextView tvFileName;
		public TextView tvFileInfo;
		public TextView tvFileTime;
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
		// Returns the first index holding an equal entry, so duplicate entries share the earlier
		// position's id.
		return itemList.indexOf(getItem(position));
	}

	@SuppressLint({ "InflateParams", "DefaultLocale", "SimpleDateFormat" })
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			viewHolder = new ViewHolder();
			if (isGridView) {
				// Inflated without a parent, so layout params declared on the XML root are not
				// applied to the returned view.
				view = layoutInflater.inflate(R.layout.row_video_grid, null);
			} else {
				view = layoutInflater.inflate(R.layout.row_video, null);
			}
			viewHolder.ivFileIcon = (ImageView) view.findViewById(R.id.ivFileIcon);
			viewHolder.tvFileName = (TextView) view.findViewById(R.id.tvFileName);
			viewHolder.tvFileInfo = (TextView) view.findViewById(R.id.tvFileInfo);
			viewHolder.tvFileTime = (TextView) view.findViewById(R.id.tvFileTime);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		RowVideo item = itemList.get(position);

		// duration is stored in milliseconds
		long duration = Long.parseLong(item.getFileDuration()) / 1000;
		// Worked example: 3725000 ms gives 3725 s, so hr 1, min 2, sec 5 and the string
		// "01:02:05"; integer division drops leftover milliseconds, and %02d pads but does not
		// cap, so 100 hours prints as "100". Long.parseLong throws NumberFormatException for a
		// non-numeric duration.
		long hr = duration / 3600;
		long min = (duration % 3600) / 60;
		long sec = duration % 60;
		String videoDuration = String.format("%02d:%02d:%02d", hr, min, sec);

		viewHolder.tvFileName.setText(item.getFileName());
		if (isGridView) {
			// The thumbnail is looked up as the file id plus ".jpg" inside CAOMobile/Cache under
			// FileUtils.folderSystem.
			File file = new File(FileUtils.folderSystem + "/CAOMobile/Cache/" + item.getFileId() + ".jpg");
			PhotoDownloaderController.loadPhotoCenterCrop(activity, file, viewHolder.ivFileIcon, true);
			viewHolder.tvFileInfo.setText(videoDuration);
			viewHolder.tvFileTime.setText(item.getFileSize());
		} else {
			// List mode shows the tinted type icon instead of a thumbnail, and puts the size next
			// to the duration so the last line can hold the date.
			ColorController.setTintColor(activity, viewHolder.ivFileIcon);
			viewHolder.tvFileInfo.setText(videoDuration + " . " + item.getFileSize());
			viewHolder.tvFileTime.setText(TimeUtils.convertToDdMmmYyyy(activity, item.getFileTime()));
		}
		return view;
	}
}

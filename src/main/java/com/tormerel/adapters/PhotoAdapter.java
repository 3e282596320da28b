/*
 * Feeds a GridView from a list of RowPhoto. The count, the items and the ids come straight from
 * that list, with the position used as the id. Each cell view is reused where the grid offers one,
 * then handed, with its photo's file, to PhotoDownloaderController.loadPhotoCenterCrop.
 */
package com.tormerel.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tormerel.R;
import com.tormerel.adapters.rows.RowPhoto;
import com.tormerel.controller.PhotoDownloaderController;

import java.io.File;
import java.util.List;

/**
 * Grid adapter with one cell a photo, loaded from its file.
 */
public class PhotoAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater layoutInflater;
	private List<RowPhoto> listData;

	public PhotoAdapter(Activity activity, List<RowPhoto> listData) {
		// The list is kept as given, so a change made to it outside shows after
		// notifyDataSetChanged.
		this.activity = activity;
		this.layoutInflater = LayoutInflater.from(activity);
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Only a new cell is inflated; a recycled one keeps its ImageView and just gets the new
		// photo.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.row_photo, parent, false);
		}
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		PhotoDownloaderController.loadPhotoCenterCrop(activity, new File(listData.get(position).getPath()), iv, true);
		return view;
	}
}

/*
 * Groups the media store's images into folders by bucket id and shows them in a list that a pull
 * or PullToRefreshView.autoRefresh reloads. loadFolders first refreshes ThumbnailUtils, then
 * queries the images, fills the parallel lists folderNames and folders, and tells FolderAdapter to
 * redraw. A tap passes the tapped folder's list to the hosting activity.
 */
package com.tormerel.photopicker.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormerel.R;
import com.tormerel.photopicker.bean.PhotoInfo;
import com.tormerel.photopicker.utils.ThumbnailUtils;
import com.tormerel.photopicker.utils.UniversalImageLoadTool;
import com.tormerel.photopicker.views.PullToRefreshView;
import com.tormerel.photopicker.views.RotateImageViewAware;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lists the folders that hold images in the media store, newest photo first, each with its newest
 * photo as cover and its count. A tap hands the folder's photos to the activity.
 */
public class FragmentFolder extends Fragment {

	public interface OnPageLoadingClickListener {
		public void onPageLoadingClickListener(List<PhotoInfo> list);
	}

	/**
	 * Static, so that PhotoPicker can reload the folders after a camera capture.
	 */
	public static PullToRefreshView pullToRefreshView;
	private OnPageLoadingClickListener onPageLoadingClickListener;
	/**
	 * folderNames and folders share positions: entry i of one names the photos in entry i of the
	 * other.
	 */
	private List<String> folderNames = new ArrayList<String>();
	private List<List<PhotoInfo>> folders = new ArrayList<List<PhotoInfo>>();
	private FolderAdapter adapter = new FolderAdapter();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement the listener; any other activity fails here with a
		// ClassCastException.
		onPageLoadingClickListener = (OnPageLoadingClickListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_picker_fragment_folder, container, false);
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefresh);
		pullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadFolders();
			}
		});
		ListView lv = (ListView) view.findViewById(R.id.lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The list handed over is the same one the adapter shows.
				onPageLoadingClickListener.onPageLoadingClickListener(folders.get(position));
			}
		});
		// The first load runs at once, on the main thread, before the view is returned.
		loadFolders();
		return view;
	}

	private void loadFolders() {
		// Thumbnails are read before the images so that getThumbnailUri in getView sees the
		// current set.
		ThumbnailUtils.loadThumbnails(getActivity());
		// LinkedHashMap keeps buckets in the order first met, and rows come newest id first. A
		// folder's place therefore follows its newest photo, and its list starts with that photo.
		LinkedHashMap<String, List<PhotoInfo>> byBucket = new LinkedHashMap<String, List<PhotoInfo>>();
		LinkedHashMap<String, String> bucketNames = new LinkedHashMap<String, String>();
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		// With no cursor, both maps stay empty and the list is cleared.
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Columns are read by their place in the projection: 0 id, 1 path, 2 bucket id, 3
				// bucket name; a bucket's name comes from its first, newest row.
				String bucketId = cursor.getString(2);
				if (!byBucket.containsKey(bucketId)) {
					byBucket.put(bucketId, new ArrayList<PhotoInfo>());
					bucketNames.put(bucketId, cursor.getString(3));
				}
				byBucket.get(bucketId).add(new PhotoInfo(cursor.getInt(0), cursor.getString(1)));
			}
			cursor.close();
		}
		// New lists replace the old ones rather than being changed in place. Both come from maps
		// filled with the same keys in the same order, so their positions match.
		folderNames = new ArrayList<String>(bucketNames.values());
		folders = new ArrayList<List<PhotoInfo>>(byBucket.values());
		adapter.notifyDataSetChanged();
		// Ends the spinner whether the load came from a pull, from autoRefresh or from
		// onCreateView.
		pullToRefreshView.setRefreshing(false);
	}

	private class FolderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return folders.size();
		}

		@Override
		public Object getItem(int position) {
			return folders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.photo_picker_row_folder, parent, false);
			}
			List<PhotoInfo> photos = folders.get(position);
			// A folder exists only once a photo was added to it, so index 0 is always there and is
			// its newest photo.
			PhotoInfo cover = photos.get(0);
			((TextView) view.findViewById(R.id.tv)).setText(folderNames.get(position));
			((TextView) view.findViewById(R.id.tvCount)).setText(String.format(getString(photos.size() == 1 ? R.string.sPhoto : R.string.sPhotos), photos.size()));
			// The cover shows its thumbnail when one is known, else the photo itself, turned by
			// the EXIF data of the photo's own file.
			UniversalImageLoadTool.display(ThumbnailUtils.getThumbnailUri(cover.getImageId(), cover.getFilePath()), new RotateImageViewAware((ImageView) view.findViewById(R.id.iv), cover.getAbsolutePath()), R.drawable.ic_xxl_photo_loading);
			return view;
		}
	}
}

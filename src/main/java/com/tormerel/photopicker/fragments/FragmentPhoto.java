package com.tormerel.photopicker.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tormerel.R;
import com.tormerel.photopicker.adapters.PhotoAdapter;
import com.tormerel.photopicker.bean.PhotoInfo;
import com.tormerel.photopicker.bean.PhotoSerializable;

import java.util.List;

/**
 * A grid of the photos of one folder, handed in through the arguments as "list".
 */
public class FragmentPhoto extends Fragment {

	public interface OnPhotoSelectClickListener {
		public void onPhotoSelectClickListener(List<PhotoInfo> list);
	}

	/**
	 * The number of columns the grid layout gives; each cell is a square of this share of the
	 * screen width.
	 */
	private static final int columns = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_picker_fragment_photo, container, false);
		GridView gridView = (GridView) view.findViewById(R.id.gridview);
		// The caller must put a PhotoSerializable under "list". Without arguments, getArguments()
		// returns null and this line throws.
		PhotoSerializable photoSerializable = (PhotoSerializable) getArguments().getSerializable("list");
		// For example, a screen 1080 pixels wide gives cells of 360. Integer division drops the
		// remainder, so a row can fall a few pixels short of the full width.
		int imageWidth = getResources().getDisplayMetrics().widthPixels / columns;
		gridView.setAdapter(new PhotoAdapter(getActivity(), getFragmentManager(), photoSerializable.getList(), gridView, imageWidth));
		return view;
	}
}

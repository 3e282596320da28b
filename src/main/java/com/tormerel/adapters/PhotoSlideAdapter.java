/*
 * Supplies the pages of a swipeable pager, one per photo path in the list, each inflated from
 * row_photo_slide. instantiateItem uses a GIF view for paths ending in .gif and an image view
 * otherwise. The image view is loaded from a local file and, once the load succeeds, gets a zoom
 * and tap handler that forwards taps to the listener given to the constructor. The touch listener
 * goes only to the GIF view. Pages are added to and removed from the container directly, and the
 * page root is the object that identifies each page.
 */
package com.tormerel.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormerel.R;
import com.tormerel.adapters.rows.RowPhoto;
import com.tormerel.controller.PhotoDownloaderController;
import com.tormerel.views.GIFView;
import com.squareup.picasso.Callback;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoSlideAdapter extends PagerAdapter {
	private Activity activity;
	private ArrayList<RowPhoto> listData;
	private View.OnTouchListener touchListener;
	private LayoutInflater layoutInflater;
	private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener;
	/**
	 * Static, so it is shared by all instances and refers only to the attacher of whichever photo
	 * finished loading last.
	 */
	private static PhotoViewAttacher photoViewAttacher;

	public PhotoSlideAdapter(Activity activity, ArrayList<RowPhoto> listData, PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener, View.OnTouchListener touchListener) {
		this.activity = activity;
		this.listData = listData;
		this.onPhotoTapListener = onPhotoTapListener;
		this.touchListener = touchListener;
		this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is the root view instantiateItem returns, so identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = layoutInflater.inflate(R.layout.row_photo_slide, container, false);

		final ImageView imageView = (ImageView) itemView.findViewById(R.id.iv);
		final GIFView gifView = (GIFView) itemView.findViewById(R.id.gifView);
		gifView.setOnTouchListener(touchListener);

		RowPhoto rowResult = listData.get(position);
		// The suffix check is case-sensitive, so a path ending in ".GIF" goes to the image branch.
		if (rowResult.getPath().endsWith(".gif")) {
			imageView.setVisibility(View.GONE);
			gifView.setVisibility(View.VISIBLE);
			gifView.loadGif(rowResult.getPath());
		} else {
			gifView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			PhotoDownloaderController.loadPhoto(activity, new File(rowResult.getPath()), imageView, true, new Callback() {
				@Override
				public void onSuccess() {
					// The attacher is created only after the image has loaded so it works on the
					// shown drawable; on a failed load the page gets no zoom or tap handling.
					photoViewAttacher = new PhotoViewAttacher(imageView);
					photoViewAttacher.setOnPhotoTapListener(onPhotoTapListener);
				}

				@Override
				public void onError() {
				}
			});
		}

		// The page has to be added to the container here, since destroyItem removes it and the
		// returned root is what isViewFromObject compares.
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast requires the root of row_photo_slide to be a RelativeLayout, otherwise this
		// throws ClassCastException.
		container.removeView((RelativeLayout) object);
	}
}

/*
 * Supplies the pages of a swipeable full-screen photo viewer, one page per PhotoInfo in the shared
 * list. Paths ending in ".gif" play in a GIFView, which gets the caller's touch listener. Other
 * photos load into an ImageView through PhotoDownloaderController, and only after a successful
 * load is a PhotoViewAttacher added, with the caller's tap listener. Each page's root view is both
 * added to the container and returned as the page key.
 */
package com.tormerel.photopicker.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormerel.R;
import com.tormerel.controller.PhotoDownloaderController;
import com.tormerel.photopicker.bean.PhotoInfo;
import com.tormerel.views.GIFView;
import com.squareup.picasso.Callback;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoSlideAdapter extends PagerAdapter {
    private Activity activity;

    private List<PhotoInfo> listData;

    private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener;

    private View.OnTouchListener touchListener;

    private LayoutInflater layoutInflater;

    /**
     * Static, so every instance shares it. Each successful load overwrites it, leaving the
     * attacher of whichever page finished loading last.
     */
    private static PhotoViewAttacher photoViewAttacher;

    public PhotoSlideAdapter(Activity activity, List<PhotoInfo> listData, PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener, View.OnTouchListener touchListener) {
        this.activity = activity;
        this.listData = listData;
        this.onPhotoTapListener = onPhotoTapListener;
        this.touchListener = touchListener;
        layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the inflated root views, so identity comparison is enough.
        return view == object;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly before it is
        // returned.
        final View view = layoutInflater.inflate(R.layout.row_photo_slide, container, false);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv);
        final GIFView gifView = (GIFView) view.findViewById(R.id.gifView);
        gifView.setOnTouchListener(touchListener);
        PhotoInfo row = listData.get(position);
        // The check is case-sensitive, so a ".GIF" path takes the ImageView branch.
        if (row.getPhotoPath().endsWith(".gif")) {
            imageView.setVisibility(View.GONE);
            gifView.setVisibility(View.VISIBLE);
            gifView.loadGif(row.getPhotoPath());
        } else {
            gifView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            PhotoDownloaderController.loadPhoto(activity, new File(row.getPhotoPath()), imageView, true, new Callback() {

                @Override
                public void onSuccess() {
                    // Created in onSuccess so the zoom and tap handling wraps the image once it
                    // has been loaded. On error the page keeps a plain ImageView with no tap
                    // listener.
                    photoViewAttacher = new PhotoViewAttacher(imageView);
                    photoViewAttacher.setOnPhotoTapListener(onPhotoTapListener);
                }

                @Override
                public void onError() {
                }

            });
        }
        container.addView(view);
        // This view is the page key compared in isViewFromObject and later removed in destroyItem.
        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the root of row_photo_slide to be a RelativeLayout; any other root type
        // throws ClassCastException here.
        container.removeView((RelativeLayout) object);
    }
}

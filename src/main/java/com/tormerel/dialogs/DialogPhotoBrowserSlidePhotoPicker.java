/*
 * Shows photos from a list in a full-screen pager inside a dialog fragment, starting at a given
 * index, with a "current/total" title, a Select button, a Share button and a banner ad. The list
 * and the index live in fields and in the saved-instance bundle, so after a restore the pager
 * reopens on the same page. The field position is the shared state: onPageSelected writes it, and
 * Select, Share and onSaveInstanceState read it. A photo tap or a short touch toggles the header
 * and footer bars with fades.
 */
package com.tormerel.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerel.R;
import com.tormerel.controller.AnimationController;
import com.tormerel.controller.IntentController;
import com.tormerel.photopicker.adapters.PhotoSlideAdapter;
import com.tormerel.photopicker.bean.PhotoInfo;
import com.tormerel.utils.DialogUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

@SuppressLint({ "InlinedApi", "NewApi" })
public class DialogPhotoBrowserSlidePhotoPicker extends DialogFragment implements View.OnClickListener {
	// Receives the zero-based index of the page that is shown when Select is pressed.
	public static interface OnSelectPhotoListener {
		void onSelected(int position);
	}
	private RelativeLayout header;
	private RelativeLayout footer;
	private TextView tvTitle;
	private ImageView ivLeft;
	private ViewPager viewPager;
	private List<PhotoInfo> listData;
	// Zero-based index of the current page, set by the constructor, by the saved state and by
	// onPageSelected.
	private int position;
	private Activity activity;
	private PhotoSlideAdapter photoSlideAdapter;
	private OnSelectPhotoListener onSelectPhotoListener;
	private Dialog dialog;

	// The framework makes the dialog again with this one after a rotation or a process restore;
	// onCreateDialog takes the photos and page back from the saved state, but not the listener,
	// so Select then only closes the dialog.
	public DialogPhotoBrowserSlidePhotoPicker(){
	}

	// position must be a valid index into listData, because the title, the pager's start page and
	// Share all use it directly; the list reference is kept as given.
	public DialogPhotoBrowserSlidePhotoPicker(List<PhotoInfo> listData, int position, OnSelectPhotoListener onSelectPhotoListener){
		this.listData = listData;
		this.position = position;
		this.onSelectPhotoListener = onSelectPhotoListener;
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A non-null bundle means the fragment is being restored, so the saved list and page take
		// the place of the empty fields left by the no-argument constructor.
		if (savedInstanceState != null) {
			listData = (List<PhotoInfo>) savedInstanceState.getSerializable("listData");
			position = savedInstanceState.getInt("position");
		}
		dialog = DialogUtils.getNewDialog(activity);
		dialog.setContentView(R.layout.photo_picker_dialog_photo_browser);
		dialog.show();
		// initUI runs first because initData and initListener use the header, footer, tvTitle and
		// viewPager fields that it fills.
		initUI();
		initData();
		initListener();
		return dialog;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The list is copied into an ArrayList because putSerializable needs a Serializable and
		// the List type does not guarantee one, so listData must be non-null here.
		outState.putSerializable("listData", new ArrayList<PhotoInfo>(listData));
		outState.putInt("position", position);
	}
	private void initUI(){
		header = (RelativeLayout) dialog.findViewById(R.id.header);
		footer = (RelativeLayout) dialog.findViewById(R.id.footer);
		ivLeft = (ImageView) dialog.findViewById(R.id.ivLeft);
		tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		viewPager = (ViewPager) dialog.findViewById(R.id.viewPager);
		ivLeft.setImageResource(R.drawable.ic_small_back);
		// The title is one-based: position 0 of 5 photos reads "1/5".
		tvTitle.setText(new StringBuilder().append(position+1).append("/").append(listData.size()).toString());
	}
	private void initData(){
		// The adapter is given both the PhotoViewAttacher tap listener and the short-touch
		// listener below, and each of them toggles the bars.
		photoSlideAdapter = new PhotoSlideAdapter(activity, listData,new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				// If the header is visible, both bars fade out and are hidden; otherwise both are
				// shown again, and only the header fades in.
				if (header.getVisibility() == View.VISIBLE) {

					header.startAnimation(AnimationUtils.loadAnimation(
							activity, android.R.anim.fade_out));
					header.setVisibility(View.GONE);
					footer.startAnimation(AnimationUtils.loadAnimation(
							activity, android.R.anim.fade_out));
					footer.setVisibility(View.GONE);

				} else {

					header.setVisibility(View.VISIBLE);
					header.startAnimation(AnimationUtils.loadAnimation(
							activity, android.R.anim.fade_in));
					footer.setVisibility(View.VISIBLE);
				}
			}
		}, new CheckForClickTouchListener());
		viewPager.setAdapter(photoSlideAdapter);
		// The page listener is only added later in initListener, so this first jump does not reach
		// onPageSelected; initUI has already set the title for it.
		viewPager.setCurrentItem(position);
		viewPager.setOffscreenPageLimit(0);
	}
	private void initListener(){
		dialog.findViewById(R.id.llSelect).setOnClickListener(this);
		dialog.findViewById(R.id.llShare).setOnClickListener(this);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				// Keeps position in step with the pager so that Select, Share and the saved state
				// use the page on screen.
				position = pos;
				tvTitle.setText(new StringBuilder().append(position+1).append("/").append(listData.size()).toString());
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		dialog.findViewById(R.id.ivLeft).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		AnimationController.setAnimationClick(v);
		if(v.getId() == R.id.ivLeft){
			this.dismiss();
		}else if(v.getId() == R.id.llSelect){
			// The listener is called before dismiss; a dialog made again after a restore has none.
			if (onSelectPhotoListener != null) onSelectPhotoListener.onSelected(position);
			this.dismiss();
		}else if(v.getId() == R.id.llShare){
			// Shares the file path of the photo on the current page.
			IntentController.sharePhoto(activity, listData.get(position).getPhotoPath());
		}
	}
	@SuppressLint("ClickableViewAccessibility")
	private class CheckForClickTouchListener implements View.OnTouchListener {
		private static final long MAX_TOUCH_DURATION = 100L;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:m_DownTime =  event.getEventTime();
					break;
				case MotionEvent.ACTION_UP:
					// Example: a down event at 1000 ms and an up event at 1080 ms give 80, which
					// counts as a tap; an up event at 1150 ms gives 150, so nothing toggles.
					long timePassed = event.getEventTime() - m_DownTime;
					if (timePassed <= MAX_TOUCH_DURATION) {
						if (header.getVisibility() == View.VISIBLE) {

							header.startAnimation(AnimationUtils.loadAnimation(
									activity, android.R.anim.fade_out));
							header.setVisibility(View.GONE);
							footer.startAnimation(AnimationUtils.loadAnimation(
									activity, android.R.anim.fade_out));
							footer.setVisibility(View.GONE);

						} else {

							header.setVisibility(View.VISIBLE);
							header.startAnimation(AnimationUtils.loadAnimation(
									activity, android.R.anim.fade_in));
							footer.setVisibility(View.VISIBLE);
							footer.startAnimation(AnimationUtils.loadAnimation(
									activity, android.R.anim.fade_in));
						}
					}
					break;
			}
			// Returning false leaves the event unconsumed, so the view and its other listeners
			// still receive it.
			return false;
		}
	}
    // Time of the last ACTION_DOWN, which the touch listener compares against on ACTION_UP.
    private long m_DownTime = 0;
    //Admob

    private AdView adView;

    // Looks up the banner, makes it visible only after an ad has loaded, and then requests an ad.
    private void initAdmob(){
        adView = (AdView) dialog.findViewById(R.id.adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(new AdRequest.Builder()
                .build());
    }

    @Override
    public void onResume() {
        // The banner is set up here, once the dialog from onCreateDialog exists, and it is set up
        // again on every resume.
        initAdmob();
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // The null checks cover the case where onResume never ran, so adView was never assigned.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}

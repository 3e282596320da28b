/*
 * Shows a list of photos as swipeable pages in a dialog fragment, opening at a given index and
 * titling each page "n/total". The list and the zero-based current position are the shared state:
 * onCreateDialog restores both, the page listener keeps the position in step with the pager, and
 * share and delete act on the photo at that position. Both ways of toggling the header and footer,
 * a photo-tap listener and a short-touch listener, are handed to the page adapter. An ad banner is
 * requested on each resume and paused and destroyed with the fragment.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerel.R;
import com.tormerel.adapters.PhotoSlideAdapter;
import com.tormerel.adapters.rows.RowPhoto;
import com.tormerel.controller.AnimationController;
import com.tormerel.controller.IntentController;
import com.tormerel.utils.DialogUtils;
import com.tormerel.utils.FileUtils;
import com.tormerel.views.actionsheet.ActionSheet;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

@SuppressLint({ "InlinedApi", "NewApi" })
public class DialogPhotoBrowserSlidePhotoLibrary extends DialogFragment implements OnClickListener{

	private Activity activity;
	private Dialog dialog;
	private AdView adView;
	
	private RelativeLayout header,footer;
	private ImageView ivLeft;
	private TextView tvTitle;
	private ViewPager viewPager;
	
	private PhotoSlideAdapter photoSlideAdapter;
	
	private ArrayList<RowPhoto> listData;
	// Zero-based index into listData; the title shows it plus one.
	private int position;
	private DialogPhotoBrowser.OnDeletePhotoListener onDeletePhotoListener;
	
	// The framework makes the dialog again with this one after a rotation or a process restore;
	// onCreateDialog takes the photos and page back from the saved state, but not the listener.
	public DialogPhotoBrowserSlidePhotoLibrary(){
	}
	
	public DialogPhotoBrowserSlidePhotoLibrary(ArrayList<RowPhoto> listData, int position, DialogPhotoBrowser.OnDeletePhotoListener onDeletePhotoListener){
		this.listData = listData;
		this.position = position;
		this.onDeletePhotoListener = onDeletePhotoListener;
	}
	
	
	public void onAttach( Activity activity ) {
		this.activity = activity;
		super.onAttach( activity );
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			listData = (ArrayList<RowPhoto>)savedInstanceState.getSerializable("listData");
			position = savedInstanceState.getInt("position");
		}
		dialog = DialogUtils.getNewDialog(activity);
		dialog.setContentView(R.layout.dialog_photo_browser_slide);
		dialog.show();
		initUI();
		initData();
		initListener();
		
		return dialog;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("listData", listData);
		outState.putInt("position", position);
	}
	
	private void initUI(){
		header = (RelativeLayout)dialog.findViewById(R.id.header);
		footer = (RelativeLayout)dialog.findViewById(R.id.footer);
		
		ivLeft = (ImageView)dialog.findViewById( R.id.ivLeft );
		tvTitle= (TextView)dialog.findViewById(R.id.tvTitle);
		
		viewPager = (ViewPager)dialog.findViewById(R.id.viewPager);
		
		//init Header
		ivLeft.setImageResource( R.drawable.ic_small_back );
		// Position 2 in a list of 10 gives "3/10".
		tvTitle.setText( (position + 1) + "/" + listData.size() );
	}
	
	
	private void initData(){
		photoSlideAdapter = new PhotoSlideAdapter(activity, listData, 
											new PhotoViewAttacher.OnPhotoTapListener() {
												@Override
												public void onPhotoTap(View view, float x, float y) {
													// Unlike the hide path, showing sets the footer
													// visible with no fade-in animation.
													if(header.getVisibility() == View.VISIBLE){
														header.startAnimation( AnimationUtils.loadAnimation( activity, android.R.anim.fade_out ) );
														header.setVisibility( View.GONE );
														footer.startAnimation( AnimationUtils.loadAnimation( activity, android.R.anim.fade_out ) );
														footer.setVisibility( View.GONE );
													}
													else{
														header.setVisibility( View.VISIBLE );
														header.startAnimation( AnimationUtils.loadAnimation( activity, android.R.anim.fade_in ) );
														
														
														footer.setVisibility( View.VISIBLE );
														
													}
												}
										}, 
										new CheckForClickTouchListener()
		);
		
		viewPager.setAdapter( photoSlideAdapter );
		// Set after the adapter so the requested page exists; a restored position reopens the same
		// page.
		viewPager.setCurrentItem( position );
		// The support ViewPager clamps limits below 1 up to 1, so one page is still kept on each
		// side.
		viewPager.setOffscreenPageLimit( 0 );
	}
	
	
	private void initListener(){
		dialog.findViewById(R.id.llShare).setOnClickListener(this);
		dialog.findViewById(R.id.llDelete).setOnClickListener(this);
		
		viewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pos) {
				// Share and delete read this field, so it must track the page on screen.
				position = pos;
				tvTitle.setText( (position+1) + "/" + listData.size() );
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		// The back icon is routed through onClick, where it dismisses the dialog.
		dialog.findViewById(R.id.ivLeft).setOnClickListener(this);
	}
	
	
	
	@Override
	public void onClick(View v) {
		
		AnimationController.setAnimationClick(v);
		
		if(v.getId() == R.id.ivLeft){
			dismiss();
		}
		else if(v.getId() == R.id.llShare){
			// Shares the path of the page on screen at the time of the click.
			IntentController.sharePhoto( activity, listData.get( position ).getPath() );
		}
		else if(v.getId() == R.id.llDelete){
			ActionSheet as = new ActionSheet(activity);
			as.setTitle(activity.getString( R.string.areYouSureDeleteItem));
			as.addActionOk(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Uses position at confirmation time, and onDeleted receives that same index;
					// listData itself is left unchanged here.
					FileUtils.deleteFile( activity, new File(listData.get( position).getPath()) );
					FileUtils.scanDeletedFile(activity, listData.get( position).getPath());
					if(onDeletePhotoListener!=null) onDeletePhotoListener.onDeleted(position);
					dismiss();
				}
			});
			as.show();
		}
	}
	

	
	////initAdmob
	private void initAdmob() {
		// Called on every onResume, setting a new listener and requesting a new ad each time; the
		// banner appears only once one loads.
		adView = (AdView) dialog.findViewById(R.id.adView);
		adView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
		});
		adView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onResume() {
		initAdmob();
		if (adView != null)
			adView.resume();
		super.onResume();
	}

	@Override
	public void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// adView is null only if the fragment never reached onResume.
		if (adView != null)
			adView.destroy();
		super.onDestroy();

	}
	
	// A touch counts as a tap only when the finger lifts within 100 ms of going down, for example
	// 60 ms toggles the bars and 200 ms does not. Returning false leaves the touch to the view for
	// swiping and zoom.
	@SuppressLint("ClickableViewAccessibility")
	private class CheckForClickTouchListener implements OnTouchListener{

		private static final long MAX_TOUCH_DURATION = 100;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				m_DownTime = event.getEventTime();
				break;
			case MotionEvent.ACTION_UP:	
				long diff = event.getEventTime() - m_DownTime;
				if(diff <= MAX_TOUCH_DURATION){					
					

					if(header.getVisibility() == View.VISIBLE){
						header.startAnimation( AnimationUtils.loadAnimation( activity, android.R.anim.fade_out ) );
						header.setVisibility( View.GONE );
						footer.startAnimation( AnimationUtils.loadAnimation( activity, android.R.anim.fade_out ) );
						footer.setVisibility( View.GONE );
					}
					else{
						header.setVisibility( View.VISIBLE );
						header.startAnimation( AnimationUtils.loadAnimation( activity, android.R.anim.fade_in ) );
						
						footer.setVisibility( View.VISIBLE );
						footer.startAnimation( AnimationUtils.loadAnimation( activity, android.R.anim.fade_in ) );
					}
				}
				break;
			}
			return false;
		}		
	}
	
	// Outer-class field holding the down time between the DOWN and UP calls.
	private long m_DownTime = 0;
}

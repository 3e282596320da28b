/*
 * Shows one photo full screen in a dialog fragment, taken from a local file or a url, and a set
 * url wins over the file everywhere it is read. onCreateDialog restores the file, url and grid
 * position from saved state, then builds the dialog and runs initUI, initData and initListener in
 * that order. Still images load into an ImageView and gain pinch zoom once loading succeeds, while
 * a local ".gif" plays in a GIFView instead. A short tap on either view toggles the header and
 * footer, the footer offers share and delete, and an ad banner is requested on each resume.
 */
package com.tormerel.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerel.R;
import com.tormerel.controller.AnimationController;
import com.tormerel.controller.ColorController;
import com.tormerel.controller.IntentController;
import com.tormerel.controller.PhotoDownloaderController;
import com.tormerel.controller.UIController;
import com.tormerel.utils.DialogUtils;
import com.tormerel.utils.FileUtils;
import com.tormerel.utils.TextUtils;
import com.tormerel.views.GIFView;
import com.tormerel.views.actionsheet.ActionSheet;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Callback;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

@SuppressLint({ "InlinedApi", "NewApi" })
public class DialogPhotoBrowser extends DialogFragment implements OnClickListener{

	private Activity activity;
	private Dialog dialog;
	private AdView adView;
	
	private ImageView iv;
	private GIFView gifView;
	private RelativeLayout header,footer;
	
	private File file;
	private String url;
	
	private OnDeletePhotoListener onDeletePhotoListener;
	// Stays -1 when the fragment is built without a grid position, and that value is what
	// onDeleted then receives.
	private int positionInGrid=-1;
	
	// The framework makes the dialog again with this one after a rotation or a process restore;
	// onCreateDialog takes the photo back from the saved state, but not the delete listener.
	public DialogPhotoBrowser(){
	}
	
	public DialogPhotoBrowser(File file){
		this.file = file;
	}
	
	public DialogPhotoBrowser(File file, int positionInGrid, OnDeletePhotoListener onDeletePhotoListener){
		this.file = file;
		this.positionInGrid = positionInGrid;
		this.onDeletePhotoListener = onDeletePhotoListener;
	}
	
	public DialogPhotoBrowser(String url){
		this.url = url;
	}
	
	public void onAttach( Activity activity ) {
		this.activity = activity;
		super.onAttach( activity );
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Runs before initUI, because the title and the loaders read file and url.
		if(savedInstanceState != null){
			file = (File)savedInstanceState.getSerializable("file");
			url = savedInstanceState.getString("url");
			positionInGrid = savedInstanceState.getInt("positionInGrid");
		}
		dialog = DialogUtils.getNewDialog(activity);
		dialog.setContentView(R.layout.dialog_photo_browser);
		dialog.show();
		// initUI must come first: initData and initListener use the iv, gifView, header and footer
		// fields it assigns.
		initUI();
		initData();
		initListener();
		
		return dialog;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("file", file);
		outState.putString("url", url);
		outState.putInt("positionInGrid", positionInGrid);
	}
	
	private void initUI(){
		header = (RelativeLayout)dialog.findViewById(R.id.header);
		footer = (RelativeLayout)dialog.findViewById(R.id.footer);
		iv = (ImageView)dialog.findViewById(R.id.iv);
		gifView = (GIFView)dialog.findViewById(R.id.gifView);
		
		//init Header
		String path = ( TextUtils.isStringNull( url ) ? file.getPath() : url );
		// The title is the text after the last '/': "/sdcard/DCIM/a.jpg" gives "a.jpg", and a path
		// with no '/' gives lastIndexOf -1, so substring(0) keeps the whole string.
		UIController.setupUIParent( activity, dialog.findViewById(R.id.header), 
									(ImageView)dialog.findViewById( R.id.ivLeft ), 
									R.drawable.ic_small_back, 
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											dismiss();
										}
									},
									(TextView)dialog.findViewById(R.id.tvTitle)
									,path.substring( path.lastIndexOf( '/' ) + 1 ) );
		
		//init Color
		ColorController.setBackgroundColor(activity, dialog.findViewById(R.id.footer));
	}
	
	
	private void initData(){
		
		// The early return keeps the file branch from running, since file is never set when the
		// url constructor was used.
		if(!TextUtils.isStringNull( url )){
			PhotoDownloaderController.loadPhoto(activity, url, iv, true, new Callback() {
				
				@Override
				public void onSuccess() {
					// The zoom attacher is created only after the image is in place; on error the
					// view has no zoom and no tap toggle.
					PhotoViewAttacher attacher = new PhotoViewAttacher(iv);
					attacher.setOnPhotoTapListener( new PhotoTapListener() );
				}
				
				@Override
				public void onError() {
					
				}
			});
			return;
		}
		
		// The check is case sensitive, so a name ending in ".GIF" goes through the still-image
		// loader.
		if(!file.getPath().endsWith(".gif")){
			PhotoDownloaderController.loadPhoto(activity, file, iv, true, new Callback() {
				
				@Override
				public void onSuccess() {
					PhotoViewAttacher attacher = new PhotoViewAttacher(iv);
					attacher.setOnPhotoTapListener( new PhotoTapListener() );
				}
				
				@Override
				public void onError() {
					
				}
			});
		}
		else{
			// The ImageView is hidden so only the GIF view shows; it gets no PhotoViewAttacher,
			// hence the separate touch listener in initListener.
			iv.setVisibility(View.GONE);
			gifView.setVisibility(View.VISIBLE);
			gifView.loadGif(file.getPath());
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void initListener(){
		dialog.findViewById(R.id.llShare).setOnClickListener(this);
		dialog.findViewById(R.id.llDelete).setOnClickListener(this);
		
		gifView.setOnTouchListener( new CheckForClickTouchListener());
	}
	
	
	@Override
	public void onClick(View v) {
		
		AnimationController.setAnimationClick(v);
		
		if(v.getId() == R.id.llShare){
			// Same url-over-file choice as the title, so a url is shared as the url string and a
			// file as its path.
			String shareUrl = ( TextUtils.isStringNull( url ) ? file.getPath() : url );
			IntentController.sharePhoto( activity, shareUrl );
		}
		else if(v.getId() == R.id.llDelete){
			ActionSheet as = new ActionSheet(activity);
			as.setTitle(activity.getString( R.string.areYouSureDeleteItem));
			as.addActionOk(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Deletes the file, then scans its path so the media index drops it, then
					// notifies the caller before closing. A url has no file to delete.
					if( TextUtils.isStringNull( url ) ){
						FileUtils.deleteFile( activity, file );
						FileUtils.scanDeletedFile(activity, file.getPath());
					}
					// Called even for a url, where nothing was deleted, so the caller still gets
					// positionInGrid.
					if(onDeletePhotoListener!=null) onDeletePhotoListener.onDeleted(positionInGrid);
					dismiss();
				}
			});
			as.show();
		}
	}
	

	
	////initAdmob
	private void initAdmob() {
		// Called on every onResume, so each resume sets a new listener and requests a new ad on
		// the same view; the banner is shown only after an ad loads.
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
		// adView stays null if the fragment is destroyed without ever being resumed.
		if (adView != null)
			adView.destroy();
		super.onDestroy();

	}
	
	// Header visibility alone decides the toggle, and the footer follows it. On hide, the fade-out
	// starts before GONE; on show, VISIBLE is set first so the fade-in can be seen.
	private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener{
		@Override
		public void onPhotoTap(View view, float x, float y) {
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
	}
	
	// Counts a touch as a tap when ACTION_UP comes within 100 ms of ACTION_DOWN: down at 5000 and
	// up at 5080 gives 80, so the bars toggle, while up at 5150 gives 150 and is ignored. It
	// returns false, so the view still handles the touch itself.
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
	
	// Lives on the outer class, so it keeps the down time between the DOWN and UP calls.
	private long m_DownTime = 0;
	
	
	public interface OnDeletePhotoListener{
		public void onDeleted(int position);
	}
}

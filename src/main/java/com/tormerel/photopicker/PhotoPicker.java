/*
 * Lets the user browse photo albums and pick one photo or several, optionally taking a new picture
 * with the camera. Callers launch it through the static pickAPhoto or pickMultiPhoto methods,
 * which store the listener, camera flag and limits in static fields and save the pick mode through
 * DataController. The activity reads that mode back to decide how the header behaves. It shows
 * FragmentFolder first; a folder click hides it and stacks FragmentPhoto on top, and backInt
 * records which of the two is showing. A camera capture checks permission, writes a timestamped
 * JPEG, then scans it and refreshes the folder list.
 */
package com.tormerel.photopicker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerel.TormeRel;
import com.tormerel.R;
import com.tormerel.controller.AnimationController;
import com.tormerel.controller.ColorController;
import com.tormerel.controller.DataController;
import com.tormerel.controller.ToastController;
import com.tormerel.photopicker.bean.PhotoInfo;
import com.tormerel.photopicker.bean.PhotoSerializable;
import com.tormerel.photopicker.fragments.FragmentFolder;
import com.tormerel.photopicker.fragments.FragmentFolder.OnPageLoadingClickListener;
import com.tormerel.photopicker.fragments.FragmentPhoto;
import com.tormerel.photopicker.fragments.FragmentPhoto.OnPhotoSelectClickListener;
import com.tormerel.photopicker.utils.CheckImageLoaderConfiguration;
import com.tormerel.utils.FileUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own header icons and as the callback target of both
 * fragments.
 */
public class PhotoPicker extends FragmentActivity implements OnClickListener,OnPageLoadingClickListener,OnPhotoSelectClickListener
{
	//Key
	public static String pickPhotoType = "pickPhotoType";
	/**
	 * Pick-mode values saved under the pickPhotoType key; DataController reads default to
	 * pickPhotoTypeOne when nothing is saved.
	 */
	public static int pickPhotoTypeOne = 1;
	private static int pickPhotoTypeMulti = 2;
	
	//Local
	private Activity activity = this;
	private ImageView ivLeft,ivRight, ivCamera;
	private TextView tvTitle;
	/**
	 * These static fields are set by the launcher methods before the activity starts and outlive
	 * it, so a later pickAPhoto keeps min and max from an earlier pickMultiPhoto.
	 */
	public static PickAPhotoListener mPickAPhotoListener;
	private static PickMultiPhotoListener mPickMultiPhotoListener;
	private static boolean mUseCamera = false;
	/**
	 * 0 while the folder list is showing, 1 after a folder has been opened; onClickBack acts only
	 * on these two values.
	 */
	private int backInt = 0;
	private FragmentManager manager;
	private FragmentFolder photoFolderFragment;
	/**
	 * Read from the "count" intent extra and passed on to FragmentPhoto; the launcher methods here
	 * put no such extra, so it stays 0 when started through them.
	 */
	private int count;
	
	private static int minPhotoPick = 1;
	public static int maxPhotoPick = 40;
	/**
	 * Rebuilt on every selection callback; the tick handler passes this same list object to the
	 * multi-pick listener.
	 */
	private List<PhotoInfo> hasList;
	
	/**
	 * CAMERA_REQUEST matches the camera intent's result, while requestCamera tags both the
	 * permission request and its dispatch.
	 */
	private int CAMERA_REQUEST = 1888, requestCamera = 103;
	private Uri imageToUploadUri;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		TormeRel.setupScreen(activity);
		
		initUI();
		initData();
		initListener();
	}
	
	private void initUI()
	{
		setContentView(R.layout.photo_picker_activity);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		ivLeft = (ImageView)findViewById(R.id.ivLeft);
		ivRight = (ImageView)findViewById(R.id.ivRight);
		ivCamera = (ImageView)findViewById(R.id.ivCamera);
		// Until a selection callback swaps its listener, ivRight routes through onClick to the
		// camera request.
		if (mUseCamera)
			ivRight.setVisibility(View.VISIBLE);
		
		ColorController.setBackgroundColor(activity, findViewById(R.id.header));
	}
	
	private void initData()
	{
		count = getIntent().getIntExtra("count", 0);
		manager = getSupportFragmentManager();

		hasList = new ArrayList<PhotoInfo>();
		photoFolderFragment = new FragmentFolder();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(R.id.body, photoFolderFragment);
		// The folder fragment's add becomes the first back-stack entry, which popBackStack(0, 0)
		// later returns to.
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	private void initListener()
	{
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		ivCamera.setOnClickListener(this);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
	}

	// FragmentFolder's click
	@Override
	public void onPageLoadingClickListener(List<PhotoInfo> list)
	{
		// In multi mode the title already shows the minimum before anything is picked.
		if (DataController.getData(activity, pickPhotoType, pickPhotoTypeOne) == pickPhotoTypeMulti)
			tvTitle.setText(String.format(getString(R.string.selectAtLeastSPhotos), minPhotoPick)); else
			tvTitle.setText(getString(R.string.choosePhoto));
		
		manager.beginTransaction();
		FragmentPhoto photoFragment = new FragmentPhoto();
		Bundle args = new Bundle();
		PhotoSerializable photoSerializable = new PhotoSerializable();
		// Clears choices left over from an earlier visit to this folder, so hasList starts empty.
		for (PhotoInfo photoInfoBean : list)
			photoInfoBean.setChoose(false);
		photoSerializable.setList(list);
		args.putInt("count", count);
		args.putSerializable("list", photoSerializable);
		photoFragment.setArguments(args);
		FragmentTransaction transaction = manager.beginTransaction();
		// The folder fragment is hidden, not removed, so going back only needs to show it again.
		transaction.hide(photoFolderFragment).commit();
		transaction = manager.beginTransaction();
		transaction.add(R.id.body, photoFragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.addToBackStack(null);
		transaction.commit();
		
		// Marks that the photo grid is now on top.
		backInt++;
	}

	// FragmentPhoto's click
	@Override
	public void onPhotoSelectClickListener(List<PhotoInfo> list)
	{
		// Only photos flagged as chosen are kept; nothing happens here in single-pick mode.
		hasList.clear();
		for (PhotoInfo photoInfoBean : list)
		{
			if (photoInfoBean.isChoose())
				hasList.add(photoInfoBean);
		}
		
		if (DataController.getData(activity, pickPhotoType, pickPhotoTypeOne) == pickPhotoTypeMulti)
		{
			// With min 2 and one photo chosen, the title asks for at least 2 and the camera icon
			// shows; with two chosen it reads "(2/40)" for max 40 and the tick appears.
			if (hasList.size() >= minPhotoPick)
			{
				// set text
				tvTitle.setText(getString(R.string.selected) + " ("
						+ hasList.size() + "/" + maxPhotoPick + ")");
				// set icon
				if (mUseCamera)
				{
					ivCamera.setVisibility(View.VISIBLE);
					ivRight.setVisibility(View.VISIBLE);
				} else
				{
					ivCamera.setVisibility(View.GONE);
					ivRight.setVisibility(View.VISIBLE);
				}
				
				ivRight.setImageResource(R.drawable.ic_small_tick);
				// Replaces ivRight's previous listener; the activity finishes, then the listener
				// receives hasList.
				ivRight.setOnClickListener(new OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						AnimationController.setAnimationClick(v);
						finish();
						mPickMultiPhotoListener.onSuccessful(hasList);
					}
				});
			} else
			{
				// set text
				tvTitle.setText(String.format(getString(R.string.selectAtLeastSPhotos), minPhotoPick));
				if (mUseCamera)
				{
					// set icon
					ivCamera.setVisibility(View.GONE);
					ivRight.setVisibility(View.VISIBLE);
					ivRight.setImageResource(R.drawable.ic_small_camera);
					// Swaps the tick back to a camera button once the count drops below the
					// minimum.
					ivRight.setOnClickListener(new OnClickListener()
					{
						
						@Override
						public void onClick(View v)
						{
							AnimationController.setAnimationClick(v);
							requestPermission(requestCamera);
						}
					});
				} else
				{
					// set icon
					ivCamera.setVisibility(View.GONE);
					ivRight.setVisibility(View.GONE);
				}
			}	
		}
	}
	
	private void onClickBack()
	{
		// At 0 the back action closes the picker; at 1 it returns from the photo grid to the
		// folder list.
		if (backInt == 0)
		{
			finish();
		} else if (backInt == 1)
		{
			updateHeaderWhenBack();
			
			backInt--;
			hasList.clear();
			FragmentTransaction transaction = manager.beginTransaction();
			// Shows the hidden folder fragment, then pops down to its back-stack entry without
			// removing it, which drops the photo fragment.
			transaction.show(photoFolderFragment).commit();
			manager.popBackStack(0, 0);
		}
	}
	
	/**
	 * In multi mode the right icon returns to a camera button, or is hidden when the camera is
	 * off.
	 */
	private void updateHeaderWhenBack()
	{
		tvTitle.setText(getString(R.string.chooseAlbum));
		if (DataController.getData(activity, pickPhotoType, pickPhotoTypeOne) == pickPhotoTypeMulti)
		{
			if (mUseCamera)
			{
				ivCamera.setVisibility(View.GONE);
				ivRight.setVisibility(View.VISIBLE);
				ivRight.setImageResource(R.drawable.ic_small_camera);
				ivRight.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						AnimationController.setAnimationClick(v);
						requestPermission(requestCamera);
					}
				});
			} else
			{
				ivCamera.setVisibility(View.GONE);
				ivRight.setVisibility(View.GONE);				
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		AnimationController.setAnimationClick(v);

		if (v.getId() == R.id.ivLeft)
			onClickBack(); else if (v.getId() == R.id.ivRight)
		{
			requestPermission(requestCamera);
		} else if (v.getId() == R.id.ivCamera)
		{
			requestPermission(requestCamera);
		}
	}
	
	//Request permission
	private void requestPermission(int requestCode)
	{
		// On Android 6.0 and later the camera permission is asked for at runtime and the answer
		// arrives in onRequestPermissionsResult; older versions go straight to capture.
		if (requestCode == requestCamera)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				if (ActivityCompat.checkSelfPermission(activity,
						Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
				{
					String[] permissions = {Manifest.permission.CAMERA};
					ActivityCompat.requestPermissions(activity, permissions, requestCode);
				} else handleRequestCode(requestCode);
			} else handleRequestCode(requestCode);
		}
	}

	private void handleRequestCode(int requestCode)
	{
		if (requestCode == requestCamera)
			captureCameraImage();
	}

	@SuppressLint({"NewApi", "Override"})
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults)
	{
		// Checks the current CAMERA permission rather than the values in grantResults; any other
		// outcome shows a toast.
		if (grantResults.length == 1
				&& ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
			handleRequestCode(requestCode);
		else ToastController.toastShort(activity, getString(R.string.needPermission));
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	private void captureCameraImage()
	{
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Named after the current time in milliseconds, such as 1234567890123.jpg, under
		// DCIM/Camera on external storage.
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/DCIM/Camera", System.currentTimeMillis() + ".jpg");
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		// Kept so onActivityResult can locate the written file; the camera result intent is not
		// read.
		imageToUploadUri = Uri.fromFile(f);
		
		startActivityForResult(cameraIntent, CAMERA_REQUEST);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled or failed capture is ignored without any message.
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK)
		{
			// RELOAD view
			if (imageToUploadUri != null)
			{
				// Scanning the file makes it show up in the media listing before the folder list
				// reloads.
				FileUtils.scanAddedFile(activity, imageToUploadUri.getPath());
				FragmentFolder.pullToRefreshView.setRefreshing(true);
				
				// After 200 ms, if the photo grid is open, the picker goes back to the folders,
				// then starts the folder fragment's refresh.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						//Reload
						if (backInt == 1)
						{
							updateHeaderWhenBack();
							backInt--;
							hasList.clear();
							tvTitle.setText(getString(R.string.chooseAlbum));
							FragmentTransaction transaction = manager.beginTransaction();
							transaction.show(photoFolderFragment).commit();
							manager.popBackStack(0, 0);
						}
						
						FragmentFolder.pullToRefreshView.autoRefresh();
					}
				}, 200);
			} else ToastController.toastErrorGeneral(activity);
		}
	}

	//Interface
	public static void pickAPhoto(Activity c, boolean useCamera, PickAPhotoListener _PickAPhotoListener)
	{
		mPickAPhotoListener = _PickAPhotoListener;
		mUseCamera = useCamera;
		
		// Saved before the activity starts, so onCreate and the callbacks can read the mode.
		DataController.saveData(c, pickPhotoType, pickPhotoTypeOne);
		
		Intent i = new Intent(c, PhotoPicker.class);
		c.startActivity(i);
	}
	
	public interface PickAPhotoListener
	{
		public void onSuccessful(String imagePath);
	}
	
	public static void pickMultiPhoto(Activity c, boolean useCamera,
			int min, int max, PickMultiPhotoListener _PickMultiPhotoListener)
	{
		mPickMultiPhotoListener = _PickMultiPhotoListener;
		mUseCamera = useCamera;
		
		// maxPhotoPick is used only in the title text here; minPhotoPick gates the tick button.
		minPhotoPick = min;
		maxPhotoPick = max;
		
		DataController.saveData(c, pickPhotoType, pickPhotoTypeMulti);
		
		Intent i = new Intent(c, PhotoPicker.class);
		c.startActivity(i);
	}
	
	public interface PickMultiPhotoListener
	{
		public void onSuccessful(List<PhotoInfo> _List);
	}

	//Key listener
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Back is handled on key up and always reported as consumed.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				onClickBack();
				return true;
		}
		return false;
	}
	
	// AdMob
	private AdView adView;
	/**
	 * The ad view is made visible only once an ad has loaded.
	 */
	private void initAdmob()
	{
		adView = (AdView)findViewById(R.id.adView);
		adView.setAdListener(new AdListener()
		{
			
			@Override
			public void onAdLoaded()
			{
				adView.setVisibility(View.VISIBLE);
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	@Override
	public void onResume()
	{
		// Runs on every resume, so each return to the activity sends a new ad request.
		initAdmob();
		
		if (adView != null)
			adView.resume();
		super.onResume();
	}
	@Override
	public void onPause()
	{
		if (adView != null)
			adView.pause();
		super.onPause();
	}
	@Override
	public void onDestroy()
	{
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
}

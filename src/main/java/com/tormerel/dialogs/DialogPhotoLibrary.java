/*
 * Lists the image files of one folder on external storage in a staggered grid inside a dialog
 * fragment. Tapping a cell opens a slide browser dialog on that photo; a long press offers Open or
 * Delete, and the header's menu offers Delete All. Every delete removes the file through
 * FileUtils, passes its path to scanDeletedFile, drops the row from listData and refreshes the
 * adapter. The browser is handed the same listData, and its delete callback removes rows by grid
 * index. The folder name is saved in the instance state so that a restored dialog lists the same
 * folder.
 */
package com.tormerel.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerel.R;
import com.tormerel.adapters.PhotoAdapter;
import com.tormerel.adapters.rows.RowPhoto;
import com.tormerel.controller.AnimationController;
import com.tormerel.controller.DialogController;
import com.tormerel.controller.UIController;
import com.tormerel.utils.DialogUtils;
import com.tormerel.utils.FileUtils;
import com.tormerel.views.actionsheet.ActionSheet;
import com.tormerel.views.staggeredgridview.StaggeredGridView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class DialogPhotoLibrary extends DialogFragment {
	private Activity activity;
	private static StaggeredGridView gv;
	private PhotoAdapter adapter;
	/**
	 * Grid rows; this stays null until initData finds at least one file, and it is shared with the
	 * browser dialog.
	 */
	private ArrayList<RowPhoto> listData;
    /**
     * Folder path relative to the external storage root; a value X resolves to <root>/X.
     */
    private String imageDirectory;
    private Dialog dialog;

    // The framework makes the dialog again with this one after a rotation or a process restore,
    // and onCreateDialog takes the folder back from the saved state.
    public DialogPhotoLibrary(){
    }

    public DialogPhotoLibrary(String imageDirectory){
        this.imageDirectory = imageDirectory;
    }

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// On restore, the folder name comes from the bundle because the no-argument constructor
		// leaves it null.
		if (savedInstanceState != null) {
			imageDirectory = savedInstanceState.getString("imageDirectory");
		}
		dialog = DialogUtils.getNewDialog(activity);
		dialog.setContentView(R.layout.dialog_photo_library);
		dialog.show();
		initUI();
		initData();
		initListener();
		return dialog;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imageDirectory", imageDirectory);
	}
	private void initUI(){
		// Wires the header: the back icon dismisses the dialog, and the more icon opens a sheet
		// whose Delete All asks for confirmation first.
		UIController.setupUIParent(activity,dialog.findViewById(R.id.header), (ImageView)dialog.findViewById(R.id.ivLeft), R.drawable.ic_small_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationController.setAnimationClick(v);
				dismiss();
			}
		}, (ImageView)dialog.findViewById(R.id.ivRight), R.drawable.ic_small_more, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AnimationController.setAnimationClick(arg0);
				final ActionSheet actionSheet = new ActionSheet(activity);
				actionSheet.addAction(getString(R.string.deleteAll), new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						final ActionSheet actionSheetDelAll = new ActionSheet(activity);
						actionSheetDelAll.setTitle(getString(R.string.confirmDeleteFileAll));
						actionSheetDelAll.addActionOk(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Each listed file is deleted and its path is then passed to
								// scanDeletedFile, before the list is emptied.
								for( int i = 0; i<listData.size(); i++){
									FileUtils.deleteFile(activity, new File(listData.get(i).getPath()));
									FileUtils.scanDeletedFile(activity, listData.get(i).getPath());
								}
								// Removing the list from itself empties it, and the grid then
								// redraws with no rows.
								listData.removeAll(listData);
								adapter.notifyDataSetChanged();
							}
						});
						actionSheetDelAll.show();
					}
				}, listData!=null && listData.size()>0);
				actionSheet.show();
			}
		}, (TextView)dialog.findViewById(R.id.tvTitle), getString(R.string.library));
		gv = (StaggeredGridView) dialog.findViewById(R.id.gv);
		gv.setEmptyView(dialog.findViewById(R.id.ivEmpty));
	}
	private void initData(){
		// The full path is the storage root plus "/" plus imageDirectory.
		File dir = new File(Environment.getExternalStorageDirectory() + "/"+imageDirectory);
		File[] listFile = dir.listFiles();
		// An empty folder, or a null result from listFiles, returns before listData and adapter
		// are created, so both stay null.
		if(listFile == null || listFile.length == 0) return;
		listData = new ArrayList<RowPhoto>();
		adapter = new PhotoAdapter(activity, listData);
		gv.setAdapter(adapter);
		for (File file : listFile) {
			if (!file.isDirectory()) {
				// The extension match is case-sensitive, so "a.JPG" is skipped.
				if (file.getName().endsWith(".png")
						|| file.getName().endsWith(".jpg")
						|| file.getName().endsWith(".jpeg")
						|| file.getName().endsWith(".gif")
						|| file.getName().endsWith(".bmp")
						|| file.getName().endsWith(".webp")) {
					// Inserting at index 0 reverses the order from listFiles: files A, B, C appear
					// as C, B, A.
					listData.add(0, new RowPhoto(file.getPath()));
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	private void initListener(){
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				initItemClick(position);
			}
		});
		gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				final ActionSheet actionSheet = new ActionSheet(activity);
				actionSheet.addAction(getString(R.string.open), new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						initItemClick(position);
					}
				});
				actionSheet.addAction(getString(R.string.delete), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActionSheet actionSheetDel = new ActionSheet(activity);
						actionSheetDel.setTitle(activity.getString(R.string.areYouSureDeleteItem));
						actionSheetDel.addActionOk(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// position is the grid index captured from the long press, and it
								// is read when OK is pressed.
								FileUtils.deleteFile(activity, new File(listData.get(position).getPath()));
								FileUtils.scanDeletedFile(activity, listData.get(position).getPath());
								listData.remove(position);
								adapter.notifyDataSetChanged();

							}
						});
						actionSheetDel.show();
					}
				});
				actionSheet.show();
				// Returning true consumes the event, so no item click fires after the long press.
				return true;
			}
		});
	}
	private void initItemClick(int position){
		// The browser is only created and shown when enableShowDialogFragment returns true for its
		// tag.
		if (DialogController.enableShowDialogFragment(getFragmentManager(),
				DialogPhotoBrowserSlidePhotoLibrary.class.getSimpleName())) {
			DialogPhotoBrowserSlidePhotoLibrary dialogBrowser = new DialogPhotoBrowserSlidePhotoLibrary(
					listData, position, new DialogPhotoBrowser.OnDeletePhotoListener() {
						@Override
						public void onDeleted(int positionInGrid) {
							listData.remove(positionInGrid);
							adapter.notifyDataSetChanged();
						}
					});
			dialogBrowser.show(getFragmentManager(),
					DialogPhotoBrowserSlidePhotoLibrary.class.getSimpleName());
		}
	}

    //Admob

    private AdView adView;

    /**
     * Finds the banner, shows it only after an ad has loaded, and requests an ad.
     */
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
        // Runs on every resume, once the dialog built in onCreateDialog exists.
        initAdmob();
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // The null checks cover a fragment that never reached onResume, so adView was never
        // assigned.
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

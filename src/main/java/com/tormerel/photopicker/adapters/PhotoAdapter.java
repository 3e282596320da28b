/*
 * Shows a grid of photo thumbnails and keeps track of which photos the user has picked. getView
 * binds each row and attaches click, long-click and zoom handlers. Every path that picks a photo
 * goes through initItemClick: the tap, the long-press sheet, and the slide browser opened by open.
 * In single-pick mode initItemClick finishes the activity and reports the path. Otherwise it flips
 * the photo's choose flag within the hasSelect limit, redraws only that cell through refreshView,
 * and hands the whole list to the host activity.
 */
package com.tormerel.photopicker.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.tormerel.R;
import com.tormerel.controller.AlphaController;
import com.tormerel.controller.AnimationController;
import com.tormerel.controller.ColorController;
import com.tormerel.controller.DataController;
import com.tormerel.controller.DialogController;
import com.tormerel.controller.IntentController;
import com.tormerel.controller.ToastController;
import com.tormerel.dialogs.DialogPhotoBrowserSlidePhotoPicker;
import com.tormerel.photopicker.PhotoPicker;
import com.tormerel.photopicker.bean.PhotoInfo;
import com.tormerel.photopicker.fragments.FragmentPhoto;
import com.tormerel.photopicker.utils.ThumbnailUtils;
import com.tormerel.photopicker.utils.UniversalImageLoadTool;
import com.tormerel.photopicker.views.RotateImageViewAware;
import com.tormerel.settings.AppSettings;
import com.tormerel.views.actionsheet.ActionSheet;

import java.io.File;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
    private FragmentManager fragmentManager;

    private Activity activity;

    private List<PhotoInfo> listData;

    private GridView gridView;

    private int imageWidth;

    private FragmentPhoto.OnPhotoSelectClickListener onPhotoSelectClickListener;

    /**
     * Starts at 1, so it is one more than the number of selections made through this adapter. With
     * maxPhotoPick 3 it goes 1→2→3→4, and at 4 further selections are refused.
     */
    private int hasSelect = 1;

    private LayoutInflater layoutInflater;

    /**
     * Shared by all getView calls. Each call reassigns it before use, so it only holds the holder
     * of the row bound last.
     */
    private ViewHolder viewHolder;

    public PhotoAdapter(Activity activity, FragmentManager fragmentManager, List<PhotoInfo> listData, GridView gridView, int imageWidth) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.layoutInflater = LayoutInflater.from(activity);
        this.listData = listData;
        this.gridView = gridView;
        this.imageWidth = imageWidth;
        // The field is still null at this point, so the activity is always cast. It must implement
        // OnPhotoSelectClickListener, or construction throws ClassCastException.
        if (this.onPhotoSelectClickListener == null) {
            this.onPhotoSelectClickListener = (FragmentPhoto.OnPhotoSelectClickListener) activity;
        }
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

    public void refreshView(int position) {
        // Grid children exist only for visible rows and are indexed from the first visible one.
        // With first visible 12, position 15 maps to child 3; positions off screen give an
        // out-of-range index, and getChildAt returns null for it.
        int visiblePos = gridView.getFirstVisiblePosition();
        View view = gridView.getChildAt(position - visiblePos);
        // Rows scrolled out of the grid have no view; getView draws them later
        if (view == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        // Same styling as getView, applied in place so a toggle needs no full
        // notifyDataSetChanged.
        if (listData.get(position).isChoose()) {
            holder.fl.setBackgroundColor(AppSettings.getAppColor(activity));
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.fl.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
            holder.ivSelect.setVisibility(View.GONE);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent; the grid supplies layout params when it adds the row, and
            // the square size is set on the inner ImageView below.
            convertView = layoutInflater.inflate(R.layout.photo_picker_row_photo, null);
            viewHolder.fl = (FrameLayout) convertView.findViewById(R.id.fl);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.ivZoom = (ImageView) convertView.findViewById(R.id.ivZoom);
            viewHolder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
            // The select icon's colour is set once per inflated row; only its visibility changes
            // on rebinding.
            viewHolder.ivSelect.setBackgroundColor(AppSettings.getAppColor(activity));
            AlphaController.setAlphaCrystal(viewHolder.ivZoom);
            AlphaController.setAlphaCrystal(viewHolder.ivSelect);
            ColorController.setTintColorWhite(activity, viewHolder.ivZoom);
            ColorController.setTintColorWhite(activity, viewHolder.ivSelect);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (listData.get(position).isChoose()) {
            viewHolder.fl.setBackgroundColor(AppSettings.getAppColor(activity));
            viewHolder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.fl.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
            viewHolder.ivSelect.setVisibility(View.GONE);
        }
        // Forces a square thumbnail of imageWidth on both sides, whatever the layout file says.
        ViewGroup.LayoutParams layoutParams = viewHolder.iv.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageWidth;
        viewHolder.iv.setLayoutParams(layoutParams);
        // Captured by the listeners below, together with position. That is why all of them are
        // reattached on every bind: a recycled row must act on its current item.
        final PhotoInfo photoInfo = listData.get(position);
        if (photoInfo != null) {
            // The absolute path is handed to RotateImageViewAware alongside the view, while the
            // thumbnail URI comes from the image id and file path.
            UniversalImageLoadTool.display(ThumbnailUtils.getThumbnailUri(photoInfo.getImageId(), photoInfo.getFilePath()), new RotateImageViewAware(viewHolder.iv, photoInfo.getAbsolutePath()), R.drawable.ic_xxl_photo_loading);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationController.setAnimationClick(view);
                // Selection is refused with a toast when the file has been removed since the list
                // was built.
                if (new File(photoInfo.getPhotoPath()).exists()) {
                    initItemClick(position);
                } else {
                    ToastController.toastShort(activity, activity.getString(R.string.errorFileNotFound));
                }
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AnimationController.setAnimationClick(view);
                if (new File(photoInfo.getPhotoPath()).exists()) {
                    ActionSheet actionSheet = new ActionSheet(activity);
                    // The label reflects the choose flag at the moment of the long press, so it
                    // reads Unselect for an already chosen photo.
                    actionSheet.addAction(photoInfo.isChoose() ? activity.getString(R.string.selectUn) : activity.getString(R.string.select), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            initItemClick(position);
                        }
                    });
                    actionSheet.addAction(activity.getString(R.string.open), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            open(position);
                        }
                    });
                    actionSheet.addAction(activity.getString(R.string.share), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            IntentController.shareFile(activity, photoInfo.getPhotoPath());
                        }
                    });
                    actionSheet.show();
                } else {
                    ToastController.toastShort(activity, activity.getString(R.string.errorFileNotFound));
                }
                // Returning true consumes the long press, so the plain click handler does not also
                // fire and toggle the photo.
                return true;
            }
        });
        viewHolder.ivZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationController.setAnimationClick(v);
                if (new File(photoInfo.getPhotoPath()).exists()) {
                    open(position);
                } else {
                    ToastController.toastShort(activity, activity.getString(R.string.errorFileNotFound));
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public FrameLayout fl;
        public ImageView iv;
        public ImageView ivZoom;
        public ImageView ivSelect;
    }

    private void open(int position) {
        // The browser is shown only when DialogController permits it for this tag, and the same
        // tag is passed to show.
        if (DialogController.enableShowDialogFragment(fragmentManager, DialogPhotoBrowserSlidePhotoPicker.class.getSimpleName())) {
            new DialogPhotoBrowserSlidePhotoPicker(listData, position, new DialogPhotoBrowserSlidePhotoPicker.OnSelectPhotoListener() {

                @Override
                public void onSelected(int index) {
                    // A selection made inside the browser uses the same counter and limit as a tap
                    // in the grid.
                    initItemClick(index);
                }
            }).show(fragmentManager, DialogPhotoBrowserSlidePhotoPicker.class.getSimpleName());
        }
    }

    private void initItemClick(int position) {
        // When no pick type is stored, the default is pickPhotoTypeOne, so single-pick mode
        // applies. The activity is finished and the chosen path goes straight to the static
        // PhotoPicker listener, without changing any choose flag.
        if (DataController.getData(activity, PhotoPicker.pickPhotoType, PhotoPicker.pickPhotoTypeOne) == PhotoPicker.pickPhotoTypeOne) {
            activity.finish();
            PhotoInfo photoInfo = listData.get(position);
            PhotoPicker.mPickAPhotoListener.onSuccessful(photoInfo.getPhotoPath());
        } else {
            // Deselect only while the counter shows at least one selection. An unchosen photo is
            // chosen only while hasSelect ≤ maxPhotoPick. At the limit a tap on an unchosen photo
            // changes nothing, but the cell is still redrawn and the listener is still called.
            if (listData.get(position).isChoose() && hasSelect > 1) {
                listData.get(position).setChoose(false);
                hasSelect--;
            } else if (hasSelect <= PhotoPicker.maxPhotoPick) {
                listData.get(position).setChoose(true);
                hasSelect++;
            }
            refreshView(position);
            // The full list is passed, so the listener reads every choose flag rather than just
            // the changed one.
            onPhotoSelectClickListener.onPhotoSelectClickListener(listData);
        }
    }

}

/*
 * Bottom sheet with a seek bar and OK and cancel rows. The caller sets the maximum, the default
 * progress, an optional change listener and the picked listener before show(). OK dismisses the
 * dialog and reports the bar's current position through onPickSuccess. The cancel button, an
 * outside tap and the back key report onPickCancel with the stored default, not the position the
 * bar was dragged to. Title rows are placed by when setTitle is called relative to show().
 */
package com.tormerel.views.actionsheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.tormerel.R;
import com.tormerel.controller.AnimationController;
import com.tormerel.settings.AppSettings;
import com.tormerel.utils.AndroidUtils;
import com.tormerel.utils.DialogUtils;

@SuppressLint({ "InflateParams", "NewApi" })
public class ActionSheetSeekbar {

	private Activity activity;

	private ViewGroup vAction;
	private TextView tvAction;
	private LinearLayout llAction;
	private Dialog mDialog;
	private View mContentView;
	// An int field, so it is 0 unless set, and a bar with max 0 can only sit at 0.
	private int maxProgress;
	private int defaultProgress;
	private OnSeekbarPickedListener onSeekbarPickedListener;
	private OnSeekBarChangeListener onSeekBarChangeListener;

	public interface OnSeekbarPickedListener {
		public void onPickSuccess(int progress);
		public void onPickCancel(int defaultProgress);
	}

	public ActionSheetSeekbar(Activity activity) {
		this.activity = activity;
		mContentView = LayoutInflater.from(activity).inflate(R.layout.action_sheet_parent_bottom, null);
		llAction = (LinearLayout) mContentView.findViewById(R.id.llAction);
		llAction.setBackgroundColor(AppSettings.getAppColor(activity));
		// An outside tap counts as a cancel, and so does the back key (the cancel listener in
		// show()).
		mContentView.findViewById(R.id.rlParent).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if (onSeekbarPickedListener!=null) {
					onSeekbarPickedListener.onPickCancel(defaultProgress);
				}
			}
		});
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public void setDefaultProgress(int defaultProgress) {
		this.defaultProgress = defaultProgress;
	}

	public void setOnSeekbarChange(OnSeekBarChangeListener onSeekBarChangeListener) {
		this.onSeekBarChangeListener = onSeekBarChangeListener;
	}

	public void setSeekbarPickedListener(OnSeekbarPickedListener onSeekbarPickedListener) {
		this.onSeekbarPickedListener = onSeekbarPickedListener;
	}

	public void show() {
		ViewGroup ve = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_seekbar, null);
		final SeekBar sb = (SeekBar) ve.findViewById(R.id.sb);
		// SRC_IN keeps the drawable's shape but paints it white.
		sb.getProgressDrawable().setColorFilter(activity.getResources().getColor(R.color.white), Mode.SRC_IN);
		if (AndroidUtils.getOSVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
			// Opaque white, so MULTIPLY leaves the thumb as it is drawn.
			sb.getThumb().setColorFilter(Color.WHITE, Mode.MULTIPLY);
		}
		// The max is set first because setProgress clamps to the current max. With max 200 and
		// default 150, setting progress first would clamp to the default max of 100.
		sb.setMax(maxProgress);
		sb.setProgress(defaultProgress);
		// Attached after setProgress, so the listener is not told about the initial value.
		sb.setOnSeekBarChangeListener(onSeekBarChangeListener);
		llAction.addView(ve);

		vAction = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
		tvAction = (TextView) vAction.findViewById(R.id.tv);
		tvAction.setText(activity.getString(android.R.string.ok));
		llAction.addView(vAction);
		vAction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationController.setAnimationClick(v);
				mDialog.dismiss();
				if (onSeekbarPickedListener!=null) {
					// Reads the bar after dismissing, which still holds the last position the user
					// dragged to.
					onSeekbarPickedListener.onPickSuccess(sb.getProgress());
				}
			}
		});

		ViewGroup vc = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
		TextView tv = (TextView) vc.findViewById(R.id.tv);
		tv.setText(activity.getString(android.R.string.cancel));
		vc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationController.setAnimationClick(v);
				mDialog.dismiss();
				if (onSeekbarPickedListener!=null) {
					onSeekbarPickedListener.onPickCancel(defaultProgress);
				}
			}
		});

		llAction.addView(vc);

		DisplayMetrics metrics = new DisplayMetrics();
		Rect rect = new Rect();
		WindowManager windowManager = activity.getWindowManager();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		mDialog = DialogUtils.getNewDialogTransparent(activity, R.style.dialogAnimSlideUpDown);
		mDialog.setContentView(mContentView);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.getWindow().getAttributes().width = metrics.widthPixels;
		mDialog.getWindow().getAttributes().height = metrics.heightPixels - rect.top;
		// The cancel listener runs when the dialog is cancelled, as with the back key, but not on
		// the dismiss() calls in the button handlers, so those are not reported twice.
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (onSeekbarPickedListener!=null) {
					onSeekbarPickedListener.onPickCancel(defaultProgress);
				}
			}
		});
		mDialog.show();
	}

	// Appended to the action strip at call time, so calling this before show() puts the title
	// above the seek bar.
	public void setTitle(String title) {
		ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv);
		tvTitle.setTypeface(null, Typeface.BOLD);
		tvTitle.setText(title);
		llAction.addView(view);
	}
}

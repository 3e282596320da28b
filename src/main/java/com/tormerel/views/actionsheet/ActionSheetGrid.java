/*
 * Builds a bottom-anchored sheet dialog around one content view that the constructor inflates.
 * Icon actions go into a flowing grid, title and message rows go into a header strip, and text
 * buttons go into an action strip. Callers add rows and set flags first, then call show(), which
 * appends the cancel row, creates the dialog and displays it. Each action's click runs the
 * caller's handler, plays the click animation and dismisses the dialog, and every dismissal
 * reaches the optional dismiss listener.
 */
package com.tormerel.views.actionsheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormerel.R;
import com.tormerel.controller.AnimationController;
import com.tormerel.controller.PhotoDownloaderController;
import com.tormerel.settings.AppSettings;
import com.tormerel.utils.DialogUtils;
import com.tormerel.utils.TextUtils;
import com.tormerel.views.FlowLayout;

/**
 * Child rows are inflated with a null root, so the attributes on each row layout's root are
 * ignored and the rows take default params from the container they are added to.
 */
@SuppressLint("InflateParams")
public class ActionSheetGrid {

	private Activity activity;
	/**
	 * Created only in show(), so dismiss() does nothing before then.
	 */
	private Dialog dialog;
	/**
	 * Read only in show(), so it must be set before show() to take effect.
	 */
	private boolean hideCancelButton = false;
	private boolean isCancelable = true;
	/**
	 * If TextUtils.isStringNull reports this as null, show() uses the platform cancel string
	 * instead.
	 */
	private String buttonCancelText = "";
	private View contentView;
	private OnDismissActionSheetListener onDismissActionSheetListener;

	private FlowLayout flowLayout;
	private LinearLayout llAction;
	private LinearLayout llTitle;

	/**
	 * Assigned by setTitle, so updateTitle needs setTitle to have run first.
	 */
	public TextView tvTitle;
	public TextView tvMessage;

	public interface OnDismissActionSheetListener {
		public void onDismissActionSheet();
	}

	/**
	 * Every strip gets the app colour from AppSettings, so the sheet matches the app theme
	 * wherever rows end up.
	 */
	public ActionSheetGrid(Activity activity) {
		this.activity = activity;
		hideCancelButton = false;
		isCancelable = true;
		contentView = LayoutInflater.from(activity).inflate(R.layout.action_sheet_parent_grid, null);

		flowLayout  = (FlowLayout) contentView.findViewById(R.id.flowLayout);
		llTitle = (LinearLayout) contentView.findViewById(R.id.llTitle);
		llAction = (LinearLayout) contentView.findViewById(R.id.llAction);
		contentView.findViewById(R.id.rlAction).setBackgroundColor(AppSettings.getAppColor(activity));
		llTitle.setBackgroundColor(AppSettings.getAppColor(activity));
		llAction.setBackgroundColor(AppSettings.getAppColor(activity));
	}

	/**
	 * Default is true
	 */
	public void setCancelable(boolean trueOrFalse) {
		isCancelable = trueOrFalse;
	}

	public void hideCancelButton() {
		hideCancelButton = true;
	}

	public void setButtonCancelText(String text) {
		buttonCancelText = text;
	}

	public void setButtonCancelToClose() {
		buttonCancelText = activity.getString(R.string.close);
	}

	public void setProcessing() {
		buttonCancelText = activity.getString(R.string.processing);
	}

	public void dismiss() {
		if (dialog!=null) {
			dialog.dismiss();
		}
	}

	public void setTitle(String title) {
		// Each call appends a new row, so two calls give two title rows, and tvTitle then points
		// at the second.
		ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
		tvTitle = (TextView) view.findViewById(R.id.tv);
		tvTitle.setTypeface(null, Typeface.BOLD);
		tvTitle.setText(title);
		llTitle.addView(view);
	}

	public void updateTitle(String title) {
		tvTitle.setText(title);
	}

	public void setMessage(String msg) {
		ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
		tvMessage = (TextView) view.findViewById(R.id.tv);
		tvMessage.setText(msg);
		llTitle.addView(view);
	}

	public void updateMessage(String msg) {
		tvMessage.setText(msg);
	}

	public void setOnDismissActionSheetListener(OnDismissActionSheetListener onDismissActionSheetListener) {
		this.onDismissActionSheetListener = onDismissActionSheetListener;
	}

	/**
	 * Adds a grid cell whose image is loaded from the icon id. The label is shown only when the
	 * title passes the null check; otherwise it keeps the visibility set in the layout.
	 */
	public void addAction(int icon, String title, final OnClickListener handler) {
		ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_image, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		PhotoDownloaderController.loadPhotoCenterCrop(activity, icon, iv, true);
		if (!TextUtils.isStringNull(title)) {
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setVisibility(View.VISIBLE);
			tv.setText(title);
		}
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.onClick(v);
				AnimationController.setAnimationClick(v);
				// The dialog exists here because the cell can only be tapped once show() has
				// displayed it.
				dialog.dismiss();
			}
		});
		flowLayout.addView(view);
	}
	
	public void addAction(int icon, String title, final OnClickListener handler, boolean isEnable) {
		ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_image, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		PhotoDownloaderController.loadPhotoCenterCrop(activity, icon, iv, true);
		// A disabled cell gets no click listener, so taps do nothing and the sheet stays open.
		if (isEnable) {
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.onClick(v);
					AnimationController.setAnimationClick(v);
					dialog.dismiss();
				}
			});
		} else {
			ColorMatrix matrix = new ColorMatrix();
			// Saturation 0 turns every pixel of the icon to grey, which marks the cell as
			// unavailable.
			matrix.setSaturation(0);

			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

			iv.setColorFilter(filter);
		}

		flowLayout.addView(view);
	}

	public void addAction(String actionStr, final OnClickListener handler) {
		ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
		TextView actionView = (TextView) view.findViewById(R.id.tv);
		actionView.setText(actionStr);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.onClick(v);
				AnimationController.setAnimationClick(v);
				dialog.dismiss();
			}
		});
		// Text actions land in the action strip before the cancel row, because show() appends that
		// row later.
		llAction.addView(view);
	}

	public void addActionOk(final OnClickListener handler) {
		ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		tv.setText(activity.getString(android.R.string.ok));
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.onClick(v);
				AnimationController.setAnimationClick(v);
				dialog.dismiss();
			}
		});
		llAction.addView(view);
	}

	public void show() {
		// The cancel row is added here, after every action added before this call. Tapping it
		// dismisses without calling any caller handler.
		if (!hideCancelButton) {
			ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText((TextUtils.isStringNull(buttonCancelText)) ? activity.getString(android.R.string.cancel) : buttonCancelText);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AnimationController.setAnimationClick(v);
					dialog.dismiss();
				}
			});
			llAction.addView(view);
		}

		DisplayMetrics metrics = new DisplayMetrics();
		Rect rect = new Rect();
		WindowManager windowManager = activity.getWindowManager();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		// rect.top is where the activity's visible frame starts, normally just below the status
		// bar.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		dialog = DialogUtils.getNewDialogTransparent(activity, R.style.dialogAnimSlideUpDown);
		dialog.setContentView(contentView);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().getAttributes().width = metrics.widthPixels;
		// The window covers the screen below that frame; for example 1920 - 63 gives 1857 pixels,
		// so the outer parent can catch taps above the sheet.
		dialog.getWindow().getAttributes().height = metrics.heightPixels - rect.top;
		dialog.setCancelable(isCancelable);
		if (isCancelable) {
			// Only a cancelable sheet closes on a tap outside its strips.
			contentView.findViewById(R.id.rlParent).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// Fires for each way the sheet closes: an action, cancel, an outside tap or the back key.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (onDismissActionSheetListener!=null) {
					onDismissActionSheetListener.onDismissActionSheet();
				}
			}
		});

		dialog.show();
	}
}

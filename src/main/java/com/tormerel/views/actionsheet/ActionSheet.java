/*
 * Builds a bottom dialog out of one inflated parent layout. Every row, whether title, message,
 * action or cancel, is a freshly inflated child whose TextView holds the text, and all rows are
 * stacked in llAction. Title and message rows take no tap; enabled action rows run their handler,
 * play the click animation and dismiss. The Dialog is made only in show(), so each listener that
 * dismisses relies on show() having run first, and every show() call adds one more cancel row.
 */
package com.tormerel.views.actionsheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormerel.R;
import com.tormerel.controller.AnimationController;
import com.tormerel.settings.AppSettings;
import com.tormerel.utils.DialogUtils;
import com.tormerel.utils.TextUtils;

/**
 * Bottom sheet with an optional title and message, a column of text actions and a cancel button.
 * Rows appear in call order; show() appends the cancel button last.
 */
@SuppressLint("InflateParams")
public class ActionSheet {

	private Activity activity;
	private LinearLayout llAction;
	/**
	 * Null until show(); the outside-tap, action and cancel listeners all dismiss through it.
	 */
	private Dialog mDialog;
	private View mContentView;

	public ActionSheet(Activity activity) {
		this.activity = activity;
		mContentView = LayoutInflater.from(activity).inflate(R.layout.action_sheet_parent_bottom, null);
		llAction = (LinearLayout) mContentView.findViewById(R.id.llAction);
		// The colour is read once, at construction, so a sheet already built does not follow a
		// later change of app colour.
		llAction.setBackgroundColor(AppSettings.getAppColor(activity));
		// An outside tap closes the sheet without running any action.
		mContentView.findViewById(R.id.rlParent).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	public void setTitle(String title) {
		addRow(title).setTypeface(null, Typeface.BOLD);
	}

	public void setMessage(String msg) {
		addRow(msg);
	}

	public void addAction(String actionStr, OnClickListener handler) {
		addAction(actionStr, handler, true);
	}

	/**
	 * A disabled action is shown dimmed and does nothing when tapped; the font and animation
	 * sheets use it to mark the current choice.
	 */
	public void addAction(String actionStr, OnClickListener handler, boolean isEnable) {
		addActionRow(actionStr, handler, isEnable);
	}

	// The same as addAction, with the label drawn in the font at fontAssetPath (none when empty).
	public void addAction(Activity activity, String actionStr, OnClickListener handler, boolean isEnable, String fontAssetPath) {
		TextView tv = addActionRow(actionStr, handler, isEnable);
		if (!TextUtils.isStringNull(fontAssetPath)) {
			try {
				tv.setTypeface(Typeface.createFromAsset(activity.getAssets(), fontAssetPath));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The listener goes on the row container, the TextView's parent, so the whole row takes the
	 * tap. A disabled row gets no listener and only its text is dimmed. The handler runs before
	 * the animation and the dismissal.
	 */
	private TextView addActionRow(String actionStr, final OnClickListener handler, boolean isEnable) {
		TextView tv = addRow(actionStr);
		if (isEnable) {
			((View) tv.getParent()).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.onClick(v);
					AnimationController.setAnimationClick(v);
					mDialog.dismiss();
				}
			});
		} else {
			tv.setTextColor(activity.getResources().getColor(R.color.whiteAlpha));
		}
		return tv;
	}

	public void addActionOk(OnClickListener handler) {
		addAction(activity.getString(android.R.string.ok), handler);
	}

	private TextView addRow(String text) {
		ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		tv.setText(text);
		llAction.addView(view);
		return tv;
	}

	public void show() {
		ViewGroup vc = (ViewGroup) addRow(activity.getString(android.R.string.cancel)).getParent();
		// Cancel is wired like an action row with no handler: it only animates and dismisses.
		vc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationController.setAnimationClick(v);
				mDialog.dismiss();
			}
		});

		DisplayMetrics metrics = new DisplayMetrics();
		Rect rect = new Rect();
		WindowManager windowManager = activity.getWindowManager();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		// rect.top is where the visible window frame begins, so the height set below leaves out
		// that strip at the top. For example, a 1920-pixel display with the frame starting at 72
		// gives a sheet 1848 pixels high.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// A new dialog is made on every call and is assigned before any row can be tapped.
		mDialog = DialogUtils.getNewDialogTransparent(activity, R.style.dialogAnimSlideUpDown);
		mDialog.setContentView(mContentView);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.getWindow().getAttributes().width = metrics.widthPixels;
		mDialog.getWindow().getAttributes().height = metrics.heightPixels - rect.top;
		mDialog.show();
	}
}

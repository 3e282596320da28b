/*
 * Shows a top-anchored sheet with a text field, a confirm button and a cancel button. The caller
 * sets hint, default text, input type, line limit and listeners before show(), which builds those
 * rows, wires them and opens the dialog with the soft keyboard requested. With the null check on
 * (the default), the confirm button stays disabled while TextUtils.isStringNull reports the field
 * as null. Confirm dismisses the dialog and then passes the field's text to the OK listener. The
 * dialog is kept in a static field, so the static dismiss() and every click handler act on the
 * sheet shown most recently.
 */
package com.tormerel.views.actionsheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormerel.R;
import com.tormerel.controller.AnimationController;
import com.tormerel.controller.KeyboardController;
import com.tormerel.settings.AppSettings;
import com.tormerel.utils.DialogUtils;
import com.tormerel.utils.TextUtils;

@SuppressLint("InflateParams")
public class ActionSheetInput {

	private Activity activity;

	private ViewGroup vAction;
	private TextView tvAction;
	private LinearLayout llAction;
	/**
	 * Shared by all instances; each show() replaces it, so handlers of any instance close
	 * whichever sheet was shown last.
	 */
	private static Dialog mDialog;
	private View mContentView;
	private String hint = "";
	private String actionName = "";
	private String defaultText = "";
	private boolean enableCheckNull = true;
	private boolean isInputTypeNumber = false;
	private boolean isInputTypePassword = false;
	private OnClickOkListener onClickOkListener;
	private int maxLines = 5;
	private boolean selectAllOnFocus = false;
	private OnDismissActionSheetInputListener mOnDismissActionSheetInputListener;

	public interface OnDismissActionSheetInputListener {
		public void onDismiss();
	}

	public interface OnClickOkListener {
		public void onClickOk(String input);
	}

	/**
	 * The outside tap handler uses mDialog, which show() has set by the time this area is visible.
	 */
	public ActionSheetInput(Activity activity) {
		this.activity = activity;
		mContentView = LayoutInflater.from(activity).inflate(R.layout.action_sheet_parent_top, null);
		llAction = (LinearLayout) mContentView.findViewById(R.id.llAction);
		llAction.setBackgroundColor(AppSettings.getAppColor(activity));
		mContentView.findViewById(R.id.rlParent).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	/**
	 * Rows go into the action strip in call order, so messages set before show() sit above the
	 * field that show() appends.
	 */
	public void setMessage(String msg) {
		ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		tv.setTypeface(null, Typeface.BOLD);
		tv.setText(msg);
		llAction.addView(view);
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setDefaultText(String defaultText) {
		this.defaultText = defaultText;
	}

	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}

	/**
	 * show() tests this before the password flag, so when both are set the field takes the phone
	 * class and not the password class.
	 */
	public void setInputTypeNumber() {
		isInputTypeNumber = true;
	}

	public void setInputTypePassword() {
		isInputTypePassword = true;
	}

	public void setCheckNull(boolean enableCheckNull) {
		this.enableCheckNull = enableCheckNull;
	}

	public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
		this.onClickOkListener = onClickOkListener;
	}

	public void setSelectAllOnFocus(boolean selectAllOnFocus) {
		this.selectAllOnFocus = selectAllOnFocus;
	}

	public void show() {
		// Rows are appended as field, confirm, cancel, after any message rows added earlier.
		ViewGroup ve = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_input, null);
		final EditText et = (EditText) ve.findViewById(R.id.et);
		et.setHintTextColor(activity.getResources().getColor(R.color.whiteAlpha));
		et.setHint(hint);

		if (isInputTypeNumber) {
			et.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if (isInputTypePassword) {
			et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		et.setMaxLines(maxLines);

		llAction.addView(ve);

		vAction = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
		tvAction = (TextView) vAction.findViewById(R.id.tv);
		// An empty action name falls back to the platform OK string, the same rule
		// setEnabledAction uses.
		tvAction.setText((TextUtils.isStringNull(actionName))?activity.getString(android.R.string.ok):actionName);
		llAction.addView(vAction);

		if (enableCheckNull) {
			// Starts disabled; the watcher added below re-enables it once text appears.
			setEnabledAction(false);
		}
		vAction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationController.setAnimationClick(v);
				// Dismisses before the callback, and the OK listener must already be set because
				// it is called without a null check.
				mDialog.dismiss();
				onClickOkListener.onClickOk(et.getText().toString());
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
			}
		});

		llAction.addView(vc);

		if (enableCheckNull) {
			TextWatcher tw = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (!TextUtils.isStringNull(et.getText().toString())) {
						setEnabledAction(true);
					} else {
						setEnabledAction(false);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			};
			et.addTextChangedListener(tw);
		}
		// A default of "abc" passes the check, so the button is enabled at once; the cursor then
		// goes to position 3, the end of the text.
		et.setText(defaultText);
		et.setSelection(defaultText.length());
		if (selectAllOnFocus) {
			// Replaces the end-of-text cursor with a selection of the whole default text.
			et.selectAll();
		}

		DisplayMetrics metrics = new DisplayMetrics();
		Rect rect = new Rect();
		WindowManager windowManager = activity.getWindowManager();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		mDialog = DialogUtils.getNewDialogTransparent(activity, R.style.dialogAnimSlideDownUp);
		mDialog.setContentView(mContentView);
		mDialog.getWindow().setGravity(Gravity.TOP);
		mDialog.getWindow().getAttributes().width = metrics.widthPixels;
		mDialog.getWindow().getAttributes().height = metrics.heightPixels - rect.top;
		// Asks for the keyboard when the window gains focus; the dismiss listener hides it again.
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mOnDismissActionSheetInputListener != null) {
					mOnDismissActionSheetInputListener.onDismiss();
				}
				KeyboardController.hide(activity);
			}
		});
		mDialog.show();
	}

	/**
	 * Works only after show() has created vAction and tvAction. Enabling restores the label that
	 * setLoading replaced; disabling keeps the label but dims its colour.
	 */
	public void setEnabledAction(boolean enable) {
		if (enable) {
			tvAction.setText((TextUtils.isStringNull(actionName))?activity.getString(android.R.string.ok):actionName);
			tvAction.setTextColor(activity.getResources().getColor(R.color.white));
			vAction.setEnabled(true);
		} else {
			tvAction.setTextColor(activity.getResources().getColor(R.color.whiteAlpha));
			vAction.setEnabled(false);
		}
	}

	/**
	 * With the null check on, any later edit re-enables the button and restores its label.
	 */
	public void setLoading() {
		tvAction.setText(activity.getString(R.string.processing));
		tvAction.setTextColor(activity.getResources().getColor(R.color.whiteAlpha));
		vAction.setEnabled(false);
	}

	public void setOnDismissActionSheetInputListener(OnDismissActionSheetInputListener onDismissActionSheetInputListener) {
		mOnDismissActionSheetInputListener = onDismissActionSheetInputListener;
	}

	public static void dismiss() {
		if (mDialog!=null) {
			mDialog.dismiss();
		}
	}
}

package com.tormerel.photopicker.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A SwipeRefreshLayout that can also start a refresh from code, as a pull would.
 */
public class PullToRefreshView extends SwipeRefreshLayout {
	/**
	 * Kept because setRefreshing(true) does not call the listener, and the parent class gives no
	 * way to read it back.
	 */
	private OnRefreshListener onRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
		super.setOnRefreshListener(listener);
	}

	public void autoRefresh() {
		setRefreshing(true);
		if (onRefreshListener != null) {
			// Called directly, on the caller's thread, right after the spinner is shown.
			onRefreshListener.onRefresh();
		}
	}
}

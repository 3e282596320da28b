package com.tormerel.views.staggeredgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The photo library's grid: columns of equal cells, as the layout sets them.
 */
public class StaggeredGridView extends GridView {
	/**
	 * Only passes the layout's attributes on; behaves as a plain GridView.
	 */
	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

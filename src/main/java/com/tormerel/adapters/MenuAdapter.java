/*
 * Binds a list of menu rows to reusable row views for a list widget. Each row shows either as a
 * section title or as an item with an optional icon and either a checkbox or a trailing image.
 * getView inflates row_menu only when there is no view to recycle, and caches its child views in a
 * ViewHolder stored as the view's tag. On every call it then sets visibility, text, images and
 * tint from the RowMenu at that position. The list passed in is kept by reference, so the adapter
 * reads its current contents on each call.
 */
package com.tormerel.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerel.R;
import com.tormerel.adapters.rows.RowMenu;
import com.tormerel.controller.ColorController;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Holds the holder of the view bound most recently; getView reassigns it on every call, so it
	 * carries no state from one call to the next.
	 */
	private ViewHolder viewHolder;
	private LayoutInflater layoutInflater;
	private List<RowMenu> listData;

	public MenuAdapter(Activity activity, List<RowMenu> listData) {
		this.activity = activity;
		this.layoutInflater = LayoutInflater.from(this.activity);
		this.listData = listData;
	}

	/**
	 * Caches the child views of one inflated row, stored as that row's tag so recycled views skip
	 * the findViewById lookups.
	 */
	public class ViewHolder {
		public ImageView ivIcon;
		public ImageView ivRight;
		public ImageView ivCheckbox;
		public TextView tvTitle;
		public TextView tvItem;
		public RelativeLayout rlTitle;
		public RelativeLayout rlItem;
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
		// Returns the first index holding an equal row, so when the list has equal rows a later
		// position reports the earlier one's id; otherwise this equals position.
		return listData.indexOf(getItem(position));
	}

	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// A null view means there is nothing to recycle, so the row is inflated and its children
		// looked up once; otherwise the holder saved in the tag is reused.
		if (v == null) {
			viewHolder = new ViewHolder();
			v = layoutInflater.inflate(R.layout.row_menu, null);
			viewHolder.rlTitle = (RelativeLayout) v.findViewById(R.id.rlTitle);
			viewHolder.rlItem = (RelativeLayout) v.findViewById(R.id.rlItem);
			viewHolder.tvTitle = (TextView) v.findViewById(R.id.tvTitle);
			viewHolder.tvItem = (TextView) v.findViewById(R.id.tvItem);
			viewHolder.ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
			viewHolder.ivRight = (ImageView) v.findViewById(R.id.ivRight);
			viewHolder.ivCheckbox = (ImageView) v.findViewById(R.id.ivCheckbox);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		RowMenu row = listData.get(position);
		// Title rows show only the title block and items only the item block; both text views get
		// the same title so whichever block is visible reads correctly.
		viewHolder.rlTitle.setVisibility(row.isTitle() ? View.VISIBLE : View.GONE);
		viewHolder.rlItem.setVisibility(row.isTitle() ? View.GONE : View.VISIBLE);
		viewHolder.rlItem.setBackgroundResource(row.isSelected ? R.drawable.list_selector_selected : R.drawable.list_selector);
		viewHolder.tvTitle.setText(row.getTitle());
		viewHolder.tvItem.setText(row.getTitle());
		viewHolder.ivIcon.setVisibility(row.getIcon() == 0 ? View.GONE : View.VISIBLE);
		// An icon id of 0 means no icon; clearing the drawable keeps a recycled view from showing
		// the previous row's icon.
		if (row.getIcon() == 0) {
			viewHolder.ivIcon.setImageDrawable(null);
		} else {
			viewHolder.ivIcon.setImageResource(row.getIcon());
		}
		// Checkbox rows show the check image and hide the trailing image; other rows do the
		// reverse.
		viewHolder.ivCheckbox.setVisibility(row.isCheckbox() ? View.VISIBLE : View.GONE);
		viewHolder.ivCheckbox.setImageResource(row.isChecked() ? R.drawable.ic_small_check_checked : R.drawable.ic_small_check_uncheck);
		viewHolder.ivRight.setVisibility(row.isCheckbox() ? View.GONE : View.VISIBLE);

		// Tint is reapplied on each bind because recycled views may have been bound to any row;
		// the checkbox is tinted with R.color.text.
		ColorController.setTintColor(activity, viewHolder.ivIcon);
		ColorController.setTintColor(activity, viewHolder.ivCheckbox, R.color.text);
		return v;
	}
}

/*
 * Holds the display state of one menu row: an icon resource id, a title, and four flags. The flags
 * mark the row as a heading, as selected, as showing a checkbox, and whether that box is ticked.
 * The fields are public and also have getters and setters, so both routes read and write the same
 * values.
 */
package com.tormerel.adapters.rows;

public class RowMenu {
	public int icon;
	public String title;
	public boolean isSelected;
	public boolean isTitle;
	public boolean isCheckbox;
	public boolean isChecked;

	/**
	 * The argument order is isTitle then isSelected, the reverse of the field order, so callers
	 * must pass the heading flag third and the selection flag fourth.
	 */
	public RowMenu(int icon, String title, boolean isTitle, boolean isSelected, boolean isCheckbox, boolean isChecked) {
		this.icon = icon;
		this.title = title;
		this.isTitle = isTitle;
		this.isSelected = isSelected;
		this.isCheckbox = isCheckbox;
		this.isChecked = isChecked;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isTitle() {
		return isTitle;
	}

	public void setIsTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isCheckbox() {
		return isCheckbox;
	}

	public void setIsCheckbox(boolean isCheckbox) {
		this.isCheckbox = isCheckbox;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}

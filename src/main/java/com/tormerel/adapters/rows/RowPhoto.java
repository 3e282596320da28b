package com.tormerel.adapters.rows;

/**
 * One photo of a grid, by its file path.
 */
public class RowPhoto {
	public String path;

	public RowPhoto(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}

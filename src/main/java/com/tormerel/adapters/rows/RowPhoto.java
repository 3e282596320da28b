package com.tormerel.adapters.rows;

import java.io.Serializable;

/**
 * One photo of a grid, by its file path. It is kept in a browser's saved state.
 */
public class RowPhoto implements Serializable {
	/**
	 * Changing this value makes instances saved in earlier state unreadable.
	 */
	private static final long serialVersionUID = 1L;

	public String path;

	public RowPhoto(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}

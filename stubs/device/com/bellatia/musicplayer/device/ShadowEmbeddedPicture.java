/*
 * Stand-in for the device's media retriever: Robolectric's own shadow reads no embedded picture,
 * so this one answers getEmbeddedPicture with the picture entered for the same data source.
 */
package com.bellatia.musicplayer.device;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;

@Implements(MediaMetadataRetriever.class)
public class ShadowEmbeddedPicture extends ShadowMediaMetadataRetriever {
	private static final Map<DataSource, byte[]> pictures = new HashMap<>();
	private DataSource dataSource;

	public static void addEmbeddedPicture(String path, byte[] picture) {
		pictures.put(DataSource.toDataSource(path), picture);
	}

	@Override
	public void setDataSource(DataSource dataSource) {
		super.setDataSource(dataSource);
		this.dataSource = dataSource;
	}

	@Implementation
	protected byte[] getEmbeddedPicture() {
		// Null when no picture was entered for this source.
		return pictures.get(dataSource);
	}

	@Resetter
	public static void reset() {
		pictures.clear();
		ShadowMediaMetadataRetriever.reset();
	}
}

package com.dream.ui.album;

import java.util.ArrayList;

/**
 * One album (a media bucket, or "all photos"): its name, the cover shown in the album list and
 * its images, the first of which is the camera placeholder.
 */
public class AlbumEntity {
	private String name;
	private String coverUri;
	/**
	 * images.get(0) is the camera placeholder, not a photo; the pictures start at index 1.
	 */
	private ArrayList<ImageEntity> images;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCoverUri() {
		return coverUri;
	}

	public void setCoverUri(String coverUri) {
		this.coverUri = coverUri;
	}

	public ArrayList<ImageEntity> getImages() {
		return images;
	}

	public void setImages(ArrayList<ImageEntity> images) {
		this.images = images;
	}
}

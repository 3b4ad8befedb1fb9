package com.dream.ui.album;

import java.io.Serializable;

/**
 * One picture of the album. It travels in intents between the album screens, so it is
 * Serializable; width and height are filled by LviewUtil.getImagesWH when it is picked.
 */
public class ImageEntity implements Serializable {
	/**
	 * Keep this value fixed so a serialized instance still reads back after fields change.
	 */
	private static final long serialVersionUID = 1L;

	private String path;
	private String name;
	private boolean selected;
	/**
	 * Width and height stay 0 until LviewUtil.getImagesWH fills them when the picture is picked.
	 */
	private int width;
	private int height;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}

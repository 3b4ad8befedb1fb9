package com.dream.ui.album;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The crop view of crop_image_filter: edmodo's cropper under the name CropImageActivity uses.
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {

	public CropImageView(Context context) {
		super(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

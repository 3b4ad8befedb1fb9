/*
 * Binds each ImageEntity to an 85dp square ImageView with the theme's gallery item background and
 * loads the image from the entity's path using the normal image options. The background resource
 * is resolved once in the constructor and reused for every row.
 */
package com.dream.ui.album;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.My.Dream.R;
import com.dream.base.LazyAdapter;
import com.dream.util.LviewUtil;

import java.util.ArrayList;

public class GalleryImageAdapter extends LazyAdapter<ImageEntity, GalleryImageAdapter.ViewHolder> {
	private int mGalleryItemBackground;

	public GalleryImageAdapter(View view, ArrayList<ImageEntity> datas) {
		super(view, datas, R.layout.gallery_child_item);
		// The attribute is read from the Gallery styleable; getResourceId falls back to 0 when it
		// is absent, and recycle releases the TypedArray straight after the single read.
		TypedArray typedArray = mContext.obtainStyledAttributes(R.styleable.Gallery);
		mGalleryItemBackground = typedArray.getResourceId(R.styleable.Gallery_android_galleryItemBackground, 0);
		typedArray.recycle();
		options = LviewUtil.getNormalImageOptions();
	}

	public class ViewHolder {
		public ImageView child_image;
	}

	@Override
	public void deal(ImageEntity data, ViewHolder viewHold, int position, View convertView) {
		viewHold.child_image.setBackgroundResource(mGalleryItemBackground);
		// dip2px converts 85 dp to pixels for the screen density, so the thumbnails stay the same
		// physical size on every device.
		viewHold.child_image.setLayoutParams(new LinearLayout.LayoutParams(LviewUtil.dip2px(85), LviewUtil.dip2px(85)));
		imagerloader.displayImage(data.getPath(), viewHold.child_image, options);
	}

}

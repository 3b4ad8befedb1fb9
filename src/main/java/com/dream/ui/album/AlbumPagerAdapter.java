/*
 * ViewPager adapter showing one zoomable PhotoView per image entity, loaded asynchronously by
 * Universal Image Loader from the entity's path. Each page's inflated layout is added to the pager
 * and also returned as its key. So isViewFromObject compares by identity, and destroyItem removes
 * that same view. A tap on a photo calls the BarSwitch, if one was given.
 */
package com.dream.ui.album;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.My.Dream.R;
import com.dream.util.LviewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class AlbumPagerAdapter extends PagerAdapter{

	private ArrayList<ImageEntity> imagesList;   //图片集
	private LayoutInflater inflater;             //加载器
	private ImageLoader imageLoader = ImageLoader.getInstance();   //图片加载
	private DisplayImageOptions options;         //图片选项
	private String imagePath;   //图片
	BarSwitch barSwitch;

	public AlbumPagerAdapter(Context context, ArrayList<ImageEntity> imagesList,
							 BarSwitch barSwitch) {
		inflater = LayoutInflater.from(context);
		options = LviewUtil.getNormalImageOptions();
		this.imagesList = imagesList;
		this.barSwitch = barSwitch;
	}

	@Override
	public int getCount() {
		// A null list gives an empty pager instead of failing.
		return imagesList == null ? 0 : imagesList.size();
	}

	@Override
	public View instantiateItem(ViewGroup view, int position) {
		ImageEntity entity = imagesList.get(position);

		View imagelayout = inflater.inflate(R.layout.albums_item, view, false);

		PhotoView photoView = (PhotoView) imagelayout.findViewById(R.id.photoview);

		if (entity.getPath().startsWith("file://")) {
			imagePath = entity.getPath().substring("file://".length());
		}

		// The full path, scheme included, is handed to the loader as the image URI.
		imageLoader.displayImage(entity.getPath(), photoView, options);
		// The listener is attached per page, so every page reports taps to the same BarSwitch.
		photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				if (barSwitch != null) {
					barSwitch.switchOperateBlock();
				}
			}
		});
		((ViewPager) view).addView(imagelayout, 0);

		return imagelayout;
	}

	/**
	 * Removes exactly the view that instantiateItem returned for this position.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {return view == object;}
}

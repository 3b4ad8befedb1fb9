/*
 * Abstract base for fragments, built like the activity base. onCreateView inflates a shared frame
 * with a loading overlay, adds the subclass layout into its content container and creates the HTTP
 * and image helpers once. It then shows loading, calls InitView followed by InitData, and returns
 * the frame. This class's findViewById searches that frame.
 */
package com.dream.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.My.Dream.R;
import com.dream.http.KHttp;
import com.dream.http.KParams;
import com.dream.util.LviewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseFragment extends Fragment implements
		View.OnClickListener {

	/** mContentView:View */
	protected View mContentView;

	/** rootView:RelativeLayout */
	protected RelativeLayout rootView = null;

	/** mactivity:Activity */
	public Activity mactivity;

	/** 持续loding */
	public View loadingly;

	/** mloadBar:View */
	public View mloadBar;

	/** kparams:KParams */
	public KParams kparams;

	/** 加载器 */
	public ImageLoader imageloder;

	/** options:DisplayImageOptions */
	public DisplayImageOptions options;

	/** khttp:KHttp */
	public KHttp khttp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mactivity = this.getActivity();
		rootView = (RelativeLayout) inflater.inflate(
				R.layout.basefragmentlayout, null);
		// rootView is already assigned here, and the findViewById call below depends on that,
		// since it returns null while rootView is unset.
		mContentView = inflater.inflate(getLayoutId(), null);
		LinearLayout baseconent = (LinearLayout) findViewById(R.id.baselayout_vg_content);
		baseconent.addView(mContentView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// These fields outlive view re-creation, so the helpers are built only the first time this
		// fragment creates its view.
		if (khttp == null) {
			kparams = new KParams();
			imageloder = ImageLoader.getInstance();
			options = LviewUtil.getNormalImageOptions();
			khttp = new KHttp();
		}
		mloadBar = findViewById(R.id.loadBar);
		loadingly = findViewById(R.id.loadingly);
		// Loading shows until a subclass calls showContentView, which hides both the overlay and
		// the spinner.
		showLoding();
		InitView();
		InitData();
		return rootView;
	}

	public abstract void InitView();

	public abstract void InitData();

	public abstract void Click(View v);

	public abstract int getLayoutId();

	/**
	 * 在根布局中查找控件
	 */
	public View findViewById(int id) {
		return rootView != null ? rootView.findViewById(id) : null;

	}

	/**
	 * 显示持续Loding
	 */
	public void showLoding() {
		loadingly.setVisibility(View.VISIBLE);
		mloadBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 页面刷新
	 */
	public void showRefreshView() {
		loadingly.setVisibility(View.VISIBLE);
		mloadBar.setVisibility(View.GONE);
	}

	/**
	 * 显示主界面
	 */
	public void showContentView() {
		loadingly.setVisibility(View.GONE);
		mloadBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Same filter as BaseActivity: Click runs only when NotDoubleClick returns false.
		if (!LviewUtil.NotDoubleClick(v))
			Click(v);
	}
}

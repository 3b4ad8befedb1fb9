/*
 * Abstract base for screens. onCreate installs a shared frame with a title bar, a loading overlay
 * and a network-error banner, and inflates the subclass layout into it. It then shows loading and
 * calls inItView followed by inItData. Each instance stays in LModelManager's activity list for
 * its lifetime. When network checking is on, it is also registered with NetBroadcastReceiver,
 * where onNetChange toggles the banner and reloads data once the network returns. Clicks pass
 * through a double-click filter before reaching the abstract Click.
 */
package com.dream.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.My.Dream.R;
import com.dream.application.LModelManager;
import com.dream.http.KHttp;
import com.dream.http.KParams;
import com.dream.util.LappUtil;
import com.dream.util.LviewUtil;
import com.dream.util.Use;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends FragmentActivity implements
		NetBroadcastReceiver.netEventHandler, View.OnClickListener {

	/** mTitleBar:TitleBar */
	public TitleBar mTitleBar;

	/** mInflater:LayoutInflater */
	protected LayoutInflater mInflater;

	/** mactivity:Activity */
	protected Activity mactivity;

	/** contentView:View */
	protected View contentView;

	/** image加载器 */
	public ImageLoader imageloder;

	/** khttp:KHttp */
	public KHttp khttp;

	/** kparams:KParams */
	public KParams kparams;

	public abstract void inItView();

	public abstract void inItData();

	public abstract void Click(View v);

	public abstract int getLayoutId();

	/** 加载中布局 */
	private View loadingly;

	protected View mloadBar;

	/** options:DisplayImageOptions */
	public DisplayImageOptions options;
	
	private View neterrorly;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baselayout);
		mTitleBar = new TitleBar(this);
		mInflater = LayoutInflater.from(this);
		mactivity = this;
		// kparams is null on a fresh instance, so the HTTP client, parameters, image loader and
		// display options are created here together.
		if (kparams == null) {
			kparams = new KParams();
			khttp = new KHttp();
			imageloder = ImageLoader.getInstance();
			options = LviewUtil.getNormalImageOptions();
		}
		// The loading views and the error banner are found before showLoding and setNetWorkCheck
		// use them.
		mloadBar = findViewById(R.id.loadBar);
		kparams.Clear();
		LModelManager.getInstance().getsAllActivitys().add(this);
		initNetWorkCheck();
		LinearLayout rootView = (LinearLayout) this
				.findViewById(R.id.baselayout_vg_content);
		loadingly = this.findViewById(R.id.loadingly);
		// A layout id of 0 means the subclass adds no content view and only the base frame shows.
		if (getLayoutId() != 0) {
			contentView = mInflater.inflate(getLayoutId(), null);
			LinearLayout.LayoutParams lpContent = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			rootView.addView(contentView, lpContent);
		}
		// Loading stays visible until a subclass calls ShowContentView.
		showLoding();
		inItView();
		inItData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		Use.Cancle();
		super.onStop();
	}

	public void ShowContentView() {
		loadingly.setVisibility(View.GONE);
	}

	/**
	 * 显示持续Loding
	 */
	protected void showLoding() {
		loadingly.setVisibility(View.VISIBLE);
		mloadBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only when setNetWorkCheck(true) registered this activity.
		if (isCheck)
			NetBroadcastReceiver.mListeners.remove(this);
		LModelManager.getInstance().getsAllActivitys().remove(this);
	}

	/**
	 * 页面刷新
	 */
	public void showRefreshView() {
		// Keeps the overlay but hides the progress bar, whereas showLoding shows both.
		loadingly.setVisibility(View.VISIBLE);
		mloadBar.setVisibility(View.GONE);
	}

	private void initNetWorkCheck() {
		neterrorly = this
				.findViewById(R.id.rl_network_error);
		neterrorly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				startActivity(intent);
			}
		});
	}

	boolean isCheck;

	/**
	 * Call this from inItView or later, once initNetWorkCheck has found the banner. Passing true
	 * registers for network changes. Either way, the banner is set from the current connection
	 * state.
	 */
	protected void setNetWorkCheck(boolean isCheck) {
		this.isCheck = isCheck;
		if (isCheck)
			NetBroadcastReceiver.mListeners.add(this);
		if (LappUtil.isNetworkAvailable())
			neterrorly.setVisibility(View.GONE);
		else
			neterrorly.setVisibility(View.VISIBLE);
	}

	@Override
	public void onNetChange() {
		if (LappUtil.isNetworkAvailable()) {
			neterrorly.setVisibility(View.GONE);
			// Data reloads on every reconnect, so inItData must cope with being called more than
			// once.
			inItData();
		} else
			neterrorly.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Click runs only when LviewUtil.NotDoubleClick returns false for the view.
		if (!LviewUtil.NotDoubleClick(v))
			Click(v);
	}
}

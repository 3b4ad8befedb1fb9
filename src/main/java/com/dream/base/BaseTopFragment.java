/*
 * Fragment base in which a header slides up with a list. InitView adds a padded placeholder as the
 * list's first row. onScroll then shifts the header by the list's scroll offset, clamped to the
 * header content's height. Subclasses fill in the Set* methods, which the base hooks call.
 */
package com.dream.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.My.Dream.R;

/**
 * 带可随列表滑动的头部的Fragment基类
 */

public abstract class BaseTopFragment extends BaseFragment implements
		AbsListView.OnScrollListener {

	BaseTopLister baseTopLister;

	View headerView;
	
	View headerContent;
	/** 头部占位高度 */
	private int headHeight = 0;

	private int scrollState = 0;

	private ListView mListView;

	/**
	 * 主构造函数
	 * 
	 * @param headerView 随列表滑动而平移的头部
	 * @param headerContent 头部内容，其高度为最大平移距离
	 * @param headHeight 头部占位高度
	 */
	public BaseTopFragment(View headerView,
			View headerContent,int headHeight) {
		super();
		this.headerView = headerView;
		this.headerContent = headerContent;
		this.headHeight = headHeight;
	}

	/**
	 * 重置List滑动位置视图
	 * 
	 * @param scrollHeight
	 */

	public void resetListViewState(int scrollHeight) {
		if (mListView == null)
			return;
		// index=0为头部占位项
		if (mListView.getFirstVisiblePosition() < 1) {
			// Only while the placeholder row is still visible: jump to the first real row,
			// scrollHeight pixels from the top.
			mListView.setSelectionFromTop(1, scrollHeight);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	private int getScrollY(AbsListView view) {
		View c = view.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = view.getFirstVisiblePosition();
		int top = c.getTop();
		int headerHeight = 0;
		if (firstVisiblePosition >= 1) {
			headerHeight = headerView.getHeight();
		}

		// Assumes equal row heights. First visible 2, top -10, rows 50 high and header 120 gives
		// 10+100+120 = 230.
		return -top + firstVisiblePosition * c.getHeight() + headerHeight;
	}

	public void setBaseTopLister(BaseTopLister baseTopLister) {
		this.baseTopLister = baseTopLister;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Zero is the idle state, so callbacks that arrive without a user scroll leave the header
		// alone.
		if (scrollState == 0) return;
		
		int scrollY = getScrollY(view);
        // True while scrollY is below the content height. baseTopLister must be set before the
        // user scrolls.
        if (-scrollY > -headerContent.getHeight()){
        	baseTopLister.SetStateChange();
        }
		// With a content height of 120, scrollY 30 moves the header up 30, and scrollY 230 is
		// clamped to 120.
		headerView.setTranslationY(Math.max(-scrollY,
				-headerContent.getHeight()));

	}

	@Override
	public int getLayoutId() {
		return SetLayoutId();
	}

	@Override
	public void InitView() {
		placeHolderView = mactivity.getLayoutInflater().inflate(
				R.layout.basetop_header, null);
		placeHolderView.setPadding(0, headHeight, 0, 0);
		//填充列表内容
		mListView = SetListView();
		mListView.addHeaderView(placeHolderView);
		mListView.setOnScrollListener(this);
		SetView();
		

	}
	
	public abstract int SetLayoutId();
	
	public abstract void SetView();
	
	public abstract ListView SetListView();
	
	public abstract void SetData();
	
	public abstract void SetClick(View v);

	private View placeHolderView = null;

	@Override
	public void InitData() {
		SetData();
	}

	@Override
	public void Click(View v) {
		SetClick(v);

	}

	

}

/*
 * Variant of LazyAdapter in which the subclass binds the holder itself. For a new row, getView
 * records it as rootView, builds the reflected T2 holder with the adapter as argument and passes
 * it to setViewHold. There, findViewById searches that new row. Recycled rows reuse the holder
 * from their tag, and deal runs for every row.
 */
package com.dream.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dream.http.KHttp;
import com.dream.http.KParams;
import com.dream.util.LviewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class LazysAdapter<T1, T2> extends BaseAdapter {
	/** mlayoutInflater:LayoutInflater */
	protected LayoutInflater mlayoutInflater;

	/** dataList:List */
	protected List<T1> dataList;

	/** context:Context */
	public Context mContext;

	/** layout_id:int */
	protected int layout_id = -1;

	/** constructor:Constructor */
	private Constructor<?> constructor;

	/** imagerloader:ImageLoader */
	public ImageLoader imagerloader = null;

	/** khttp:KHttp */
	public KHttp khttp;

	/** kparams:KParams */
	public KParams kparams;

	View rootView;

	/** options:DisplayImageOptions */
	public DisplayImageOptions options;

	public View findViewById(int id) {
		// rootView is the most recently inflated row, so lookups belong inside setViewHold. During
		// deal it may be a different row from the one being bound.
		return rootView != null ? rootView.findViewById(id) : null;

	}

	public LazysAdapter(View listView, List<T1> dataList, int layout_id) {
		super();
		try {
			this.dataList = dataList;
			this.layout_id = layout_id;
			this.mContext = listView.getContext();
			this.mlayoutInflater = LayoutInflater.from(mContext);
			if (khttp == null) {
				khttp = new KHttp();
				kparams = new KParams();
				imagerloader = ImageLoader.getInstance();
				this.options = LviewUtil.getNormalImageOptions();
			}
			kparams.Clear();
			// This lookup sits inside the try, so a failure here is only printed and leaves
			// constructor null. getView then prints an error for each new row and returns the
			// inflated view without a holder.
			ParameterizedType parameterizedType = (ParameterizedType) getClass()
					.getGenericSuperclass(); // 获取带泛型的父类
			Type[] actualTypeArguments = parameterizedType
					.getActualTypeArguments(); // 从父类中取得泛型参数数组
			// 取出第二个泛型（ViewHold类型）
			Class<?> class1 = (Class<?>) actualTypeArguments[1];
			Constructor<?>[] constructors = class1.getConstructors(); // 获取公共构造方法
			if (constructors.length > 0)
				constructor = constructors[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return this.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			T2 viewHold = null;
			if (convertView == null) {
				convertView = mlayoutInflater.inflate(this.layout_id, null);
				this.rootView = convertView;
				// The holder is built with this adapter as its only constructor argument.
				viewHold = (T2) constructor.newInstance(this);
				this.setViewHold(viewHold);
				convertView.setTag(viewHold);
			} else
				viewHold = (T2) convertView.getTag();
			deal(dataList.get(position), viewHold, position, convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public abstract void deal(T1 data, T2 viewHold, int position,
			View convertView);

	public abstract void setViewHold(T2 viewhold);

}

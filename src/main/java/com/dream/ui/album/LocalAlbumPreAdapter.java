/*
 * Binds image entities to a square-celled grid in which position 0 is always a camera tile and
 * every other cell either opens the crop screen (crop mode) or toggles selection. The adapter
 * keeps selectedCount and an isSelectedFull flag measured against maxImageCount. Click handlers
 * change the entity and these counters, call back into LocalAlbumPreActivity to update its
 * selection and finish button, then redraw the grid. The entity at index 0 is still loaded, but
 * the camera drawable replaces its image.
 */
package com.dream.ui.album;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.My.Dream.R;
import com.dream.base.LazyAdapter;
import com.dream.base.RequestCoder;
import com.dream.util.LogUtil;
import com.dream.util.LviewUtil;
import com.dream.util.Use;

import java.util.ArrayList;

public class LocalAlbumPreAdapter extends
		LazyAdapter<ImageEntity, LocalAlbumPreAdapter.ViewHolder> {
	private LocalAlbumPreActivity preActivity;
	private int maxImageCount;
	/**
	 * Holds selectedCount >= maxImageCount, read by the camera tile; setSelectedCount and
	 * Setselected keep it in step.
	 */
	private boolean isSelectedFull;
	private int selectedCount;
	/**
	 * Computed once from the first bound cell and reused for every cell, so all thumbnails share
	 * one size.
	 */
	private RelativeLayout.LayoutParams params;
	/**
	 * When true, photo cells hide the checkbox and open CropImageActivity instead of toggling
	 * selection.
	 */
	boolean isCrop;

	public LocalAlbumPreAdapter(GridView gridView,
			LocalAlbumPreActivity preActivity,
			ArrayList<ImageEntity> datalist, int maxImageCount,
			int selectedCount, boolean isCrop) {
		super(gridView, datalist, R.layout.grid_album_pre_item);
		this.preActivity = preActivity;
		this.maxImageCount = maxImageCount;
		// Must follow the maxImageCount assignment: with max still 0, any count of 0 or more would
		// mark the grid full.
		setSelectedCount(selectedCount);
		options = LviewUtil.getNormalImageOptions();
		this.isCrop = isCrop;
	}

	/**
	 * Stores the count and recomputes the full flag, e.g. 9 with max 9 sets it and 8 clears it.
	 */
	public void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
		if (selectedCount >= maxImageCount) {
			isSelectedFull = true;
		} else {
			isSelectedFull = false;
		}
	}

	public int getSelectedCount() {
		return selectedCount;
	}

	public class ViewHolder {
		public ImageView media_thumb;
		public Button media_cbx;
	}

	@Override
	public void deal(final ImageEntity data, final ViewHolder viewHold,
			final int position, View convertView) {

		if (params == null) {
			params = (RelativeLayout.LayoutParams) viewHold.media_thumb.getLayoutParams();
			// Width is a third of LviewUtil.getwidth() minus 20, e.g. (1080 - 20) / 3 = 353, and
			// the height matches it.
			params.width = (LviewUtil.getwidth() - 20) / 3;
			params.height = params.width;
		}
		viewHold.media_thumb.setLayoutParams(params);

		imagerloader.displayImage(data.getPath(), viewHold.media_thumb,
				options);
		if (position != 0) {

			if (isCrop) {
				viewHold.media_cbx.setVisibility(View.GONE);
				viewHold.media_thumb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(preActivity,
								CropImageActivity.class);
						intent.putExtra("imagePath", data.getPath());
						intent.putExtra("type", CropImageActivity.TARGET_TYPE_GET_BITMAP);
						preActivity
								.startActivityForResult(intent, RequestCoder.SELECT_CROP_IMAGE);
						LviewUtil.animSwitchActivity(preActivity,
								LviewUtil.AnimDisplayMode.PUSH_LEFT);
					}
				});
			} else {
				// A recycled view may come from the camera tile, which disabled and hid the
				// checkbox, so both are restored here.
				viewHold.media_cbx.setEnabled(true);
				viewHold.media_cbx.setVisibility(View.VISIBLE);
				if (data.isSelected()) {
					LogUtil.e("true");
					viewHold.media_cbx.setSelected(true);
				} else {
					LogUtil.e("false");
					viewHold.media_cbx.setSelected(false);
				}
				viewHold.media_thumb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Setselected(data, position);
					}
				});

				viewHold.media_cbx.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Setselected(data, position);
					}
				});
			}
		} else // 如果是第一个显示拍照预览
		{
			viewHold.media_cbx.setEnabled(false);
			viewHold.media_cbx.setSelected(false);
			viewHold.media_cbx.setVisibility(View.GONE);
			viewHold.media_thumb.setImageResource(R.drawable.camera_button);
			viewHold.media_thumb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A new photo would add to the selection, so the camera is refused once the
					// limit is reached.
					if (isSelectedFull) {
						Use.showToastShort("所选照片超过9张");
					} else {
						preActivity.takePicture();
					}
				}
			});
		}

		// Re-evaluated on every bind so the finish button is disabled again after the last image
		// is deselected, which Setselected does not do itself.
		if (selectedCount > 0) {
			preActivity.isFinishBtnEnabled(true);
		} else {
			preActivity.isFinishBtnEnabled(false);
		}
	}

	/**
	 * Selecting is refused only at the limit for an unselected item, so deselecting always works;
	 * with max 9 and 8 selected, a tap selects and sets full, another unselected tap shows the
	 * toast, and deselecting drops to 8 and clears full.
	 */
	protected void Setselected(ImageEntity data, int position) {
		if (selectedCount >= maxImageCount && !data.isSelected()) {
			Use.showToastShort("所选照片超过9张。");
		} else {
			if (!data.isSelected()) { // 之前未被选中 表示从未选中到选中状态
				data.setSelected(true);
				selectedCount++;
				if (selectedCount >= maxImageCount) {
					isSelectedFull = true;
				}
				LviewUtil.getImagesWH(preActivity, data);
				preActivity.isFinishBtnEnabled(true);
				preActivity.updateSelectedImages(position, true);
			} else if (data.isSelected()) { // 当前已经被选中了 表示要从选中状态转换为未选中状态
				data.setSelected(false);
				selectedCount--;
				if (isSelectedFull) {
					isSelectedFull = false;
				}
				preActivity.updateSelectedImages(position, false);
			}
			// Writes the entity back and redraws so checkbox states and the finish button are
			// rebound.
			dataList.set(position, data);
			notifyDataSetChanged();
		}
	}
}

/*
 * Full-screen image preview that pages through ImageEntity items and, in selection mode, lets the
 * user toggle each image up to a fixed limit. Callers start it for a result through the static
 * EnterActivity methods, which hand over the list through the static datas field instead of the
 * intent. inItData then picks crop, view-only or selection mode from the intent extras present.
 * The right title text returns the chosen image or the updated list, back returns the list unless
 * cropping, and both clear datas afterwards.
 */
package com.dream.ui.album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.My.Dream.R;
import com.dream.application.LConstants;
import com.dream.base.BaseActivity;
import com.dream.util.Use;

import java.util.ArrayList;

public class AlbumPreGalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	ViewPager viewPager;          //预览视图
	private Button media_cbx;     //选择按钮
	/**
	 * Shared with the caller: set before launch and read in inItData. Outside crop mode it is the
	 * caller's own list, so selection flags change that list in place.
	 */
	public static ArrayList<ImageEntity> datas;  //图片集
	/**
	 * Set once the count reaches the limit; it blocks further selections until one is cleared.
	 */
	boolean isSelectedFull;       //选择是否完整
	private ImageView tempView;   //临时视图
	/**
	 * True only in crop mode, chosen in inItData.
	 */
	private boolean ISCrop;       //是否裁剪
	private Resources mresources; //文本集
	/**
	 * Denominator of the page title outside selection mode.
	 */
	private int toTalCount;       //图片总数
	int currentPosition;          //当前位置
	int selectedCount = 0;        //选择数
	TextView header_right;        //头部右部

	/**
	 * In crop mode, the right title text returns only the current image with Crop set; otherwise
	 * it returns the whole list with isSended and the count. It reads mresources, so inItView must
	 * set that field before calling this.
	 */
	@SuppressLint("ResourceAsColor")
	private void initTitle() {
		mTitleBar.setRightTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (ISCrop) {
					Intent intent = new Intent();
					intent.putExtra("ImageEntity", datas.get(currentPosition));
					intent.putExtra("Crop", true);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("datas", datas);
					intent.putExtra("isSended", true);
					intent.putExtra("selectCount", selectedCount);
					setResult(RESULT_OK, intent);
					finish();
				}
				// finish() does not end this handler, so the list is cleared after the result has
				// been set.
				datas = null;

			}
		});

		header_right = mTitleBar.getRightText();
		header_right.setTextColor(mresources.getColor(R.color.white));
	}


	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	void setBtnSelectImage(boolean isSelected) {
		if (isSelected) {
			media_cbx
					.setBackgroundResource(R.drawable.sends_pictures_select_big_icon_selected_blue);
		} else {
			media_cbx
					.setBackgroundResource(R.drawable.sends_pictures_select_big_icon_unselected);
		}

	}

	/**
	 * The title is 1-based, e.g. page index 2 of 5 shows 3/5, and the button mirrors that page's
	 * selection flag.
	 */
	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		mTitleBar.setTitle((position + 1) + "/" + toTalCount);
		ImageEntity currentEnity = datas.get(position);

		setBtnSelectImage(currentEnity.isSelected());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onBackPressed() {
		if (!ISCrop) {
			Intent intent = new Intent();
			intent.putExtra("datas", datas);
			intent.putExtra("selectCount", selectedCount);
			setResult(RESULT_OK, intent);
		}
		// Cleared in both modes so the next entry does not reuse this list.
		datas = null;
		super.onBackPressed();
	}

	/**
	 * Enables the finish text for counts from 1 to the limit and disables it at 0; negative counts
	 * leave it unchanged.
	 */
	public void photosSelected(int selectedCount) {
		// MAX_SELECT_PHOTO_NUM is the selection limit; above it only a toast is shown and the
		// button state is unchanged.
		if (selectedCount > LConstants.MAX_SELECT_PHOTO_NUM) {
			Use.showToastShort("所选照片超过9张。");
		} else if (selectedCount > 0) {

			header_right.setEnabled(true);
			header_right.setTextColor(mresources.getColor(R.color.white));
		} else if (selectedCount == 0) {
			header_right.setEnabled(false);
			header_right.setTextColor(mresources
					.getColor(R.color.album_title_bar_btn_disable));
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_albums;
	}

	@Override
	public void inItView() {
		mresources = getResources();
		initTitle();
		setNetWorkCheck(false);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		media_cbx = (Button) findViewById(R.id.media_cbx);
		media_cbx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SetData();
			}
		});
	}

	/**
	 * Toggles the current page's selection. Clearing always decrements. Selecting proceeds only
	 * while not full, and the selection that brings the count to the limit sets isSelectedFull.
	 */
	protected void SetData() {
		ImageEntity currentEntity = datas.get(currentPosition);
		if (currentEntity.isSelected()) {
			currentEntity.setSelected(false);

			setBtnSelectImage(currentEntity.isSelected());
			datas.set(currentPosition, currentEntity);

			selectedCount--;
			photosSelected(selectedCount);

			if (selectedCount < LConstants.MAX_SELECT_PHOTO_NUM) {
				isSelectedFull = false;
			}
		} else {
			if (!isSelectedFull) {
				currentEntity.setSelected(true);
				selectedCount++;
				datas.set(currentPosition, currentEntity);

				if (selectedCount >= LConstants.MAX_SELECT_PHOTO_NUM) {
					isSelectedFull = true;
				}

				photosSelected(selectedCount);
				setBtnSelectImage(currentEntity.isSelected());
				Animation anim1 = AnimationUtils.loadAnimation(this,
						R.anim.photo_checked_big);
				// The finish text pulses on each successful selection.
				header_right.startAnimation(anim1);
			} else {
				// When full, passing the limit keeps the finish button enabled without changing the
				// count.
				photosSelected(LConstants.MAX_SELECT_PHOTO_NUM);
			}
		}

		// Whichever branch ran, the title shows the current count over a fixed 9.
		mTitleBar.setRightText("完成(" + selectedCount + "/9)");

	}

	@Override
	public void Click(View v) {}

	/**
	 * Selection mode: both position and count are passed, and the result comes back with request
	 * code 34.
	 */
	public static void EnterActivity(Activity mactivity,
									 ArrayList<ImageEntity> imageentitys, int currentPosition,
									 int selectedCount) {
		Intent intent = new Intent(mactivity, AlbumPreGalleryActivity.class);
		datas = imageentitys;
		intent.putExtra("position", currentPosition);
		intent.putExtra("selectedCount", selectedCount);
		mactivity.startActivityForResult(intent, 34);
	}

	/**
	 * Without a count, inItData treats this as view-only and hides the select button.
	 */
	public static void EnterActivity(Activity mactivity,
									 ArrayList<ImageEntity> imageentitys, int currentPosition) {
		Intent intent = new Intent(mactivity, AlbumPreGalleryActivity.class);
		datas = imageentitys;
		intent.putExtra("position", currentPosition);
		mactivity.startActivityForResult(intent, 34);
	}
	/**
	 * Builds entities from plain paths only when datas is still null; otherwise the existing list
	 * is shown. Uses request code 4.
	 */
	public static void EnterActivityString(Activity mactivity,
										 ArrayList<String> imageentitys, int currentPosition) {
		Intent intent = new Intent(mactivity, AlbumPreGalleryActivity.class);
		if(datas==null){
			 datas=new ArrayList<ImageEntity>();
			 for(int i=0;i<imageentitys.size();i++){
				 ImageEntity entity=new ImageEntity();
				 entity.setPath(imageentitys.get(i));
				 datas.add(entity);
			 }
		}
		intent.putExtra("position", currentPosition);
		mactivity.startActivityForResult(intent, 4);
	}
	boolean isShow = true;

	@Override
	public void inItData() {
		ShowContentView();
		// Falls back to a list sent as the datas extra when no static list was handed over.
		if (datas == null) {
			datas = (ArrayList<ImageEntity>) getIntent()
					.getSerializableExtra("datas");
		}

		// -1 marks a missing extra, and the pair of values selects the mode below.
		currentPosition = getIntent().getIntExtra("position", -1);
		selectedCount = getIntent().getIntExtra("selectedCount", -1);
		if (selectedCount == -1 && currentPosition == -1) {
			// Without position and count this is crop mode; the first item is dropped from a copy,
			// so the caller's list keeps it, and the list must not be empty.
			datas = new ArrayList<ImageEntity>(datas);
			datas.remove(0);
			toTalCount = datas.size();
			currentPosition = 0;
			ISCrop = true;
			media_cbx.setVisibility(View.GONE);
			mTitleBar.setRightText("选择");
		} else if (selectedCount == -1 && currentPosition != -1) {
			toTalCount = datas.size();
			media_cbx.setVisibility(View.GONE);
			mTitleBar.setRightText("");
		} else {
			// Selection mode: the pager total becomes the selected count, and arriving at the
			// limit starts as full.
			if (selectedCount == LConstants.MAX_SELECT_PHOTO_NUM) {
				isSelectedFull = true;
			}
			mTitleBar.setRightText("完成(" + selectedCount + "/9)");
			toTalCount = selectedCount;
			photosSelected(selectedCount);

		}
		// In selection mode the title's denominator is the selected count, otherwise toTalCount,
		// e.g. position 0 with 3 selected shows 1/3.
		if (selectedCount == -1) {
			mTitleBar.setTitle((currentPosition + 1) + "/" + toTalCount);
		} else {
			mTitleBar.setTitle((currentPosition + 1) + "/" + selectedCount);
		}

		AlbumPagerAdapter adapter = new AlbumPagerAdapter(this, datas,
				new BarSwitch() {

					// A photo tap flips isShow between true and false.
					@Override
					public void switchOperateBlock() {
							if (isShow) {
								isShow = false;
							} else {
								isShow = true;
							}

					}
				});
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		// Crop mode reset currentPosition to 0, so this branch also runs there and opens the first
		// remaining image.
		if (currentPosition != -1) {
			ImageEntity currentEnity = datas.get(currentPosition);
			setBtnSelectImage(currentEnity.isSelected());
			viewPager.setCurrentItem(currentPosition);
		}
	}

}

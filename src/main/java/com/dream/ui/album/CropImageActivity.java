package com.dream.ui.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.My.Dream.R;
import com.dream.base.BaseActivity;
import com.dream.util.LbitmapHelper;
import com.dream.util.LfileUtils;
import com.dream.util.Use;
import com.edmodo.cropper.CropImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;

public class CropImageActivity extends BaseActivity implements View.OnClickListener {

	private CropImageView cropimageShow;
	private Button btnExit, btnConfirm;
	private Bitmap loadedBitmap, cropBitmap, targetBitmap;
	private String imagePath;
	/**
	 * Set to -1 when the intent has no "type" extra; the confirm button produces a result only for
	 * TARGET_TYPE_GET_BITMAP.
	 */
	private int cropTargetType;
	private ProgressBar cropimageLoading;

	/**
	 * 裁剪的目标图片类型
	 */
	public static final int TARGET_TYPE_CHANGE_COVER = 10000, TARGET_TYPE_CHANGE_AVATAR = 10001, TARGET_TYPE_GET_BITMAP = 10002;

	@Override
	public int getLayoutId() {
		return R.layout.crop_image_filter;
	}

	@Override
	public void Click(View v) {
	}

	@Override
	public void inItView() {
		mTitleBar.setVisibility(View.GONE);
		cropimageShow = (CropImageView) findViewById(R.id.cropimage_filter_show_iv);
		btnExit = (Button) findViewById(R.id.exit_filter_btn);
		btnConfirm = (Button) findViewById(R.id.confirm_filter_btn);
		cropimageLoading = (ProgressBar) findViewById(R.id.cropimage_loading);

		btnExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cropimageShow != null) {
					cropBitmap = cropimageShow.getCroppedImage();// 获取裁剪后的图片
					// The height keeps the crop's aspect ratio using integer arithmetic, so it
					// truncates: a 400x300 crop gives 200 * 300 / 400 = 150, making a 200x150
					// target.
					targetBitmap = LbitmapHelper.scaleWithWH(cropBitmap, 200.0, 200 * cropBitmap.getHeight() / cropBitmap.getWidth());
					if (cropTargetType == TARGET_TYPE_GET_BITMAP) {
						File file = LfileUtils.bitmapToFile(targetBitmap);
						// If the file cannot be written, the activity closes without calling
						// setResult, so the caller receives a cancelled result.
						if (file == null) {
							finish();
							return;
						}
						String cropImagePath = file.getPath();
						Intent intent = new Intent();
						intent.putExtra("cropImagePath", "file://" + cropImagePath);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		});

	}

	@Override
	public void inItData() {
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("imagePath");
		cropTargetType = intent.getIntExtra("type", -1);
		// The requested size bounds decoding, so very large photos are not loaded at full
		// resolution into the crop view.
		ImageSize size = new ImageSize(500, 500);// 宽高要相等比较好
		imageloder.loadImage(imagePath, size, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Only a toast is shown here; the activity stays open.
				Use.showToastShort("读取照片失败");
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				loadedBitmap = loadedImage;
				setBitmap();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		// The content view is shown at once while the image keeps loading asynchronously;
		// setBitmap swaps the spinner for the crop view later.
		ShowContentView();
	}

	private void setBitmap() {
		// Images narrower or shorter than 60 pixels are rejected with a toast and the activity is
		// finished.
		if (loadedBitmap.getWidth() < 60 || loadedBitmap.getHeight() < 60) {
			Use.showToastShort("所选择的图片太小");
			finish();
		}
		cropimageShow.setImageBitmap(loadedBitmap);
		// Posting with a zero delay defers the visibility swap to a later pass of the UI message
		// queue, after the bitmap has been handed to the crop view.
		cropimageShow.postDelayed(new Runnable() {

			@Override
			public void run() {
				cropimageShow.setVisibility(View.VISIBLE);
				cropimageLoading.setVisibility(View.GONE);
			}
		}, 0);
	}

}

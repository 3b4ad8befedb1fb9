/*
 * Wraps three ways of getting pictures: the system picker followed by cropping, the in-app album
 * for multi-selection or cropping, and the camera followed by cropping. Each start method stores a
 * callback and launches an activity under a request code. The host must forward onActivityResult
 * to setOnActivityResult, which dispatches on that code, chains picker and camera results into
 * CropImageActivity, and hands the final path or list to the stored callback. IsCrop, fileUri and
 * selecterimages carry state from a start call to its result, and the static album lists are
 * pushed into LocalAlbumPreActivity.
 */
package com.dream.ui.album;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.My.Dream.R;
import com.dream.application.LConstants;
import com.dream.base.RequestCoder;
import com.dream.util.LDialog;
import com.dream.util.LfileUtils;
import com.dream.util.Use;

import java.util.ArrayList;

/**
 * 选取图片和拍照的封装类 设置回调 需要在Activity或者fragment中 的OnActivityResult 设置该类的
 * setOnActivityResult
 */
public class TakePicUtil {
	public interface PicCallBack {
		void CallBack(ArrayList<ImageEntity> ImageEntities);
	}

	public interface PicCropCallBack {
		void CallBack(String ImagePath);
	}

	/**
	 * Callbacks live on this instance rather than in the intents, so the same instance must
	 * receive the forwarded result.
	 */
	PicCallBack picCallBack;
	PicCropCallBack picCropCallBack;

	Activity activity;
	private Uri fileUri; // 照片存储路径
	private Intent intent;
	private boolean IsCrop;
	// 是否是剪裁图片

	static ArrayList<AlbumEntity> albumEntities;
	/**
	 * Static so album data outlives one instance until Clear drops it.
	 */
	static ArrayList<ImageEntity> albumImages;
	/**
	 * Last multi-select result, sent back into the album so earlier choices stay selected.
	 */
	private ArrayList<ImageEntity> selecterimages;

	public TakePicUtil(Activity activity) {
		this.activity = activity;

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void selectPhoto() {
		// Request code 10010 routes the picked image to the first case of setOnActivityResult,
		// which then crops it.
		intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, 10010);
	}

	/**
	 * Once these are null, selectAllPhoto stops copying them into LocalAlbumPreActivity.
	 */
	public static void Clear() {
		albumEntities = null;
		albumImages = null;
	}

	/**
	 * 选多张图片
	 * 
	 * @param selectCallBack
	 */

	public void selectAllPhoto(PicCallBack selectCallBack) {
		Intent intent = new Intent(activity, LocalAlbumPreActivity.class);
		if (selecterimages!=null) {
			// The limit sent to the picker is MAX_SELECT_PHOTO_NUM minus the images already
			// chosen, e.g. 3 chosen gives 6; when nothing is chosen no limit extra is sent.
			intent.putExtra("maxImageCount", LConstants.MAX_SELECT_PHOTO_NUM - selecterimages.size());
		}
		picCallBack = selectCallBack;
		// Cleared so the album result is read as a list, not a crop path.
		IsCrop = false;
		if (selecterimages != null) {
			intent.putExtra("selectedAlbumImages", selecterimages);
		}

			// Copied only when present; otherwise LocalAlbumPreActivity keeps its own static
			// lists.
			if (albumEntities != null) {
				LocalAlbumPreActivity.albumEntities = albumEntities;
				LocalAlbumPreActivity.albumImages = albumImages;
			}
		activity.startActivityForResult(intent,
				RequestCoder.GET_IMAGE_FROM_ALBUM);
	}

	/**
	 * selecterimages must be non-null here; it is null until the first multi-select result
	 * arrives.
	 */
	public void ViewPhotos(Activity mactivity ,int currentPosition) {
		AlbumPreGalleryActivity.EnterActivity(mactivity,
				selecterimages , currentPosition ,selecterimages.size());
	}

	/**
	 * 选择图片并剪裁
	 * 
	 */
	public void selectCropPhoto(Activity mactivity,PicCropCallBack selectCallBack) {
		picCropCallBack = selectCallBack;
		// Set until the next selectAllPhoto, so the GET_IMAGE_FROM_ALBUM result is handled as a
		// crop result.
		IsCrop = true;
		Intent intent = new Intent(mactivity, LocalAlbumPreActivity.class);
		intent.putExtra("Crop", IsCrop);
		mactivity.startActivityForResult(intent,
				RequestCoder.GET_IMAGE_FROM_ALBUM);
	}

	/**
	 * Fragment variant: the result reaches the fragment's onActivityResult, which must forward it
	 * here.
	 */
	public void selectCropPhoto(Fragment mactivity,PicCropCallBack selectCallBack) {
		picCropCallBack = selectCallBack;
		IsCrop = true;
		Intent intent = new Intent(mactivity.getActivity(), LocalAlbumPreActivity.class);
		intent.putExtra("Crop", IsCrop);
		mactivity.startActivityForResult(intent,
				RequestCoder.GET_IMAGE_FROM_ALBUM);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void takePicture(PicCropCallBack selectCallBack) {
		picCropCallBack = selectCallBack;
		String state = Environment.getExternalStorageState();
		// Without mounted external storage no capture starts and a toast is shown instead.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// create a file to save the image
			fileUri = LfileUtils
					.getOutputMediaFileUri(LfileUtils.MEDIA_TYPE_IMAGE);
			// The camera writes to fileUri and returns no path, so the CHANGE_PORTRAIT_BY_CAMERA
			// case crops from this saved uri.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image
																// file name
			// start the image capture Intent
			activity.startActivityForResult(intent, RequestCoder.CHANGE_PORTRAIT_BY_CAMERA);
		} else {
			Use.showToast(R.string.msg_nosdcard);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 选择图片
		case 10010:
			if (resultCode == Activity.RESULT_OK) {
				if (null != data) {
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					String picturePath;
					// Resolves the content uri through the DATA column; a null cursor, no rows, a
					// missing column or an empty value all fall back to the uri string.
					Cursor cursor = activity.getContentResolver().query(
							selectedImage, filePathColumn, null, null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						int columnIndex = cursor
								.getColumnIndex(filePathColumn[0]);
						picturePath = cursor.getCount() > 0 && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
						if (!TextUtils.isEmpty(picturePath)) {
							picturePath = "file://" + picturePath;
						} else {
							picturePath = selectedImage.toString();
						}
						cursor.close();
					} else {
						picturePath = selectedImage.toString();
					}
					if (picturePath != null) {
						Intent intent = new Intent(activity,
								CropImageActivity.class);
						intent.putExtra("imagePath", picturePath);
						intent.putExtra("type", CropImageActivity.TARGET_TYPE_GET_BITMAP);

						activity.startActivityForResult(intent,
								RequestCoder.SELECT_CROP_IMAGE);
					} else {
						Use.showToastShort("出错了 请重新选择");
					}
				}
			}
			break;
		// 选择多张图片
		case RequestCoder.GET_IMAGE_FROM_ALBUM:
			if (resultCode == Activity.RESULT_OK) {
				// The same request code carries either a crop path in cropImagePath or a list in
				// selectedAlbumImages, and IsCrop decides which is read.
				if (IsCrop) {
					if (null != data) {
						try {
							String cropImagePath = data.getStringExtra("cropImagePath");
							if (cropImagePath != null) {
								if (picCropCallBack != null) {
									picCropCallBack.CallBack(cropImagePath);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					if (null != data) {
						// Replaces selecterimages, which then feeds the next selectAllPhoto and
						// ViewPhotos.
						selecterimages = (ArrayList<ImageEntity>) data
								.getSerializableExtra("selectedAlbumImages");
						if (selecterimages != null) {
							if (picCallBack != null) {
								picCallBack.CallBack(selecterimages);
							}
						}
					}
				}
			}
			break;
		// Requires selecterimages and albumEntities to be non-null. Selected entries from datas
		// are added to selecterimages only on the first album pass (j == 0), so each is added
		// once; unselected entries overwrite the entity with the same path in every album. With
		// two albums and datas [A selected, B unselected], A is added once and B replaces matches
		// in both albums.
		case 34:
			if (resultCode == Activity.RESULT_OK) {
				if (null != data) {
					ArrayList<ImageEntity> datas = (ArrayList<ImageEntity>) data
							.getSerializableExtra("datas");
					selecterimages.clear();
					for (int j = 0; j < albumEntities.size(); j++) {
						AlbumEntity albumEntity = albumEntities.get(j);
						ArrayList<ImageEntity>  images =   albumEntity.getImages() ;
						if (selecterimages != null) {
							if (picCallBack != null) {
								for (int i = 0; i < datas.size(); i++) {
									ImageEntity imageEntity = datas.get(i);
									if (imageEntity.isSelected()) {
										if (j==0) {
											selecterimages.add(imageEntity);
										}
									} else {
										for (int k = 0; k < images.size(); k++) {
											ImageEntity imageEntity2 = images.get(k);
											if (imageEntity2.getPath()!=null&&imageEntity2.getPath().equals(imageEntity.getPath())) {
												images.set(k, imageEntity);
											}
										}
									}

								}
							}

						}
						albumEntity.setImages(images);
						albumEntities.set(j, albumEntity);
					}
					// Called once, after every album has been refreshed.
					picCallBack.CallBack(selecterimages);
				}
			}
			break;
		// 拍照
		case RequestCoder.CHANGE_PORTRAIT_BY_CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				// Relies on fileUri still holding the value set by takePicture; without it no crop
				// starts.
				if (fileUri != null) {
					Intent intent = new Intent(activity,
							CropImageActivity.class);
					intent.putExtra("imagePath", fileUri.toString());
					intent.putExtra("type", CropImageActivity.TARGET_TYPE_GET_BITMAP);
					activity.startActivityForResult(intent,
							RequestCoder.SELECT_CROP_IMAGE);
				}
			}
			break;
		// 剪裁回来
		case RequestCoder.SELECT_CROP_IMAGE:
			// End of the picker and camera chains: the cropped path reaches picCropCallBack from
			// cropImagePath.
			if (resultCode == Activity.RESULT_OK) {
				if (null != data) {
					try {
						String cropImagePath = data.getStringExtra("cropImagePath");
						if (cropImagePath != null) {
							if (picCropCallBack != null) {
								picCropCallBack.CallBack(cropImagePath);

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The tapped label text picks the action, so the labels in items and the comparisons below
	 * must match exactly.
	 */
	public void showBottomdialog(final Activity mactivity,
			final PicCropCallBack picCapicCropCallBack) {
		String[] items = new String[] { "拍照", "从手机相册选择" };
		LDialog.ShowDialog(mactivity, "", items, new LDialog.DialogItemClickListener() {

			@Override
			public void confirm(String result) {
				if (result.equals("拍照")) {
					// The camera starts from the constructor's activity, while the album option
					// starts from mactivity, so each result returns to a different component.
					takePicture(picCapicCropCallBack);
				}
				if (result.equals("从手机相册选择")) {
					selectCropPhoto(mactivity, picCapicCropCallBack);
				}

			}
		});

	}
}

/*
 * Shows the device's images from MediaStore in a grid, grouped into albums by bucket, with a popup
 * list for switching albums. A leading "all photos" album holds every image. Album and image lists
 * are static caches kept across launches until send() hands them to TakePicUtil and clears them.
 * Selection state lives in selectedAlbumImages and deleteImages and is merged back into album
 * lists when the album changes or AlbumPreGalleryActivity returns. In crop mode, a chosen or
 * photographed image goes to CropImageActivity and the cropped path is returned. Otherwise the
 * selected images are returned as "selectedAlbumImages". Camera capture feeds into either flow.
 */
package com.dream.ui.album;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.My.Dream.R;
import com.dream.application.LConstants;
import com.dream.base.BaseActivity;
import com.dream.base.RequestCoder;
import com.dream.util.LfileUtils;
import com.dream.util.LviewUtil;
import com.dream.util.Use;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalAlbumPreActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * These columns hold the file name, the bucket (album) name and the file path, read in find().
	 */
	private static final String[] PROJECTION = { MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA };

	private GridView mGridView;
	private int maxImagesCount;
	private TextView tv_finish;
	/**
	 * Static, so the scanned lists survive between launches; inItData rescans only when
	 * albumEntities is null or empty, and send() nulls both.
	 */
	static ArrayList<ImageEntity> albumImages;
	static ArrayList<AlbumEntity> albumEntities;
	private ArrayList<ImageEntity> selectedAlbumImages;
	private Button Photoalbum;
	private PopupWindow popWindow;
	private LocalAlbumPreAdapter mAdapter;
	private LocalAlbumAdapter albumAdapter;
	private View albumphoto;
	private Button media_preview;
	/**
	 * Number of slots already used by the caller, computed in inItData as MAX_SELECT_PHOTO_NUM
	 * minus maxImageCount.
	 */
	private int selectedCount = 0;
	/**
	 * From the "Crop" intent extra; switches the screen to the single-image crop flow.
	 */
	boolean IsCrop;
	private Uri fileUri;

	@Override
	public int getLayoutId() {
		return R.layout.activity_local_album_pre;
	}

	@Override
	public void inItView() {
		initHeader();
		mTitleBar.setVisibility(View.GONE);
		setNetWorkCheck(false);
		IsCrop = getIntent().getBooleanExtra("Crop", false);
		// The popup content is inflated once and reused each time the album button opens the
		// window.
		albumphoto = mInflater.inflate(R.layout.albumphoto_, null);
		mGridView = (GridView) findViewById(R.id.media_in_folder_gv);
		Photoalbum = (Button) findViewById(R.id.Photoalbum);
		Photoalbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The returned window is kept so onItemClick can dismiss it once an album is
				// picked.
				popWindow = LviewUtil.showWindow(mGridView, albumphoto, 300, 80, 50);
			}
		});
	}

	@Override
	public void inItData() {
		ShowContentView();
		Intent intent = getIntent();
		maxImagesCount = intent.getIntExtra("maxImageCount", LConstants.MAX_SELECT_PHOTO_NUM);
		// Preview starts enabled when the caller passed a smaller limit; the SetButtonEnable call
		// and the crop check further down can override this.
		if (maxImagesCount != LConstants.MAX_SELECT_PHOTO_NUM) {
			media_preview.setEnabled(true);
		} else {
			media_preview.setEnabled(false);
		}
		/**
		 * 保持着本地原有的选中了的数据
		 */
		selectedAlbumImages = (ArrayList<ImageEntity>) intent.getSerializableExtra("selectedAlbumImages");
		if (selectedAlbumImages == null) {
			selectedAlbumImages = new ArrayList<ImageEntity>();
		}

		// find() must run before setList(), because setList reads the albumImages and temporary
		// values that find() fills.
		if (albumEntities == null || albumEntities.size() == 0) {
			albumEntities = new ArrayList<AlbumEntity>();
			find();
			setList();
		}
		/**
		 * listview的adapter
		 */
		ListView listView = (ListView) albumphoto.findViewById(R.id.listview);
		albumAdapter = new LocalAlbumAdapter(listView, albumEntities);
		listView.setAdapter(albumAdapter);
		listView.setOnItemClickListener(this);

		/** 设置按钮上随选择的图片数目的显示 */
		if (selectedAlbumImages != null) {
			SetButtonEnable(selectedAlbumImages.size());
		}

		if (IsCrop) {
			media_preview.setEnabled(true);
		}

		/** 传到Adapter的显示的数据部分 */
		allImages.addAll(albumEntities.get(0).getImages());
		for (int i = 0; i < selectedAlbumImages.size(); i++) {
			ImageEntity entity1 = selectedAlbumImages.get(i);
			for (int j = 0; j < allImages.size(); j++) {
				ImageEntity entity2 = allImages.get(j);
				if (entity2.getPath() != null && entity2.getPath().equals(entity1.getPath())) {
					allImages.set(j, entity2);
				}
			}
		}
		// Example: if the caller passes a maxImageCount 2 below MAX_SELECT_PHOTO_NUM, the adapter
		// starts with 2 slots already counted as used.
		selectedCount = LConstants.MAX_SELECT_PHOTO_NUM - maxImagesCount;
		mAdapter = new LocalAlbumPreAdapter(mGridView, this, allImages, LConstants.MAX_SELECT_PHOTO_NUM, selectedCount, IsCrop);
		mGridView.setAdapter(mAdapter);
	}

	@Override
	public void Click(View v) {
	}

	private void initHeader() {
		media_preview = (Button) findViewById(R.id.media_preview);
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		media_preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Crop mode previews the whole grid list; otherwise only the selection is
				// previewed, starting at index 0. Either list is handed over through the static
				// AlbumPreGalleryActivity.datas rather than as an extra.
				if (IsCrop) {
					if (allImages.size() > 0) {
						Intent intent = new Intent(mactivity, AlbumPreGalleryActivity.class);
						AlbumPreGalleryActivity.datas = allImages;
						startActivityForResult(intent, RequestCoder.ALBUM_SELECT_PHOTOS_PRE);
					}
				} else {
					if (selectedAlbumImages.size() > 0) {
						Intent intent = new Intent(mactivity, AlbumPreGalleryActivity.class);
						AlbumPreGalleryActivity.datas = selectedAlbumImages;
						intent.putExtra("position", 0);
						intent.putExtra("selectedCount", mAdapter.getSelectedCount());
						startActivityForResult(intent, RequestCoder.ALBUM_SELECT_PHOTOS_PRE);
					}
				}

			}
		});

	}

	private List<ImageEntity> find() {
		albumImages = new ArrayList<ImageEntity>();
		// The shared placeholder takes index 0 of the all-photos list, just as it does in each
		// bucket list below.
		albumImages.add(image0);
		// Newest photos come first, so the first image met for each bucket becomes that album's
		// cover.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, "datetaken desc");
		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
			String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
			path = "file://" + path;
			AlbumEntity albumEntity;
			// The first image of a new bucket creates its album with the placeholder followed by
			// this image; later images are appended. Either way, each image is also added once to
			// albumImages.
			if (!temporary.containsKey(name)) {
				albumEntity = new AlbumEntity();
				albumEntity.setName(name);
				albumEntity.setCoverUri(path);
				ArrayList<ImageEntity> eList = new ArrayList<ImageEntity>();
				eList.add(image0);
				ImageEntity childEntity1 = new ImageEntity();
				childEntity1.setName(displayName);
				childEntity1.setPath(path);
				eList.add(childEntity1);
				albumImages.add(childEntity1);
				albumEntity.setImages(eList);
			} else {
				albumEntity = temporary.get(name);
				ArrayList<ImageEntity> list = albumEntity.getImages();
				ImageEntity childEntity1 = new ImageEntity();
				childEntity1.setName(displayName);
				childEntity1.setPath(path);
				list.add(childEntity1);
				albumImages.add(childEntity1);
			}
			temporary.put(name, albumEntity);
		}
		cursor.close();

		return albumImages;
	}

	/**
	 * Toggles the finish button's enabled state and switches its text colour to match.
	 */
	public void isFinishBtnEnabled(boolean isEnable) {
		if (isEnable) {
			tv_finish.setEnabled(true);
			tv_finish.setTextColor(getResources().getColor(R.color.album_title_bar_btn_enable));
		} else {
			tv_finish.setEnabled(false);
			tv_finish.setTextColor(getResources().getColor(R.color.album_title_bar_btn_disable));
		}
	}

	@Override
	public void onBackPressed() {
		// In selection mode, back returns the current selection through send() instead of
		// cancelling.
		if (!IsCrop) {
			send();
		} else {
			super.onBackPressed();
		}
	}

	public void takePicture() {
		String State = Environment.getExternalStorageState();
		if (State.equals(Environment.MEDIA_MOUNTED)) {
			// camera takes photo
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The output URI is kept in a field because the camera result intent does not carry
			// it; case GET_IMAGE_BY_TAKE_PHOTO reads it back.
			fileUri = LfileUtils.getOutputMediaFileUri(LfileUtils.MEDIA_TYPE_IMAGE);
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			startActivityForResult(intentFromCapture, RequestCoder.GET_IMAGE_BY_TAKE_PHOTO);
		} else {
			Use.showToast(R.string.msg_nosdcard);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			/**
			 * 大图预览返回的数据
			 */
			case RequestCoder.ALBUM_SELECT_PHOTOS_PRE:
				if (data != null) {
					// The preview screen sets "Crop" when one image was chosen for cropping, and
					// that image's path goes to the crop screen.
					if (data.getBooleanExtra("Crop", false)) {// 裁剪的图片
						ImageEntity entity = (ImageEntity) data.getSerializableExtra("ImageEntity");
						String cropimagePath = entity.getPath();
						GotoCrop(cropimagePath);
					} else {
						ArrayList<ImageEntity> selectedgralleryImages = (ArrayList<ImageEntity>) data.getSerializableExtra("datas");
						selectedAlbumImages.clear();
						// Each deselected entity from the preview replaces the same-path entry in
						// every album, so the change shows wherever that image appears. Selected
						// entities are added to selectedAlbumImages only on the pass for album 0,
						// so each is added once.
						for (int j = 0; j < albumEntities.size(); j++) {
							AlbumEntity albumEntity = albumEntities.get(j);
							ArrayList<ImageEntity> images = albumEntity.getImages();
							if (selectedgralleryImages != null) {
								for (int i = 0; i < selectedgralleryImages.size(); i++) {
									ImageEntity entity = selectedgralleryImages.get(i);
									if (entity.isSelected()) {
										if (j == 0) {
											selectedAlbumImages.add(entity);
										}
									} else {
										if (j == 0) {
											if (!deleteImages.contains(entity)) {
												deleteImages.add(entity);
											}
											// The loop starts at 1 to skip the placeholder at
											// index 0.
											for (int u = 1; u < allImages.size(); u++) {
												String tempPath = allImages.get(u).getPath();
												if (entity.getPath() != null && tempPath != null && tempPath.equals(entity.getPath())) {
													allImages.set(u, entity);
												}
											}
										}
										for (int k = 0; k < images.size(); k++) {
											ImageEntity tempentity = images.get(k);
											if (tempentity.getPath() != null && tempentity.getPath().equals(entity.getPath())) {
												images.set(k, entity);
											}
										}
									}
								}
							}
							albumEntity.setImages(images);
							albumEntities.set(j, albumEntity);
						}
						// "isSended" means the user finished from the preview screen, so the
						// result is delivered at once; otherwise only the counts and grid are
						// refreshed.
						if (!data.getBooleanExtra("isSended", false)) {
							int selectCount = data.getIntExtra("selectCount", 0);
							SetButtonEnable(selectCount);
							mAdapter.setSelectedCount(selectCount);
							mAdapter.notifyDataSetChanged();
						} else {
							send();
						}
					}
				}
				break;
			/**
			 * 照相机拍照返回的数据
			 */
			case RequestCoder.GET_IMAGE_BY_TAKE_PHOTO:
				// The capture result relies on the URI stored in takePicture; a null value is
				// reported with a toast.
				if (fileUri != null) {
					// obtain picture path
					String picturePath = fileUri.toString();
					if (IsCrop) {
						GotoCrop(picturePath);
					} else {
						ImageEntity entity = new ImageEntity();
						entity.setPath(picturePath);
						entity.setSelected(true);
						LviewUtil.getImagesWH(mactivity, entity);
						mAdapter.setSelectedCount(mAdapter.getSelectedCount() + 1);
						selectedAlbumImages.add(entity);
						// Inserting at index 1 keeps the new photo just after the placeholder. The
						// grid list receives it only when its size equals that of albumImages.
						if (allImages.size() == albumImages.size()) {
							allImages.add(1, entity);
						}
						// albumImages is the same list object setList gave to album 0, so this
						// insert already updates that album; the next two lines store the same
						// reference back.
						albumImages.add(1, entity);
						AlbumEntity albumEntity = albumEntities.get(0);
						albumEntity.setImages(albumImages);
						albumEntities.set(0, albumEntity);
						// Asks the media scanner to index the new file, so later MediaStore
						// queries include it.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						mediaScanIntent.setData(fileUri);
						mactivity.sendBroadcast(mediaScanIntent);
						media_preview.setEnabled(true);
						Intent intent = new Intent(this, AlbumPreGalleryActivity.class);
						AlbumPreGalleryActivity.datas = selectedAlbumImages;
						// Opens the preview on the selection, positioned at the newly captured
						// photo, which is last in the list.
						intent.putExtra("position", selectedAlbumImages.size() - 1);
						intent.putExtra("selectedCount", mAdapter.getSelectedCount());
						startActivityForResult(intent, RequestCoder.ALBUM_SELECT_PHOTOS_PRE);
					}
				} else {
					Use.showToastShort("没有可用sd卡");
				}
				break;
			/** 裁剪完后返回的数据 */
			case RequestCoder.SELECT_CROP_IMAGE:
				if (data != null) {
					// The cropped path is forwarded unchanged to this activity's caller, and this
					// screen then closes.
					String path = data.getStringExtra("cropImagePath");
					Intent intent = new Intent();
					intent.putExtra("cropImagePath", path);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			default:
				break;
			}
		}
	}

	private void GotoCrop(String path) {
		Intent intent = new Intent(mactivity, CropImageActivity.class);
		intent.putExtra("imagePath", path);
		// TARGET_TYPE_GET_BITMAP is the only type for which CropImageActivity writes a file and
		// returns its path.
		intent.putExtra("type", CropImageActivity.TARGET_TYPE_GET_BITMAP);
		startActivityForResult(intent, RequestCoder.SELECT_CROP_IMAGE);
	}

	private void SetButtonEnable(int selectCount) {
		// A zero count disables preview; otherwise the label shows the count, for example 3
		// selected gives "预览(3)".
		if (selectCount == 0) {
			media_preview.setText("预览");
			media_preview.setEnabled(false);
		} else {
			media_preview.setEnabled(true);
			media_preview.setText("预览(" + selectCount + ")");
		}
	}

	/**
	 * Publishes the cached lists to TakePicUtil, returns the selection, and then nulls the static
	 * caches so the next launch rescans MediaStore. The fields are read before they are cleared.
	 */
	public void send() {
		Intent intent = new Intent();
		TakePicUtil.albumEntities = albumEntities;
		TakePicUtil.albumImages = albumImages;
		intent.putExtra("selectedAlbumImages", selectedAlbumImages);
		setResult(RESULT_OK, intent);
		finish();
		albumEntities = null;
		albumImages = null;
		LviewUtil.animSwitchActivity(this, LviewUtil.AnimDisplayMode.PUSH_RIGHT);
	}

	/**
	 * Called with a grid position into mAdapter. Adding appends the entity. Removing drops entries
	 * whose paths match and records the entity in deleteImages so later album switches keep it
	 * deselected.
	 */
	public void updateSelectedImages(int position, boolean isAdd) {
		if (selectedAlbumImages == null) {
			selectedAlbumImages = new ArrayList<ImageEntity>();
		}
		ImageEntity entity = (ImageEntity) mAdapter.getItem(position);
		if (isAdd) {
			selectedAlbumImages.add(entity);
		} else {
			if (!deleteImages.contains(entity)) {
				deleteImages.add(entity);
			}
			for (int i = 0; i < selectedAlbumImages.size(); i++) {
				ImageEntity imageentity = selectedAlbumImages.get(i);
				if (imageentity.getPath().equals(entity.getPath())) {
					selectedAlbumImages.remove(i);
				}
			}
		}
		SetButtonEnable(selectedAlbumImages.size());
	}

	/**
	 * Album 0 uses albumImages directly as its list. Its cover is the first real image at index 1,
	 * when there is one. Bucket albums follow in HashMap order, which is not defined.
	 */
	private void setList() {
		AlbumEntity albumEntity0 = new AlbumEntity();
		albumEntity0.setName("全部照片");
		if (albumImages.size() > 1) {
			albumEntity0.setCoverUri(albumImages.get(1).getPath());
		}
		albumEntity0.setImages(albumImages);
		albumEntities.add(albumEntity0);
		albumEntities.addAll(temporary.values());
	}

	/**
	 * The list backing the grid adapter; it is cleared and refilled in place so the adapter sees
	 * each change.
	 */
	ArrayList<ImageEntity> allImages = new ArrayList<ImageEntity>();
	/**
	 * Entities deselected during this session, applied again whenever another album is opened.
	 */
	ArrayList<ImageEntity> deleteImages = new ArrayList<ImageEntity>();
	/**
	 * Maps bucket name to album; filled by find() and read by setList().
	 */
	HashMap<String, AlbumEntity> temporary = new HashMap<String, AlbumEntity>();
	/**
	 * Shared placeholder at index 0 of every image list; the loops over images start at 1 to skip
	 * it.
	 */
	ImageEntity image0 = new ImageEntity();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= 0) {
			popWindow.dismiss();
			allImages.clear();
			AlbumEntity items = (AlbumEntity) albumAdapter.getItem(position);
			ArrayList<ImageEntity> images = items.getImages();

			if (!IsCrop) {// 非裁剪模式
				/**
				 * 把保留的选中的数据显示到图片上面去
				 */
				for (int i = 0; i < selectedAlbumImages.size(); i++) {
					ImageEntity entity1 = selectedAlbumImages.get(i);
					for (int j = 1; j < images.size(); j++) {
						ImageEntity entity2 = images.get(j);
						if (entity2.getPath().equals(entity1.getPath())) {
							images.set(j, entity1);
						}
					}
				}
				for (int i = 0; i < deleteImages.size(); i++) {
					ImageEntity entity1 = deleteImages.get(i);
					for (int j = 1; j < images.size(); j++) {
						ImageEntity entity2 = images.get(j);
						if (entity2.getPath().equals(entity1.getPath())) {
							images.set(j, entity1);
						}
					}
				}
			}
			/**
			 * 传到Adapter的显示的数据部分
			 */
			Photoalbum.setText(items.getName());
			allImages.addAll(images);
			mAdapter.notifyDataSetChanged();
		}
	}

}

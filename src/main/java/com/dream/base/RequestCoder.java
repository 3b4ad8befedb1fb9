/*
 * Request and flag codes shared across screens. All 22 values are distinct, so a code identifies
 * exactly one case.
 */
package com.dream.base;

public interface RequestCoder {

	public static final int ENTRY_CIRCLE_DETAIL = 19001;

	public static final int ENTRY_DYNAMIC_DETAIL = 19002;

	/**
	 * Interface fields are implicitly public, static and final, so the codes below that are
	 * declared without modifiers are just as visible as these.
	 */
	public static final int ENTRY_DYNAMIC_EDIT = 19106;
	/** 从其他登录 */
	static final int FLAG_FROM_LOGING = 10001;
	/** 从相册选择照片发帖之后只发帖 */
	static final int FLAG_FROM_UPLOAD = 10000;
	/** 从讨论发布 */
	static final int FLAG_FROM_DISCUSS = 10002;
	/** 绑定 */
	static final int BIND = 30001;
	// 从二维码扫描得到
	public static final int CHANGE_PORTRAIT_BY_SCAN = 10010;
	// 从摄像头得到图片
	public static final int CHANGE_PORTRAIT_BY_CAMERA = 10011;
	// 从相册得到首页上取到的图片
	public static final int ALBUM_SELECT_PHOTOS = 10020;
	// 从相册得到首页上取到的图片
	public static final int ALBUM_SELECT_PHOTOS_TWO = 10023;
	// 从相册得到头像上取到的图片
	public static final int ALBUM_SELECT_PHOTOS_PRE = 10021;
	// 头像上取到的图片
	public static final int SELECT_CROP_IMAGE = 10051;
	// 从拍照得到的图片
	public static final int GET_IMAGE_BY_TAKE_PHOTO = 10050;
	// 首页得到的图片
	public static final int GET_IMAGE_FROM_ALBUM = 10056;
	// 发布动态
	public static final int POST_DYNAMIC = 20101;
	// 进入收藏
	public static final int ENTRY_COLLECTION = 19004;
	// 进入浏览历史
	public static final int ENTRY_BROWING_HISTORY = 19005;
	// 首页设置
	public static final int HOMEPAGE_SEETING = 19003;
	// 设置
	public static final int SEETING = 12345;
	// 跳转到变更头像界面
	public static final int changbyview = 34;
	// 积分兑换
	public static final int JIFENDUIHUAN = 30002;

}

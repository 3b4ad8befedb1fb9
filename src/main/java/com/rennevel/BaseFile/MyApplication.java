/*
 * onCreate publishes this object through getInstance, hands it to LModelManager as the context the
 * util classes read, sets up the image loader and opens the local database in kdb. The latest
 * location sits in fields set by whoever locates the device; the location flag marks it valid, and
 * startTimer clears that flag after LOCATION_TIMEOUT. startTimer does not cancel an earlier
 * pending run, so stopTimer comes first when the count should restart.
 */
package com.rennevel.BaseFile;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.dream.application.LModelManager;
import com.dream.database.KDB;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/*********************************************************
 * @FileName    : com.rennevel.BaseFile.MyApplication.class
 * @Description : 应用入口: 本地数据库, 图片加载, 保存最近的定位
 ********************************************************/
public class MyApplication extends Application {

    /** 定位过期时间: 超过这个时间, 下次进入输入界面重新定位 */
    private static final long LOCATION_TIMEOUT = 5 * 60 * 1000;

    /**
     * Shared local database, opened once in onCreate; CameraActivity saves kept sign-ins here.
     */
    public static KDB kdb;

    private static MyApplication instance;

    private double latitude;
    private double longitude;
    private String address;
    private boolean location; // 当前定位是否有效

    private Handler timerHandler;
    /**
     * Only clears the validity flag; the stored coordinates and address stay as they were.
     */
    private final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            setLocation(false);
        }
    };

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Set here so util classes that read LModelManager's context work from the first screen
        // on.
        LModelManager.getInstance().setContext(this);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
        kdb = KDB.create(this);
        // A main-looper handler, so the timer's clear runs on the UI thread whichever thread calls
        // startTimer.
        timerHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 开始计时, LOCATION_TIMEOUT 后定位标记为失效
     */
    public void startTimer() {
        timerHandler.postDelayed(timerTask, LOCATION_TIMEOUT);
    }

    public void stopTimer() {
        timerHandler.removeCallbacks(timerTask);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean getLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }
}

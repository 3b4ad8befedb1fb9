/*
 * A singleton, created eagerly, that holds a Context and the list of live activities so all of
 * them can be finished at once. BaseActivity adds itself in onCreate and removes itself in
 * onDestroy.
 */
package com.dream.application;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedList;

public class LModelManager {
	/** context:Context */
	private Context context;

	/** 网络链接状态 */
	public static boolean mNetWorkState;

	private static LModelManager instance = new LModelManager();

	private LModelManager() {

	}

	private LinkedList<Activity> sAllActivitys = new LinkedList<Activity>();

	public LinkedList<Activity> getsAllActivitys() {
		return this.sAllActivitys;
	}

    public Context getContext() {
        return context;
    }
    
    public void setContext(Context context) {
        this.context = context;
    }

    public static LModelManager getInstance() {
        return instance;
    }

    public synchronized void initialize(Context context) {
        // Only the first context passed here is kept and later calls are ignored, unlike
        // setContext, which always overwrites.
        if (this.context == null)
            this.context = context;
    }

    /**
	 * 结束所有Activity
	 */
	public void finishAll() {
		for (Activity activity : sAllActivitys) {
			activity.finish();
		}
		sAllActivitys.clear();
	}
}

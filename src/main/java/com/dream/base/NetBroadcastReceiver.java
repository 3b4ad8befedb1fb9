package com.dream.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dream.application.LModelManager;
import com.dream.util.LappUtil;

import java.util.ArrayList;

/**
 * Connectivity receiver declared in the manifest: on each change it records the state in
 * LModelManager.mNetWorkState and tells every registered handler.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Static, so handlers stay registered across the new receiver instance made for each
	 * broadcast; a handler stays until it is removed from this list.
	 */
	public static ArrayList<netEventHandler> mListeners = new ArrayList<netEventHandler>();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			// Stored before the handlers run, so each handler reads the new state.
			LModelManager.mNetWorkState = LappUtil.isNetworkAvailable();
			// A copy, since a handler may add or remove handlers while it runs.
			for (netEventHandler handler : new ArrayList<netEventHandler>(mListeners)) {
				handler.onNetChange();
			}
		}
	}

	public interface netEventHandler {
		public void onNetChange();
	}
}

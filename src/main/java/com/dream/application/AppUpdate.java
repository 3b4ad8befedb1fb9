/*
 * Downloads an app package through KHttp to the file that LfileUtils.getSaveFile gives. While it
 * downloads, a custom notification shows a progress bar and a percentage. On success it opens the
 * system package installer on that file. Download issues the request first and only then creates
 * the notification manager and the notification. The callbacks read those two fields, so progress
 * that arrives before they exist is skipped. Success and failure both cancel the notification by
 * NOTIFICATION_ID2.
 */
package com.dream.application;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.My.Dream.R;
import com.dream.http.HttpCallBack;
import com.dream.http.KHttp;
import com.dream.util.LfileUtils;

import java.io.File;

public class AppUpdate {
	// 下载消息通知
	private NotificationManager mNotificationManager = null;
	private Notification notificationDownload = null;
	/**
	 * A fixed id, so each progress update replaces the same notification and cancel removes it.
	 */
	public static final int NOTIFICATION_ID2 = 2;
	private Activity activity;
	String cityName;

	public AppUpdate(Activity activity) {
		super();
		this.activity = activity;
	}

	public void Download(String appUrl, final String fileName) {
		KHttp khttp = new KHttp();
		khttp.download(appUrl, LfileUtils.getSaveFile(fileName),
				new HttpCallBack<File>() {
					public void onSuccess(File file) {
						// 关闭进度通知条
						if (mNotificationManager != null) {
							mNotificationManager.cancel(NOTIFICATION_ID2);
						}
						// ACTION_VIEW with the package-archive MIME type hands the file to the
						// installer, and NEW_TASK lets it start in its own task.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file),
								"application/vnd.android.package-archive");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					};

					public void onFailure(String strMsg) {
						// 关闭进度通知条
						if (mNotificationManager != null) {
							mNotificationManager.cancel(NOTIFICATION_ID2);
						}
					};

					public void onLoading(long count, long current) {
						if (notificationDownload != null
								&& mNotificationManager != null) {
							notificationDownload.contentView.setProgressBar(
									R.id.update_download_pb, (int) count,
									(int) current, false);
							// The multiplication happens in long before the int cast. For example,
							// current 512 of count 2048 gives 512*100/2048 = 25, shown as "25%".
							int progress = (int) (current * 100 / count);
							notificationDownload.contentView.setTextViewText(
									R.id.update_download_pb_value, progress
											+ "%");
							mNotificationManager.notify(NOTIFICATION_ID2,
									notificationDownload);
						}
					};

					@Override
					public void onCache(File Object) {

					}

					@Override
					public boolean IsProgress() {
						return false;
					}
				});
		mNotificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationDownload = new Notification(R.drawable.attendancelogo,
				"downloading"
						+ activity.getResources().getString(R.string.app_name)
						+ "...", System.currentTimeMillis());
		notificationDownload.contentView = new RemoteViews(
				activity.getPackageName(), R.layout.check_update_download);
		notificationDownload.contentView.setProgressBar(
				R.id.update_download_pb, 100, 0, false);
		notificationDownload.contentView.setTextViewText(
				R.id.update_download_pb_value, "0%");
		// The content intent wraps an empty Intent, so it names no target activity.
		Intent history_intent = new Intent();
		PendingIntent history_contentIntent = PendingIntent.getActivity(
				activity, 0, history_intent, 0);
		notificationDownload.contentIntent = history_contentIntent;

		mNotificationManager.notify(NOTIFICATION_ID2, notificationDownload);
	}

}

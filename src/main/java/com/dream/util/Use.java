/*
 * Shows centered toasts drawn with toast_layout, posts a notification that opens a given activity,
 * and returns waiting dialogs built by ProgressDialogView. Toasts and resources come from the
 * application context held by LModelManager unless a context is passed in. The last custom toast
 * is kept in a static field so Cancle can cancel it. The dialogs are returned unshown, so the
 * caller must show and dismiss them.
 */
package com.dream.util;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.My.Dream.R;
import com.dream.application.LModelManager;

public class Use {
    /**
     * Only showToastLong and showToastShort store their toast here; showToast uses a local
     * variable, so Cancle cannot cancel it.
     */
    private static Toast toast = null;


    public static void showToastLong(String content) {
        toast = Toast.makeText(LModelManager
                .getInstance().getContext(), content, Toast.LENGTH_LONG);
        LayoutInflater inflater = LayoutInflater.from(LModelManager.getInstance().getContext());
        TextView view = (TextView) inflater.inflate(R.layout.toast_layout, null);
        toast.setView(view);
        view.setText(content);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    public static void showToastShort(String content) {
        showToastShort(content, LModelManager.getInstance().getContext());
    }

    public static void showToastShort(String content, Context context) {
        // An empty string shows nothing; a null content throws NullPointerException at equals.
        if (content.equals("")) return;
        toast = Toast.makeText(context, content,
                Toast.LENGTH_SHORT);
        LayoutInflater inflater = LayoutInflater.from(context);
        TextView view = (TextView) inflater.inflate(R.layout.toast_layout, null);
        toast.setView(view);
        view.setText(content);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void Cancle() {
        if (toast != null) toast.cancel();
    }

    /**
     * Uses the default toast look, not toast_layout, with the text taken from string resource id.
     */
    public static void showToast(int id) {
        String content = LModelManager.getInstance().getContext()
                .getString(id);
        Toast toast = Toast.makeText(
                LModelManager.getInstance().getContext(), content,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * 显示一个通知
     */
    @SuppressWarnings("deprecation")
    public static void showNotification(Context mContext, Class classz, String tittle,
                                        String message) {
        NotificationManager mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);


        Notification notification = new Notification(R.drawable.appicons,
                tittle, System.currentTimeMillis());

        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        Intent notificationIntent = new Intent(mContext, classz);
        Bundle bundle = new Bundle();
        notificationIntent.putExtras(bundle);
        // Tapping starts classz in a new task, or brings it forward and clears the activities
        // above it.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK

                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,

                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(mContext, tittle, message,
                contentIntent);

        // The id is always 1, so each call replaces the notification posted before it.
        mNotificationManager.notify(1, notification); // 这是通知的ID,可以用来更新通知,和取消通知
    }

    /**
     * The dialog is returned unshown with the fixed text "Loading...".
     */
    public static Dialog getWaitingDialog(Context context) {
        return ProgressDialogView.create(context, "Loading...");
    }

    public static Dialog getWaitingDialog(Context context, String message) {
        return ProgressDialogView.create(context, message);
    }

}

/*
 * Builds a centered 120dp loading dialog from progressdialog_layout, showing a message, and hands
 * it back to the caller without showing it. The last inflated view and dialog are kept in static
 * fields so that sendSucceed can later switch that dialog to a sent state. create must run before
 * sendSucceed, and each create replaces the fields, so sendSucceed always acts on the most
 * recently created dialog.
 */
package com.dream.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.My.Dream.R;

public class ProgressDialogView {

    /**
     * Shared by the create overloads and sendSucceed; they hold only the latest dialog and its
     * view.
     */
    private static View view = null;
    private static Dialog dialog = null;

    public static Dialog create(Context context, String message) {
        view = LayoutInflater.from(context).inflate(
                R.layout.progressdialog_layout, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.progressdialog_msg);
        tv_msg.setText(message);

        dialog = new Dialog(context, R.style.loading_dialog);
        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The size asked is 120dp, the same for width and height; alpha 0.6 makes the whole
        // window partly transparent.
        lp.width = LviewUtil.dip2px(120); // 宽度
        lp.height = LviewUtil.dip2px(120); // 高度
        lp.alpha = 0.6f; // 透明度
        dialogWindow.setAttributes(lp);

        // The content fills the 120dp window set just above.
        dialogWindow.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        return dialog;
    }
    /**
     * Same as the String overload, except that the message is a string resource id resolved
     * through the context.
     */
    public static Dialog create(Context context, int message) {
        view = LayoutInflater.from(context).inflate(
                R.layout.progressdialog_layout, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.progressdialog_msg);
        tv_msg.setText(context.getResources().getString(message));
        dialog = new Dialog(context, R.style.loading_dialog);
        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = LviewUtil.dip2px(120); // 宽度
        lp.height = LviewUtil.dip2px(120); // 高度
        lp.alpha = 0.6f; // 透明度
        dialogWindow.setAttributes(lp);

        dialogWindow.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        return dialog;
    }
    /**
     * Does nothing if create was never called; otherwise it shows R.id.send, hides the progress
     * bar and sets the sent text, without showing or dismissing the dialog.
     */
    public static void sendSucceed(){
        if (dialog!=null&&view!=null){
            TextView tv = (TextView) view.findViewById(R.id.send);
            ProgressBar pb= (ProgressBar) view.findViewById(R.id.pb);
            TextView content= (TextView) view.findViewById(R.id.progressdialog_msg);
            tv.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);
            content.setText("已发送");
        }
    }
}

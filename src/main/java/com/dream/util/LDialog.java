/*
 * Builds and shows the app's styled dialogs: a loading indicator, alert boxes with one or more
 * buttons, a countdown alert that closes itself, a multi-select checkbox list, a bottom-anchored
 * scroll picker and a bottom item menu. Most builders inflate the shared alertview layout, fill or
 * hide its icon, title and message, add buttons to its button row, then show the dialog and return
 * it. Results reach callers through the nested listener interfaces. The countdown alert, the
 * checkbox list and the picker keep their state in static fields, so that state is shared by every
 * dialog those methods create.
 */
package com.dream.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.My.Dream.R;
import com.dream.view.citypicker.ScrollerNumberPicker;

import java.util.ArrayList;

public class LDialog {
	/**
	 * 显示等待对话框
	 * @param context
	 * @return
	 */
	public static Dialog getWaitingDialog(Context context) {
		// Delegates to ProgressDialogView with a fixed "Loading..." text; the overload below lets
		// the caller pass the text instead.
		return ProgressDialogView.create(context, "Loading...");
	}
	public static Dialog getWaitingDialog(Context context, String message) {
		return ProgressDialogView.create(context, message);
	}
	
	/**
	 * Countdown state for the timed alert. showTimeAlertDialog writes these four fields and the
	 * static handler reads them, so only the most recently opened timed dialog is tracked. A
	 * second call overwrites the counter, the text suffix and the view references.
	 */
	private static int timeCount = 0;
	private static String timemessage;
	private static Dialog dialog;
	private static TextView messageTextView ;
	/**
	 * 带倒计时的对话框，倒计时结束后自动关闭
	 * @param mactivity
	 * @param titleicon
	 * @param title
	 * @param message
	 * @param positiveButton
	 * @param time
	 * @param positiveListener
	 * @return
	 */
	public static Dialog showTimeAlertDialog(Context mactivity, int titleicon ,String title, String message,String positiveButton,int time,final OnTimeAlertViewClickListener positiveListener) {
		
		
		// The dialog goes into the static field, not a local, because the shared handler must
		// reach it to dismiss it when the count reaches zero.
		dialog = new Dialog(mactivity, R.style.alertView);
		timeCount = time;
		timemessage = message;
		// 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
		LayoutInflater inflater = LayoutInflater.from(mactivity);
		View view = inflater.inflate(R.layout.alertview, null);
		// 设置自定义的提示对话框样式
		TextView titleTextView = (TextView) view
				.findViewById(R.id.titleTextView);
		messageTextView = (TextView) view.findViewById(R.id.messageTextView);
		
		ImageView iconImageView  = (ImageView) view.findViewById(R.id.titileicon);
		if (titleicon != 0) {
			iconImageView.setBackgroundResource(titleicon);
		}else{
			iconImageView.setVisibility(View.GONE);
		}
		if (title != null && !title.equalsIgnoreCase("")) {
			titleTextView.setText(title);
		} else {
			titleTextView.setVisibility(View.GONE);
		}

		if (message != null && !message.equalsIgnoreCase("")) {
			// The int is concatenated in front of the text. With time 3 and message "s" the view
			// first reads "3s", and the handler rewrites it in the same form on every tick.
			messageTextView.setText(time + message);
		} else {
			messageTextView.setVisibility(View.GONE);
		}

		Button pButton = new Button(mactivity);

		pButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LviewUtil.dip2px(44), 1.0f));
		pButton.setTextColor(mactivity.getResources().getColor(
				R.color.title_text));
		pButton.setText(positiveButton);
		pButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dismiss listener below calls confirm.
				dialog.dismiss();
			}
		});
		
		// All ways of closing the dialog end here: the button, the countdown reaching zero, or any
		// other dismiss. Removing queued ticks stops the countdown from touching a closed dialog,
		// and confirm runs exactly once per dismissal.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				handler.removeMessages(0);
				if (positiveListener != null) {
					positiveListener.confirm();
				}
			}
		});
		LinearLayout buttonLayout = (LinearLayout) view.findViewById(R.id.buttonLayout);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		pButton.setBackgroundResource(R.drawable.alert_time_bottom_button);
		buttonLayout.addView(pButton);
		
		int viewWidth = LviewUtil.dip2px(250);
		
		view.setMinimumWidth(viewWidth);
		// An outside tap cannot close the dialog, so it closes only through the button or the
		// countdown.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
		
		// Any what other than 0 just schedules the first tick a second later. With time 3 the text
		// steps 3, 2, 1, 0 at one-second intervals, and the dialog dismisses on the tick after 0,
		// about four seconds after it is shown.
		handler.sendEmptyMessage(-1);
		
		return dialog;
		
	}
	
	
	/**
	 * Drives the countdown. Each what==0 message decrements timeCount, redraws the text and queues
	 * the next tick. When the count is already 0 it dismisses the dialog instead, and the dismiss
	 * listener then calls confirm.
	 */
	static Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == 0) {
				if (timeCount>0) {
					timeCount--;
					messageTextView.setText(timeCount+timemessage);
					handler.sendEmptyMessageDelayed(0, 1000);
				}else {
					dialog.dismiss();
					handler.removeMessages(0);
				}
			}else{
				// Entry point used by showTimeAlertDialog, which sends what -1 so the first
				// visible change happens one second after showing.
				handler.sendEmptyMessageDelayed(0, 1000);
			}
			
			
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 封装的对话框
	 */
	public static Dialog showAlertView(Context mactivity, int titleicon ,String title, String message,String positiveButton,String[] otherButtons,OnAlertViewClickListener positiveListener) {
		// This local dialog shadows the static timed-dialog field, so this alert never touches the
		// countdown state.
		final Dialog dialog = new Dialog(mactivity, R.style.alertView);

		// 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
		LayoutInflater inflater = LayoutInflater.from(mactivity);
		View view = inflater.inflate(R.layout.alertview, null);
		// 设置自定义的提示对话框样式
		TextView titleTextView = (TextView) view
				.findViewById(R.id.titleTextView);
		TextView messageTextView = (TextView) view.findViewById(R.id.messageTextView);
		ImageView iconImageView  = (ImageView) view.findViewById(R.id.titileicon);
		if (titleicon != 0) {
			iconImageView.setBackgroundResource(titleicon);
		}else{
			iconImageView.setVisibility(View.GONE);
		}
		titleTextView.setTextColor(mactivity.getResources().getColor(
				R.color.title_text));
		messageTextView.setTextColor(mactivity.getResources().getColor(
				R.color.title_text));
		if (title != null && !title.equalsIgnoreCase("")) {
			titleTextView.setText(title);
		} else {
			titleTextView.setVisibility(View.GONE);
		}

		if (message != null && !message.equalsIgnoreCase("")) {
			messageTextView.setText(message);
		} else {
			messageTextView.setVisibility(View.GONE);
		}

		Button pButton = new Button(mactivity);

		pButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LviewUtil.dip2px(44), 1.0f));
		pButton.setTextColor(mactivity.getResources().getColor(
				R.color.dialogTxtColor));
		LinearLayout buttonLayout = (LinearLayout) view.findViewById(R.id.buttonLayout);
		
		// Button styling depends on the number of extra buttons. With none, the single positive
		// button uses the bottom shape. With one, the two sit side by side, using left and right
		// shapes. With more, everything stacks vertically and the last extra button takes the
		// bottom shape.
		if (otherButtons == null || otherButtons.length == 0) {
			buttonLayout.setOrientation(LinearLayout.VERTICAL);
			pButton.setTextColor(mactivity.getResources().getColor(
					R.color.title_text));
			pButton.setBackgroundResource(R.drawable.alert_bottom_button);
			
		} else{
			if(otherButtons != null && otherButtons.length == 1){
				buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
				pButton.setBackgroundResource(R.drawable.alert_left_button);
				pButton.setTextColor(mactivity.getResources().getColor(
						R.color.grey2));
			}
			else{
				buttonLayout.setOrientation(LinearLayout.VERTICAL);
				pButton.setBackgroundResource(R.drawable.alert_middle_button);
				pButton.setTextColor(mactivity.getResources().getColor(
						R.color.title_text));
			}
		} 
		
		pButton.setText(positiveButton);
		// The button labelled positiveButton reports through cancel, not confirm, and always
		// closes the dialog after the callback.
		pButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (positiveListener != null) {
					positiveListener.cancel();
				}
				dialog.dismiss();
			}
		});
		// An empty positiveButton leaves this button out of the layout. ShowChooseDiaglog relies
		// on this to show only its choice buttons.
		if(!LstrUtil.isEmpty(positiveButton))
			buttonLayout.addView(pButton);
		
		if (otherButtons != null && otherButtons.length > 0) {
			for (int i = 0; i < otherButtons.length; i++) {
				final int index = i;
				Button otherButton = new Button(mactivity);
				otherButton.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LviewUtil.dip2px(44), 1.0f));
				otherButton.setText(otherButtons[i]);
				otherButton.setTextColor(mactivity.getResources().getColor(
						R.color.dialogTxtColor));
				// With exactly one extra button, its shape pairs with the left-hand positive
				// button when that is present, or becomes a full bottom button when it is absent.
				if(1 == otherButtons.length){
					if(!LstrUtil.isEmpty(positiveButton))
						otherButton.setBackgroundResource(R.drawable.alert_right_button);
					else
						otherButton.setBackgroundResource(R.drawable.alert_bottom_button);	
				}else{
					if(i < otherButtons.length-1)
						otherButton.setBackgroundResource(R.drawable.alert_middle_button);
					else
						otherButton.setBackgroundResource(R.drawable.alert_bottom_button);
				}
				otherButton.setTextColor(mactivity.getResources().getColor(
						R.color.title_text));
				// Extra buttons pass their own label and the dialog to confirm but do not dismiss.
				// The listener decides whether to close it through the dialog argument.
				otherButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (positiveListener != null) {
							positiveListener.confirm(otherButtons[index],dialog);
						}
					}
				});
				
				
				buttonLayout.addView(otherButton);
			}
		}

		int viewWidth = LviewUtil.dip2px(300);
		
		view.setMinimumWidth(viewWidth);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}
	
	/**
	 * Callbacks for showAlertView: confirm receives the label of the extra button pressed plus the
	 * dialog to close, and cancel is fired by the positive button.
	 */
	public static interface OnAlertViewClickListener {
		public void confirm(String result,Dialog dialog);

		public void cancel();
	}
	
	public static interface OnTimeAlertViewClickListener {
	   public void confirm();
	}
	
	/**
	 * Inflates any layout into the alert style with a 300dp minimum width; unlike the alert
	 * builders, an outside tap closes it.
	 */
	public static Dialog showCustomDialog(Context mactivity, int layoutId){
		final Dialog dialog = new Dialog(mactivity, R.style.alertView);

		// 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
		LayoutInflater inflater = LayoutInflater.from(mactivity);
		View view = inflater.inflate(layoutId, null);
		
		int viewWidth = LviewUtil.dip2px(300);
		
		view.setMinimumWidth(viewWidth);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}
	
	/**
	 * The view is used as given, with no minimum width.
	 */
	public static Dialog showCustomDialog(Context mactivity, View view){
		final Dialog dialog = new Dialog(mactivity, R.style.alertView);

		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}
	
	/**
	 * Receives the current selection of the multi-select list when its positive button is pressed.
	 */
	public interface ChooseCallBack{
		public  void ChooList(ArrayList<String> result);
	}
	/**
	 * Checked labels for showChooList. Because the list is static and nothing here clears it,
	 * earlier choices come back checked the next time the same labels are shown. The callback is
	 * handed this list object itself.
	 */
	static ArrayList<String> chooseList = new ArrayList<String>();
	
	public static Dialog showChooList(Context mactivity ,String title,String[] otherButtons,final ChooseCallBack callback){
		// Short form with the standard icon and the "确定" label for the confirm button.
		return showChooList(mactivity, R.drawable.dialog_icon, title, "确定", otherButtons,callback);
	}
	
	public static Dialog showChooList(Context mactivity, int titleicon ,String title,String positiveButton,String[] otherButtons,final ChooseCallBack callback) {
		final Dialog dialog = new Dialog(mactivity, R.style.alertView);

		// 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
		LayoutInflater inflater = LayoutInflater.from(mactivity);
		View view = inflater.inflate(R.layout.alertview, null);
		// 设置自定义的提示对话框样式
		TextView titleTextView = (TextView) view
				.findViewById(R.id.titleTextView);
		TextView messageTextView = (TextView) view.findViewById(R.id.messageTextView);
		ImageView iconImageView  = (ImageView) view.findViewById(R.id.titileicon);
		if (titleicon != 0) {
			iconImageView.setBackgroundResource(titleicon);
		}else{
			iconImageView.setVisibility(View.GONE);
		}
		titleTextView.setTextColor(mactivity.getResources().getColor(
				R.color.title_text));
		messageTextView.setTextColor(mactivity.getResources().getColor(
				R.color.title_text));
		// The message view is always hidden here; the rows of checkboxes take its place under the
		// title.
		messageTextView.setVisibility(View.GONE);
		if (title != null && !title.equalsIgnoreCase("")) {
			titleTextView.setText(title);
		} else {
			titleTextView.setVisibility(View.GONE);
		}

		Button pButton = new Button(mactivity);

		pButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LviewUtil.dip2px(44), 1.0f));
		pButton.setTextColor(mactivity.getResources().getColor(
				R.color.dialogTxtColor));
		LinearLayout buttonLayout = (LinearLayout) view.findViewById(R.id.buttonLayout);
		
		if (otherButtons == null || otherButtons.length == 0) {
			buttonLayout.setOrientation(LinearLayout.VERTICAL);
			pButton.setBackgroundResource(R.drawable.alert_bottom_button);
			
		} else{
			if(otherButtons != null && otherButtons.length == 1){
				buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
				pButton.setBackgroundResource(R.drawable.alert_left_button);
			}
			else{
				buttonLayout.setOrientation(LinearLayout.VERTICAL);
				pButton.setBackgroundResource(R.drawable.alert_middle_button);
			}
		} 
		
		pButton.setText(positiveButton);
		// Pressing the confirm button passes the shared selection list to the callback, then
		// closes the dialog.
		pButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.ChooList(chooseList);
				}
				dialog.dismiss();
			}
		});
		
		
		if (otherButtons != null && otherButtons.length > 0) {
			for (int i = 0; i < otherButtons.length; i++) {
				final int index = i;
				Button otherButton = new Button(mactivity);
				// Each option is a row holding a label button and a checkbox. Only the checkbox
				// changes the selection, and its initial state comes from whether the label is
				// already in chooseList.
				CheckBox checkBox = new CheckBox(mactivity);
				checkBox.setButtonDrawable(R.drawable.check_selector);
				LinearLayout layout1 = new LinearLayout(mactivity);
				layout1.setOrientation(LinearLayout.HORIZONTAL);
				
				otherButton.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LviewUtil.dip2px(44), 1.0f));
				
				checkBox.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LviewUtil.dip2px(44), 1.0f));
				layout1.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LviewUtil.dip2px(44), 1.0f));
				otherButton.setText(otherButtons[i]);
				otherButton.setTextColor(mactivity.getResources().getColor(
						R.color.dialogTxtColor));
				if(chooseList.contains(otherButtons[i])){
					checkBox.setChecked(true);
				}else{
					checkBox.setChecked(false);
				}
				otherButton.setBackgroundColor(mactivity.getResources().getColor(R.color.transparent));
				if(1 == otherButtons.length){
					if(!LstrUtil.isEmpty(positiveButton))
						layout1.setBackgroundResource(R.drawable.alert_right_button);
					else
						layout1.setBackgroundResource(R.drawable.alert_bottom_button);	
				}else{
					if(i < otherButtons.length-1)
						layout1.setBackgroundResource(R.drawable.alert_middle_button);
					else
						layout1.setBackgroundResource(R.drawable.alert_bottom_button);
				}
				// Toggling adds or removes the label, with contains checks so that the list never
				// holds the same label twice.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(isChecked == false){
							if(chooseList.contains(otherButtons[index])){
								chooseList.remove(otherButtons[index]);
							}
						}else{
							if(!chooseList.contains(otherButtons[index])){
								chooseList.add(otherButtons[index]);
							}
						}
					}
				});
				
				layout1.addView(otherButton);
				layout1.addView(checkBox);
				buttonLayout.addView(layout1);
				
			}
		}
		// Added after the option rows so the confirm button sits at the bottom, unlike
		// showAlertView where it comes first.
		if(!LstrUtil.isEmpty(positiveButton))
			buttonLayout.addView(pButton);

		int viewWidth = LviewUtil.dip2px(300);
		
		view.setMinimumWidth(viewWidth);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}
	/**
	 * 确认对话框
	 * 
	 * @param mactivity
	 * @param message
	 * @return
	 */
	public static Dialog showOkAlertView(Context mactivity, String message) {
		// The listener does nothing, so the "确定" button just closes the dialog.
		return showAlertView(mactivity, R.drawable.dialog_icon, "提示", message,
				"确定", null, new OnAlertViewClickListener() {

					@Override
					public void confirm(String result,Dialog dialog) {

					}

					@Override
					public void cancel() {
					}
				});

	}

	/**
	 * 确认对话框 带回调
	 * 
	 * @param mactivity
	 * @param message
	 * @param positiveListener
	 * @return
	 */
	public static Dialog ShowOkDialogClick(Context mactivity, String message,
			OnAlertViewClickListener positiveListener) {
		// No positive button and a single "确定" extra button: the press arrives at confirm, and the
		// listener must close the dialog itself.
		return showAlertView(mactivity, R.drawable.dialog_icon, "提示", message,
				null, new String[] { "确定" }, positiveListener);
	}
	
	/**
	 * 取消和 确定 对话框 带回调
	 * 
	 * @param mactivity
	 * @param message
	 * @param positiveListener
	 * @return
	 */
	public static Dialog ShowOkCancel(Context mactivity, String message,
			OnAlertViewClickListener positiveListener) {
		return ShowOkCancel(mactivity, "提示", message, positiveListener);
	}
	/**
	 * 取消和 确定 对话框 带回调
	 * 
	 * @param mactivity
	 * @param message
	 * @param positiveListener
	 * @return
	 */
	public static Dialog ShowOkCancel(Context mactivity, String tittle,String message,
			OnAlertViewClickListener positiveListener) {
		// "取消" reaches the listener's cancel and closes the dialog. "确定" reaches confirm with the
		// dialog, which stays open until the listener dismisses it.
		return showAlertView(mactivity, R.drawable.dialog_icon, tittle, message,
				"取消", new String[] { "确定" }, positiveListener);
	}
	
	/**
	 * 选择对话框 带回调
	 * 
	 * @param mactivity
	 * @param message
	 * @param positiveListener
	 * @return
	 */
	public static Dialog ShowChooseDiaglog(Context mactivity,String tittle, String[] message,
			OnAlertViewClickListener positiveListener) {
		// Empty message and positive label hide the message and drop the positive button, so each
		// string in the array becomes one stacked choice delivered to confirm.
		return showAlertView(mactivity, R.drawable.dialog_icon, tittle, "",
				"", message, positiveListener);
	}

	
	
	
	/**
	 * 创建封装框架的实例
	 * 
	 * @param mactivity
	 * @param title
	 * @param strings
	 * @param selecttvt
	 * @param dialogClickListener
	 * @return
	 */
	public static Dialog ShowDialogPicker(Context mactivity,String title,ArrayList<String> strings ,String selecttvt,final DialogItemClickListener dialogClickListener) {
		// Bottom-sheet picker. The wheel shows strings, and its initial position is set from
		// selecttvt when that is non-empty.
		final Dialog dialog = new Dialog(mactivity, R.style.DialogStyle);
		View view = LayoutInflater.from(mactivity).inflate(R.layout.dialog_picker, null);
		final ScrollerNumberPicker datapicker = (ScrollerNumberPicker) view
				.findViewById(R.id.datapicker);
		datapicker.setData( strings );
		dialog.setCancelable(true);
		try {
			if (!LstrUtil.isEmpty(selecttvt)) {
				for (int i = 0; i < strings.size(); i++) {
					// indexOf returns the first match, so with duplicate labels the first
					// occurrence becomes the default.
					int indexOf = strings.indexOf(selecttvt);
					datapicker.setDefault(indexOf);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		dialog.setContentView(view);
	
		TextView tittle = (TextView) view.findViewById(R.id.tittle);
		TextView btnsure = (TextView) view.findViewById(R.id.btnsure);
		if (!LstrUtil.isEmpty(title)) {
			tittle.setText(title);
		}
		// Seeds the shared selection with the wheel's current text, so pressing the button without
		// scrolling still returns the default entry.
		selecttext = datapicker.getSelectedText();
		datapicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
			
				
			}
			
			// Only a non-empty text ends up in selecttext; an empty one keeps the previous value.
			@Override
			public void endSelect(int id, String text) {
				if (text != null && !text.equals("")) {
					selecttext= text;
				}
				
			}
		});
		
		btnsure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog closes first, and the callback runs only when a selection exists. A
				// null dialogClickListener would fail at this point.
				dialog.dismiss();
				if (!LstrUtil.isEmpty(selecttext)) {					
					dialogClickListener.confirm(selecttext);
				}			
				
			}
		});
		

		// Width comes from LviewUtil.getwidth, and bottom gravity plus the dialogAnim style make
		// the dialog appear from the bottom edge.
		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.width = LviewUtil.getwidth(); // 设置宽度
		mWindow.setGravity(Gravity.BOTTOM);
		
		mWindow.setWindowAnimations(R.style.dialogAnim);

		mWindow.setAttributes(lp);
		dialog.show();
		return dialog;
	
	}
	
	/**
	 * Latest picker selection. It is static and shared by every picker dialog, and it is reset
	 * only when ShowDialogPicker reads the new wheel's selection.
	 */
	static String selecttext=null;
	/**
	 * 创建封装框架的实例
	 * 
	 * @param mactivity
	 * @param title
	 * @param items
	 * @param dialogClickListener
	 * @return
	 */
	public static Dialog ShowDialog(Context mactivity,String title,String[] items ,final DialogItemClickListener dialogClickListener) {
		
		// Not cancelable, so only choosing an item or pressing the ok view closes it; items must
		// be non-null because its length is read.
		final Dialog dialog = new Dialog(mactivity, R.style.DialogStyle);
		dialog.setCancelable(false);
		
		View view = LayoutInflater.from(mactivity).inflate(R.layout.dialog_radio, null);
		dialog.setContentView(view);
		TextView tittle = (TextView) view.findViewById(R.id.title);
		// Without a title, the title and its divider are hidden, and the first item takes the
		// top-rounded shape instead.
		if (title != null && !title.equals("")) {
			tittle.setText(title);
			tittle.setTextColor(mactivity.getResources().getColor(R.color.black));
		} else {
			tittle.setVisibility(View.GONE);
			view.findViewById(R.id.title_divider).setVisibility(View.GONE);
		}	
		
		LinearLayout parent = (LinearLayout) view.findViewById(R.id.dialogLayout);
		parent.removeAllViews();
		final int length = items.length;
		for (int i = 0; i < items.length; i++) {
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params1.rightMargin = 1;
			final TextView tv = new TextView(mactivity);
			tv.setLayoutParams(params1);
			tv.setTextSize(18f);
			tv.setText(items[i]);
			tv.setTextColor(mactivity.getResources().getColor(R.color.title_text));
			int pad = mactivity.getResources().getDimensionPixelSize(R.dimen.padding10);
			tv.setPadding(pad, pad, pad, pad);
			tv.setSingleLine(true);
			tv.setGravity(Gravity.CENTER);
			// Shapes by position. For three items with no title the backgrounds are top2, center
			// and bottom2. A single item gets the plain bottom shape. A titled list starts with
			// center because the title sits above it.
			if (i != length - 1) {
				if ((title != null && !title.equals("")) || i != 0) {
					tv.setBackgroundResource(R.drawable.menudialog_center_selector);
				}
				else{
					tv.setBackgroundResource(R.drawable.menudialog_top2_selector);
				}
				
			} else {
				if (length == 1) {
					tv.setBackgroundResource(R.drawable.menudialog_bottom_selector);
				} else {
					tv.setBackgroundResource(R.drawable.menudialog_bottom2_selector);
				}
			}
			tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Dismisses, then reports the tapped item's displayed text.
					dialog.dismiss();
					dialogClickListener.confirm(tv.getText().toString());
				}
			});
			parent.addView(tv);
			// create and add item delimiter
			if (i != length - 1) {
				TextView divider = new TextView(mactivity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1);
				divider.setLayoutParams(params);
				divider.setBackgroundResource(android.R.color.darker_gray);
				parent.addView(divider);
			}
		}
		
		// 确定按钮
		view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			// The ok view only closes the menu and fires no callback.
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.width = LviewUtil.getwidth(); // 设置宽度
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.dialogAnim);
		mWindow.setAttributes(lp);
		dialog.show();
		return dialog;
	}

	/**
	 * Receives the chosen text from ShowDialogPicker and ShowDialog.
	 */
	public static interface DialogItemClickListener {
		public void confirm(String item);

	}
}

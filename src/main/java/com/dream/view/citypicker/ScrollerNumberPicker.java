package com.dream.view.citypicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A wheel of text rows. The row in the middle, between the two lines, is the chosen one: a drag
 * moves the rows, and on release the wheel settles on the row nearest the middle.
 */
public class ScrollerNumberPicker extends View {
	/**
	 * Rows shown at once.
	 */
	private static final int ITEM_NUMBER = 5;
	/**
	 * setData replaces this list rather than copying it, so the caller's list is the one shown.
	 */
	private ArrayList<String> dataList = new ArrayList<String>();
	/**
	 * How far the rows are moved up, in px; the chosen row is offset / unitHeight, rounded.
	 */
	private float offset;
	private float lastY;
	/**
	 * The height of one row, in px.
	 */
	private float unitHeight;
	private float normalTextSize, selectedTextSize;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ValueAnimator settleAnimator;
	private OnSelectListener onSelectListener;

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// 40 dp per row: at density 2 that is 80 px, so five rows ask for a height of 400 px.
		unitHeight = 40 * density;
		normalTextSize = 14 * density;
		selectedTextSize = 18 * density;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(ArrayList<String> data) {
		dataList = data;
		// A new list starts at its first row.
		offset = 0;
		invalidate();
	}

	/**
	 * Puts the row at index in the middle; an index outside the data leaves the wheel as it is.
	 */
	public void setDefault(int index) {
		if (index >= 0 && index < dataList.size()) {
			offset = index * unitHeight;
			invalidate();
		}
	}

	/**
	 * The text of the middle row, "" when there is no data.
	 */
	public String getSelectedText() {
		return dataList.isEmpty() ? "" : dataList.get(selectedIndex());
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	private int selectedIndex() {
		// Offset 130 with 80 px rows gives 1.625, which rounds to row 2.
		return Math.round(offset / unitHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five rows' height; resolveSize gives less when the parent sets an exact size or
		// a smaller limit.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (ITEM_NUMBER * unitHeight), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		int selected = selectedIndex();
		for (int i = 0; i < dataList.size(); i++) {
			// Row i sits i rows below the centre, shifted up by offset, so the row at offset /
			// unitHeight is centred.
			float y = centerY + i * unitHeight - offset;
			// Rows lying more than one row outside the view are skipped. The one-row margin keeps
			// partly visible rows drawn.
			if (y < -unitHeight || y > getHeight() + unitHeight) {
				continue;
			}
			paint.setTextSize(i == selected ? selectedTextSize : normalTextSize);
			paint.setColor(i == selected ? Color.BLACK : Color.GRAY);
			Paint.FontMetrics metrics = paint.getFontMetrics();
			// The baseline that centres the text on y.
			canvas.drawText(dataList.get(i), centerX, y - (metrics.ascent + metrics.descent) / 2, paint);
		}
		// The two lines bound the middle row's band, half a row above and half a row below the
		// centre.
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - unitHeight / 2, getWidth(), centerY - unitHeight / 2, paint);
		canvas.drawLine(0, centerY + unitHeight / 2, getWidth(), centerY + unitHeight / 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch takes the wheel from wherever a running settle has brought it.
			if (settleAnimator != null) {
				// Cancelling also stops that settle's endSelect, through the cancelled flag in
				// settle.
				settleAnimator.cancel();
			}
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger up brings the later rows to the middle; the first and the last row
			// are as far as the wheel goes.
			float maxOffset = Math.max(0, dataList.size() - 1) * unitHeight;
			// Moving the finger 30 px up adds 30 to offset. The clamp keeps offset between 0 and
			// maxOffset, and maxOffset is 0 for one row or none.
			offset = Math.max(0, Math.min(maxOffset, offset + lastY - y));
			lastY = y;
			invalidate();
			// Runs on every move event, so the same row may be reported many times over.
			if (onSelectListener != null && !dataList.isEmpty()) {
				onSelectListener.selecting(selectedIndex(), getSelectedText());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			settle();
			break;
		}
		// Claiming every event, from ACTION_DOWN on, is what makes the later MOVE and UP events
		// arrive here.
		return true;
	}

	/**
	 * Slides the nearest row into the middle, then reports it with endSelect.
	 */
	private void settle() {
		// The index is fixed here, so endSelect reports the row the animation was aimed at.
		final int index = selectedIndex();
		settleAnimator = ValueAnimator.ofFloat(offset, index * unitHeight);
		settleAnimator.setDuration(200);
		settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				offset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		settleAnimator.addListener(new AnimatorListenerAdapter() {
			// onAnimationEnd also runs after a cancel, so this flag stops a cancelled settle from
			// reporting.
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled && onSelectListener != null && !dataList.isEmpty()) {
					onSelectListener.endSelect(index, getSelectedText());
				}
			}
		});
		settleAnimator.start();
	}

	public interface OnSelectListener {
		/**
		 * Called while the wheel moves, with the row now nearest the middle.
		 */
		void selecting(int id, String text);

		/**
		 * Called once the wheel has settled, with the chosen row.
		 */
		void endSelect(int id, String text);
	}
}

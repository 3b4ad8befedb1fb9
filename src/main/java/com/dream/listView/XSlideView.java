package com.dream.listView;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.My.Dream.R;

/**
 * A list row that slides left to show its delete area. slide_view_merge puts the row's content
 * (view_content, as wide as the row) beside the delete area (deleteholder), which sits past the
 * right edge until the row is scrolled by its width.
 */
public class XSlideView extends LinearLayout {
    private static final int SLIDE_STATUS_OFF = 0;
    private static final int SLIDE_STATUS_START_SCROLL = 1;
    static final int SLIDE_STATUS_ON = 2;

    private ViewGroup mViewContent;
    private View mHolder;
    private OnSlideListener mOnSlideListener;
    private ObjectAnimator mAnimator;
    private int mTouchSlop;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;

    public XSlideView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // The touch slop is in pixels for this display.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        View.inflate(context, R.layout.slide_view_merge, this);
        mViewContent = (ViewGroup) findViewById(R.id.view_content);
        mHolder = findViewById(R.id.deleteholder);
    }

    public void setContentView(View view) {
        mViewContent.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    /**
     * Closes the delete area.
     */
    public void shrink() {
        if (getScrollX() != 0) {
            slideTo(0);
        }
    }

    /**
     * A sideways drag is taken from the row's children, so it slides the row even when it starts
     * on a button.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        // Returning true keeps the rest of the gesture on this row even when no child takes it.
        return true;
    }

    private boolean track(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running slide, so the row stays where the finger caught it.
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mDownX = mLastX = x;
                mDownY = y;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mDownX;
                // A drag starts only past the touch slop and only when it is more sideways than
                // vertical; otherwise the list keeps the gesture.
                if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(y - mDownY)) {
                    mDragging = true;
                    // Keeps the list from taking the drag as a scroll.
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    notifySlide(SLIDE_STATUS_START_SCROLL);
                }
                if (mDragging) {
                    // Moving left raises scrollX and pulls the delete area in. With scrollX 40 and
                    // the finger moving from 200 to 180, scrollX becomes 60.
                    int scrollX = (int) (getScrollX() - (x - mLastX));
                    // Clamped to 0 through the delete area's width. With a 120 px area, 150
                    // becomes 120 and -10 becomes 0.
                    scrollTo(Math.max(0, Math.min(mHolder.getWidth(), scrollX)), 0);
                }
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Past half the delete area it opens, else it closes again.
                    slideTo(getScrollX() > mHolder.getWidth() / 2 ? mHolder.getWidth() : 0);
                    mDragging = false;
                }
                break;
        }
        // When this is true, onInterceptTouchEvent takes the rest of the gesture from the
        // children, and they get a cancel.
        return mDragging;
    }

    private void slideTo(int scrollX) {
        // Animates through setScrollX over 200 ms.
        mAnimator = ObjectAnimator.ofInt(this, "scrollX", scrollX);
        mAnimator.setDuration(200);
        mAnimator.start();
        // The listener is told when the slide starts, not when it ends.
        notifySlide(scrollX == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
    }

    private void notifySlide(int status) {
        if (mOnSlideListener != null) {
            mOnSlideListener.onSlide(this, status);
        }
    }

    public interface OnSlideListener {
        /**
         * status: 0 closed, 1 a drag has begun, 2 open.
         */
        void onSlide(View view, int status);
    }
}

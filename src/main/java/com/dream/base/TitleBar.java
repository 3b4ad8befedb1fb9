/*
 * Wraps the header views of an already inflated activity layout so callers can set the title, the
 * left label and the right action. The constructor looks up six views by id, then installs a back
 * handler on the left container, so the activity's content view must be set before construction.
 * Clicking the left container calls onBackPressed and falls back to finish if that throws, until
 * setLeftButtonListener replaces it. The title and left setters return this for chaining, while
 * the right-side setters return nothing.
 */
package com.dream.base;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.My.Dream.R;
import com.dream.application.LModelManager;
import com.dream.util.LstrUtil;

public class TitleBar {

    Activity mAttachedActivity;

    TextView mTvTitle;

    TextView mTvLeft;

    LinearLayout lin_text_right;

    TextView tv_titlebar_right;

    private RelativeLayout tittlelayout;
    private LinearLayout left;

    public TitleBar(Activity activity) {
        mAttachedActivity = activity;
        init();
        enableReturnButton();
    }

    /**
     * findViewById searches the activity's current content view, so any id missing from it leaves
     * its field null; only some right-side setters check for that before use.
     */
    private void init() {
        mTvTitle = (TextView) mAttachedActivity.findViewById(R.id.header_title);
        mTvLeft = (TextView) mAttachedActivity.findViewById(R.id.header_left);
        tv_titlebar_right = (TextView) mAttachedActivity.findViewById(R.id.tv_titlebar_right);
        lin_text_right = (LinearLayout) mAttachedActivity.findViewById(R.id.right);
       left  = (LinearLayout) mAttachedActivity.findViewById(R.id.left);
        tittlelayout = (RelativeLayout) mAttachedActivity.findViewById(R.id.baselayout_vg_actionbar);
    }

    public TitleBar enableReturnButton() {
        // This replaces any listener already on the left container, and a later
        // setLeftButtonListener call replaces this one.
        left.setOnClickListener(new View.OnClickListener() {

             public void onClick(View v) {
                try{
                    // If dispatching back throws, the activity is finished directly instead, and a
                    // failure there is only logged.
                    mAttachedActivity.onBackPressed();
                }catch (Exception ex){
                    ex.printStackTrace();
                    try{
                        mAttachedActivity.finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        return this;
    }

    /**
     * A value of -1 removes the title background instead of loading a resource.
     */
    public TitleBar setTitleBarBackground(int resId) {
        if (resId != -1) {
            mTvTitle.setBackgroundResource(resId);
        } else {
            mTvTitle.setBackgroundDrawable(null);
        }
        return this;
    }

    /**
     * The visibility applies to the whole header container, not only the title.
     */
    public void setVisibility(int visibility) {
        tittlelayout.setVisibility(visibility);
    }

    /**
     * An empty or null text hides the left label but keeps its space (INVISIBLE, not GONE); a
     * later text shows it again.
     */
    public TitleBar setLeftButtonText(String leftText) {
        if (!LstrUtil.isEmpty(leftText)) {
            mTvLeft.setText(leftText);
            mTvLeft.setVisibility(View.VISIBLE);
        } else {
            mTvLeft.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public TitleBar setTitleListener(View.OnClickListener lsnr) {
        mTvTitle.setOnClickListener(lsnr);
        return this;
    }

    public TitleBar setLeftButtonListener(View.OnClickListener lsnr) {
   left.setOnClickListener(lsnr);
        return this;
    }

    /**
     * GONE frees the label's space, unlike the INVISIBLE used by setLeftButtonText, and the left
     * container keeps its click handler.
     */
    public TitleBar hideLeftButton() {
        if (mTvLeft != null) {
            mTvLeft.setVisibility(View.GONE);
        }
        return this;
    }

    public TitleBar setTitle(String sTitle) {
        try {
            mTvTitle.setText(sTitle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }

    public TitleBar setTitleColor(int color) {
        try {
            mTvTitle.setTextColor(color);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }


    /**
     * Setting text also makes both the container and the label visible, which undoes an earlier
     * setRightVisible(false).
     */
    public void setRightText(String strText) {
        if (lin_text_right != null && tv_titlebar_right != null) {
            tv_titlebar_right.setText(strText);
            lin_text_right.setVisibility(View.VISIBLE);
            tv_titlebar_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * colorid is a color resource id resolved through the application context, unlike
     * setTitleColor, which takes an already resolved color value.
     */
    public void setRightTextColor(int colorid) {
        if (lin_text_right != null && tv_titlebar_right != null) {
            tv_titlebar_right.setTextColor(LModelManager.getInstance().getContext().getResources().getColor(colorid));
        }

    }


    public void setRightText(int resText) {
        if (lin_text_right != null && tv_titlebar_right != null) {
            tv_titlebar_right.setText(resText);
            lin_text_right.setVisibility(View.VISIBLE);
            tv_titlebar_right.setVisibility(View.VISIBLE);
        }
    }


    /**
     * This shows the right container but leaves the label's own visibility as it was.
     */
    public void setRightTextBackground(int drawbleId) {
        if (tv_titlebar_right != null) {
            lin_text_right.setVisibility(View.VISIBLE);
            tv_titlebar_right.setBackgroundResource(drawbleId);
        }
    }

    /**
     * The argument is a boxed Boolean, so null throws NullPointerException when unboxed; only the
     * label is toggled, and GONE releases its space.
     */
    public void setRightVisible(Boolean bool) {
        if (bool) {
            tv_titlebar_right.setVisibility(View.VISIBLE);
            tv_titlebar_right.invalidate();
        } else {
            tv_titlebar_right.setVisibility(View.GONE);
        }
    }

    /**
     * The left container is made transparent so that only the label's drawable shows; the guard
     * tests the right label.
     */
    public void setLeftTextBackground(int drawbleId) {
        if (tv_titlebar_right != null) {
            left.setBackgroundResource(R.color.transparent);
            mTvLeft.setBackgroundResource(drawbleId);
        }
    }

    /**
     * The listener goes on the right container rather than on the label.
     */
    public void setRightTextClickListener(View.OnClickListener onClickListener) {
        if (lin_text_right != null) {
            lin_text_right.setOnClickListener(onClickListener);
        }
    }


    /**
     * This returns the right label directly, which is null if the layout lacks that id.
     */
    public TextView getRightText() {
        return tv_titlebar_right;
    }


}

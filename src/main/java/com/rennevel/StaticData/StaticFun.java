/*
 * Static helpers that build and show centered modal dialogs: a project picker listing Project
 * names, a one-button dialog and a two-button dialog with optional image, title and message. Each
 * helper inflates its layout with DialogStyle, wires click handlers that dismiss the dialog and
 * then call the caller's listener, sets the content view and window attributes, shows the dialog
 * and returns it so the caller can close it later. The plain one- and two-button variants delegate
 * to the image variants with an image id of 0, which skips the image setup. The callback
 * interfaces the helpers take are nested here.
 */
package com.rennevel.StaticData;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.util.LstrUtil;
import com.dream.util.LviewUtil;
import com.rennevel.Entity.Project;
import com.rennevel.R;

import java.util.ArrayList;

/*********************************************************
 * @FileName    : com.rennevel.StaticData.StaticFun.class
 * @Description : 静态方法
 ********************************************************/
public class StaticFun {
    /**
     * Lists project names in the same order as projects, so a tapped row position indexes straight
     * back into projects; the chosen Project goes to the listener and the dialog closes.
     */
    public static Dialog ShowDialogProject(final Context mactivity, final ArrayList<Project> projects,
                                           final ProjectClicklistener projectClicklistener){
        final Dialog dialog = new Dialog(mactivity, R.style.DialogStyle);
        View view = LayoutInflater.from(mactivity).inflate(R.layout.project_list, null);
        ListView lv_project_list = (ListView)view.findViewById(R.id.lv_project_list);
        // Row i shows projects.get(i).getProjectname(); for example tapping the third row passes
        // projects.get(2) to the listener.
        ArrayList<String> strings = new ArrayList<>();
        for (Project p:projects){
            strings.add(p.getProjectname());
        }
        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(mactivity,
                android.R.layout.simple_expandable_list_item_1,strings);
        lv_project_list.setAdapter(arrayAdapter);
        lv_project_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Called without a null check, so projectClicklistener must be non-null; the
                // dialog is dismissed only after the listener returns.
                projectClicklistener.Click(projects.get(position));
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Only this picker sets an explicit width, taken from LviewUtil.getwidth().
        lp.width = LviewUtil.getwidth();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setWindowAnimations(R.style.dialogAnim);
        // Reapplying the attributes is what makes the changed width take effect on the window;
        // editing lp alone does not update it.
        mWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }
    /**
     * Receives the Project picked in ShowDialogProject.
     */
    public interface ProjectClicklistener {
        void Click(Project project);
    }
    /**
     * Title-only variant: passes img 0 so the image block is skipped, and an empty message.
     */
    public static Dialog ShowOneBtn(final Context mactivity, String title, String btn, Orderclicklistener clicklistener) {
        return ShowOneImageBtn(mactivity, 0, title, "", btn, clicklistener);
    }

    /**
     * img is a drawable resource id, with 0 meaning no image; title and message are set only when
     * LstrUtil.isEmpty reports them non-empty, otherwise the layout's own text stays.
     */
    public static Dialog ShowOneImageBtn(final Context mactivity, int img, String title, String message, String btn, final Orderclicklistener orderclicklistener) {
        final Dialog dialog = new Dialog(mactivity, R.style.DialogStyle);
        View view = LayoutInflater.from(mactivity).inflate(R.layout.ont_btn_dialog, null);
        ImageView free_iv_confirm = (ImageView) view.findViewById(R.id.free_iv_confirm);
        TextView free_title = (TextView) view.findViewById(R.id.free_title);
        TextView free_megssage = (TextView) view.findViewById(R.id.free_megssage);
        TextView left_btn = (TextView) view.findViewById(R.id.btn_know);

        // String concatenation means a null label is shown as the text "null".
        left_btn.setText("" + btn);
        if (img != 0) {
            free_iv_confirm.setVisibility(View.VISIBLE);
            free_iv_confirm.setImageDrawable(mactivity.getResources().getDrawable(img));
        }
        if (!LstrUtil.isEmpty(title))
            free_title.setText(title);
        if (!LstrUtil.isEmpty(message))
            free_megssage.setText(message);

        // Dismissal happens first; a null listener is allowed, and the button then only closes the
        // dialog.
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (orderclicklistener != null)
                    orderclicklistener.Click();
            }
        });

        // Only outside touches are blocked; the back key can still cancel the dialog, and then no
        // listener is called.
        dialog.setCanceledOnTouchOutside(false); // 设置点击窗口外不消失
        dialog.setContentView(view);
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        mWindow.setGravity(Gravity.CENTER);
        // Only gravity changes here, so the width stays as the layout and DialogStyle set it.
        mWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Delegates with img 0 so no image is set.
     */
    public static Dialog ShowTwoBtn(final Context mactivity, String title, String message, String btnOne, String btnTwo, final TwoClicklistener clicklistener) {
        return ShowTwoImageBtn(mactivity, 0, title, message, btnOne, btnTwo, clicklistener);
    }

    /**
     * Same flow as ShowOneImageBtn with two buttons: btnOne labels btn_one, which calls oneClick,
     * and btnTwo labels btn_two, which calls twoClick; both dismiss first and tolerate a null
     * listener.
     */
    public static Dialog ShowTwoImageBtn(final Context mactivity, int img, String title, String message, String btnOne, String btnTwo, final TwoClicklistener clicklistener) {
        final Dialog dialog = new Dialog(mactivity, R.style.DialogStyle);
        View view = LayoutInflater.from(mactivity).inflate(R.layout.two_btn_dialog, null);
        ImageView free_iv_confirm = (ImageView) view.findViewById(R.id.free_iv_confirm);
        TextView free_title = (TextView) view.findViewById(R.id.free_title);
        TextView free_megssage = (TextView) view.findViewById(R.id.free_megssage);
        TextView left_btn = (TextView) view.findViewById(R.id.btn_one);
        TextView right_btn = (TextView) view.findViewById(R.id.btn_two);

        left_btn.setText("" + btnOne);
        right_btn.setText("" + btnTwo);
        if (img != 0) {
            free_iv_confirm.setVisibility(View.VISIBLE);
            free_iv_confirm.setImageDrawable(mactivity.getResources().getDrawable(img));
        }
        if (!LstrUtil.isEmpty(title))
            free_title.setText(title);

        if (!LstrUtil.isEmpty(message))
            free_megssage.setText(message);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (clicklistener != null)
                    clicklistener.oneClick();
            }
        });

        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (clicklistener != null)
                    clicklistener.twoClick();
            }
        });
        dialog.setCanceledOnTouchOutside(false); // 设置点击窗口外不消失
        dialog.setContentView(view);
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Single-button callback, invoked after the dialog has been dismissed.
     */
    public interface Orderclicklistener {
        void Click();
    }

    /**
     * oneClick is bound to the btn_one button and twoClick to btn_two.
     */
    public interface TwoClicklistener {
        void oneClick();

        void twoClick();
    }
}

/*
 * Shows the attendance start screen for a logged-in foreman and keeps a local database in step
 * with the server. inItView binds the views, and inItData then restores the checkbox states saved
 * in ShpfUtil, shows the user and phone details, loads the company logo and refills the eight
 * letter fields from the database. When the network is up, getManageData fetches company data and
 * createDB stores it; when it is down or the request fails, setData shows the content from what is
 * already stored. Pressing the input button saves the checkbox state and the letters, then opens
 * InputNumActivity.
 */
package com.rennevel.Activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dream.application.LModelManager;
import com.dream.base.BaseActivity;
import com.dream.http.KCallBack;
import com.dream.http.KHttp;
import com.dream.http.KParams;
import com.dream.util.LappUtil;
import com.dream.util.ShpfUtil;
import com.dream.util.Use;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennevel.BaseFile.MyApplication;
import com.rennevel.Entity.CompanyInfo;
import com.rennevel.Entity.LetterEntity;
import com.rennevel.Entity.LoginEntity;
import com.rennevel.Entity.Project;
import com.rennevel.Entity.UserInfo;
import com.rennevel.Entity.WorkerInfo;
import com.rennevel.R;
import com.rennevel.Weigt.UrlData;

import java.sql.Array;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectManageActivity extends BaseActivity {


    private TextView tv_input_btn;
    private TextView tv_user_name;
    private TextView tv_equipment;
    private ImageView iv_company_logo;
    private LoginEntity userKey;
    private EditText letter1,letter2,letter3,letter4,letter5,letter6,letter7,letter8;
    private CheckBox cb_image;
    private CheckBox cb_camera;
    private ArrayList<WorkerInfo> workerInfos;
    private ArrayList<UserInfo> userInfos;
    /**
     * Set by the first back press and cleared by a delayed task, so that only a second press while
     * it is still set leaves the screen.
     */
    private boolean clickFirst;
    private TableLayout tl_letters;
    private CheckBox cb_image_letter;
    private Array letterArray;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select;
    }

    @Override
    public void inItView() {
        mTitleBar.setTitle("Attendance");
        tv_input_btn = (TextView) findViewById(R.id.tv_input_btn);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_equipment = (TextView) findViewById(R.id.tv_equipment);
        tl_letters = (TableLayout) findViewById(R.id.tl_letters);
        letter1 = (EditText) findViewById(R.id.et_letter_1);
        letter2 = (EditText) findViewById(R.id.et_letter_2);
        letter3 = (EditText) findViewById(R.id.et_letter_3);
        letter4 = (EditText) findViewById(R.id.et_letter_4);
        letter5 = (EditText) findViewById(R.id.et_letter_5);
        letter6 = (EditText) findViewById(R.id.et_letter_6);
        letter7 = (EditText) findViewById(R.id.et_letter_7);
        letter8 = (EditText) findViewById(R.id.et_letter_8);
        iv_company_logo = (ImageView) findViewById(R.id.iv_company_logo);
        cb_image = (CheckBox) findViewById(R.id.cb_image);
        cb_camera = (CheckBox) findViewById(R.id.cb_camera);
        cb_image_letter = (CheckBox) findViewById(R.id.cb_image_letter);

        tv_input_btn.setOnClickListener(this);
    }

    @Override
    public void inItData() {

        // WelcomeAcitivity opens this screen only when "key" is stored, so userKey is expected to
        // be set for the calls that follow.
        if (ShpfUtil.getObject("key") != null) {
            userKey = (LoginEntity) ShpfUtil.getObject("key");
        }


        cb_image_letter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShpfUtil.setValue("cb_image_letter",isChecked);
                if(isChecked){
                    tl_letters.setVisibility(View.VISIBLE);
                }else{
                    tl_letters.setVisibility(View.GONE);
                }
            }
        });

        Boolean bool = ShpfUtil.getBooleanValue("cbBool");
        Boolean ca_bool = ShpfUtil.getBooleanValue("camera_check");
        Boolean cb_letter_bool = ShpfUtil.getBooleanValue("cb_image_letter");

        cb_image.setChecked(bool);
        cb_camera.setChecked(ca_bool);
        cb_image_letter.setChecked(cb_letter_bool);
        tv_user_name.setText("Welcome " + userKey.getForeman_name());
        String model = Build.MODEL; // 手机型号
        String brand = Build.BRAND; //手机品牌

        tv_equipment.setText("Phone Model" + ":" + model + "  " + "Phone Brand" + ":" + brand);

        // The network branch below enables cb_camera again, so this only lasts while offline.
        if (bool == true) {
            cb_camera.setEnabled(false);
        }


        // Offline, both checkboxes are locked and cb_image is unchecked. That unchecked state is
        // stored only when Click next runs.
        if (LappUtil.isNetworkAvailable()) {
            getManageData();
            cb_image.setEnabled(true);
            cb_camera.setEnabled(true);
        } else {
            setData();
            cb_image.setEnabled(false);
            cb_camera.setEnabled(false);
            cb_image.setChecked(false);
        }


        // Logging out clears the stored login, opens MainActivity and finishes every activity that
        // LModelManager tracks.
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShpfUtil.remove("key");
                startActivity(new Intent(SelectManageActivity.this, MainActivity.class));
                LModelManager.getInstance().finishAll();
            }
        });

        // For example, companyId 12 gives BaseUrl + "logos/logo_12.png".
        String url = UrlData.BaseUrl + "logos" + "/" + "logo_" + userKey.getCompanyId() + ".png";
        ImageLoader.getInstance().displayImage(url, iv_company_logo);


        cb_image.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    cb_camera.setEnabled(true);

                } else {
                    cb_camera.setEnabled(false);
                }
            }
        });

        cb_camera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShpfUtil.setValue("camera_check", isChecked);
            }
        });

        getLetters();



    }

    private void getLetters() {
        // Only the first stored row is used. If none is stored, the fields keep their layout text.
        ArrayList<LetterEntity> letterEntitys = (ArrayList<LetterEntity>) MyApplication.kdb.findAll(LetterEntity.class);

        if(letterEntitys!=null&&letterEntitys.size()>0){
            LetterEntity letterEntity = letterEntitys.get(0);
            letter1.setText(letterEntity.getLetter1());
            letter2.setText(letterEntity.getLetter2());
            letter3.setText(letterEntity.getLetter3());
            letter4.setText(letterEntity.getLetter4());
            letter5.setText(letterEntity.getLetter5());
            letter6.setText(letterEntity.getLetter6());
            letter7.setText(letterEntity.getLetter7());
            letter8.setText(letterEntity.getLetter8());
        }

    }



    private void getManageData() {
        KHttp kHttp = new KHttp(false);
        KParams kParams = new KParams();
        // The server expects one "json" parameter such as
        // {"method":"getCompanyData","companyId":...}. A JSONException is only printed, and the
        // request is still sent.
        JSONObject js = new JSONObject();
        try {
            js.put("method", "getCompanyData");
            js.put("companyId", userKey.getCompanyId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        kParams.put("json", js);
        kHttp.urlPost(UrlData.CompanyUrl, kParams, CompanyInfo.class, new KCallBack<CompanyInfo>() {
            @Override
            public void onFailure(String msg) {
                // When the request fails, the screen still opens with whatever the last sync
                // stored.
                setData();

            }

            @Override
            public void onkCache(CompanyInfo object) {

            }

            @Override
            public void onkSuccess(CompanyInfo object) {
                createDB(object);
            }


        });


    }

    private void setData() {
        ShowContentView();

        userInfos = (ArrayList<UserInfo>) MyApplication.kdb.findAll(UserInfo.class);
    }

    @Override
    public void onBackPressed() {

        // Each press schedules a reset 3000 ms later. A press at 0 s shows the toast and a press
        // at 1 s exits. A second press at 4 s finds the flag already cleared, so it shows the
        // toast again.
        if (clickFirst == false) {
            Use.showToastShort("Once again, exit the app", mactivity);
            clickFirst = true;
        } else {
            super.onBackPressed();
        }

        tv_input_btn.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickFirst = false;
            }
        }, 3000);

    }

    private void createDB(CompanyInfo object) {
        ArrayList<UserInfo> uis = object.getUserList();
        ArrayList<WorkerInfo> wis = object.getWorkerList();
        ArrayList<Project> projects = object.getProjectList();

        // The network is checked again because the response may arrive after the connection drops.
        // In that case nothing is written, but setData still runs.
        if (LappUtil.isNetworkAvailable()) {

            // "first" is false until the first sync finishes. The first sync only adds rows; later
            // syncs empty all three tables first. The >=0 conditions match every row with a
            // non-negative id.
            if (ShpfUtil.getBooleanValue("first")) {
                MyApplication.kdb.deleteByWhere(UserInfo.class, "foreman_id>=0");
                MyApplication.kdb.deleteByWhere(WorkerInfo.class, "employeeId>=0");
                MyApplication.kdb.deleteByWhere(Project.class, "projectid>=0");
            }

            for (UserInfo userInfo : uis) {
                MyApplication.kdb.save(userInfo);
            }

            for (Project project : projects) {
                MyApplication.kdb.save(project);
            }

            for (WorkerInfo workerInfo : wis) {
                MyApplication.kdb.save(workerInfo);
            }
            // This flag also tells gotoInput to replace the stored letters instead of adding to
            // them.
            ShpfUtil.setValue("first", true);
        }


        setData();
    }

    @Override
    public void Click(View v) {
        // This is stored before the switch, so any click records the cb_image state that inItData
        // restores next time.
        ShpfUtil.setValue("cbBool", cb_image.isChecked());
        switch (v.getId()) {
            case R.id.tv_input_btn:
                gotoInput();
                break;

        }
    }

    private void gotoInput() {

        LetterEntity letterEntity = new LetterEntity();
        letterEntity.setLetter1(letter1.getText().toString());
        letterEntity.setLetter2(letter2.getText().toString());
        letterEntity.setLetter3(letter3.getText().toString());
        letterEntity.setLetter4(letter4.getText().toString());
        letterEntity.setLetter5(letter5.getText().toString());
        letterEntity.setLetter6(letter6.getText().toString());
        letterEntity.setLetter7(letter7.getText().toString());
        letterEntity.setLetter8(letter8.getText().toString());

        // Before the first sync, each press adds another LetterEntity row. After it, the table is
        // emptied first so that only the latest letters remain.
        if(ShpfUtil.getBooleanValue("first")){
            MyApplication.kdb.deleteByWhere(LetterEntity.class,"id>=0");
        }

        MyApplication.kdb.save(letterEntity);
        startActivity(new Intent(SelectManageActivity.this, InputNumActivity.class));

    }
}

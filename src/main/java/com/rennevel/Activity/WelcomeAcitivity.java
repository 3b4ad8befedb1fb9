/*
 * Shows a splash screen with the app version, then after 2000 ms goes to SelectManageActivity if a
 * login is stored and to MainActivity if not. The Runnable next is posted on the image view and
 * removed in onDestroy. isUpdata can fetch a version file and compare it with the installed
 * version code. On a newer version, isOrUpdata downloads the APK right away or first asks the
 * user, and in every case it goes on through the same delayed navigation.
 */
package com.rennevel.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.application.AppUpdate;
import com.dream.base.BaseActivity;
import com.dream.http.HttpConfig;
import com.dream.http.KCallBack;
import com.dream.http.KHttp;
import com.dream.util.LappUtil;
import com.dream.util.ShpfUtil;
import com.rennevel.Entity.LoginEntity;
import com.rennevel.Entity.VersionEntity;
import com.rennevel.R;
import com.rennevel.StaticData.StaticFun;
import com.rennevel.Weigt.UrlData;

public class WelcomeAcitivity extends BaseActivity {

    private ImageView iv_welcome;
    private TextView app_version;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void inItView() {
        mTitleBar.setVisibility(View.GONE);
        ShowContentView();
        iv_welcome = (ImageView) findViewById(R.id.iv_welcome);
        app_version = (TextView) findViewById(R.id.app_version);
    }

    @Override
    public void inItData() {
        String appVersion = LappUtil.getAppVersion();
        app_version.setText("V "+appVersion);
        gotoNext();
    }



    /**
     * Kept as one final instance so that onDestroy can remove exactly the callback that gotoNext
     * posted.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            goNextActivity();
        }
    };

    /**
     * The splash delay is fixed at 2000 ms and is posted on the image view; leaving the splash
     * screen cancels it. The try/catch only covers posting, not goNextActivity itself.
     */
    private void gotoNext() {
        try {
            iv_welcome.postDelayed(next, 2000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goNextActivity() {

        // Both branches finish the splash so that Back does not return to it.
        LoginEntity userKey = (LoginEntity) ShpfUtil.getObject("key");
        if (userKey != null) {
            startActivity(new Intent(this, SelectManageActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void isUpdata() {

        HttpConfig config = new HttpConfig();
        // A 3000 ms timeout keeps a slow server from holding the splash. A failure or a cached
        // reply just continues to the next screen.
        config.timeOut = 3000;
        KHttp kHttp = new KHttp(config);
        kHttp.urlGet(UrlData.txtUrl, VersionEntity.class, new KCallBack<VersionEntity>() {
            @Override
            public void onFailure(String msg) {
                goNextActivity();

            }

            @Override
            public void onkCache(VersionEntity object) {
                goNextActivity();

            }

            @Override
            public void onkSuccess(VersionEntity object) {
                int curVersionCode = LappUtil.getAppCode();
                // The server sends versionCode as a string. A value that is not numeric makes
                // parseInt throw NumberFormatException.
                int updataVersionCode = Integer.parseInt(object.getVersionCode());
                if (updataVersionCode > curVersionCode) {
                    isOrUpdata(object.getIsUpdata(), "");
                } else {
                    goNextActivity();
                }
            }
        });

    }

    /**
     * Only "0" forces the download without asking. Any other value shows a yes/no dialog, and both
     * answers still move on after the splash delay. With urlStr set to "", the APK URL is BaseUrl
     * + APPName.
     */
    private void isOrUpdata(String isUpdata, String urlStr) {

        if (isUpdata.equals("0")) {
            new AppUpdate(mactivity).Download(UrlData.BaseUrl + urlStr + UrlData.APPName, "attendanceApp.apk");
            gotoNext();

        } else {
            StaticFun.ShowTwoBtn(mactivity, "update", "If have new version，update now?", "yes", "no", new StaticFun.TwoClicklistener() {
                @Override
                public void oneClick() {
                    new AppUpdate(mactivity).Download(UrlData.BaseUrl + urlStr + UrlData.APPName, "attendanceApp.apk");
                    gotoNext();
                }

                @Override
                public void twoClick() {
                    gotoNext();
                }
            });

        }

    }

    @Override
    protected void onDestroy() {
        iv_welcome.removeCallbacks(next);
        super.onDestroy();
    }

    @Override
    public void Click(View v) {

    }
}

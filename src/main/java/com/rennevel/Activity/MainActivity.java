/*
 * Logs a user in with name, company id and password. With network it posts the name, company id
 * and MD5 of the password to the login URL and, on success, saves the returned LoginEntity under
 * "key" and a CompanyEntity under "company" before opening SelectManageActivity and calling
 * LModelManager's finishAll. Without network it checks stored UserInfo rows and the saved company
 * and builds a LoginEntity locally. Offline login reads the "company" preference that online login
 * writes, so it needs one earlier online login.
 */
package com.rennevel.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dream.application.LModelManager;
import com.dream.base.BaseActivity;
import com.dream.http.KCallBack;
import com.dream.http.KHttp;
import com.dream.http.KParams;
import com.dream.util.LappUtil;
import com.dream.util.ShpfUtil;
import com.dream.util.Use;
import com.rennevel.BaseFile.MyApplication;
import com.rennevel.Entity.CompanyEntity;
import com.rennevel.Entity.LoginEntity;
import com.rennevel.Entity.UserInfo;
import com.rennevel.R;
import com.rennevel.Weigt.UrlData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    private EditText loginName, loginPassword, company_id,et_url;
    private String name, pwd, id;
    private TextView tv_login_btn,tv_pic_btn;
    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void inItView() {
        mTitleBar.setTitle("Welcome");
        ShowContentView();
        mTitleBar.hideLeftButton();
        loginName = (EditText) findViewById(R.id.et_name);
        loginPassword = (EditText) findViewById(R.id.et_pwd);
        company_id = (EditText) findViewById(R.id.et_id);
        tv_login_btn = (TextView) findViewById(R.id.tv_login_btn);
        et_url = (EditText) findViewById(R.id.et_url);
        mTitleBar.setLeftButtonText("");
        tv_login_btn.setOnClickListener(this);
    }

    @Override
    public void inItData() {
        if (!LappUtil.isNetworkAvailable()) {
            Use.showToastLong("No Network!");
        }
    }

    @Override
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_login_btn:
                name = loginName.getText().toString();
                // The password is hashed at once, so the local comparison and the server request
                // both use the hash, never the typed text.
                pwd = KHttp.getMD5Key(loginPassword.getText().toString());
                id = company_id.getText().toString();
                // Network availability alone picks the path; both paths read the same name, hash
                // and id fields.
                if (LappUtil.isNetworkAvailable()) {
                    login();
                } else {
                    localLogin();
                }
                break;
        }
    }

    private void localLogin() {
        ShowContentView();
        // The full list tells whether any user was ever stored; the filtered list tells whether
        // this name exists.
        List<UserInfo> userInfos = MyApplication.kdb.findAll(UserInfo.class);
        // single quotes are doubled so the name stays inside the SQL string literal
        List<UserInfo> userInfo = MyApplication.kdb.findAllByWhere(UserInfo.class, "userName='" + name.replace("'", "''") + "'");
        if (userInfos == null || userInfos.size() == 0) {
            Use.showToastLong("For the first time login need to network!");
        } else {
            if (userInfo != null && userInfo.size() > 0) {
                // The saved company's udid must equal the typed id exactly as a string.
                CompanyEntity companyEntity = (CompanyEntity) ShpfUtil.getObject("company");
                if (companyEntity.getCompanyUdid().equals(id)) {
                    // The stored password is compared with the MD5 hash; only the first row with
                    // this name is used.
                    if (userInfo.get(0).getPassword().equals(pwd)) {
                        // The locally built key carries only company id and name, foreman name and
                        // foreman id.
                        LoginEntity loginEntity=new LoginEntity();
                        loginEntity.setCompanyId(companyEntity.getCompanyId());
                        loginEntity.setCompanyName(companyEntity.getCompanyName());
                        loginEntity.setForeman_name(name);
                        loginEntity.setForeman_id(userInfo.get(0).getForeman_id());
                        ShpfUtil.setObject("key",loginEntity);
						Intent intent = new Intent(MainActivity.this, SelectManageActivity.class);
                        startActivity(intent);
                        LModelManager.getInstance().finishAll();
                    } else {
                        Use.showToastShort("Password Error!");
                    }
                } else {
                    Use.showToastShort("Company Id Error!");
                }
            } else {
                Use.showToastShort("No This User!");
            }
        }


    }

	private void login() {
        // Fields are checked in order name, company id, password; the first empty one gets a toast
        // and no request is sent.
        if (name.equals("")){
            Use.showToastShort("Please enter the user name!");
        }else if(id.equals("")){
            Use.showToastShort("Please enter the company id!");
        }else if(pwd.equals("")){
            Use.showToastShort("Please enter the password!");
        }else {
            // The loading view shown here is cleared by ShowContentView in every callback.
            showLoding();
            KHttp khttp = new KHttp(false);
            KParams kParams = new KParams();
            JSONObject js = new JSONObject();
            try {
                js.put("method", "companyUserLogin");
                js.put("userName", name);
                js.put("companyUdid", id);
                js.put("password", pwd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            kParams.put("json", js);
            khttp.urlPost(UrlData.LoginUrl, kParams, LoginEntity.class, new KCallBack<LoginEntity>() {
                @Override
                public void onFailure(String msg) {
                  ShowContentView();
                    if (!"".equals(msg)) {
                        Use.showToastShort(msg);
                    } else {
                        Use.showToastShort("Can't connect to the server");
                    }
                }

                @Override
                public void onkCache(LoginEntity object) {
                   ShowContentView();
                }

                @Override
                public void onkSuccess(LoginEntity object) {
                   ShowContentView();
                    // Company fields are copied from the response so that localLogin can later
                    // check the company udid offline.
                    CompanyEntity companyEntity = new CompanyEntity();
                    companyEntity.setCompanyName(object.getCompanyName());
                    companyEntity.setCompanyId(object.getCompanyId());
                    companyEntity.setCompanyUdid(object.getCompanyUdid());
                    ShpfUtil.setObject("company",companyEntity);
                    ShpfUtil.setObject("key",object);
                    Intent intent = new Intent(MainActivity.this, SelectManageActivity.class);
                    startActivity(intent);
                    LModelManager.getInstance().finishAll();
                }
            });
        }

    }
}

/*
 * The worker and project arrive as intent extras in inItData, which picks the route from the
 * "cbBool" preference. The photo route runs takePhoto, then onActivityResult, then upImage, and
 * both routes meet in signIn, which builds the SingInEntity and either posts it or hands it to
 * keep. fileUri carries the photo's location from takePhoto to upImage, and workerInfo and
 * projectId carry the extras to signIn. The screen finishes once the sign-in is sent or kept, or
 * when the camera returns without a photo.
 */
package com.rennevel.Activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.dream.base.BaseActivity;
import com.dream.http.KCallBack;
import com.dream.http.KHttp;
import com.dream.http.KParams;
import com.dream.util.LappUtil;
import com.dream.util.LfileUtils;
import com.dream.util.ShpfUtil;
import com.dream.util.Use;
import com.rennevel.BaseFile.MyApplication;
import com.rennevel.Entity.LoginEntity;
import com.rennevel.Entity.SingInEntity;
import com.rennevel.Entity.WorkerInfo;
import com.rennevel.R;
import com.rennevel.Weigt.UrlData;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the worker chosen on the number screen in to the chosen project. With the image option
 * on, a photo is taken and uploaded first. Online the sign-in is sent at once; offline, or when
 * sending fails, it is kept in the local database for InputNumActivity to send later.
 */
public class CameraActivity extends BaseActivity {
    private static final int TAKE_PHOTO = 1;

    private TextView tv_worker_name, tv_worker_code;
    private WorkerInfo workerInfo;
    private int projectId;
    /**
     * Where the camera writes the photo; set in takePhoto and read back in upImage.
     */
    private Uri fileUri;

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    public void inItView() {
        mTitleBar.setTitle("Sign in");
        tv_worker_name = (TextView) findViewById(R.id.tv_worker_name);
        tv_worker_code = (TextView) findViewById(R.id.tv_worker_code);
    }

    @Override
    public void inItData() {
        // The starting screen must put a WorkerInfo under "WorkerEntity", since its name and code
        // are read right away; projectId reads 0 when it is absent.
        workerInfo = (WorkerInfo) getIntent().getSerializableExtra("WorkerEntity");
        projectId = getIntent().getIntExtra("projectId", 0);
        tv_worker_name.setText(workerInfo.getName());
        tv_worker_code.setText(workerInfo.getEmployeeCode());
        // The "cbBool" preference is false when never set; then the sign-in goes out at once with
        // an empty photo name.
        if (ShpfUtil.getBooleanValue("cbBool")) {
            ShowContentView();
            takePhoto();
        } else {
            signIn("");
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo goes to a file chosen here, so upImage reads that file and not the camera's
        // result intent.
        fileUri = LfileUtils.getOutputMediaFileUri(LfileUtils.MEDIA_TYPE_IMAGE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        if (ShpfUtil.getBooleanValue("camera_check")) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1); // 前置摄像头
        }
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * Without a photo (the camera was left) nobody is signed in and the number screen comes back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                upImage();
            } else {
                finish();
            }
        }
    }

    /**
     * The server answers with the name it stored the photo under. When the camera left no file or
     * the upload fails, the sign-in goes on without a photo name.
     */
    private void upImage() {
        String image;
        FileInputStream in = null;
        try {
            in = new FileInputStream(fileUri.getPath());
            image = Base64.encodeToString(LfileUtils.input2byte(in), Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            signIn("");
            return;
        } finally {
            LfileUtils.closeIO(in);
        }
        showLoding();
        KHttp khttp = new KHttp(false);
        KParams kParams = new KParams();
        JSONObject js = new JSONObject();
        try {
            js.put("method", "uploadImage");
            js.put("image", image);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request body is the JSON object under one "json" parameter: the method name and the
        // encoded photo.
        kParams.put("json", js);
        khttp.urlPost(UrlData.UpImage, kParams, String.class, new KCallBack<String>() {
            @Override
            public void onFailure(String msg) {
                signIn("");
            }

            @Override
            public void onkCache(String object) {

            }

            @Override
            public void onkSuccess(String object) {
                signIn(object);
            }
        });
    }

    private void signIn(String image) {
        // The logged-in user's LoginEntity is read back from preferences under "key"; it must be
        // there, since its ids are read on the next lines.
        LoginEntity userKey = (LoginEntity) ShpfUtil.getObject("key");
        MyApplication application = MyApplication.getInstance();
        final SingInEntity singInEntity = new SingInEntity();
        singInEntity.setForeman_id(userKey.getForeman_id());
        singInEntity.setCompanyId(userKey.getCompanyId());
        singInEntity.setEmployeeId(workerInfo.getEmployeeId());
        singInEntity.setProjectId(projectId);
        // The sign-in time is the moment signIn runs, in epoch milliseconds, not when the photo
        // was taken.
        singInEntity.setSingdatetime(System.currentTimeMillis());
        // Latitude, longitude and address are whatever MyApplication last stored, whether or not
        // that location is still marked valid; a null address becomes "".
        singInEntity.setLat(application.getLatitude());
        singInEntity.setLng(application.getLongitude());
        singInEntity.setLocation(application.getAddress() == null ? "" : application.getAddress());
        singInEntity.setImage(image);

        if (!LappUtil.isNetworkAvailable()) {
            keep(singInEntity, "No network!");
            return;
        }

        showLoding();
        KHttp khttp = new KHttp(false);
        KParams kParams = InputNumActivity.signInParams(Collections.singletonList(singInEntity), 0);
        khttp.urlPost(UrlData.SignIn, kParams, String.class, new KCallBack<String>() {
            @Override
            public void onFailure(String msg) {
                // An empty failure message is shown as a timeout; either way the entity is kept
                // rather than lost.
                keep(singInEntity, "".equals(msg) ? "Network timeout!" : msg);
            }

            @Override
            public void onkCache(String object) {

            }

            @Override
            public void onkSuccess(String object) {
                // Only a successful reply finishes without saving, so a sent sign-in is not also
                // stored for a second send.
                Use.showToastLong("Sign in OK!");
                finish();
            }
        });
    }

    /**
     * Keeps the sign-in for InputNumActivity.uploadData, which sends the kept rows when the
     * number screen starts with a network.
     */
    private void keep(SingInEntity singInEntity, String reason) {
        // Saved with the photo name it has, which is empty when no photo was uploaded.
        MyApplication.kdb.save(singInEntity);
        Use.showToastLong(reason + " The sign-in is saved and will be sent later.");
        finish();
    }

    @Override
    public void Click(View v) {

    }
}

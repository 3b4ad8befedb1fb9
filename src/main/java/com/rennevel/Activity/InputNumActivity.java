/*
 * Runs an attendance screen where a worker's employee number is typed on on-screen buttons,
 * matched against WorkerInfo rows from the local database, and on a match the worker and the
 * chosen project id are passed to CameraActivity. On each start it uploads stored sign-in records
 * on a background thread, first filling blank place names by reverse geocoding, and deletes the
 * sent rows once the server reports success. If no location is known yet, it asks for GPS and the
 * fine location permission, then registers a listener that writes latitude, longitude and a place
 * string into the shared MyApplication instance. inItData writes into views that inItView looks
 * up, so inItView must run first.
 */
package com.rennevel.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.dream.base.BaseActivity;
import com.dream.http.KCallBack;
import com.dream.http.KHttp;
import com.dream.http.KParams;
import com.dream.http.wrapper.OutLogin;
import com.dream.util.LappUtil;
import com.dream.util.ShpfUtil;
import com.dream.util.Use;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennevel.BaseFile.MyApplication;
import com.rennevel.Entity.LetterEntity;
import com.rennevel.Entity.LoginEntity;
import com.rennevel.Entity.Project;
import com.rennevel.Entity.SingInEntity;
import com.rennevel.Entity.WorkerInfo;
import com.rennevel.R;
import com.rennevel.StaticData.StaticFun;
import com.rennevel.Weigt.UrlData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InputNumActivity extends BaseActivity {
    private TextView tv_project_name,tv_submit_btn;
    private ImageView iv_logo;
    /**
     * Digits and letters typed so far; btnClick edits it and mirrors it into employee_number, and
     * submitNum clears it after a match.
     */
    private String editStr = "";
    private TextView employee_number;
    /**
     * Id of the selected project: taken from the saved "project" preference, else the first
     * project by name, or the dialog pick; it is sent to CameraActivity.
     */
    private int projectId;
    private LoginEntity userKey;
    private CheckBox cb_camera;
    private Button letter1,letter2,letter3,letter4,letter5,letter6,letter7,letter8;
    private String employeeNumber;
    private ArrayList<Project> projects;

    private ArrayList<WorkerInfo> workerInfos;
    @Override
    public int getLayoutId() {
        return R.layout.activity_inputnum;
    }

    @SuppressWarnings("deprecation")
	@Override
    public void inItView() {
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_submit_btn = (TextView) findViewById(R.id.tv_submit_btn);
        employee_number = (TextView) findViewById(R.id.employee_number);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        cb_camera = (CheckBox) findViewById(R.id.cb_camera);
        letter1 = (Button) findViewById(R.id.letter_1);
        letter2 = (Button) findViewById(R.id.letter_2);
        letter3 = (Button) findViewById(R.id.letter_3);
        letter4 = (Button) findViewById(R.id.letter_4);
        letter5 = (Button) findViewById(R.id.letter_5);
        letter6 = (Button) findViewById(R.id.letter_6);
        letter7= (Button) findViewById(R.id.letter_7);
        letter8= (Button) findViewById(R.id.letter_8);
        tv_submit_btn.setOnClickListener(this);
        // Registering here lets onEventMainThread receive OutLogin events; onDestroy unregisters,
        // so the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    /**
     * An OutLogin event shows its message and opens MainActivity; this activity itself is not
     * finished here.
     */
    public void onEventMainThread(OutLogin event) {
        Use.showToastLong(event.getMsg());
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void inItData() {
        ShowContentView();
        mTitleBar.setTitle("Attendance");
        // Workers and projects are read once per inItData, so rows added later are only seen after
        // the screen is set up again.
        workerInfos = (ArrayList<WorkerInfo>) MyApplication.kdb.findAll(WorkerInfo.class);
        projects= (ArrayList<Project>) MyApplication.kdb.findAll(Project.class);
        // Sorting by name fixes the default project when none is saved, e.g. "Bridge" and "Annex"
        // make "Annex" the default.
        Collections.sort(projects, new Comparator<Project>() {
            @Override
            public int compare(Project h1, Project h2) {
                return h1.getProjectname().compareTo(h2.getProjectname());
            }
        });
        userKey = (LoginEntity) ShpfUtil.getObject("key");
       // The eight letter buttons are shown and labelled only when this preference is on and a
       // LetterEntity row exists, using the first row; with the flag on but no row they keep their
       // layout visibility.
       Boolean cb_letter_bool=ShpfUtil.getBooleanValue("cb_image_letter");
        if (cb_letter_bool){
            ArrayList<LetterEntity> letterEntities=(ArrayList<LetterEntity>) MyApplication.kdb.findAll(LetterEntity.class);
            LetterEntity letterEntity=letterEntities.isEmpty()?null:letterEntities.get(0);
            if (letterEntity!=null){
                letter1.setVisibility(View.VISIBLE);
                letter2.setVisibility(View.VISIBLE);
                letter3.setVisibility(View.VISIBLE);
                letter4.setVisibility(View.VISIBLE);
                letter5.setVisibility(View.VISIBLE);
                letter6.setVisibility(View.VISIBLE);
                letter7.setVisibility(View.VISIBLE);
                letter8.setVisibility(View.VISIBLE);
                letter1.setText(letterEntity.getLetter1());
                letter2.setText(letterEntity.getLetter2());
                letter3.setText(letterEntity.getLetter3());
                letter4.setText(letterEntity.getLetter4());
                letter5.setText(letterEntity.getLetter5());
                letter6.setText(letterEntity.getLetter6());
                letter7.setText(letterEntity.getLetter7());
                letter8.setText(letterEntity.getLetter8());
            }
        }else {
            letter1.setVisibility(View.GONE);
            letter2.setVisibility(View.GONE);
            letter3.setVisibility(View.GONE);
            letter4.setVisibility(View.GONE);
            letter5.setVisibility(View.GONE);
            letter6.setVisibility(View.GONE);
            letter7.setVisibility(View.GONE);
            letter8.setVisibility(View.GONE);
        }
        // Logo address is built from the company id, e.g. id 7 gives BaseUrl + "logos/logo_7.png".
        String url = UrlData.BaseUrl + "logos/logo_" + userKey.getCompanyId() + ".png";
        ImageLoader.getInstance().displayImage(url, iv_logo);
        // With no projects, submit is disabled and the project name is not clickable, so submitNum
        // never runs without a project id.
        if ((projects != null)  && (projects.size() > 0)) {
            // A project saved by an earlier dialog pick wins over the first project in the sorted
            // list.
            Project project= (Project) ShpfUtil.getObject("project");
            if (project!=null){
                tv_project_name.setText(project.getProjectname());
                projectId = project.getProjectid();
            }else {
                tv_project_name.setText(projects.get(0).getProjectname());
                projectId = projects.get(0).getProjectid();
            }
            tv_project_name.setOnClickListener(this);
            tv_submit_btn.setEnabled(true);
        } else {
            Use.showToastLong("Please go to the management of the background to add project");
            tv_submit_btn.setEnabled(false);
        }

    }

    @Override
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_project_name:
                // The pick is saved under "project" so the next inItData restores it as the
                // selection.
                StaticFun.ShowDialogProject(this, projects,new StaticFun.ProjectClicklistener() {
                    @Override
                    public void Click(Project project) {
                        tv_project_name.setText(project.getProjectname());
                        projectId = project.getProjectid();
                        ShpfUtil.setObject("project",project);
                    }
                });

                break;

            case R.id.tv_submit_btn:
                // Without a saved login key a submit press does nothing at all.
                if (userKey != null){
                    employeeNumber = employee_number.getText().toString();
                    if (!submitNum()) {
                        Use.showToastShort("no employee number");
                    }
                }
                break;
        }
    }

@Override
public void onDestroy() {
	super.onDestroy();
	EventBus.getDefault().unregister(this);
	if (locationManager != null) {
		locationManager.removeUpdates(mLocationListener);
	}
}
    /**
     * Keypad handler: btn_del drops the last character (no change when empty), any other TextView,
     * letter buttons included, appends its trimmed label, e.g. "12" then "3" gives "123"; the
     * display is then refreshed.
     */
    public void btnClick(View v){
        if (v.getId() == R.id.btn_del) {
            if (editStr.length()>0){
                editStr = editStr.substring(0, editStr.length() - 1);
            }
        } else {
            if (v instanceof TextView) {
                editStr = editStr + ((TextView) v).getText().toString().trim();
            }
        }
        employee_number.setText(editStr);
    }

    /**
     * Compares the typed text with each worker's employee code turned into a string and stops at
     * the first match, so code 42 matches "42" but not "042"; returns false when no worker matches
     * or the list is empty. Clearing the input first leaves it empty for the next worker.
     */
    private Boolean submitNum() {
        for (WorkerInfo workerInfo:workerInfos){
            if (employeeNumber.equals(workerInfo.getEmployeeCode()+"")) {
                employee_number.setText("");
                editStr="";
                Intent intent = new Intent(InputNumActivity.this, CameraActivity.class);
                intent.putExtra("WorkerEntity", workerInfo);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Upload only runs if the network is up at start; otherwise the records stay stored until
        // a later onStart.
        if (LappUtil.isNetworkAvailable()){
            new Thread(new Runnable() { // the geocoder waits on the network
                @Override
                public void run() {
                    uploadData();
                }
            }).start();
        }
        // When no location is known yet, GPS is checked; once one is, the application's timer is
        // stopped and started afresh instead.
        if (!MyApplication.getInstance().getLocation()) {
            openGPSSettings();
        } else {
            MyApplication.getInstance().stopTimer();
            MyApplication.getInstance().startTimer();
        }
    }


    private void uploadData() {
        try {
            // All stored sign-ins are read, blank place names are filled by geocoding, then every
            // row goes in one request with is_off 1; a geocoding IOException leaves that row's
            // place empty but it is still sent.
            List<SingInEntity> singInEntities = MyApplication.kdb.findAll(SingInEntity.class);
            if (singInEntities!=null&&singInEntities.size()!=0){
                for (SingInEntity singInEntity:singInEntities){
                    if (singInEntity.getLocation().equals("")){
                        Geocoder gc = new Geocoder(this);
                        try {
                            List<Address> addresses = gc.getFromLocation(singInEntity.getLat(), singInEntity.getLng(), 1);
                            if (addresses != null && addresses.size() > 0) {
                                singInEntity.setLocation(place(addresses.get(0)));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Filled-in place names change only the in-memory objects sent in the request; the
                // stored rows are not updated with them.
                KHttp khttp = new KHttp(false);
                KParams kParams = signInParams(singInEntities, 1);
                khttp.urlPost(UrlData.SignIn, kParams, String.class, new KCallBack<String>() {
                    @Override
                    public void onFailure(String msg) {
                        // An empty failure message is shown as a timeout.
                        if (!"".equals(msg)) {
                            Use.showToastShort(msg);
                        } else {
                            Use.showToastShort("Network timeout!");
                        }
                    }

                    @Override
                    public void onkCache(String object) {

                    }

                    @Override
                    public void onkSuccess(String object) {
                        Use.showToastLong("upload OK!");
                        for (SingInEntity singInEntity : singInEntities) { // not those kept since
                            // Deleting by each row's id removes only the rows read before the
                            // request was built.
                            MyApplication.kdb.deleteByWhere(SingInEntity.class, "id=?", String.valueOf(singInEntity.id));
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * The workerSignIn packet of the sign-ins: is_off 1 for kept ones, 0 for one sent at once.
     */
    static KParams signInParams(List<SingInEntity> singInEntities, int isOff) {
        // Builds a JSON object with method "workerSignIn", the current time in milliseconds,
        // device brand and model, the is_off flag, and the sign-ins as a Gson string nested in a
        // string field rather than a JSON array; it is placed under the key "json". A
        // JSONException is only printed, leaving the object partly filled.
        KParams kParams = new KParams();
        JSONObject js = new JSONObject();
        String model = Build.MODEL; // 手机型号
        String brand = Build.BRAND;//手机品牌
        Gson gson = new Gson();
        String jsons = gson.toJson(singInEntities);
        try {
            js.put("method", "workerSignIn");
            js.put("singdatetime",System.currentTimeMillis());
            js.put("dev_brand", brand);
            js.put("dev_type", model);
            js.put("is_off", isOff);
            js.put("singinList",jsons);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        kParams.put("json", js);
        return kParams;
    }

    private void openGPSSettings() {
        // With GPS on, doWork starts location updates; otherwise a dialog opens the system
        // location settings with request code 0, and onActivityResult runs this check again, so
        // the dialog returns while GPS stays off.
        LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            doWork();
        } else {
            StaticFun.ShowOneBtn(this, "To set up the GPS ?", "yes", new StaticFun.Orderclicklistener() {
                @Override
                public void Click() {
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //通过requestCode来识别是否同一个请求
        switch (requestCode) {
            // Code 0 matches startActivityForResult in openGPSSettings; the result code is ignored
            // and the provider state is simply checked again.
            case 0:
                openGPSSettings();
                break;
            default:
                break;
        }
    }
    //--------------------------------------------------------------------------------最新地址
    private LocationManager locationManager;

    //定义一个监听器
    public final LocationListener mLocationListener = new LocationListener() {
        //监听改变
        @Override
        public void onLocationChanged(Location location) {
            // The fix is stored first; removeUpdates then detaches this listener from every
            // provider, so after the first fix updates stop, unless neither location permission is
            // held.
            updateToNewLocation(location);
            if (ActivityCompat.checkSelfPermission(InputNumActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(InputNumActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManager.removeUpdates(mLocationListener);
        }

        //定位提供者被关闭
        @Override
        public void onProviderDisabled(String provider) {
            // Passing null makes updateToNewLocation do nothing, so stored values keep their last
            // fix.
            updateToNewLocation(null);
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    private void doWork() {
        // locationManager is assigned only here; location() relies on it, and onDestroy skips
        // removeUpdates while it is still null.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission
                .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 ties this prompt to case 1 of onRequestPermissionsResult, which calls
            // location() on a grant.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .ACCESS_FINE_LOCATION}, 1);
        } else {
            location();
        }
    }

    @SuppressWarnings("MissingPermission")
    public void location() {
//寻找对象设置
        Criteria criteria = new Criteria();
//获得最佳定位效果
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
//是否要求海拔
        criteria.setAltitudeRequired(true);
//方向要求
        criteria.setBearingRequired(true);
//是否允许付费
        criteria.setCostAllowed(true);
//对电量的要求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
//获得最佳的位置提供者
        String provider = locationManager.getBestProvider(criteria, true);
//获得当前的位置信息
        locationManager.getLastKnownLocation(provider);
//更新监听器的信息
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10, mLocationListener);
        // GPS (1000 ms, 10 m) and network (1300 ms, 10 m) both report to mLocationListener, so the
        // first fix from either provider stops both.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1300, 10, mLocationListener);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only the first result is checked, since one permission was requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    location();
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    //获取新的地址位置信息
    private Location updateToNewLocation(Location location) {
        // Latitude, longitude and the known-location flag are set before geocoding, so onStart
        // treats the location as known even when the geocoder fails; the address then keeps its
        // previous value.
        if (location != null) {
            MyApplication.getInstance().setLatitude(location.getLatitude());
            MyApplication.getInstance().setLongitude(location.getLongitude());
            MyApplication.getInstance().setLocation(true);
            Geocoder gc = new Geocoder(this);
            List<Address> addresses = null;
            try {
                addresses = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addresses != null && addresses.size() > 0) {
                MyApplication.getInstance().setAddress(place(addresses.get(0)));
            }

        }
        return location;
    }

    /** The address's area, city, district and street, leaving out those it lacks. */
    private static String place(Address address) {
        // Parts are joined with no separator, e.g. area "A", locality "B", no sub-locality, street
        // "C" gives "ABC"; an address with none of them gives an empty string.
        StringBuilder name = new StringBuilder();
        for (String part : new String[]{address.getAdminArea(), address.getLocality(), address.getSubLocality(), address.getThoroughfare()}) {
            if (part != null) {
                name.append(part);
            }
        }
        return name.toString();
    }


}

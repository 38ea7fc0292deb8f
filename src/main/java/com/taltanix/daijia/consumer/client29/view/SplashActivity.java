/*
 * Runs the app's startup screen and moves from permission checks, through an update check, device
 * location and a reverse geocode, and a chain of server loads, to the map screen. onCreate applies
 * the saved language, starts the push service and creates the geocoder. Each onResume checks
 * permissions, and once they are granted, checkForUpdate runs. When the update dialog calls back
 * through onDismiss(false) or notShow, locateMe starts the location client. The first accepted fix
 * is saved to preferences and reverse-geocoded. onGetReverseGeoCodeResult then chains presenter
 * calls and opens MapActivity. Any failure goes through the handler, which shows a toast and
 * finishes the activity one second later.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.UpdateManager;
import com.taltanix.daijia.consumer.client29.app.App;
import com.taltanix.daijia.consumer.client29.presenter.SplashPresenter;
import com.taltanix.daijia.consumer.client29.push.EIntentService;
import com.taltanix.daijia.consumer.client29.push.EPushService;
import com.taltanix.daijia.consumer.client29.utils.ApiAdapterFactory;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.igexin.sdk.PushManager;

import java.util.List;
import java.util.Locale;

public class SplashActivity extends BaseActivity implements OnGetGeoCoderResultListener, UpdateManager.CusDialogLinsenter {

    private LocationClient locationClient;

    private GeoCoder geoCoder;

    /**
     * Request code for the runtime permission dialog. onRequestPermissionsResult handles only this
     * code, and both request paths in checkPermission use the value 1.
     */
    private static final int LOC_PERMISSION_CODE = 1;//定位获取权限

    private static final int PHONE_PERMISSION_CODE = 2;//读取手机状态权限
    private RelativeLayout root_view;
    private UpdateManager updateManager;
    private SplashPresenter splashPresenter;
    /**
     * Read from the "isFirst" preference, which is true when the key has never been written.
     */
    private boolean isFrist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFrist = getMyPreferences().getBoolean("isFirst",true);
        // The locale is applied before setContentView, so the layout inflates with strings from
        // the chosen language.
        loadLanguage();
        setContentView(R.layout.activity_splash);

        // The push service is registered with the application context, not the activity, so it is
        // not tied to this screen's lifetime.
        PushManager.getInstance().initialize(this.getApplicationContext(), EPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), EIntentService.class);

        root_view = (RelativeLayout) findViewById(R.id.root_view);
        splashPresenter = new SplashPresenter(this);
        // The geocoder is created once, with this activity as its listener, so reverse-geocode
        // results arrive in onGetReverseGeoCodeResult.
        if (geoCoder == null) {
            // 初始化搜索模块，注册事件监听
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(this);
        }
    }

    private void loadLanguage(){
        Configuration config = getResources().getConfiguration();

        // A stored choice of 2 selects Simplified Chinese and 3 selects Taiwan. The default of 1,
        // and any other value, use the device's default locale.
        int language = getMyPreferences().getInt("user_choice_language",1);
        switch (language)
        {
            default:
                config.locale = Locale.getDefault();
                break;
            case 2:
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 3:
                config.locale = Locale.TAIWAN;
                break;
        }
        // Changes the base context's resources in place; null display metrics leave the current
        // metrics unchanged.
        getBaseContext().getResources().updateConfiguration(config,null);
    }

    @Override
    protected void onDestroy() {
        // The location client is stopped only if it was created and is running. The geocoder is
        // released before the activity is torn down.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        super.onDestroy();
    }

    /**
     * Opens the map screen with isNewRun set to true, then finishes, so Back does not return to
     * the splash screen.
     */
    private void goHome() {
        Intent i = new Intent(this, MapActivity.class);
        i.putExtra("isNewRun", true);
        startActivity(i);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission check, and so the whole startup flow, is skipped while an update dialog
        // is showing. Otherwise it runs on every resume, for example after the user returns from
        // the app settings page.
        if (updateManager == null || updateManager.dialog == null || !updateManager.dialog.isShowing()) {
            //启动定位的动作
            checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                    getResources().getString(R.string.permission_loc_rationale),
                    getResources().getString(R.string.permission_refuse),LOC_PERMISSION_CODE);
        }
    }


    /**
     * 定位
     */
    private void locateMe() {
        // The client and its listener are set up only once. A repeated locateMe call only restarts
        // the client and does not register a second listener.
        if (locationClient == null) {
            locationClient = new LocationClient(this.getApplicationContext());
            //设置定位条件
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("bd09ll");// 设置坐标类型
            option.setOpenGps(true);//打开gps
            option.setIsNeedAddress(false);// 返回的定位结果不包含地址信息
            option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
            // Asks for a fix every 1000 ms. The listener stops the client after the first accepted
            // fix.
            option.setScanSpan(1000);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
            locationClient.setLocOption(option);
            //注册位置监听器
            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // A null location, or any type code other than the four listed, counts as
                    // failure and sends message 1, which shows the "please open position" toast
                    // and finishes the activity.
                    if (bdLocation == null || bdLocation.getLocType() != 61
                            && bdLocation.getLocType() != 161
                            && bdLocation.getLocType() != 66
                            && bdLocation.getLocType() != 65) {
                        LogUtil.e("location", "location fail!");
                        handler.sendEmptyMessage(1);
                    } else {
                        // Stopping the client here means the reverse geocode and the preference
                        // writes run for a single fix.
                        locationClient.stop();
                        //纬度
                        double lat = bdLocation.getLatitude();
                        //经度
                        double lng = bdLocation.getLongitude();
                        float accuracy = bdLocation.getRadius();
                        float direction = bdLocation.getDirection();

                        // Reverse Geo Code option
                        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                        option.location(new LatLng(lat, lng));
                        // If the current geocoder throws IllegalStateException, a fresh instance
                        // is created, its listener is re-registered, and the request is retried
                        // once. An exception from the retry is not caught.
                        try {
                            // call reverse geo code for the location
                            geoCoder.reverseGeoCode(option);
                        } catch (IllegalStateException e) {
                            geoCoder = GeoCoder.newInstance();
                            geoCoder.setOnGetGeoCodeResultListener(SplashActivity.this);
                            geoCoder.reverseGeoCode(option);
                        }

                        // Coordinates are cast to float before storing, so only about seven
                        // significant digits are kept. Accuracy is the fix radius.
                        SharedPreferences.Editor editor = getPreferencesEditor();
                        editor.putFloat("lat", (float) bdLocation.getLatitude());
                        editor.putFloat("lng", (float) bdLocation.getLongitude());
                        editor.putFloat("accuracy", accuracy);
                        editor.putFloat("direction", direction);
                        editor.apply();
                        LogUtil.e("location", "location success!");
                    }
                }
            });
        }
        locationClient.start();
    }

    // *****************地理位置解析*********************//
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Held in a final local so the nested presenter callbacks can read the coordinates.
        final LatLng latLng = result.getLocation();

        ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
        List<PoiInfo> pois = result.getPoiList();
        // Starts true, so a result without address details is passed on as a new city.
        final boolean[] isNewCity = {true};
        if (addressComponent != null) {//文字描述的位置信息
            String addr = getResources().getString(R.string.no_place_info);
            SharedPreferences.Editor edit = getMyPreferences().edit();

            String city = addressComponent.city;
            // A blank city is not written. A non-null one is still compared against the stored city below.
            if (StringUtils.isNotBlank(city)) {
                edit.putString("city", city);
            }
            // The put above is still uncommitted, so this compares against the previously saved
            // city. Example: stored "A" and result "A" gives false; result "B" or a null city
            // gives true.
            if (city != null && city.equals(getMyPreferences().getString("city",""))){
                isNewCity[0] = false;
            }else {
                isNewCity[0] = true;
            }

            String street = addressComponent.street;
            if (StringUtils.isNotBlank(street)) {
                // Without a street, addr keeps the "no place info" text, and a street number is
                // appended to that text. Example: street "X Road" and number "12" give "X Road12".
                addr = String.format("%s", street);
            }
            String streetNumber = addressComponent.streetNumber;
            if (StringUtils.isNotBlank(streetNumber)) {
                addr = String.format("%s%s", addr, streetNumber);
            }

            // The first POI is used only if its name is not blank. "detail" stores the address
            // without the POI name, and the final address becomes, for example, "X Road12 Park".
            if (pois != null && pois.size() != 0) {
                if (StringUtils.isNotBlank(pois.get(0).name)) {
                    edit.putString("business", pois.get(0).name);
                    edit.putString("detail", addr);
                    addr = String.format("%s%s", addr, " " + pois.get(0).name);
                }
            }

            edit.putString("address", addr);
            // The city, business, detail and address changes are written through the API adapter
            // helper instead of editor.apply().
            ApiAdapterFactory.getApiAdapter().applyPreferenceChanges(edit);
            LogUtil.e("onGetReverseGeoCodeResult", "onGetReverseGeoCodeResult success!");
        }
        // The address branch above runs even when latLng is null, but a missing location ends the
        // flow here with the location-failure message.
        if (latLng == null) {
            handler.sendEmptyMessage(1);
            return;
        }
        // The calls run in sequence: getCompany, then on success getAppSetting, then the optional
        // freight and errand loads. Any onError sends message 0.
        splashPresenter.getCompany(latLng.latitude, latLng.longitude,false,isNewCity[0], new SplashPresenter.Listener() {
            @Override
            public void onSuccess() {
                splashPresenter.getAppSetting(latLng.latitude, latLng.longitude, new SplashPresenter.Listener() {
                        @Override
                        public void onSuccess() {
                            // The freight and errand flags are read from preferences after the
                            // settings load. If both are false, the app goes straight to the map.
                            if (!getMyPreferences().getBoolean("freight", false) && !getMyPreferences().getBoolean("paotui", false)) {
                                goHome();
                            } else {
                                //这里异步调用里面是相互等待的，假如都加载完成了则进入首页
                                if (getMyPreferences().getBoolean("freight", false)) {
                                    splashPresenter.findTruckType(latLng.latitude, latLng.longitude, new SplashPresenter.Listener() {
                                        @Override
                                        public void onSuccess() {
                                            // Whichever of the two loads finishes second sees the
                                            // other flag already true and calls goHome.
                                            isFreSucc = true;
                                            if(isPtSucc){
                                                goHome();
                                            }
                                        }

                                        @Override
                                        public void onError() {
                                            Log.e("datadata","加载货运错误");
                                            handler.sendEmptyMessage(0);
                                        }
                                    });
                                }else {
                                    // A disabled feature counts as already loaded, so the other
                                    // branch alone decides when to go home.
                                    isFreSucc = true;
                                }
                                if (getMyPreferences().getBoolean("paotui", false)) {
                                    //获取跑腿物品类型
                                    splashPresenter.getPaotuiType(new SplashPresenter.Listener() {
                                        @Override
                                        public void onSuccess() {
                                            isPtSucc = true;
                                            if(isFreSucc){
                                                goHome();
                                            }
                                        }

                                        @Override
                                        public void onError() {
                                            Log.e("datadata","加载跑腿错误");
                                            handler.sendEmptyMessage(0);
                                        }
                                    });
                                }else {
                                    isPtSucc = true;
                                }
                            }
                        }

                        @Override
                        public void onError() {
                            Log.e("datadata","设置信息加载错误");
                            handler.sendEmptyMessage(0);
                        }
                    });
            }
            @Override
            public void onError() {
                Log.e("datadata","getCompany加载配置错误");
                handler.sendEmptyMessage(0);
            }
        });

    }
    //有两个都返回成功则进入首页
    boolean isFreSucc = false;
    boolean isPtSucc = false;
    /**
     * Message 0 means a server load failed and message 1 means location failed. Both show a toast
     * and then finish after a delay, and other codes are ignored.
     */
    Handler handler = new Handler(new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //加载信息失败
                    ToastUtil.showMessage(SplashActivity.this, getResources().getString(R.string.load_info_fail));
                    delayFinish();
                    break;
                case 1:
                    //请检查是否开启定位
                    ToastUtil.showMessage(SplashActivity.this, getResources().getString(R.string.please_open_position));
                    delayFinish();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    private void delayFinish() {
        // Posted on the same main-thread handler, so finish() runs 1000 ms after the toast is
        // shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    /*********************************************自动更新逻辑**********************************/
    /**
     * 检查软件更新
     */
    private void checkForUpdate() {
        // Creates a fresh UpdateManager and starts a check when none exists, when it has no
        // dialog, or when its dialog is showing. Otherwise no new check is started.
        if (updateManager == null || updateManager.dialog == null || updateManager.dialog.isShowing()) {
            updateManager = new UpdateManager(this, this);
            updateManager.checkUpdate(true);
        }
    }

    @Override
    public void onDismiss(boolean startLoaded) {
        // Only a false flag from the update dialog starts location here; true does nothing in this
        // method.
        if (!startLoaded) {
            //启动定位的动作
            locateMe();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 点击已经不在提示
     */
    @Override
    public void notShow() {
        //启动定位的动作
        locateMe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the result codes; no result is acted on.
        Log.e("onActivity",requestCode+"---"+resultCode);
    }

    /**************************************************Android 6.0 动态权限********************************************/
    @TargetApi(23)
    private void checkPermission(final String permission, String shouldShowStr, String refuseStr,int requestCode) {
        //判断是否已经获取权限
        int hasPhoneWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int hasLocWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int hasExternalContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The full request goes out unless all three permissions are granted. The permission
        // argument is used only to decide whether to show the rationale.
        if (hasPhoneWriteContactsPermission != PackageManager.PERMISSION_GRANTED ||
                hasLocWriteContactsPermission != PackageManager.PERMISSION_GRANTED||hasExternalContactsPermission != PackageManager.PERMISSION_GRANTED) {
            //判断是否需要 向用户解释，为什么要申请该权限
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            Log.e("shouldShow",shouldShow+"");
            // The rationale Snackbar stays until tapped, and OK requests all three permissions
            // under LOC_PERMISSION_CODE.
            if (shouldShow) {
                Snackbar.make(root_view, shouldShowStr, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, LOC_PERMISSION_CODE);
                    }
                }).show();
            } else {
                //判断是否已经询问过并点击不再提醒
                SharedPreferences sharedPreferences = App.me().getSharedPreferences();
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // The flag is keyed per request code, for example "notFirstLocPer1". On the first
                // call the system dialog is shown and the flag is set. Later calls that get no
                // rationale show the settings Snackbar instead.
                boolean notFirstShow = sharedPreferences.getBoolean("notFirstLocPer"+requestCode, false);
                if (notFirstShow) {
                    Snackbar.make(root_view, refuseStr, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PackageManager pm = getPackageManager();
                            PackageInfo pi;
                            // If the package lookup fails, pkName stays empty and the URI becomes
                            // just "package:".
                            String pkName = "";
                            try {
                                pi = pm.getPackageInfo(getPackageName(), 0);
                                pkName = pi.packageName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            Uri packageURI = Uri.parse("package:" + pkName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    }).show();

                } else {
                    // The request code 1 is the same as LOC_PERMISSION_CODE, so the result reaches
                    // the switch in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    edit.putBoolean("notFirstLocPer"+requestCode,true);
                    edit.apply();
                }
            }
        } else {
            //说明已经获取到该权限了 执行正常逻辑
            checkForUpdate();
        }
    }

    //系统某些权限被授权或者拒绝的时候,就会回调这个方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOC_PERMISSION_CODE:
                // An empty result array, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0) {
                    boolean isSuccess = true;
                    // Once any entry is not granted, isSuccess stays false. Example: granted,
                    // denied, granted gives false.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (!isSuccess || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            isSuccess = false;
                        }
                    }
                    if (isSuccess) {
                        //说明已经获取到该权限了 执行正常逻辑
                        checkForUpdate();
                    } else {
                        //未获得权限 设置提醒 在通过一个开关 在其相应点击事件引导用户到setting界面重新设置
                        noPermission();
                    }
                } else {
                    noPermission();
                }

                break;
        }
    }

    /**
     * Shows an indefinite Snackbar whose OK opens this app's system settings page. When the user
     * comes back, onResume runs the permission check again.
     */
    private void noPermission() {
        Snackbar.make(root_view, R.string.permission_refuse, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager pm = getPackageManager();
                PackageInfo pi;
                String pkName = "";
                try {
                    pi = pm.getPackageInfo(getPackageName(), 0);
                    pkName = pi.packageName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                Uri packageURI = Uri.parse("package:" + pkName);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
            }
        }).show();
    }
}

/*
 * Backs a station detail screen and reports each outcome to GasDetailViewInterface. It fetches a
 * station by id, finds the device's position with Baidu location, and plans a driving route
 * between two points with Baidu route search. Api replies go through sendMessage into a Handler,
 * so showDetail and showMsg run on the Looper of the thread that built the presenter. Location and
 * route results go to the view directly from the Baidu callbacks. The LocationClient and
 * RoutePlanSearch are each created on first use and then reused, with this presenter registered as
 * the listener for both.
 */
package com.taltanix.daijia.consumer.client29.gas.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.gas.data.GasStation;
import com.taltanix.daijia.consumer.client29.gas.viewInterface.GasDetailViewInterface;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class GasDetailPresenter implements BDLocationListener, OnGetRoutePlanResultListener {

    /**
     * Created on the first locateMe call and kept afterwards; onReceiveLocation stops it after
     * each result.
     */
    private LocationClient locationClient;
    /**
     * Created on the first getLine call with valid coordinates and kept, with this presenter as
     * its result listener.
     */
    private RoutePlanSearch routeSearch;

    private GasDetailViewInterface mView;
    private static final String TAG = "GasDetailPresenter";

    public GasDetailPresenter(GasDetailViewInterface view) {
        this.mView = view;
    }

    /**
     * what 0 is failure: the text goes to showMsg and showDetail gets null. what 1 passes the
     * parsed station. Both cases dismiss loading first.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mView.dismissLoading();
                    mView.showMsg((String) msg.obj);
                    mView.showDetail(null);
                    break;
                case 1:
                    mView.dismissLoading();
                    mView.showDetail((GasStation) msg.obj);
                    break;
            }
            return false;
        }
    });


    /**
     * 定位用户所在地址
     */
    public void locateMe(Context context) {
        // The loading state set here is cleared in onReceiveLocation, so it stays up until a
        // location callback arrives.
        mView.loading();
        // Setup runs once; later calls restart the existing client, which keeps its options and
        // listener.
        if (locationClient == null) {
            locationClient = new LocationClient(context);

            LocationClientOption option = new LocationClientOption();

            // bd09ll is Baidu's latitude and longitude system, so the values passed to
            // locationResult are in that system.
            option.setCoorType("bd09ll");
            //需要获取位置
            option.setOpenGps(true);
            //需要获取地址
            option.setIsNeedAddress(true);
            //需要获取设备方向
            option.setNeedDeviceDirect(true);
            //需要获取地址描述
            option.setIsNeedLocationDescribe(true);
            //获取一次定位，设置为大于1000 ms的数可以进行多次定位
            option.setScanSpan(0);

            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

            locationClient.setLocOption(option);

            // The listener is added inside the null check, so repeated locateMe calls do not
            // register this presenter twice.
            locationClient.registerLocationListener(this);
        }
        // start runs on every call; with a scan span of 0 the client reports once and
        // onReceiveLocation stops it.
        locationClient.start();
    }


    /**
     * Plans a driving route from (lat, lng) to (lat2, lng2); the answer arrives later in
     * onGetDrivingRouteResult, which passes the first route line or null to showLine.
     */
    public void getLine(double lat, double lng, double lat2, double lng2) {

        // Zero in any coordinate counts as invalid, matching the 0, 0 that onReceiveLocation
        // reports on failure; for example getLine(0, 0, 31.2, 121.5) goes straight to
        // showLine(null) with no search.
        if (lat == 0 || lng == 0 || lat2 == 0 || lng2 == 0) {
            LogUtil.e(TAG, "lat or lng is error");
            mView.showLine(null);
            return;
        }

        PlanNode stNode = PlanNode.withLocation(new LatLng(lat, lng));
        PlanNode endNode = PlanNode.withLocation(new LatLng(lat2, lng2));
        DrivingRoutePlanOption option = new DrivingRoutePlanOption().from(stNode).to(endNode);
        // The search object is kept across calls, so its listener is set only once.
        if (routeSearch == null) {
            routeSearch = RoutePlanSearch.newInstance();
            routeSearch.setOnGetRoutePlanResultListener(this);
        }
        // Exceptions thrown by drivingSearch become showLine(null), the same signal the view gets
        // for a failed asynchronous result.
        try {
            routeSearch.drivingSearch(option);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mView.showLine(null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mView.showLine(null);
        }
    }

    /**
     * 根据加油站id查询加油站
     */
    public void queryByGasStationId(long gasStationId) {
        // Each Handler branch dismisses this loading state, and every callback path below ends in
        // sendMessage, so loading is always cleared.
        mView.loading();
        Api.getInstance().queryByGasStationId(gasStationId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String message) {
                try {
                    Gson gson = new Gson();
                    // Gson returns null for an empty reply, and that null still travels as what 1
                    // and reaches showDetail.
                    GasStation stationList = gson.fromJson(message, GasStation.class);
                    sendMessage(1, stationList);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogUtil.e("TAG", "queryByGasStationId -- > fromJson error");
                    sendMessage(0, "数据异常");
                }
            }

            @Override
            public void doError(String message) {
                sendMessage(0, message);
            }

            @Override
            public void connErr() {
                sendMessage(0, "网络连接失败");
            }
        });
    }

    /**
     * Posting through the Handler moves the view calls onto the Handler's Looper thread, whatever
     * thread the Api callback ran on.
     */
    private void sendMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }


    /**
     * 定位回调，可用于加油站附近加油站的定位
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Loading is dismissed before the result code is checked, so it clears on both success and
        // failure.
        mView.dismissLoading();
        int resCode = bdLocation.getLocType();
        // Stopping here makes each locateMe produce a single fix; the next locateMe starts the
        // client again.
        if (locationClient != null) {
            locationClient.stop();
        }
        // Only codes 61, 65, 66 and 161 count as a usable fix; any other code, or a missing
        // client, takes the failure branch.
        if ((locationClient != null) && (resCode == 61 || resCode == 65 || resCode == 66 || resCode == 161)) {
            double lat = bdLocation.getLatitude();    //获取纬度信息
            double lng = bdLocation.getLongitude();    //获取经度信息
            double radius = bdLocation.getRadius();    //获取定位精度
            double direction = bdLocation.getDirection();//设备方向

            LogUtil.d(TAG, "location success,lat:" + lat + ",lng:" + lng);
            mView.locationResult(lat, lng);
        } else {
            LogUtil.e(TAG, "定位失败,错误码为:" + resCode);
            // 0, 0 is the failure signal; if the view passes it to getLine, that call treats it as
            // invalid and answers showLine(null).
            mView.locationResult(0, 0);
        }
    }


    // 步行
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    //公交
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    // 驾车
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // When the result is null or has an error, the view receives showLine(null).
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<DrivingRouteLine> routeLines = drivingRouteResult.getRouteLines();
            if (routeLines != null && !routeLines.isEmpty()) {
                // Only the first route line is shown; any further lines in the result are ignored.
                DrivingRouteLine routeLine = routeLines.get(0);
                mView.showLine(routeLine);
            } else {
                mView.showLine(null);
            }
        } else {
            mView.showLine(null);
        }
    }

    //骑行
    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }
}

/*
 * Backs the map screen. It finds the user's position, turns it into an address, looks up nearby
 * drivers for the current service type and draws them as markers. It also fetches fare estimates,
 * creates orders and starts Alipay, WeChat, UnionPay or balance payments, and loads activities,
 * notices and recommended lines. Network callbacks never touch the view directly: they write
 * shared fields such as drivers, customerLat/customerLng, money, mEvents or mLines, then post a
 * numbered message to the single Handler built in the constructor, which updates the view. The
 * location path is locateMeAndQuery, then a reverse geocode, then onGetReverseGeoCodeResult, then
 * a driver query, then handler message 0.
 */
package com.taltanix.daijia.consumer.client29.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.app.App;
import com.taltanix.daijia.consumer.client29.data.ActiveNoticeInfo;
import com.taltanix.daijia.consumer.client29.data.CityLine;
import com.taltanix.daijia.consumer.client29.data.CityLines;
import com.taltanix.daijia.consumer.client29.data.Driver;
import com.taltanix.daijia.consumer.client29.data.Event;
import com.taltanix.daijia.consumer.client29.data.Page;
import com.taltanix.daijia.consumer.client29.data.ZxPrice;
import com.taltanix.daijia.consumer.client29.marker.DriverOverlay;
import com.taltanix.daijia.consumer.client29.params.EventResult;
import com.taltanix.daijia.consumer.client29.utils.ApiAdapterFactory;
import com.taltanix.daijia.consumer.client29.utils.BitmapCache;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.utils.PayUtils;
import com.taltanix.daijia.consumer.client29.utils.Result;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.utils.Utils;
import com.taltanix.daijia.consumer.client29.view.MapActivity;
import com.taltanix.daijia.consumer.client29.view.MyOrderActivity;
import com.taltanix.daijia.consumer.client29.viewInterface.MapViewInterface;
import com.taltanix.daijia.consumer.client29.zcupbean.EmployBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the geocoder listener, so reverse geocode results come back into
 * onGetReverseGeoCodeResult. That method starts the driver query for the active service type.
 */
public class MapPresenter extends BasePresenter implements OnGetGeoCoderResultListener{

    /**
     * Used for preferences, resources, dialogs, toasts and starting the order-list activity.
     */
    private Context context;
    /**
     * Every visible effect goes through this interface, mostly from inside the handler.
     * getServiceType() is compared against the str_* labels to choose queries, icons and captions.
     */
    private MapViewInterface mapViewInterface;
    /**
     * The query methods and the location listener check this for null before clearing it or moving
     * the camera. Message 0 clears it and redraws all driver markers.
     */
    private BaiduMap mBaidu;
    //定位
    private LocationClient locationClient;
    //租车司机
    public List<EmployBean> zcDrivers;
    //查询到的附近司机
    public List<Driver> drivers;
    /**
     * Replaced as a whole by queryNotice. Whether it is empty decides between handler message 15
     * (show the notice area) and 16 (hide it).
     */
    public List<ActiveNoticeInfo> activeNoticeInfos;
    /**
     * Volley image loader built on the app-wide request queue, with BitmapCache as its in-memory
     * cache.
     */
    private ImageLoader imageLoader;
    /**
     * Read once from the "login" preference key during construction. Nothing in this class writes
     * it again.
     */
    public boolean isLogin;
    /**
     * Set to true when onGetReverseGeoCodeResult starts a driver query. Reset to false by handler
     * message 0 after the markers are drawn.
     */
    public boolean isDriverAddtoMap;
    /**
     * Public and replaceable. The location listener swaps in a fresh instance, and registers this
     * presenter on it, when reverseGeoCode throws IllegalStateException.
     */
    public GeoCoder geoCoder;
    private Resources resources;
    /**
     * Only the first driver result while this is true animates the camera to fit all drivers.
     * Message 0 then clears it, so later refreshes keep the user's zoom unless a caller sets it
     * back to true.
     */
    public boolean zoomDriver = true;
    /**
     * Counts line-price successes (message 19) since message 17 last started pricing the lines.
     * Message 17 resets it to zero first.
     */
    private int succeedTimes = 0;
    /**
     * 预约结果
     */
    public long orderId;
    /**
     * 预约价格
     */
    public double budgetPay;
    /**
     * 预估费用类型
     */
    public int getPricePayType;

    /**
     * Last fare estimate, written by getPrice or getDaijiaPrice, or -1 after any failure of either
     * call. orderId and budgetPay just above are filled by handler message 1; getPricePayType
     * records which estimate call ran last, 1 for getPrice and 0 for getDaijiaPrice.
     */
    public double money;
    public double startPrice;
    public double mileagePrice;
    public double travelTimePrice;
    public double mileage;
    /**
     * getPrice reads this with getInt and getDaijiaPrice with getLong. Both widen into this long.
     */
    public long travelTime;
    public String pay_detail;
    //查询司机时的乘客经纬度
    double customerLat, customerLng;
    /**
     * Host activity handed to Alipay's PayTask on the payment thread.
     */
    MapActivity mapActivity;

    // 支付宝支付结果消息
    static final int RQF_LOGIN = 2;

    //推荐线路价格
    private List<CityLine> mLines;
    /**
     * 活动
     */
    private List<Event> mEvents;

    /**
     * Construction order matters. Preferences and the cached place come first, then the
     * collections and the geocoder, then the service labels, then the GPS prompt, and the handler
     * last. The handler is created on the calling thread's Looper, so this constructor must run on
     * a Looper thread, normally the UI thread. All posted messages are handled there.
     */
    public MapPresenter(final Context context, MapViewInterface mapViewInterface, BaiduMap mBaidu, final MapActivity activiy) {
        this.context = context;
        this.mapViewInterface = mapViewInterface;
        this.mBaidu = mBaidu;
        this.mapActivity = activiy;
        // The "business" and "detail" keys are written by onGetReverseGeoCodeResult. On a first
        // run both default to empty strings until a fresh fix is geocoded.
        SharedPreferences sp = getMyPreferences(context);
        isLogin = sp.getBoolean("login", false);
        String businessMsg = sp.getString("business", "");
        String detailMsg = sp.getString("detail", "");
        mapViewInterface.showCurrentPlace(businessMsg, detailMsg);

        // The driver query callbacks call drivers.addAll without a null check, so the list must
        // exist before any query starts.
        drivers = new ArrayList<>();
        activeNoticeInfos = new ArrayList<>();
        RequestQueue queue = App.me().getRequestQueue();
        imageLoader = new ImageLoader(queue, new BitmapCache());
        isDriverAddtoMap = false;
        // The field is always null at this point in a new object, so this always creates the
        // geocoder and registers the presenter for its results.
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(this);
        }
        resources = context.getResources();

        // Localised service-type names. Later code compares them by equals with getServiceType()
        // to pick the query, the marker icon and the count caption.
        str_zhuanCe = resources.getString(R.string.zhuance);
        str_huoYun = resources.getString(R.string.huoyun);
        str_daiJia = resources.getString(R.string.daijia);
        str_zuCe = resources.getString(R.string.zuce);
        str_paoTui = resources.getString(R.string.paoTui);
        str_now = resources.getString(R.string.now);

        // Shown only when GPS is off at construction time. The flow keeps working without it,
        // because the location options still accept network fixes through the listed location
        // types.
        if (!Utils.isGPSEnable(context)) {
            //tips 未打开GPS

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(resources.getString(R.string.tips1));
            builder.setMessage(resources.getString(R.string.tips2));
            // Each tap re-checks GPS. If it is still off, the tap opens the location settings;
            // only when GPS is on does the handler dismiss the dialog itself.
            builder.setNegativeButton(
                    resources.getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (!Utils.isGPSEnable(context)) {
                                try {
                                    // Devices reporting manufacturer ZTE get a toast asking the
                                    // user to enable GPS instead of being sent to the settings
                                    // screen.
                                    if ("ZTE".equalsIgnoreCase(Build.MANUFACTURER)) {
                                        ToastUtil.showMessage(context, resources.getString(R.string.open_gps));
                                    } else {
                                        context.startActivity(new Intent(
                                                Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                    }
                                } catch (Exception e) {
                                    // If the settings activity cannot be started, the code falls
                                    // back to the same toast.
                                    ToastUtil.showMessage(context, resources.getString(R.string.open_gps));
                                }
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
            builder.show();
        }

        // One dispatch table for all asynchronous results. 0 draws queried drivers, 1 handles a
        // created order, 2 (RQF_LOGIN) handles an Alipay result, 4 launches Alipay, 5 and 7 show
        // errors, 6 and 8 report an estimate or its failure, 9 reports a location failure. 10
        // confirms a balance payment, 11 to 13 hide loaders, 14 to 16 cover activities and
        // notices, 17 to 19 cover line pricing, and 23 launches UnionPay. Every branch returns
        // false.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Numeric literals share this switch with RQF_LOGIN, which is 2. No other case may
                // use 2, or it would collide with the Alipay result branch.
                switch (msg.what) {
                    case 9:
                        ToastUtil.showMessage(context, resources.getString(R.string.load_position_fail));
                        break;
                    // Order created. The flags come from the bundle built by createZhuanche or
                    // createDaijia. createZhuanche never puts "overdraw" or "unionPay", so on that
                    // path both read as false here.
                    case 1:
                        mapViewInterface.hideLoading(context);
                        Bundle bundle = msg.getData();

                        // getLong and getDouble fall back to 0 only when the key is absent. The
                        // create callbacks always put these keys, so a missing JSON field arrives
                        // as 0 from optLong and NaN from optDouble.
                        orderId = bundle.getLong("orderId", 0);
                        boolean prepay = bundle.getBoolean("prePay", false);
                        boolean aliPay = bundle.getBoolean("aliPay", false);
                        boolean wxPay = bundle.getBoolean("weixinPay", false);
                        boolean unionPay = bundle.getBoolean("unionPay", false);
                        boolean overdrawn = bundle.getBoolean("overdraw", false);
                        budgetPay = bundle.getDouble("budgetPay", 0d);
                        // With prepay, the pay dialog shows the amount and which channels are
                        // allowed. Without it the order needs no payment now, and the user goes
                        // straight to the order list for the current service type.
                        if (prepay) {
                            mapViewInterface.showPayDialog(budgetPay, aliPay, wxPay, overdrawn, unionPay);
                        } else {
                            Intent intent = new Intent(context, MyOrderActivity.class);
                            intent.putExtra("serviceType", mapViewInterface.getServiceType());
                            context.startActivity(intent);
                        }
                        break;
                    // Alipay result, posted by the payment thread that case 4 starts. Only status
                    // "9000" closes the pay dialog and opens the order list. The other listed
                    // statuses each show their own toast, and any status not listed is dropped
                    // silently.
                    case RQF_LOGIN:

                        // Result parses the raw string returned by PayTask.pay into its fields.
                        // resultStatus is the only one read here.
                        Result result = new Result((String) msg.obj);
                        if (result.resultStatus.equals("9000")) {
                            // 付款成功
                            Toast.makeText(context, resources.getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                            mapViewInterface.hidePayDialog();
                            Intent intent = new Intent(context, MyOrderActivity.class);
                            intent.putExtra("serviceType", mapViewInterface.getServiceType());
                            context.startActivity(intent);
                        } else if (result.resultStatus.equals("4000")) {
                            Toast.makeText(context, resources.getString(R.string.system_exception), Toast.LENGTH_SHORT).show();
                            // "系统异常"
                        } else if (result.resultStatus.equals("4001")) {
                            // "数据格式不正确"
                            Toast.makeText(context, resources.getString(R.string.format_error), Toast.LENGTH_SHORT).show();
                        } else if (result.resultStatus.equals("4003")) {
                            // "该用户绑定的支付宝账户被冻结或不允许支付"
                            Toast.makeText(context, resources.getString(R.string.alipay_error), Toast.LENGTH_SHORT).show();
                        } else if (result.resultStatus.equals("4004")) {
                            // "该用户已解除绑定"
                            Toast.makeText(context, resources.getString(R.string.un_bind), Toast.LENGTH_SHORT).show();
                        } else if (result.resultStatus.equals("4005")) {
                            // "绑定失败或没有绑定"
                            Toast.makeText(context, resources.getString(R.string.bind_error), Toast.LENGTH_SHORT).show();
                        } else if (result.resultStatus.equals("4006")) {
                            // "订单支付失败"
                            Toast.makeText(context, resources.getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
                        } else if (result.resultStatus.equals("4010")) {
                            // "重新绑定账户"
                            Toast.makeText(context, resources.getString(R.string.re_bind), Toast.LENGTH_SHORT).show();
                        } else if (result.resultStatus.equals("6000")) {
                            // "支付服务正在进行升级操作"
                            Toast.makeText(context, resources.getString(R.string.pay_update), Toast.LENGTH_SHORT).show();
                        } else if (result.resultStatus.equals("6001")) {
                            // "用户中途取消"
                            Toast.makeText(context, resources.getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();
                        } else if (result.resultStatus.equals("7001")) {
                            // "网页支付失败"
                            Toast.makeText(context, resources.getString(R.string.web_pay_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Price estimate failed. -1 tells the view there is no figure to show.
                    case 8:
                        mapViewInterface.showShouldCash(-1);
                        break;
                    case 7:
                        mapViewInterface.hideLoadingDriver();
                        mapViewInterface.showMessage((String) msg.obj);
                        break;
                    // msg.obj carries the estimate as a boxed Double from getPrice or
                    // getDaijiaPrice; the cast unboxes it. The local name shadows the money field,
                    // which already holds the same value.
                    case 6:
                        double money = (double) msg.obj;

                        mapViewInterface.showShouldCash(money);
                        break;
                    // Order or payment failure text. The cast assumes every sender of code 5
                    // passes a String or null.
                    case 5:
                        String msgStr = (String) msg.obj;
                        // The one error text that does more than show a message. It opens the
                        // order list, hides the loader and shows the have_no_pay notice, then
                        // returns early so the raw text is not shown.
                        if (msgStr != null && msgStr.equals("no_order_compete")) {
                            Intent intent = new Intent(context, MyOrderActivity.class);
                            intent.putExtra("serviceType", mapViewInterface.getServiceType());
                            context.startActivity(intent);
                            mapViewInterface.hideLoading(context);
                            mapViewInterface.showMessage(context.getResources().getString(R.string.have_no_pay));
                            return false;
                        }
                        mapViewInterface.hideLoading(context);
                        mapViewInterface.showMessage(msgStr);
                        break;
                    // Driver query finished. The query callbacks fill drivers and set
                    // customerLat/customerLng before posting 0, so everything read here is already
                    // current.
                    case 0:
                        mapViewInterface.hideLoadingDriver();
                        mapViewInterface.xListStopRefresh();
                        // Removes the previous markers, including any from the other service
                        // types, before redrawing.
                        mBaidu.clear();
                        // The copy is the list the markers and the count are drawn from.
                        List<Driver> tempDrivers = new ArrayList<>();
                        tempDrivers.addAll(drivers);
                        LatLng center = new LatLng(customerLat, customerLng);
                        // Bounds cover the drivers and the customer's position. They are computed
                        // even when the camera will not move.
                        LatLngBounds latLngBounds = DriverOverlay.getBounds(tempDrivers, center);
                        if (zoomDriver) {
                            mBaidu.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(latLngBounds));
                            zoomDriver = false;
                        }
                        // Both lists are reversed so drivers keeps the same order as the markers.
                        // Markers get zIndex 1..n in reversed order, so the first driver the
                        // server returned is drawn on top. For drivers A, B, C the reversed order
                        // is C, B, A, giving C zIndex 1, B 2 and A 3.
                        if (tempDrivers.size() != 0) {
                            Collections.reverse(tempDrivers);
                            Collections.reverse(drivers);
                            int index = 0;
                            for (Driver driver : tempDrivers) {
                                index++;
                                BitmapDescriptor icon = null;
                                // A view is inflated per driver for the icon. Any service type
                                // other than these four, str_zuCe for example, gets no icon and no
                                // marker.
                                if (mapViewInterface.getServiceType().equals(str_daiJia)) {
                                    icon = BitmapDescriptorFactory.fromView(LayoutInflater.from(context).inflate(R.layout.icon_dj, null));
                                } else if (mapViewInterface.getServiceType().equals(str_zhuanCe)) {
                                    icon = BitmapDescriptorFactory.fromView(LayoutInflater.from(context).inflate(R.layout.icon_zhuanche, null));
                                } else if (mapViewInterface.getServiceType().equals(str_huoYun)) {
                                    icon = BitmapDescriptorFactory.fromView(LayoutInflater.from(context).inflate(R.layout.icon_freight, null));
                                } else if (mapViewInterface.getServiceType().equals(str_paoTui)) {
                                    icon = BitmapDescriptorFactory.fromView(LayoutInflater.from(context).inflate(R.layout.icon_pt, null));
                                }
                                if (icon != null) {
                                    MarkerOptions opStart = new MarkerOptions().position(new LatLng(driver.driverLat,
                                            driver.driverLng)).icon(icon).
                                            zIndex(index);
                                    mBaidu.addOverlay(opStart);
                                }
                            }

                            // Count caption by service type. Daijia uses the drivers label.
                            // Zhuanche and huoyun use the vehicle label, and huoyun also swaps the
                            // arrival wording for the pickup-of-goods text. Paotui has its own
                            // view call. Any other type shows no count.
                            String getDriverTime = resources.getString(R.string.get_car);
                            if (mapViewInterface.getServiceType().equals(str_daiJia)) {
                                String drivers = resources.getString(R.string.drivers);
                                mapViewInterface.showDriverNumber(tempDrivers.size()
                                        + "", drivers, getDriverTime, customerLat, customerLng);
                            } else {
                                if (mapViewInterface.getServiceType().equals(str_zhuanCe)) {
                                    String drivers = resources.getString(R.string.liang_che);
                                    mapViewInterface.showDriverNumber(tempDrivers.size()
                                            + "", drivers, getDriverTime, customerLat, customerLng);
                                } else if (mapViewInterface.getServiceType().equals(str_huoYun)) {
                                    String chengche = resources.getString(R.string.liang_che);
                                    getDriverTime = resources.getString(R.string.get_goods);
                                    mapViewInterface.showDriverNumber(tempDrivers.size()
                                            + "", chengche, getDriverTime, customerLat, customerLng);
                                } else {
                                    if (mapViewInterface.getServiceType().equals(str_paoTui)) {
                                        mapViewInterface.ptShowDriverNo(tempDrivers.size()
                                                + "", customerLat, customerLng);
                                    }
                                }
                            }
                        } else {
                            // With no drivers, paotui still shows its count ("0"); every other
                            // type shows the no-driver state at the customer's position.
                            if (mapViewInterface.getServiceType().equals(str_paoTui)) {
                                mapViewInterface.ptShowDriverNo(tempDrivers.size()
                                        + "", customerLat, customerLng);
                            } else {
                                mapViewInterface.showNoDriver(customerLat, customerLng);
                            }
                        }
                        // Drawing is done. The flag clears and the view is told the flow has
                        // completed.
                        isDriverAddtoMap = false;
                        mapViewInterface.flowCompelete(false, false);
                        break;
                    case 10:
                        Toast.makeText(context, resources.getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                        mapViewInterface.hidePayDialog();
                        mapViewInterface.hideLoading(context);
                        Intent intent = new Intent(context, MyOrderActivity.class);
                        intent.putExtra("serviceType", mapViewInterface.getServiceType());
                        context.startActivity(intent);
                        break;
                    // Alipay order string received. PayTask.pay blocks until the user finishes in
                    // the Alipay UI, so it runs on a new thread. The result comes back to this
                    // handler as RQF_LOGIN.
                    case 4:
                        final String url = (String) msg.obj;
                        mapViewInterface.hideLoading(context);
                        // The payment thread reads the final local url and the handler field. Its
                        // message is still handled on the handler's own Looper thread.
                        new Thread() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(mapActivity);

                                // 调用支付接口，获取支付结果
                                String result = alipay.pay(url);

                                Message msg = new Message();
                                msg.what = RQF_LOGIN;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        }.start();
                        break;
                    case 11:
                        mapViewInterface.hidePayDialog();
                        mapViewInterface.hideLoading(context);
                        break;
                    case 12:
                        mapViewInterface.hideLoading(context);
                        break;
                    case 13:
                        mapViewInterface.hideLoadingDriver();
                        break;
                    case 14:
                        mapViewInterface.advertReady(mEvents);
                        break;
                    case 15:
                        mapViewInterface.showNoticeCon();
                        break;
                    case 16:
                        mapViewInterface.hideNoticeCon();
                        break;

                    // Lines were loaded by getLines. Each line is priced by its own request, and
                    // the counter restarts at zero for this round.
                    case 17:
                        if (mLines != null && !mLines.isEmpty()) {
                            succeedTimes = 0;
                            for (final CityLine cl : mLines) {
                                // Each callback posts 19 on a successful parse and 18 on any
                                // failure, so the results are counted back on the handler thread.
                                cl.queryPrice(new Api.ApiCallbackJson1() {
                                    @Override
                                    public void doSuccess(JsonElement data) {
                                        Gson gson = new Gson();
                                        ZxPrice zp = gson.fromJson(data, ZxPrice.class);
                                        // A null parse result counts as a failure. The line's
                                        // three price fields are written only when a ZxPrice
                                        // object was produced.
                                        if (zp == null) {
                                            handler.sendEmptyMessage(18);
                                        } else {
                                            cl.baocheMoney = zp.baocheMoney;
                                            cl.pincheMoney = zp.pincheMoney;
                                            cl.jihuoMoney = zp.jihuoMoney;
                                            handler.sendEmptyMessage(19);
                                        }
                                    }

                                    @Override
                                    public void doError(String message) {
                                        handler.sendEmptyMessage(18);
                                    }

                                    @Override
                                    public void connErr() {
                                        handler.sendEmptyMessage(18);
                                    }
                                });
                            }
                        } else {
                            handler.sendEmptyMessage(18);
                        }
                        break;
                    // Clears the shared line list. One failed line price therefore empties the
                    // list for every line, even ones that were already priced.
                    case 18:
                        if (mLines != null) {
                            mLines.clear();
                        }
                        break;
                    // Counts a successful line price against the current list size.
                    case 19:
                        succeedTimes++;
                        if (succeedTimes == mLines.size()) {
                        }
                        break;
                    // UnionPay prepay finished. msg.obj is the raw response body from unionpay,
                    // used as the transaction number. An empty value shows a fixed failure text;
                    // otherwise the pay dialog closes and PayUtils starts the UnionPay flow.
                    case 23:
                        mapViewInterface.hideLoading(context);
                        String tn = (String) msg.obj;
                        if (TextUtils.isEmpty(tn)) {
                            mapViewInterface.showMessage("获取支付信息失败");
                            return false;
                        }
                        mapViewInterface.hidePayDialog();
                        PayUtils.payUnionPay(context, tn);
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Pass-through used by the driver query methods before each request.
     */
    public void showLoadingDriver() {
        mapViewInterface.showLoadingDriver();
    }

    /**
     * 查询司机
     */
    public void queryDaijiaDriver(String lat, String lng) {

        // Daijia driver lookup. Coordinates arrive as strings and are parsed to doubles only on
        // success. They come from String.valueOf(double) in onGetReverseGeoCodeResult, so they
        // always parse there.
        showLoadingDriver(); // 显示loading
        // Clearing before the request removes stale markers while the loader shows.
        if (mBaidu != null) {
            mBaidu.clear();
        }
        Api.getInstance().queryDriver(lat, lng, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                // drivers is emptied only on success, so a failed query leaves the previous list
                // in place for the next message 0.
                if (null != drivers) {
                    drivers.clear();
                }
                // Each array element is mapped to a Driver by Gson into a temporary list, which is
                // then copied into the shared drivers list.
                JsonArray jsonArray = data.getAsJsonArray();
                List<Driver> temp = new LinkedList<Driver>();
                if (jsonArray != null && !jsonArray.isJsonNull()) {
                    for (JsonElement je : jsonArray) {
                        Gson gson = new Gson();
                        Driver driver = gson.fromJson(je, Driver.class);
                        temp.add(driver);
                    }
                }

                // The list and coordinates are set before message 0, because the handler reads
                // both when drawing and centring.
                drivers.addAll(temp);

                customerLat = Double.parseDouble(lat);
                customerLng = Double.parseDouble(lng);

                handler.sendEmptyMessage(0);
            }

            // Both error paths use message 7, which hides the driver loader and shows the text. A
            // connection failure shows the localised conn_error string instead of a server
            // message.
            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = resources.getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 跑腿 查询司机
     */
    public void queryPaotuiDriver(long companyId, final double lat, final double lng) {
        // Paotui driver lookup, scoped to a company. onGetReverseGeoCodeResult supplies the
        // "companyID" preference, which defaults to 0. The success and error handling match
        // queryDaijiaDriver, except that the coordinates are already doubles.
        showLoadingDriver(); // 显示loading
        if (mBaidu != null) {
            mBaidu.clear();
        }
        Api.getInstance().queryErrandDriver(context, companyId, lat, lng, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                if (null != drivers) {
                    drivers.clear();
                }
                JsonArray jsonArray = data.getAsJsonArray();
                List<Driver> temp = new LinkedList<Driver>();
                if (jsonArray != null && !jsonArray.isJsonNull()) {
                    for (JsonElement je : jsonArray) {
                        Gson gson = new Gson();
                        Driver driver = gson.fromJson(je, Driver.class);
                        temp.add(driver);
                    }
                }

                drivers.addAll(temp);

                customerLat = lat;
                customerLng = lng;

                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = resources.getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 货运 查询司机
     */
    public void queryFreightDriver(final double lat, final double lng, long truckTypeId) {
        // Freight driver lookup filtered by truck type. The reverse geocode path supplies the type
        // id from the view's getFreightId(). Results feed drivers and message 0 the same way as
        // the other queries.
        mapViewInterface.showLoadingDriver();
        if (mBaidu != null) { // 清除地图覆盖物
            mBaidu.clear();
        }
        Api.getInstance().findDrivers(lat, lng, truckTypeId, new Api.ApiCallbackJson1() {

            @Override
            public void doSuccess(JsonElement data) {
                if (null != drivers) {
                    drivers.clear();
                }
                JsonArray jsonArray = data.getAsJsonArray();
                List<Driver> temp = new LinkedList<Driver>();
                if (jsonArray != null && !jsonArray.isJsonNull()) {
                    for (JsonElement je : jsonArray) {
                        Gson gson = new Gson();
                        Driver driver = gson.fromJson(je, Driver.class);
                        temp.add(driver);
                    }
                }

                drivers.addAll(temp);

                customerLat = lat;
                customerLng = lng;

                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = resources.getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 定位我的地址并查询附近司机
     *
     * @param context
     */
    public void locateMeAndQuery(final Context context) {
        // The client and its listener are built only on the first call; every call, the first
        // included, restarts the client. The listener stops the client after the first accepted
        // fix, so each start yields one processed location.
        if (locationClient == null) {
            locationClient = new LocationClient(context);
            final LocationClientOption locationClientOption = new LocationClientOption();
            // bd09ll coordinates match the Baidu map. The address lookup feeds the city check, and
            // the device direction orients the my-location marker.
            locationClientOption.setCoorType("bd09ll");
            locationClientOption.setOpenGps(true);
            locationClientOption.setIsNeedAddress(true);
            locationClientOption.setNeedDeviceDirect(true);
            locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            locationClient = new LocationClient(context);
            locationClient.setLocOption(locationClientOption);
            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Only these four location types count as a fix. A null location or any other
                    // type posts message 9, which shows a load-failure toast.
                    if (null != location && (location.getLocType() == 61 || location.getLocType() == 161 || location
                            .getLocType() == 65 || location.getLocType() == 66)) {
                        locationClient.stop();
                        double lat = location.getLatitude();
                        double lng = location.getLongitude();
                        float direction = location.getDirection();
                        Address mAddress = location.getAddress();
                        // Compares the detected city with the stored "city" preference and asks
                        // the view to handle a city change when they differ. If the address or its
                        // city is missing, the check is skipped.
                        if (mAddress != null && mAddress.city != null) {
                            LogUtil.e("TAG","我当前的城市:" + mAddress.city);
                            boolean hasChangeCity = !mAddress.city.equals(getMyPreferences(context).getString
                                    ("city", ""));
                            if (hasChangeCity) {
                               mapViewInterface.goNewCity();
                            }
                        }

                        SharedPreferences.Editor editor;
                        // The reverse geocode result arrives in onGetReverseGeoCodeResult, which
                        // starts the driver query. If the geocoder throws IllegalStateException,
                        // it is replaced and the request retried once; a second failure propagates
                        // out of the listener.
                        if (geoCoder != null) {
                            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                            reverseGeoCodeOption.location(new LatLng(lat, lng));
                            try {
                                geoCoder.reverseGeoCode(reverseGeoCodeOption);
                            } catch (IllegalStateException e) {
                                geoCoder = GeoCoder.newInstance();
                                geoCoder.setOnGetGeoCodeResultListener(MapPresenter.this);
                                geoCoder.reverseGeoCode(reverseGeoCodeOption);
                            }
                        }

                        // Moves the my-location marker, with its direction, and pans the camera to
                        // the fix.
                        if (mBaidu != null) {
                            MyLocationData locData = new MyLocationData.Builder().direction(direction).latitude
                                    (lat).longitude
                                    (lng).build();
                            mBaidu.setMyLocationData(locData);
                            mBaidu.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng)));
                        }

                        // Stores the fix in the separate "em" preferences as floats. Near
                        // longitude 116 a float's spacing is 2^-17 degrees, about 7.6e-6 degrees
                        // or under a metre, so the rounding hardly affects the stored position.
                        editor = context.getSharedPreferences("em", Context
                                .MODE_PRIVATE).edit();
                        editor.putFloat("lat", (float) location.getLatitude());
                        editor.putFloat("lng", (float) location.getLongitude());
                        editor.putFloat("accuracy", location.getRadius());
                        editor.putFloat("direction", direction);
                        editor.apply();
                        mapViewInterface.refreshLocOver(lat, lng);

                    } else {
                        handler.sendEmptyMessage(9);
                    }
                }
            });
        }
        locationClient.start();

    }

    /**
     * Forward geocode results are ignored. Only reverseGeoCode is issued from this class.
     */
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * Builds the place text. "detail" is the street and street number with no separator,
     * "business" is the first POI's name, and "address" joins them with a space. For street "X
     * Road", number "12" and POI "Y Plaza", detail is "X Road12" and address is "X Road12 Y
     * Plaza". It then starts the driver query for the service type at the geocoded position.
     */
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
        List<PoiInfo> pois = result.getPoiList();
        // Without an address component, nothing is saved, nothing is shown and no driver query
        // starts.
        if (addressComponent != null) {

            String msg = "";
            SharedPreferences.Editor editor = getMyPreferences(context).edit();

            String streetName = addressComponent.street; // 街道名称
            if (StringUtils.isNotBlank(streetName)) {
                msg = String.format("%s", streetName);
            }
            String streetNbr = addressComponent.streetNumber; // 附近门牌
            if (StringUtils.isNotBlank(streetNbr)) {
                msg = String.format("%s%s", msg, streetNbr);
            }

            editor.putString("detail", msg);
            String exc = "";
            // Snapshot taken before the POI is appended. The view gets the street text and the
            // business name as two separate values, while the stored "address" holds both.
            String details = msg;
            if (pois != null && pois.size() != 0) {
                String bDestination = pois.get(0).name;
                if (StringUtils.isNotBlank(bDestination)) {
                    exc = pois.get(0).name;
                    editor.putString("business", pois.get(0).name);
                    msg = String.format("%s%s", msg, (" " + pois.get(0).name));
                }
            }
            mapViewInterface.showCurrentPlace(exc, details);
            editor.putString("address", msg);
            // Saves the detail, business (only when a named POI exists) and address keys through
            // the API adapter. The constructor reads "business" and "detail" on the next launch.
            ApiAdapterFactory.getApiAdapter().applyPreferenceChanges(editor);
            isDriverAddtoMap = true;
            // No query runs when the view reports a null service type or a type outside the four
            // handled here.
            if (null != mapViewInterface.getServiceType()) {
                if (mapViewInterface.getServiceType().equals(str_daiJia)) {
                    queryDaijiaDriver(String.valueOf(result.getLocation().latitude),
                            String.valueOf(result.getLocation().longitude));
                } else if (mapViewInterface.getServiceType().equals(str_zhuanCe)) {
                    // queryZhuancheUpDrivers takes longitude first, unlike the freight and paotui
                    // calls.
                    queryZhuancheUpDrivers(result.getLocation().longitude, result.getLocation().latitude);
                } else if (mapViewInterface.getServiceType().equals(str_huoYun)) {
                    queryFreightDriver(result.getLocation().latitude, result.getLocation().longitude,
                            mapViewInterface.getFreightId());
                } else if (mapViewInterface.getServiceType().equals(str_paoTui)) {
                    queryPaotuiDriver(getMyPreferences(context).getLong("companyID", 0l), result.getLocation
                            ().latitude,
                            result.getLocation().longitude);
                }
            }
        }
    }

    /**
     * 获取预估费用
     *
     * @param areaId
     */
    public void getPrice(long areaId, int takeTimeEs, double mileageEs) {
        // Marks the last estimate as the area-based kind. Every field is read with a throwing
        // getter, so a missing key raises JSONException. Fields assigned before the missing key
        // keep their new values, while money is then set to -1 and message 8 is sent. If
        // "pay_detail" alone is absent, startPrice through travelTime are updated but money ends
        // as -1.
        getPricePayType = 1;
        Api.getInstance().getPrice(areaId, takeTimeEs, mileageEs, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {

                LogUtil.e("datadata", "getPrice--->" + data);
                try {
                    JSONObject jb = new JSONObject(data);
                    money = jb.getDouble("money");
                    startPrice = jb.getDouble("startPrice");
                    mileagePrice = jb.getDouble("mileagePrice");
                    travelTimePrice = jb.getDouble("travelTimePrice");
                    mileage = jb.getDouble("mileage");
                    // travelTime is read as an int here but as a long in getDaijiaPrice.
                    travelTime = jb.getInt("travelTime");
                    pay_detail = jb.getString("pay_detail");
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = money;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    money = -1;
                    handler.sendEmptyMessage(8);
                    LogUtil.e("datadata", "getPrice exception--->" + e.toString());
                    e.printStackTrace();
                }

            }

            @Override
            public void doError(String message) {
                // Server and connection errors both reset money to -1 and post 8, so the view
                // shows no estimate.
                LogUtil.e("datadata", "getPrice message--->" + message);
                money = -1;
                handler.sendEmptyMessage(8);
            }

            @Override
            public void connErr() {
                LogUtil.e("datadata", "getPrice message---> connerr");
                money = -1;
                handler.sendEmptyMessage(8);
            }
        });

    }

    /**
     * 获取代驾预估费用
     */
    public void getDaijiaPrice(long passengerId, double startLat, double startLng, int takeTimeEc, double mileageEs) {
        // Marks the last estimate as the daijia kind. Parsing and failure handling match getPrice:
        // any missing key gives money -1 and message 8, and the fields parsed before it stay
        // overwritten.
        getPricePayType = 0;
        Api.getInstance().getDaijiaPrice(passengerId, startLat, startLng, takeTimeEc, mileageEs,
                new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String data) {
                        LogUtil.e("datadata", "getPrice--->" + data);
                        try {
                            JSONObject jb = new JSONObject(data);
                            money = jb.getDouble("money");
                            startPrice = jb.getDouble("startPrice");
                            mileagePrice = jb.getDouble("mileagePrice");
                            travelTimePrice = jb.getDouble("travelTimePrice");
                            mileage = jb.getDouble("mileage");
                            travelTime = jb.getLong("travelTime");
                            pay_detail = jb.getString("pay_detail");
                            Message msg = new Message();
                            msg.what = 6;
                            msg.obj = money;
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            LogUtil.e("datadata", "getdaijiaPrice exception--->" + e.toString());
                            money = -1;
                            handler.sendEmptyMessage(8);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void doError(String message) {
                        LogUtil.e("datadata", "getdaijiaPrice message--->" + message);
                        money = -1;
                        handler.sendEmptyMessage(8);
                    }

                    @Override
                    public void connErr() {
                        LogUtil.e("datadata", "getPrice message---> connerr");
                        money = -1;
                        handler.sendEmptyMessage(8);
                    }
                });
    }

    /**
     * 查询附近专车（按车型）
     */
    public void queryZhuancheDrivers(final double longitude, final double latitude, long carTypeId) {
        // Nearby zhuanche lookup filtered by car type. Longitude comes before latitude, and the
        // result feeds drivers and message 0 like the other queries.
        showLoadingDriver(); // 显示loading
        if (mBaidu != null) {
            mBaidu.clear();
        }
        Api.getInstance().queryNearZhuancheDriver(longitude, latitude, carTypeId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                if (null != drivers) {
                    drivers.clear();
                }
                JsonArray jsonArray = data.getAsJsonArray();
                List<Driver> temp = new LinkedList<Driver>();
                if (jsonArray != null && !jsonArray.isJsonNull()) {
                    for (JsonElement je : jsonArray) {
                        Gson gson = new Gson();
                        Driver driver = gson.fromJson(je, Driver.class);
                        temp.add(driver);
                    }
                }
                drivers.addAll(temp);
                customerLat = latitude;
                customerLng = longitude;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = resources.getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 查询附近专车
     */
    public void queryZhuancheUpDrivers(final double longitude, final double latitude) {
        // Nearby zhuanche lookup without a car type, called from onGetReverseGeoCodeResult. The
        // response elements are mapped to Driver, the same shape the other queries use.
        showLoadingDriver(); // 显示loading
        if (mBaidu != null) {
            mBaidu.clear();
        }
        Api.getInstance().zcQueryNearEmploys(longitude, latitude, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                if (null != drivers) {
                    drivers.clear();
                }
                JsonArray jsonArray = data.getAsJsonArray();
                List<Driver> temp = new LinkedList<Driver>();
                if (jsonArray != null && !jsonArray.isJsonNull()) {
                    for (JsonElement je : jsonArray) {
                        Gson gson = new Gson();
                        Driver driver = gson.fromJson(je, Driver.class);
                        temp.add(driver);
                    }
                }
                drivers.addAll(temp);
                customerLat = latitude;
                customerLng = longitude;
                handler.sendEmptyMessage(0);

            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = resources.getString(R.string.conn_error);
                handler.sendMessage(msg);

            }
        });
    }

    /**
     * 1 创建符合订单（专车）
     */
    public void createZhuanche(long memberId, String memberName, String memberMobile, long companyId,
            String companyName, long carTypeId, String channelName, String st, double sla, double slo,
            String et, double ela, double elo, long serviceTime
            , double estimatedPrice, double yjstartPrice, double
            yjmileagePrice, double yjtravelTimePrice, long yjtravelTime, double yjmileage, String sta, String eda,
            String customerMobile, long couponId) {
        // Shows the loader before the request. Message 1 hides it on success; message 5 hides it
        // and shows the text on failure.
        mapViewInterface.showLoading(context);
        Api.getInstance().create(memberId, memberName, memberMobile, companyId, companyName,
                carTypeId, channelName, st, sla, slo, et, ela,
                elo, serviceTime, estimatedPrice, yjstartPrice,
                yjmileagePrice, yjtravelTimePrice, yjtravelTime, yjmileage, sta, eda,
                customerMobile, couponId,
                new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String data) {
                        Bundle bundle = new Bundle();
                        JSONObject jb = null;
                        try {
                            jb = new JSONObject(data);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Copies the payment flags, order id and budget into the bundle read by
                        // message 1. optBoolean gives false for a missing key.
                        Message msg = new Message();
                        msg.what = 1;
                        bundle.putBoolean("prePay", jb.optBoolean("prePay"));
                        bundle.putBoolean("weixinPay", jb.optBoolean("weixinPay"));
                        bundle.putBoolean("aliPay", jb.optBoolean("aliPay"));
                        bundle.putLong("orderId", jb.optLong("orderId"));
                        bundle.putDouble("budgetPay", jb.optDouble("budgetPay"));
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void doError(String message) {
                        // A server error passes its own text to message 5. A connection failure
                        // uses the localised conn_error string instead.
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = message;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void connErr() {

                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = context.getResources().getString(R.string.conn_error);
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * 1 创建符合订单（一键代驾）
     */
    public void createDaijia(long passengerId, String passengerName, String passengerPhone, long companyId, String
            channelName, String st, double sla, double slo,
            String et, double ela, double elo, long serverTime, double price, long couponId, String sta,
            String eda, String customerMobile) {
        // Same flow as createZhuanche, but the bundle also carries "overdraw" and "unionPay", so
        // message 1 can offer the overdraft and UnionPay options.
        mapViewInterface.showLoading(context);
        Api.getInstance().createDaijia(passengerId, passengerName, passengerPhone, companyId, channelName,
                st, sla, slo, et, ela, elo, serverTime, price,
                couponId, sta, eda, customerMobile, new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String data) {
                        Bundle bundle = new Bundle();
                        // Here the JSON parse and the message send share one try. If the body does
                        // not parse, the exception is only logged and no message is posted.
                        try {
                            JSONObject jb = new JSONObject(data);
                            Message msg = new Message();
                            msg.what = 1;
                            bundle.putBoolean("prePay", jb.optBoolean("prePay"));
                            bundle.putBoolean("aliPay", jb.optBoolean("aliPay"));
                            bundle.putBoolean("weixinPay", jb.optBoolean("weixinPay"));
                            bundle.putBoolean("overdraw", jb.optBoolean("overdraw"));
                            bundle.putBoolean("unionPay", jb.optBoolean("unionPay"));
                            bundle.putLong("orderId", jb.optLong("orderId"));
                            bundle.putDouble("budgetPay", jb.optDouble("budgetPay"));
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void doError(String message) {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = message;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void connErr() {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = context.getResources().getString(R.string.conn_error);
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * 1 银联
     *
     * @param orderId
     */
    public void unionpay(long orderId) {
        // Hides the loader before the prepay request. The success body goes to message 23
        // unchanged, and both error paths send the generic pay_fail text through message 5.
        mapViewInterface.hideLoading(context);
        Api.getInstance().djUnionpayPrepay(orderId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                Message msg = new Message();
                msg.what = 23;
                msg.obj = data;
                handler.sendMessage(msg);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = resources.getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = resources.getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 2 支付宝支付
     *
     * @param url
     * @param orderId
     * @param budget
     */
    public void aliPrepay(String url, long orderId, double budget) {
        // Asks the server for an Alipay order string. Its "url" field goes to message 4, which
        // runs PayTask on a new thread. optString yields an empty string when the field is
        // missing.
        mapViewInterface.hideLoading(context);
        Api.getInstance().prepay(url, orderId, budget,
                new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String data) {
                        try {
                            JSONObject jb = new JSONObject(data);
                            String url = jb.optString("url");

                            Message msg = new Message();
                            msg.what = 4;
                            msg.obj = url;
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void doError(String message) {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = resources.getString(R.string.pay_fail);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void connErr() {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = resources.getString(R.string.pay_fail);
                        handler.sendMessage(msg);
                    }
                });

    }

    /**
     * 3 余额或签单支付
     *
     * @param url
     * @param orderId
     * @param passengerId
     * @param payType
     */
    public void balanceOrSignPrepay(String url, long orderId, long passengerId, String payType) {
        // Balance or sign-off payment. Success needs no body and posts 10, which confirms, closes
        // the pay dialog and opens the order list. A server error passes its own text, while a
        // connection failure shows pay_fail.
        mapViewInterface.showLoading(context);
        Api.getInstance().balanceOrSignPrepay(url, orderId, passengerId, payType,
                new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String data) {
                        handler.sendEmptyMessage(10);
                    }

                    @Override
                    public void doError(String message) {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = message;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void connErr() {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = resources.getString(R.string.pay_fail);
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * 4 微信支付
     *
     * @param url
     * @param orderId
     * @param budget
     */

    public void wxPrepay(String url, long orderId, double budget) {
        // WeChat prepay. A response without "retcode" is treated as payment parameters. The fields
        // are copied into a PayReq using the appid the server returned. Message 11 closes the pay
        // dialog and loader before the request is sent to WeChat.
        mapViewInterface.showLoading(context);
        Api.getInstance().prepay(url, orderId, budget,
                new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String data) {
                        try {
                            LogUtil.e("datadata", "wxPrepay  data--->" + data);
                            JSONObject json = new JSONObject(data);

                            // Every field is read with a throwing getter, so any missing parameter
                            // raises JSONException. Only the stack trace is printed, and WeChat is
                            // never called.
                            if (null != json && !json.has("retcode")) {
                                PayReq req = new PayReq();
                                req.appId = json.getString("appid");
                                req.partnerId = json.getString("partnerid");
                                req.prepayId = json.getString("prepayid");
                                req.nonceStr = json.getString("noncestr");
                                req.timeStamp = json.getString("timestamp");
                                req.packageValue = json.getString("package");
                                req.sign = json.getString("sign");
                                req.extData = "app data"; // optional
                                IWXAPI msgApi = WXAPIFactory.createWXAPI(context, req.appId);
                                handler.sendEmptyMessage(11);
                                msgApi.sendReq(req);
                                // Records in preferences that the WeChat payment started from this
                                // screen.
                                SharedPreferences.Editor editor = getMyPreferences(context).edit();
                                editor.putString("wxPayFrom", "MapActivity");
                                editor.apply();

                            } else {
                                // A response carrying "retcode" is treated as an error. The retmsg
                                // is logged and toasted, and message 12 hides the loader.
                                Log.d("PAY_GET", resources.getString(R.string.error) + json.getString
                                        ("retmsg"));
                                handler.sendEmptyMessage(12);
                                Toast.makeText(context, resources.getString(R.string.error) + json.getString
                                        ("retmsg"), Toast
                                        .LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void doError(String message) {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = message;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void connErr() {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = resources.getString(R.string.pay_fail);
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * 查询活动
     *
     * @param passengerId 用户ID
     */
    public void queryActivityByService(long passengerId, String acKey, String serviceType, double latitude, double longitude) {
        // A null or empty service type skips the request entirely, and mEvents keeps its previous
        // value.
        if (null == serviceType || "".equals(serviceType)) {
            return;
        }

        Api.getInstance().queryActivityByService(passengerId, acKey, serviceType, latitude, longitude, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                EventResult eventResult = gson.fromJson(data, EventResult.class);
                List<Event> temp = eventResult.content;
                // Keeps only events whose showLocation contains "business" and whose window
                // includes the current time in milliseconds. An end of 0 means no end. For start
                // 1000, end 0 and now 5000 the event is kept; with end 3000 it is removed.
                for (Iterator<Event> iterator = temp.iterator(); iterator.hasNext(); ) {
                    Event next = iterator.next();
                    if (next.showLocation == null || !next.showLocation.contains("business")) {
                        iterator.remove();
                    } else if (next.start <= System.currentTimeMillis() && (next.end >= System.currentTimeMillis()
                            || next.end == 0)) {
                        // A kept event gets the server prefix on businessActivityImage when that
                        // is non-empty. Otherwise the prefix goes on centreActivityImage, even
                        // when that is null.
                        if (next.businessActivityImage != null && !next.businessActivityImage.equals("")) {
                            next.businessActivityImage = "http://server.example:" + next.businessActivityImage;
                        } else {
                            next.centreActivityImage = "http://server.example:" + next.centreActivityImage;
                        }

                    } else {
                        iterator.remove();
                    }
                }
                // The filtered list is handed to the view through message 14. Errors are ignored,
                // leaving mEvents as it was.
                mEvents = temp;
                handler.sendEmptyMessage(14);
            }

            @Override
            public void doError(String message) {

            }

            @Override
            public void connErr() {

            }
        });
    }

    /**
     * 查询公告
     */
    public void queryNotice() {
        // Loads the first page (0) of notices for the stored "memberID", which defaults to 0. The
        // list is replaced on success; an empty page or any error hides the notice area through
        // message 16.
        long memberId = getMyPreferences(context).getLong("memberID", 0l);
        Api.getInstance().pageNotice(memberId, 0, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                Page page = gson.fromJson(data, Page.class);

                activeNoticeInfos.clear();
                activeNoticeInfos.addAll(page.getContent(ActiveNoticeInfo.class));
                if (activeNoticeInfos.size() == 0) {
                    handler.sendEmptyMessage(16);
                } else {
                    handler.sendEmptyMessage(15);
                }
            }

            @Override
            public void doError(String message) {
                handler.sendEmptyMessage(16);
            }

            @Override
            public void connErr() {
                handler.sendEmptyMessage(16);
            }
        });
    }

    /**
     * Filled in the constructor from string resources. getServiceType() is matched against these
     * with equals.
     */
    String str_zhuanCe;
    String str_huoYun;
    String str_daiJia;
    String str_zuCe;
    String str_paoTui;
    String str_now;
    /**
     * Assigned at the end of the constructor. Every callback in this class posts to it, so none
     * may run before construction completes.
     */
    private Handler handler;

    /**
     * 获取推荐线路
     */
    public void getLines(long companyId, String city) {
        // Loads recommended lines for a company and city. A response with code 0 stores the list
        // and posts 17 to price each line. A null parse, any other code, or a request failure
        // posts 18, which clears whatever list is stored.
        Api.getInstance().findLineByCompany(companyId, city, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                Gson gson = new Gson();
                CityLines t = gson.fromJson(data, CityLines.class);
                if (t == null) {
                    handler.sendEmptyMessage(18);
                } else if (t.code == 0) {
                    mLines = t.data;
                    handler.sendEmptyMessage(17);
                } else {
                    handler.sendEmptyMessage(18);
                }
            }

            @Override
            public void doError(String message) {
                handler.sendEmptyMessage(18);
            }

            @Override
            public void connErr() {
                handler.sendEmptyMessage(18);
            }
        });
    }
}

/*
 * Drives the booking screen for a chauffeured car order. It loads the member's coupons first, then
 * the company's car types, gives the first car one coupon, plans a driving route between the start
 * and end points, asks the server for each car type's price and totals them. It then submits the
 * order and, when the server requires prepayment, runs one of several payment flows. Network and
 * SDK callbacks never update views directly: they post numbered messages to a single Handler,
 * which does the UI work and starts the next step. carData, car_number, the coupon lists, failType
 * and the coordinates are shared by the pricing, coupon and order code, so the load order coupons
 * → car types → route → prices matters.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.AppManager;
import com.taltanix.daijia.consumer.client29.adapter.CarAdapter2;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.Driver;
import com.taltanix.daijia.consumer.client29.data.Member;
import com.taltanix.daijia.consumer.client29.data.MyCoupon;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.utils.PayUtils;
import com.taltanix.daijia.consumer.client29.utils.Result;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.utils.Utils;
import com.taltanix.daijia.consumer.client29.widget.TimePickerDialog;
import com.taltanix.daijia.consumer.client29.zcupbean.CarResult;
import com.taltanix.daijia.consumer.client29.zcupbean.CarTypeBean;
import com.taltanix.daijia.consumer.client29.zcupbean.CreateResult;
import com.taltanix.daijia.consumer.client29.zcupbean.EstimatedCostResult;
import com.taltanix.daijia.consumer.client29.zcupbean.ZcCarType;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专车下单
 * 接站/接机/送站/送机/日租/半日租
 */
public class ZhuanCheActivity extends BaseActivity implements OnGetRoutePlanResultListener {
    /**
     * Not a request code: it is the Handler message code that carries the Alipay result string
     * back from the payment thread.
     */
    private static final int RQF_LOGIN = 6;
    /**
     * Request codes for startActivityForResult, which onActivityResult dispatches on. Any other
     * code that returns RESULT_OK is read as a UnionPay result, so a new screen launched for a
     * result needs its own distinct constant here.
     */
    private static final int ZHUAN_CHE_START = 1;
    private static final int ZHUAN_CHE_END = 2;
    private static final int CHOOSE_CAR = 3;
    private static final int REMARK_Q = 4;
    /**
     * CONTACT is also the permission request code that onRequestPermissionsResult checks.
     */
    private static final int CONTACT = 5;

    /**
     * Views injected by ButterKnife.bind in onCreate. They are null until that call runs.
     */
    @Bind(R.id.car_recyclerView)
    RecyclerView car_recyclerView;//车辆列表
    @Bind(R.id.loading_imv)
    ImageView loadingImv;  //加载圈
    @Bind(R.id.loading_again)
    TextView loadingAgain;    //再次加载提示文字
    /**
     * Holds both the spinner and the retry text. showLoading and cancelLoading switch which of the
     * two is visible and enable or disable the call button to match.
     */
    @Bind(R.id.loading_container)
    RelativeLayout loading_container;
    @Bind(R.id.tv_car)
    TextView tv_car; //暂时无车文字
    @Bind(R.id.total_car_number)
    TextView tv_car_number; //总数，如：3台车
    @Bind(R.id.total_money)
    TextView tv_total_money; //所有车的总金额
    @Bind(R.id.time_tv)
    TextView timeTv;  //请选择时间提示文字
    @Bind(R.id.number)
    EditText number;  //航班号或车次
    @Bind(R.id.end_place)
    TextView end_place; //结束地址
    @Bind(R.id.start_place)
    TextView start_place;  //起点地址
    @Bind(R.id.user_phone)
    EditText etUserPhone;     //用户电话
    @Bind(R.id.remark_tv)
    TextView tvRemark;    //备注
    @Bind(R.id.l_money)
    LinearLayout lMoney;     //金额
    @Bind(R.id.l_coupon)
    LinearLayout lCoupon;    //优惠券金额
    @Bind(R.id.create_car)
    Button create_car;   //呼叫按钮
    @Bind(R.id.coupon_money)
    TextView coupon_money; //优惠券减免金额：0元
    @Bind(R.id.jie_song_tv)
    TextView jie_song_tv;//接站，送站，接机，送机标识

    /**
     * Shows the train or plane icon that initView picks for transfer services.
     */
    @Bind(R.id.type)
    ImageView type; //接送站类型
    /**
     * Row holding the flight or train number field. initView shows it only for station and airport
     * transfers.
     */
    @Bind(R.id.ll_banci)
    LinearLayout ll_banci;
    /**
     * Anchor view for the contacts-permission Snackbar.
     */
    @Bind(R.id.root_view)
    LinearLayout rootView;

    /*******************
     * 业务相关
     ******************/
    private int failType;  //加载圈上显示的文字类型 0:加载成功  1：优惠券加载失败 2:车辆加载失败 3:计算距离失败  4:查询价格失败
    /**
     * Arrives from the Intent as a localized label. initView replaces it with an internal code
     * (jiezhan, songzhan, jieji, songji, tangzu, banrizu or rizu), and the place pickers, price
     * queries and order creation compare against that code.
     */
    String serviceType; //接站，送站，接机，送机
    private long companyId;
    private String companyName;
    private ArrayList<CarTypeBean> carData; //车辆数据
    /**
     * Total cars selected across all car types. The adapter listener changes it by each delta, and
     * isHandle caps it at limitAmounts.
     */
    private int car_number = 0;  // 车辆数
    /**
     * Order total after coupon deductions, rounded to one decimal. It is shown on screen and as
     * the amount in the pay dialog.
     */
    private double totalMoney = 0;  //价格
    private ArrayList<Driver> drivers; //司机列表
    private String memo; //备注
    private CarAdapter2 carAdapter2;
    /**
     * Appointment time parts, taken from the Intent or from the time picker. initView clears them
     * unless the service is an appointment, and useCar turns them into the order time.
     */
    private String dayStr;
    private String hourStr;
    private String minStr;
    private String channelName;
    private boolean prePay;
    /**
     * Travel time in whole minutes and distance in kilometres from the last route search. Both
     * stay 0 until a route is found, and queryPrice sends them as they are.
     */
    private int travelTime;
    private double mileage;
    private PoiSearch mPoiSearch;
    /**
     * Driving route search. Its results arrive in onGetDrivingRouteResult because this activity is
     * registered as its listener.
     */
    private RoutePlanSearch mSearch;
    /**
     * Place-search keyword passed to the place picker. It is set only for station and airport
     * services.
     */
    String keywordStr;
    /**
     * Internal service code used to pick the price id and service type id on each CarTypeBean.
     */
    private String queryStr;
    /**
     * Read from preferences in onCreate, where a missing value or a stored 0 becomes 2.
     */
    private int limitAmounts;   //一次最多能叫的车的数量
    private String city; //城市名

    /**
     * A latitude or longitude of exactly 0 is treated as "not chosen" by every location check in
     * this class.
     */
    private double startLat;
    private double startLng;
    private double endLat;
    private double endLng;
    private String startAddr;
    private String endAddr;
    /**
     * Passenger identity from the stored Member and preferences, sent with the order.
     */
    private long passengerId;
    private String passengerName;
    private String passengerPhone;

    /****************
     * 支付相关
     *****************/
    private int payType;
    /**
     * Option icons in the pay dialog, looked up again each time showPayDialog runs. payType
     * records which one is chosen: 0 WeChat, 1 Alipay, 2 balance, 3 sign, 4 UnionPay, 5 none yet.
     */
    private ImageView pay_type_alipay;  //支付宝
    private ImageView pay_type_wechat;  //微信
    private ImageView pay_type_balance; //余额
    private ImageView pay_type_sign; //签单
    private ImageView pay_type_ypay;  //银联支付
    private AlertDialog payDialog;

    /**
     * Localized labels loaded in onCreate before initView, which compares the incoming serviceType
     * against them.
     */
    private String STR_LIJI;
    private String STR_YUYUE;
    private String STR_JIEJI;
    private String STR_SONGJI;
    private String STR_JIEZHAN;
    private String STR_SONGZHAN;
    private String STR_BANRIZU;
    private String STR_RIZU;
    private String STR_NUM;//有台车的文字
    private String str_now; // 立即

    /**
     * Frame animation of the spinner. Its running state is what showLoading checks to avoid
     * restarting the spinner while it is already shown.
     */
    private AnimationDrawable cashAnimationDrawable; //加载圈动画

    /**
     * Reset to 0 by queryPrice before each round of price requests.
     */
    private int successTime = 0;  //拿到价格的车辆数
    /**
     * Created during activity construction on the main thread, so every message is handled there.
     * Message codes: 0 car types loaded, 1 one price received, 2 and 3 order creation failed, 4
     * Alipay order string, 5 payment error text, 6 Alipay result, 7 pay options, 10 balance or
     * sign payment done, 11 WeChat request sent, 12 WeChat error text, 13 open the order list, 14
     * coupons loaded, 15 a load step failed, 16 UnionPay trade number.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case 0:  //默认选中第一辆车，设置车辆数为1
                        tv_car.setVisibility(View.GONE);
                        car_number = 1;
                        // carData is non-empty here because queryCarTypes sends 0 only in that
                        // case. The coupon handed to the first car is removed from coupons so no
                        // other car can receive it.
                        CarTypeBean c = carData.get(0);
                        c.carNumber = 1;
                        if (coupons != null && !coupons.isEmpty()) {  //将优惠券分配给默认选中的车辆，显示优惠券信息
                            MyCoupon myCoupon = coupons.get(0);
                            c.couponType = myCoupon.couponType;
                            c.couponMoney = myCoupon.couponMoney;
                            c.couponDiscount = myCoupon.couponDiscount;
                            c.couponId = myCoupon.couponId;
                            coupons.remove(0);
                        }
                        carAdapter2.setList(carData);
                        // Starts the route → price chain. The spinner stays up until case 1 has
                        // heard from every car type.
                        estimateThePrice();  //估算价格
                        break;
                    case 1: //所有的车辆成功拿到价格
                        successTime++;
                        // The total refreshes and loading ends only when every car type has
                        // reported a price. For example, with 3 car types the third message 1
                        // triggers reCalculate. If any request fails, code 15 shows the retry text
                        // instead and the count stays short for that round.
                        if (successTime == carData.size()) {
                            reCalculate();  //更新价格
                            carAdapter2.notifyDataSetChanged();
                            cancelLoading(true); //取消加载动画
                        }
                        break;
                    case 2:  //叫车失败
                        hideLoading(ZhuanCheActivity.this);
                        ToastUtil.showMessage(ZhuanCheActivity.this, (String) msg.obj);
                        break;
                    case 3:  //当前网络状态不佳！
                        hideLoading(ZhuanCheActivity.this);
                        ToastUtil.showMessage(ZhuanCheActivity.this, getString(R.string.conn_error));
                        break;
                    case 4:
                        String url = (String) msg.obj;
                        hideLoading(ZhuanCheActivity.this);
                        // PayTask.pay blocks until the Alipay flow finishes, so it runs on a new
                        // thread. The result string comes back through the handler as RQF_LOGIN.
                        new Thread() {
                            @Override
                            public void run() {
                                // 构造PayTask 对象
                                PayTask alipay = new PayTask(ZhuanCheActivity.this);
                                // 调用支付接口，获取支付结果
                                String result = alipay.pay(url);

                                Message msg = new Message();
                                msg.what = RQF_LOGIN;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        }.start();
                        break;
                    case 5:
                        hideLoading(ZhuanCheActivity.this);
                        String str = (String) msg.obj;
                        // The server text "no_order_compete" leads to the order list with a notice
                        // instead of a plain toast. Returning early skips the generic toast below.
                        if (str != null && str.equals("no_order_compete")) {
                            Intent intent = new Intent(ZhuanCheActivity.this, MyOrderActivity.class);
                            intent.putExtra("serviceType", getResources().getString(R.string.zhuance));
                            finish();
                            startActivity(intent);
                            ToastUtil.showMessage(ZhuanCheActivity.this, getString(R.string.have_no_pay));
                            return false;
                        }
                        ToastUtil.showMessage(ZhuanCheActivity.this, str);
                        break;
                    case RQF_LOGIN:
                        // Result parses the Alipay result string. A null status means the string
                        // could not be read, and only an error toast is shown.
                        Result result = new Result((String) msg.obj);
                        if (result.resultStatus == null) {
                            Toast.makeText(ZhuanCheActivity.this, getResources().getString(R.string.error3), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        // Only "9000" is handled as paid: it closes the dialog, finishes this
                        // screen and opens the order list. Each other listed code shows its own
                        // message and leaves the dialog open. Codes not listed show nothing.
                        if (result.resultStatus.equals("9000")) {
                            Toast.makeText(ZhuanCheActivity.this, getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                            hidePayDialog();
                            Intent intent = new Intent(ZhuanCheActivity.this, MyOrderActivity.class);
                            intent.putExtra("serviceType", getResources().getString(R.string.zhuance));
                            finish();
                            startActivity(intent);
                        } else if (result.resultStatus.equals("4000")) {
                            Toast.makeText(ZhuanCheActivity.this, getString(R.string.system_exception), Toast.LENGTH_SHORT).show();
                        } else if (result.resultStatus.equals("4001")) {
                            Toast.makeText(ZhuanCheActivity.this, getString(R.string.format_error), Toast.LENGTH_SHORT).show();
                        } else if (result.resultStatus.equals("4003")) {
                            Toast.makeText(ZhuanCheActivity.this, getString(R.string.alipay_error), Toast.LENGTH_SHORT).show();
                        } else if (result.resultStatus.equals("4004")) {
                            Toast.makeText(ZhuanCheActivity.this, getString(R.string.un_bind), Toast.LENGTH_SHORT).show();
                        } else if (result.resultStatus.equals("4005")) {
                            Toast.makeText(ZhuanCheActivity.this, getString(R.string.bind_error), Toast.LENGTH_SHORT).show();
                        } else if (result.resultStatus.equals("4006")) {
                            Toast.makeText(ZhuanCheActivity.this, getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
                        } else if (result.resultStatus.equals("4010")) {
                            Toast.makeText(ZhuanCheActivity.this, getString(R.string.re_bind), Toast.LENGTH_SHORT).show();
                        } else if (result.resultStatus.equals("6000")) {
                            Toast.makeText(ZhuanCheActivity.this, getString(R.string.pay_update), Toast.LENGTH_SHORT).show();
                        } else if (result.resultStatus.equals("6001")) {
                            Toast.makeText(ZhuanCheActivity.this, getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();
                        } else if (result.resultStatus.equals("7001")) {
                            Toast.makeText(ZhuanCheActivity.this, getString(R.string.web_pay_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 7:
                        hideLoading(ZhuanCheActivity.this);
                        Bundle bundle = msg.getData();
                        // Values packed by the success callback in useCar. Default values apply
                        // when a key is missing.
                        long orderGroupId = bundle.getLong("orderGroupId", 0);
                        boolean aliPay = bundle.getBoolean("aliPay", false);
                        boolean weixinPay = bundle.getBoolean("weixinPay", false);
                        boolean overdraw = bundle.getBoolean("overdraw", false);
                        boolean unionPay = bundle.getBoolean("unionPay", false);
                        double budgetPay = bundle.getDouble("budgetPay", 0d);
                        String groupType = bundle.getString("groupType");
                        // budgetPay from the server becomes the amount that the prepay calls send.
                        showPayDialog(budgetPay, aliPay, weixinPay, overdraw, unionPay, orderGroupId, groupType);
                        break;
                    case 10:
                        // Reached after a balance or sign payment succeeds. It closes everything
                        // and moves to the order list.
                        Toast.makeText(ZhuanCheActivity.this, getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                        hidePayDialog();
                        hideLoading(ZhuanCheActivity.this);
                        Intent intent = new Intent(ZhuanCheActivity.this, MyOrderActivity.class);
                        intent.putExtra("serviceType", getResources().getString(R.string.zhuance));
                        ZhuanCheActivity.this.finish();
                        ZhuanCheActivity.this.startActivity(intent);
                        break;
                    // Sent just before the WeChat request goes out, so the dialog and spinner
                    // close while the WeChat app handles payment.
                    case 11:
                        ZhuanCheActivity.this.hidePayDialog();
                        hideLoading(ZhuanCheActivity.this);
                        break;
                    case 12:
                        hideLoading(ZhuanCheActivity.this);
                        Toast.makeText(ZhuanCheActivity.this, getString(R.string.error) + (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    case 13:
                        hideLoading(ZhuanCheActivity.this);
                        Intent intent2 = new Intent(ZhuanCheActivity.this, MyOrderActivity.class);
                        intent2.putExtra("serviceType", getResources().getString(R.string.zhuance));
                        finish();
                        startActivity(intent2);
                        break;
                    case 14:  //优惠券加载成功
                        // Car types are loaded only after coupons, so Handler case 0 can hand the
                        // first coupon to the first car.
                        queryCarTypes();
                        break;
                    case 15:
                        // Shared failure path for the coupon, car-type and price steps. The
                        // spinner gives way to the retry text and the call button stays disabled.
                        // failType, set before the message is sent, tells getAgain where to
                        // resume.
                        cancelLoading(false);
                        ToastUtil.showMessage(ZhuanCheActivity.this, (String) msg.obj);
                        break;
                    case 16: {
                        hideLoading(ZhuanCheActivity.this);
                        String tn = (String) msg.obj;
                        // An empty trade number means the server returned nothing that can start a
                        // UnionPay payment.
                        if (TextUtils.isEmpty(tn)) {
                            ToastUtil.showMessage(ZhuanCheActivity.this, "获取支付信息失败");
                            return false;
                        }
                        ZhuanCheActivity.this.hidePayDialog();
                        PayUtils.payUnionPay(ZhuanCheActivity.this, tn);
                    }
                    break;
                }

            }
            return false;
        }
    });

    List<MyCoupon> coupons = new ArrayList<>();  //优惠券列表
    List<MyCoupon> recycleCoupons = new ArrayList<>(); //回收的优惠券列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Shows a count of 0 before any car data is loaded.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_che);
        ButterKnife.bind(this);
        str_now = getResources().getString(R.string.now);
        STR_LIJI = getString(R.string.use_car_now);
        STR_YUYUE = getString(R.string.appointment_use_car);
        STR_JIEJI = getString(R.string.jieji);
        STR_SONGJI = getString(R.string.songji);
        STR_JIEZHAN = getString(R.string.jiezhan);
        STR_SONGZHAN = getString(R.string.songzhan);
        STR_BANRIZU = getString(R.string.ban_ri_zhu);
        STR_RIZU = getString(R.string.ri_zhu);
        STR_NUM = getString(R.string.car_num2);
        tv_car_number.setText(String.format(STR_NUM, car_number));
        Intent it = getIntent();
        // Starting values come from the launching screen. Missing coordinates default to 0, which
        // the later checks read as "not chosen".
        if (it != null) {
            //用户位置，时间
            startLat = it.getDoubleExtra("startLat", 0);
            startLng = it.getDoubleExtra("startLng", 0);
            startAddr = it.getStringExtra("startAddress");
            endLat = it.getDoubleExtra("endLat", 0);
            endLng = it.getDoubleExtra("endLng", 0);
            endAddr = it.getStringExtra("endAddress");
            dayStr = it.getStringExtra("dayStr");
            hourStr = it.getStringExtra("hourStr");
            minStr = it.getStringExtra("minStr");
            String banci = it.getStringExtra("banci");
            // A flight or train number passed in prefills the number field.
            if (!TextUtils.isEmpty(banci)) {
                number.setText(banci);
            }
        }
        // Per-order car limit. Both a missing key and a stored 0 end up as 2.
        limitAmounts = getMyPreferences().getInt("limitAmounts", 2);
        if (limitAmounts == 0) {
            limitAmounts = 2;
        }
        // Order matters here. initView needs the STR_ labels loaded above. initCarLayout creates
        // carAdapter2, which Handler case 0 uses. The route listener must be set before
        // estimateThePrice can run. loadCoupon starts even if initData found no member.
        initView();
        initCarLayout();
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        initData();  //加载数据
        loadCoupon();  //加载优惠券
    }

    /**
     * Sets up the horizontal car list and the listener that keeps car_number, coupon placement and
     * the totals in step with the per-car counters in the adapter.
     */
    private void initCarLayout() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        car_recyclerView.setLayoutManager(linearLayoutManager);
        carAdapter2 = new CarAdapter2(this);
        car_recyclerView.setAdapter(carAdapter2);
        carAdapter2.setOnNumberChangedListener(new CarAdapter2.OnNumberChangedListener() {
            @Override
            public boolean onNumberChanged(int position, int count, int changeNumber) {
                // Ignores changes until the adapter is showing the full carData list.
                if (carData != null && carAdapter2.getItemCount() == carData.size()) {  //carData不能为空，数据已经填充
                    // changeNumber is the change in count, and count is the car type's new count.
                    car_number = car_number + changeNumber;  //CarNumber不能大于limitAmount，已经在isHandle()方法中处理
                    CarTypeBean bean = carData.get(position);
                    bean.carNumber = count;
                    // When a type drops to zero cars, its coupon (type 0 or 1) goes to a car the
                    // adapter reports as having none. If no such car exists, the coupon is parked
                    // in recycleCoupons. The type is then marked -2, meaning no coupon.
                    if (count < 1) {  //没有车
                        CarTypeBean c = carAdapter2.getNoCouponCar(); //获取没有优惠券车辆
                        if (bean.couponType == 0 || bean.couponType == 1) {  //存在优惠券
                            if (c != null) {
                                c.couponType = bean.couponType;
                                c.couponMoney = bean.couponMoney;
                                c.couponDiscount = bean.couponDiscount;
                                c.couponId = bean.couponId;
                                c.couponType = bean.couponType;
                            } else {
                                MyCoupon myCoupon = new MyCoupon();//将优惠券加入回收列表
                                myCoupon.couponType = bean.couponType;
                                myCoupon.couponMoney = bean.couponMoney;
                                myCoupon.couponDiscount = bean.couponDiscount;
                                myCoupon.couponId = bean.couponId;
                                recycleCoupons.add(myCoupon);
                            }
                            bean.couponType = -2;  //不存在
                        }
                    } else {  //有车
                        // A type gets a coupon only when going from 0 to 1 car, and recycled
                        // coupons are used before fresh ones. For example, removing the only car
                        // of type A parks A's coupon if no other car takes it; adding one car of
                        // type B then gives that coupon to B.
                        if (count == 1 && changeNumber == 1) {  //分配优惠券
                            if (!recycleCoupons.isEmpty()) {
                                MyCoupon myCoupon = recycleCoupons.get(0);//优先回收的优惠券
                                bean.couponType = myCoupon.couponType;
                                bean.couponMoney = myCoupon.couponMoney;
                                bean.couponDiscount = myCoupon.couponDiscount;
                                bean.couponId = myCoupon.couponId;
                                recycleCoupons.remove(0);
                            } else if (!coupons.isEmpty()) {
                                MyCoupon myCoupon = coupons.get(0);
                                bean.couponType = myCoupon.couponType;
                                bean.couponMoney = myCoupon.couponMoney;
                                bean.couponDiscount = myCoupon.couponDiscount;
                                bean.couponId = myCoupon.couponId;
                                coupons.remove(0);
                            }
                        }
                    }
                    // Totals are refreshed after every change, whether or not a coupon moved.
                    reCalculate();
                }
                return true;
            }

            @Override
            public boolean isHandle() { //判断车辆数是否超过limitAmount
                boolean b = true;
                if (car_number >= limitAmounts) {
                    ToastUtil.showMessage(ZhuanCheActivity.this, getString(R.string.max_number));
                    b = false;
                }
                return b;
            }
        });
    }

    /**
     * 填充intent中的数据
     */
    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            serviceType = intent.getStringExtra("serviceType");
        }
        // When no serviceType is passed, none of the form, time or address fields are filled.
        if (serviceType != null) {
            jie_song_tv.setText(serviceType);
            // Only an appointment keeps its preset time. Every other type clears it, so the ride
            // is booked for now.
            if (!serviceType.equals(STR_YUYUE)) {
                dayStr = null;
                hourStr = null;
                minStr = null;
            }
            //根据类型显示出不同的样式，不同的表单内容
            if (serviceType.equals(STR_JIEZHAN)) {//如果接站
                queryStr = "jiezhan";
                serviceType = "jiezhan";
                type.setImageResource(R.mipmap.icon_train);
                number.setHint(getString(R.string.checi));
                keywordStr = "火车站";
                ll_banci.setVisibility(View.VISIBLE);
            } else if (serviceType.equals(STR_SONGZHAN)) {//送站
                queryStr = "songzhan";
                serviceType = "songzhan";
                type.setImageResource(R.mipmap.icon_train);
                number.setHint(getString(R.string.checi));
                keywordStr = "火车站";
                ll_banci.setVisibility(View.VISIBLE);
            } else if (serviceType.equals(STR_JIEJI)) {
                queryStr = "jieji";
                serviceType = "jieji";
                type.setImageResource(R.mipmap.icon_plane);
                number.setHint(getString(R.string.hangban));
                keywordStr = "机场";
                ll_banci.setVisibility(View.VISIBLE);
            } else if (serviceType.equals(STR_SONGJI)) {
                queryStr = "songji";
                serviceType = "songji";
                type.setImageResource(R.mipmap.icon_plane);
                number.setHint(getString(R.string.hangban));
                keywordStr = "机场";
                ll_banci.setVisibility(View.VISIBLE);
            } else if (serviceType.equals(STR_LIJI)) {
                ll_banci.setVisibility(View.GONE);
                serviceType = "tangzu";
                queryStr = "tangzu";
            } else if (serviceType.equals(STR_YUYUE)) {
                ll_banci.setVisibility(View.GONE);
                serviceType = "tangzu";
                queryStr = "tangzu";
            } else if (serviceType.equals(STR_BANRIZU)) {
                ll_banci.setVisibility(View.GONE);
                serviceType = "banrizu";
                queryStr = "banrizu";
            } else if (serviceType.equals(STR_RIZU)) {
                ll_banci.setVisibility(View.GONE);
                serviceType = "rizu";
                queryStr = "rizu";
            }
            // showTime returns null when no time part is set. The "now" label is not written, so
            // the field keeps its prompt text.
            String t = showTime(dayStr, hourStr, minStr);
            if (t != null && !t.equals(str_now)) {
                timeTv.setText(t);
            }
            if (startAddr != null) {
                start_place.setText(startAddr);
            }
            // A preset end address switches to the normal text colour. The start keeps the
            // layout's colour.
            if (endAddr != null) {
                end_place.setTextColor(getResources().getColor(R.color.back));
                end_place.setText(endAddr);
            }
        }
    }

    /**
     * 加载优惠券
     */
    private void loadCoupon() {
        showLoading();
        // Both lists are cleared so that a retry starts again from the full server list.
        coupons.clear();
        recycleCoupons.clear();
        String url = "http://service.example:/api/zhuanche";
        Api.getInstance().queryAllCoupons(url, getMyPreferences().getLong("memberID", 0), new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                // Each array element becomes a MyCoupon in server order. Coupons are later handed
                // out from the front.
                JsonArray ja = data.getAsJsonArray();
                Gson gson = new Gson();
                for (int i = 0; i < ja.size(); i++) {
                    JsonElement jb = ja.get(i);
                    MyCoupon myCoupon = gson.fromJson(jb, MyCoupon.class);
                    coupons.add(myCoupon);
                }
                // Message 14 moves on to queryCarTypes.
                handler.sendEmptyMessage(14);
            }

            @Override
            public void doError(String message) {
                // failType 1 makes getAgain restart from loadCoupon, which is its default branch.
                failType = 1;
                Message msg = new Message();
                msg.obj = message;
                msg.what = 15;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                failType = 1;
                Message msg = new Message();
                msg.obj = getString(R.string.conn_error);
                msg.what = 15;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 查询车辆类型
     */
    private void queryCarTypes() {
        showLoading();
        // Car types are requested for the member's company stored in preferences.
        companyId = getMyPreferences().getLong("companyID", 0);
        Api.getInstance().zcQueryCarTypes(companyId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                // A null body, an empty list or a failed request each set failType 2, so a retry
                // starts again here.
                if (data != null) {
                    Gson gson = new Gson();
                    CarResult result = gson.fromJson(data, CarResult.class);
                    carData = result.data;
                    if (carData != null && !carData.isEmpty()) {
                        // Every car type starts without a coupon (-2). Handler case 0 then gives
                        // one to the first car.
                        for (CarTypeBean c : carData) {
                            c.couponType = -2;  //无优惠券
                        }
                        handler.sendEmptyMessage(0);
                    } else {
                        failType = 2;
                        Message msg = new Message();
                        msg.obj = getString(R.string.no_car);
                        msg.what = 15;
                        handler.sendMessage(msg);
                    }
                } else {
                    failType = 2;
                    Message msg = new Message();
                    msg.obj = getString(R.string.data_error);
                    msg.what = 15;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void doError(String message) {
                failType = 2;
                Message msg = new Message();
                msg.what = 15;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                failType = 2;
                Message msg = new Message();
                msg.what = 15;
                msg.obj = getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 加载数据
     */
    private void initData() {
        //加载乘客信息
        Member member = Member.findOne(getMyPreferences().getLong("memberID", 0));
        // With no stored member, the login flag is cleared, all activities are finished and the
        // splash screen opens.
        if (member == null) {
            ToastUtil.showMessage(this, getResources().getString(R.string.re_login));
            SharedPreferences sharedPreferences = getMyPreferences();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("login", false).apply();
            AppManager.getAppManager().finishAllActivity();   //清空缓存，跳转到登录界面
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        } else {
            passengerId = member.memberId;
            passengerName = member.memberName;
            // The stored phone prefills the contact field. The passenger can change it by typing
            // or by picking a contact.
            passengerPhone = getMyPreferences().getString("phone","");
            city = getMyPreferences().getString("city", "");
            companyId = getMyPreferences().getLong("companyID", 0);  //加盟公司的ID
            companyName = getMyPreferences().getString("companyName", null);
            channelName = "APP预约";
            // prePay is sent with the order. The server response, not this flag, decides whether
            // the pay dialog appears.
            prePay = getMyPreferences().getBoolean("prePay", false);//是否需要提前支付
            if (passengerPhone != null) {
                etUserPhone.setText(passengerPhone);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling a picker changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == ZHUAN_CHE_END) {
                String business = data.getStringExtra("business");
                String detail = data.getStringExtra("detail");
                endLat = data.getDoubleExtra("lat", 0);
                endLng = data.getDoubleExtra("lng", 0);
                end_place.setTextColor(getResources().getColor(R.color.back));
                // Place pickers return a business name and a detail line. The name wins when it is
                // not blank. A new endpoint re-runs pricing through estimateThePrice.
                if (StringUtils.isNotBlank(business)) { //将选中地点写到输入框中
                    end_place.setText(business);
                    endAddr = business;
                } else {
                    end_place.setText(detail);
                    endAddr = detail;
                }
                estimateThePrice();  //重新计算金钱
            } else if (requestCode == ZHUAN_CHE_START) {
                String business = data.getStringExtra("business");
                String detail = data.getStringExtra("detail");
                startLat = data.getDoubleExtra("lat", 0);
                startLng = data.getDoubleExtra("lng", 0);
                start_place.setTextColor(getResources().getColor(R.color.back));
                if (StringUtils.isNotBlank(business)) {
                    start_place.setText(business);
                    startAddr = business;
                } else {
                    start_place.setText(detail);
                    startAddr = detail;
                }
                estimateThePrice();
            } else if (requestCode == CHOOSE_CAR) {
                // The car chooser returns the whole selection. Its count, total, discount and
                // updated car list replace local state instead of being recomputed here.
                car_number = data.getIntExtra("total_car_number", 0);  //车的数量
                totalMoney = data.getDoubleExtra("totalMoney", 0);  //总价
                double jianMoney = data.getDoubleExtra("jianMoney", 0);  //减免金额
                tv_car_number.setText(String.format(STR_NUM, car_number));
                drivers = data.getParcelableArrayListExtra("drivers"); //选中车的司机数组
                ArrayList<CarTypeBean> c = data.getParcelableArrayListExtra("carData");  //数据更新后的车辆
                if (c != null) {
                    // carData is refilled in place, so other holders of this list see the
                    // chooser's updated cars.
                    carData.clear();
                    carData.addAll(c);
                }
                if (car_number > 0) {  //有车
                    lMoney.setVisibility(View.VISIBLE);
                    // Rounds to one decimal with '.' as the separator whatever the device locale.
                    // For example, 123.46 becomes 123.5.
                    DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                    totalMoney = Double.parseDouble(df.format(totalMoney));
                    tv_total_money.setText(String.valueOf(totalMoney));
                } else {
                    lMoney.setVisibility(View.INVISIBLE);
                }
                if (jianMoney > 0) {
                    lCoupon.setVisibility(View.VISIBLE);
                    coupon_money.setText(String.valueOf(jianMoney));
                } else {
                    lCoupon.setVisibility(View.GONE);
                }

            } else if (requestCode == REMARK_Q) {
                memo = data.getStringExtra("remarkStr");
                tvRemark.setTextColor(getResources().getColor(R.color.back));
                tvRemark.setText(memo);
            } else if (requestCode == CONTACT) {  //点击了联系人按钮
                // The contact picker returns a contact URI. Its id is then used to query that
                // contact's phone rows.
                Uri uri = data.getData();
                if (uri != null) {
                    ContentResolver cr = this.getContentResolver();
                    Cursor cursor = cr.query(uri, null, null, null, null); //query需要的参数包括uri,projection,selction,selctionArgs,orderBy
                    if (cursor != null && cursor.moveToFirst()) {
                        String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        //得到联系人电话号码
                        Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{String.valueOf(contactId)}, null);
                        // Each phone row overwrites the field, so a contact with several numbers
                        // leaves the last one.
                        if (phone != null) {
                            while (phone.moveToNext()) {
                                String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                Log.e("TAG", usernumber + " (" + username + ")");
                                etUserPhone.setText(usernumber);
                            }
                            phone.close();
                        } else {
                            ToastUtil.showMessage(this, getString(R.string.contact_fail));
                        }
                        cursor.close();
                    } else {
                        ToastUtil.showMessage(this, getString(R.string.contact_fail));
                    }
                } else {
                    ToastUtil.showMessage(this, getString(R.string.contact_fail));
                }
            } else {
                // Any other request code with RESULT_OK is handled as a UnionPay result.
                handleUnionPayResult(data);
            }
        }
    }

    /**
     * Reads the pay_result extra. "fail" and "cancel" show a toast, "success" opens the order list
     * through message 13, and any other value does nothing.
     */
    private void handleUnionPayResult(Intent data) {
        if (data != null) {
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("fail")) {
                ToastUtil.showMessage(this, "支付失败");
            } else if (str.equalsIgnoreCase("cancel")) {
                ToastUtil.showMessage(this, "取消了支付");
            } else if (str.equalsIgnoreCase("success")) {
                handler.sendEmptyMessage(13);
            }
        }
    }

    /**
     * 发送请求获取价格
     */
    private void queryPrice() {
        // Prices need a start point and car data. Without either, loading ends as a success with
        // no prices fetched.
        if (startLat != 0 && startLng != 0) {  //定位成功
            if (carData != null && !carData.isEmpty()) {  //carData不为空
                // The counter is reset before the loop so that Handler case 1 counts only this
                // round.
                successTime = 0;
                showLoading();
                Log.e("CarTypeBean", "距离：" + mileage + "时间为：" + travelTime);
                for (CarTypeBean car : carData) {
                    // Each car type sends its own request with the route distance and time. With
                    // no end point, mileage and travelTime from the last route are used, which are
                    // 0 if no route was ever found.
                    car.queryPrice(car.getpriceId(queryStr), travelTime, mileage, passengerPhone, serviceType, new Api.ApiCallbackJson1() {
                        @Override
                        public void doSuccess(JsonElement data) {
                            Gson gson = new Gson();
                            EstimatedCostResult estimatedCostResult = gson.fromJson(data, EstimatedCostResult.class);  //车的价格
                            if (estimatedCostResult != null) {
                                DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                                // The price is rounded to one decimal (57.25 becomes 57.2 under
                                // the default half-even rounding) before message 1 reports it.
                                car.money = Double.parseDouble(df.format(estimatedCostResult.money));
                                car.startPrice = estimatedCostResult.startPrice;
                                car.mileagePrice = estimatedCostResult.mileagePrice;
                                car.travelTimePrice = estimatedCostResult.travelTimePrice;
                                car.pay_detail = estimatedCostResult.pay_detail;
                                car.newAreaId = estimatedCostResult.newAreaId;  //区域ID
                                car.time = estimatedCostResult.time;
                                car.mileage = estimatedCostResult.mileage;
                                handler.sendEmptyMessage(1);
                                Log.e("CarTypeBean", car.typeName + "价格为：" + estimatedCostResult.money);
                            } else {
                                // Any failure sets failType 4, so a retry re-prices every car
                                // type.
                                failType = 4;
                                Message msg = new Message();
                                msg.what = 15;
                                msg.obj = getString(R.string.data_error);
                                handler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void doError(String message) {
                            failType = 4;
                            Message msg = new Message();
                            msg.what = 15;
                            msg.obj = message;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void connErr() {
                            failType = 4;
                            Message msg = new Message();
                            msg.what = 15;
                            msg.obj = getResources().getString(R.string.conn_error);
                            handler.sendMessage(msg);
                        }
                    });
                }
            } else {
                cancelLoading(true);
            }
        } else {
            cancelLoading(true);
        }
    }

    public void estimateThePrice() {
        // Without a start point, the retry text is shown. With a start but no end, the route
        // search is skipped and prices are requested directly.
        if (startLat != 0 && startLng != 0) {
            if (endLat != 0 && endLng != 0) {   //终点不为空
                PlanNode startNode = PlanNode.withLocation(new LatLng(startLat, startLng));
                PlanNode endNode = PlanNode.withLocation(new LatLng(endLat, endLng));
                showLoading();
                // The distance-first driving policy asks the search for the shortest routes.
                DrivingRoutePlanOption op = new DrivingRoutePlanOption().from(startNode).to(endNode).
                        policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
                // An invalidated search object throws IllegalStateException. A new one is created,
                // given this listener and retried once; a second failure propagates.
                try {
                    mSearch.drivingSearch(op);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    //检索对象失效时重新创建后再检索
                    mSearch = RoutePlanSearch.newInstance();
                    mSearch.setOnGetRoutePlanResultListener(this);
                    mSearch.drivingSearch(op);
                }
            } else {   //没有终点
                queryPrice();
            }
        } else {
            cancelLoading(false);
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    /**
     * 距离计算结束
     *
     * @param drivingRouteResult
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // Only an error-free result is used. Its distance and duration feed queryPrice.
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<DrivingRouteLine> routeLines = drivingRouteResult.getRouteLines();
            int dis = 0;
            int time = 0;
            if (routeLines != null && routeLines.size() != 0) {
                DrivingRouteLine line = routeLines.get(0);
                dis = line.getDistance();
                time = line.getDuration();

                // Keeps the shortest route line. For example, lines of 12400 and 11800 give 11800
                // and that line's duration.
                for (DrivingRouteLine line2 : routeLines) {    //取距离最小值
                    if (line2 != null && line2.getDistance() < dis) {
                        dis = line2.getDistance();
                        time = line2.getDuration();
                    }
                }
            }
            DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
            // Distance becomes kilometres with one decimal, and duration becomes whole minutes by
            // integer division. For example, 11870 and 1530 give 11.9 and 25. With no route lines,
            // both stay 0.
            mileage = Double.parseDouble(df.format(dis / 1000d));
            travelTime = time / 60;
            Log.e("ZhuancheActivity", "距离：" + mileage + ",时间" + travelTime);
            queryPrice();  //获取车的价格
        } else {  //error
            // failType 3 sends a retry back to estimateThePrice.
            failType = 3;
            cancelLoading(false);
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }


    @OnClick(R.id.phone)
    void toPhone() { //点击联系人
        // After the contacts permission is granted, perAccept opens the contact picker with
        // CONTACT, and onActivityResult fills in the phone number.
        myCheckPermission(new String[]{Manifest.permission.READ_CONTACTS},
                getResources().getString(R.string.permission_contact_rationale),
                getResources().getString(R.string.permission_contact_refuse), CONTACT, rootView, new PermissionCallback() {
                    @Override
                    public void perAccept() {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, CONTACT);
                    }
                });
    }

    @OnClick(R.id.create_car)
    void createCar() {  //叫车
        // All validation and submission happen in useCar.
        useCar();
    }

    @OnClick(R.id.start_place)
    void chooseStart() {  //点击起点地址
        Intent startIntent = new Intent(this, ManuallyLocateActivity.class);
        startIntent.putExtra("hint", getResources().getString(R.string.please_choice) + getResources().getString(R.string.position));
        // Pickups (jiezhan, jieji) prefill the start search with keywordStr. chooseEnd does the
        // same for the end on drop-offs.
        if (serviceType.equals("jiezhan") || serviceType.equals("jieji")) {
            startIntent.putExtra("keywordStr", keywordStr);
        }
        startActivityForResult(startIntent, ZHUAN_CHE_START);
    }

    @OnClick(R.id.end_place)  //点击目的地
    void chooseEnd() {
        Intent startIntent = new Intent(this, ManuallyLocateActivity.class);
        startIntent.putExtra("hint", getResources().getString(R.string.please_choice) + getResources().getString(R.string.position));
        if (serviceType.equals("songji") || serviceType.equals("songzhan")) {
            startIntent.putExtra("keywordStr", keywordStr);
        }
        startActivityForResult(startIntent, ZHUAN_CHE_END);
    }

    @OnClick(R.id.choose_car)  //点击车辆图标
    void chooseCar() {
        // The chooser is blocked while any load step is in a failed state, since prices may be
        // missing.
        if (failType != 0) {
            return;
        }

        if (carData != null && !carData.isEmpty()) {  //车数不为空
            if (startLat != 0 && startLng != 0) {
                Bundle bundle = new Bundle();
                // Passes the current selection and drivers. ChooseCarActivity returns the updated
                // data under CHOOSE_CAR.
                bundle.putParcelableArrayList("carData", carData);
                bundle.putInt("car_number", car_number);
                bundle.putDouble("totalMoney", totalMoney);
                bundle.putParcelableArrayList("drivers", drivers);
                Intent intent = new Intent(this, ChooseCarActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, CHOOSE_CAR);
            } else {
                ToastUtil.showMessage(this, getString(R.string.start_empty));
            }
        } else {
            ToastUtil.showMessage(this, getString(R.string.no_car));
        }
    }

    @OnClick(R.id.set_time)  //点击设置时间
    void setTime() {
        final TimePickerDialog.Builder timeBuilder = new TimePickerDialog.Builder(this);
        timeBuilder.setTitle(getResources().getString(R.string.choice_time));
        // 取消
        timeBuilder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 确定
        timeBuilder.setPositiveButton(getResources().getString(R.string.ensure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen parts are kept in the fields that useCar later turns into the
                        // order time.
                        dayStr = timeBuilder.getDayStr();
                        hourStr = timeBuilder.getHourStr();
                        minStr = timeBuilder.getMinStr();
                        timeTv.setTextColor(getResources().getColor(R.color.back));
                        timeTv.setText(showTime(dayStr, hourStr, minStr));
                        dialog.dismiss();
                    }
                });
        timeBuilder.create().show();
    }

    @OnClick(R.id.to_remark)   //点击备注
    void toRemark() {
        Intent intent = new Intent(this, ZcRemarkActivity.class);
        // Passes the current remark text, which is the placeholder if no remark was set, so the
        // remark screen can prefill it.
        String str1 = tvRemark.getText().toString();
        intent.putExtra("text_content", str1);
        startActivityForResult(intent, REMARK_Q);
    }

    /**
     * 显示时间
     *
     * @param day  天
     * @param hour 小时
     * @param min  分钟
     * @return
     */
    private String showTime(String day, String hour, String min) {
        // Returns null when no part is set, and the "now" label when the hour part equals it.
        // Otherwise it joins day, hour and minute and adds the minute suffix.
        if (TextUtils.isEmpty(day) && TextUtils.isEmpty(hour) && TextUtils.isEmpty(min)) {
            return null;
        } else {
            if (hourStr.equals(getResources().getString(R.string.now))) {  //立即
                return getResources().getString(R.string.now);
            } else {
                return day + hour + min + "分";
            }
        }
    }

    private void useCar() {
        // Checks run in this order: start point, contact phone, at least one car. Each failure
        // shows a toast and returns without calling the server.
        if (startLat == 0 || startLng == 0) {
            ToastUtil.showMessage(this, getString(R.string.start_place2));
            return;
        }
        String strUserPhone = etUserPhone.getText().toString();
        if (TextUtils.isEmpty(strUserPhone)) {
            ToastUtil.showMessage(this, getString(R.string.input_phone_number));
            return;
        }
        if (car_number < 1) {
            ToastUtil.showMessage(this, getString(R.string.please_choose_car));
            return;
        }
        String serviceTypeId = "";
        if (carData != null && !carData.isEmpty()) {
            // When several types are selected, the last selected type in carData sets
            // serviceTypeId.
            for (CarTypeBean c : carData) {
                if (c.carNumber > 0) {
                    serviceTypeId = String.valueOf(c.getServiceTypeId(queryStr));
                }
            }
        }
        String carNo = null;
        String flightNo = null;
        // The number field is sent as a flight number for airport services and as a train number
        // for station services. Other services send neither.
        if ("songji".equals(serviceType) || "jieji".equals(serviceType)) {
            flightNo = number.getText().toString();
        } else if ("songzhan".equals(serviceType) || "jiezhan".equals(serviceType)) {
            carNo = number.getText().toString();
        }
        long serverTime;
        // The time prompt or the "now" label means an immediate ride at the current time.
        // Otherwise the chosen time is converted, and a time already past is rejected.
        if (timeTv.getText().equals(getString(R.string.appointment_time2)) || timeTv.getText().equals(str_now)) {
            serverTime = System.currentTimeMillis();
        } else {
            serverTime = PaotuiVerifyActivity.getTime(dayStr, hourStr, minStr);
            if (serverTime < System.currentTimeMillis()) {
                ToastUtil.showMessage(this, getString(R.string.server_time_error));
                return;
            }
        }
        // The total discount is sent separately as well as per car type.
        double couponMoney = getJianMoney(); //减免金额
        List<ZcCarType> data = new ArrayList<>();
        // Only selected types become ZcCarType entries. Each entry's couponMoney uses the same
        // jianMoney as the totals and counts once per type.
        for (CarTypeBean c : carData) {
            if (c.carNumber > 0) {
                ZcCarType zcCarType = new ZcCarType();
                zcCarType.carTypeId = c.typeId;
                zcCarType.number = c.carNumber;
                zcCarType.couponIds = c.couponId;
                zcCarType.areaId = c.newAreaId;
                zcCarType.budgetPay = c.money;
                zcCarType.startPrice = c.startPrice;
                zcCarType.mileagePrice = c.mileagePrice;
                zcCarType.travelTimePrice = c.travelTimePrice;
                zcCarType.employIds = c.employIds;
                zcCarType.couponMoney = jianMoney(c.couponType, c.couponDiscount, c.couponMoney, c.money);
                data.add(zcCarType);
            }
        }
        Gson gson = new Gson();
        String cars = gson.toJson(data);
        // Members flagged as blacklisted get a toast and no request.
        if (getMyPreferences().getBoolean("memberInBlackList", false)) {
            ToastUtil.showMessage(this, getString(R.string.order_fail));
        } else {
            showLoading(this);
            Api.getInstance().zcCreate(passengerId, passengerPhone, passengerName, strUserPhone, companyId, companyName,
                    channelName, serverTime, startAddr, startLat, startLng, endAddr, endLat, endLng, travelTime,
                    mileage, prePay, memo, flightNo, carNo, serviceTypeId, cars, "http://service.example", couponMoney, new Api.ApiCallbackJson1() {
                        @Override
                        public void doSuccess(JsonElement data) {
                            Gson gson = new Gson();
                            CreateResult createResult = gson.fromJson(data, CreateResult.class);
                            // When the server asks for prepayment, its pay options go to the pay
                            // dialog through message 7. Otherwise message 13 opens the order list.
                            if (createResult.prePay) {//需要支付
                                Bundle bundle = new Bundle();
                                Message msg = new Message();
                                msg.what = 7;
                                bundle.putBoolean("aliPay", createResult.aliPay);
                                bundle.putBoolean("weixinPay", createResult.weixinPay);
                                bundle.putBoolean("overdraw", createResult.overdraw);
                                bundle.putLong("orderGroupId", createResult.orderGroupId);
                                bundle.putDouble("budgetPay", createResult.budgetPay);
                                bundle.putString("groupType", createResult.groupType);
                                bundle.putBoolean("unionPay", createResult.unionPay);
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(13);
                            }
                        }

                        @Override
                        public void doError(String message) {
                            Message msg = new Message();
                            msg.obj = message;
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void connErr() {
                            handler.sendEmptyMessage(3);
                        }
                    });
        }
    }

    /**
     * 在车辆数更改时执行
     */
    private void reCalculate() {
        // With no cars, the money and coupon rows are hidden and the count text keeps its previous
        // value.
        if (car_number <= 0) {
            lMoney.setVisibility(View.INVISIBLE);
            lCoupon.setVisibility(View.GONE);
        } else {
            tv_car_number.setText(String.format(STR_NUM, car_number));
            lMoney.setVisibility(View.VISIBLE);
            // For example, two cars at 50.0 with a 10 fixed coupon give 90.0 and a discount of 10
            // on screen.
            totalMoney = getMoney();
            double jianMoney = getJianMoney();
            if (jianMoney > 0) {
                lCoupon.setVisibility(View.VISIBLE);
                coupon_money.setText(String.valueOf(jianMoney));
            } else {
                lCoupon.setVisibility(View.GONE);
            }
            DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
            totalMoney = Double.parseDouble(df.format(totalMoney));
            tv_total_money.setText(String.valueOf(totalMoney));
        }
    }

    /**
     * 计算总金额
     *
     * @return
     */
    public double getMoney() {
        double m = 0;
        if (carData != null) {
            for (CarTypeBean car : carData) {
                if (car.carNumber > 0) {
                    //抵扣金额
                    double des = jianMoney(car.couponType, car.couponDiscount, car.couponMoney, car.money);
                    // Each selected type adds count × price minus one coupon deduction. For
                    // example, 2 × 50.0 − 10 = 90.0.
                    m += car.carNumber * car.money - des;
                }
            }
        }
        return m;
    }

    /**
     * 计算减免金额
     *
     * @return 所有车的减免总金额
     */
    public double getJianMoney() {
        double m = 0;
        if (carData != null) {
            for (CarTypeBean car : carData) {
                if (car.carNumber > 0) {
                    //抵扣金额
                    double des = jianMoney(car.couponType, car.couponDiscount, car.couponMoney, car.money);
                    // One deduction per selected type, regardless of how many cars of that type
                    // are chosen.
                    m += des;   //只计算金额，不考虑车辆数
                }
            }
        }
        return m;
    }

    /**
     * Type 0 is a discount where couponDiscount is in tenths: 8 means pay 80%, so a 100.0 fare has
     * showCash 80.0 and a deduction of 20. Type 1 is a fixed amount, capped at the fare: a 10
     * coupon on an 8.0 fare deducts 8. Any other type, such as -2 for no coupon, deducts 0. The
     * result passes through Utils.toLong.
     */
    private long jianMoney(int couponType, double couponDiscount, double couponMoney, double cash) {
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        double showCash;
        long jianmianMoney = 0;
        if (couponType == 0) {  // 减免类型0打折1金额
            if (couponDiscount != 0) {
                showCash = Double.parseDouble(df.format(cash * couponDiscount * 0.1D));//折扣值*0.1得到折扣比例
                jianmianMoney = Utils.toLong(cash - showCash);
                Log.e("CarAdapter", "jianmian:" + showCash + "jianmianMoney:" + jianmianMoney);
            }
        } else if (couponType == 1) {
            showCash = Double.parseDouble(df.format(cash - couponMoney));
            jianmianMoney = Utils.toLong(couponMoney);
            if (showCash <= 0) {
                jianmianMoney = Utils.toLong(cash);
            }
        }
        return jianmianMoney;
    }

    /**
     * 在当前城市内按关键字搜索地点
     */
    private void searchSite() {
        // Searches the current city for keywordStr, first page, up to 20 results. Results arrive
        // in poiListener.
        showLoading(this);
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        poiCitySearchOption.pageNum(0);//搜索页的编号
        poiCitySearchOption.city(city);
        poiCitySearchOption.pageCapacity(20);//20个目的地
        poiCitySearchOption.keyword(keywordStr);
        boolean isSuccess = mPoiSearch.searchInCity(poiCitySearchOption);
        LogUtil.e("datadata", "" + isSuccess);
    }

    /**
     * Takes the first result that has both a location and an address. It fills the start for every
     * service except departures (songji, songzhan), which get the end. Prices are not re-run, and
     * loading is hidden whatever the result.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                List<PoiInfo> poiInfoList = result.getAllPoi();
                for (PoiInfo poiInfo : poiInfoList) {
                    if (poiInfo.location != null && StringUtils.isNotBlank(poiInfo.address)) {
                        if (!serviceType.equals("songji") && !serviceType.equals("songzhan")) {//非送机、送站时设置起点
                            startLat = poiInfo.location.latitude;
                            startLng = poiInfo.location.longitude;
                            startAddr = poiInfo.name;
                            start_place.setText(startAddr);
                        } else {
                            endLat = poiInfo.location.latitude;
                            endLng = poiInfo.location.longitude;
                            endAddr = poiInfo.name;
                            end_place.setTextColor(getResources().getColor(R.color.back));
                            end_place.setText(endAddr);
                        }
                        break;
                    }
                }
            }
            hideLoading(ZhuanCheActivity.this);
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    /**
     * Shows totalMoney and the current discount, and hides payment methods the server did not
     * allow; the balance option is always offered. money and orderGroupId go to whichever prepay
     * call the pay button chooses.
     */
    public void showPayDialog(double money, boolean aliPay, boolean weixinPay, boolean overdraw,
                              boolean unionPay, final long orderGroupId, final String groupType) {
        LayoutInflater inflater = LayoutInflater.from(this);
        payDialog = new AlertDialog.Builder(this).create();
        payDialog.show();
        payDialog.setContentView(inflater.inflate(R.layout.pay_dialog, null));
        payDialog.getWindow().setContentView(inflater.inflate(R.layout.pay_dialog, null));
        TextView pay_money = (TextView) payDialog.getWindow().findViewById(R.id.pay_money);
        pay_type_wechat = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_wechat);
        pay_type_alipay = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_alipay);
        pay_type_balance = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_balance);
        pay_type_sign = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_sign);
        pay_type_ypay = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_y_pay);
        TextView coupon_money = (TextView) payDialog.findViewById(R.id.coupon_money);
        pay_money.setText(String.valueOf(totalMoney));
        coupon_money.setText(getString(R.string.use_coupon) + String.valueOf(getJianMoney()) + getString(R.string.yuan));

        if (!aliPay) {
            pay_type_alipay.setVisibility(View.GONE);
        }
        if (!weixinPay) {
            pay_type_wechat.setVisibility(View.GONE);
        }
        if (!overdraw) {
            pay_type_sign.setVisibility(View.GONE);
        }
        if (!unionPay) {
            pay_type_ypay.setVisibility(View.GONE);
        }
        pay_type_wechat.setOnClickListener(new payDialogTypeClick(0));
        pay_type_alipay.setOnClickListener(new payDialogTypeClick(1));
        pay_type_balance.setOnClickListener(new payDialogTypeClick(2));
        pay_type_sign.setOnClickListener(new payDialogTypeClick(3));
        pay_type_ypay.setOnClickListener(new payDialogTypeClick(4));
        resetPayType();
        // 5 means no method is chosen yet, so pressing pay first asks for one.
        payType = 5;
        Button pay_now = (Button) payDialog.getWindow().findViewById(R.id.pay_now);
        pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payType == 5) {
                    ToastUtil.showMessage(ZhuanCheActivity.this, getResources().getString(R.string.pay_way));
                } else if (payType == 0) {
                    // For WeChat, the prepay address, order id, amount and group type are saved in
                    // preferences under the rePay keys after the request starts.
                    SharedPreferences preferences = getMyPreferences();
                    SharedPreferences.Editor editor = preferences.edit();
                    wxPrepay("http://service.example/api/zhuanche/v4up/wx/prepay", orderGroupId, money, groupType);
                    editor.putString("rePayUrl", "http://service.example/api/zhuanche/v4up/wx/prepay");
                    editor.putLong("rePayOrderId", orderGroupId);
                    editor.putFloat("rePayBudgetPay", (float) money);
                    editor.putString("groupType", groupType);
                    editor.apply();

                } else if (payType == 1) {
                    aliPrepay("http://service.example/api/zhuanche/v4up/alipay/prepay", orderGroupId, money, groupType);
                } else if (payType == 2) {
                    balanceOrSignPrepay("http://service.example/api/zhuanche/v4up/balancesignPay", orderGroupId, passengerId, "balance", groupType);
                } else if (payType == 3) {
                    balanceOrSignPrepay("http://service.example/api/zhuanche/v4up/balancesignPay", orderGroupId, passengerId, "sign", groupType);
                } else if (payType == 4) {
                    unionpay(orderGroupId, money, groupType);
                }
            }
        });
    }

    /**
     * Does nothing when no dialog is showing.
     */
    public void hidePayDialog() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    /**
     * Puts every option icon back to its unselected image, so the click handler can then highlight
     * just one.
     */
    public void resetPayType() {
        pay_type_alipay.setImageResource(R.drawable.normal_alipay);
        pay_type_wechat.setImageResource(R.drawable.normal_wechat);
        pay_type_balance.setImageResource(R.drawable.normal_balance);
        pay_type_sign.setImageResource(R.drawable.normal_sign);
        pay_type_ypay.setImageResource(R.drawable.normal_y_pay);
    }

    /**
     * A response without retcode is read as WeChat payment request fields and sent through WXAPI.
     * With retcode, retmsg is shown through message 12. A body that is not valid JSON gives
     * message 5.
     */
    public void wxPrepay(String url, final long orderGroupId, final double amount, final String groupType) {
        showLoading(this);
        Api.getInstance().zcPrepay(url, orderGroupId, amount, groupType, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    LogUtil.e("datadata", "wxPrepay  data--->" + data);
                    JSONObject json = new JSONObject(data);
                    if (!json.has("retcode")) {
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        req.extData = "app data"; // optional
                        IWXAPI api = WXAPIFactory.createWXAPI(ZhuanCheActivity.this, req.appId);
                        // The dialog and spinner close before the request is handed to WeChat.
                        handler.sendEmptyMessage(11);
                        api.sendReq(req);
                        // wxPayFrom records this screen as where the WeChat payment started.
                        SharedPreferences.Editor editor = getMyPreferences().edit();
                        editor.putString("wxPayFrom", "ZhuanCheActivity");
                        editor.apply();

                    } else {
                        Log.d("PAY_GET", "返回错误：" + json.getString("retmsg"));
                        Message msg = new Message();
                        msg.what = 12;
                        msg.obj = json.getString("retmsg");
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj = getString(R.string.pay_fail);
                    handler.sendMessage(msg);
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
                msg.obj = getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Reads the url field of the response (empty if absent) and hands it to message 4, which runs
     * PayTask on its own thread. Server and connection errors both show pay_fail.
     */
    public void aliPrepay(String url, final long orderGroupId, final double amount, final String groupType) {
        hideLoading(this);
        Api.getInstance().zcPrepay(url, orderGroupId, amount, groupType, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    final String url = jsonObject.optString("url");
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
                msg.obj = getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * payType here is the string "balance" or "sign". Any successful response counts as paid and
     * goes to message 10.
     */
    public void balanceOrSignPrepay(String url, final long orderGroupId, final long passengerId,
                                    final String payType, final String groupType) {
        showLoading(this);
        Api.getInstance().zcBalanceOrSignPrepay(url, orderGroupId, passengerId, payType, groupType, new Api.ApiCallbackJSON2() {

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
                msg.obj = getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The response body is taken as the UnionPay trade number and passed to message 16, which
     * starts the payment or reports an empty number.
     */
    private void unionpay(long orderGroupId, double money, String groupType) {
        showLoading(this);
        Api.getInstance().zcUnionpayPrepay(orderGroupId, money, groupType, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                Message msg = new Message();
                msg.what = 16;
                msg.obj = data;
                handler.sendMessage(msg);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CONTACT:
                // A grant result of 0 is PackageManager.PERMISSION_GRANTED. On a grant, the
                // contact picker opens straight away.
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, CONTACT);
                } else {
                    // On refusal, a Snackbar offers to open this app's details page in system
                    // settings, where the permission can be turned on.
                    Snackbar.make(rootView, R.string.permission_contact_refuse, Snackbar.LENGTH_LONG)
                            .setAction(R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PackageManager packageManager = getPackageManager();
                                    String packageName = "";
                                    try {
                                        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                                        packageName = packageInfo.packageName;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    Uri packageURI = Uri.parse("package:" + packageName);
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    startActivity(intent);
                                }
                            }).show();
                }
                break;
        }
    }


    @OnClick(R.id.loading_again)
    void getAgain() {
        // Resumes from the step that failed: 2 car types, 3 route, 4 prices. Anything else,
        // including 1, reloads coupons and so restarts the whole chain.
        switch (failType) {
            case 2:
                queryCarTypes();
                break;
            case 3:
                estimateThePrice();
                break;
            case 4:
                queryPrice();
                break;
            default:
                loadCoupon();
                break;
        }
    }

    /**
     * 显示加载背景
     */
    private void showLoading() {
        // Skips everything while the spinner is already running, so overlapping steps do not
        // restart it. Starting the spinner disables the call button.
        if (cashAnimationDrawable == null || !cashAnimationDrawable.isRunning()) {
            create_car.setEnabled(false);
            loadingAgain.setVisibility(View.GONE);
            loading_container.setVisibility(View.VISIBLE);
            loadingImv.setVisibility(View.VISIBLE);
            loadingImv.setImageResource(R.drawable.b_spinner);
            loadingImv.setBackgroundResource(R.drawable.corners_no_bg);
            cashAnimationDrawable = (AnimationDrawable) loadingImv.getDrawable();
            cashAnimationDrawable.start();
        }
    }

    /**
     * Success resets failType to 0, hides the loading area and enables the call button. Failure
     * keeps the button disabled and shows the retry text in place of the spinner.
     */
    private void cancelLoading(boolean isSucceed) {
        if (cashAnimationDrawable != null && cashAnimationDrawable.isRunning()) {
            cashAnimationDrawable.stop();
        }
        if (isSucceed) {
            failType = 0;
            loading_container.setVisibility(View.GONE);
            create_car.setEnabled(true);
        } else {
            create_car.setEnabled(false);
            loading_container.setVisibility(View.VISIBLE);
            loadingImv.setVisibility(View.GONE);
            loadingAgain.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the spinner and releases the route search before the activity goes away.
        if (cashAnimationDrawable != null && cashAnimationDrawable.isRunning()) {
            cashAnimationDrawable.stop();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * One listener per payment icon. The type fixed at construction becomes payType on click, and
     * that icon alone is highlighted.
     */
    private class payDialogTypeClick implements View.OnClickListener {
        private int type;

        public payDialogTypeClick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            payType = type;
            if (payType == 0) {
                resetPayType();
                pay_type_wechat.setImageResource(R.drawable.click_wechat);
            } else if (payType == 1) {
                resetPayType();
                pay_type_alipay.setImageResource(R.drawable.click_alipay);
            } else if (payType == 2) {
                resetPayType();
                pay_type_balance.setImageResource(R.drawable.click_balance);
            } else if (payType == 3) {
                resetPayType();
                pay_type_sign.setImageResource(R.drawable.click_sign);
            } else if (payType == 4) {
                resetPayType();
                pay_type_ypay.setImageResource(R.drawable.click_y_pay);
            }
        }
    }

}

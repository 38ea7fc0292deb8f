/*
 * Runs the home map screen. It binds the views, builds one tab for each service turned on in the
 * saved preferences, and shows the bottom panel that matches the chosen tab. The start point is
 * kept in startLat/startLng, where 0,0 means no start yet. A map drag or a picked start address
 * leads to both queryDrivers (a reverse geocode sent through MapPresenter's geoCoder) and estimate
 * (a driving route, then a price query), while a location fix leads to estimate only.
 * MapPresenter, ZXPresenter and RentPresenter answer through the view-interface methods, and
 * onActivityResult folds the results of the picker screens back into the fields that useCar and
 * createDaijia send. The coupon fields and jianMoney turn the presenter's price into the amount
 * shown, and the pay dialog keeps the chosen method in payType.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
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
import com.taltanix.daijia.consumer.client29.adapter.AdvAdapter;
import com.taltanix.daijia.consumer.client29.adapter.DriverSelecterPagerAdapter;
import com.taltanix.daijia.consumer.client29.adapter.MoreAdapter;
import com.taltanix.daijia.consumer.client29.adapter.PtTypeAdapter;
import com.taltanix.daijia.consumer.client29.adapter.ZhuanxianAdapter;
import com.taltanix.daijia.consumer.client29.data.CityLine;
import com.taltanix.daijia.consumer.client29.data.Event;
import com.taltanix.daijia.consumer.client29.data.FreightType;
import com.taltanix.daijia.consumer.client29.data.JingInfo;
import com.taltanix.daijia.consumer.client29.data.Member;
import com.taltanix.daijia.consumer.client29.data.PTType;
import com.taltanix.daijia.consumer.client29.gas.activity.GasActivity;
import com.taltanix.daijia.consumer.client29.presenter.MapPresenter;
import com.taltanix.daijia.consumer.client29.presenter.RentPresenter;
import com.taltanix.daijia.consumer.client29.presenter.ZXPresenter;
import com.taltanix.daijia.consumer.client29.utils.PhoneHelper;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.utils.Utils;
import com.taltanix.daijia.consumer.client29.viewInterface.MapViewInterface;
import com.taltanix.daijia.consumer.client29.viewInterface.RentViewInterface;
import com.taltanix.daijia.consumer.client29.viewInterface.ZXView;
import com.taltanix.daijia.consumer.client29.widget.IndicatorView;
import com.taltanix.daijia.consumer.client29.widget.DatePickerDialog;
import com.taltanix.daijia.consumer.client29.widget.MultiStateView;
import com.taltanix.daijia.consumer.client29.widget.SwitchButton.SwitchButton;
import com.taltanix.daijia.consumer.client29.widget.TimePickerDialog;
import com.taltanix.daijia.consumer.client29.widget.more.MoreRecyclerView;
import com.taltanix.daijia.consumer.client29.zuche.activity.AddressActivity;
import com.taltanix.daijia.consumer.client29.zuche.activity.CarActivity;
import com.taltanix.daijia.consumer.client29.zuche.activity.StoreActivity;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentData;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.client29.zuche.entry.Site;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 首页地图
 * 定位、附近司机、服务切换（代驾/专车/货运/跑腿/专线/租车/加油/自定义）、活动弹窗、公告
 */
public class MapActivity extends BaseActivity implements MapViewInterface, ZXView, RentViewInterface,
        OnGetRoutePlanResultListener {
    /**
     * Request codes for startActivityForResult. Any other code that comes back with RESULT_OK is
     * treated as a UnionPay result, as in ZhuanCheActivity.
     */
    private static final int REQUEST_LOGIN = 1;
    /**
     * onActivityResult tests each of these constants by value, so a new request code needs its own
     * branch there. Without one, a RESULT_OK answer with data falls through to
     * handleUnionPayResult.
     */
    private static final int START_COLLECT = 2;
    private static final int END_COLLECT = 3;
    private static final int CONTACT = 4;
    private static final int COUPON = 5;
    private static final int ZU_START_CITY = 6;
    private static final int ZU_START_ADDRESS = 7;
    private static final int ZU_END_CITY = 8;
    private static final int ZU_END_ADDRESS = 9;
    private static final int START_PLACE = 12;  // 10 is the UnionPay plug-in's own code
    private static final int END_PLACE = 13;

    ImageView adv_show;   //打开活动弹窗
    ImageView personal_center; //个人中心
    MapView driver_map_view;  //地图
    LinearLayout noScrollContainer;  //服务类型
    View llOne;    //服务类型外层，只有一个服务时隐藏
    ImageView map_center_point;  //地图中心点
    WebView map_webView;  //自定义服务
    RelativeLayout rootView;
    RelativeLayout advert_layout;  //活动弹窗
    ViewPager advertVp;   //活动图片
    IndicatorView indicatorView;
    /**
     * showNoticeCon shows this bar and hideNoticeCon hides it. Clicking it opens the notice list,
     * or the login screen when the user is not logged in.
     */
    LinearLayout messageCon;  //公告栏
    TextView tv_msg;  //公告内容
    TextView noPtType;  //没有跑腿类型
    LinearLayout bottom_layout;  //下单区域
    /**
     * showDriverNumber, showNoDriver and showLoadingDriver fill its text. Its click does something
     * only in the designated-driver tab.
     */
    RelativeLayout rl_person_number;  //附近司机数量
    /**
     * Takes the place of bottom_layout while a driver is chosen from a map marker. chooseService
     * hides it again and shows bottom_layout.
     */
    ViewPager driverPager;  //选择附近司机
    RelativeLayout rl_time;  //时间
    RelativeLayout rl_do;   //专车服务类型
    RelativeLayout rl_phone;  //代叫电话
    RelativeLayout rl_ban_ci;  //航班号/车次
    RelativeLayout rl_out_set_place;  //出发地
    RelativeLayout rl_money_coupon;  //预估价格和优惠券
    Button ensure;  //下单
    ImageView iv_banci;
    EditText et_ban_ci;
    TextView tv_out_set_place;
    RelativeLayout rl_to_place;  //目的地
    TextView tv_to_place;
    TextView tv_do;
    RelativeLayout rl_collect_out_set_place;  //常用地址（出发地）
    RelativeLayout rl_collect_to_place;  //常用地址（目的地）
    TextView time_tv;
    EditText et_phone;
    ImageView bottom_refresh;  //重新定位
    ImageView ptRefresh;  //跑腿重新定位
    RelativeLayout rl_more;  //更多专车服务
    TextView total_money;  //预估价格
    TextView tv_coupon;  //优惠券
    LinearLayout l_money;
    View zxView;  //专线
    RelativeLayout rl_freight;  //货运车型
    TextView tv_carrying_capacity;
    TextView tv_len_width_height;
    TextView tv_normal_routes;  //常用路线
    LinearLayout loading_cash_container;
    ImageView loading_cash;  //预估加载圈
    /**
     * Shown in place of the price when showShouldCash gets -1. getAgain reruns estimate.
     */
    TextView get_price_again;  //重新预估
    LinearLayout otherFrame;  //代驾/专车/货运
    LinearLayout ptFrame;  //跑腿
    RecyclerView ptTypeRecycler;
    NestedScrollView ptNestedView;
    ImageView ptTopRow;
    MultiStateView stateView;
    SwipeRefreshLayout refreshLayout;
    MoreRecyclerView recyclerView;
    EditText zxEdit;  //专线搜索
    View ll_zuche;  //租车
    TextView zuStartTime1;  //取车日期
    TextView zuStartTime2;  //取车时间
    TextView zuEndTime1;  //还车日期
    TextView zuEndTime2;  //还车时间
    TextView tvPass;  //租期
    SwitchButton switchQu;  //送车上门
    SwitchButton switchHuan;  //上门取车
    TextView zuTvCity;
    TextView zuStartAddress;
    TextView zuTvEndCity;
    TextView zuTvEndAddress;

    /*******************
     * 业务相关
     ******************/
    MapPresenter presenter;
    private ZXPresenter zxPresenter;
    private RentPresenter rentPresenter;

    /**
     * These are the localized tab labels, loaded once in onCreate. serviceType, serviceCode and
     * every service branch compare against these strings, not against ids, so a custom tab is
     * recognised only by matching none of them.
     */
    private String str_daiJia;
    private String str_zhuanCe;
    private String str_huoYun;
    private String str_paoTui;
    private String str_zhuanxian;
    private String str_zuCe;
    private String str_gas;
    private String str_now;
    /**
     * The label of the chosen tab. getServiceType gives it to the presenter, which compares it
     * with the same localized labels.
     */
    private String serviceType;

    /**
     * 0,0 means no start point yet. queryDrivers, queryActivity, estimate and useCar return early
     * on it, and refreshLocOver uses it to detect the first fix.
     */
    private double startLat;
    private double startLng;
    private String startAddr;
    private String startDetail;
    /**
     * Stays 0,0 until a destination is picked. In that case estimate prices without a route, and
     * useCar adds the destination to the special-car intent only when both coordinates are
     * non-zero.
     */
    private double endLat;
    private double endLng;
    private String endAddr;
    private String endDetail;
    /**
     * Created by the first estimate that has a destination and reused after that. onDestroy
     * releases it.
     */
    private RoutePlanSearch routeSearch;  // 代驾预估的驾车路线

    /**
     * All three are set together by the picker in setTime. hourStr stays null until then.
     * createDaijia treats null like the "now" label, the freight intents send the label instead of
     * null, and the special-car intent passes null on unchanged.
     */
    private String dayStr;
    private String hourStr;
    private String minStr;

    /**
     * Starts as the "use car now" label set in initBottom and is replaced by the text chosen in
     * clickMore. showBottomRows and clickMore both use isBanCiType on it to decide whether the
     * flight/train row shows.
     */
    private String zcServiceType;  //专车服务类型（MoreAdapter的文字）
    /**
     * Loaded once in initBottom, where the first entry becomes the default freightType. If the
     * list is null or empty, freightType stays null, and every freight order path refuses with the
     * map_no_freight_type toast.
     */
    private List<FreightType> freightTypes;
    private FreightType freightType;  //选中的货车

    /**
     * Parsed from the up_paotui JSON. It stays null when that setting is empty, and the null is
     * handed to the adapter unchanged.
     */
    private List<PTType> ptTypes;
    private boolean ptOpen = true;  //跑腿类型是否展开

    private ZhuanxianAdapter zxAdapter;
    /**
     * Set by the first switch to the special-line tab, so the list loads only once that way. Later
     * loads come from pull-to-refresh, load-more and the retry click.
     */
    private boolean zxLoaded;

    /**
     * Pick-up and return times in epoch milliseconds. initZuche and the date pickers set them, and
     * the pickers and setRentConfig copy them into RentData.bookTime/backTime.
     */
    private long zuStartTime;
    private long zuEndTime;

    /**
     * 优惠券
     */
    private long couponId;
    private int couponType = -2;  //-2 无优惠券 0 打折 1 金额
    /**
     * A discount in tenths: jianMoney multiplies by couponDiscount * 0.1, so 8 keeps 80% of the
     * price. couponMoney is a fixed amount taken off.
     */
    private double couponDiscount;
    private double couponMoney;
    /**
     * Passed both ways with CouponSelectActivity: read from its result and sent back on the next
     * open.
     */
    private int clickPosition;

    /**
     * Taken from loading_cash in loadingCash and stopped in showShouldCash and onDestroy.
     */
    private AnimationDrawable cashAnimationDrawable;
    /**
     * Kept so the item click inside the grid can close the dialog that clickMore opened.
     */
    private AlertDialog moreDialog;

    /****************
     * 支付相关
     *****************/
    private int payType;
    /**
     * payType 0 to 4 means WeChat, Alipay, balance, sign and UnionPay, and 5 means none chosen
     * yet. The five image fields are bound again each time showPayDialog builds the dialog, and
     * resetPayType needs them bound.
     */
    private ImageView pay_type_alipay;  //支付宝
    private ImageView pay_type_wechat;  //微信
    private ImageView pay_type_balance; //余额
    private ImageView pay_type_sign; //签单
    private ImageView pay_type_ypay;  //银联支付
    private AlertDialog payDialog;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime;
    private float mapZoom;  //上次的地图缩放级别

    /**
     * Written by every queryActivity call, including calls that return early, and read when
     * advertReady arrives. So the most recent request decides whether the pop-up opens.
     */
    private boolean advertPopUp;  //活动到达时是否弹出
    /**
     * Holds the tab labels whose pop-up has already opened. chooseService and refreshLocOver ask
     * for a pop-up only for labels not yet in this set.
     */
    private Set<String> advertShown = new HashSet<>();  //已自动弹出活动的服务

    /**
     * 0 UnionPay succeeded
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only message 0 is handled. handleUnionPayResult sends it after a successful payment,
            // and it closes the loading indicator and opens the order list for the current
            // service. Returning false lets the Handler's own handleMessage run as well.
            switch (msg.what) {
                case 0:
                    hideLoading(MapActivity.this);
                    Intent intent = new Intent(MapActivity.this, MyOrderActivity.class);
                    intent.putExtra("serviceType", getServiceType());
                    startActivity(intent);
                    break;
            }
            return false;
        }
    });

    /**
     * The order of setup matters. The labels are loaded before anything compares against them, and
     * the presenter is built before the marker listener, which reads presenter.drivers. The panels
     * and tabs are set up next, and the location request runs last; its fix comes back through
     * refreshLocOver.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // The views must be bound before the presenter is made: its constructor calls
        // showCurrentPlace at once.
        ButterKnife.bind(this);

        str_daiJia = getString(R.string.daijia);
        str_zhuanCe = getString(R.string.zhuance);
        str_huoYun = getString(R.string.huoyun);
        str_paoTui = getString(R.string.paoTui);
        str_zhuanxian = getString(R.string.special_line);
        str_zuCe = getString(R.string.zuce);
        str_gas = getString(R.string.gas_station);
        str_now = getString(R.string.now);

        driver_map_view.showZoomControls(false);
        presenter = new MapPresenter(this, this, driver_map_view.getMap(), this);
        driver_map_view.getMap().setMyLocationEnabled(true);
        // Records the zoom before any status change, so the first change that finishes is compared
        // against a real value.
        mapZoom = driver_map_view.getMap().getMapStatus().zoom;
        driver_map_view.getMap().setOnMapStatusChangeListener(mapStatusChangeListener);
        // 点地图上的代驾司机: the presenter numbers the markers' zIndex along its reversed drivers list
        driverPager = (ViewPager) findViewById(R.id.driver_select_pager);
        driver_map_view.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Acts only in the designated-driver tab, and only for markers whose zIndex is in
                // 1..drivers.size(). Any other marker, for example one with zIndex 0, returns
                // false and the map handles the click as usual. A zIndex of 3 opens the pager on
                // item 2.
                if (!str_daiJia.equals(serviceType) || marker.getZIndex() < 1 || marker.getZIndex() > presenter.drivers.size()) {
                    return false;
                }
                // A new adapter is made on each click, so the pager shows presenter.drivers as it
                // is at that moment.
                driverPager.setAdapter(new DriverSelecterPagerAdapter(MapActivity.this, presenter.drivers, MapActivity.this));
                driverPager.setCurrentItem(marker.getZIndex() - 1);
                showSelectDriverContainer();
                return true;
            }
        });

        // The panels are set up before the tabs: choosing the first tab already uses them.
        initBottom();
        initPaotui();
        initZhuanxian();
        initZuche();
        initServiceView();

        // Login state is read from the "login" preference on every click. Without it, the login
        // screen opens under REQUEST_LOGIN, and its result refreshes the phone field.
        personal_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMyPreferences().getBoolean("login", false)) {
                    startActivity(new Intent(MapActivity.this, PersonalCenter.class));
                } else {
                    startActivityForResult(new Intent(MapActivity.this, LoginActivity.class), REQUEST_LOGIN);
                }
            }
        });
        adv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true, so the pop-up opens even when this service has already shown it
                // once.
                queryActivity(true);
            }
        });
        messageCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //公告列表
                if (getMyPreferences().getBoolean("login", false)) {
                    Intent intent = new Intent(MapActivity.this, MessageNotifiActionActivity.class);
                    intent.putExtra("message", true);
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(MapActivity.this, LoginActivity.class), REQUEST_LOGIN);
                }
            }
        });
        advertVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the dot indicator on the same page as the swipe.
                indicatorView.setCurrent(position);
            }
        });

        // 定位并查询附近司机，公告
        presenter.locateMeAndQuery(this);
        presenter.queryNotice();
    }

    /**
     * 拖动地图：中心点为新的出发地，逆地理编码后重新查询附近司机
     */
    private BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus status) {

        }

        @Override
        public void onMapStatusChange(MapStatus status) {

        }

        // Runs when a drag, a zoom or an animated move ends. Only the target and zoom of the final
        // status are used.
        @Override
        public void onMapStatusChangeFinish(MapStatus status) {
            // A zoom change (fitting the drivers, a pinch) is not a move. Moving to the place
            // already chosen (the location fix, a picked address) needs no new query either.
            float lastZoom = mapZoom;
            mapZoom = status.zoom;
            if (status.target == null || status.zoom != lastZoom) {
                return;
            }
            // Both coordinates within 1e-6 degrees (about 0.1 m) of the current start count as the
            // same place. So an animated move to a picked address, which has already set
            // startLat/startLng, does not query a second time.
            if (Math.abs(status.target.latitude - startLat) < 1e-6 && Math.abs(status.target.longitude - startLng) < 1e-6) {
                return;
            }
            // The map centre becomes the start point. startAddr is not changed here, so the start
            // label keeps its old text until showCurrentPlace is called.
            startLat = status.target.latitude;
            startLng = status.target.longitude;
            queryDrivers();
            estimate();
        }
    };

    /**
     * 根据设置生成服务类型，顺序同我的订单
     */
    private void initServiceView() {
        // Tabs follow a fixed order of preference flags, each false by default, and then the
        // custom title if it is not blank. Example: with only daijia and gasstation on, the tabs
        // are designated driver and gas. The row stays because there are two, and designated
        // driver is chosen at start. With gas alone, the row is hidden, no tab is chosen and
        // serviceType stays null.
        SharedPreferences preferences = getMyPreferences();
        List<String> types = new ArrayList<>();
        if (preferences.getBoolean("daijia", false)) {
            types.add(str_daiJia);
        }
        if (preferences.getBoolean("zhuanche", false)) {
            types.add(str_zhuanCe);
        }
        if (preferences.getBoolean("paotui", false)) {
            types.add(str_paoTui);
        }
        if (preferences.getBoolean("freight", false)) {
            types.add(str_huoYun);
        }
        if (preferences.getBoolean("zhuanxian", false)) {
            types.add(str_zhuanxian);
        }
        if (preferences.getBoolean("zuche", false)) {
            types.add(str_zuCe);
        }
        if (preferences.getBoolean("gasstation", false)) {
            types.add(str_gas);
        }
        // The custom service is a web page; its title is the tab label.
        String customTitle = preferences.getString("customTitle", "");
        if (StringUtils.isNotBlank(customTitle)) {
            types.add(customTitle);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final String type : types) {
            View service = inflater.inflate(R.layout.item_service_type, null);
            TextView txt = (TextView) service.findViewById(R.id.service_type);
            // The label text is the key that chooseService matches on when it highlights the
            // chosen tab.
            txt.setText(type);
            txt.setTextColor(getResources().getColor(R.color.black_bg));
            noScrollContainer.addView(service);
            service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener keeps its own label, so a click switches to exactly that
                    // service.
                    chooseService(type);
                }
            });
        }
        if (types.size() <= 1) {
            llOne.setVisibility(View.GONE);
        }
        // The first tab that is not gas is chosen at start; gas opens its own screen.
        for (String type : types) {
            if (!type.equals(str_gas)) {
                chooseService(type);
                break;
            }
        }
    }

    /**
     * 切换服务类型
     */
    private void chooseService(String type) {
        // Gas only opens its own screen. It returns before serviceType changes, so the previous
        // tab stays highlighted and active.
        if (type.equals(str_gas)) {  //加油站
            startActivity(new Intent(this, GasActivity.class));
            return;
        }
        serviceType = type;
        // Highlights by comparing each tab's text with the label. Every child of noScrollContainer
        // must contain a service_type TextView, as the tabs built in initServiceView do.
        for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
            TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
            if (txt.getText().toString().equals(type)) {
                txt.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                txt.setTextColor(getResources().getColor(R.color.white));
            } else {
                txt.setBackgroundDrawable(null);
                txt.setTextColor(getResources().getColor(R.color.black_bg));
            }
        }
        // Every panel is hidden and the driver pager closed first, then only the panel for this
        // service is shown. The centre pin shows for every service except the special line and the
        // custom page.
        otherFrame.setVisibility(View.GONE);
        ptFrame.setVisibility(View.GONE);
        zxView.setVisibility(View.GONE);
        ll_zuche.setVisibility(View.GONE);
        map_webView.setVisibility(View.GONE);
        map_center_point.setVisibility(View.VISIBLE);
        hideSelectDriverContainer();
        showConfirmOrderContainer();
        if (type.equals(str_daiJia) || type.equals(str_zhuanCe) || type.equals(str_huoYun)) {
            otherFrame.setVisibility(View.VISIBLE);
            showBottomRows();
        } else if (type.equals(str_paoTui)) {
            ptFrame.setVisibility(View.VISIBLE);
        } else if (type.equals(str_zhuanxian)) {
            zxView.setVisibility(View.VISIBLE);
            map_center_point.setVisibility(View.GONE);
            // The special-line list loads only on its first selection. refreshLayout shows the
            // spinner until loadSucceed or loadFail turns it off.
            if (!zxLoaded) {
                zxLoaded = true;
                refreshLayout.setRefreshing(true);
                zxPresenter.loadData();
            }
        } else if (type.equals(str_zuCe)) {
            ll_zuche.setVisibility(View.VISIBLE);
        } else {  //自定义服务
            map_webView.setVisibility(View.VISIBLE);
            map_center_point.setVisibility(View.GONE);
            String content = getMyPreferences().getString("customContent", "");
            // Content that starts with "http" is loaded as a URL. Anything else, including an
            // empty setting, is shown as inline HTML.
            if (content.startsWith("http")) {
                map_webView.loadUrl(content);
            } else {
                map_webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }
        }
        // The new service has its own drivers: fit the map to them once more and query again.
        presenter.zoomDriver = true;
        queryDrivers();
        // The pop-up opens by itself once for each service; adv_show opens it again.
        queryActivity(!advertShown.contains(type));
    }

    /**
     * 不同服务显示不同的下单条目
     */
    private void showBottomRows() {
        // The rows depend only on serviceType. Designated driver shows the phone and price rows.
        // Freight hides the destination and shows the truck row. Special car shows its service
        // type and more rows, and the flight/train row for airport or station types.
        boolean daijia = str_daiJia.equals(serviceType);
        boolean zhuanche = str_zhuanCe.equals(serviceType);
        boolean freight = str_huoYun.equals(serviceType);
        rl_phone.setVisibility(daijia ? View.VISIBLE : View.GONE);
        rl_money_coupon.setVisibility(daijia ? View.VISIBLE : View.GONE);
        rl_to_place.setVisibility(freight ? View.GONE : View.VISIBLE);
        rl_do.setVisibility(zhuanche ? View.VISIBLE : View.GONE);
        rl_more.setVisibility(zhuanche ? View.VISIBLE : View.GONE);
        rl_ban_ci.setVisibility(zhuanche && isBanCiType(zcServiceType) ? View.VISIBLE : View.GONE);
        rl_freight.setVisibility(freight ? View.VISIBLE : View.GONE);
        // Freight without a truck type still shows its panel, with a toast to say no type exists.
        if (freight && freightType == null) {
            ToastUtil.showMessage(this, getString(R.string.map_no_freight_type));
        }
        // Only designated driver has a price estimate. estimate checks the service again and
        // checks for a start point.
        if (daijia) {
            estimate();
        }
    }

    private void initBottom() {
        // The special-car service type and the time label start as "use car now" and "now" until
        // the user picks otherwise.
        zcServiceType = getString(R.string.use_car_now);
        tv_do.setText(zcServiceType);
        time_tv.setText(str_now);
        // Filled in from the saved phone, and filled in again after a successful login in
        // onActivityResult.
        et_phone.setText(getMyPreferences().getString("phone", ""));
        freightTypes = FreightType.findAll();
        if (freightTypes != null && !freightTypes.isEmpty()) {
            setFreightType(freightTypes.get(0));
        }
        rl_person_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //一键代驾（几位司机）
                // The click does nothing in the other tabs that show this row.
                if (str_daiJia.equals(serviceType)) {
                    startActivity(new Intent(MapActivity.this, OneKeyOrderActivity.class));
                }
            }
        });
        rl_freight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //选择货车类型
                chooseFreightType();
            }
        });
        tv_normal_routes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //常用路线
                // Needs a login and a truck type before opening saved routes. A null hourStr is
                // sent as the "now" label, as useCar does for freight.
                if (!getMyPreferences().getBoolean("login", false)) {
                    startActivityForResult(new Intent(MapActivity.this, LoginActivity.class), REQUEST_LOGIN);
                    return;
                }
                if (freightType == null) {
                    ToastUtil.showMessage(MapActivity.this, getString(R.string.map_no_freight_type));
                    return;
                }
                Intent intent = new Intent(MapActivity.this, CommonLineActivity.class);
                intent.putExtra("startInfo", (Serializable) freightStart());
                intent.putExtra("carCategory", freightType.typeName);
                intent.putExtra("areaId", freightType.areaId);
                intent.putExtra("dayStr", dayStr);
                intent.putExtra("hourStr", hourStr == null ? str_now : hourStr);
                intent.putExtra("minStr", minStr);
                startActivity(intent);
            }
        });
        // Both place rows open the same picker with the same hint. Only the request code tells
        // onActivityResult which end to set.
        rl_out_set_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //手动选择出发地
                Intent intent = new Intent(MapActivity.this, ManuallyLocateActivity.class);
                intent.putExtra("hint", getString(R.string.please_choice) + getString(R.string.position));
                startActivityForResult(intent, START_PLACE);
            }
        });
        rl_to_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //手动选择目的地
                Intent intent = new Intent(MapActivity.this, ManuallyLocateActivity.class);
                intent.putExtra("hint", getString(R.string.please_choice) + getString(R.string.position));
                startActivityForResult(intent, END_PLACE);
            }
        });
        rl_collect_out_set_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCommonDestination(START_COLLECT);
            }
        });
        rl_collect_to_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCommonDestination(END_COLLECT);
            }
        });
        // Picking a coupon needs a login. The current couponId goes along as usedCouponId, and the
        // answer comes back under COUPON.
        tv_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //选择优惠券
                if (!getMyPreferences().getBoolean("login", false)) {
                    startActivityForResult(new Intent(MapActivity.this, LoginActivity.class), REQUEST_LOGIN);
                    return;
                }
                Intent intent = new Intent(MapActivity.this, CouponSelectActivity.class);
                intent.putExtra("url", "http://service.example:/api/daijia");
                intent.putExtra("clickPosition", clickPosition);
                intent.putExtra("usedCouponId", couponId);
                startActivityForResult(intent, COUPON);
            }
        });
        l_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //价格说明
                // Does nothing until the presenter has a positive price. The breakdown fields of
                // MapPresenter are passed as extras.
                if (presenter.money <= 0) {
                    return;
                }
                Intent intent = new Intent(MapActivity.this, ExplainCash.class);
                intent.putExtra("total", presenter.money);
                intent.putExtra("qb_fee", presenter.startPrice);
                intent.putExtra("lc_fee", presenter.mileagePrice);
                intent.putExtra("distance", presenter.mileage);
                intent.putExtra("xs_fee", presenter.travelTimePrice);
                intent.putExtra("xs_time", presenter.travelTime);
                intent.putExtra("txt_price", presenter.pay_detail);
                startActivity(intent);
            }
        });
        bottom_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //重新定位
                // zoomDriver is set before relocating, so the map fits the drivers again once the
                // new fix is queried.
                presenter.zoomDriver = true;
                presenter.locateMeAndQuery(MapActivity.this);
            }
        });
        ptRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.zoomDriver = true;
                presenter.locateMeAndQuery(MapActivity.this);
            }
        });
    }

    private void toCommonDestination(int requestCode) {
        // requestCode is START_COLLECT or END_COLLECT. It decides which end the chosen address
        // fills, and a login is required first.
        if (!getMyPreferences().getBoolean("login", false)) {
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
            return;
        }
        startActivityForResult(new Intent(this, CommonDestination.class), requestCode);
    }

    private void setFreightType(FreightType type) {
        // The caller must pass a non-null type. The load and the length, width and height are put
        // into localized format strings.
        freightType = type;
        ((TextView) rl_freight.findViewById(R.id.map_freight_name)).setText(type.typeName);
        tv_carrying_capacity.setText(String.format(getString(R.string.map_carrying_capacity), type.carryingCapacity));
        tv_len_width_height.setText(String.format(getString(R.string.map_len_width_height), type.len, type.width, type.height));
    }

    /**
     * 选择货车类型
     */
    private void chooseFreightType() {
        // With no truck types, only a toast shows.
        if (freightTypes == null || freightTypes.isEmpty()) {
            ToastUtil.showMessage(this, getString(R.string.map_no_freight_type));
            return;
        }
        String[] names = new String[freightTypes.size()];
        for (int i = 0; i < freightTypes.size(); i++) {
            names[i] = freightTypes.get(i).typeName;
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes freightTypes directly, because names was built in the same order.
                setFreightType(freightTypes.get(which));
                // The freight query depends on the truck type.
                queryDrivers();
            }
        }).show();
    }

    /**
     * 跑腿类型，来自启动页保存的up_paotui
     */
    private void initPaotui() {
        // Paotui types come from a saved JSON string. An empty setting leaves ptTypes null, and
        // then the "no type" text replaces the grid.
        String json = getMyPreferences().getString("up_paotui", "");
        if (!TextUtils.isEmpty(json)) {
            ptTypes = Utils.parseToList(json, PTType[].class);
        }
        // Four types per row. Nested scrolling is turned off so the grid scrolls with
        // ptNestedView, not on its own.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        ptTypeRecycler.setLayoutManager(manager);
        ptTypeRecycler.setNestedScrollingEnabled(false);
        PtTypeAdapter ptTypeAdapter = new PtTypeAdapter(this);
        ptTypeRecycler.setAdapter(ptTypeAdapter);
        ptTypeAdapter.setTypes(ptTypes);
        if (ptTypes == null || ptTypes.isEmpty()) {
            noPtType.setVisibility(View.VISIBLE);
            ptTypeRecycler.setVisibility(View.GONE);
        } else {
            noPtType.setVisibility(View.GONE);
            ptTypeRecycler.setVisibility(View.VISIBLE);
        }
        ptTypeAdapter.setOnClickPTListener(new PtTypeAdapter.OnClickPTListener() {
            @Override
            public void onClickPT(int pos) {
                // Negative positions from the adapter are ignored.
                if (pos < 0) {
                    return;
                }
                if (!getMyPreferences().getBoolean("login", false)) {
                    startActivityForResult(new Intent(MapActivity.this, LoginActivity.class), REQUEST_LOGIN);
                    return;
                }
                // The order screen gets the adapter position and the current start point and
                // label.
                Intent intent = new Intent(MapActivity.this, PaotuiVerifyActivity.class);
                intent.putExtra("pao_tui_index", pos);
                intent.putExtra("lat", startLat);
                intent.putExtra("lng", startLng);
                intent.putExtra("addr", startAddr);
                startActivity(intent);
            }
        });
    }

    /**
     * 专线
     */
    private void initZhuanxian() {
        // The special-line presenter and adapter are created here, but nothing loads until
        // chooseService first shows the special-line tab.
        zxPresenter = new ZXPresenter(this);
        zxAdapter = new ZhuanxianAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(zxAdapter);
        // 拼车、包车、寄货进入专线下单
        zxAdapter.setOnCityLineClickListener(new ZhuanxianAdapter.OnCityLineClickListener() {
            @Override
            public void onBaoCheClick(int position) {
                toZhuanxian(position, "baoche");
            }

            @Override
            public void onPinCheClick(int position) {
                toZhuanxian(position, "pinche");
            }

            @Override
            public void onJiHuoClick(int position) {
                toZhuanxian(position, "jihuo");
            }
        });
        recyclerView.setOnLoadMoreListener(new MoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more and pull-to-refresh call different presenter methods: loadData for the
                // next page, refreshData to start again.
                zxPresenter.loadData();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                zxPresenter.refreshData();
            }
        });
        stateView.setOnClickStateListener(new MultiStateView.OnClickStateListener() {
            @Override
            public void onClickState(int state, View v) {
                // 加载失败时点击重新加载
                if (state == 10004) {
                    // Before retrying, the view leaves the failure state and the refresh spinner
                    // shows. loadSucceed or loadFail turns the spinner off.
                    stateView.setStatus(10001);
                    refreshLayout.setRefreshing(true);
                    zxPresenter.refreshData();
                }
            }
        });
        zxEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches on every change of the text, including an empty string when the field
                // is cleared.
                zxPresenter.search(s.toString());
            }
        });
    }

    private void toZhuanxian(int position, String zxType) {
        // Negative positions are ignored. The CityLine is taken from the adapter's current list
        // and sent with one of baoche, pinche or jihuo.
        if (position < 0) {
            return;
        }
        Intent intent = new Intent(this, ZhuanxianVerifyActivity.class);
        intent.putExtra("cityLine", zxAdapter.getList().get(position));
        intent.putExtra("zx_type", zxType);
        startActivity(intent);
    }

    /**
     * 租车
     */
    private void initZuche() {
        // Default times until the rental settings arrive: pick-up in one hour, return two days
        // later.
        long hour = 60 * 60 * 1000L;
        // Rounds down to the whole hour and adds two. At 10:20 that gives 12:00, so the pick-up is
        // between one and two hours away, and the return is 48 hours later.
        zuStartTime = (System.currentTimeMillis() / hour + 2) * hour;
        zuEndTime = zuStartTime + 48 * hour;
        showZuTime();
        // Both rental cities start as the saved "city" preference, or empty text when it is unset.
        zuTvCity.setText(getMyPreferences().getString("city", ""));
        zuTvEndCity.setText(getMyPreferences().getString("city", ""));
        switchQu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switches write 1 or 0 into the shared RentData instance, which chooseCar and
                // the rental screens read from.
                RentData.getInstance().takeCarWay = isChecked ? 1 : 0;
            }
        });
        switchHuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RentData.getInstance().backCarWay = isChecked ? 1 : 0;
            }
        });
        // setRentConfig later copies the times set above into RentData.
        rentPresenter = new RentPresenter(this, this);
    }

    private void showZuTime() {
        // Shows each date and its weekday with the hour. The rental length comes from
        // SysUtil.getRentPassDay over the same two times.
        zuStartTime1.setText(SysUtil.dateFormat(zuStartTime, "MM月dd日"));
        zuStartTime2.setText(SysUtil.getWeekDay(zuStartTime) + " " + SysUtil.dateFormat(zuStartTime, "HH:mm"));
        zuEndTime1.setText(SysUtil.dateFormat(zuEndTime, "MM月dd日"));
        zuEndTime2.setText(SysUtil.getWeekDay(zuEndTime) + " " + SysUtil.dateFormat(zuEndTime, "HH:mm"));
        tvPass.setText(String.format(getString(R.string.map_pass_day), SysUtil.getRentPassDay(zuStartTime, zuEndTime)));
    }

    /**
     * 按当前服务查询附近司机（逆地理编码结果里查询）
     */
    private void queryDrivers() {
        // Does nothing before a start point exists. Otherwise it starts a reverse geocode of the
        // start on the presenter's geoCoder.
        if (startLat == 0 && startLng == 0) {
            return;
        }
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.location(new LatLng(startLat, startLng));
        presenter.geoCoder.reverseGeoCode(option);
    }

    /**
     * 查询当前服务的活动
     */
    private void queryActivity(boolean popUp) {
        // The pop-up choice is stored before the early return, so a request made before the first
        // fix still counts. refreshLocOver repeats the query once the start point is known.
        advertPopUp = popUp;
        if (startLat == 0 && startLng == 0) {
            return;
        }
        // acKey is sent empty, as LoginActivity does; the service goes as its code (the setting's
        // name), not as the tab label.
        presenter.queryActivityByService(getMyPreferences().getLong("memberID", 0), "",
                serviceCode(serviceType), startLat, startLng);
    }

    /**
     * 服务类型代码，同设置项的名称；自定义服务为null
     */
    private String serviceCode(String type) {
        // Maps a tab label to the service code sent with the activity query. The custom tab and a
        // null serviceType both give null.
        if (str_daiJia.equals(type)) {
            return "daijia";
        } else if (str_zhuanCe.equals(type)) {
            return "zhuanche";
        } else if (str_huoYun.equals(type)) {
            return "freight";
        } else if (str_paoTui.equals(type)) {
            return "paotui";
        } else if (str_zhuanxian.equals(type)) {
            return "zhuanxian";
        } else if (str_zuCe.equals(type)) {
            return "zuche";
        }
        return null;
    }

    /**
     * 代驾预估价格
     */
    private void estimate() {
        // Prices only the designated-driver service with a known start, and shows the spinner
        // first. The answer comes through showShouldCash.
        if (!str_daiJia.equals(serviceType) || (startLat == 0 && startLng == 0)) {
            return;
        }
        loadingCash();
        // Without a destination, the price is asked for with 0 minutes and 0 km.
        if (endLat == 0 && endLng == 0) {
            presenter.getDaijiaPrice(getMyPreferences().getLong("memberID", 0), startLat, startLng, 0, 0);
            return;
        }
        // With a destination, the driving route is searched first. onGetDrivingRouteResult turns
        // it into minutes and kilometres for the price query.
        if (routeSearch == null) {
            routeSearch = RoutePlanSearch.newInstance();
            routeSearch.setOnGetRoutePlanResultListener(this);
        }
        routeSearch.drivingSearch(new DrivingRoutePlanOption().from(PlanNode.withLocation(new LatLng(startLat, startLng)))
                .to(PlanNode.withLocation(new LatLng(endLat, endLng))));
    }

    /**
     * 起点到终点的驾车路线: 时间(分钟)和里程(公里)用于代驾预估
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A failed or empty search leaves 0 and 0, so the price is still asked for, without
        // distance. The first route line is used.
        int dis = 0;
        int time = 0;
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getRouteLines() != null
                && !result.getRouteLines().isEmpty()) {
            DrivingRouteLine line = result.getRouteLines().get(0);
            dis = line.getDistance();
            time = line.getDuration();
        }
        // Seconds become whole minutes and metres become kilometres with one decimal. For 1500 s
        // and 12345 m: 1500 / 60 = 25; 12345 / 100 = 123.45, rounded to 123, then / 10 = 12.3.
        presenter.getDaijiaPrice(getMyPreferences().getLong("memberID", 0), startLat, startLng, time / 60,
                Math.round(dis / 100d) / 10d);
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
    }

    /*******************
     * MapViewInterface
     ******************/
    @Override
    public void showDriverNumber(String diverImei, String orgName, String mobile, double lat, double lng) {
        // The presenter passes the count, the unit ("位司机"/"辆车") and the pick-up wording.
        rl_person_number.setVisibility(View.VISIBLE);
        ((TextView) rl_person_number.findViewById(R.id.map_driver_number)).setText(
                String.format(getString(R.string.map_driver_number), diverImei, orgName, mobile));
    }

    @Override
    public void showNoDriver(double lat, double lng) {
        // Replaces the count with the "no driver" text. The coordinates are not used.
        rl_person_number.setVisibility(View.VISIBLE);
        ((TextView) rl_person_number.findViewById(R.id.map_driver_number)).setText(R.string.map_no_driver);
    }

    @Override
    public void showLoadingDriver() {
        // The same text view shows loading, the count and "no driver" in turn. hideLoadingDriver
        // checks for this exact text.
        rl_person_number.setVisibility(View.VISIBLE);
        ((TextView) rl_person_number.findViewById(R.id.map_driver_number)).setText(R.string.map_loading_driver);
    }

    @Override
    public void hideLoadingDriver() {
        // Clears the text only while it still shows the loading message, so a count or "no driver"
        // text that is already there is kept.
        TextView txt = (TextView) rl_person_number.findViewById(R.id.map_driver_number);
        if (txt.getText().toString().equals(getString(R.string.map_loading_driver))) {
            txt.setText("");
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void ptShowDriverNo(String diverImei, double lat, double lng) {
        // Shows the presenter's first argument in the paotui panel's format string.
        TextView txt = (TextView) ptFrame.findViewById(R.id.map_pt_number);
        txt.setText(String.format(getString(R.string.map_pt_number), diverImei));
    }

    @Override
    public void ptShowStartAddr(double lat, double lng) {

    }

    @Override
    public void advertReady(List<Event> events) {
        // An empty or null list hides the pop-up button and leaves the pop-up as it was.
        if (events == null || events.isEmpty()) {
            adv_show.setVisibility(View.GONE);
            return;
        }
        List<String> urls = new ArrayList<>();
        for (Event event : events) {
            // The business image is used when it is not blank. Otherwise the centre image is used,
            // so each event gives exactly one URL.
            if (StringUtils.isNotBlank(event.businessActivityImage)) {
                urls.add(event.businessActivityImage);
            } else {
                urls.add(event.centreActivityImage);
            }
        }
        adv_show.setVisibility(View.VISIBLE);
        advertVp.setAdapter(new AdvAdapter(this, urls));
        indicatorView.setCount(urls.size());
        indicatorView.setCurrent(0);
        // Opens only when the last queryActivity asked for a pop-up. The label is then recorded,
        // so the next switch to this tab does not open it again.
        if (advertPopUp) {
            advertShown.add(serviceType);
            advert_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCurrentPlace(String addr, String name) {
        // addr is the first POI name, name the street and number.
        startAddr = StringUtils.isNotBlank(addr) ? addr : name;
        startDetail = name;
        tv_out_set_place.setText(startAddr);
    }

    @Override
    public void refreshLocOver(double mLatitude, double mLongitude) {
        // first must be worked out before the coordinates are overwritten. Only the first fix
        // repeats the activity query that had returned early at 0,0.
        boolean first = startLat == 0 && startLng == 0;
        startLat = mLatitude;
        startLng = mLongitude;
        estimate();
        if (first) {
            queryActivity(!advertShown.contains(serviceType));
        }
    }

    @Override
    public void xListStopRefresh() {

    }

    @Override
    public void goNewCity() {
        // The saved settings belong to the company of the saved city: a new city starts again
        // from the splash screen, which reloads them.
        new AlertDialog.Builder(this)
                .setMessage(R.string.map_new_city)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // SplashActivity starts again and this screen finishes, so it closes
                        // instead of keeping the old city's settings.
                        startActivity(new Intent(MapActivity.this, SplashActivity.class));
                        finish();
                    }
                }).show();
    }

    /**
     * The presenter passes (budgetPay, aliPay, weixinPay, overdraw, unionPay).
     */
    @Override
    public void showPayDialog(final double realPrice, boolean haveDriver, boolean canWallet, boolean haveCoupon, boolean isSettle) {
        // The dialog is shown before its content is set. The pay_dialog layout then fills the
        // window, and the views below are looked up in it.
        LayoutInflater inflater = LayoutInflater.from(this);
        payDialog = new AlertDialog.Builder(this).create();
        payDialog.show();
        payDialog.getWindow().setContentView(inflater.inflate(R.layout.pay_dialog, null));
        TextView pay_money = (TextView) payDialog.getWindow().findViewById(R.id.pay_money);
        pay_type_wechat = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_wechat);
        pay_type_alipay = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_alipay);
        pay_type_balance = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_balance);
        pay_type_sign = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_sign);
        pay_type_ypay = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_y_pay);
        TextView coupon_money = (TextView) payDialog.getWindow().findViewById(R.id.coupon_money);
        pay_money.setText(String.valueOf(realPrice));
        // Shows the coupon deduction on the presenter's undiscounted price.
        coupon_money.setText(getString(R.string.use_coupon) + String.valueOf(jianMoney(presenter.money)) + getString(R.string.yuan));
        // Following the order in the Javadoc above, each false flag hides one method: the second
        // argument hides Alipay, the third WeChat, the fourth sign and the fifth UnionPay. Balance
        // is always shown.
        if (!haveDriver) {
            pay_type_alipay.setVisibility(View.GONE);
        }
        if (!canWallet) {
            pay_type_wechat.setVisibility(View.GONE);
        }
        if (!haveCoupon) {
            pay_type_sign.setVisibility(View.GONE);
        }
        if (!isSettle) {
            pay_type_ypay.setVisibility(View.GONE);
        }
        pay_type_wechat.setOnClickListener(new payDialogTypeClick(0));
        pay_type_alipay.setOnClickListener(new payDialogTypeClick(1));
        pay_type_balance.setOnClickListener(new payDialogTypeClick(2));
        pay_type_sign.setOnClickListener(new payDialogTypeClick(3));
        pay_type_ypay.setOnClickListener(new payDialogTypeClick(4));
        resetPayType();
        // No method is chosen when the dialog opens, so pressing pay first only asks the user to
        // choose.
        payType = 5;
        Button pay_now = (Button) payDialog.getWindow().findViewById(R.id.pay_now);
        pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long passengerId = getMyPreferences().getLong("memberID", 0);
                // Each method sends the same order id. WeChat and Alipay also send budgetPay,
                // while balance and sign send the passenger id with the method name.
                if (payType == 5) {
                    ToastUtil.showMessage(MapActivity.this, getString(R.string.pay_way));
                } else if (payType == 0) {
                    // Kept for the re-pay button of WXPayEntryActivity.
                    SharedPreferences.Editor editor = getMyPreferences().edit();
                    editor.putString("rePayUrl", "http://main.example/api/daijia/wxprepay?");
                    editor.putLong("rePayOrderId", presenter.orderId);
                    editor.putFloat("rePayBudgetPay", (float) presenter.budgetPay);
                    editor.apply();
                    // The prepay URL and amount are saved before the call, so the re-pay button
                    // can repeat the request with the same values.
                    presenter.wxPrepay("http://main.example/api/daijia/wxprepay?", presenter.orderId, presenter.budgetPay);
                } else if (payType == 1) {
                    presenter.aliPrepay("http://main.example/api/daijia/aliprepay?", presenter.orderId, presenter.budgetPay);
                } else if (payType == 2) {
                    presenter.balanceOrSignPrepay("http://main.example/api/daijia/balanceOrSignPrepay?", presenter.orderId, passengerId, "balance");
                } else if (payType == 3) {
                    presenter.balanceOrSignPrepay("http://main.example/api/daijia/balanceOrSignPrepay?", presenter.orderId, passengerId, "sign");
                } else if (payType == 4) {
                    presenter.unionpay(presenter.orderId);
                }
            }
        });
    }

    @Override
    public void hidePayDialog() {
        // Does nothing if the dialog was never built or is already closed.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    @Override
    public void flowCompelete(boolean isRefund, boolean isComplete) {

    }

    /**
     * 显示预估加载圈
     */
    @Override
    public void loadingCash() {
        // Shows the price row with the spinner in place of both the price and the retry text.
        rl_money_coupon.setVisibility(View.VISIBLE);
        l_money.setVisibility(View.GONE);
        get_price_again.setVisibility(View.GONE);
        loading_cash_container.setVisibility(View.VISIBLE);
        loading_cash.setImageResource(R.drawable.b_spinner);
        loading_cash.setBackgroundResource(R.drawable.corners_no_bg);
        // The animation starts only if b_spinner loads as an animation list. Otherwise
        // cashAnimationDrawable keeps its earlier value.
        if (loading_cash.getDrawable() instanceof AnimationDrawable) {
            cashAnimationDrawable = (AnimationDrawable) loading_cash.getDrawable();
            cashAnimationDrawable.start();
        }
    }

    /**
     * -1 means the estimate failed
     */
    @Override
    public void showShouldCash(double mMoney) {
        // -1 is the only failure value. Any other number, including 0, is shown as a price after
        // the coupon.
        if (cashAnimationDrawable != null && cashAnimationDrawable.isRunning()) {
            cashAnimationDrawable.stop();
        }
        loading_cash_container.setVisibility(View.GONE);
        if (mMoney == -1) {
            l_money.setVisibility(View.GONE);
            get_price_again.setVisibility(View.VISIBLE);
        } else {
            get_price_again.setVisibility(View.GONE);
            l_money.setVisibility(View.VISIBLE);
            DecimalFormat df = new DecimalFormat("0.0");
            // Shows the price less the coupon deduction with one decimal. For 35.5 with a
            // deduction of 10, the text is 25.5.
            total_money.setText(df.format(mMoney - jianMoney(mMoney)));
        }
    }

    @Override
    public String getServiceType() {
        return serviceType;
    }

    @Override
    public long getCarTypeId() {
        // This screen has no car-type choice, so 0 is returned on every call.
        return 0;
    }

    @Override
    public long getFreightId() {
        // 0 stands for "no truck type" when none is loaded.
        return freightType == null ? 0 : freightType.id;
    }

    @Override
    public void hideNoticeCon() {
        messageCon.setVisibility(View.GONE);
    }

    @Override
    public void showNoticeCon() {
        // Shows only the first notice. The presenter's list must hold at least one entry when this
        // is called.
        tv_msg.setText(presenter.activeNoticeInfos.get(0).content);
        messageCon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConfirmOrderContainer() {
        bottom_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSelectDriverContainer() {
        driverPager.setVisibility(View.GONE);
    }

    @Override
    public void showSelectDriverContainer() {
        // The order panel and the driver pager take turns in the same place.
        bottom_layout.setVisibility(View.GONE);
        driverPager.setVisibility(View.VISIBLE);
    }

    /*******************
     * ZXView
     ******************/
    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void showZXLoading() {
        // 加载中
        stateView.setStatus(10002);
    }

    /**
     * ZXPresenter passes (rows, isLastPage, isFirstPage).
     */
    @Override
    public void loadSucceed(List<CityLine> lineList, boolean clearAdapter, boolean isNoMoreData) {
        // Following the order in the Javadoc above, clearAdapter carries the last-page flag and
        // isNoMoreData the first-page flag. An empty first page shows the empty state. Otherwise
        // the rows are added with the first-page flag, and after the last page the list stops
        // offering more.
        refreshLayout.setRefreshing(false);
        if (isNoMoreData && lineList.isEmpty()) {
            // 空数据状态
            stateView.setStatus(10005);
        } else {
            stateView.setStatus(10001);
            zxAdapter.addData(lineList, isNoMoreData);
            if (clearAdapter) {
                recyclerView.loadNoMore();
            } else {
                recyclerView.loadComplete();
            }
        }
    }

    @Override
    public void loadFail(boolean clearAdapter) {
        // A true flag shows the failure state, which a click retries (see initZhuanxian).
        // Otherwise only the load-more footer shows the error and the rows already shown stay.
        refreshLayout.setRefreshing(false);
        if (clearAdapter) {
            // 加载失败状态
            stateView.setStatus(10004);
        } else {
            recyclerView.loadError();
        }
    }

    /*******************
     * RentViewInterface
     ******************/
    @Override
    public void setRentConfig(RentConfig config) {
        // Only the pick-up and return times are copied into RentData. The config object itself is
        // not read.
        RentData.getInstance().bookTime = zuStartTime;
        RentData.getInstance().backTime = zuEndTime;
    }

    @Override
    public void rentShowLoading() {
        showLoading(this);
    }

    @Override
    public void rentDismissLoading() {
        hideLoading(this);
    }

    @Override
    public void noNearShop(boolean isNoShopInDistance) {
        // Shows one toast whatever value isNoShopInDistance has.
        ToastUtil.showMessage(this, getString(R.string.map_no_near_shop));
    }

    /*******************
     * 点击事件
     ******************/
    void setTime() {  //选择时间
        // Picking "now" as the hour shows the plain "now" label. Any other pick shows day, hour
        // and minute followed by 分.
        final TimePickerDialog.Builder timeBuilder = new TimePickerDialog.Builder(this);
        timeBuilder.setTitle(getString(R.string.choice_time));
        timeBuilder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        timeBuilder.setPositiveButton(getString(R.string.ensure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dayStr = timeBuilder.getDayStr();
                        hourStr = timeBuilder.getHourStr();
                        minStr = timeBuilder.getMinStr();
                        if (str_now.equals(hourStr)) {
                            time_tv.setText(str_now);
                        } else {
                            time_tv.setText(dayStr + hourStr + minStr + "分");
                        }
                        dialog.dismiss();
                    }
                });
        timeBuilder.create().show();
    }

    /**
     * 下单
     */
    void useCar() {
        // Checks run in a fixed order: login, blacklist flag, then a known start point. Each
        // failure stops the order with a toast or the login screen.
        SharedPreferences sp = getMyPreferences();
        if (!sp.getBoolean("login", false)) {
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
            return;
        }
        if (sp.getBoolean("memberInBlackList", false)) {
            ToastUtil.showMessage(this, getString(R.string.order_fail));
            return;
        }
        if (startLat == 0 && startLng == 0) {
            ToastUtil.showMessage(this, getString(R.string.start_place2));
            return;
        }
        if (str_daiJia.equals(serviceType)) {
            createDaijia();
        } else if (str_zhuanCe.equals(serviceType)) {
            Intent intent = new Intent(this, ZhuanCheActivity.class);
            intent.putExtra("serviceType", zcServiceType);
            intent.putExtra("startLat", startLat);
            intent.putExtra("startLng", startLng);
            intent.putExtra("startAddress", startAddr);
            // The destination goes along only when both coordinates are non-zero.
            if (endLat != 0 && endLng != 0) {
                intent.putExtra("endLat", endLat);
                intent.putExtra("endLng", endLng);
                intent.putExtra("endAddress", endAddr);
            }
            intent.putExtra("dayStr", dayStr);
            intent.putExtra("hourStr", hourStr);
            intent.putExtra("minStr", minStr);
            intent.putExtra("banci", et_ban_ci.getText().toString());
            startActivity(intent);
        } else if (str_huoYun.equals(serviceType)) {
            // Freight needs a truck type. Its start point is the current start with the user's
            // phone, as built by freightStart.
            if (freightType == null) {
                ToastUtil.showMessage(this, getString(R.string.map_no_freight_type));
                return;
            }
            Intent intent = new Intent(this, ImproveOrder.class);
            intent.putExtra("startInfo", (Serializable) freightStart());
            intent.putExtra("carCategory", freightType.typeName);
            intent.putExtra("areaId", freightType.areaId);
            intent.putExtra("useComm", false);
            intent.putExtra("dayStr", dayStr);
            // FreightVerifyActivity reads the hour, so "now" is sent as text, never null.
            intent.putExtra("hourStr", hourStr == null ? str_now : hourStr);
            intent.putExtra("minStr", minStr);
            startActivity(intent);
        }
    }

    /**
     * 货运起始地: 当前出发地, 联系电话为用户电话
     */
    private JingInfo freightStart() {
        // The freight start point uses the current start address and coordinates with the saved
        // phone number.
        JingInfo info = new JingInfo();
        info.address = startAddr;
        info.lat = startLat;
        info.lng = startLng;
        info.phone = getMyPreferences().getString("phone", "");
        return info;
    }

    /**
     * 创建代驾订单
     */
    private void createDaijia() {
        // A missing local member clears the login flag and opens the login screen, so the next
        // attempt starts from a fresh login.
        SharedPreferences sp = getMyPreferences();
        Member member = Member.findOne(sp.getLong("memberID", 0));
        if (member == null) {
            ToastUtil.showMessage(this, getString(R.string.re_login));
            sp.edit().putBoolean("login", false).apply();
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
            return;
        }
        long serverTime;
        // An empty hour or the "now" label means the order is for the present moment.
        if (TextUtils.isEmpty(hourStr) || str_now.equals(hourStr)) {
            serverTime = System.currentTimeMillis();
        } else {
            // PaotuiVerifyActivity.getTime turns the picked strings into milliseconds. A time
            // already in the past is refused with a toast.
            serverTime = PaotuiVerifyActivity.getTime(dayStr, hourStr, minStr);
            if (serverTime < System.currentTimeMillis()) {
                ToastUtil.showMessage(this, getString(R.string.server_time_error));
                return;
            }
        }
        String passengerPhone = sp.getString("phone", "");
        // The customer number falls back to the passenger's saved phone when the field is left
        // empty.
        String customerMobile = et_phone.getText().toString();
        if (TextUtils.isEmpty(customerMobile)) {
            customerMobile = passengerPhone;
        }
        // The price sent is presenter.money, the amount before the coupon, with couponId sent
        // alongside. "APP预约" is a fixed source text.
        presenter.createDaijia(member.memberId, member.memberName, passengerPhone, sp.getLong("companyID", 0),
                "APP预约", startAddr, startLat, startLng, endAddr, endLat, endLng, serverTime, presenter.money,
                couponId, startDetail, endDetail, customerMobile);
    }

    void clickMore() {  //更多专车服务
        // A new grid and dialog are built on every call. moreDialog holds the latest one so the
        // item click can close it.
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        MoreAdapter moreAdapter = new MoreAdapter(this);
        moreAdapter.setOnItemClickListener(new MoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String text) {
                zcServiceType = text;
                tv_do.setText(text);
                if (isBanCiType(text)) {
                    rl_ban_ci.setVisibility(View.VISIBLE);
                    // Airport pick-up and drop-off show the plane icon and flight hint. The
                    // station types show the train icon and train-number hint.
                    if (text.equals(getString(R.string.jieji)) || text.equals(getString(R.string.songji))) {
                        iv_banci.setImageResource(R.mipmap.icon_plane);
                        et_ban_ci.setHint(getString(R.string.hangban));
                    } else {
                        iv_banci.setImageResource(R.mipmap.icon_train);
                        et_ban_ci.setHint(getString(R.string.checi));
                    }
                } else {
                    rl_ban_ci.setVisibility(View.GONE);
                }
                if (moreDialog != null) {
                    moreDialog.dismiss();
                }
            }
        });
        grid.setAdapter(moreAdapter);
        moreDialog = new AlertDialog.Builder(this).setView(grid).create();
        moreDialog.show();
    }

    /**
     * 接送机/站需要航班号或车次
     */
    private boolean isBanCiType(String text) {
        // Null-safe: a null text is not an airport or station type.
        return text != null && (text.equals(getString(R.string.jieji)) || text.equals(getString(R.string.songji))
                || text.equals(getString(R.string.jiezhan)) || text.equals(getString(R.string.songzhan)));
    }

    void getAgain() {  //重新预估
        // Reruns the same estimate, so it also does nothing outside the designated-driver tab or
        // before a start point exists.
        estimate();
    }

    void closeAdvertLayout() {
        advert_layout.setVisibility(View.GONE);
    }

    void topRow() {  //展开/收起跑腿类型
        // ptOpen starts true, so the first toggle hides the type grid.
        ptOpen = !ptOpen;
        ptNestedView.setVisibility(ptOpen ? View.VISIBLE : View.GONE);
        ptTopRow.setImageResource(ptOpen ? R.mipmap.bottom_row : R.mipmap.top_row);
    }

    void getContacts() {  //通讯录
        // The contacts picker opens only after READ_CONTACTS is granted. Its answer comes back
        // under CONTACT.
        myCheckPermission(new String[]{Manifest.permission.READ_CONTACTS},
                getString(R.string.permission_contact_rationale),
                getString(R.string.permission_contact_refuse), CONTACT, rootView, new PermissionCallback() {
                    @Override
                    public void perAccept() {
                        PhoneHelper.getContacts(MapActivity.this, CONTACT);
                    }
                });
    }

    void searchLine() {  //搜索专线
        // Runs the same search as typing, on the current text.
        zxPresenter.search(zxEdit.getText().toString());
    }

    void chooseCar() {  //租车选车
        // A pick-up needs either a store or a site, and so does the return. The return must also
        // be strictly later than the pick-up.
        RentData rentData = RentData.getInstance();
        if (!rentData.isBookStore() && rentData.getBookSite() == null) {
            ToastUtil.showMessage(this, getString(R.string.map_zu_start_empty));
            return;
        }
        if (!rentData.isBackStore() && rentData.getBackSite() == null) {
            ToastUtil.showMessage(this, getString(R.string.map_zu_end_empty));
            return;
        }
        if (zuEndTime <= zuStartTime) {
            ToastUtil.showMessage(this, getString(R.string.map_zu_time_error));
            return;
        }
        Intent intent = new Intent(this, CarActivity.class);
        intent.putExtra("zuStartTime", zuStartTime);
        intent.putExtra("zuEndTime", zuEndTime);
        startActivity(intent);
    }

    void choiceStartCity() {  //取车门店
        // The store list opens for the city shown. The store chosen comes back under
        // ZU_START_CITY.
        Intent intent = new Intent(this, StoreActivity.class);
        intent.putExtra("city", zuTvCity.getText().toString());
        intent.putExtra("forMap", true);
        startActivityForResult(intent, ZU_START_CITY);
    }

    void choiceStartAddress() {  //送车上门地址
        // The address picker is limited to the pick-up city. The chosen site comes back under
        // ZU_START_ADDRESS.
        Intent intent = new Intent(this, AddressActivity.class);
        intent.putExtra("isAddress", true);
        intent.putExtra("selectCity", zuTvCity.getText().toString());
        startActivityForResult(intent, ZU_START_ADDRESS);
    }

    void choiceEndCity() {  //还车门店
        // Same as choiceStartCity, for the return side under ZU_END_CITY.
        Intent intent = new Intent(this, StoreActivity.class);
        intent.putExtra("city", zuTvEndCity.getText().toString());
        intent.putExtra("forMap", true);
        startActivityForResult(intent, ZU_END_CITY);
    }

    void choiceEndAddress() {  //上门取车地址
        // Same as choiceStartAddress, for the return side under ZU_END_ADDRESS.
        Intent intent = new Intent(this, AddressActivity.class);
        intent.putExtra("isAddress", true);
        intent.putExtra("selectCity", zuTvEndCity.getText().toString());
        startActivityForResult(intent, ZU_END_ADDRESS);
    }

    void choiceStartTime() {
        DatePickerDialog dialog = new DatePickerDialog(this, zuStartTime);
        dialog.setOnClickPopWinListener(new DatePickerDialog.onClickPopWinListener() {
            @Override
            public void onClickPopWin(long time) {
                // The rental length is measured before the start moves. With pick-up day 1 12:00
                // and return day 3 12:00 (48 h), moving the pick-up to day 2 15:00 gives a return
                // of day 4 15:00.
                long pass = zuEndTime - zuStartTime;
                zuStartTime = time;
                // The rental length is kept when the pick-up moves.
                zuEndTime = time + pass;
                RentData.getInstance().bookTime = zuStartTime;
                RentData.getInstance().backTime = zuEndTime;
                showZuTime();
            }
        });
        dialog.show();
    }

    void choiceEndTime() {
        // Only the return changes here, so it can fall before the pick-up. chooseCar then refuses
        // it.
        DatePickerDialog dialog = new DatePickerDialog(this, zuStartTime);
        dialog.setOnClickPopWinListener(new DatePickerDialog.onClickPopWinListener() {
            @Override
            public void onClickPopWin(long time) {
                zuEndTime = time;
                RentData.getInstance().backTime = zuEndTime;
                showZuTime();
            }
        });
        dialog.show();
    }

    /**
     * 优惠券减免金额，同ZhuanCheActivity
     */
    private double jianMoney(double cash) {
        // US symbols make the formatted text use a dot, so parseDouble reads it in any locale.
        // Zero or negative prices give 0.
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        double jian = 0;
        if (cash <= 0) {
            return 0;
        }
        if (couponType == 0) {  // 减免类型0打折1金额
            if (couponDiscount != 0) {
                // With a discount of 8 and a price of 50: 50 * 8 * 0.1 formats to "40.0". The
                // difference, 10, goes through Utils.toLong.
                double showCash = Double.parseDouble(df.format(cash * couponDiscount * 0.1D));
                jian = Utils.toLong(cash - showCash);
            }
        } else if (couponType == 1) {
            // A fixed coupon is capped at the price. A coupon of 20 on a price of 15 gives cash -
            // couponMoney <= 0, so the price itself, 15, is the deduction.
            jian = Utils.toLong(couponMoney);
            if (cash - couponMoney <= 0) {
                jian = Utils.toLong(cash);
            }
        }
        return jian;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The contacts result is handled before the RESULT_OK check, because
        // PhoneHelper.handleResult gets resultCode itself. The failure toast shows only when the
        // picker returned OK without a number.
        if (requestCode == CONTACT) {
            PhoneHelper.UserPhone userPhone = PhoneHelper.handleResult(this, resultCode, data);
            if (userPhone != null) {
                et_phone.setText(userPhone.phoneNo);
            } else if (resultCode == RESULT_OK) {
                ToastUtil.showMessage(this, getString(R.string.contact_fail));
            }
            return;
        }
        // Every other branch needs RESULT_OK and a non-null intent.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_LOGIN) {
            // Refreshes the phone field and tells the presenter the new login state.
            et_phone.setText(getMyPreferences().getString("phone", ""));
            presenter.isLogin = getMyPreferences().getBoolean("login", false);
        } else if (requestCode == START_COLLECT || requestCode == START_PLACE) {
            // The saved-place and picker results use the same extras. The business name is
            // preferred as the label and the detail is kept separately.
            String business = data.getStringExtra("business");
            String detail = data.getStringExtra("detail");
            startLat = data.getDoubleExtra("lat", 0);
            startLng = data.getDoubleExtra("lng", 0);
            startAddr = StringUtils.isNotBlank(business) ? business : detail;
            startDetail = detail;
            tv_out_set_place.setText(startAddr);
            driver_map_view.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(startLat, startLng)));
            // The new start is geocoded: its answer queries the drivers around it.
            presenter.zoomDriver = true;
            queryDrivers();
            estimate();
        } else if (requestCode == END_COLLECT || requestCode == END_PLACE) {
            String business = data.getStringExtra("business");
            String detail = data.getStringExtra("detail");
            // Only estimate runs for a new destination. The drivers depend on the start point
            // alone.
            endLat = data.getDoubleExtra("lat", 0);
            endLng = data.getDoubleExtra("lng", 0);
            endAddr = StringUtils.isNotBlank(business) ? business : detail;
            endDetail = detail;
            tv_to_place.setText(endAddr);
            estimate();
        } else if (requestCode == COUPON) {
            // Missing extras give no coupon id, type -2 and zero amounts, which jianMoney treats
            // as no deduction.
            couponId = data.getLongExtra("couponId", 0);
            couponType = data.getIntExtra("couponType", -2);
            couponDiscount = data.getDoubleExtra("couponDiscount", 0);
            couponMoney = data.getDoubleExtra("couponMoney", 0);
            clickPosition = data.getIntExtra("clickPosition", 0);
            tv_coupon.setText(getString(R.string.use_coupon) + jianMoney(presenter.money) + getString(R.string.yuan));
            // The shown price is redrawn only when a positive estimate already exists.
            if (presenter.money > 0) {
                showShouldCash(presenter.money);
            }
        } else if (requestCode == ZU_START_CITY) {
            // A chosen store replaces the pick-up city and label, and turns door delivery off.
            RentStore store = data.getParcelableExtra("rentStore");
            if (store != null) {
                RentData.getInstance().setBookStore(store);
                zuStartAddress.setText(store.shopName);
                zuTvCity.setText(store.city);
                switchQu.setChecked(false);
            }
        } else if (requestCode == ZU_END_CITY) {
            RentStore store = data.getParcelableExtra("rentStore");
            if (store != null) {
                RentData.getInstance().setBackStore(store);
                zuTvEndAddress.setText(store.shopName);
                zuTvEndCity.setText(store.city);
                switchHuan.setChecked(false);
            }
        } else if (requestCode == ZU_START_ADDRESS) {
            // The site is handed to the presenter together with the city and address views. The
            // door-delivery switch is turned on.
            Site site = data.getParcelableExtra("mSite");
            rentPresenter.queryNearShop(true, site, zuTvCity, zuStartAddress);
            switchQu.setChecked(true);
        } else if (requestCode == ZU_END_ADDRESS) {
            Site site = data.getParcelableExtra("mSite");
            rentPresenter.queryNearShop(false, site, zuTvEndCity, zuTvEndAddress);
            switchHuan.setChecked(true);
        } else {
            // Any other code, with RESULT_OK and data, is read as a UnionPay answer.
            handleUnionPayResult(data);
        }
    }

    /**
     * Reads "pay_result" from the UnionPay return. Only "success" goes on to the order list.
     */
    private void handleUnionPayResult(Intent data) {
        // The result is compared ignoring case. Any value other than fail, cancel or success, or a
        // missing one, does nothing.
        if (data.getExtras() == null) {
            return;
        }
        String str = data.getExtras().getString("pay_result");
        if ("fail".equalsIgnoreCase(str)) {
            ToastUtil.showMessage(this, "支付失败");
        } else if ("cancel".equalsIgnoreCase(str)) {
            ToastUtil.showMessage(this, "取消了支付");
        } else if ("success".equalsIgnoreCase(str)) {
            // The pay dialog closes first, then handler message 0 opens the order list.
            hidePayDialog();
            handler.sendEmptyMessage(0);
        }
    }

    public void resetPayType() {
        // The five pay images must be bound by showPayDialog before this is called.
        pay_type_alipay.setImageResource(R.drawable.normal_alipay);
        pay_type_wechat.setImageResource(R.drawable.normal_wechat);
        pay_type_balance.setImageResource(R.drawable.normal_balance);
        pay_type_sign.setImageResource(R.drawable.normal_sign);
        pay_type_ypay.setImageResource(R.drawable.normal_y_pay);
    }

    /**
     * 选中支付方式
     */
    private class payDialogTypeClick implements View.OnClickListener {
        private int type;

        public payDialogTypeClick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // Stores the choice, turns every image back to normal, then highlights only the chosen
            // one.
            payType = type;
            resetPayType();
            if (payType == 0) {
                pay_type_wechat.setImageResource(R.drawable.click_wechat);
            } else if (payType == 1) {
                pay_type_alipay.setImageResource(R.drawable.click_alipay);
            } else if (payType == 2) {
                pay_type_balance.setImageResource(R.drawable.click_balance);
            } else if (payType == 3) {
                pay_type_sign.setImageResource(R.drawable.click_sign);
            } else if (payType == 4) {
                pay_type_ypay.setImageResource(R.drawable.click_y_pay);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView follows the activity's resume, pause and destroy, as the map SDK requires.
        driver_map_view.onResume();
    }

    @Override
    protected void onPause() {
        driver_map_view.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The spinner animation, the geocoder and the route search are released before the map
        // itself.
        if (cashAnimationDrawable != null && cashAnimationDrawable.isRunning()) {
            cashAnimationDrawable.stop();
        }
        if (presenter.geoCoder != null) {
            presenter.geoCoder.destroy();
        }
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        driver_map_view.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 再按一次退出
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back first closes an open pop-up without counting toward exit.
            if (advert_layout.getVisibility() == View.VISIBLE) {
                advert_layout.setVisibility(View.GONE);
                return true;
            }
            // Two presses within 2000 ms exit. A press at t shows the toast; another at t+1500
            // finishes; at t+2500 the toast shows again and the timer restarts.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtil.showMessage(this, getString(R.string.map_exit_tip));
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

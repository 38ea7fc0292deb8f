/*
 * Builds a freight order on one screen: start place, optional waypoints, destination, pickup time,
 * extra services, remark and coupon, then passes everything to FreightVerifyActivity. Places are
 * edited in FreightFillMsg and come back through onActivityResult, where itemNo selects the slot
 * to fill. Each place change calls estimateThePrice, which requests a driving route. The route
 * callback keeps the shortest line and passes its duration and distance to loadMoney for a server
 * price. The price callbacks message handler, which redraws the estimate and applies the coupon
 * fields shared with loadCoupon and the coupon result.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.JingAdapter;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.JingInfo;
import com.taltanix.daijia.consumer.client29.data.MyCoupon;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.utils.Utils;
import com.taltanix.daijia.consumer.client29.widget.FillMoneyDialog;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenu;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuCreator;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuItem;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuListView;
import com.taltanix.daijia.consumer.client29.widget.TimePickerDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 改善订单信息
 */
public class ImproveOrder extends BaseActivity implements View.OnClickListener, OnGetRoutePlanResultListener {
    @Bind(R.id.add_jing_txt)
    TextView addJingTxt;
    @Bind(R.id.jing_list)
    SwipeMenuListView jingList;
    /**
     * Given jingInfoList itself; setList is called again after each add or removal so the rows
     * follow the list.
     */
    JingAdapter adapter;
    @Bind(R.id.scroll_view)
    ScrollView scrollView;
    @Bind(R.id.next_step)
    Button nextStep;
    @Bind(R.id.need_move)
    LinearLayout needMove;
    @Bind(R.id.need_receipt)
    LinearLayout needReceipt;
    @Bind(R.id.need_return_money)
    LinearLayout needReturnMoney;
    @Bind(R.id.loc_detail_msg_rel)
    RelativeLayout detailMsgIconRel;//显示和隐藏备注
    @Bind(R.id.loc_detail_msg)
    TextView detailMsg;//备注信息
    @Bind(R.id.loc_detail_msg_icon)
    ImageView detailMsgIcon;//箭头图标
    @Bind(R.id.to_remark_rel)
    RelativeLayout toRemarkRel;//添加备注
    String remark = "";//备注信息
    @Bind(R.id.start_rel)
    RelativeLayout startRel;//起始地
    @Bind(R.id.start_place)
    TextView startPlace;
    @Bind(R.id.start_phone)
    TextView startPhone;
    @Bind(R.id.end_rel)
    RelativeLayout endRel;//结束地
    @Bind(R.id.end_place)
    TextView endPlace;
    @Bind(R.id.end_phone)
    TextView endPhone;
    @Bind(R.id.comm_txt)
    TextView commTxt;//常用路线
    @Bind(R.id.should_cash)
    TextView shouldCashTxt;//预估费用
    @Bind(R.id.explain_should_cash)
    RelativeLayout explainShouldCash;//显示预估费用详情
    @Bind(R.id.estimate_con)
    LinearLayout estimateCon;//预估费用
    @Bind(R.id.huikuan_money)
    TextView huikuanTxt;
    @Bind(R.id.yugu_failed)
    TextView yuguFailed;
    @Bind(R.id.freight_out_set_time_con)
    RelativeLayout freight_out_set_time_con;//设置预约时间
    @Bind(R.id.freight_out_set_time)
    TextView freight_out_set_time;//显示预约时间
    private RoutePlanSearch mSearch;
    /**
     * Holds only the intermediate stops. Start and destination live apart in startInfo and endInfo
     * and are placed around this list when a route is planned or the order is sent.
     */
    private List<JingInfo> jingInfoList;//途经地信息
    private String dayStr;//选择的日
    private String hourStr;//选择的时
    private String minStr;//选择的分
    /**
     * Request codes for startActivityForResult. onActivityResult tells the returning screens apart
     * only by these values, so each one has to stay distinct.
     */
    public static int CODE_REMARK = 23;
    public static int CODE_JINGMSG = 25;
    public static int CODE_COMMlINE = 32;
    public static int CODE_COUPON = 33;
    /**
     * Selects the slot that the next FreightFillMsg result fills: -1 is the start, -2 the
     * destination, and 0 or more an index in jingInfoList. It has to be set before that screen
     * opens, because onActivityResult reads it only when the result arrives.
     */
    private int itemNo = 0;
    private JingInfo startInfo;//起始地
    private JingInfo endInfo;//结束地
    private boolean isNeedMove;//是否需要搬运工
    private boolean isNeedReceipt;//是否需要回执单
    private boolean isNeedReturnMoney;//是否需要代收货款
    /**
     * Price breakdown from the last successful loadMoney. Until an estimate arrives these keep
     * their defaults (0 or null), and they are passed as they are to ExplainCash and
     * FreightVerifyActivity.
     */
    public double money;
    public double startPrice;
    public double mileagePrice;
    public long travelTime;
    public double travelTimePrice;
    public double mileage;
    public String pay_detail;
    /**
     * Stays 0 unless the collection option is switched on with an amount that parses; switching
     * the option off resets it to 0.
     */
    private double payMount;//代收金额
    private String carCategory;
    private double couponMoney;//优惠券金额
    private long couponId;//优惠券id
    private double couponDiscount;//优惠券折扣
    private int couponType;// 优惠券类型 0:折扣券 其他:代金券
    private long areaId;//服务城市id
    /**
     * Computed only in the handler's price branch, and only while a coupon is selected; sent on
     * with the order.
     */
    double jianmianMoney;//减免部分的金额
    /**
     * Starts at 0, so loadCoupon preselects the first coupon returned by the server until a
     * different one is picked in CouponSelectActivity.
     */
    private int clickPosition;//用户选中的优惠券位置，传入优惠券选择界面用来标记是否显示选中
    private boolean useComm;//是否使用了常用线路
    /**
     * Built on the thread that creates the activity, so the API callbacks can change views by
     * sending messages here. what 0 means a new price, or only a coupon change while there is no
     * destination yet. what 1 means the price request failed, with the message text in obj.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0: {
                    // Without a destination there is no price to discount, so only the coupon
                    // label changes. This happens when a coupon is chosen before the route is
                    // complete.
                    if (endInfo == null) {
                        if (couponId != 0) {
                            if (couponType == 0) {
                                if (couponDiscount != 0) {
                                    coupon_txt.setText(getResources().getString(R.string.choice) + couponDiscount + getResources().getString(R.string.price));
                                }
                            } else {
                                coupon_txt.setText(getResources().getString(R.string.choice) + couponMoney + getResources().getString(R.string.price2));
                            }
                            coupon_txt.setTextColor(getResources().getColor(R.color.orange));
                        } else {
                            coupon_txt.setTextColor(getResources().getColor(R.color.gray));
                            coupon_txt.setText(getResources().getString(R.string.no_price));
                        }
                        return false;
                    }
                    estimate_frame.setVisibility(View.VISIBLE);
                    hideLoading(ImproveOrder.this);
                    estimateCon.setVisibility(View.VISIBLE);
                    yuguFailed.setVisibility(View.GONE);
                    shouldCashTxt.setText(money + "");
                    DecimalFormat df = new DecimalFormat("0.0");
                    if (couponId != 0) {
                        long showCash = 0;
                        if (couponType == 0) {
                            if (couponDiscount != 0) {
                                // couponDiscount is on a scale of 10. For money 50 and a discount
                                // of 8, 50 * 8 * 0.1 gives 40 to pay, and the reduction shown is
                                // 50 - 40 = 10.
                                showCash = Utils.toLong(money * couponDiscount * 0.1);
                                jianmianMoney = Utils.toLong(money - showCash);
                                coupon_txt.setText(Html.fromHtml(getResources().getString(R.string.use)
                                        + "<font color='#fa6d25'>" + couponDiscount + "</font>" + getResources().getString(R.string.use_price) + "<font color='#fa6d25'>" + df.format(jianmianMoney) + "</font>元"));
                            }
                        } else {
                            // For money 30 and a coupon of 50 the difference is -20, so the amount
                            // to pay is clamped to 0. The next line caps the reduction at the
                            // price itself, 30.
                            showCash = Utils.toLong(money - couponMoney);
                            if (showCash < 0) {
                                showCash = 0;
                            }
                            jianmianMoney = couponMoney <= money ? couponMoney : money;
                            coupon_txt.setText(Html.fromHtml(getResources().getString(R.string.use)
                                    + "<font color='#fa6d25'>" + couponMoney + "</font>" + getResources().getString(R.string.use_price2) + "<font color='#fa6d25'>" + df.format(jianmianMoney) + "</font>元"));
                        }
                        // The label shows the amount after the coupon. next_step later sends this
                        // exact text as yuguMoney.
                        shouldCashTxt.setText(String.valueOf(df.format(showCash)));
                    } else {
                        coupon_txt.setTextColor(getResources().getColor(R.color.gray));
                        shouldCashTxt.setText(String.valueOf(df.format(money)));
                        coupon_txt.setText(getResources().getString(R.string.no_price));
                    }
                    break;
                }
                // Failed price request: obj is shown as a toast, the amount is cleared, and
                // yuguFailed replaces the estimate. Tapping yuguFailed calls estimateThePrice
                // again.
                case 1: {
                    estimate_frame.setVisibility(View.VISIBLE);
                    ToastUtil.showMessage(ImproveOrder.this, (String) message.obj);
                    hideLoading(ImproveOrder.this);
                    shouldCashTxt.setText("");
                    yuguFailed.setVisibility(View.VISIBLE);
                    estimateCon.setVisibility(View.GONE);
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });
    @Bind(R.id.estimate_frame)
    FrameLayout estimate_frame;
    @Bind(R.id.coupon_txt)
    TextView coupon_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.improve_order_information);
        // Binding has to come before any field view is touched below.
        ButterKnife.bind(this);
        adapter = new JingAdapter(this);
        jingInfoList = new ArrayList<>();
        jingList.setAdapter(adapter);
        adapter.setList(jingInfoList);
        carCategory = getIntent().getStringExtra("carCategory");
        // Defaults to 0 when the extra is absent; it is sent with every price request.
        areaId = getIntent().getLongExtra("areaId", 0);
        // May be replaced shortly after by the first entry of the waypoints extra in
        // doGetJingList.
        startInfo = (JingInfo) getIntent().getSerializableExtra("startInfo");
        //若使用了常用线路则useComm为true
        useComm = getIntent().getBooleanExtra("useComm", false);
        dayStr = getIntent().getStringExtra("dayStr");
        hourStr = getIntent().getStringExtra("hourStr");
        minStr = getIntent().getStringExtra("minStr");
        // When present, this is a complete route: the first entry is the start and the last entry
        // is the destination.
        List<JingInfo> getJingList = getIntent().getParcelableArrayListExtra("waypoints");
        if (startInfo != null) {
            startPhone.setText(startInfo.phone);
            startPlace.setText(startInfo.address);
        }
        freight_out_set_time.setText(showTime(dayStr, hourStr, minStr));
        initSwipe();
        setLinsenter();
        isNeedMove = false;
        isNeedReceipt = false;
        isNeedReturnMoney = false;
        //初始化地图相关 主要用来计算路径
        mSearch = RoutePlanSearch.newInstance();
        // The search has to exist before doGetJingList below, because a non-null list leads to
        // estimateThePrice, which calls mSearch.
        mSearch.setOnGetRoutePlanResultListener(this);
        //从常用路线过来需对控件赋值
        doGetJingList(getJingList);
        loadCoupon();
    }

    /**
     * With no hour, or with an hour equal to the "now" string, the label is just that string.
     * Otherwise day, hour and minute are joined and followed by the R.string.m suffix.
     */
    private String showTime(String dayStr, String hourStr, String minStr) {
        if (hourStr == null || hourStr.equals(getResources().getString(R.string.now))) {
            return getResources().getString(R.string.now);
        }
        return dayStr + hourStr + minStr + getResources().getString(R.string.m);
    }

    /**
     * Every clickable control goes to onClick, which dispatches on the view id.
     */
    private void setLinsenter() {
        addJingTxt.setOnClickListener(this);
        nextStep.setOnClickListener(this);
        needMove.setOnClickListener(this);
        needReceipt.setOnClickListener(this);
        needReturnMoney.setOnClickListener(this);
        detailMsgIconRel.setOnClickListener(this);
        toRemarkRel.setOnClickListener(this);
        startRel.setOnClickListener(this);
        endRel.setOnClickListener(this);
        commTxt.setOnClickListener(this);
        explainShouldCash.setOnClickListener(this);
        yuguFailed.setOnClickListener(this);
        freight_out_set_time_con.setOnClickListener(this);
        coupon_txt.setOnClickListener(this);
    }

    /**
     * 获取优惠券信息，默认选中用户上次选择位置的优惠券
     */
    private void loadCoupon() {
        // Clickable from the start; clickability is turned off again only when the server returns
        // no coupons.
        coupon_txt.setClickable(true);
        String url = "http://service.example:/api/freight";
        Api.getInstance().queryAllCoupons(url, getMyPreferences().getLong("memberID", 0), new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                // Each element of the returned array is turned into a MyCoupon with Gson.
                JsonArray ja = data.getAsJsonArray();
                Gson gson = new Gson();
                List<MyCoupon> coupons = new ArrayList<MyCoupon>();
                for (int i = 0; i < ja.size(); i++) {
                    JsonElement jb = ja.get(i);
                    MyCoupon myCoupon = gson.fromJson(jb, MyCoupon.class);
                    coupons.add(myCoupon);
                }
                // With no earlier pick, clickPosition is 0, so the first coupon returned becomes
                // the selected one.
                final MyCoupon firstCoupon = coupons.size() > 0 ? coupons.get(clickPosition) : null;
                if (firstCoupon != null) {
                    // These fields are written on the callback's thread, before the label update
                    // is posted below.
                    couponId = firstCoupon.couponId;
                    couponMoney = firstCoupon.couponMoney;
                    couponType = firstCoupon.couponType;
                    couponDiscount = firstCoupon.couponDiscount;
                    coupon_txt.setClickable(true);
                }
                // The label change goes through runOnUiThread so it runs on the main thread,
                // whatever thread calls doSuccess.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (firstCoupon != null) {
                            if (couponType == 0) {
                                if (couponDiscount != 0) {
                                    coupon_txt.setText(Html.fromHtml(getResources().getString(R.string.choice) + "<font color='#fa6d25'>" + couponDiscount + "</font>" + getResources().getString(R.string.price)));
                                }
                            } else {
                                coupon_txt.setText(getResources().getString(R.string.choice) + couponMoney + getResources().getString(R.string.price2));

                                coupon_txt.setText(Html.fromHtml(getResources().getString(R.string.choice)
                                        + "<font color='#fa6d25'>" + couponMoney + "</font>" + getResources().getString(R.string.price2)));
                            }
                        } else {
                            // With no coupons, couponId 0 means "no coupon" to the handler and to
                            // the order built in next_step, and the label stops taking clicks.
                            couponId = 0;
                            coupon_txt.setClickable(false);
                            coupon_txt.setText(getResources().getString(R.string.no_price));
                        }
                    }
                });
            }

            @Override
            public void doError(String message) {
                handler.sendEmptyMessage(9);
            }

            @Override
            public void connErr() {
                handler.sendEmptyMessage(9);
            }
        });

    }

    /**
     * Each row gets one swipe action, a delete button 60 dp wide. Its index, 0, is what
     * onMenuItemClick receives.
     */
    private void initSwipe() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(Utils.dp2px(60, ImproveOrder.this));
                deleteItem.setIcon(R.mipmap.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        jingList.setMenuCreator(creator);
        jingList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:// delete
                        // Removing a row shifts every later waypoint down by one; the list height
                        // is then measured again.
                        jingInfoList.remove(position);
                        adapter.setList(jingInfoList);
                        setListViewHeightBasedOnChildren(jingList);
                        break;
                }
            }
        });
        jingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps the row index so that onActivityResult writes the returned place back into
                // the same slot.
                itemNo = i;
                Intent intent = new Intent(ImproveOrder.this, FreightFillMsg.class);
                // A row is passed for editing only if it has an address. Otherwise the editor
                // opens without a jingInfo extra.
                if (StringUtils.isNotBlank(jingInfoList.get(i).address)) {
                    intent.putExtra("jingInfo", (Serializable) jingInfoList.get(i));
                }
                intent.putExtra("pos", "jing");
                startActivityForResult(intent, CODE_JINGMSG);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.freight_out_set_time_con:
                // The picked values are stored only when confirmed; cancelling keeps the previous
                // day, hour and minute.
                final TimePickerDialog.Builder timeBuilder = new TimePickerDialog.Builder(this);
                timeBuilder.setTitle(getResources().getString(R.string.choice_time));
                timeBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                timeBuilder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dayStr = timeBuilder.getDayStr();
                        hourStr = timeBuilder.getHourStr();
                        minStr = timeBuilder.getMinStr();
                        freight_out_set_time.setText(showTime(dayStr, hourStr, minStr));
                        dialog.dismiss();
                    }
                });
                timeBuilder.create().show();
                break;
            case R.id.start_rel:
                // -1 tells onActivityResult that the result fills the start.
                itemNo = -1;
                Intent startIntent = new Intent(ImproveOrder.this, FreightFillMsg.class);
                if (startInfo != null) {
                    startIntent.putExtra("jingInfo", (Serializable) startInfo);
                }
                startIntent.putExtra("pos", "start");
                startActivityForResult(startIntent, CODE_JINGMSG);
                break;
            case R.id.end_rel:
                // -2 tells onActivityResult that the result fills the destination.
                itemNo = -2;
                Intent endIntent = new Intent(ImproveOrder.this, FreightFillMsg.class);
                if (endInfo != null) {
                    endIntent.putExtra("jingInfo", (Serializable) endInfo);
                }
                endIntent.putExtra("pos", "end");
                startActivityForResult(endIntent, CODE_JINGMSG);
                break;
            case R.id.add_jing_txt:
                // A new row carries only the choice_mid_place label as its address. It gains
                // coordinates only after being edited, and the estimate and the order skip rows
                // with a zero coordinate. At 10 rows a notice dialog opens instead.
                if (jingInfoList.size() < 10) {//最多10个途经点
                    JingInfo jingInfo = new JingInfo();
                    jingInfo.address = getResources().getString(R.string.choice_mid_place);
                    jingInfoList.add(jingInfo);
                    adapter.setList(jingInfoList);
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.notify))
                            .setMessage(getResources().getString(R.string.way_max))
                            .setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
                // Runs in both branches, so the list height always matches the row count.
                setListViewHeightBasedOnChildren(jingList);
                break;
            case R.id.coupon_txt://选择优惠券
                Intent intentCoupon = new Intent(this, CouponSelectActivity.class);
                intentCoupon.putExtra("url", "http://service.example:/api/freight");
                // The current position and id are sent so the chooser can mark the selection. The
                // pick returns under CODE_COUPON.
                intentCoupon.putExtra("clickPosition", clickPosition);
                intentCoupon.putExtra("usedCouponId", couponId);
                startActivityForResult(intentCoupon, CODE_COUPON);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);//切换动画
                break;
            case R.id.explain_should_cash://解释费用
                // Before any successful estimate these extras carry the defaults 0 and null.
                Intent explainIntent = new Intent(this, ExplainCash.class);
                explainIntent.putExtra("total", money);
                explainIntent.putExtra("qb_fee", startPrice);
                explainIntent.putExtra("lc_fee", mileagePrice);
                explainIntent.putExtra("distance", mileage);
                explainIntent.putExtra("xs_fee", travelTimePrice);
                explainIntent.putExtra("xs_time", travelTime);
                explainIntent.putExtra("txt_price", pay_detail);
                startActivity(explainIntent);
                break;
            case R.id.need_move://需要搬运
                // Each tap flips the flag and swaps the background between the selected and
                // unselected images; the receipt option below works the same way.
                if (isNeedMove) {
                    needMove.setBackgroundResource(R.mipmap.freight_unclick);
                    isNeedMove = false;
                } else {
                    needMove.setBackgroundResource(R.mipmap.freight_onclick);
                    isNeedMove = true;
                }
                break;
            case R.id.need_receipt://需要回执单
                if (isNeedReceipt) {
                    needReceipt.setBackgroundResource(R.mipmap.freight_unclick);
                    isNeedReceipt = false;
                } else {
                    needReceipt.setBackgroundResource(R.mipmap.freight_onclick);
                    isNeedReceipt = true;
                }
                break;
            case R.id.need_return_money://需要代收货款
                // Switching off drops the amount and hides huikuanTxt.
                if (isNeedReturnMoney) {
                    needReturnMoney.setBackgroundResource(R.mipmap.freight_unclick);
                    isNeedReturnMoney = false;
                    payMount = 0;
                    huikuanTxt.setVisibility(View.GONE);
                } else {//需要输入代收货款的数目
                    // Switching on waits for the dialog. The flag and background change only
                    // inside the confirm handler, after parseDouble succeeds.
                    final FillMoneyDialog.Builder builder1 = new FillMoneyDialog.Builder(ImproveOrder.this);
                    builder1.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The input is parsed with parseDouble. Empty or non-numeric input
                            // leaves the option turned off. Cancelling the dialog does the same.
                            try {
                                payMount = Double.parseDouble(builder1.getEditStr());
                            } catch (NumberFormatException e) {
                                return;
                            }
                            needReturnMoney.setBackgroundResource(R.mipmap.freight_onclick);
                            isNeedReturnMoney = true;
                            dialog.dismiss();
                        }
                    });
                    builder1.setMessage(getResources().getString(R.string.input_amount));
                    FillMoneyDialog dialog1 = builder1.create();
                    dialog1.setCanceledOnTouchOutside(true);
                    dialog1.show();
                }
                break;
            case R.id.comm_txt://常用路线
                // The result arrives under CODE_COMMlINE and replaces start, waypoints and
                // destination through doGetJingList.
                Intent commIntent = new Intent(ImproveOrder.this, CommonLineActivity.class);
                if (startInfo != null) {
                    commIntent.putExtra("startInfo", (Serializable) startInfo);
                }
                startActivityForResult(commIntent, CODE_COMMlINE);
                break;
            case R.id.loc_detail_msg_rel://显示和隐藏备注信息
                // Shows or hides the remark text and swaps the arrow icon to match.
                if (detailMsg.getVisibility() == View.VISIBLE) {
                    detailMsg.setVisibility(View.GONE);
                    detailMsgIcon.setImageResource(R.mipmap.bottom_row);
                } else {
                    detailMsg.setVisibility(View.VISIBLE);
                    detailMsgIcon.setImageResource(R.mipmap.top_row);
                }
                break;
            case R.id.to_remark_rel://添加备注信息
                Intent intent = new Intent(ImproveOrder.this, FreightRemark.class);
                // The current remark goes along so it can be edited; the new text comes back under
                // CODE_REMARK.
                intent.putExtra("remark", remark);
                startActivityForResult(intent, CODE_REMARK);
                break;
            case R.id.yugu_failed://重新预估价格，价格预估失败才显示
                estimateThePrice();
                break;
            case R.id.next_step://下一步，确认订单
                // Start and destination are both required. A missing one shows a toast and the
                // order is not sent.
                if (startInfo == null) {
                    ToastUtil.showMessage(ImproveOrder.this, getResources().getString(R.string.choice_start));
                    break;
                }
                if (endInfo == null) {
                    ToastUtil.showMessage(ImproveOrder.this, getResources().getString(R.string.choice_end));
                    break;
                }
                // Order of the list: start, then waypoints with nonzero latitude and longitude and
                // a non-blank address, then destination. FreightVerifyActivity receives it as
                // "infos".
                List<JingInfo> lists = new ArrayList<>();
                lists.add(startInfo);
                for (JingInfo info : jingInfoList) {
                    if (info.lat != 0 && info.lng != 0 && StringUtils.isNotBlank(info.address)) {//去掉无效的
                        lists.add(info);
                    }
                }
                lists.add(endInfo);
                Intent intentNext = new Intent(this, FreightVerifyActivity.class);
                intentNext.putParcelableArrayListExtra("infos", (ArrayList) lists);
                intentNext.putExtra("outSetTime", freight_out_set_time.getText().toString());
                intentNext.putExtra("carCategory", carCategory);
                intentNext.putExtra("remark", remark);
                intentNext.putExtra("isNeedMove", isNeedMove);
                intentNext.putExtra("isNeedReceipt", isNeedReceipt);
                intentNext.putExtra("isNeedReturnMoney", isNeedReturnMoney);
                intentNext.putExtra("total", money);
                intentNext.putExtra("qb_fee", startPrice);
                intentNext.putExtra("lc_fee", mileagePrice);
                intentNext.putExtra("distance", mileage);
                intentNext.putExtra("xs_fee", travelTimePrice);
                intentNext.putExtra("xs_time", travelTime);
                intentNext.putExtra("txt_price", pay_detail);
                intentNext.putExtra("payMount", payMount);
                intentNext.putExtra("useComm", useComm);
                intentNext.putExtra("couponId", couponId);
                intentNext.putExtra("jianmianMoney", jianmianMoney);
                intentNext.putExtra("dayStr", dayStr);
                intentNext.putExtra("hourStr", hourStr);
                intentNext.putExtra("minStr", minStr);
                // Sends the label text: the price after any coupon, or empty text after a failed
                // estimate.
                intentNext.putExtra("yuguMoney", shouldCashTxt.getText().toString());
                startActivity(intentNext);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as leaving with back, change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_REMARK) {
                // A blank remark becomes the empty string.
                if (StringUtils.isNotBlank(data.getStringExtra("remark"))) {
                    remark = data.getStringExtra("remark");
                } else {
                    remark = "";
                }
            } else if (requestCode == CODE_JINGMSG) {//添加任务途经点返回的信息
                JingInfo info = (JingInfo) data.getSerializableExtra("jingInfo");
                // The start slot takes the returned place as it is. The destination takes it only
                // with nonzero latitude and longitude; otherwise endInfo becomes null and
                // estimateThePrice returns without sending a request.
                if (itemNo == -1) {//起始地
                    startInfo = info;
                    startPlace.setText(startInfo.address);
                    startPhone.setText(startInfo.phone);
                } else if (itemNo == -2) {//结束地
                    if (info.lat != 0 && info.lng != 0) {
                        endInfo = info;
                        endPlace.setText(endInfo.address);
                        endPhone.setText(endInfo.phone);
                        endPhone.setVisibility(View.VISIBLE);
                    } else {
                        endInfo = null;
                    }
                } else {//途经地
                    // Overwrites the entry at the index saved in onItemClick.
                    jingInfoList.set(itemNo, info);
                    adapter.notifyDataSetChanged();
                }
                // The price is estimated again after every place change.
                estimateThePrice();
            } else if (requestCode == CODE_COMMlINE) {
                // Records whether the saved line was used; next_step passes it on with the order.
                useComm = data.getBooleanExtra("useComm", false);
                List<JingInfo> getJingList = data.getParcelableArrayListExtra("waypoints");
                doGetJingList(getJingList);
            } else if (requestCode == CODE_COUPON) {
                // All coupon fields are replaced together. Message what 0 then reruns the
                // handler's price branch, so the discount is recomputed against the current money
                // without a new request.
                couponId = data.getLongExtra("couponId", 0);
                couponMoney = data.getDoubleExtra("couponMoney", 0);
                clickPosition = data.getIntExtra("clickPosition", 0);
                couponDiscount = data.getDoubleExtra("couponDiscount", 0);
                couponType = data.getIntExtra("couponType", 0);
                Message message = handler.obtainMessage();
                message.what = 0;
                message.arg1 = 1;
                message.sendToTarget();
            }
        }
    }

    /**
     * 根据传入的途经点列表（首为起始地，尾为结束地）给控件赋值
     */
    private void doGetJingList(List<JingInfo> getJingList) {
        // For a list of n entries, index 0 becomes the start, index n-1 the destination, and
        // indexes 1 to n-2 replace the waypoints. For example, 4 entries give two waypoints, and a
        // single entry serves as both start and destination. A null list changes nothing.
        if (getJingList != null) {
            startInfo = getJingList.get(0);
            endInfo = getJingList.get(getJingList.size() - 1);
            if (startInfo != null) {
                startPlace.setText(startInfo.address);
                startPhone.setText(startInfo.phone);
            }
            if (endInfo != null) {
                endPlace.setText(endInfo.address);
                endPhone.setText(endInfo.phone);
                endPhone.setVisibility(View.VISIBLE);
            }
            // Cleared first so that the old waypoints do not stay alongside the new ones.
            jingInfoList.clear();
            for (int i = 0; i < getJingList.size(); i++) {//赋值过滤掉起始地和结束地
                if (i == 0 || i == (getJingList.size() - 1)) {
                    continue;
                }
                JingInfo info = getJingList.get(i);
                jingInfoList.add(info);
            }
            adapter.setList(jingInfoList);
            setListViewHeightBasedOnChildren(jingList);
            // Requests a price for the new route right away.
            estimateThePrice();
        }
    }

    /**
     * Adds up row heights measured with MeasureSpec 0 (unspecified), plus one divider between each
     * pair of rows. Three rows of 100 px with 2 px dividers give 300 + 2 * 2 = 304. The new layout
     * params make the list lay out at its full content height.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView != null) {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter != null) {
                int totalHeight = 0;

                for (int i = 0; i < listAdapter.getCount(); ++i) {
                    View listItem = listAdapter.getView(i, (View) null, listView);
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }

                ViewGroup.LayoutParams params = listView.getLayoutParams();
                params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
                listView.setLayoutParams(params);
            }
        }
    }

    /**
     * 预估运费,使用百度服务计算路径
     */
    private void estimateThePrice() {
        // Both ends are needed for a route; otherwise no request is sent and no loading view is
        // shown.
        if (startInfo == null || endInfo == null) {
            return;
        }
        PlanNode startNode = PlanNode.withLocation(new LatLng(startInfo.lat, startInfo.lng));
        PlanNode endNode = PlanNode.withLocation(new LatLng(endInfo.lat, endInfo.lng));
        List<PlanNode> passByNodes = new ArrayList<>();
        // Waypoints with a zero latitude or longitude are left out of the route.
        for (JingInfo jingInfo : jingInfoList) {
            if (jingInfo.lat != 0 && jingInfo.lng != 0) {
                PlanNode passNode = PlanNode.withLocation(new LatLng(jingInfo.lat, jingInfo.lng));
                passByNodes.add(passNode);
            }
        }

        DrivingRoutePlanOption op = new DrivingRoutePlanOption()
                .from(startNode)
                .passBy(passByNodes)
                .to(endNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
        // If drivingSearch throws IllegalStateException, a fresh search instance is created, the
        // listener is registered again and the same request is sent once more.
        try {
            mSearch.drivingSearch(op);//发起百度请求
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mSearch = RoutePlanSearch.newInstance();
            mSearch.setOnGetRoutePlanResultListener(this);
            mSearch.drivingSearch(op);
        }

        // The loading view is hidden only by the handler. A failed route result never reaches
        // loadMoney, so onGetDrivingRouteResult hides it and shows the failed estimate.
        showLoading(this);
    }

    /**
     * Only drivingSearch is issued here, so the walking, transit and biking callbacks have nothing
     * to handle.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // Keeps the shortest route. It starts from the first line and moves to any non-null line
        // with a smaller distance, taking that line's duration with it. With no route lines, both
        // values stay 0 and loadMoney still runs.
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<DrivingRouteLine> routeLines = drivingRouteResult.getRouteLines();
            int dis = 0;
            int time = 0;
            if (routeLines != null && routeLines.size() != 0) {
                dis = routeLines.get(0).getDistance();
                time = routeLines.get(0).getDuration();
                for (DrivingRouteLine line : routeLines) {
                    if (line != null && line.getDistance() < dis) {
                        dis = line.getDistance();
                        time = line.getDuration();
                    }
                }
            }
            // Integer division truncates: a distance of 12345 and a duration of 1830 become 12 and
            // 30.
            loadMoney(time / 60, dis / 1000);
        } else {
            // Posted to handler so the view changes run on the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    estimate_frame.setVisibility(View.VISIBLE);
                    hideLoading(ImproveOrder.this);
                    shouldCashTxt.setText("");
                    yuguFailed.setVisibility(View.VISIBLE);
                    estimateCon.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    protected void onDestroy() {
        // Releases the route search before the activity is torn down.
        if (mSearch != null)
            mSearch.destroy();
        super.onDestroy();
    }

    /**
     * 获取运费
     */
    private void loadMoney(int time, double dis) {
        // Asks the server for a price for the area, time and distance. On success the breakdown is
        // stored and what 0 is sent. doError forwards the server message as what 1, and connErr
        // sends the conn_error string as what 1.
        Api.getInstance().getFreightPrice(areaId, time, dis, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    JSONObject jb = new JSONObject(data);
                    // Every field is stored before the message is sent, so the handler reads the
                    // new values.
                    money = jb.getDouble("money");
                    startPrice = jb.getDouble("startPrice");
                    mileagePrice = jb.getDouble("mileagePrice");
                    travelTimePrice = jb.getDouble("travelTimePrice");
                    mileage = jb.getDouble("mileage");
                    travelTime = jb.getInt("travelTime");
                    pay_detail = jb.getString("pay_detail");
                    handler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void doError(String message) {
                // The error text travels in obj, which the handler's case 1 shows as a toast.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });

    }
}

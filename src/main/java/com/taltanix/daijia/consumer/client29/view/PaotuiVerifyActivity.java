/*
 * Drives an errand order form. A task type is picked by index from a JSON list kept in
 * preferences, and its sorted detail entries decide which input rows show and which are required.
 * Picking start and end points runs a map driving-route search, and the shortest route's distance
 * and time feed a server price quote; the coupon query runs first, and its callback starts that
 * estimate. Network and map callbacks report back through the handler, whose message codes
 * re-render the total, hide loading or dialogs, or fill the nearby-place overlay. Submitting
 * validates the required fields, then creates the order directly or, in prepay mode, after the
 * user picks a channel in the pay dialog.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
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
import com.taltanix.daijia.consumer.client29.adapter.PTServiceAdapter;
import com.taltanix.daijia.consumer.client29.adapter.PTType2Adapter;
import com.taltanix.daijia.consumer.client29.adapter.PtSiteAdapter;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.Member;
import com.taltanix.daijia.consumer.client29.data.MyCoupon;
import com.taltanix.daijia.consumer.client29.data.PTType;
import com.taltanix.daijia.consumer.client29.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.utils.PhoneHelper;
import com.taltanix.daijia.consumer.client29.utils.SelectPhotoHelper;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.utils.TimeUtil;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.utils.Utils;
import com.taltanix.daijia.consumer.client29.widget.DividerItemDecoration;
import com.taltanix.daijia.consumer.client29.widget.HorizontalPageLayoutManager;
import com.taltanix.daijia.consumer.client29.widget.MultiStateView;
import com.taltanix.daijia.consumer.client29.widget.PagingScrollHelper;
import com.taltanix.daijia.consumer.client29.widget.PayDialog;
import com.taltanix.daijia.consumer.client29.widget.TimePickerDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself receives view clicks, route and place search results, tip taps from the tip
 * grid, place picks from the overlay list and state-view clicks.
 */
public class PaotuiVerifyActivity extends PaoTuiOverBookingBaseActivity implements View.OnClickListener, OnGetRoutePlanResultListener, PTType2Adapter.OnSingleClickListener, OnGetPoiSearchResultListener, PtSiteAdapter.OnPtSiteListener, MultiStateView.OnClickStateListener {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.change_icon)
    View changePlace;

    @Bind(R.id.root_view)
    View rootView;

    /**
     * Created in onCreate, replaced by estimateThePrice when a search throws
     * IllegalStateException, and destroyed in onDestroy.
     */
    private RoutePlanSearch mSearch;
    /**
     * Nearby-place search whose results arrive in onGetPoiResult; searchInCity stops at status
     * 10005 while it is null.
     */
    private PoiSearch mPoiSearch;
    private SelectPhotoHelper helper;

    /**
     * Built on the first prepay submit and reused after that; message 11 hides it once a payment
     * or order succeeds.
     */
    private PayDialog payDialog;
    // 开始位置
    @Bind(R.id.pt_start_place)
    TextView ptStartPlace;
    // 到达位置
    @Bind(R.id.pt_end_place)
    TextView ptEndPlace;

    @Bind(R.id.start_detail)
    EditText etStartDetail;
    @Bind(R.id.end_detail)
    EditText etDetail;

    //收件人联系人
    @Bind(R.id.end_contract_phone)
    EditText endContractPhone;
    @Bind(R.id.end_contract_name)
    EditText endContractName;
    @Bind(R.id.end_contract_txt)
    TextView eCOntractTitle;
    //发件人联系人
    @Bind(R.id.start_contract_phone)
    EditText startContractPhone;
    @Bind(R.id.start_contract_name)
    EditText startContractName;
    @Bind(R.id.start_contract_txt)
    TextView sContractTitle;
    @Bind(R.id.start_title)
    TextView tvST;
    @Bind(R.id.end_title)
    TextView tvTitle;
    @Bind(R.id.buy_edit)
    EditText etBuy;
    @Bind(R.id.buy_title)
    TextView tvBuy;
    //预约时间
    @Bind(R.id.pt_set_time_rel)
    View timeView;
    @Bind(R.id.pt_out_time_txt)
    TextView tvTimeTitle;
    @Bind(R.id.et_things)
    EditText etThings;
    @Bind(R.id.edit_price)
    EditText etPrice;
    @Bind(R.id.edit_reward)
    EditText etReward;
    @Bind(R.id.et_weight)
    EditText etWeight;
    @Bind(R.id.filtrate)
    View filtrate;
    @Bind(R.id.rv_filtrate)
    RecyclerView rvFiltrate;
    @Bind(R.id.hint_take_photo)
    TextView hintTakePhoto;
    @Bind(R.id.delet_1)
    LinearLayout delet_1;
    @Bind(R.id.delet_2)
    LinearLayout delet_2;
    @Bind(R.id.delet_3)
    LinearLayout delet_3;
    @Bind(R.id.delet_4)
    LinearLayout delet_4;
    @Bind(R.id.delet_5)
    LinearLayout delet_5;


    @Bind(R.id.photo_1)
    ImageView photo_1;
    @Bind(R.id.photo_2)
    ImageView photo_2;
    @Bind(R.id.photo_3)
    ImageView photo_3;
    @Bind(R.id.photo_4)
    ImageView photo_4;
    @Bind(R.id.photo_5)
    ImageView photo_5;

    @Bind(R.id.take_photo)
    ImageView takePhoto;

    @Bind(R.id.coupon_txt)
    TextView couponTxt;

    @Bind(R.id.explain_should_cash)
    RelativeLayout explain_should_cash;

    @Bind(R.id.loading_cash_container)
    LinearLayout loading_cash_container;
    // 预付款
    @Bind(R.id.should_cash)
    TextView should_cash;
    //付款详情
    @Bind(R.id.cash_container)
    LinearLayout cashContainer;

    @Bind(R.id.loading_cash)
    ImageView loading_cash;
    /**
     * Set by loadingCash and stopped by showShouldCash, so it stays null until the first estimate
     * starts.
     */
    private AnimationDrawable cashAnimationDrawable;

    @Bind(R.id.call_confirm)
    Button callConfirm;
    @Bind(R.id.get_price_again)
    TextView get_price_again;

    /**
     * Start and end coordinates; a zero in either part of a point makes estimateThePrice skip the
     * route search and quote with zero time and mileage.
     */
    private double startLat;
    private double startLng;
    private String startAddr;

    private double endLat;
    private double endLng;
    private String endAddr;

    // 存储拍照或从相册选择的图片地址
    List<File> files;
    /**
     * imgs and delets hold the five photo slots and their delete buttons in the same order, so
     * slot i of each shows files.get(i).
     */
    List<ImageView> imgs;
    List<LinearLayout> delets;

    private PTType mType;
    /**
     * Kilometres with one decimal and whole minutes from the shortest driving route; both go to
     * the price quote and to the order.
     */
    private double mileage;   //行驶距离
    private long travelTime;  //行驶時間
    /**
     * Fare parts from the last price quote; shouldPay is the quoted total before the coupon, goods
     * price and reward are applied.
     */
    private double mileagePrice; //里程费
    private double travelTimePrice; //行駛時間費
    private double startPrice; //起步費
    private double shouldPay;  //訂單費用總額
    private String pay_detail; //費用詳情
    /**
     * Fare after the coupon, set by showShouldCash; createOrder picks the coupon pay type when
     * this is zero or less while shouldPay is positive.
     */
    private double couponShouldPay = 0;

    /**
     * Selected coupon. A couponId of 0 means none; showShouldCash treats couponType 0 as a
     * discount coupon and any other value as a fixed-amount one.
     */
    private long couponId;
    private double couponMoney;
    private double couponDiscount;//优惠券折扣
    private int couponType;
    /**
     * Position of the chosen coupon in the server list; queryCoupon resets it to 0 when the list
     * has become shorter than it.
     */
    private int clickPosition;//选优惠券的位置
    /**
     * Reduction sent with online payments; only showShouldCash writes it, and only when a coupon
     * is applied to a valid quote.
     */
    private double mCouponMoney;

    public static final int REMARK_Q = 51;    //备注
    public static final int TO_COUPON = 50;    //选优惠券
    public static final int PT_START = 48;    //开始约车地点
    public static final int PT_END = 49;    //结束约车地点
    private static final int RQ_START_COMMON = 3;    //常用开始地址
    private static final int RQ_END_COMMON = 4;    //常用结束地址

    private static final int RQ_S_CONTACTS = 5;  //选发件人
    private static final int RQ_E_CONTACTS = 6;  //选收件人

    private static final int STORAGE_CODE = 2;

    private long passengerId; //乘客id
    private String passengerName;
    private String passengerPhone; //电话

    private long companyId;    //企业帐号的id
    private String companyName; // 企业帐号的名称

    private String channelName; //下单渠道名称
    private boolean canSign; //是否能签单

    /**
     * Picker values kept by the time dialog; initView starts hourStr at the now text, and getTime
     * turns the three into epoch milliseconds.
     */
    private String dayStr;
    private String hourStr;
    private String minStr;

    private static String str_now;
    private static String str_houTian;
    @Bind(R.id.pt_rv)
    RecyclerView ptRV;

    @Bind(R.id.unknown_price)
    CheckBox cbUnknownPrice;
    @Bind(R.id.phone_center)
    View phoneCenter;
    @Bind(R.id.start_detail_view)
    View startDetailView;
    @Bind(R.id.end_detail_view)
    View endDetailView;
    @Bind(R.id.s_phone_view)
    View sPhoneView;
    @Bind(R.id.end_phone_view)
    View ePhoneView;
    @Bind(R.id.start_place_con)
    View startPlace;
    @Bind(R.id.end_place_con)
    View endPlace;
    @Bind(R.id.pt_out_time)
    TextView appointTime;
    @Bind(R.id.pt_service_rv)
    RecyclerView ptServiceRv;
    @Bind(R.id.view_weight)
    View weightView;
    @Bind(R.id.price_con)
    View priceView;
    @Bind(R.id.reward_con)
    View rewardView;
    @Bind(R.id.photo_view)
    View photoView;
    @Bind(R.id.rl_things)
    View thingsView;
    @Bind(R.id.service_view)
    View serviceView;
    @Bind(R.id.ll_need)
    View llNeed;
    @Bind(R.id.state_view)
    MultiStateView stateView;
    private PTType2Adapter ptTipAdapter;
    private PTServiceAdapter ptServiceAdapter;

    /**
     * Checking clears and locks the goods price, then re-renders the total without it; unchecking
     * only unlocks the field, and the text watcher refreshes the total once the user types.
     */
    @OnCheckedChanged(R.id.unknown_price)
    void checkPrice(boolean checked) {
        if (checked) {
            etPrice.setText(null);
            etPrice.setEnabled(false);
            getGoodsFee();
        } else {
            etPrice.setEnabled(true);
        }
    }

    @OnClick(R.id.start_common)
    void toStratCommon() {
        Intent intentAddr = new Intent(this, CommonDestination.class);
        startActivityForResult(intentAddr, RQ_START_COMMON);
    }

    @OnClick(R.id.end_common)
    void toEndCommon() {
        Intent intentAddr = new Intent(this, CommonDestination.class);
        startActivityForResult(intentAddr, RQ_END_COMMON);
    }

    @OnClick(R.id.frame)
    void hide() {
        showFiltrate(false);
    }

    @OnClick(R.id.s_select)
    void toSContract() {
        getContacts(RQ_S_CONTACTS);
    }

    @OnClick(R.id.e_select)
    void toEContract() {
        getContacts(RQ_E_CONTACTS);
    }

    /**
     * The same request code serves the contacts permission request and the contact pick, so both
     * onRequestPermissionsResult and onActivityResult route on RQ_S_CONTACTS or RQ_E_CONTACTS to
     * fill the matching side.
     */
    private void getContacts(final int request) {
        myCheckPermission(new String[]{Manifest.permission.READ_CONTACTS}, getResources().getString(R.string.permission_contact_rationale), getResources().getString(R.string.permission_contact_refuse), request, rootView, new PermissionCallback() {
            @Override
            public void perAccept() {
                PhoneHelper.getContacts(PaotuiVerifyActivity.this, request);
            }
        });
    }

    /**
     * The visibility checks make a call do nothing when the overlay is already in the wanted
     * state, so the in or out animation does not replay; when hiding, the view is set gone before
     * the out animation starts.
     */
    private void showFiltrate(boolean isShow) {
        if (isShow) {
            if (filtrate.getVisibility() != View.VISIBLE) {
                filtrate.setVisibility(View.VISIBLE);
                filtrate.startAnimation(AnimationUtils.loadAnimation(this, R.anim.gas_in2));
                filtrate.setEnabled(true);
            }
        } else {
            if (filtrate.getVisibility() == View.VISIBLE) {
                filtrate.setEnabled(false);
                filtrate.setVisibility(View.GONE);
                filtrate.startAnimation(AnimationUtils.loadAnimation(this, R.anim.gas_out));
            }
        }
    }

    @OnClick(R.id.change_site)
    void changeSite() {
        // Detail texts and coordinates swap separately, each only when both of its rows are shown,
        // so a form that shows only one side keeps its values.
        if (startDetailView.getVisibility() == View.VISIBLE && endDetailView.getVisibility() == View.VISIBLE) {
            String temp = etStartDetail.getText().toString();
            etStartDetail.setText(etDetail.getText().toString());
            etDetail.setText(temp);
        }

        if (startPlace.getVisibility() == View.VISIBLE && endPlace.getVisibility() == View.VISIBLE) {
            // All three start values are saved first because the end values overwrite them in the
            // next lines.
            double tempLat = startLat;
            double tempLng = startLng;
            String tempAddr = startAddr;
            startLat = endLat;
            startLng = endLng;
            startAddr = endAddr;
            endLat = tempLat;
            endLng = tempLng;
            endAddr = tempAddr;

            ptEndPlace.setText(endAddr);
            ptStartPlace.setText(startAddr);
        }
    }

    @OnClick(R.id.change_phone)
    void changePhone() {
        // Sender and receiver phone and name swap only when both phone rows are shown.
        if (sPhoneView.getVisibility() == View.VISIBLE&&ePhoneView.getVisibility() == View.VISIBLE) {
            String p = startContractPhone.getText().toString();
            String n = startContractName.getText().toString();
            startContractPhone.setText(endContractPhone.getText().toString());
            startContractName.setText(endContractName.getText().toString());
            endContractPhone.setText(p);
            endContractName.setText(n);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pt_up);
        ButterKnife.bind(this);

        // The index picks one task type from the list cached under up_paotui; a null or empty
        // list, or an index past its end, shows an error toast and closes the screen.
        int index = getIntent().getIntExtra("pao_tui_index", 0);
        String json = getMyPreferences().getString("up_paotui", null);

        List<PTType> errandTypes = Utils.parseToList(json, PTType[].class);
        if (errandTypes != null && !errandTypes.isEmpty() && index < errandTypes.size()) {
            mType = errandTypes.get(index);
            title.setText(mType.typeName);
            // The start point comes from the launching intent; the end point stays at zero until
            // the user picks one.
            startLat = getIntent().getDoubleExtra("lat", 0);
            startLng = getIntent().getDoubleExtra("lng", 0);
            startAddr = getIntent().getStringExtra("addr");

            mSearch = RoutePlanSearch.newInstance();
            mSearch.setOnGetRoutePlanResultListener(this);

            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(this);


            // queryCoupon is asynchronous, and its success path starts the first price estimate.
            // initData must run before initView, because initView fills the sender contact from
            // passengerPhone and passengerName; initPhotos creates the files list that validation
            // and the image result read.
            queryCoupon();
            initData();
            initView();
            initPhotos();
            initTips();

            ptStartPlace.setText(startAddr);

            ptStartPlace.setOnClickListener(this);
            ptEndPlace.setOnClickListener(this);
            callConfirm.setOnClickListener(this);
            timeView.setOnClickListener(this);
            couponTxt.setOnClickListener(this);
            explain_should_cash.setOnClickListener(this);
            photoView.setOnClickListener(this);

            //键盘的处理
            etBuy.setImeOptions(EditorInfo.IME_ACTION_DONE);
            etStartDetail.setImeOptions(EditorInfo.IME_ACTION_DONE);
            etDetail.setImeOptions(EditorInfo.IME_ACTION_DONE);
            startContractPhone.setImeOptions(EditorInfo.IME_ACTION_DONE);
            startContractName.setImeOptions(EditorInfo.IME_ACTION_DONE);
            endContractPhone.setImeOptions(EditorInfo.IME_ACTION_DONE);
            endContractName.setImeOptions(EditorInfo.IME_ACTION_DONE);
            etWeight.setImeOptions(EditorInfo.IME_ACTION_DONE);
            etThings.setImeOptions(EditorInfo.IME_ACTION_DONE);
            etPrice.setImeOptions(EditorInfo.IME_ACTION_DONE);
            etReward.setImeOptions(EditorInfo.IME_ACTION_DONE);


            // Goods price and reward are added to the shown total locally, so each edit re-renders
            // it from the last quote without a new server request.
            etPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    getGoodsFee();
                }
            });
            etReward.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    getGoodsFee();
                }
            });
        } else {
            ToastUtil.showMessage(this, "数据异常");
            finish();
        }
    }

    /**
     * 费用详情
     */
    private void getGoodsFee() {
        // Reuses the stored quote; showShouldCash reads the current price, reward and checkbox
        // state itself.
        showShouldCash(shouldPay);
    }

    private void initData() {
        // The passenger fields sent with the order, the sign ability passed to the pay dialog and
        // the default sender contact all come from the member stored under memberID.
        Member member = Member.findOne(getMyPreferences().getLong("memberID", 0));
        passengerId = member.memberId;
        passengerName = member.memberName;
        canSign = member.memberCanSign;
        passengerPhone = getMyPreferences().getString("phone", "");

        companyId = getMyPreferences().getLong("companyID", 0);
        companyName = getMyPreferences().getString("companyName", "");

        // Every order from this screen carries this fixed channel name.
        channelName = "APP预约";
    }

    private void initTips() {
        if (mType != null && mType.typeTips != null) {
            HorizontalPageLayoutManager manager;
            // Up to four tips fit one row of four at 70dp; more tips get two rows of four at
            // 130dp. The dp value becomes pixels through the screen density, so 70dp is 140px at
            // density 2.
            if(mType.typeTips.size()<=4) {
                manager = new HorizontalPageLayoutManager(1, 4);
                //计算好rv的高度
                float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) height);
                ptRV.setLayoutParams(layoutParams);
            }else{
                //计算好rv的高度
                float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, getResources().getDisplayMetrics());
                manager = new HorizontalPageLayoutManager(2, 4);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) height);
                ptRV.setLayoutParams(layoutParams);
            }
            ptRV.setLayoutManager(manager);

            ptRV.addItemDecoration(new DividerItemDecoration(this));
            // The adapter's third argument is true unless allowTips is exactly "1".
            ptTipAdapter = new PTType2Adapter(this, mType.typeTips, !"1".equals(mType.allowTips));
            ptTipAdapter.setSingleClickListener(this);
            ptRV.setAdapter(ptTipAdapter);

            // scrollHelper is a field initializer, so it already exists when the tip grid is
            // attached here.
            scrollHelper.setUpRecycleView(ptRV);

            LinearLayoutManager manager2 = new LinearLayoutManager(this);
            manager.setAutoMeasureEnabled(true);
            rvFiltrate.setLayoutManager(manager2);
            // The overlay list shows nearby places found for a tapped tip; picks come back through
            // onClick(PoiInfo).
            ptSiteadapter = new PtSiteAdapter();
            ptSiteadapter.setOnSiteListener(this);
            rvFiltrate.setAdapter(ptSiteadapter);
            stateView.setOnClickStateListener(this);
        }
    }

    /**
     * 初始化图片选择的控件
     */
    private void initPhotos() {
        files = new ArrayList<>();
        imgs = new ArrayList<>();
        delets = new ArrayList<>();

        imgs.add(photo_1);
        imgs.add(photo_2);
        imgs.add(photo_3);
        imgs.add(photo_4);
        imgs.add(photo_5);
        delets.add(delet_1);
        delets.add(delet_2);
        delets.add(delet_3);
        delets.add(delet_4);
        delets.add(delet_5);

        // Each delete button captures its own slot index in a.
        for (int i = 0; i < delets.size(); i++) {
            final int a = i;
            delets.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A delete button is visible only for slots below files.size(), so removing
                    // index a drops that slot's photo and shifts the later ones down.
                    files.remove(a);
                    if (files.size() == 0) {
                        hintTakePhoto.setVisibility(View.VISIBLE);
                    }
                    // Every slot is cleared and then redrawn from files, which moves the remaining
                    // photos left; deleting slot 1 of three photos redraws the old third photo in
                    // slot 1 and hides the third delete button.
                    for (int j = 0; j < delets.size(); j++) {
                        imgs.get(j).setImageBitmap(null);
                        delets.get(j).setVisibility(View.GONE);
                    }
                    for (int i = 0; i < files.size(); i++) {
                        Bitmap temp = BitmapFactory.decodeFile(files.get(i).getAbsolutePath());
                        if (temp != null) {
                            imgs.get(i).setImageBitmap(temp);
                        }
                        delets.get(i).setVisibility(View.VISIBLE);

                    }
                }
            });

        }
        takePhoto.setOnClickListener(this);
    }

    /**
     * Sets the submit label by prepay mode, then maps the sorted detail entries to form rows by
     * position: 0 buy text, 1 time, 2 and 3 start place and detail, 4 and 5 end place and detail,
     * 6 and 7 sender and receiver phone, 8 weight, 9 goods price, 10 reward, 11 photos, 12 item
     * text, 13 extra services.
     */
    private void initView() {

        boolean isPrePay = getMyPreferences().getBoolean("errandPrePay", false);
        if (isPrePay) {
            callConfirm.setText("去支付");
        } else {
            callConfirm.setText("立即下单");
        }
        // With no detail entries every row keeps its layout default and the service list is not
        // set up.
        if (mType==null||mType.typeDetailed==null||mType.typeDetailed.isEmpty()){
            return;
        }
        List<PTType.TypeDetailed> typeDetailedList=mType.typeDetailed;
        // Sorting in place fixes the positional order that both this method and checkParameter
        // rely on; the order comes from TypeDetailed's own comparison.
        Collections.sort(typeDetailedList);
        setOneView(typeDetailedList,0,llNeed,etBuy,tvBuy);
        setOneView(typeDetailedList,1,timeView,appointTime,tvTimeTitle);
        // setOneView has just cleared this text, so the now default is written after it.
        appointTime.setText("现在");
        hourStr="现在";
        setOneView(typeDetailedList,2,startPlace,ptStartPlace,null);
        setOneView(typeDetailedList,3,startDetailView,etStartDetail,tvST);
        setOneView(typeDetailedList,4,endPlace,ptEndPlace,null);
        setOneView(typeDetailedList,5,endDetailView,etDetail,tvTitle);
        setOneView(typeDetailedList,6,sPhoneView,startContractPhone,sContractTitle);
        // The sender contact is prefilled after setOneView because that call clears the field's
        // text.
        startContractPhone.setText(passengerPhone);
        startContractName.setText(passengerName);
        setOneView(typeDetailedList,7,ePhoneView,endContractPhone,eCOntractTitle);
        setOneView(typeDetailedList,8,weightView,etWeight,null);
        setOneView(typeDetailedList,9,priceView,etPrice,null);
        setOneView(typeDetailedList,10,rewardView,etReward,null);
        setOneView(typeDetailedList,11,photoView,hintTakePhoto,null);
        setOneView(typeDetailedList,12,thingsView,etThings,null);
        setOneView(typeDetailedList,13,serviceView,null,null);
        // The phone swap hides unless both phone rows show; the place swap hides when either side
        // has neither its place row nor its detail row.
        if (sPhoneView.getVisibility()!=View.VISIBLE||ePhoneView.getVisibility()!=View.VISIBLE){
            phoneCenter.setVisibility(View.GONE);
        }
        if (startPlace.getVisibility()!=View.VISIBLE&&startDetailView.getVisibility()!=View.VISIBLE||endPlace.getVisibility()!=View.VISIBLE&&endDetailView.getVisibility()!=View.VISIBLE){
            changePlace.setVisibility(View.GONE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ptServiceRv.setLayoutManager(linearLayoutManager);

        ptServiceAdapter = new PTServiceAdapter(mType.typeServise);
        ptServiceRv.setAdapter(ptServiceAdapter);
    }

    /**
     * 设置第一个view好第二个view的显示
     * @param typeDetailedList
     * @param index
     * @param showView  需要设置的view
     */
    private void setOneView(List<PTType.TypeDetailed> typeDetailedList,int index,View showView,TextView hintView ,TextView titleView){
        // A null or short list or a null entry leaves the row untouched. A row shows when its
        // entry is required or marked to show, and then takes the entry's prompt as hint and its
        // name as title.
        if (typeDetailedList==null||typeDetailedList.isEmpty()||index>=typeDetailedList.size()){
            return;
        }
        PTType.TypeDetailed type=typeDetailedList.get(index);
        if (type==null){
            return;
        }
        if (type.isRequire==1||type.isShow==1){
            showView.setVisibility(View.VISIBLE);
            if (hintView!=null) {
                hintView.setHint(type.prompt);
                hintView.setText(null);
            }
            if (titleView!=null){
                titleView.setText(type.name);
            }
        }else{
            showView.setVisibility(View.GONE);
        }
    }

    /**
     * 检查需要传递给后台的参数是否完备
     *
     * @return
     */
    private boolean checkParameter() {
        // Validation walks the same sorted positions as initView, so hintViews must keep
        // initView's order for positions 0 to 12.
        if (mType==null||mType.typeDetailed==null||mType.typeDetailed.isEmpty()){
            ToastUtil.showMessage(this, "数据异常");
            return false;
        }
        List<PTType.TypeDetailed> typeDetailedList=mType.typeDetailed;
        Collections.sort(typeDetailedList);
        // The time text at position 1 is never empty once initView has set it, since showTime
        // always returns text.
        TextView[] hintViews = {etBuy, appointTime, ptStartPlace, etStartDetail,
                ptEndPlace, etDetail, startContractPhone,endContractPhone, etWeight, etPrice, etReward,hintTakePhoto,etThings};

        for (int i=0;i<hintViews.length;i++){
            if (!checkOneParameter(typeDetailedList,i,hintViews[i])){
                return false;
            }
        }

        // Position 13 has no text view; a required extra service fails when the adapter's service
        // string is empty.
        PTType.TypeDetailed type=typeDetailedList.size()>13?typeDetailedList.get(13):null;
        if (type!=null&&ptServiceAdapter!=null) {
            String addServices = ptServiceAdapter.getServiceStr();
            if (type.isRequire == 1&&TextUtils.isEmpty(addServices)) {
                ToastUtil.showMessage(this, "请选择附加服务");
                return false;
            }
        }

        return true;
    }

    /**
     * Returns false with a toast at the first problem: a missing entry, an empty required text
     * outside positions 9 and 11, a required goods price left empty with unknown price unchecked,
     * or required photos with no file.
     */
    private boolean checkOneParameter(List<PTType.TypeDetailed> typeDetailedList,int index,TextView hintView){
        if (typeDetailedList==null||typeDetailedList.isEmpty()){
            ToastUtil.showMessage(this, "数据异常");
            return false;
        }
        if (index>=typeDetailedList.size()){
            ToastUtil.showMessage(this, "数据异常");
            return false;
        }
        PTType.TypeDetailed type=typeDetailedList.get(index);
        if (type==null){
            ToastUtil.showMessage(this, "数据异常");
            return false;
        }
        if (type.isRequire==1&&TextUtils.isEmpty(hintView.getText())&&index!=11&&index!=9){
            ToastUtil.showMessage(this, "请输入"+type.name);
            return false;
        }

        if (index==9&&type.isRequire==1&&!cbUnknownPrice.isChecked()&&TextUtils.isEmpty(hintView.getText())){
            ToastUtil.showMessage(this, "请输入"+type.name);
            return false;
        }

        if (index==11&&type.isRequire==1&&files.isEmpty()) {
            ToastUtil.showMessage(this, "请上传" + type.name);
            return false;
        }
        return true;
    }

    /**
     * 显示选择的时间
     *
     * @return
     */
    private String showTime(String day, String hour, String min) {
        // Reads the hourStr field, not the hour argument; the dialog's OK handler sets that field
        // just before the call, so both hold the same value. Any other choice joins the day, hour
        // and minute texts and adds the minute unit.
        if (hourStr.equals(getResources().getString(R.string.now))) {
            return getResources().getString(R.string.now);
        } else {
            return (day + hour + min + "分");
        }
    }

    /**
     * A now hour in either script returns the current time. Otherwise today, tomorrow and the day
     * after, in simplified or traditional script, become yyyy-MM-dd dates offset by 86,400,000 ms
     * per day; any other day text is used as it stands, and the joined text is parsed as
     * yyyy-MM-dd HH:mm.
     */
    public static long getTime(String day, String hour, String min) {
        LogUtil.d("PAOTUI", "day:" + day + ",hour" + hour + ",min" + min + ",str_now" + str_now);
        if ("现在".equals(hour) || "現在".equals(hour)) {
            long time = System.currentTimeMillis();
            LogUtil.e("getTime", time + DateFormatUtils.format(time, "yyyy-MM--dd HH:mm"));
            return time;
        }

        // The hour text loses its last character before parsing, so a picker value of 9 plus one
        // suffix character gives 9; hour and minute are zero-padded, so 9 and 5 become 09:05.
        int hourNum = Integer.parseInt(hour.substring(0, hour.length() - 1));
        int minNum = Integer.parseInt(min);

        String s = hourNum < 10 ? "0" + String.valueOf(hourNum) : String.valueOf(hourNum);
        String s1 = minNum < 10 ? "0" + String.valueOf(minNum) : String.valueOf(minNum);
        if ("今天".equals(day)) {
            day = TimeUtil.getTime("yyyy-MM-dd", System.currentTimeMillis());
        } else if ("明天".equals(day)) {
            day = TimeUtil.getTime("yyyy-MM-dd", System.currentTimeMillis() + (24 * 60 * 60 * 1000));
        } else if ("后天".equals(day) || "後天".equals(day)) {
            day = TimeUtil.getTime("yyyy-MM-dd", System.currentTimeMillis() + (24 * 60 * 60 * 1000 * 2));
        }
        String timeStr = day + " " + s + ":" + s1;
        long time = TimeUtil.parseTime("yyyy-MM-dd HH:mm", timeStr);

        return time;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_txt:
                // The selector gets the current position and coupon id so it can mark the current
                // pick; its answer returns under TO_COUPON.
                Intent couponIntent = new Intent(this, CouponSelectActivity.class);
                couponIntent.putExtra("url", "http://service.example:/api/errand");
                couponIntent.putExtra("clickPosition", clickPosition);
                couponIntent.putExtra("usedCouponId", couponId);
                couponIntent.putExtra("couponTypeId", mType.id);
                startActivityForResult(couponIntent, TO_COUPON);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.pt_start_place:
                Intent startIntent = new Intent(this, ManuallyLocateActivity.class);
                startActivityForResult(startIntent, PT_START);
                break;
            case R.id.pt_end_place:
                Intent endIntent = new Intent(this, ManuallyLocateActivity.class);
                startActivityForResult(endIntent, PT_END);
                break;
            case R.id.photo_view:
            case R.id.take_photo:

                // Five photos fill every slot, so further picks are refused; each pick takes one
                // image cropped to 450 by 450.
                if (files.size() == 5) {
                    ToastUtil.showMessage(PaotuiVerifyActivity.this, getResources().getString(R.string.upload_pic_max));
                    return;
                }
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setPreviewEnabled(false)
                        .setCrop(true)
                        .setCropXY(450,450)
                        .setCropColors(R.color.colorPrimaryDark,R.color.colorPrimaryDark)
                        .start(PaotuiVerifyActivity.this);
                break;
            case R.id.pt_set_time_rel:
                final TimePickerDialog.Builder timeBuilder = new TimePickerDialog.Builder(PaotuiVerifyActivity.this);
                timeBuilder.setTitle(getResources().getString(R.string.choice_time));
                timeBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                timeBuilder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picker values are kept in fields because createOrder turns them into
                        // a timestamp only when the order is sent.
                        dayStr = timeBuilder.getDayStr();
                        hourStr = timeBuilder.getHourStr();
                        minStr = timeBuilder.getMinStr();
                        appointTime.setText(showTime(dayStr, hourStr, minStr));
                        dialog.dismiss();
                    }
                });
                timeBuilder.create().show();
                break;
            case R.id.explain_should_cash:
                // Goods value mirrors showShouldCash: price plus reward, with price counted as 0
                // when unknown price is checked; the rest of the breakdown is the last server
                // quote.
                double price = SysUtil.s2d(etPrice.getText().toString());
                double reward = SysUtil.s2d(etReward.getText().toString());
                if (cbUnknownPrice.isChecked()) {
                    price = 0;
                }
                double m = price + reward;

                Intent explainIntent = new Intent(PaotuiVerifyActivity.this, ExplainCash.class);
                explainIntent.putExtra("total", shouldPay);
                explainIntent.putExtra("qb_fee", this.startPrice);
                explainIntent.putExtra("lc_fee", this.mileagePrice);
                explainIntent.putExtra("distance", this.mileage);
                explainIntent.putExtra("xs_fee", this.travelTimePrice);
                explainIntent.putExtra("xs_time", this.travelTime);
                explainIntent.putExtra("txt_price", this.pay_detail);
                explainIntent.putExtra("goods_fee", m);
                startActivity(explainIntent);
                break;
            case R.id.call_confirm:
                createOrder();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK are dropped for every request, including contact picks and
        // payments.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PT_START:
            case RQ_START_COMMON:
                // A picked place uses its business name when not blank and falls back to the
                // detail address; either way a new quote starts.
                String business = data.getStringExtra("business");
                String detail = data.getStringExtra("detail");
                startLat = data.getDoubleExtra("lat", 0);
                startLng = data.getDoubleExtra("lng", 0);
                if (StringUtils.isNotBlank(business)) {
                    ptStartPlace.setText(business);
                    startAddr = business;
                } else {
                    ptStartPlace.setText(detail);
                    startAddr = detail;
                }
                estimateThePrice();
                break;
            case PT_END:
            case RQ_END_COMMON:
                String business1 = data.getStringExtra("business");
                String detail1 = data.getStringExtra("detail");
                endLat = data.getDoubleExtra("lat", 0);
                endLng = data.getDoubleExtra("lng", 0);
                if (StringUtils.isNotBlank(business1)) {
                    ptEndPlace.setText(business1);
                    endAddr = business1;
                } else {
                    ptEndPlace.setText(detail1);
                    endAddr = detail1;
                }
                estimateThePrice();
                break;
            case TO_COUPON:
                couponId = data.getLongExtra("couponId", 0);
                couponMoney = data.getDoubleExtra("couponMoney", 0);
                couponDiscount = data.getDoubleExtra("couponDiscount", 0);
                couponType = data.getIntExtra("couponType", 0);
                clickPosition = data.getIntExtra("clickPosition", 0);
                // Message 8 re-renders the total with the newly picked coupon applied to the last
                // quote.
                handler.sendEmptyMessage(8);
                break;
            case RQ_S_CONTACTS:
                PhoneHelper.UserPhone userPhone = PhoneHelper.handleResult(this, resultCode, data);
                if (userPhone == null) {
                    ToastUtil.showMessage(this, getString(R.string.contact_fail));
                } else {
                    startContractPhone.setText(userPhone.phoneNo);
                    startContractName.setText(userPhone.name);
                }
                break;

            case RQ_E_CONTACTS:
                PhoneHelper.UserPhone userPhone2 = PhoneHelper.handleResult(this, resultCode, data);
                if (userPhone2 == null) {
                    ToastUtil.showMessage(this, getString(R.string.contact_fail));
                } else {
                    endContractPhone.setText(userPhone2.phoneNo);
                    endContractName.setText(userPhone2.name);
                }
                break;
            // Request code 101 carries the picked image path.
            case 101:
                handleImageResult(requestCode, resultCode, data);
                break;
            case REMARK_Q:

                break;
            // Every unmatched request code falls through to the payment result handler.
            default:
                handleUnionPayResult(data);
                break;
        }
    }

    //处理银联支付界面的返回值
    private void handleUnionPayResult(Intent data) {
        // Only a success result hides the pay dialog, through message 11; fail and cancel only
        // toast, and any other value does nothing.
        if (data != null) {
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("fail")) {
                ToastUtil.showMessage(PaotuiVerifyActivity.this, "支付失败");
            } else if (str.equalsIgnoreCase("cancel")) {
                ToastUtil.showMessage(PaotuiVerifyActivity.this, "取消了支付");
            } else if (str.equalsIgnoreCase("success")) {
                handler.sendEmptyMessage(11);
            }
        }
    }

    private void handleImageResult(int requestCode, int resultCode, Intent data) {
        // An existing file is appended only while fewer than five are held; then every held file
        // is decoded into its slot and its delete button shown.
        if (resultCode == RESULT_OK && data != null) {
          File targetFile =new File(data.getStringExtra("CAMEAR_PATH"));
            if(targetFile.exists()){
                hintTakePhoto.setVisibility(View.GONE);
                if (files.size()<5){
                    files.add(targetFile);
                }
                for (int i = 0; i < files.size(); i++) {
                    Bitmap temp = BitmapFactory.decodeFile(files.get(i).getAbsolutePath());
                    imgs.get(i).setImageBitmap(temp);
                    delets.get(i).setVisibility(View.VISIBLE);

                }
            }
        }
    }

    public void estimateThePrice() {
        loadingCash();

        // Both coordinates of both points must be non-zero for a route search; otherwise the
        // server is asked for a quote with zero time and zero mileage.
        if (startLat != 0 && startLng != 0) {

            if (endLat != 0 && endLng != 0) {
                PlanNode startNode = PlanNode.withLocation(new LatLng(startLat, startLng));
                PlanNode endNode = PlanNode.withLocation(new LatLng(endLat, endLng));
                DrivingRoutePlanOption op = new DrivingRoutePlanOption().from(startNode).to(endNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
                try {
                    mSearch.drivingSearch(op);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    mSearch = RoutePlanSearch.newInstance();
                    mSearch.setOnGetRoutePlanResultListener(this);
                    mSearch.drivingSearch(op);
                }
            } else {
                getPrice(0, 0);
            }

        } else {
            getPrice(0, 0);
        }
    }

    /**
     * Shows the spinner and hides the retry text; showShouldCash later stops the animation and
     * hides the container.
     */
    public void loadingCash() {
        get_price_again.setVisibility(View.GONE);
        loading_cash_container.setVisibility(View.VISIBLE);
        loading_cash.setImageResource(R.drawable.b_spinner);
        loading_cash.setBackgroundResource(R.drawable.corners_no_bg);
        // The cast needs b_spinner to be an animation-list drawable.
        cashAnimationDrawable = (AnimationDrawable) loading_cash.getDrawable();
        cashAnimationDrawable.start();
    }

    /**
     * Requests a quote for the type's area. Success stores the fare parts and posts message 6 with
     * the total; errors post 6 with -1.0, which showShouldCash treats as a failed estimate.
     */
    public void getPrice(int time, double esMileage) {
        Api.getInstance().getPtPrice(this, mType.areaId, time, esMileage, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    JSONObject jb = new JSONObject(data);
                    shouldPay = jb.getDouble("money");
                    startPrice = jb.getDouble("startPrice");
                    mileagePrice = jb.getDouble("mileagePrice");
                    travelTimePrice = jb.getDouble("travelTimePrice");
                    pay_detail = jb.getString("pay_detail");

                    Message msg = new Message();
                    msg.what = 6;
                    // The handler casts obj to double, so it must be a boxed Double; that is why
                    // failures post -1.0 and not -1.
                    msg.obj = shouldPay;
                    handler.sendMessage(msg);

                } catch (JSONException e) {
                    ToastUtil.showMessage(PaotuiVerifyActivity.this, getResources().getString(R.string.parser_error));
                    e.printStackTrace();
                }
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = -1.0;
                handler.sendMessage(msg);
                ToastUtil.showMessage(PaotuiVerifyActivity.this, message);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = -1.0;
                handler.sendMessage(msg);
                ToastUtil.showMessage(PaotuiVerifyActivity.this, getResources().getString(R.string.conn_error));
            }
        });
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Keeps the shortest route line by distance, together with that line's duration. A failed
        // result posts -1.0 for the retry state, while a successful result with no lines quotes 0
        // mileage and 0 time.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<DrivingRouteLine> routeLines = result.getRouteLines();
            int dis = 0;
            int time = 0;

            if (routeLines != null && routeLines.size() != 0) {
                dis = routeLines.get(0).getDistance();
                time = routeLines.get(0).getDuration();
                for (DrivingRouteLine line2 : routeLines) {
                    if (line2 != null) {
                        if (line2.getDistance() < dis) {
                            dis = line2.getDistance();
                            time = line2.getDuration();
                        }
                    }
                }
            }
            // US symbols keep a dot as the decimal mark so parseDouble accepts the text; 12345
            // metres gives 12.3 km, and a duration of 1530 gives 25 after integer division by 60.
            DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
            mileage = Double.parseDouble(df.format(dis / 1000.0));
            travelTime = time / 60;
            getPrice((int) travelTime, mileage);
        } else {
            Message msg = new Message();
            msg.what = 6;
            msg.obj = -1.0;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    protected void onDestroy() {
        if (mSearch != null) {
            mSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * Built while the activity is constructed on the main thread, so its messages run there.
     * Codes: 6 renders a quote or the -1.0 failure, 5 hides loading and toasts the text, 4 hides
     * loading, 8 re-renders the last quote, 9 toasts a coupon failure and shows the retry state,
     * 10 fills the place overlay, 11 hides the pay dialog.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    double cash = (double) msg.obj;
                    showShouldCash(cash);
                    break;
                case 5:
                    hideLoading(PaotuiVerifyActivity.this);
                    ToastUtil.showMessage(PaotuiVerifyActivity.this, (String) msg.obj);
                    break;
                case 4:
                    hideLoading(PaotuiVerifyActivity.this);
                    break;
                case 8:
                    showShouldCash(shouldPay);
                    break;
                case 10:
                    if (ptSiteadapter != null) {
                        // Status 10001 goes with a non-empty list and 10005 with an empty one.
                        if (mPoiInfos != null && !mPoiInfos.isEmpty()) {
                            stateView.setStatus(10001);
                            ptSiteadapter.setData(mPoiInfos);
                        } else {
                            stateView.setStatus(10005);
                        }
                    }
                    break;
                case 9:
                    ToastUtil.showMessage(PaotuiVerifyActivity.this, getResources().getString(R.string.coupons_fail));
                    showShouldCash(-1);
                    break;
                case 11:
                    if (payDialog != null) {
                        payDialog.hide();
                    }
                    break;
            }

            // Returning false lets the handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * Renders the total as the quote plus the goods value (price plus reward), applying the coupon
     * to the quote only. A cash of -1 marks a failed estimate: coupon math is skipped, the
     * breakdown hides, and the retry text appears; it reruns queryCoupon and so the whole
     * estimate.
     */
    public void showShouldCash(double cash) {
        double price = SysUtil.s2d(etPrice.getText().toString());
        double reward = SysUtil.s2d(etReward.getText().toString());
        if (cbUnknownPrice.isChecked()) {
            price = 0;
        }
        double m = price + reward;
        double showCash = 0;
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        if (cashAnimationDrawable != null) {
            cashAnimationDrawable.stop();
        }
        should_cash.setText(String.valueOf(df.format(cash + m)));

        if (couponId != 0) {

            if (cash != -1) {
                double jianmianMoney = 0;
                // A discount coupon charges discount tenths of the quote: a quote of 30 with
                // discount 8 gives 24.0 to pay and 6.0 off.
                if (couponType == 0) {//折扣券
                    if (couponDiscount != 0) {
                        showCash = Double.parseDouble(df.format(couponDiscount * cash * 0.1));
                        jianmianMoney = Double.parseDouble(df.format(cash - showCash));
                        couponTxt.setText("已使用" + couponDiscount + "折优惠券抵扣" + df.format(jianmianMoney) + "元");
                        showCash = cash - jianmianMoney;
                        mCouponMoney = jianmianMoney;
                    }

                } else {//满减券
                    // A fixed coupon subtracts its amount and clamps at zero: a quote of 30 with
                    // 10 off gives 20.0; with 40 off it gives 0 to pay and 30 off, while
                    // mCouponMoney keeps the face value 40.
                    showCash = Double.parseDouble(df.format(cash - couponMoney));
                    jianmianMoney = couponMoney;
                    if (showCash <= 0) {
                        showCash = 0;
                        jianmianMoney = cash;
                    }
                    mCouponMoney = couponMoney;
                    couponTxt.setText("已使用" + couponMoney + "元优惠券减免" + df.format(jianmianMoney) + "元");
                }
                should_cash.setText(String.valueOf(df.format(showCash + m)));
                // Only the fare after the coupon is kept for the pay-type choice; goods price and
                // reward are not part of it.
                couponShouldPay = showCash;
            }
        } else {
            should_cash.setText(String.valueOf(df.format(cash + m)));
            // The no-coupon label is set only for a logged-in user.
            if (getMyPreferences().getBoolean("login", false))
                couponTxt.setText("暂无优惠券可使用");
            couponShouldPay = cash;
        }

        loading_cash_container.setVisibility(View.GONE);

        if (cash != -1) {
            cashContainer.setVisibility(View.VISIBLE);
            get_price_again.setVisibility(View.GONE);
        } else {
            cashContainer.setVisibility(View.GONE);
            get_price_again.setVisibility(View.VISIBLE);
            get_price_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    queryCoupon();
                }
            });
        }
    }

    /**
     * 下单
     */
    public void createOrder() {
        // Checks run in this order: field validation, then a failed estimate (retry text visible),
        // then the blacklist flag in preferences.
        if (!checkParameter()) {
            return;
        }
        if (get_price_again.getVisibility() == View.VISIBLE) {
            ToastUtil.showMessage(this, "预估价格失败");
            return;
        }
        if (getMyPreferences().getBoolean("memberInBlackList", false)) {
            ToastUtil.showMessage(this, getString(R.string.order_fail));
            return;
        }

        long t;
        // With no time picked at all, the order time is sent as -1. Otherwise the picked time must
        // not be earlier than the moment read just before; a now choice passes because getTime
        // reads the clock after it, and a past pick is refused.
        if (dayStr == null && hourStr == null && minStr == null) {
            t = -1;
        } else {
            long time = System.currentTimeMillis();
            t = getTime(dayStr, hourStr, minStr);
            if (t < time) {
                ToastUtil.showMessage(this, getString(R.string.server_time_error));
                return;
            }
        }

        String addServices = null;
        String tips = null;
        // Services and tips stay null when their adapters were never created.
        if (ptServiceAdapter!=null){
            addServices=ptServiceAdapter.getServiceStr();
        }
        if (ptTipAdapter!=null){
            tips=ptTipAdapter.getTipStr();
        }

        final boolean isPrePay = getMyPreferences().getBoolean("errandPrePay", false);
        String  payType;
        // The coupon pay type applies when the coupon brings a positive fare to zero or less; a
        // quote of 8 with a 10-off coupon gives couponShouldPay 0 and payType coupon.
        if (couponShouldPay <= 0 && shouldPay > 0) {
            payType = "coupon";
        } else {
            payType = "balance";
        }
        if (!isPrePay) {
            create(t, addServices, tips, isPrePay, payType);
        } else {
            // In prepay mode the amount charged is read back from the shown total, so it includes
            // goods price and reward after the coupon.
            final double totalMoney = SysUtil.s2d(should_cash.getText().toString());
            if (payDialog == null) {
                payDialog = new PayDialog(this);
            }

            // Final copies let the pay listener use the values computed for this submit; balance
            // and sign create the order directly, and the other three channels go through
            // createOnline.
            final long finalT = t;
            final String finalAddServices = addServices;
            final String finalTips = tips;
            payDialog.setPayListener(new PayDialog.payListener() {
                @Override
                public void wxPay() {
                    createOnline(finalT, finalAddServices, finalTips, "weixin", totalMoney);
                }

                @Override
                public void aliPay() {
                    createOnline(finalT, finalAddServices, finalTips, "alipay", totalMoney);
                }

                @Override
                public void balance() {
                    create(finalT, finalAddServices, finalTips, isPrePay, "balance");
                }

                @Override
                public void sign() {
                    create(finalT, finalAddServices, finalTips, isPrePay, "sign");
                }

                @Override
                public void unionpay() {
                    createOnline(finalT, finalAddServices, finalTips, "unionpay", totalMoney);
                }
            });

            // Which channels the dialog offers depends on flags in preferences and on the member's
            // sign ability.
            boolean aliPay = getMyPreferences().getBoolean("aliPay", false);
            boolean weixinPay = getMyPreferences().getBoolean("weixinPay", false);
            boolean unionPay = getMyPreferences().getBoolean("unionPay", false);
            payDialog.showPayDialog(totalMoney, aliPay, weixinPay, canSign, unionPay);
        }
    }

    /**
     * Sends the full order in one call: coordinates, fare parts, coupon id, photo files and every
     * form text. On success it hides the pay dialog, opens the errand order list and closes this
     * screen.
     */
    private void create(long time, String addServices, String tips, boolean isPrePay, String payType) {
        showLoading(this);
        Api.getInstance().createPtOrder(passengerId, passengerName, passengerPhone, companyId, companyName, channelName, startAddr, startLat, startLng, endAddr, endLat, endLng, time, startPrice, mileagePrice, travelTimePrice, mileage, (int) travelTime, shouldPay, couponId, files, mType.id, etThings.getText().toString(), startContractPhone.getText().toString(), endContractPhone.getText().toString(), etWeight.getText().toString(), etBuy.getText().toString(), etPrice.getText().toString(), etReward.getText().toString(), addServices, tips, etStartDetail.getText().toString(), etDetail.getText().toString(), isPrePay, payType, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                try {
                    handler.sendEmptyMessage(11);
                    Intent intent = new Intent(PaotuiVerifyActivity.this, MyOrderActivity.class);
                    intent.putExtra("serviceType", getResources().getString(R.string.paoTui));
                    startActivity(intent);
                    finish();
                } catch (JsonSyntaxException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void doError(final String message) {
                // Error callbacks switch to the UI thread before hiding loading and showing
                // toasts.
                PaotuiVerifyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A no_order_compete reply still opens the order list, but this screen
                        // stays open and shows the have_no_pay message.
                        if (message != null && message.equals("no_order_compete")) {
                            Intent intent = new Intent(PaotuiVerifyActivity.this, MyOrderActivity.class);
                            intent.putExtra("serviceType", getResources().getString(R.string.paoTui));
                            startActivity(intent);
                            hideLoading(PaotuiVerifyActivity.this);
                            ToastUtil.showMessage(PaotuiVerifyActivity.this, getResources().getString(R.string.have_no_pay));
                        } else {
                            hideLoading(PaotuiVerifyActivity.this);
                            ToastUtil.showMessage(PaotuiVerifyActivity.this,message);
                        }
                    }
                });
            }

            @Override
            public void connErr() {
                PaotuiVerifyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading(PaotuiVerifyActivity.this);
                        ToastUtil.showMessage(PaotuiVerifyActivity.this, getResources().getString(R.string.conn_error));
                    }
                });
            }
        });
    }


    /**
     * Creates an order paid through an online channel and hands the server reply to the pay dialog
     * method for that channel; the total and coupon reduction sent are those in force at submit.
     */
    private void createOnline(long time, String addServices, String tips, final String payType, final double totalMoney) {
        showLoading(this);
        Api.getInstance().createPtOnlineOrder(passengerId, passengerName, passengerPhone, companyId, companyName, channelName, startAddr, startLat, startLng, endAddr, endLat, endLng, time, startPrice, mileagePrice, travelTimePrice, mileage, (int) travelTime, shouldPay, couponId, files, mType.id, etThings.getText().toString(), startContractPhone.getText().toString(), endContractPhone.getText().toString(), etWeight.getText().toString(), etBuy.getText().toString(), etPrice.getText().toString(), etReward.getText().toString(), addServices, tips, etStartDetail.getText().toString(), etDetail.getText().toString(), payType, totalMoney, mCouponMoney, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                // With no pay dialog, or a channel other than the three handled, the outcome goes
                // out as a payment failure through message 5.
                if (payDialog == null) {
                    Message message = new Message();
                    message.what = 5;
                    message.obj = "支付失败";
                    handler.sendMessage(message);
                } else {
                    if (TextUtils.equals(payType, "alipay")) {
                        payDialog.aliPay(data);
                        handler.sendEmptyMessage(4);
                    } else if (TextUtils.equals(payType, "weixin")) {
                        payDialog.wxPay(data);
                        handler.sendEmptyMessage(4);
                    } else if (TextUtils.equals(payType, "unionpay")) {
                        payDialog.unionpay(data);
                        handler.sendEmptyMessage(4);
                    } else {
                        Message message = new Message();
                        message.what = 5;
                        message.obj = "支付失败";
                        handler.sendMessage(message);
                    }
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
                msg.obj = "网络连接失败";
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Loads coupons for this member and type and preselects the one at clickPosition. The UI part
     * then labels it and starts a price estimate, so every success, an empty list included, leads
     * to a fresh quote; errors skip the estimate and show the retry state through message 9.
     */
    public void queryCoupon() {
        Api.getInstance().queryPAOTUICoupons("http://service.example:/api/errand", getMyPreferences().getLong("memberID", 0), mType.id, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                JsonArray ja = data.getAsJsonArray();
                Gson gson = new Gson();
                List<MyCoupon> coupons = new ArrayList<>();
                for (int i = 0; i < ja.size(); i++) {
                    JsonElement jb = ja.get(i);
                    // Each array element is parsed into a MyCoupon with Gson.
                    MyCoupon myCoupon = gson.fromJson(jb, MyCoupon.class);
                    coupons.add(myCoupon);
                }
                final MyCoupon firstCoupon;

                if (coupons.size() > 0) {
                    if (clickPosition > coupons.size() - 1) {
                        clickPosition = 0;
                    }
                    firstCoupon = coupons.get(clickPosition);
                    couponId = firstCoupon.couponId;
                    couponMoney = firstCoupon.couponMoney;
                    couponType = firstCoupon.couponType;
                    couponDiscount = firstCoupon.couponDiscount;

                    couponTxt.setClickable(true);
                } else {
                    firstCoupon = null;
                    couponTxt.setClickable(false);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (firstCoupon != null) {
                            if (couponType == 0) {
                                couponTxt.setText(getResources().getString(R.string.choice) + couponDiscount + getResources().getString(R.string.price));
                            } else if (couponType == 1) {
                                couponTxt.setText(getResources().getString(R.string.choice) + couponMoney + getResources().getString(R.string.price2));
                            }
                        } else {
                            // With no coupons every coupon field is cleared, so showShouldCash
                            // takes the no-coupon branch.
                            couponId = 0;
                            couponMoney = 0;
                            couponDiscount = 0;
                            couponType = 0;
                            couponTxt.setClickable(false);
                            couponTxt.setText(getResources().getString(R.string.no_price));
                        }
                        estimateThePrice();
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
     * A storage refusal only shows the settings prompt; contact results go to handlePhone with the
     * same request code, so the matching contact side is filled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case STORAGE_CODE:
                if (grantResults.length > 0) {
                    boolean haveAllPer = true;
                    for (int i = 0; i < grantResults.length; i++) {
                        // Once a result is denied the flag stays false for the rest of the loop,
                        // so it ends true only when every permission was granted.
                        if (!haveAllPer || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            haveAllPer = false;
                        } else {
                            haveAllPer = true;
                        }
                    }
                    if (!haveAllPer) {
                        noPermission(getString(R.string.permission_storage_refuse));
                    }
                } else {
                    noPermission(getString(R.string.permission_storage_refuse));
                }
                break;
            case RQ_S_CONTACTS:
                handlePhone(grantResults, RQ_S_CONTACTS);
                break;
            case RQ_E_CONTACTS:
                handlePhone(grantResults, RQ_E_CONTACTS);
                break;
        }
    }

    /**
     * An empty result array counts as a refusal; full grant goes straight on to the contact pick
     * for the same side.
     */
    private void handlePhone(int[] grantResults, int request) {
        if (grantResults.length > 0) {
            boolean haveAllPer = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (!haveAllPer || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    haveAllPer = false;
                } else {
                    haveAllPer = true;
                }
            }
            if (haveAllPer) {
                PhoneHelper.getContacts(this, request);
            } else {
                noPermission("没能获取访问联系人权限,前往开启权限");
            }
        } else {
            noPermission("没能获取访问联系人权限,前往开启权限");

        }
    }

    /**
     * The snackbar action opens this app's system settings page; the package name comes from
     * PackageManager and falls back to empty if the lookup fails.
     */
    private void noPermission(String msg) {
        Snackbar.make(rootView, msg, Snackbar.LENGTH_LONG).setAction(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackageManager pm = PaotuiVerifyActivity.this.getPackageManager();
                String packageName = "";
                try {
                    PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
                    packageName = info.packageName;

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                Uri packageURI = Uri.parse("package:" + packageName);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Initialized with the instance, before onCreate runs initTips.
     */
    private PagingScrollHelper scrollHelper = new PagingScrollHelper();

    /**
     * A tip tap with a keyword and show set opens the place overlay and searches nearby; anything
     * else closes the overlay.
     */
    @Override
    public void onSingleClick(boolean show, String keyWord) {
        if (!TextUtils.isEmpty(keyWord) && show) {
            showFiltrate(true);
            searchInCity(keyWord);
        } else {
            showFiltrate(false);
        }
    }

    /**
     * A stored city name is required, yet the search itself is a 5000 m radius around the stored
     * lat and lng, first page of 20. Any missing input sets status 10005 and searches nothing; a
     * search that throws IllegalStateException is only logged.
     */
    public void searchInCity(String keyword) {
        stateView.setStatus(10002);
        String cityName = getMyPreferences().getString("city", "");
        if (TextUtils.isEmpty(cityName)) {
            stateView.setStatus(10005);
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            stateView.setStatus(10005);
            return;
        }
        if (mPoiSearch == null) {
            stateView.setStatus(10005);
            return;
        }

        double lat = getMyPreferences().getFloat("lat", 0);
        double lng = getMyPreferences().getFloat("lng", 0);

        PoiNearbySearchOption option1 = new PoiNearbySearchOption().pageCapacity(20).pageNum(0).keyword(keyword).radius(5000).location(new LatLng(lat, lng));
        try {
            mPoiSearch.searchNearby(option1);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // The list is cleared before each result, so an error leaves it empty and message 10 shows
        // the empty status.
        mPoiInfos.clear();
        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> pois = poiResult.getAllPoi();
            mPoiInfos.addAll(pois);
        }
        handler.sendEmptyMessage(10);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * Shared between onGetPoiResult and the handler's message 10, which hands it to the overlay
     * adapter.
     */
    private List<PoiInfo> mPoiInfos = new ArrayList<>();
    private PtSiteAdapter ptSiteadapter;

    @Override
    public void onClick(PoiInfo info) {
        // A picked place becomes the start point only while the start place row shows; otherwise
        // the pick is ignored and the overlay stays open.
        if (startPlace.getVisibility() == View.VISIBLE) {
            if (info != null) {
                startLat = info.location.latitude;
                startLng = info.location.longitude;
                String business = info.name;
                String detail = info.address;
                if (StringUtils.isNotBlank(business)) {
                    ptStartPlace.setText(business);
                    startAddr = business;
                } else {
                    ptStartPlace.setText(detail);
                    startAddr = detail;
                }
                showFiltrate(false);
                estimateThePrice();
            }
        }
    }

    @Override
    public void onClickState(int id, View view) {
        // Any status other than 10001 and 10002 closes the overlay when clicked.
        if (id != 10001 && id != 10002) {
            showFiltrate(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open place overlay and is consumed; otherwise normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (filtrate.getVisibility() == View.VISIBLE) {
                showFiltrate(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows one order in progress on a Baidu map, together with its route details, driver information
 * and a menu for urging, cancelling, sharing and calling. The order either arrives as a Parcelable
 * extra or is fetched by id and type through findOne, whose callback posts message 1 so that
 * initView and the first location request run through the handler. While the screen is resumed and
 * the order is known, a Timer posts message 0 every 10 seconds. Each tick requests one location
 * fix, and onReceiveLocation places the start, end and waypoint markers, then either asks the
 * presenter for the driver position (answered through showDriver) or fits the map around the
 * route. The order type, 0 to 4, selects the fields, panels, markers and presenter calls used
 * throughout.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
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
import com.bumptech.glide.Glide;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.AdvAdapter;
import com.taltanix.daijia.consumer.client29.adapter.FreightOrderJingAdapter;
import com.taltanix.daijia.consumer.client29.adapter.ImageLoadListener;
import com.taltanix.daijia.consumer.client29.adapter.PTServiceAdapter;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.app.App;
import com.taltanix.daijia.consumer.client29.data.JingInfo;
import com.taltanix.daijia.consumer.client29.data.Member;
import com.taltanix.daijia.consumer.client29.data.PTType;
import com.taltanix.daijia.consumer.client29.data.ShenBuOrder;
import com.taltanix.daijia.consumer.client29.marker.DriverOverlay;
import com.taltanix.daijia.consumer.client29.overlayutil.DrivingRouteOverlay;
import com.taltanix.daijia.consumer.client29.presenter.OrderDetailPresenter;
import com.taltanix.daijia.consumer.client29.presenter.SplashPresenter;
import com.taltanix.daijia.consumer.client29.utils.BitmapCache;
import com.taltanix.daijia.consumer.client29.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.utils.Utils;
import com.taltanix.daijia.consumer.client29.viewInterface.OrderDetailViewInterface;
import com.taltanix.daijia.consumer.client29.widget.MyPopupWindow;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * 运行中订单
 */

public class OrderDetailRunning extends BaseActivity implements OrderDetailViewInterface, BDLocationListener, OnGetRoutePlanResultListener, View.OnClickListener {

    static final int CANCEL_QERUEST = 1;

    /**
     * These fields are filled by ButterKnife.bind in onCreate, so nothing may read them before
     * that call, including initBaidu, which uses mapView.
     */
    @Bind(R.id.map_view)MapView mapView;@Bind(R.id.title)TextView title;@Bind(R.id.appoint_time)TextView appointTtime;@Bind(R.id.out_set_place)TextView outSetPlace;@Bind(R.id.to_place)TextView toPlace;@Bind(R.id.loc_refresh)ImageView loc_refresh;@Bind(R.id.begin_menu)ImageView imgPopup;
   /**
    * Built once by initPopupWindow. showShare only acts on it when it already exists.
    */
   private MyPopupWindow myPopupWindow;
   OrderDetailPresenter presenter;@Bind(R.id.driver_photo)ImageView driverPhoto;@Bind(R.id.call_driver)RelativeLayout callDriver;@Bind(R.id.accept_driver_name)TextView acceptDriverName;@Bind(R.id.jing_list_view)SwipeMenuListView jingListView;private FreightOrderJingAdapter adapter;@Bind(R.id.rotate_btn)FrameLayout rotateBtn;@Bind(R.id.rotate_top)ImageView rotate_top;@Bind(R.id.rotate_bottom)ImageView rotate_bottom;@Bind(R.id.car_number)TextView carNumber;@Bind(R.id.car_container)LinearLayout carContainer;@Bind(R.id.line_container)LinearLayout line_container;@Bind(R.id.driver_phone_container)RelativeLayout driver_phone_container;
   
   /**
    * Created on the first startLocation call with this activity registered as its listener, and
    * reused for every later fix.
    */
   private LocationClient client;
   private BaiduMap baiduMap;
   private RoutePlanSearch mSearch;
   /**
    * Taken from order.wayPoints. For type 2 the code treats the first entry as the start, the last
    * as the end and the ones in between as stops.
    */
   private List<JingInfo> waypoints;
   /**
    * Set in initView. For type 2 both startLatlng and endLatlng stay null when the order has no
    * waypoints.
    */
   private LatLng startLatlng;
   private LatLng endLatlng;
   /**
    * Replaced on each resume and on message 1, and cancelled together with timerTask in onPause.
    */
   private Timer timer;private TimerTask timerTask;
   /**
    * True between onResume and onPause. Message 1 reads it to decide whether the refresh timer
    * should start.
    */
   private boolean resumed;
   /**
    * The start, end and driver markers are added on first use and afterwards only moved, so each
    * one appears once on the map.
    */
   private Marker markerStart;
   private Marker markerEnd;
   private Marker markerDriver;
   /**
    * Latest device fix from onReceiveLocation. It is passed with every point list to
    * DriverOverlay.getBoundsLatLng.
    */
   private LatLng myLatlng;
   private LatLng driverLatlng;
   
    @Bind(R.id.detail_type)TextView detail_type;@Bind(R.id.order_remark)TextView order_remark;@Bind(R.id.detail_img_1)ImageView detail_img_1;@Bind(R.id.detail_img_2)ImageView detail_img_2;@Bind(R.id.detail_img_3)ImageView detail_img_3;@Bind(R.id.detail_img_4)ImageView detail_img_4;@Bind(R.id.detail_img_5)ImageView detail_img_5;
   /**
    * imgsUrl holds the raw comma-separated entries of order.imgs. bigImgUrls and smallImgUrls are
    * filled in step from it, so index i in both lists refers to the same picture.
    */
   private String[] imgsUrl;
   private List<String> bigImgUrls;
   private List<String> smallImgUrls;
   /**
    * imgViews holds the five thumbnail slots; advPager shows the large images inside
    * big_imgs_container.
    */
   private ImageView[] imgViews;private RelativeLayout advpager_container;private ViewPager advPager;
    //加载图片
   private ImageLoader imageLoader;
   
   /**
    * orderId and orderType come from the intent and are used only when no order Parcelable was
    * passed.
    */
   private long orderId;
   private int orderType;
   private ShenBuOrder order;
   private Tencent mTencent;
   private IWXAPI iwxapi;
   private String titleStr;
   private String shareUrl;
   private String description;
   private String emergencyPhone;
   
    /****分享布局**********/
    private View bottomSheetContentView;private  BottomSheetDialog bottomSheetDialog;
   private static final String WxAppId = "YOUR_WX_APP_ID";
   private static final String QQAppId = "YOUR_QQ_APP_ID";
   
   /**
    * Created along with the activity, so its callbacks run on that thread and timer ticks and
    * network replies are moved there. What means: 0 is a timer tick, 1 means the order has been
    * loaded, 2 carries an error text in obj, and 3 shows a completion toast and closes the screen.
    */
   Handler handler = new Handler(new Handler.Callback() {

       @Override
       public boolean handleMessage(Message message) {
           switch (message.what) {
               case 0:
                   // onReceiveLocation stops the client after each fix, so every tick has to start
                   // a new one-shot request.
                   startLocation();
                   break;
               case 1:
                   hideLoading(OrderDetailRunning.this);
                   // initView must run before startLocation, because onReceiveLocation reads
                   // order, startLatlng and endLatlng, and initView is what sets them.
                   initView();
                   startLocation();
                   // onResume did not start a timer because order was still null then, so the
                   // timer is started here once the order arrives, if the screen is resumed.
                   if (resumed) {
                       if (timer != null) {
                           timer.cancel();
                       }
                       timer = new Timer();
                       timerTask = new TimerTask() {
                           @Override
                           public void run() {
                               handler.sendEmptyMessage(0);
                           }
                       };
                       // The first tick comes 10 seconds after scheduling and the rest follow
                       // every 10 seconds; the startLocation call above covers the moment the
                       // order arrives.
                       timer.schedule(timerTask, 10 * 1000, 10 * 1000);
                   }
                   break;
               case 2:
                   // obj is the String placed there by findOne, either the server message or the
                   // connection-error text.
                   ToastUtil.showMessage(OrderDetailRunning.this, (String) message.obj);
                   hideLoading(OrderDetailRunning.this);
                   break;
               case 3:
                   hideLoading(OrderDetailRunning.this);
                   ToastUtil.showMessage(OrderDetailRunning.this,getResources().getString(R.string.compete));
                   finish();
                   break;
               default:
                   break;
           }
           // Returning false lets the Handler fall through to its own handleMessage, which has no
           // override here and does nothing.
           return false;
       }
   });
    
    @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_running);
       // Binding has to follow setContentView, because the views are looked up in the layout set
       // just before.
       ButterKnife.bind(this);
       // description is used as the share title in QQ and WeChat and as the text before the link
       // in the SMS.
       description=getString(R.string.my_line);
       order = getIntent().getParcelableExtra("order");
       presenter=new OrderDetailPresenter(this,this);
       // initBaidu runs before any marker or location work, because it fetches baiduMap from the
       // bound mapView.
       initBaidu();
       // The search object reports back to this activity; only the driving result is used, in
       // onGetDrivingRouteResult.
       mSearch = RoutePlanSearch.newInstance();
       mSearch.setOnGetRoutePlanResultListener(this);
       
       titleStr= getIntent().getStringExtra("title");
       // The incoming title is matched against string resources. For example, new_order becomes
       // assign, accept_order becomes going, and arrived_place or processing both become
       // processing. Any other non-blank title is shown as it came, and a blank one leaves the
       // layout's own title.
       if (StringUtils.isNotBlank(titleStr)){
           if (titleStr.equals(getResources().getString(R.string.new_order))){
               title.setText(getResources().getString(R.string.assign));
           }else if (titleStr.equals(getResources().getString(R.string.accept_order))){
               title.setText(getResources().getString(R.string.going));
           }else if (titleStr.equals(getResources().getString(R.string.arrived_place)) ||
                   titleStr.equals(getResources().getString(R.string.processing)) ){
               title.setText(getResources().getString(R.string.processing));
           }else {
               title.setText(titleStr);
           }
       }

       // When the order comes with the intent, the view is built at once and onResume, which
       // follows onCreate, starts the timer. Otherwise onResume finds order null, and message 1
       // starts the timer once the fetch returns.
       if (order!=null){
           waypoints=order.wayPoints;
           initView();
       }else {
           //接收orderid   Type=0 代驾，Type=1 专车，Type=2 货运，Type = 3 跑腿，Type = 4 专线
           orderId=getIntent().getLongExtra("orderId",0);
           // Both extras default to 0 when missing, so a missing type is treated as type 0.
           orderType=getIntent().getIntExtra("orderType",0);
           LogUtil.e("activity","orderType-->"+orderType+"orderID-->"+orderId);
           // Each type from 0 to 4 has its own lookup endpoint. Any other value sends no request,
           // so order stays null and initView never runs.
           if (orderType==0){
               findOne("http://wx.service-one.example/api/daijia/findOne?",orderId,orderType);
           }else if (orderType==1){
               findOne("http://api.service-two.example/zhuanche/api/orders/v4up/findOneV4up?",orderId,orderType);
           }else if (orderType==2){
               findOne("http://wx.service-one.example/api/freight/findByOrderId?",orderId,orderType);
           }else if (orderType==3){
               findOne("http://wx.service-one.example/api/errand/v2/orders/findOne?",orderId,orderType);
           }else if (orderType==4){
               findOne("http://api.service-two.example/zhuanxian/api/order/findByOrderId?",orderId,orderType);
           }
       }

   }
   
    /**
     * 分享线路
     */
    private void shareLine() {
        // The sheet content is inflated only once. The QQ, WeChat and SMS entries are routed to
        // onClick, and the share SDKs are registered in the same step.
        if (bottomSheetContentView == null) {
            bottomSheetContentView = LayoutInflater.from(this).inflate(R.layout.bottom_share, null);
            bottomSheetContentView.findViewById(R.id.line_qq).setOnClickListener(this);
            bottomSheetContentView.findViewById(R.id.line_weixin).setOnClickListener(this);
            bottomSheetContentView.findViewById(R.id.line_sms).setOnClickListener(this);
            shareInit();
        }
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setContentView(bottomSheetContentView);
        }
        // This must come after setContentView, because only then does the content sit in the
        // dialog's sheet container that carries the BottomSheetBehavior. Resetting the state to
        // collapsed makes every showing open the same way.
        View parent = (View) bottomSheetContentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetDialog.show();

    }

    /**
     * Builds the popup only once, but rewires its menu listener and the menu button on every call.
     * Status 0 passes false to the popup, and any other status passes true.
     */
    private void initPopupWindow() {
        if (myPopupWindow == null) {
            if (order.status == 0) {
                myPopupWindow = new MyPopupWindow(this, false);
            } else {
                myPopupWindow = new MyPopupWindow(this, true);
            }

            // The emergency number is looked up per company. When it is null or empty the
            // emergency entry is hidden, so call_emergencyPhone is only reachable with a number.
            emergencyPhone = SplashPresenter.loadEmergencyPhone(this, order.companyId);
            if (emergencyPhone == null || "".equals(emergencyPhone)) {
                myPopupWindow.hideJinji();
            }
        }

        // A share URL is requested only for type 1 orders with status 4. The answer arrives later
        // in showShare, which reveals the share entry.
        if (order.getType() == 1 && order.status == 4) {
            presenter.getShareLineUrl(order.id);

        }

        myPopupWindow.setOnClickListener(new MyPopupWindow.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(View v) {
                switch (v.getId()) {
                    case R.id.p_chui_chui://催一催
                        // Urging goes to a presenter call chosen by type. Types 0 to 2 pass
                        // order.id, while types 3 and 4 pass order.orderId.
                        if (order.getType() == 1) {
                            //专车
                            presenter.cuiyicui(order.id);
                        } else if (order.getType() == 0) {
                            //代驾
                            presenter.cuiyicuiDaijia(order.id);
                        } else if (order.getType() == 2) {
                            //货运
                            presenter.cuiyicuiFreight(order.id);
                        } else if (order.getType() == 3) {
                            //跑腿
                            presenter.cuiyicuiPaotui(order.orderId);
                        } else if (order.getType() == 4) {
                            //专线
                            presenter.cuiyicuiZhuanxian(order.orderId);
                        }
                     break;
                    case R.id.p_cancel:
                        // Hands the order and the passenger name to CancelReasonActivity and
                        // closes this screen. The member is found from the memberID preference,
                        // which defaults to 0.
                        Intent cancelNet = new Intent(OrderDetailRunning.this, CancelReasonActivity.class);
                        cancelNet.putExtra("order", order);
                        Member member = Member.findOne(getMyPreferences().getLong("memberID", 0));
                        cancelNet.putExtra("passengerName", member.memberName);
                        OrderDetailRunning.this.startActivity(cancelNet);
                        OrderDetailRunning.this.finish();
                        break;
                    case R.id.p_share:     //分享
                        shareLine();
                        break;

                    case R.id.p_call_service:   //电话客服
                        Utils.call(OrderDetailRunning.this, SplashPresenter.loadCallNumber(OrderDetailRunning.this));
                        break;
                    case R.id.call_emergencyPhone:   //拨打紧急联系人
                        Utils.call(OrderDetailRunning.this, emergencyPhone);
                        break;
                }
            }
        });

        // The popup is anchored to the tapped menu button.
        imgPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myPopupWindow.show(v);
            }
        });
    }




    /**
     * Views of the errand panel (type 3), filled by initPtView.
     */
    @Bind(R.id.pt_container)View ptContainer;@Bind(R.id.pt_photo)ImageView ptPhoto;@Bind(R.id.pt_txt_driver)TextView ptTxtDriver;@Bind(R.id.pt_txt_carnumber)TextView ptTxtCarNumber;@Bind(R.id.pt_type)TextView ptType;@Bind(R.id.pt_time)TextView ptTime;@Bind(R.id.pt_start_name)TextView ptStartName;@Bind(R.id.pt_start_detailed)TextView ptStartDetailed;@Bind(R.id.pt_end_name)TextView ptEndName;@Bind(R.id.pt_end_detailed)TextView ptEndDetailed;@Bind(R.id.pt_money_1)TextView ptMoney1;@Bind(R.id.pt_money_2)TextView ptMoney2;@Bind(R.id.pt_money_3)TextView ptMoney3;@Bind(R.id.pt_money_4)TextView ptMoney4;@Bind(R.id.rl_need)View viewNeed;@Bind(R.id.tv_need_title)TextView tvNeedTitle;@Bind(R.id.tv_need)TextView tvNeed;@Bind(R.id.rl_wight)View viewWight;@Bind(R.id.tv_wight_title)TextView tvWightTitle;@Bind(R.id.tv_wight)TextView tvWight;@Bind(R.id.rl_things)View viewThings;@Bind(R.id.tv_things_title)TextView tvThingsTitle;@Bind(R.id.rl_pic)View viewPic;@Bind(R.id.tv_pic_title)TextView tvPicTitle;
   
    @Bind(R.id.service_view)View serviceView;@Bind(R.id.pt_service_rv)RecyclerView ptServiceRv;
    
    /**
     * Called through the binder's listener. It reads order.employPhone, so it assumes the order is
     * already set, and a blank phone shows a toast instead of dialling.
     */
    @OnClick(R.id.pt_call_driver)
   void ptCallPhone() {
       if (StringUtils.isNotBlank(order.employPhone)) {
           Utils.call(this, order.employPhone);
       } else {
           ToastUtil.showMessage(this, getResources().getString(R.string.phone_empty2));
       }
   }
   
    //跑腿服务费明细
    @Bind(R.id.pt_shouqi_icon)ImageView ptShouqiIcon;
    @Bind(R.id.expand_pt_sub)ExpandableLayout ptExpandLayout;
    
    /**
     * Toggles the fee breakdown and swaps the arrow icon to match: bottom_row when collapsed,
     * top_row when expanded.
     */
    @OnClick(R.id.pt_shouqi_icon)
   void showOrHide() {
       if (ptExpandLayout.isExpanded()) {
           ptExpandLayout.collapse();
           ptShouqiIcon.setImageResource(R.mipmap.bottom_row);
       } else {
           ptExpandLayout.expand();
           ptShouqiIcon.setImageResource(R.mipmap.top_row);
       }
   }
   
    /**
     * Runs only for type 3, from initView. The driver block appears from status 2 upward, with the
     * staff number in brackets when one is present.
     */
    private void initPtView() {
        driver_phone_container.setVisibility(View.GONE);
        if (order != null) {
            if (order.status >= 2) {
                ptContainer.setVisibility(View.VISIBLE);
                String driverNameNo = order.employName;
                if (StringUtils.isNotBlank(order.employNo)) {
                    driverNameNo = order.employName + "(" + order.employNo + ")";
                }
                ptTxtDriver.setText("接单服务人员:" + driverNameNo);
            } else {
                ptContainer.setVisibility(View.GONE);
            }
            ptType.setText(order.orderType);

            // Each position in this list switches one field on or off: 0 needs, 1 time, 2 start
            // name, 3 start detail, 4 end name, 5 end detail, 8 weight, 11 pictures, 12 things, 13
            // extra services. A non-empty list must therefore hold at least 14 entries. A null or
            // empty list skips all of these fields and the money lines too.
            List<PTType.TypeDetailed> serviceList = order.errandOrderTypeDetaileds;
            if (serviceList != null && !serviceList.isEmpty()) {
                PTType.TypeDetailed d2 = serviceList.get(1);
                // Only isShow == 1 shows a field; any other value hides it.
                if (d2.isShow == 1) {
                    ptTime.setText("预约:" + SysUtil.dateFormat(order.startTime, "yyyy-MM-dd HH:mm"));
                } else {
                    ptTime.setVisibility(View.GONE);
                }
                PTType.TypeDetailed d3 = serviceList.get(2);
                if (d3.isShow == 1) {
                    ptStartName.setText(order.startAddress);
                } else {
                    ptStartName.setVisibility(View.GONE);
                }
                PTType.TypeDetailed d4 = serviceList.get(3);
                if (d4.isShow == 1) {
                    ptStartDetailed.setText(order.startDetailed);
                } else {
                    ptStartDetailed.setVisibility(View.GONE);
                }
                PTType.TypeDetailed d5 = serviceList.get(4);
                if (d5.isShow == 1) {
                    ptEndName.setText(order.endAddress);
                } else {
                    ptEndName.setVisibility(View.GONE);
                }
                PTType.TypeDetailed d6 = serviceList.get(5);
                if (d6.isShow == 1) {
                    ptEndDetailed.setText(order.endDetailed);
                } else {
                    ptEndDetailed.setVisibility(View.GONE);
                }

                PTType.TypeDetailed d7 = serviceList.get(0);
                if (d7.isShow == 1) {
                    tvNeed.setText(order.buyNeeds);
                    tvNeedTitle.setText(d7.name);
                } else {
                    // Here, and for weight, things and pictures, the whole row is hidden, not just
                    // its text.
                    viewNeed.setVisibility(View.GONE);
                }
                PTType.TypeDetailed d8 = serviceList.get(8);
                if (d8.isShow == 1) {
                    tvWight.setText(order.weight);
                    tvWightTitle.setText(d8.name);
                } else {
                    viewWight.setVisibility(View.GONE);
                }

                PTType.TypeDetailed d9 = serviceList.get(12);
                if (d9.isShow == 1) {
                    tvThings.setText(order.content);
                    tvThingsTitle.setText(d9.name);
                } else {
                    viewThings.setVisibility(View.GONE);
                }

                PTType.TypeDetailed d10 = serviceList.get(11);
                if (d10.isShow == 1) {
                    tvPicTitle.setText(d10.name);
                    imgViews = new ImageView[]{detail_img_1, detail_img_2, detail_img_3, detail_img_4, detail_img_5};
                    smallImgUrls = new ArrayList<>();
                    bigImgUrls = new ArrayList<>();
                    // order.imgs is a comma-separated list, and a single entry is wrapped into a
                    // one-element array.
                    if (StringUtils.isNotBlank(order.imgs)) {
                        if (order.imgs.contains(",")) {
                            imgsUrl = order.imgs.split(",");
                        } else {
                            imgsUrl = new String[]{order.imgs};
                        }

                        // Each entry is split on '-' into a large and a small name, both prefixed
                        // with the file host. For example, "a.jpg-b.jpg" gives the large image
                        // a.jpg and the small image b.jpg. Only the first entry is checked for
                        // blankness.
                        if (StringUtils.isNotBlank(imgsUrl[0])) {
                            for (int i = 0; i < imgsUrl.length; i++) {
                                String[] img = imgsUrl[i].split("-");
                                smallImgUrls.add("http://files.service-three.example:/" + img[1]);
                                bigImgUrls.add("http://files.service-three.example:/" + img[0]);
                            }
                        }

                        // This loop covers every entry and indexes both imgViews (five slots) and
                        // smallImgUrls. It therefore relies on at most five entries, and on the
                        // loop above having filled smallImgUrls for each of them.
                        for (int i = 0; i < imgsUrl.length; i++) {
                            imgViews[i].setVisibility(View.VISIBLE);
                            final int finalI = i;
                            imgViews[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping thumbnail i opens the overlay with the pager on page
                                    // i. finalI exists because the listener captures the loop
                                    // index.
                                    big_imgs_container.setVisibility(View.VISIBLE);
                                    advPager.setCurrentItem(finalI);
                                }
                            });
                            Glide.with(this).load(smallImgUrls.get(i)).placeholder(R.mipmap.no_img).dontAnimate().into(imgViews[i]);
                        }
                    }

                    // A tap on the overlay closes it; onKeyDown closes it on back as well.
                    big_imgs_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            big_imgs_container.setVisibility(View.GONE);
                        }
                    });

                    // This has to follow the loops above, because AdvAdapter receives bigImgUrls
                    // as it stands at this point.
                    initAdvContainer();
                } else {
                    viewPic.setVisibility(View.GONE);
                }


                // goodsCash is printed as it is, while shouldPay is formatted with "0.##".
                ptMoney1.setText("商品价格"+order.goodsCash+"元");
                ptMoney3.setText("服务费 " + SysUtil.d2s(order.shouldPay, "0.##") + "元");
                // The tip line is written only for a positive thanksCash; otherwise it keeps its
                // layout text.
                if (order.thanksCash > 0) {
                    ptMoney4.setText("额外打赏 " + order.thanksCash + "元");
                }
                // The total adds fee, tip and goods price: 12.5 + 3 + 20 is printed as 35.5.
                ptMoney2.setText("订单总金额 " + SysUtil.d2s(order.shouldPay + order.thanksCash + order.goodsCash, "0.##") + "元");

                PTType.TypeDetailed d111 = serviceList.get(13);
                if(d111.isShow == 1) {
                    initServiceView();
                } else {
                    serviceView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the extra services named in addServices. For example, addServices "3,7" against
     * services with ids 7, 3 and 5 yields [3, 7] in addServices order, each marked isCheck. If no
     * ids match, or either input is empty, the section is hidden.
     */
    private void initServiceView() {
        if(order == null || TextUtils.isEmpty(order.addServices)) {
            serviceView.setVisibility(View.GONE);
            return;
        }
        if(order.orderTypeOtherServices == null || order.orderTypeOtherServices.isEmpty()) {
            serviceView.setVisibility(View.GONE);
        } else {
            String[] serviceIds = order.addServices.split(",");
            if(serviceIds == null || serviceIds.length <= 0) {
                serviceView.setVisibility(View.GONE);
            } else {
                List<PTType.TypeService> serviceList = new ArrayList<PTType.TypeService>();
                for(int i = 0; i < serviceIds.length; i++) {
                    for(PTType.TypeService typeService : order.orderTypeOtherServices) {
                        // Ids are compared as strings, so "3" matches id 3 but " 3" does not.
                        // break takes only the first service with a given id.
                        if(TextUtils.equals(serviceIds[i], String.valueOf(typeService.id))) {
                            typeService.isCheck = true;
                            serviceList.add(typeService);
                            break;
                        }
                    }
                }
                if(serviceList.isEmpty()) {
                    serviceView.setVisibility(View.GONE);
                } else {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    ptServiceRv.setLayoutManager(linearLayoutManager);
                    final PTServiceAdapter ptServiceAdapter = new PTServiceAdapter(serviceList);
                    // The adapter is switched off, so the listed services are only displayed.
                    ptServiceAdapter.setEnabled(false);
                    ptServiceRv.setAdapter(ptServiceAdapter);
                }
            }
        }
    }

    /**
     * Requires a non-null order and is called from onCreate or from message 1. Steps run in this
     * order: menu, remark, header text, coordinates, type panels, expand button, driver block,
     * type 3 override and refresh button.
     */
    private void initView() {
        initPopupWindow();
        initHideContainer();
        appointTtime.setText(DateFormatUtils.format(order.serverTime, "yyyy-MM-dd HH:mm"));
        outSetPlace.setText(order.startAddress);
        toPlace.setText(order.endAddress);
        // Types 0, 1, 3 and 4 take start and end from the order's own coordinates, and only types
        // 1 and 4 keep the car row.
        if (order.getType() == 0|| order.getType() == 1||order.getType() == 3||order.getType() == 4) {
            if (order.getType() == 0|| order.getType() == 3) {
                carContainer.setVisibility(View.GONE);
            } else {
                carContainer.setVisibility(View.VISIBLE);
            }
            startLatlng = new LatLng(order.startLat, order.startLng);
            endLatlng = new LatLng(order.endLat, order.endLng);
        } else if (order.getType() == 2) {
            // Type 2 takes start and end from the first and last waypoint, and leaves both null
            // when there are none.
            if (waypoints != null && waypoints.size() != 0) {
                startLatlng = new LatLng(waypoints.get(0).lat, waypoints.get(0).lng);
                endLatlng = new LatLng(waypoints.get(waypoints.size() - 1).lat, waypoints.get(waypoints.size() - 1).lng);
            }
        }
        
        // Only type 3 swaps otherFrame for ptFrame and fills the errand panel.
        if (order.getType() == 0) {
            detail_type.setVisibility(View.GONE);
            pt_hide_container.setVisibility(View.GONE);
            otherFrame.setVisibility(View.VISIBLE);
            ptFrame.setVisibility(View.GONE);
        } else if (order.getType() == 1) {
            detail_type.setVisibility(View.VISIBLE);
            pt_hide_container.setVisibility(View.GONE);
            detail_type.setText(order.carTypeName);
            otherFrame.setVisibility(View.VISIBLE);
            ptFrame.setVisibility(View.GONE);
        } else if (order.getType() == 2) {
            detail_type.setVisibility(View.VISIBLE);
            // For type 2 an empty memo hides the remark; otherwise the memo replaces the content
            // text set by initHideContainer.
            if (order.memo == null || "".equals(order.memo)) {
                pt_hide_container.setVisibility(View.GONE);
            } else {
                pt_hide_container.setVisibility(View.VISIBLE);
                order_remark.setText(order.memo);
            }
            detail_type.setText(order.truckTypeName);
            otherFrame.setVisibility(View.VISIBLE);
            ptFrame.setVisibility(View.GONE);
        } else if (order.getType() == 3) {
            detail_type.setVisibility(View.VISIBLE);
            pt_hide_container.setVisibility(View.VISIBLE);
            detail_type.setText(order.orderType);
            otherFrame.setVisibility(View.GONE);
            ptFrame.setVisibility(View.VISIBLE);
            initPtView();
        }else if(order.getType() == 4){
            detail_type.setVisibility(View.VISIBLE);
            pt_hide_container.setVisibility(View.GONE);
            detail_type.setText(getString(R.string.zhuan_xian));
            otherFrame.setVisibility(View.VISIBLE);
            ptFrame.setVisibility(View.GONE);
        }
        
        // With more than two waypoints the middle ones are listed. For example, 4 waypoints list
        // the entries at indices 1 and 2. The list height is then set through
        // ImproveOrder.setListViewHeightBasedOnChildren.
        if (waypoints != null && waypoints.size() > 2) {
            rotateBtn.setVisibility(View.VISIBLE);
            rotate_bottom.setVisibility(View.GONE);
            rotate_top.setVisibility(View.VISIBLE);
            adapter = new FreightOrderJingAdapter(this);
            jingListView.setAdapter(adapter);
            List<JingInfo> centerPoints = new ArrayList<>();
            for (int i = 0; i < waypoints.size(); i++) {
                JingInfo info = waypoints.get(i);
                if (i == 0 || i == waypoints.size() - 1) {
                } else {
                    centerPoints.add(info);
                }
            }
            adapter.setList(centerPoints);
            ImproveOrder.setListViewHeightBasedOnChildren(jingListView);
        } else if (order.getType() == 1) {
            rotateBtn.setVisibility(View.VISIBLE);
        }else {
            rotateBtn.setVisibility(View.GONE);
        }

        // Status 0 shows no driver block, and the button only toggles the waypoint list.
        if (order.status == 0) {
            if (order.getType() == 1){
                rotateBtn.setVisibility(View.GONE);
            }
            driver_phone_container.setVisibility(View.GONE);
            rotateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rotate_top.getVisibility() == View.VISIBLE) {
                        rotate_top.setVisibility(View.GONE);
                        rotate_bottom.setVisibility(View.VISIBLE);
                        jingListView.setVisibility(View.GONE);
                    } else {
                        rotate_top.setVisibility(View.VISIBLE);
                        rotate_bottom.setVisibility(View.GONE);
                        jingListView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            RequestQueue mQueue = App.me().getRequestQueue();
            // Volley may call onResponse twice: first immediately with a null bitmap when the
            // image is not cached, which shows the default photo, and then with the loaded image,
            // which is cropped round with 60 and replaces it.
            imageLoader = new ImageLoader(mQueue, new BitmapCache());
            if (StringUtils.isNotBlank(order.employPhoto)) {
                imageLoader.get(order.employPhoto, new ImageLoadListener(driverPhoto) {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                        Bitmap bitmap = imageContainer.getBitmap();
                        if (bitmap != null) {//如果没有图片或其他原因加载不出来 使用默认图片
                            bitmap = Utils.getCroppedRoundBitmap(bitmap, 60);
                            imageView.setImageBitmap(bitmap);
                        } else {
                            imageView.setImageResource(R.mipmap.map_driver_photo);
                        }
                    }
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        imageView.setImageResource(R.mipmap.map_driver_photo);
                    }
                });
            }

            driver_phone_container.setVisibility(View.VISIBLE);
            rotate_top.setVisibility(View.VISIBLE);
            rotate_bottom.setVisibility(View.GONE);

            String driverNameNo = order.employName;
            if (StringUtils.isNotBlank(order.employNo)) {
                driverNameNo = order.employName + "(" + order.employNo + ")";
            }
            acceptDriverName.setText(driverNameNo);
            // Plates longer than four characters keep the first two, then "**", then everything
            // from index 4. For example, "ABCDEFG" becomes "AB**EFG". Plates of four characters or
            // fewer are shown in full.
            if (order.getType() == 2 && StringUtils.isNotBlank(order.truckNumber)) {
                String truckNumber;
                if (StringUtils.isNotBlank(order.truckNumber)) {
                    if (order.truckNumber.length() > 4) {
                        String head = order.truckNumber.substring(0, 2);
                        String tail = order.truckNumber.substring(4, order.truckNumber.length());
                        truckNumber = head + "**" + tail;
                    } else {
                        truckNumber = order.truckNumber;
                    }
                } else {
                    truckNumber = "";
                }
                String truckName;
                if (StringUtils.isNotBlank(order.truckName)) {
                    truckName = "(" + order.truckName + ")";
                } else {
                    truckName = "";
                }
                carNumber.setText(truckNumber + truckName);
            } else if ((order.getType() == 1) && StringUtils.isNotBlank(order.carNumber)) {
                String carNo;
                if (StringUtils.isNotBlank(order.carNumber)) {
                    if (order.carNumber.length() > 4) {
                        String head = order.carNumber.substring(0, 2);
                        String tail = order.carNumber.substring(4, order.carNumber.length());
                        carNo = head + "**" + tail;
                    } else {
                        carNo = order.carNumber;
                    }
                } else {
                    carNo = "";
                }
                String carName;
                if (StringUtils.isNotBlank(order.carName)) {
                    carName = "(" + order.carName + ")";
                } else {
                    carName = "";
                }
                carNumber.setText(carNo + carName);
            }else if (order.getType() == 4){
                carNumber.setText(order.carNumber);
            }else {
                carContainer.setVisibility(View.GONE);
            }
            callDriver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isNotBlank(order.employPhone)) {
                        Utils.call(OrderDetailRunning.this, order.employPhone);
                    } else {
                        ToastUtil.showMessage(OrderDetailRunning.this, getResources().getString(R.string.phone_empty2));
                    }
                }
            });
            // With a driver assigned, the button toggles the route lines, while the waypoint list
            // stays visible in both states.
            rotateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rotate_top.getVisibility() == View.VISIBLE) {
                        rotate_top.setVisibility(View.GONE);
                        rotate_bottom.setVisibility(View.VISIBLE);
                        line_container.setVisibility(View.GONE);
                        jingListView.setVisibility(View.VISIBLE);
                    } else {
                        rotate_top.setVisibility(View.VISIBLE);
                        rotate_bottom.setVisibility(View.GONE);
                        line_container.setVisibility(View.VISIBLE);
                        jingListView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // For type 3 this replaces whichever listener was set above, since a view keeps only its
        // last click listener. Here the button toggles the errand details.
        if (order.getType() == 3) {
            rotateBtn.setVisibility(View.VISIBLE);
            rotateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rotate_top.getVisibility() == View.VISIBLE) {
                        rotate_top.setVisibility(View.GONE);
                        rotate_bottom.setVisibility(View.VISIBLE);
                        pt_hide_container.setVisibility(View.GONE);
                    } else {
                        rotate_top.setVisibility(View.VISIBLE);
                        rotate_bottom.setVisibility(View.GONE);
                        pt_hide_container.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Each tap triggers one more location fix and so one more round of marker and driver
        // updates.
        loc_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLocation();
            }
        });
    }
    
    @Bind(R.id.other_frame)LinearLayout otherFrame;@Bind(R.id.pt_frame)LinearLayout ptFrame;@Bind(R.id.pt_hide_container)LinearLayout pt_hide_container;
    /**
     * Runs before the type panels in initView, so the remark starts as order.content and type 2
     * can replace it with the memo.
     */
    private void initHideContainer() {
        RequestQueue mQueue = App.me().getRequestQueue();
        imageLoader = new ImageLoader(mQueue, new BitmapCache());
        order_remark.setText(order.content);
    }
    
    /**
     * Builds a square overlay as wide as the screen, aligned to the bottom, with a pager over
     * bigImgUrls. Each call adds another container to big_imgs_container.
     */
    private void initAdvContainer() {
        advpager_container = new RelativeLayout(this);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The same params object sizes both the container and the pager.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        advpager_container.setLayoutParams(params);
        big_imgs_container.addView(advpager_container);
        advPager = new ViewPager(this);
        advPager.setLayoutParams(params);
        advpager_container.addView(advPager);
        AdvAdapter adapter = new AdvAdapter(this, bigImgUrls);
        advPager.setAdapter(adapter);
        advPager.setCurrentItem(0);
    }

    
    /**
     * Shows loading and fetches one order. On success it parses the data into ShenBuOrder, stamps
     * the requested type (the rest of the class switches on getType), takes waypoints only for
     * type 2 and posts message 1. Failures post message 2 with text. hideLoading runs in the
     * handler.
     */
    private void findOne(String urlHost,long orderId,final int type) {
        showLoading(this);
        Api.getInstance().findOne(urlHost,orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                order = gson.fromJson(data, ShenBuOrder.class);
                order.setType(type);
                if(type == 2) {
                    waypoints=order.wayPoints;
                }
                handler.sendEmptyMessage(1);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 2;
                // A connection failure has no server text, so the localized conn_error string is
                // sent in its place.
                msg.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu MapView needs the activity's resume and pause forwarded to it.
        mapView.onResume();
        resumed = true;
        // With no order yet, nothing is scheduled here; message 1 starts location and the timer
        // once the fetch returns.
        if (order!=null){
            startLocation();
            // onResume replaces timer without cancelling the old one; message 1 cancels any
            // earlier timer before starting its own.
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            };
            timer.schedule(timerTask, 10 * 1000, 10 * 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Clearing resumed stops a message 1 that arrives while paused from starting a timer.
        resumed = false;
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Key code 4 is the back key. It closes the image overlay first and closes the screen only
        // when the overlay is hidden. Both cases return true, so the default back handling is
        // skipped.
        if (keyCode == 4) {
            if (big_imgs_container.getVisibility() == View.VISIBLE) {
                big_imgs_container.setVisibility(View.GONE);
            } else {
                finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        // The map and the route search are released before super.onDestroy.
        if (mapView!=null){
            mapView.onDestroy();
        }
        if (mSearch!=null){
            mSearch.destroy();
        }
        super.onDestroy();
    }

    private void initBaidu() {
        // The my-location layer is enabled here, because onReceiveLocation feeds it with
        // setMyLocationData.
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
    }

    @Override
    public void viewFinish() {
        finish();
    }

    /**
     * Called by the presenter with the driver position. The marker is created on the first call,
     * with an icon chosen by type and zIndex 3 so it sits above the start (1) and end (2) markers,
     * and later calls only move it. The map then animates to the bounds of the collected points
     * and myLatlng.
     */
    @Override
    public void showDriver(double lat, double lng, String place) {
        if (baiduMap!=null){
            if (markerDriver == null) {
                BitmapDescriptor icon;
                if (order.getType() == 0){
                    View oneMarker1 = LayoutInflater.from(this).inflate(R.layout.icon_dj, null);
                    icon = BitmapDescriptorFactory.fromView(oneMarker1);
                }else if (order.getType() == 1){
                    View oneMarker1 = LayoutInflater.from(this).inflate(R.layout.icon_zhuanche, null);
                    icon = BitmapDescriptorFactory.fromView(oneMarker1);
                }else if (order.getType() == 2){
                    View oneMarker1 = LayoutInflater.from(this).inflate(R.layout.icon_freight, null);
                    icon = BitmapDescriptorFactory.fromView(oneMarker1);
                }else if (order.getType() == 3){
                    View oneMarker1 = LayoutInflater.from(this).inflate(R.layout.icon_pt, null);
                    icon = BitmapDescriptorFactory.fromView(oneMarker1);
                }else {
                    View oneMarker1 = LayoutInflater.from(this).inflate(R.layout.icon_zhuanche, null);
                    icon = BitmapDescriptorFactory.fromView(oneMarker1);
                }
                LatLng driverLatlng = new LatLng(lat, lng);
                MarkerOptions driverOp = new MarkerOptions().position(driverLatlng).icon(icon).zIndex(3);
                markerDriver = (Marker) baiduMap.addOverlay(driverOp);
            } else {
                markerDriver.setPosition(new LatLng(lat, lng));
            }
            // Kept in the field as well; the local driverLatlng above only places the new marker.
            driverLatlng = new LatLng(lat, lng);
            List<LatLng> latlngs = new ArrayList<>();
            // Other types frame the driver plus the end point; an end of 0.0 for lat or lng counts
            // as unset and is skipped. Type 2 frames all waypoints and leaves out the driver.
            if (order.getType()!= 2){
                latlngs.add(driverLatlng);
                if (order.endLat!=0.0&&order.endLng!=0.0){
                    latlngs.add(endLatlng);
                }
            }else {
                if (waypoints!=null&&waypoints.size()!=0){
                    for (JingInfo info:waypoints){
                        LatLng latLng=new LatLng(info.lat,info.lng);
                        latlngs.add(latLng);
                    }
                }
            }
            LatLngBounds bounds = DriverOverlay.getBoundsLatLng(latlngs, myLatlng);
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLngBounds(bounds);
            if (status != null && baiduMap != null) {
                baiduMap.animateMapStatus(status);
            }
        }
    }

    /**
     * Prefixes the returned path with the file host and reveals the share entry. The QQ, WeChat
     * and SMS handlers all read shareUrl.
     */
    @Override
    public void showShare(String url) {
        if (myPopupWindow!=null){
            shareUrl =  "http://files.service-three.example/" + url;
            myPopupWindow.showShare();
        }
    }

    private void startLocation() {
        if (client == null) {
            client = new LocationClient(this);
            client.registerLocationListener(this);
        }
        // bd09ll matches the map's coordinate system. GPS and high accuracy are on, addresses are
        // off, and the device direction is requested so the my-location arrow has a heading.
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setOpenGps(true);
        locationClientOption.setIsNeedAddress(false);
        locationClientOption.setNeedDeviceDirect(true);
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        client.setLocOption(locationClientOption);
        client.start();
    }


    /**
     * Puts the fix on the map, stops the client, then for type 2 plans a route and adds numbered
     * stop markers. It places the start and end markers, and then either asks for the driver's
     * place or fits the map to the route.
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (baiduMap != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(bdLocation.getDirection())
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();
            baiduMap.setMyLocationData(locData);
            myLatlng=new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
             // Stopping after each fix makes every startLocation call a single request; the timer
             // supplies the repeats.
             client.stop();
            if (order.getType()==2){
                if (waypoints!=null&&waypoints.size()!=0){
                    // The route runs from the device, through waypoints 0 to size-2, to endLatlng,
                    // which is the last waypoint. For example, 3 waypoints pass by 0 and 1 and end
                    // at 2.
                    PlanNode startNode = PlanNode.withLocation(myLatlng);
                    PlanNode endNode = PlanNode.withLocation(endLatlng);
                    List<PlanNode> passbyNodes = new ArrayList<>();
                    for (int i = 0; i < waypoints.size() - 1; i++) {
                        LatLng latLng = new LatLng(waypoints.get(i).lat,waypoints.get(i).lng);
                        PlanNode node = PlanNode.withLocation(latLng);
                        passbyNodes.add(node);
                    }
                    DrivingRoutePlanOption option = new DrivingRoutePlanOption()
                            .from(startNode).passBy(passbyNodes).to(endNode);
                    // On IllegalStateException the search object is recreated and the same request
                    // is sent once more; the result arrives in onGetDrivingRouteResult.
                    try {
                        mSearch.drivingSearch(option);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        mSearch = RoutePlanSearch.newInstance();
                        mSearch.setOnGetRoutePlanResultListener(this);
                        mSearch.drivingSearch(option);
                    }
                                        
                    //添加Marker
                    if (waypoints!=null){
                        // Middle waypoints get markers labelled with their index, so 4 waypoints
                        // are labelled 1 and 2.
                        for (int i=0;i<waypoints.size();i++){
                            if (i==0||i==waypoints.size()-1){
                            }else {
                                View jingIcon = LayoutInflater.from(this).inflate(R.layout.freight_jing_layout, null);
                                TextView jingSort = (TextView) jingIcon.findViewById(R.id.jing_number);
                                jingSort.setText(i+"");
                                BitmapDescriptor iconStart = BitmapDescriptorFactory.fromView(jingIcon);
                                MarkerOptions opJing = new MarkerOptions().position(new LatLng(waypoints.get(i).lat,waypoints.get(i).lng)).icon(iconStart).zIndex(1);
                                baiduMap.addOverlay(opJing);
                            }
                        }
                    }
                }
            }
            // A null start, as for type 2 without waypoints, adds no start marker.
            if (startLatlng == null) {
            } else if (markerStart == null) {
                BitmapDescriptor iconStart = BitmapDescriptorFactory.fromResource(R.mipmap.freight_start);
                MarkerOptions opStart = new MarkerOptions().position(startLatlng).icon(iconStart).zIndex(1);
                markerStart = (Marker) baiduMap.addOverlay(opStart);
            } else {
                markerStart.setPosition(startLatlng);
            }
            // Type 2 with no waypoints gives a null endLatlng, so the end marker is skipped. A
            // null waypoints list skips it too.
            if (order.getType()!=2&&order.endLat!=0.0&&order.endLng!=0.0||(order.getType()==2&&waypoints!=null&&waypoints.size()!=0)) {
                if (markerEnd == null) {
                    BitmapDescriptor iconEnd = BitmapDescriptorFactory.fromResource(R.mipmap.freight_end);
                    MarkerOptions opEnd = new MarkerOptions().position(endLatlng).icon(iconEnd).zIndex(2);
                    markerEnd = (Marker) baiduMap.addOverlay(opEnd);
                } else {
                    markerEnd.setPosition(endLatlng);
                }
            }
            // Once a driver is assigned (status other than 0), the driver position is fetched
            // through the presenter call for the type, keyed by employId, and the answer comes
            // back through showDriver.
            if (order.status != 0) {
                if (order.getType() == 2) {
                    presenter.getFreightDriverPlace(order.employId);
                } else if (order.getType() == 3){
                    presenter.getPtDriverPlace(order.employId);
                } else if (order.getType() == 4){
                    presenter.getZxDriverPlace(order.employId);
                }else {
                    presenter.getDriverPlace(order.employId);
                }
            } else {
                // Without a driver, the map frames start, end (or all waypoints for type 2) and
                // myLatlng.
                List<LatLng> latlngs = new ArrayList<>();
                if (startLatlng != null) {
                    latlngs.add(startLatlng);
                }
                if (order.getType() != 2) {
                    if (order.endLat!=0.0&&order.endLng!=0.0) {
                        latlngs.add(endLatlng);
                    }
                } else {
                    if (waypoints != null && !waypoints.isEmpty()) {
                        for (JingInfo info : waypoints) {
                            LatLng latLng = new LatLng(info.lat, info.lng);
                            latlngs.add(latLng);
                        }
                    }
                }
                LatLngBounds bounds = DriverOverlay.getBoundsLatLng(latlngs, myLatlng);
                if (baiduMap != null) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
                }
            }
        }
    }

    /**
     * The walking, transit and biking callbacks are empty; only driving searches are sent.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Failed or empty results are ignored. Otherwise only the first route line is drawn.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
        } else {
            List<DrivingRouteLine> routeLines = result.getRouteLines();
            if (routeLines != null && !routeLines.isEmpty()) {
                DrivingRouteLine line = routeLines.get(0);
                DrivingRouteOverlay routeOverlay = new DrivingRouteOverlay(baiduMap);
                routeOverlay.setData(line);
                routeOverlay.addToMap();
            }
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }
    
    @Bind(R.id.big_imgs_container)LinearLayout big_imgs_container;
    /**
     * Receives clicks only from the three share entries wired in shareLine.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_weixin:
                share2Wx();
                break;
            case R.id.line_qq:
                share2QQ();
                break;
            case R.id.line_sms:
                share2Sms();
                break;
            default:
                break;
        }
    }

    /**
     * Created in shareInit and also passed to Tencent in onActivityResult, so QQ share results
     * reach it.
     */
    private BaseUiListener listener;

    private void shareInit() {
        reg2Wx();
        reg2QQ();
        listener = new BaseUiListener();
    }

    /**
     * Sends a QQ share with description as the title and shareUrl as both the summary and the
     * link.
     */
    private void share2QQ() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", description);
        params.putString("summary", shareUrl);
        params.putString("targetUrl", shareUrl);
        params.putInt("cflag", 2);
        mTencent.shareToQQ(this, params, listener);
    }

    private void reg2QQ() {
        mTencent = Tencent.createInstance(QQAppId, this.getApplicationContext());
    }

    /**
     * Registering the app id with WeChat comes before sendReq in share2Wx, which shareLine
     * guarantees by calling shareInit first.
     */
    private void reg2Wx() {
        iwxapi = WXAPIFactory.createWXAPI(this, WxAppId, true);
        iwxapi.registerApp(WxAppId);
    }

    /**
     * Sends shareUrl as a web page to a WeChat chat, with description as the title. The current
     * time in milliseconds serves as the transaction tag.
     */
    private void share2Wx() {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = description;
        msg.description = shareUrl;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        iwxapi.sendReq(req);
    }

    /**
     * Reports the QQ share result with a toast, logs the error details on failure, and stays
     * silent on cancel.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            LogUtil.e("TAG", "分享成功");
            Toast.makeText(OrderDetailRunning.this,getResources().getString(R.string.share_succeed), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(OrderDetailRunning.this, getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
            Log.e("TAG", "code:" + uiError.errorCode + ", msg:"
                    + uiError.errorMessage + ", detail:" + uiError.errorDetail);
        }

        @Override
        public void onCancel() {
        }
    }
    
    /**
     * The smsto: URI has no number, so the SMS app opens for the user to pick a recipient, with
     * description followed by shareUrl as the body.
     */
    private void share2Sms() {
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", description + shareUrl);
        startActivity(intent);
    }
    
    /**
     * Keeps the target ImageView in a protected field for subclasses, which still have to
     * implement the ImageListener callbacks.
     */
    public abstract static class MyImageListener implements ImageLoader.ImageListener {

        protected ImageView imageView;

        public MyImageListener(ImageView imageView) {
            this.imageView = imageView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the Tencent SDK so a QQ share started here completes in listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }
    
    @Bind(R.id.tv_things)TextView tvThings;
}

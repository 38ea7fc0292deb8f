/*
 * Shows one gas station's details, fuel prices, latest review and location, and leads into paying
 * for fuel. onCreate binds the views, prepares the map and price list, reads the station id,
 * preselected fuel number and distance text from the intent, and asks GasDetailPresenter for the
 * station. The presenter answers through GasDetailViewInterface: showDetail fills the views and
 * requests a driving route, showLine draws that route or falls back to a marker, and
 * locationResult, triggered by the pay button, saves the position and opens either the warning
 * screen or the payment screen. endLat/endLng, oilList and selectGasNumber are shared by these
 * paths.
 */
package com.taltanix.daijia.consumer.client29.gas.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.App;
import com.taltanix.daijia.consumer.client29.gas.adapter.OilAdapter;
import com.taltanix.daijia.consumer.client29.gas.data.GasStation;
import com.taltanix.daijia.consumer.client29.gas.data.OilData;
import com.taltanix.daijia.consumer.client29.gas.presenter.GasDetailPresenter;
import com.taltanix.daijia.consumer.client29.gas.viewInterface.GasDetailViewInterface;
import com.taltanix.daijia.consumer.client29.overlayutil.DrivingRouteOverlay;
import com.taltanix.daijia.consumer.client29.utils.BitmapCache;
import com.taltanix.daijia.consumer.client29.utils.Distance;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.view.BaseActivity;
import com.taltanix.daijia.consumer.client29.widget.LoadingDialog;
import com.taltanix.daijia.consumer.client29.widget.SelectDaohangDialog;
import com.taltanix.daijia.consumer.client29.widget.StarBar;

import java.util.ArrayList;

/**
 * 加油站详情
 */
public class GasDetailActivity extends BaseActivity implements GasDetailViewInterface, OilAdapter.OnPriceClickListener {

    /**
     * Zoom level used by setDefaultMap when no route is available and only the station marker is
     * shown.
     */
    private static final int DEFAULT_ZOOM_LEVEL = 13;
    @Bind(R.id.rv)
    RecyclerView recyclerView;
    @Bind(R.id.station_name)
    TextView stationName;
    @Bind(R.id.tv_privilege)
    TextView tvPrivilege;
    @Bind(R.id.tv_distance)
    TextView tvDistance;
    @Bind(R.id.evaluation1)
    StarBar starBar1;
    @Bind(R.id.tv_evaluation1)
    TextView tvEvaluation1;
    @Bind(R.id.head)
    ImageView head;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.lv_evaluation)
    TextView lvEvaluation;
    @Bind(R.id.evaluation_time)
    TextView tvTime;
    @Bind(R.id.evaluation2)
    StarBar starBar2;
    @Bind(R.id.oil_no)
    TextView oilNo;
    @Bind(R.id.oil_price)
    TextView oilPrice;
    @Bind(R.id.gas_discount)
    TextView gasDiscount;
    @Bind(R.id.station_map)
    MapView stationMap;
    @Bind(R.id.rl2)
    RelativeLayout rlView;
    /**
     * Filled from the station's price list in setViewsData, handed to OilAdapter for the picker,
     * and passed whole to the next screen by ensureOrder.
     */
    private ArrayList<OilData> oilList = new ArrayList<>();
    /**
     * Taken verbatim from the intent and placed in front of the address line; it is not recomputed
     * here.
     */
    private String distanceStr;//距离
    private GasDetailPresenter presenter;//P
    private long mGasId;//加油站ID
    private BaiduMap mBaiduMap;//百度地图
    private String mGasName;//加油站名
    /**
     * Copied from the station data and only forwarded to the payment screens.
     */
    private String mServiceNo;
    private LoadingDialog loadingDialog;
    private OilAdapter oilAdapter;
    /**
     * Used only to fetch the review author's photo into head.
     */
    private ImageLoader imageLoader;
    /**
     * Fuel number currently chosen. It starts as the intent's gasNumber, setOil replaces it on
     * each pick, and ensureOrder forwards it.
     */
    private String selectGasNumber;


    /**
     * 目的地位置
     */
    private double endLat, endLng;

    @OnClick(R.id.imv_navigator)
    void navigator() {
        // The last saved position is stored as floats and reads as 0 when none was saved. Before
        // showDetail has run, endLat/endLng are also still 0.
        SharedPreferences preferences = getMyPreferences();
        double myLat = preferences.getFloat("lat", 0F);
        double myLng = preferences.getFloat("lng", 0F);
        SelectDaohangDialog dialog = new SelectDaohangDialog();
        dialog.setContext(this);
        Bundle b = new Bundle();
        b.putDouble("myLat", myLat);
        b.putDouble("myLng", myLng);
        b.putDouble("endLat", endLat);
        b.putDouble("endLng", endLng);
        dialog.setArguments(b);
        // The dialog receives both points through arguments keyed myLat, myLng, endLat and endLng.
        dialog.show(getFragmentManager(), "app");
    }

    @OnClick(R.id.more_evaluate)
    void moreEvaluate() {
        // The station id travels under the key mGasId.
        Intent intent = new Intent(this, EvaluateActivity.class);
        intent.putExtra("mGasId", mGasId);
        startActivity(intent);
    }

    @OnClick(R.id.oil_all)
    void showAll() {
        // Checking visibility first keeps the slide-in animation from replaying on a list that is
        // already open; hideAll guards its slide-out the same way.
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.startAnimation(AnimationUtils.loadAnimation(GasDetailActivity.this, R.anim.perice_in));
            recyclerView.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.layout1)
    void hideAll() {
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.startAnimation(AnimationUtils.loadAnimation(GasDetailActivity.this, R.anim.perice_out));
            recyclerView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.pay_oil)
    void oilPay() {
        // This only starts locating. The order flow continues in locationResult once the presenter
        // reports a position.
        presenter.locateMe(this);
    }


    /**
     * 在地图上标出加油站位置并移动到该处
     */
    private void setDefaultMap() {
        // The marker icon is rendered from the icon_gas layout, so its look is controlled by that
        // layout rather than by a drawable.
        View view = LayoutInflater.from(this).inflate(R.layout.icon_gas, null);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
        final LatLng ll = new LatLng(endLat, endLng);
        MarkerOptions ooA = new MarkerOptions().position(ll).icon(bitmap);
        mBaiduMap.addOverlay(ooA);
        // Zoom is set at once and then the centre animates to the station, so the map ends at
        // level 13 centred on the marker.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(DEFAULT_ZOOM_LEVEL));
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
    }

    private void setViewsData(GasStation data) {
        if (data != null) {
            mGasName = data.name;
            mServiceNo = data.serviceNo;
            // The coordinates must be stored before the route query, because setDefaultMap (the
            // fallback in showLine) and navigator read endLat/endLng.
            endLat = data.lat;
            endLng = data.lng;
            SharedPreferences preferences = getMyPreferences();
            double myLat = preferences.getFloat("lat", 0F);
            double myLng = preferences.getFloat("lng", 0F);
            // The route query uses the last saved position, and its result comes back through
            // showLine.
            presenter.getLine(myLat, myLng, endLat, endLng);//查询驾车路线
            stationName.setText(data.name);
            if (data.privilege) {
                tvPrivilege.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so the name row does not
                // shift.
                tvPrivilege.setVisibility(View.INVISIBLE);
            }
            tvDistance.setText(distanceStr + "," + data.county + data.address);
            starBar1.setStarMark((float) SysUtil.df(data.reviewScore, 2));
            tvEvaluation1.setText(getString(R.string.evaluate2) + SysUtil.d2s(data.reviewScore));
            if (data.review != null) {//有评价
                name.setText(data.review.clientName);
                lvEvaluation.setText(data.review.content);
                // When updated is 0, the date falls back to created; either value is shown as
                // yyyy-MM-dd.
                if (data.review.updated != 0) {
                    tvTime.setText(SysUtil.dateFormat(data.review.updated, "yyyy-MM-dd"));
                } else {
                    tvTime.setText(SysUtil.dateFormat(data.review.created, "yyyy-MM-dd"));
                }
                starBar2.setStarMark((float) SysUtil.df(data.review.score, 2));
                // The photo is requested only for a non-empty URL. Volley's ImageLoader can answer
                // immediately with a null bitmap before the download finishes, hence the null
                // check before setting it.
                if (!TextUtils.isEmpty(data.review.clientPhoto)) {
                    imageLoader.get(data.review.clientPhoto, new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            Bitmap bitmap = response.getBitmap();
                            if (bitmap != null) {
                                head.setImageBitmap(bitmap);
                            }
                        }

                        // On error, head keeps whatever image the layout gave it.
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
                }
            } else {
                // Without a review, the whole rl2 block is hidden.
                rlView.setVisibility(View.GONE);
            }
            //设置oil
            if (data.priceList != null && !data.priceList.isEmpty()) {
                // Each price becomes an OilData. Entries whose gasNum equals selectGasNumber are
                // marked selected and pushed to the header. If none matches, nothing is selected
                // and the header stays unfilled; if several match, each is marked and the last
                // one's values remain shown.
                for (GasStation.Price pr : data.priceList) {
                    OilData oil = new OilData();
                    oil.price = pr.price;
                    oil.straightDown = pr.straightDown;
                    oil.gasNum = pr.gasNum;
                    oil.gasId = pr.id;
                    if (TextUtils.equals(oil.gasNum, selectGasNumber)) {//是选中油号,默认选中
                        oil.selected = true;
                        setOil(oil);
                    }
                    oilList.add(oil);
                }
            }
            // This runs even when priceList is null or empty, so the adapter then gets an empty
            // list.
            oilAdapter.setListData(oilList);
        }
    }

    /**
     * Null input is ignored. Otherwise selectGasNumber is updated to the picked fuel so a later
     * order carries it. An empty straightDown hides the discount label while keeping its space.
     */
    private void setOil(OilData data) {
        if (data != null) {
            selectGasNumber = data.gasNum;
            oilNo.setText(data.gasNum);
            oilPrice.setText(SysUtil.d2s(data.price, "0.00"));
            if (TextUtils.isEmpty(data.straightDown)) {
                gasDiscount.setVisibility(View.INVISIBLE);
            } else {
                gasDiscount.setVisibility(View.VISIBLE);
                gasDiscount.setText(data.straightDown);
            }
        }
    }

    /**
     * 确认订单
     */
    private void ensureOrder() {
        //判断位置,如果超过范围,跳转警告页面
        SharedPreferences preferences = getMyPreferences();
        // Reads the position that locationResult has just saved.
        double myLat = preferences.getFloat("lat", 0F);
        double myLng = preferences.getFloat("lng", 0F);
        double des = Distance.doubleVal(myLat, myLng, endLat, endLng);
        LogUtil.e("TAG", "des -->" + des);
        Intent intent;
        // Any distance above 1 from Distance.doubleVal goes through GasPayWarnActivity, which sets
        // isFar itself; a distance of exactly 1 or below goes straight to PayOilActivity with
        // isFar false.
        if (des > 1) {
            intent = new Intent(this, GasPayWarnActivity.class);
        } else {
            intent = new Intent(this, PayOilActivity.class);
            intent.putExtra("isFar", false);
        }
        // These five keys are exactly the ones GasPayWarnActivity reads back in its onCreate, so
        // renaming one here requires renaming it there.
        intent.putParcelableArrayListExtra("oilList", oilList);
        intent.putExtra("selectGasNumber", selectGasNumber);
        intent.putExtra("mGasId", mGasId);
        intent.putExtra("mGasName", mGasName);
        intent.putExtra("mServiceNo", mServiceNo);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_detail);
        // Binding has to follow setContentView and precede every use of the view fields below.
        ButterKnife.bind(this);

        // Each instance of this screen builds its own bitmap cache on the app's request queue.
        imageLoader = new ImageLoader(App.me().getRequestQueue(), new BitmapCache());

        // The presenter is created before any call that can lead to its callbacks.
        presenter = new GasDetailPresenter(this);
        stationMap.showZoomControls(false);
        mBaiduMap = stationMap.getMap();
        //对地图的总体的设置
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            //开启地图的3D楼块效果
            mBaiduMap.setBuildingsEnabled(true);
            //对手势的监听
            UiSettings mUiSettings = mBaiduMap.getUiSettings();
            // With rotate and overlook gestures off, users cannot rotate or tilt the small station
            // map.
            mUiSettings.setRotateGesturesEnabled(false);
            mUiSettings.setOverlookingGesturesEnabled(false);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Auto-measure lets the RecyclerView size itself to its rows inside the detail layout.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        oilAdapter = new OilAdapter();
        recyclerView.setAdapter(oilAdapter);
        // Taps on a price row come back through onPriceClick.
        oilAdapter.setListener(this);
        // When the extra is missing, the id is 0L and is still sent to the presenter.
        mGasId = getIntent().getLongExtra("gasStationId", 0L);
        selectGasNumber = getIntent().getStringExtra("gasNumber");
        distanceStr = getIntent().getStringExtra("distanceStr");
        // The query is issued last, so the adapter, map and intent values are all ready when
        // showDetail fills them.
        presenter.queryByGasStationId(mGasId);
    }

    @Override
    public void onPriceClick(OilData oilData) {
        // The list collapses with the same guard as hideAll before the picked fuel is shown in the
        // header.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.startAnimation(AnimationUtils.loadAnimation(GasDetailActivity.this, R.anim.perice_out));
            recyclerView.setVisibility(View.GONE);
        }
        setOil(oilData);
    }

    @Override
    public void showMsg(String result) {
        ToastUtil.showMessage(this, result);
    }

    @Override
    public void showDetail(GasStation data) {
        // A null station closes this screen through finishActivity instead of showing empty views.
        if (data == null) {
            finishActivity();
            return;
        }
        setViewsData(data);
    }

    @Override
    public void locationResult(double lat, double lng) {
        // A value of 0 in either coordinate counts as a failed fix, so no order is started.
        if (lat != 0 && lng != 0) {//定位成功
            SharedPreferences.Editor edit = getPreferencesEditor();
            // The values are narrowed to float for storage. apply updates the in-memory
            // preferences at once, so the read in ensureOrder right after sees them.
            edit.putFloat("lat", (float) lat);
            edit.putFloat("lng", (float) lng);
            edit.apply();
            ensureOrder();
        } else {
            showMsg(getString(R.string.please_open_position));
        }
    }

    @Override
    public void loading() {
        // The dialog is created once and reused. It is not cancelable, so the user cannot dismiss
        // it while the request runs. isFinishing is checked so it is never shown on a closing
        // activity.
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            if (!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        }
    }

    @Override
    public void dismissLoading() {
        // Nothing happens when no dialog was ever created.
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLine(DrivingRouteLine line) {
        if (line != null) {//不为空,画线
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
            overlay.setData(line);
            overlay.addToMap();
            // zoomToSpan fits the camera to the route's bounds, replacing the single-marker view.
            overlay.zoomToSpan();
        } else {
            setDefaultMap();
        }
    }
}

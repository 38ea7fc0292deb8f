/*
 * Shows a pull-to-refresh, load-more list of gas stations that can be filtered by fuel number, by
 * brand and by a checkbox. The filter choices are kept in brand, gasNum and privilege. They are
 * passed, together with lat and lng from preferences, to GasPresenter on every refresh and load.
 * onCreate builds the fuel list and asks for brands first. queryBrandResult then starts the first
 * station load, and the presenter reports back through loadSucceed, loadFail and showMsg. isNo and
 * isBrand decide which list the single shared filtrateAdapter shows and which label a pick in it
 * updates.
 */
package com.taltanix.daijia.consumer.client29.gas.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.gas.adapter.GasFiltrateAdapter;
import com.taltanix.daijia.consumer.client29.gas.adapter.StationAdapter;
import com.taltanix.daijia.consumer.client29.gas.data.FiltrateData;
import com.taltanix.daijia.consumer.client29.gas.data.GasStation;
import com.taltanix.daijia.consumer.client29.gas.presenter.GasPresenter;
import com.taltanix.daijia.consumer.client29.gas.viewInterface.GasViewInterface;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.view.BaseActivity;
import com.taltanix.daijia.consumer.client29.widget.MultiStateView;
import com.taltanix.daijia.consumer.client29.widget.more.MoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GasActivity extends BaseActivity implements GasFiltrateAdapter.OnFiltrateClickListener,
        SwipeRefreshLayout.OnRefreshListener, MoreRecyclerView.OnLoadMoreListener, MultiStateView.OnClickStateListener,
        GasViewInterface, StationAdapter.OnStationClickListener {

    @Bind(R.id.tv_no)
    TextView tvNo;
    @Bind(R.id.imv_no)
    ImageView imvNo;
    @Bind(R.id.tv_brand)
    TextView tvBrand;
    @Bind(R.id.imv_brand)
    ImageView imvBrand;
    @Bind(R.id.filtrate)
    View filtrate;
    @Bind(R.id.rv_filtrate)
    RecyclerView rvFiltrate;
    @Bind(R.id.stateView)
    MultiStateView stateView;
    @Bind(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.more)
    MoreRecyclerView moreView;
    @Bind(R.id.oil_brand)
    View oilView;

    private GasFiltrateAdapter filtrateAdapter;
    /**
     * At most one of isNo and isBrand is true at a time: each selector clears the other flag
     * before toggling its own.
     */
    private boolean isNo;
    private boolean isBrand;
    private List<FiltrateData> oilList = new ArrayList<>();
    private List<FiltrateData> brandList = new ArrayList<>();
    /**
     * Set only when the brand query returned null. A retry tap then repeats the brand query
     * instead of refreshing the stations.
     */
    private boolean brandError;
    /**
     * brand and gasNum start null, matching the null tag of the first entry in each filter list,
     * and are passed to the presenter as is.
     */
    private String brand;
    private String gasNum;
    private boolean privilege;
    private StationAdapter stationAdapter;
    /**
     * Read once in initMoreViews from preferences, 0 when the key is absent.
     */
    private float lat;
    private  float lng;
    private GasPresenter presenter;

    @OnClick(R.id.filtrate)
    void hide() {
        cancelSelect();
    }

    @OnCheckedChanged(R.id.oil_only)
    void only(boolean isChecked) {
        privilege = isChecked;
        refresh();
    }

    /**
     * Tapping once with isNo false highlights the tab, loads oilList into the adapter and opens
     * the panel. A second tap flips isNo back and closes it. The brand tab is reset first so only
     * one tab is highlighted.
     */
    @OnClick(R.id.oil_no)
    void selectNo() {
        isBrand = false;
        setState(isBrand, tvBrand, imvBrand);

        setState(!isNo, tvNo, imvNo);
        isNo = !isNo;
        if (isNo) {
            filtrateAdapter.setListData(oilList);
        }
        showFiltrate(isNo);
    }

    @OnClick(R.id.oil_brand)
    void selectBrand() {
        isNo = false;
        setState(isNo, tvNo, imvNo);

        setState(!isBrand, tvBrand, imvBrand);
        isBrand = !isBrand;
        if (isBrand) {
            // brandList is only filled by a non-empty brand result, and oilView stays disabled
            // otherwise.
            filtrateAdapter.setListData(brandList);
        }
        showFiltrate(isBrand);

    }

    /**
     * Runs right after only() for the same checkbox change.
     */
    @OnCheckedChanged(R.id.oil_only)
    void isOnly(boolean isChecked) {
        cancelSelect();
    }

    private void cancelSelect() {
        isBrand = false;
        isNo = false;
        setState(isBrand, tvBrand, imvBrand);
        setState(isNo, tvNo, imvNo);
        showFiltrate(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas);
        ButterKnife.bind(this);
        presenter = new GasPresenter(this);
        initMoreViews();
        // The first entry has a null tag and its selected flag set, so picking it clears the fuel
        // filter.
        oilList.add(new FiltrateData("全部", null, true));
        oilList.add(new FiltrateData("-10#柴油", "-10", false));
        oilList.add(new FiltrateData("-20#柴油", "-20", false));
        oilList.add(new FiltrateData("0#柴油", "0", false));
        oilList.add(new FiltrateData("90#汽油", "90", false));
        oilList.add(new FiltrateData("92#汽油", "92", false));
        oilList.add(new FiltrateData("93#汽油", "93", false));
        oilList.add(new FiltrateData("95#汽油", "95", false));
        oilList.add(new FiltrateData("97#汽油", "97", false));
        oilList.add(new FiltrateData("98#汽油", "98", false));
        oilList.add(new FiltrateData("天然气", "天然气", false));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rvFiltrate.setLayoutManager(linearLayoutManager);
        filtrateAdapter = new GasFiltrateAdapter(this);
        rvFiltrate.setAdapter(filtrateAdapter);
        filtrateAdapter.setListener(this);
        // Station loading waits for this query: queryBrandResult calls loadData once brands
        // arrive.
        presenter.queryBrand();
    }

    /**
     * 初始化加油站列表需要用到的视图
     */
    private void initMoreViews() {
        stateView.setOnClickStateListener(this);
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, refreshLayout.getResources().getDisplayMetrics()));
        refreshLayout.setOnRefreshListener(this);
        // The spinner shows from the start and is stopped by the first load or brand result.
        refreshLayout.setRefreshing(true);
        stationAdapter = new StationAdapter();
        stationAdapter.setOnStationClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        moreView.setLayoutManager(manager);
        moreView.setAdapter(stationAdapter);
        moreView.setOnLoadMoreListener(this);
        SharedPreferences preferences = getMyPreferences();
        lat = preferences.getFloat("lat", 0);
        lng = preferences.getFloat("lng", 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && filtrate.getVisibility() == View.VISIBLE) {
            cancelSelect();
            // Returning false without calling super keeps the activity open. A back press while
            // the panel is shown only closes the panel.
            return false;
        } else return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置列表选择状态
     *
     * @param isSelect 当前状态
     * @param textView 当前显示的文字
     * @param imageView 当前箭头
     */
    private void setState(boolean isSelect, TextView textView, ImageView imageView) {
        if (isSelect) {
            textView.setTextColor(getResources().getColor(R.color.gas2));
            imageView.setImageResource(R.mipmap.gas_arrow2);
        } else {
            textView.setTextColor(getResources().getColor(R.color.gas));
            imageView.setImageResource(R.mipmap.gas_arrow);
        }
    }

    /**
     * The visibility checks make repeated calls do nothing, so an open or closed panel is not
     * animated again. When hiding, the panel is disabled and set GONE before the out animation
     * starts.
     */
    private void showFiltrate(boolean isSelect) {
        if (isSelect) {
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

    @Override
    public void onFiltrateClick(FiltrateData filtrateData) {
        if (isNo) {
            // tvNo shows the gas_no string followed by the name, and gasNum takes the entry's tag.
            if (!TextUtils.equals(filtrateData.name, tvNo.getText())) {
                tvNo.setText(getString(R.string.gas_no) + filtrateData.name);
                gasNum = filtrateData.tag;
                refresh();
            }
        } else if (isBrand) {
            // Picking the brand already shown skips the refresh.
            if (!TextUtils.equals(filtrateData.name, tvBrand.getText())) {
                tvBrand.setText(filtrateData.name);
                brand = filtrateData.tag;
                refresh();
            }
        }
        // Every pick closes the panel, whether or not the filter changed.
        cancelSelect();
    }

    @Override
    public void onRefresh() {
        // Without a network connection, the spinner the swipe started is stopped here, since no
        // result callback will come.
        if (presenter != null && refreshLayout != null) {
            if (SysUtil.isNetworkConnected(this))
                presenter.refreshData(brand, gasNum, privilege, lat, lng);
            else {
                ToastUtil.showMessage(this, getString(R.string.net_error));
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Uses the same filters as refresh, so pages added later match the rows already shown.
        if (presenter != null)
            presenter.loadData(brand, gasNum, privilege, lat, lng);
    }

    @Override
    public void onClickState(int state, View view) {
        //点击重试预留
        if (state == 10004) {
            // Retries whichever step failed: the brand query, or the station list.
            if (brandError)
                presenter.queryBrand();
            else
                refresh();
        }
    }

    /**
     * 重新刷新加油站列表
     */
    private void refresh() {
        // The status codes are used together: 10001 shows the list, 10004 on error with retry,
        // 10005 for an empty result.
        stateView.setStatus(10001);
        // The state view is reset and the spinner turned on before the request, so a retry from
        // the error screen shows the list area loading.
        refreshLayout.setRefreshing(true);
        presenter.refreshData(brand, gasNum, privilege, lat, lng);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void loadFail(boolean isFirst) {
        //刷新或加载失败
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        // isFirst selects the error screen. Otherwise the error goes to the load-more footer, and
        // the rows already loaded stay visible.
        if (isFirst) {
            stateView.setStatus(10004);
        } else
            moreView.loadError();
    }

    @Override
    public void loadSucceed(List<GasStation> list, boolean noMoreData, boolean refreshSucceed) {
        // Only an empty refresh shows the empty state. An empty load-more page still reaches the
        // adapter and the footer update.
        if (refreshSucceed && list.isEmpty())
            stateView.setStatus(10005);
        else {
            // Rows replace an error or empty state left by an earlier load.
            stateView.setStatus(10001);
            // refreshSucceed is passed on to the adapter with the new rows.
            stationAdapter.addData(list, refreshSucceed);
            if (noMoreData)
                moreView.loadNoMore();
            else moreView.loadComplete();
        }
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }

    @Override
    public void queryBrandResult(List<String> stationBrand) {
        brandError = false;
        // null and empty are treated apart. With null, the brand filter is disabled, the error
        // screen is shown and no stations are loaded. With an empty list, the filter is disabled
        // but stations still load without it.
        if (stationBrand == null || stationBrand.isEmpty()) {
            oilView.setEnabled(false);
            //失败
            if (stationBrand == null) {
                brandError = true;
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                stateView.setStatus(10004);
                return;
            }
        } else {
            for (String s : stationBrand) {
                FiltrateData filtrateData = new FiltrateData();
                // Each brand uses its own text as both label and tag.
                filtrateData.tag = filtrateData.name = s;
                brandList.add(filtrateData);
            }
            // Added after the loop so it sits at index 0. Its null tag clears the brand filter.
            // brandList is not cleared, but this branch only runs again after a null result, which
            // added nothing.
            FiltrateData data = new FiltrateData("全部品牌", null, true);
            brandList.add(0, data);
            oilView.setEnabled(true);
        }
        //开始拉取加油站
        presenter.loadData(brand, gasNum, privilege, lat, lng);
    }

    @Override
    public void onStationClick(GasStation station) {
        Intent intent = new Intent(this, GasDetailActivity.class);
        intent.putExtra("gasStationId", station.gsId);
        intent.putExtra("distanceStr", station.distanceStr);
        // gasNumber is only sent when the station has prices, taken from the first price entry.
        if (station.priceList != null && !station.priceList.isEmpty())
            intent.putExtra("gasNumber", station.priceList.get(0).gasNum);
        startActivity(intent);
    }
}

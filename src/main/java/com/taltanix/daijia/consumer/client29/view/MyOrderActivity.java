/*
 * Shows a member's orders for each service enabled in preferences, with one tab per service and
 * three lists. The five services other than rental and gas share one list, fed by the presenter's
 * adapter; rental and gas each have their own list. onCreate reads the enabled flags, picks the
 * current type from the intent or a default, builds the tabs and attaches the matching adapter.
 * onResume, pull-to-refresh, load-more and tab clicks all ask MyOrderPresenter for 10 orders of
 * the stored memberID. The presenter answers through the view interface methods, which stop the
 * list animations, add rental or gas results and toggle the empty-state text; currentServiceType
 * and page are read by every request path.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.ZucheOrderAdapter;
import com.taltanix.daijia.consumer.client29.data.ZuCheOrder;
import com.taltanix.daijia.consumer.client29.gas.activity.GasReviewActivity;
import com.taltanix.daijia.consumer.client29.gas.activity.OilEvaluateActivity;
import com.taltanix.daijia.consumer.client29.gas.adapter.GasOrderAdapter;
import com.taltanix.daijia.consumer.client29.gas.data.GasOrder;
import com.taltanix.daijia.consumer.client29.presenter.MyOrderPresenter;
import com.taltanix.daijia.consumer.client29.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.viewInterface.MyOrderViewInterface;
import com.taltanix.daijia.consumer.client29.xlist.XListView;
import com.taltanix.daijia.consumer.client29.zuche.activity.OrderManageActivity;

import java.util.List;

/**
 * 所有订单的展示<br>
 * 服务类型:代驾,货运,跑腿,专车,专线,汽车租赁,加油站
 */
public class MyOrderActivity extends BaseActivity implements MyOrderViewInterface, XListView.IXListViewListener, GasOrderAdapter.OnGasOrderClickListener {

    /**
     * Its adapter is presenter.adapter, backed by presenter.currentOrders. Switching among the
     * five shared services therefore only replaces the data, never the adapter.
     */
    @Bind(R.id.current_order_list)
    XListView listView;

    /**
     * 现在的服务类型,只有填写了的
     */
    @Bind(R.id.no_scroll_service_type)
    LinearLayout noScrollContainer;
    /**
     * 没有订单的时候显示
     */
    @Bind(R.id.no_order)
    TextView no_order;

    /**
     * 汽车租赁的订单
     */
    @Bind(R.id.zuche_order_list)
    XListView zuche_List;

    /**
     * Its adapter is created lazily: in onCreate when gas is the starting type, otherwise on the
     * first gas tab click.
     */
    @Bind(R.id.gas_order_list)
    XListView gas_List;

    /**
     * 汽车订单列表适配器
     */
    private ZucheOrderAdapter zucheAdapter;

    /**
     * Null until the gas list is first used. Every use either checks for null or creates the
     * adapter first.
     */
    private GasOrderAdapter gasAdapter;

    /**
     * Used only to post the refresh and load-more requests 100 ms later on the main thread.
     */
    Handler handler;
    MyOrderPresenter presenter;

    /**
     * 1-based page index sent with each request. onResume, onRefresh and tab clicks reset it to 1;
     * onLoadMore raises it by one.
     */
    int page;// 页数

    /**
     * Inflates one tab view per enabled service in initServiceView.
     */
    LayoutInflater inflater;

    /**
     * Localized labels loaded from resources. Each one is both the tab text and the value stored
     * in currentServiceType, and every dispatch compares against them with equals.
     */
    String str_zhuanCe,//专车
            str_huoYun,//货运
            str_daiJia,//代驾
            str_paoTui,  //跑腿
            str_zhuanxian, //专线
            str_zuCe, //租车
            str_gas;//加油站

    /**
     * Enabled services, read from preferences in onCreate with false as the default. Each true
     * flag adds one tab.
     */
    boolean daijia, zhuanche, zuche, paotui, freight, zhuanxian, isGas;

    /**
     * Also returned by serviceType(), which is part of the view interface.
     */
    private String currentServiceType;//当前显示的service类型

    /**
     * Hidden by initServiceView when at most one tab is built.
     */
    @Bind(R.id.ll_one)
    View ll_one;


    /**
     * The order of setup matters. Views must be bound before they are used. Labels and flags must
     * be loaded before choosing currentServiceType, and initServiceView needs that type to mark
     * the selected tab and show the right list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_order_list);
        ButterKnife.bind(this);
        // 初始化类型字符串
        str_zhuanCe = getResources().getString(R.string.zhuance);
        str_huoYun = getResources().getString(R.string.huoyun);
        str_daiJia = getResources().getString(R.string.daijia);
        str_zuCe = getResources().getString(R.string.zuce);
        str_paoTui = getResources().getString(R.string.paoTui);
        str_zhuanxian = getString(R.string.special_line);
        str_gas = getString(R.string.gas_station);
        // Runs before currentServiceType is assigned, so the type is still null. It therefore
        // takes the else branch and disables load-more on the shared listView.
        hideLoadMore();
        handler = new Handler();
        presenter = new MyOrderPresenter(this, this);
        listView.setXListViewListener(this);
        // The shared list shows the presenter's adapter, so whatever the presenter puts in its
        // order list appears here.
        listView.setAdapter(presenter.adapter);
        inflater = LayoutInflater.from(MyOrderActivity.this);
        // A missing key counts as a disabled service.
        SharedPreferences preferences = getMyPreferences();
        daijia = preferences.getBoolean("daijia", false);
        zhuanche = preferences.getBoolean("zhuanche", false);
        zuche = preferences.getBoolean("zuche", false);
        paotui = preferences.getBoolean("paotui", false);
        freight = preferences.getBoolean("freight", false);
        zhuanxian = preferences.getBoolean("zhuanxian", false);

        // The preference key for gas is "gasstation", which differs from the field name.
        isGas = preferences.getBoolean("gasstation", false);

        // A type passed by the caller takes precedence over the default chosen below.
        currentServiceType = getIntent().getStringExtra("serviceType");
        if (StringUtils.isBlank(currentServiceType)) {       // 如果订单类型为空那么默认跳第一个订单列表
            if (daijia) {
                currentServiceType = str_daiJia;
            } else if (zhuanche) {
            } else if (paotui) {
            } else if (freight) {
            } else if (zhuanxian) {
            } else if (zuche) {
            } else if (isGas) {

            }
            // Default priority is daijia, freight, zhuanche, paotui, zhuanxian, zuche, then gas;
            // this differs from the tab order in initServiceView. For example, with only zhuanche
            // and freight enabled, freight opens first. If no flag is set, currentServiceType
            // keeps the value from the intent.
            if (daijia) {
                currentServiceType = str_daiJia;
            } else if (freight) {
                currentServiceType = str_huoYun;
            } else if (zhuanche) {
                currentServiceType = str_zhuanCe;
            } else if (paotui) {
                currentServiceType = str_paoTui;
            } else if (zhuanxian) {
                currentServiceType = str_zhuanxian;
            } else if (zuche) {
                currentServiceType = str_zuCe;
            } else if (isGas) {
                currentServiceType = str_gas;
            }

        }

        // Must come after the type is chosen, because each tab compares currentServiceType with
        // its own label to decide whether it starts highlighted and which list is visible.
        initServiceView();

        // Only the list for the current type gets its adapter here; zucheAdapter stays null unless
        // rental is that type.
        if (str_zuCe.equals(currentServiceType)) {
            zucheAdapter = new ZucheOrderAdapter(MyOrderActivity.this);
            zuche_List.setAdapter(zucheAdapter);
        } else if (str_gas.equals(currentServiceType)) {
            gasAdapter = new GasOrderAdapter();
            gas_List.setAdapter(gasAdapter);
        } else {
            // For the five shared services, the presenter's list is emptied and reset so nothing
            // old shows before onResume loads page 1.
            presenter.currentOrders.clear();
            presenter.adapter.setList(presenter.currentOrders);
        }

        // Both extra lists get this activity as their listener even when they have no adapter yet,
        // so onRefresh and onLoadMore serve all three lists.
        zuche_List.setXListViewListener(this);
        gas_List.setXListViewListener(this);
        // At this point the gas adapter exists only when gas was chosen above. Otherwise the gas
        // tab click attaches the listener when it creates the adapter.
        if (gasAdapter != null) {
            gasAdapter.setOnGasOrderClickListener(this);
        }
    }

    /**
     * Reloads the first page of the current type each time the screen returns to the foreground.
     * It asks for 10 orders of the stored memberID, or of 0 if none is stored. A type that matches
     * no label sends no request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        if (str_daiJia.equals(currentServiceType)) { // 刷新代驾列表
            presenter.findDaijiaOrders(getMyPreferences().getLong("memberID", 0), page, 10);
        } else if (str_zhuanCe.equals(currentServiceType)) { // 刷新专车列表
            presenter.findZhuancheOrders(getMyPreferences().getLong("memberID", 0), page, 10);
        } else if (str_huoYun.equals(currentServiceType)) { // 刷新货运列表
            presenter.findFreightOrders(getMyPreferences().getLong("memberID", 0), page, 10);
        } else if (str_paoTui.equals(currentServiceType)) {
            presenter.findPaotuiOrders(getMyPreferences().getLong("memberID", 0), page, 10);
        } else if (str_zhuanxian.equals(currentServiceType)) {
            presenter.findZhuanxianOrders(getMyPreferences().getLong("memberID", 0), page, 10);
        } else if (str_zuCe.equals(currentServiceType)) {
            presenter.findZuCheOrders(getMyPreferences().getLong("memberID", 0), page, 10);
        } else if (TextUtils.equals(currentServiceType, str_gas)) {
            presenter.findGasOrder(getMyPreferences().getLong("memberID", 0), page, 10);
        }
    }

    /**
     * Chooses the list by type: rental and gas have their own lists, and every other value,
     * including null, maps to the shared list.
     */
    @Override
    public void hideLoadMore() {
        if (str_zuCe.equals(currentServiceType)) {
            zuche_List.setPullLoadEnable(false);
        } else if (str_gas.equals(currentServiceType)) {
            gas_List.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(false);
        }
    }

    /**
     * Mirror of hideLoadMore: it enables load-more on the same choice of list.
     */
    @Override
    public void showLoadMore() {
        if (str_zuCe.equals(currentServiceType)) {
            zuche_List.setPullLoadEnable(true);
        } else if (str_gas.equals(currentServiceType)) {
            gas_List.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(true);
        }
    }

    /**
     * 停止刷新
     */
    @Override
    public void xListStopRefresh() {
        // Only the shared list is stopped and stamped here. Rental and gas results arrive through
        // zucheStopRefresh and gasStopRefresh instead.
        String date = DateFormatUtils.format(System.currentTimeMillis(),
                "yyyy-MM-dd HH:mm");
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(date);

        // The empty-state text follows presenter.currentOrders, which is the data behind the
        // shared list.
        if (presenter.currentOrders.size() == 0) {
            no_order.setVisibility(View.VISIBLE);

        } else {
            no_order.setVisibility(View.GONE);
        }
    }

    @Override
    public String serviceType() {
        return currentServiceType;
    }

    /**
     * 汽车出租刷新完成
     *
     * @param orders
     */
    @Override
    public void zucheStopRefresh(List<ZuCheOrder> orders) {
        // The isFinishing check skips all view updates when results arrive while the activity is
        // closing.
        if (!isFinishing()) {
            String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
            zuche_List.stopRefresh();
            zuche_List.stopLoadMore();
            zuche_List.setRefreshTime(date); // 设置列表刷新时间
            // With no adapter, the orders are discarded and the empty-state text is left as it
            // was.
            if (zucheAdapter != null) {
                if (orders != null) {
                    // Orders are appended, so successive pages accumulate. Emptying the adapter is
                    // left to zucheClear.
                    zucheAdapter.add(orders);
                }
                // Emptiness is judged on the whole adapter after appending. For example, 10 orders
                // from page 1 followed by an empty page 2 gives a count of 10, so the no-order
                // text stays hidden.
                if (zucheAdapter.getCount() == 0) { // 为空时显示无订单信息
                    no_order.setVisibility(View.VISIBLE);
                } else {
                    no_order.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void zucheClear() {
        // Does nothing when the rental adapter has not been created.
        if (zucheAdapter != null) {
            zucheAdapter.clear();
        }
    }

    @Override
    public void gasStopRefresh(List<GasOrder> orders) {
        // Same flow as zucheStopRefresh, for the gas list: append the page, then judge emptiness
        // on the whole adapter.
        if (!isFinishing()) {
            String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
            gas_List.stopRefresh();
            gas_List.stopLoadMore();
            gas_List.setRefreshTime(date); // 设置列表刷新时间
            if (gasAdapter != null) {
                if (orders != null) {
                    gasAdapter.add(orders);
                }
                if (gasAdapter.getCount() == 0) { // 为空时显示无订单信息
                    no_order.setVisibility(View.VISIBLE);
                    // Unlike the other lists, the gas list is hidden when it is empty. It is shown
                    // again once orders arrive, or by the gas tab click.
                    gas_List.setVisibility(View.GONE);
                } else {
                    no_order.setVisibility(View.GONE);
                    gas_List.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void gasClear() {
        // Does nothing until the gas adapter exists.
        if (gasAdapter != null) {
            gasAdapter.clear();
        }
    }


    /**
     * Called by any of the three lists on pull-down. page is reset at once, but the request runs
     * 100 ms later. If the presenter still reports a load in progress at that moment, this pull
     * sends no request.
     */
    @Override
    public void onRefresh() {
        page = 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!presenter.getIsLoadingOrder()) {
                    // Dispatch uses currentServiceType, so the request follows the selected tab,
                    // not which list was pulled.
                    if (currentServiceType.equals(str_zhuanCe)) {
                        presenter.findZhuancheOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if (currentServiceType.equals(str_daiJia)) {
                        presenter.findDaijiaOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if (currentServiceType.equals(str_huoYun)) { // 刷新货运列表
                        presenter.findFreightOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if (currentServiceType.equals(str_paoTui)) {
                        presenter.findPaotuiOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if (currentServiceType.equals(str_zhuanxian)) {
                        presenter.findZhuanxianOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if (currentServiceType.equals(str_zuCe)) {
                        presenter.findZuCheOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if (TextUtils.equals(currentServiceType, str_gas)) {
                        presenter.findGasOrder(getMyPreferences().getLong("memberID", 0), page, 10);
                    }
                }
            }
        }, 100);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the delayed request reads it. For example, after page 1 is shown
        // the next pull asks for page 2 with 10 orders. The same in-progress check as in onRefresh
        // applies.
        page++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!presenter.getIsLoadingOrder()) {
                    if (currentServiceType.equals(str_zhuanCe)) {
                        presenter.findZhuancheOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if (currentServiceType.equals(str_daiJia)) {
                        presenter.findDaijiaOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if (currentServiceType.equals(str_huoYun)) { // 刷新货运列表
                        presenter.findFreightOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if (currentServiceType.equals(str_paoTui)) {
                        presenter.findPaotuiOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if (currentServiceType.equals(str_zhuanxian)) {
                        presenter.findZhuanxianOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if (currentServiceType.equals(str_zuCe)) {
                        presenter.findZuCheOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if (TextUtils.equals(currentServiceType, str_gas)) {
                        presenter.findGasOrder(getMyPreferences().getLong("memberID", 0), page, 10);
                    }
                }
            }
        }, 100);
    }


    /**
     * 返回监听
     *
     * @param v
     */
    @Override
    public void backAction(View v) {
        // overridePendingTransition must follow finish so the given animation pair replaces the
        // default exit animation.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * 手机返回监听
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. Returning false for every key leaves the event unconsumed.
        if (keyCode == 4) {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        return false;
    }

    /**
     * 初始化服务view
     */
    private void initServiceView() {
        // Counts the tabs built; the end of the method uses it to hide ll_one when there is at
        // most one.
        int count = 0;

        // Tabs are added in a fixed order: daijia, zhuanche, zuche, paotui, freight, zhuanxian,
        // gas. A tab starts highlighted and shows its list only when its label equals
        // currentServiceType.
        if (daijia) {
            count++;
            View daijiaService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtdaijia = (TextView) daijiaService.findViewById(R.id.service_type);
            txtdaijia.setText(str_daiJia);
            if (currentServiceType.equals(str_daiJia)) {
                txtdaijia.setTextColor(getResources().getColor(R.color.white));
                txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));

                zuche_List.setVisibility(View.GONE);
                gas_List.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                txtdaijia.setTextColor(getResources().getColor(R.color.black_bg));
                txtdaijia.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(daijiaService);
            // A click selects this tab. It shows the shared list and resets page, then
            // un-highlights every tab in the container and highlights this one. It then empties
            // the presenter's orders and requests page 1.
            daijiaService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    zuche_List.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    gas_List.setVisibility(View.GONE);
                    page = 1;

                    currentServiceType = str_daiJia;
                    // Every tab is reset, including this one, before this one is highlighted
                    // again, so only the clicked tab ends up highlighted.
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        View view = noScrollContainer.getChildAt(i);
                        TextView txt = (TextView) view.findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtdaijia.setTextColor(getResources().getColor(R.color.white));
                    // Clearing and resetting the list before the request keeps the previous
                    // service's orders from showing while page 1 loads.
                    presenter.currentOrders.clear();
                    presenter.adapter.setList(presenter.currentOrders);
                    presenter.findDaijiaOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    // Load-more starts disabled for the newly selected service.
                    hideLoadMore();
                }
            });
        }

        if (zhuanche) {
            count++;
            View zhuancheService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtzhuanche = (TextView) zhuancheService.findViewById(R.id.service_type);
            txtzhuanche.setText(str_zhuanCe);
            if (currentServiceType.equals(str_zhuanCe)) {
                txtzhuanche.setTextColor(getResources().getColor(R.color.white));
                txtzhuanche.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                zuche_List.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                gas_List.setVisibility(View.GONE);
            } else {
                txtzhuanche.setTextColor(getResources().getColor(R.color.black_bg));
                txtzhuanche.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(zhuancheService);
            // Same selection steps as the daijia tab, requesting zhuanche orders.
            zhuancheService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zuche_List.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    gas_List.setVisibility(View.GONE);
                    page = 1;

                    currentServiceType = str_zhuanCe;
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        View view = noScrollContainer.getChildAt(i);
                        TextView txt = (TextView) view.findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtzhuanche.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtzhuanche.setTextColor(getResources().getColor(R.color.white));
                    presenter.currentOrders.clear();
                    presenter.adapter.setList(presenter.currentOrders);
                    presenter.findZhuancheOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    hideLoadMore();
                }
            });
        }

        if (zuche) {
            count++;
            View daijiaService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtdaijia = (TextView) daijiaService.findViewById(R.id.service_type);
            txtdaijia.setText(str_zuCe);
            // When rental is the starting type, its own list replaces the shared one.
            if (currentServiceType.equals(str_zuCe)) {
                txtdaijia.setTextColor(getResources().getColor(R.color.white));
                txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                zuche_List.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                gas_List.setVisibility(View.GONE);
            } else {
                txtdaijia.setTextColor(getResources().getColor(R.color.black_bg));
                txtdaijia.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(daijiaService);
            // Unlike the other tabs, this one loads no orders here. It opens OrderManageActivity
            // and closes this screen, leaving currentServiceType and the highlight unchanged.
            daijiaService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zuche_List.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    gas_List.setVisibility(View.GONE);

                    if (zucheAdapter == null) {
                        zucheAdapter = new ZucheOrderAdapter(MyOrderActivity.this);
                        zuche_List.setAdapter(zucheAdapter);
                    }
                    startActivity(new Intent(MyOrderActivity.this, OrderManageActivity.class));
                    MyOrderActivity.this.finish();
                }
            });
        }

        if (paotui) {
            count++;
            View daijiaService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtdaijia = (TextView) daijiaService.findViewById(R.id.service_type);
            txtdaijia.setText(str_paoTui);
            if (currentServiceType.equals(str_paoTui)) {
                txtdaijia.setTextColor(getResources().getColor(R.color.white));
                txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                zuche_List.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                gas_List.setVisibility(View.GONE);
            } else {
                txtdaijia.setTextColor(getResources().getColor(R.color.black_bg));
                txtdaijia.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(daijiaService);
            // Same selection steps as the daijia tab, requesting paotui orders.
            daijiaService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zuche_List.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    gas_List.setVisibility(View.GONE);
                    page = 1;

                    currentServiceType = str_paoTui;
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        View view = noScrollContainer.getChildAt(i);
                        TextView txt = (TextView) view.findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtdaijia.setTextColor(getResources().getColor(R.color.white));
                    presenter.currentOrders.clear();
                    presenter.adapter.setList(presenter.currentOrders);
                    presenter.findPaotuiOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    hideLoadMore();
                }
            });
        }

        if (freight) {
            count++;
            View freightService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtFreight = (TextView) freightService.findViewById(R.id.service_type);
            txtFreight.setText(str_huoYun);
            if (currentServiceType.equals(str_huoYun)) {
                txtFreight.setTextColor(getResources().getColor(R.color.white));
                txtFreight.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                zuche_List.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                gas_List.setVisibility(View.GONE);
            } else {
                txtFreight.setTextColor(getResources().getColor(R.color.black_bg));
                txtFreight.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(freightService);
            // Same selection steps as the daijia tab, requesting freight orders.
            freightService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zuche_List.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    gas_List.setVisibility(View.GONE);
                    page = 1;

                    currentServiceType = str_huoYun;
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        View view = noScrollContainer.getChildAt(i);
                        TextView txt = (TextView) view.findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtFreight.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtFreight.setTextColor(getResources().getColor(R.color.white));
                    presenter.currentOrders.clear();
                    presenter.adapter.setList(presenter.currentOrders);
                    presenter.findFreightOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    hideLoadMore();
                }
            });
        }

        if (zhuanxian) {
            count++;
            View zhuanxianService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtdzhuanxian = (TextView) zhuanxianService.findViewById(R.id.service_type);
            txtdzhuanxian.setText(str_zhuanxian);
            if (currentServiceType.equals(str_zhuanxian)) {
                txtdzhuanxian.setTextColor(getResources().getColor(R.color.white));
                txtdzhuanxian.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                zuche_List.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                gas_List.setVisibility(View.GONE);
            } else {
                txtdzhuanxian.setTextColor(getResources().getColor(R.color.black_bg));
                txtdzhuanxian.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(zhuanxianService);
            // Same selection steps as the daijia tab, requesting zhuanxian orders.
            zhuanxianService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zuche_List.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    gas_List.setVisibility(View.GONE);
                    page = 1;

                    currentServiceType = str_zhuanxian;
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        View view = noScrollContainer.getChildAt(i);
                        TextView txt = (TextView) view.findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtdzhuanxian.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtdzhuanxian.setTextColor(getResources().getColor(R.color.white));
                    presenter.currentOrders.clear();
                    presenter.adapter.setList(presenter.currentOrders);
                    presenter.findZhuanxianOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    hideLoadMore();
                }
            });
        }

        if (isGas) {
            count++;
            View gasService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtGas = (TextView) gasService.findViewById(R.id.service_type);
            txtGas.setText(str_gas);
            // When gas is the starting type, the other two lists are hidden. onCreate attaches the
            // gas adapter right after this method returns.
            if (currentServiceType.equals(str_gas)) {
                txtGas.setTextColor(getResources().getColor(R.color.white));
                txtGas.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                zuche_List.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                gas_List.setVisibility(View.VISIBLE);
            } else {
                txtGas.setTextColor(getResources().getColor(R.color.black_bg));
                txtGas.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(gasService);
            // On first use, the gas tab creates its adapter and click listener. It does not touch
            // presenter.currentOrders or call hideLoadMore.
            gasService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gas_List.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    zuche_List.setVisibility(View.GONE);

                    if (gasAdapter == null) {
                        gasAdapter = new GasOrderAdapter();
                        gas_List.setAdapter(gasAdapter);
                        gasAdapter.setOnGasOrderClickListener(MyOrderActivity.this);
                    }
                    page = 1;
                    currentServiceType = str_gas;
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        View view = noScrollContainer.getChildAt(i);
                        TextView txt = (TextView) view.findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtGas.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtGas.setTextColor(getResources().getColor(R.color.white));
                    // Clearing before the request matters because gasStopRefresh appends, so the
                    // new results would otherwise follow the old ones.
                    gasAdapter.clear();
                    presenter.findGasOrder(getMyPreferences().getLong("memberID", 0), page, 10);
                }
            });
        }

        // With zero or one tab there is nothing to choose between, so ll_one is hidden. For
        // example, only daijia enabled gives a count of 1.
        if (count <= 1) {
            ll_one.setVisibility(View.GONE);
        }

    }

    /**
     * Routes a tapped gas order by its review flag; a null order is ignored. A reviewed order
     * opens GasReviewActivity with the whole GasOrder as an extra, which requires GasOrder to be
     * Serializable or Parcelable. An unreviewed one opens OilEvaluateActivity with gsId, gsName,
     * gsServiceNo, orderNum and realMoney copied into separate extras.
     */
    @Override
    public void onGasOrderClick(GasOrder order) {
        if (order != null) {
            Intent intent;
            if (order.review) {
                intent = new Intent(this, GasReviewActivity.class);
                intent.putExtra("gasOrder", order);
            } else {
                intent = new Intent(this, OilEvaluateActivity.class);
                intent.putExtra("mGasId", order.gsId);
                intent.putExtra("mGasName", order.gsName);
                intent.putExtra("mServiceNo", order.gsServiceNo);
                intent.putExtra("mOrderNum", order.orderNum);
                intent.putExtra("realMoney", order.realMoney);
            }
            startActivity(intent);
        }
    }
}

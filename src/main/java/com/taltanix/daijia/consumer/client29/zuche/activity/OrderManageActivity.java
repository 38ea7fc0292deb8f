/*
 * Lists the user's rental orders page by page. initOnCreate passes the stored member id and phone
 * to the presenter and builds a MoreHelper that links the presenter to the state view, refresh
 * layout, list and adapter. The presenter's loadSucceed and loadFail callbacks are forwarded to
 * that helper. The screen registers with RxBus so an EVENT_REFRESH message can reload it, and
 * tapping an order opens its details as JSON.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import butterknife.Bind;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.http.GsonUtil;
import com.taltanix.daijia.consumer.client29.rxbus.RxBus;
import com.taltanix.daijia.consumer.client29.rxbus.Subscribe;
import com.taltanix.daijia.consumer.client29.rxbus.ThreadMode;
import com.taltanix.daijia.consumer.client29.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.client29.utils.MoreHelper;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.widget.MultiStateView;
import com.taltanix.daijia.consumer.client29.widget.more.MoreRecyclerView;
import com.taltanix.daijia.consumer.client29.zuche.adapter.OrderManageAdapter;
import com.taltanix.daijia.consumer.client29.zuche.contract.OrderManageContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.client29.zuche.model.OrderMangeModel;
import com.taltanix.daijia.consumer.client29.zuche.presenter.OrderMangePresenter;

import java.util.List;

public class OrderManageActivity extends MVPActivity<OrderMangePresenter, OrderMangeModel> implements OrderManageContract.OrderMangeView, OrderManageAdapter.OnClickRentOrderListener {

    private MoreHelper moreHelper;

    @Bind(R.id.stateView)
    MultiStateView stateView;

    @Bind(R.id.refresh)
    SwipeRefreshLayout refreshLayout;

    @Bind(R.id.more)
    MoreRecyclerView recyclerView;

    public static final String EVENT_REFRESH = "refresh rent order";//响应刷新相关
    /**
     * Runs on the main thread because it drives refreshLayout; any message other than
     * EVENT_REFRESH is ignored.
     */
    @Subscribe(code = 1,threadMode = ThreadMode.MAIN)
    public void refreshOrders(String msg){
        if(TextUtils.equals(msg,EVENT_REFRESH)){//刷新列表
            refreshLayout.setRefreshing(true);
            mPresenter.refreshData();
        }
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {

        String phone = getMyPreferences().getString("phone", "");
        long id = getMyPreferences().getLong("memberID",0);
        // Member id falls back to 0 and phone to an empty string when preferences hold neither.
        mPresenter.setIdAndPhone(id,phone);

        OrderManageAdapter manageAdapter = new OrderManageAdapter(this);
        manageAdapter.setOnClickRentOrderListener(this);
        moreHelper = new MoreHelper(this,mPresenter,stateView,refreshLayout,recyclerView,manageAdapter);

        // Registration comes last, so mPresenter and the views are ready before any refresh event
        // arrives; it is undone in onDestroy before super.onDestroy.
        RxBus.getDefault().register(this);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_manage;
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this,msg);
    }

    @Override
    public void loadFail(boolean isFirstPage) {
        // isFirstPage tells the helper whether the whole list or only a further page failed to
        // load.
        moreHelper.loadFile(isFirstPage);
    }

    @Override
    public void loadSucceed(List<RentOrder> newlyItems, boolean hasNoMoreData, boolean isFirstPage) {
        moreHelper.loadSucceed(newlyItems,hasNoMoreData,isFirstPage);
    }

    @Override
    protected void onDestroy() {
        RxBus.getDefault().unRegister(this);
        super.onDestroy();
    }

    @Override
    public void onClickRentOrder(RentOrder item) {
        if(item != null ){
            // The order travels as a JSON string under the "rent_order" extra; a null item opens
            // nothing.
            String content = GsonUtil.toJson(item);
            Intent intent = new Intent(OrderManageActivity.this, ZuOrderDetailsActivity.class);
            intent.putExtra("rent_order",content);
            startActivity(intent);
        }
    }
}

/*
 * Drives a paged list screen. The constructor wires a state view, a pull-to-refresh layout and a
 * load-more RecyclerView to this helper and asks the presenter for the first page. The presenter
 * then reports back through loadSucceed or loadFile, which update the adapter, list footer and
 * state view and stop the spinner. Pull-to-refresh and the retry click call presenter.refreshData,
 * while reaching the list end calls presenter.loadData. If any constructor argument is null, no
 * field is set and every later method returns early.
 */
package com.taltanix.daijia.consumer.client29.utils;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.rxmvp.MorePresenter;
import com.taltanix.daijia.consumer.client29.widget.MultiStateView;
import com.taltanix.daijia.consumer.client29.widget.more.BaseMoreAdapter;
import com.taltanix.daijia.consumer.client29.widget.more.MoreRecyclerView;

import java.util.List;

/**
 * Description
 * 1、初始化recyclerView，其他不需设置，仅需使用方传入list和“是否是最后的页面”
 */
public class MoreHelper implements MultiStateView.OnClickStateListener
        , SwipeRefreshLayout.OnRefreshListener, MoreRecyclerView.OnLoadMoreListener {
    private static final String TAG = "MoreHelper";
    private Activity activity;
    private MorePresenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private MultiStateView stateView;
    private MoreRecyclerView recyclerView;
    private BaseMoreAdapter adapter;

    /**
     * 直接传入初始化默认的Presenter,引用者传入Bean即可
     *
     * @param activity
     * @param presenter
     * @param stateView
     * @param refreshLayout
     * @param recyclerView
     * @param adapter
     */
    public MoreHelper(Activity activity, MorePresenter presenter
            , MultiStateView stateView, SwipeRefreshLayout refreshLayout, MoreRecyclerView recyclerView
            , BaseMoreAdapter adapter) {
        // All six arguments are required; returning here leaves every field null, which the guards
        // in the other methods rely on.
        if (stateView == null || refreshLayout == null || recyclerView == null || adapter == null || presenter == null || activity == null) {
            LogUtil.e(TAG, "stateView, refreshLayout, recyclerView, adapter, presenter is null");
            return;
        }
        this.presenter = presenter;
        this.activity = activity;
        this.refreshLayout = refreshLayout;
        this.stateView = stateView;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        stateView.setOnClickStateListener(this);
        //修改下拉刷新位置
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, refreshLayout.getResources().getDisplayMetrics()));
        refreshLayout.setOnRefreshListener(this);
        // Shows the spinner for the first load; loadSucceed or loadFile turns it off.
        refreshLayout.setRefreshing(true);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Gives the list a vertical linear layout.
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this);

        //调用presenter的加载数据方法
        presenter.loadData();
    }

    /**
     * Handles a failed load. isRefresh true marks a first load or refresh and switches the whole
     * screen to the failure state; false marks a failed load-more and only shows the footer error.
     */
    public void loadFile(boolean isRefresh) {
        if (refreshLayout == null || stateView == null || recyclerView == null) {
            return;
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (isRefresh) {
            // 加载失败状态
            stateView.setStatus(10004);
        } else {
            recyclerView.loadError();
        }
    }

    /**
     * With isRefresh true and an empty list, the empty state is shown and the adapter is
     * untouched. With isRefresh false, even an empty list goes to the adapter and the footer is
     * updated.
     */
    public <T> void loadSucceed(List<T> list, boolean isLast, boolean isRefresh) {
        if (stateView == null || adapter == null || recyclerView == null || refreshLayout == null) {
            return;
        }
        if (isRefresh && list.isEmpty()) {
            // 空数据状态
            stateView.setStatus(10005);
        } else {
            // Passes isRefresh on, so the adapter decides how this page joins the rows it already
            // holds.
            adapter.addData(list, isRefresh);
            // isLast true makes the footer show that nothing more can load.
            if (isLast) {
                recyclerView.loadNoMore();
            } else {
                recyclerView.loadComplete();
            }
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClickState(int state, View v) {
        if (stateView == null || refreshLayout == null || presenter == null) {
            return;
        }
        // Only the failure state 10004 reacts to a click; the retry switches to status 10001,
        // shows the spinner and refreshes. Clicks in other states do nothing.
        switch (state) {
            case 10004:
                stateView.setStatus(10001);
                refreshLayout.setRefreshing(true);
                presenter.refreshData();
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (presenter == null || refreshLayout == null) {
            return;
        }
        // When offline the presenter is not called, so the spinner is stopped here because no
        // result callback would stop it.
        if (SysUtil.isNetworkConnected(activity)) {
            presenter.refreshData();
        } else {
            ToastUtil.showMessage(activity, R.string.net_error);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        if (presenter == null) {
            return;
        }
        // Load-more uses the same presenter call as the first load in the constructor.
        presenter.loadData();
    }
}

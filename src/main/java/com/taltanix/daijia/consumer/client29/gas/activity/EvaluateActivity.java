/*
 * Shows a paged list of GasEvaluate items for one gas id taken from the intent, with
 * pull-to-refresh and load-more. The activity creates a GasEvaluatePresenter, asks it for data
 * with loadData or refreshData, and gets results back through loadSucceed, loadFail and showMsg.
 * MultiStateView is set to 10001 before each reload, to 10004 when a first page fails (tapping it
 * retries), and to 10005 when a first page is empty.
 */
package com.taltanix.daijia.consumer.client29.gas.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.gas.adapter.EvaluateAdapter;
import com.taltanix.daijia.consumer.client29.gas.data.GasEvaluate;
import com.taltanix.daijia.consumer.client29.gas.presenter.GasEvaluatePresenter;
import com.taltanix.daijia.consumer.client29.gas.viewInterface.GasMoreEvaluateView;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.view.BaseActivity;
import com.taltanix.daijia.consumer.client29.widget.MultiStateView;
import com.taltanix.daijia.consumer.client29.widget.more.MoreRecyclerView;

import java.util.List;

public class EvaluateActivity extends BaseActivity implements MultiStateView.OnClickStateListener,
        SwipeRefreshLayout.OnRefreshListener, MoreRecyclerView.OnLoadMoreListener, GasMoreEvaluateView {
    @Bind(R.id.stateView)
    MultiStateView stateView;
    @Bind(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.more)
    MoreRecyclerView moreView;

    private GasEvaluatePresenter presenter;
    private EvaluateAdapter adapter;

    private long mGasId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);

        // Must follow setContentView, because the binder looks the views up in the inflated
        // layout; until then the bound fields are null.
        ButterKnife.bind(this);

        // A missing extra yields 0, which is still passed to the presenter as the id.
        mGasId = getIntent().getLongExtra("mGasId", 0);

        // The presenter must exist before initMoreViews, since that method ends by calling
        // presenter.loadData.
        presenter = new GasEvaluatePresenter(this);
        initMoreViews();
    }

    private void initMoreViews() {
        stateView.setOnClickStateListener(this);
        // Converts 24dp to pixels for the spinner's end offset; on a 3.0-density screen that is 72
        // px.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, 24, refreshLayout.getResources().getDisplayMetrics()));
        refreshLayout.setOnRefreshListener(this);
        // The spinner is shown right away because the first load starts at the end of this method;
        // loadSucceed or loadFail turn it off.
        refreshLayout.setRefreshing(true);

        adapter = new EvaluateAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        moreView.setLayoutManager(manager);
        moreView.setAdapter(adapter);
        moreView.setOnLoadMoreListener(this);

        // The initial request uses the same loadData call as load-more; the presenter reports
        // through isFirstPage which page a result belongs to.
        presenter.loadData(mGasId);
    }

    @Override
    public void onClickState(int status, View view) {
        switch (status) {
            // Only status 10004 reacts to taps; it resets the state view and reloads from the
            // start with refreshData.
            case 10004: // 加载失败
                stateView.setStatus(10001);
                refreshLayout.setRefreshing(true);
                presenter.refreshData(mGasId);
                break;
        }
    }

    @Override
    public void onRefresh() {
        stateView.setStatus(10001);
        refreshLayout.setRefreshing(true);
        // refreshData is used here rather than loadData, so a pull always restarts from the first
        // page.
        presenter.refreshData(mGasId);
    }

    @Override
    public void onLoadMore() {
        // Guards against a load-more callback arriving when no presenter has been created.
        if (presenter != null) {
            presenter.loadData(mGasId);
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void loadFail(boolean isFirstPage) {
        // The spinner is stopped on failure as well as on success, so a refresh never stays
        // spinning.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // A failed first page switches the whole screen to 10004; a failed later page only shows
        // an error at the list's end via loadError.
        if (isFirstPage) {
            stateView.setStatus(10004);
        } else {
            moreView.loadError();
        }
    }

    @Override
    public void loadSucceed(List<GasEvaluate> newlyItems, boolean isLastPage, boolean isFirstPage) {
        // An empty first page sets 10005 without calling the adapter. An empty later page falls to
        // the else branch and still updates the end-of-list state.
        if (isFirstPage && newlyItems.isEmpty()) {
            stateView.setStatus(10005);
        } else {
            // isFirstPage is forwarded so the adapter can tell a first page from a following one.
            adapter.addData(newlyItems, isFirstPage);
            // isLastPage decides whether the list stops asking for more (loadNoMore) or allows
            // another onLoadMore (loadComplete).
            if (isLastPage) {
                moreView.loadNoMore();
            } else {
                moreView.loadComplete();
            }
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}

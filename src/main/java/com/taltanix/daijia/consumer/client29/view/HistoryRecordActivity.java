/*
 * Shows a paged list of records for the stored phone number. HistroyRecordPresenter fills
 * presenter.adapter and calls back through HistoryRecordViewInterface to show the empty state,
 * switch load-more on or off and stop the list's indicators. page counts from 0: a refresh clears
 * presenter.invoices and resets page, while load-more advances it. Both query again one second
 * later through handler on the main thread.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.presenter.HistroyRecordPresenter;
import com.taltanix.daijia.consumer.client29.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.client29.viewInterface.HistoryRecordViewInterface;
import com.taltanix.daijia.consumer.client29.xlist.XListView;

public class HistoryRecordActivity extends BaseActivity implements HistoryRecordViewInterface, XListView.IXListViewListener {
    HistroyRecordPresenter presenter;
    @Bind(R.id.no_record_history)
    TextView noHistory;
    @Bind(R.id.apply_record_xlist)
    XListView list;
    String phone;
    SharedPreferences preferences;
    int page = 0;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_history);
        ButterKnife.bind(this);

        // Load-more stays off until the presenter calls showLoadMore.
        list.setPullLoadEnable(false);
        presenter = new HistroyRecordPresenter(this, this);
        preferences = getMyPreferences();
        phone = preferences.getString("phone", "");
        // The first request asks for page "0".
        presenter.queryReceipt(phone, String.valueOf(page));
        list.setAdapter(presenter.adapter);
        list.setXListViewListener(this);
        handler = new Handler();
    }

    @Override
    public void showNoRecord() {
        noHistory.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadMore() {
        list.setPullLoadEnable(false);
    }

    @Override
    public void showLoadMore() {
        list.setPullLoadEnable(true);
    }

    @Override
    public void xListStopRefresh() {
        // Both indicators are stopped because this one callback ends either a refresh or a
        // load-more. The label shows the current time in yyyy-MM-dd HH:mm form.
        String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        list.stopRefresh();
        list.stopLoadMore();
        list.setRefreshTime(date);
    }

    @Override
    public void onRefresh() {
        // Old records are cleared before the reload, so page 0 is not added on top of the old
        // rows.
        presenter.invoices.clear();
        page = 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryReceipt(phone, String.valueOf(page));
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        page++;
        // Load-more is switched off at once and comes back only through showLoadMore, so page is
        // not advanced again while this request is pending.
        list.setPullLoadEnable(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryReceipt(phone, String.valueOf(page));
            }
        }, 1000);
    }
}

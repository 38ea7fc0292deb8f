/*
 * Lists events for the stored passenger near the last saved location in a pull-to-refresh
 * XListView, and opens a tapped event's link in WebBrowserActivity. onCreate reads the member id
 * and coordinates from preferences, creates an EventPresenter that holds the adapter and result
 * list, and asks for page 1. Refresh resets the page to 1 and load-more increments it, and each
 * one queries again after a two-second delay. The view methods here stop the indicators, toggle
 * the empty-state text and switch loading more on or off.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.EventAdapter;
import com.taltanix.daijia.consumer.client29.data.Event;
import com.taltanix.daijia.consumer.client29.presenter.EventPresenter;
import com.taltanix.daijia.consumer.client29.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.viewInterface.MyAccountViewInterface;
import com.taltanix.daijia.consumer.client29.xlist.XListView;

public class EventActivity extends BaseActivity implements MyAccountViewInterface, XListView.IXListViewListener {


    private XListView accountList;
    private long passengerId;
    private TextView title;
    private TextView no_active;
    EventPresenter presenter;
    /**
     * Pages count from 1; a refresh returns to 1 and each pull-up adds one.
     */
    int page = 1;
    EventAdapter adapter;
    Handler mHandler;

    double lat;
    double lng;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_activity);
        // Falls back to 0 when no member id is stored.
        passengerId = getMyPreferences().getLong("memberID", 0);
        accountList = (XListView) findViewById(R.id.my_account_xlist);
        title = (TextView) findViewById(R.id.title);
        no_active = (TextView) findViewById(R.id.no_active);
        title.setText(getResources().getString(R.string.active));
        mHandler = new Handler();
        presenter = new EventPresenter(this, this);
        adapter = presenter.adapter;
        initXList();

        SharedPreferences pf = getMyPreferences();

        // The coordinates are stored as floats and widened to double here; both default to 0 when
        // nothing is saved.
        lat = pf.getFloat("lat", 0);
        lng = pf.getFloat("lng", 0);

        presenter.queryEvent(passengerId, page, "", lat, lng);
    }

    private void initXList() {
        accountList.setAdapter(adapter);
        accountList.setPullLoadEnable(false);
        accountList.setAdapter(presenter.adapter);
        accountList.setXListViewListener(this);
        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only events with a non-blank chainedAddress open the browser; taps on other
                // events do nothing.
                Event event = (Event) accountList.getAdapter().getItem(i);
                Intent intent = new Intent(EventActivity.this, WebBrowserActivity.class);
                intent.putExtra("title", getResources().getString(R.string.active));
                if (!StringUtils.isBlank(event.chainedAddress)) {
                    intent.putExtra("url", event.chainedAddress);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void xlistStopRefresh() {
        String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        accountList.stopRefresh();
        accountList.stopLoadMore();
        accountList.setRefreshTime(date);
        // The empty-state text shows whenever the presenter's list is empty after a load ends, and
        // is hidden otherwise.
        if (presenter.accounts.size() == 0) {
            no_active.setVisibility(View.VISIBLE);
        } else {
            no_active.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadMore() {
        accountList.setPullLoadEnable(true);
    }

    @Override
    public void hideLoadMore() {
        accountList.setPullLoadEnable(false);
    }

    @Override
    public void onRefresh() {
        page = 1;
        // 延迟两秒后重新查询
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                presenter.queryEvent(passengerId, page, "", lat, lng);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // The increment happens before scheduling, so the delayed query asks for the next page,
        // for example 2 after the first pull-up.
        page = page + 1;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryEvent(passengerId, page, "", lat, lng);
            }
        }, 2000);
    }

    public void backAction(View v) {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the same reverse slide as backAction; false is returned for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        return false;
    }

}

/*
 * Shows a paged list of account records. onCreate looks up the list and the empty label, builds
 * MyAccountPresenter, attaches its adapter and asks for page 0. The presenter answers through
 * showLoadMore, hideLoadMore and xlistStopRefresh. Pull-to-refresh or load-more on the list posts
 * a new queryAccount call after 2000 ms, passing the page number as a string.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.MyAccountAdapter;
import com.taltanix.daijia.consumer.client29.presenter.MyAccountPresenter;
import com.taltanix.daijia.consumer.client29.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.client29.viewInterface.MyAccountViewInterface;
import com.taltanix.daijia.consumer.client29.xlist.XListView;

/**
 * 账户结余
 */
public class MyAccount extends BaseActivity implements MyAccountViewInterface, XListView.IXListViewListener {

    private XListView accountList;
    private TextView no_record;
    Handler mHandler;
    MyAccountAdapter adapter;
    MyAccountPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        // The views are looked up only after setContentView, since before it the lookups would
        // find nothing.
        accountList = (XListView) findViewById(R.id.my_account_xlist);
        no_record = (TextView) findViewById(R.id.no_record);
        mHandler = new Handler();
        presenter = new MyAccountPresenter(this, this);
        adapter = presenter.adapter;
        initXList();
        presenter.queryAccount(String.valueOf(page));
    }

    private void initXList() {
        accountList.setAdapter(adapter);
        accountList.setPullLoadEnable(false);
        accountList.setAdapter(presenter.adapter);
        accountList.setXListViewListener(this);
    }

    /**
     * Zero-based page index. Its initializer runs when the activity object is built, so it is
     * already 0 when onCreate sends it. Refresh resets it and each load-more adds one, so opening
     * the screen and then loading twice sends "0", "1" and "2".
     */
    int page = 0;


    @Override
    public void xlistStopRefresh() {
        String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        accountList.stopRefresh();
        accountList.stopLoadMore();
        accountList.setRefreshTime(date);
        // The no-record label is shown only when the presenter's account list is empty after a
        // load.
        if (presenter.accounts.size() != 0) {
            no_record.setVisibility(View.GONE);
        } else {
            no_record.setVisibility(View.VISIBLE);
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
        // Refresh asks for page 0 again after the delay. The handler runs the request on the
        // thread that created it in onCreate.
        page = 0;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryAccount(String.valueOf(page));
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        page++;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryAccount(String.valueOf(page));
            }
        }, 2000);
    }

    @Override
    public void backAction(View view) {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        return false;
    }
}

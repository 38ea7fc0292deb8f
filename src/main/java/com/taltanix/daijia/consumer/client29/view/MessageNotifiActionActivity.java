/*
 * Shows a paged list of notices. onCreate clears the new-notice flag, asks MessageNotifiPresenter
 * for page 0 and attaches the presenter's adapter to the list. The presenter then calls back into
 * showLoadMore, hideLoadMore and xListStopRefresh to switch paging on or off and to end the
 * spinners. Pull-to-refresh and load-more on the list go back to the presenter with the page
 * number held here. ButterKnife.bind must run after setContentView so that the bound views exist.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.presenter.MessageNotifiPresenter;
import com.taltanix.daijia.consumer.client29.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.client29.viewInterface.MessageNotifiViewInterface;
import com.taltanix.daijia.consumer.client29.xlist.XListView;

/**
 * 消息通知
 */
public class MessageNotifiActionActivity extends BaseActivity implements MessageNotifiViewInterface,
        XListView.IXListViewListener {
    @Bind(R.id.message_xlist)
    XListView xListView;
    @Bind(R.id.no_msg)
    TextView no_msg;
    SharedPreferences preferences;
    String phone;
    /**
     * Zero-based page index passed to pageNotice. Refresh resets it to 0 and each load-more raises
     * it by one, so two load-mores after opening request pages 1 and then 2.
     */
    int page = 0;
    Handler handler;

    MessageNotifiPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_inform);
        ButterKnife.bind(this);
        presenter = new MessageNotifiPresenter(this, this);
        preferences = getMyPreferences();
        SharedPreferences.Editor medit = preferences.edit();
        medit.putBoolean("haveNewNotice", false);
        medit.apply();
        phone = preferences.getString("phone", "");
        // Load-more stays off until the presenter calls showLoadMore.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        presenter.pageNotice(page);
        xListView.setAdapter(presenter.adapter);
        handler = new Handler();
    }

    @Override
    public void hideLoadMore() {
        xListView.setPullLoadEnable(false);
    }

    @Override
    public void showLoadMore() {
        xListView.setPullLoadEnable(true);
    }

    @Override
    public void xListStopRefresh() {
        String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(date);
        // The empty-list label follows the presenter's list after every load, so a refresh that
        // returns nothing shows it.
        if (presenter.activeNoticeInfos.size() != 0) {
            no_msg.setVisibility(View.GONE);
        } else {
            no_msg.setVisibility(View.VISIBLE);
        }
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

    @Override
    public void onRefresh() {
        // The list is emptied and load-more is switched off at once, before the delayed request
        // for page 0 runs 1000 ms later on the handler made in onCreate.
        presenter.activeNoticeInfos.clear();
        xListView.setPullLoadEnable(false);
        page = 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.pageNotice(page);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        page++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.pageNotice(page);
            }
        }, 1000);
    }
}

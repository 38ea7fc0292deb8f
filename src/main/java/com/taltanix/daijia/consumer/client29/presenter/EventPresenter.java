/*
 * Loads the activity list page by page for the passenger's position and key. queryEvent posts what
 * 1 or 2 to hide or show load-more, then what 0, whose handler gives accounts to the adapter;
 * failures post 5. Messages run on the thread that built the presenter.
 */
package com.taltanix.daijia.consumer.client29.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.EventAdapter;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.Event;
import com.taltanix.daijia.consumer.client29.data.Page;
import com.taltanix.daijia.consumer.client29.viewInterface.MyAccountViewInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表 Presenter
 */
public class EventPresenter extends BasePresenter {

    MyAccountViewInterface viewInterface;
    Context context;

    //活动列表
    public List<Event> accounts;

    public EventAdapter adapter;

    Handler handler;

    public EventPresenter(final MyAccountViewInterface viewInterface, final Context context) {
        this.viewInterface = viewInterface;
        this.context = context;

        // Starts empty so that a later page can be appended even before a first page has arrived.
        accounts = new ArrayList<>();
        adapter = new EventAdapter(context);

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0: //活动列表
                        viewInterface.hideLoading(context);
                        // The adapter gets the current accounts list each time, because the first
                        // page replaces that reference.
                        adapter.setList(accounts);
                        viewInterface.xlistStopRefresh();
                        break;
                    case 1: //隐藏加载更多
                        viewInterface.hideLoadMore();
                        break;
                    case 2: //显示加载更多
                        viewInterface.showLoadMore();
                        break;
                    case 5: //api错误
                        viewInterface.hideLoading(context);
                        viewInterface.xlistStopRefresh();
                        viewInterface.showMessage(context, String.valueOf(message.obj));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 查询活动, 第一页为1
     */
    public void queryEvent(long passengerId, int page, String acKey, double lat, double lng) {
        // Loading shows here and is hidden by what 0 or 5.
        viewInterface.showLoading(context);
        Api.getInstance().queryEvent(passengerId, page, acKey, lat, lng, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                Page pages = gson.fromJson(data, Page.class);
                //第一页替换列表, 之后的页追加
                if (pages.first) {
                    // The first page replaces the list with the page's content rather than
                    // clearing it, so a reference held elsewhere keeps the old items.
                    accounts = pages.getContent(Event.class);
                } else {
                    // Later pages append, e.g. pages 1 and 2 with 10 items each leave 20.
                    accounts.addAll(pages.getContent(Event.class));
                }
                // Load-more messages are sent before what 0, so their state is set when the list
                // shows.
                if (pages.last) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            // A connection failure shows conn_error through what 5.
            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }
}

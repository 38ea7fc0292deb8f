/*
 * Loads the member's account records page by page for the phone saved at login and shows them
 * through a MyAccountAdapter. queryAccount reads the phone from preferences, shows loading and
 * calls Api. On success the page's AccountRecord items replace the list for a first page or are
 * appended to it. Messages taken from the Handler's pool then set the load-more footer and refresh
 * the adapter, or carry an error text under what=5.
 */
package com.taltanix.daijia.consumer.client29.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.MyAccountAdapter;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.AccountRecord;
import com.taltanix.daijia.consumer.client29.data.Page;
import com.taltanix.daijia.consumer.client29.viewInterface.MyAccountViewInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账户 Presenter
 */
public class MyAccountPresenter extends BasePresenter {

    Context context;

    MyAccountViewInterface view;

    public MyAccountAdapter adapter;

    /**
     * On a first page the list is replaced, not cleared. The adapter is handed the current
     * reference each time case 0 runs.
     */
    public List<AccountRecord> accounts;

    Handler handler;

    public MyAccountPresenter(MyAccountViewInterface view, Context context) {
        this.context = context;
        this.view = view;

        adapter = new MyAccountAdapter(context);
        accounts = new ArrayList<>();

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0: //展示历史纪录
                        view.xlistStopRefresh();
                        view.hideLoading(context);
                        // setList is followed by an explicit notifyDataSetChanged so the list
                        // redraws with the replaced or appended rows.
                        adapter.setList(accounts);
                        adapter.notifyDataSetChanged();
                        break;
                    case 1://关闭加载更多
                        view.hideLoadMore();
                        break;
                    case 2://打开加载更多
                        view.showLoadMore();
                        break;
                    case 5:// 错误
                        view.xlistStopRefresh();
                        view.hideLoading(context);
                        view.showMessage(context,(String) message.obj);
                        break;
                    default:
                        break;
                }


                return false;
            }
        });
    }

    /***
     * 查询我的账户
     */
    public void queryAccount(String pageNum) {
        SharedPreferences preferences = getMyPreferences(context);
        // An empty phone is sent when none has been stored.
        String phone = preferences.getString("phone", "");
        view.showLoading(context); //加载进度条;

        Api.getInstance().queryMyAccount(phone, pageNum, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {

                Gson gson = new Gson();
                Page page = gson.fromJson(data, Page.class);
                List<AccountRecord> myAccounts = page.getContent(AccountRecord.class);
                if (page.first) {
                    accounts = myAccounts;
                } else {
                    accounts.addAll(myAccounts);
                }
                // The footer message is sent before what=0, and both are handled in that order on
                // the Handler's thread. For example, last=false first shows load more, then the
                // rows refresh.
                if (page.last) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                // obtainMessage returns a pooled Message already targeted at this handler, so
                // sendToTarget needs no handler argument.
                Message message = handler.obtainMessage();
                message.what = 0;
                message.sendToTarget();
            }

            @Override
            public void doError(String message) {
                Message msg = handler.obtainMessage();
                msg.what = 5;
                msg.obj = message;
                msg.sendToTarget();
            }

            @Override
            public void connErr() {
                Message message = handler.obtainMessage();
                message.what = 5;
                message.obj = context.getResources().getString(R.string.conn_error);
                message.sendToTarget();
            }
        });
    }
}

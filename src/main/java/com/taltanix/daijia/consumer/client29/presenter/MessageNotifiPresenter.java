/*
 * Pages through activity notices for the stored member and shows them through an
 * ActiveNoticeAdapter. pageNotice reads memberID from preferences, shows loading and asks Api for
 * one page. On success it decodes the Page, and its ActiveNoticeInfo items replace the list on a
 * first page or are appended after it. The callback then posts whether more pages exist, followed
 * by a refresh that hands the list to the adapter. Errors post what=5 with a text.
 */
package com.taltanix.daijia.consumer.client29.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.ActiveNoticeAdapter;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.ActiveNoticeInfo;
import com.taltanix.daijia.consumer.client29.data.Page;
import com.taltanix.daijia.consumer.client29.viewInterface.MessageNotifiViewInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动通知详情 Presenter
 */
public class MessageNotifiPresenter extends BasePresenter {

    MessageNotifiViewInterface view;
    Context context;

    public List<ActiveNoticeInfo> activeNoticeInfos;

    public Handler handler;

    public ActiveNoticeAdapter adapter;

    public MessageNotifiPresenter(MessageNotifiViewInterface view, Context context) {
        this.view = view;
        this.context = context;

        activeNoticeInfos = new ArrayList<>();

        adapter = new ActiveNoticeAdapter(context);

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0://活动信息列表
                        view.hideLoading(context);
                        view.xListStopRefresh();
                        // Unlike the invoice history, an empty list is passed to the adapter as it
                        // is, and no empty-state view is shown.
                        adapter.setList(activeNoticeInfos);
                        break;
                    case 1://隐藏加载更多
                        view.hideLoadMore();
                        break;
                    case 2://显示加载更多
                        view.showLoadMore();
                        break;
                    case 5://api错误
                        view.hideLoading(context);
                        view.xListStopRefresh();
                        view.showMessage(context,String.valueOf(message.obj));
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
    }

    //活动消息
    public void pageNotice(int pageNum) {
        view.showLoading(context);
        SharedPreferences preferences = getMyPreferences(context);
        // 0 is sent when no memberID has been stored, for example before LoginPresenter has saved
        // one.
        long memberId = preferences.getLong("memberID", 0);
        Api.getInstance().pageNotice(memberId, pageNum, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                Page page = gson.fromJson(data, Page.class);
                // A page flagged first resets the list to its items; later pages append their
                // items in the order the responses arrive.
                if (page.first) {
                    activeNoticeInfos = page.getContent(ActiveNoticeInfo.class);
                } else {
                    activeNoticeInfos.addAll(page.getContent(ActiveNoticeInfo.class));
                }
                // what=1 or what=2 is queued ahead of what=0, so the load-more footer state is set
                // before the list is handed to the adapter.
                if (page.last) {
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

/*
 * Loads a station's reviews page by page, ten rows per request, and hands them to
 * GasMoreEvaluateView. loadData requests the current page, while refreshData first resets the page
 * to 1. Gson parses the reply, and the result goes to a Handler that calls the view and advances
 * the page. mPage changes only when a reply is handled, so a second loadData sent before the first
 * reply requests the same page again.
 */
package com.taltanix.daijia.consumer.client29.gas.presenter;

import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.gas.data.EvaluateList;
import com.taltanix.daijia.consumer.client29.gas.viewInterface.GasMoreEvaluateView;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GasEvaluatePresenter {


    private GasMoreEvaluateView mView;
    private static final int LIMIT = 10;

    public GasEvaluatePresenter(GasMoreEvaluateView view) {
        this.mView = view;
    }

    /**
     * True until the first successful page; loadFail receives it, letting the view tell a failed
     * first load from a failed later one.
     */
    private boolean isFirst = true;

    /**
     * 1-based page number sent with the next request; refreshData resets it and a successful reply
     * with more rows left advances it.
     */
    private int mPage = 1;

    public void loadData(long gasStationId) {
        queryMoreEvaluate(gasStationId);
    }

    public void refreshData(long gasStationId) {
        mPage = 1;
        queryMoreEvaluate(gasStationId);
    }


    private void queryMoreEvaluate(long gasStationId) {
        Api.getInstance().queryMoreEvaluate(gasStationId, mPage, LIMIT, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String message) {
                try {
                    Gson gson = new Gson();
                    EvaluateList stationList = gson.fromJson(message, EvaluateList.class);
                    sendMessage(1, stationList);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogUtil.e("TAG", "queryGasStation -- > fromJson error");
                    sendMessage(0, "数据异常");
                }
            }

            @Override
            public void doError(String message) {
                sendMessage(0, message);
            }

            @Override
            public void connErr() {
                sendMessage(0, "网络连接失败");
            }
        });
    }


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mView.loadFail(isFirst);
                    mView.showMsg((String) msg.obj);
                    break;
                case 1:
                    EvaluateList evaluateList = (EvaluateList) msg.obj;
                    if (evaluateList != null && evaluateList.rows != null) {
                        // With total 25, page 1 gives 10 >= 25 false and page 2 gives 20 false.
                        // Page 3 gives 30 true, marking the last page. The third argument is true
                        // only for page 1, marking a fresh list.
                        mView.loadSucceed(evaluateList.rows, mPage * LIMIT >= evaluateList.total, mPage == 1 ? true : false);
                        isFirst = false;
                        // The page stops advancing at the end; with total 25 it stays at 3, so
                        // further loadData calls request page 3 again.
                        if (mPage * LIMIT < evaluateList.total) {
                            mPage++;
                        }
                    } else {
                        // A null body or null rows is reported like a failed request, with the
                        // first-load flag unchanged.
                        mView.loadFail(isFirst);
                        mView.showMsg("数据异常");
                    }
                    break;
            }
            return false;
        }
    });

    private void sendMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}

/*
 * Loads a paged, optionally keyword-filtered list of line routes for a ZXView. getLines requests
 * page mPage of LIMIT rows. Its callbacks post the result to mHandler as what 0 (a LinePage) or
 * what 1 (an error text), so the view is updated on the thread that created the presenter.
 * handleResult advances mPage after each page that leaves rows unread. refreshData resets to page
 * 1, and search debounces keyword changes into one delayed refresh.
 */
package com.taltanix.daijia.consumer.client29.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.LinePage;
import com.taltanix.daijia.consumer.client29.viewInterface.ZXView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

public class ZXPresenter {
    private static final int LIMIT = 50;
    /**
     * Message code for a delayed search, kept apart from codes 0 and 1 used by sendMsg.
     */
    private static final int SEARCH_LINE = 0x2;

    private ZXView mView;
    private String keyWord;
    /**
     * True until the first successful load. It is passed to loadFail so the view can tell an
     * initial failure from a later one.
     */
    private boolean isFirst = true;
    /**
     * Next page to request, counted from 1; only handleResult advances it.
     */
    private int mPage = 1;

    public ZXPresenter(ZXView view) {
        mView = view;
    }

    public void loadData() {
        getLines();
    }

    public void refreshData() {
        mPage = 1;
        getLines();
    }


    private void getLines() {
        Api.getInstance().queryLines(mPage, LIMIT, keyWord, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                try {
                    LinePage linePage = gson.fromJson(data, LinePage.class);
                    sendMsg(0, linePage);
                } catch (JsonSyntaxException ex) {
                    ex.printStackTrace();
                    sendMsg(1, "数据异常");
                }
            }

            @Override
            public void doError(String message) {
                sendMsg(1, message);
            }

            @Override
            public void connErr() {
                sendMsg(1, "网络连接失败");
            }
        });
    }

    private void sendMsg(int what, Object object) {
        Message message = new Message();
        message.what = what;
        message.obj = object;
        mHandler.sendMessage(message);
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    handleResult((LinePage) msg.obj);
                    break;
                case 1:
                    mView.showMsg((String) msg.obj);
                    mView.loadFail(isFirst);
                    break;
                case SEARCH_LINE:
                    mView.showZXLoading();
                    refreshData();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private void handleResult(LinePage linePage) {
        if (linePage == null || linePage.rows == null) {
            mView.loadFail(isFirst);
            return;
        }
        //通知view加载完成
        mView.loadSucceed(linePage.rows, mPage * LIMIT >= linePage.total, mPage == 1);
        if (isFirst) {
            isFirst = false;
        }
        if (mPage * LIMIT < linePage.total) {
            //还有数据
            mPage++;
        }
    }

    public void search(String keyWord) {
        if (mHandler.hasMessages(SEARCH_LINE)) {
            mHandler.removeMessages(SEARCH_LINE);
        }
        if (TextUtils.isEmpty(keyWord)) {
            this.keyWord = null;
        } else {
            this.keyWord = keyWord;
        }
        // Each call cancels the pending search and restarts a 600 ms timer, so only the last
        // keyword typed within that window triggers a refresh. An empty keyword becomes null,
        // which queries without a filter.
        mHandler.sendEmptyMessageDelayed(SEARCH_LINE, 600);
    }
}

/*
 * Loads paged gas station lists and the brand filter list for GasViewInterface. Both queries post
 * numbered messages to one Handler: 0 for station failure, 1 for a station page, 2 for brand
 * failure and 3 for the brand list. Paging state lives in mPage and isFirst, and only the handler
 * advances them. loadData therefore fetches the next page, while refreshData restarts at page 1.
 */
package com.taltanix.daijia.consumer.client29.gas.presenter;

import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.gas.data.StationList;
import com.taltanix.daijia.consumer.client29.gas.viewInterface.GasViewInterface;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GasPresenter {

    private GasViewInterface gasViewInterface;
    /**
     * This flag is passed to loadFail. It becomes false after the first successful page and is
     * never reset, not even by refreshData.
     */
    private boolean isFirst = true;
    // 分页加载
    private int mPage = 1;
    private static final int LIMIT = 10;


    public GasPresenter(GasViewInterface gasViewInterface) {
        this.gasViewInterface = gasViewInterface;
    }


    /**
     * Leaves mPage untouched, so it requests whatever page the last success left. For example,
     * after a first page of 10 out of 25 it asks for page 2.
     */
    public void loadData(String brand, String distance, boolean expect, double deviceLatitude, double deviceLongitude) {
        queryGasStation(brand, distance, expect, deviceLatitude, deviceLongitude);
    }


    public void refreshData(String brand, String distance, boolean expect, double deviceLatitude, double deviceLongitude) {
        mPage = 1;
        queryGasStation(brand, distance, expect, deviceLatitude, deviceLongitude);
    }


    /**
     * Sends mPage and LIMIT along with the filters. The page number is advanced only when a
     * response is handled, so two calls made before a reply ask for the same page.
     */
    private void queryGasStation(String brand, String distance, boolean expect, double deviceLatitude, double deviceLongitude) {
        Api.getInstance().queryGasStation(brand, distance, expect, deviceLatitude, deviceLongitude, mPage, LIMIT, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String json) {
                try {
                    Gson gson = new Gson();
                    StationList stationList = gson.fromJson(json, StationList.class);
                    sendMessage(1, stationList);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogUtil.e("TAG", "queryGasStation -- > fromJson error");
                    sendMessage(0, "数据异常");
                }
            }

            @Override
            public void doError(String err) {
                sendMessage(0, err);
            }

            @Override
            public void connErr() {
                sendMessage(0, "网络连接失败");
            }
        });
    }


    public void queryBrand() {
        Api.getInstance().queryBrand(new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String json) {
                // An empty but non-null body parses to null and goes to code 3 as a null list.
                if (json == null) {
                    sendMessage(2, "数据异常");
                } else {
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    try {
                        Gson gson = new Gson();
                        List<String> strings = gson.fromJson(json, type);
                        sendMessage(3, strings);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        sendMessage(2, "数据异常");
                    }
                }

            }

            @Override
            public void doError(String err) {
                sendMessage(2, err);
            }

            @Override
            public void connErr() {
                sendMessage(2, "网络连接失败");
            }
        });
    }


    private void sendMessage(int what, Object o) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = o;
        handler.sendMessage(msg);
    }


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 错误状态
                case 0:
                    gasViewInterface.loadFail(isFirst);
                    gasViewInterface.showMsg((String) msg.obj);
                    break;
                // 数据初始化
                case 1:
                    StationList rows = (StationList) msg.obj;
                    if (rows == null || rows.rows == null) {
                        gasViewInterface.loadFail(isFirst);
                        gasViewInterface.showMsg("数据异常");
                        break;
                    }
                    // Worked example with total 25. Page 1 passes noMore false (10 < 25) and moves
                    // to page 2; page 2 moves to 3. Page 3 passes noMore true (30 >= 25) and keeps
                    // mPage at 3, so a further loadData fetches page 3 again. The last argument
                    // flags the first page.
                    gasViewInterface.loadSucceed(rows.rows, mPage * LIMIT >= rows.total, mPage == 1 ? true : false);
                    isFirst = false;
                    if (mPage * LIMIT < rows.total) {
                        mPage++;
                    }
                    break;
                case 2:
                    gasViewInterface.showMsg((String) msg.obj);
                    // A failed brand query still calls queryBrandResult, with null, so the view
                    // hears back either way.
                    gasViewInterface.queryBrandResult(null);
                    break;
                case 3:
                    // The list was built by Gson with a TypeToken of List<String>, which is what
                    // this cast relies on.
                    List<String> brands = (List<String>) msg.obj;
                    gasViewInterface.queryBrandResult(brands);
                    break;
                default:
                    break;
            }
            return false;
        }
    });


}

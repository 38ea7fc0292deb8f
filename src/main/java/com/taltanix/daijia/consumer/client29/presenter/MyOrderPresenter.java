/*
 * Fetches a passenger's orders of several kinds page by page and feeds them either to an
 * OrderAdapter or to separate view callbacks for rental and fuel orders. Each find method starts
 * an Api request whose callbacks parse the reply with Gson and post numbered messages. The
 * constructor's Handler runs those messages on the creating thread and updates currentOrders, the
 * adapter and the MyOrderViewInterface. The five ShenBuOrder queries share codes 0, 5 and 6 and
 * the currentOrders list; rental uses 7 to 9, fuel uses 10 to 12, and 1 and 2 toggle load more for
 * all of them.
 */
package com.taltanix.daijia.consumer.client29.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.OrderAdapter;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.ShenBuOrder;
import com.taltanix.daijia.consumer.client29.data.ShenBuPage;
import com.taltanix.daijia.consumer.client29.data.ZuchePage;
import com.taltanix.daijia.consumer.client29.gas.data.GasOrderList;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.viewInterface.MyOrderViewInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MyOrderPresenter extends BasePresenter {

    Handler handler;
    MyOrderViewInterface view;
    Context context;

    /**
     * Holds rows of whichever ShenBuOrder kind was queried last, appended page by page. Only
     * message 6 clears it, and a reply for page 1 is what posts that message.
     */
    public List<ShenBuOrder> currentOrders;
    public OrderAdapter adapter;

    /**
     * 是否正在请求订单列表
     */
    private boolean isLoadingOrder;

    public MyOrderPresenter(final MyOrderViewInterface view, final Context context) {
        this.view = view;
        this.context = context;

        currentOrders = new ArrayList<>();

        isLoadingOrder = false;
        adapter = new OrderAdapter(context);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Codes: 0 appends the ShenBuOrder rows in obj; 1 shows and 2 hides load more; 5
                // shows ShenBuOrder error text; 6 clears currentOrders; 7, 8 and 9 are rental
                // clear, rows and error; 10, 11 and 12 are the same for fuel. Cases 1, 2, 6, 7 and
                // 10 leave isLoadingOrder unchanged.
                switch (msg.what) {
                    case 0:
                        isLoadingOrder = false;//列表数据处理成功

                        // The size is logged before the new rows are appended, so it shows the
                        // count left from earlier pages or from a clear.
                        Log.d("datadata", "currentOrders.size--" + currentOrders.size());
                        // This is an unchecked cast: obj must be the Collection<ShenBuOrder>
                        // posted with code 0, or a ClassCastException is thrown here.
                        currentOrders.addAll((Collection<ShenBuOrder>) msg.obj);
                        adapter.setList(currentOrders);
                        view.xListStopRefresh();
                        break;
                    case 1:
                        view.showLoadMore();
                        break;
                    case 2:
                        view.hideLoadMore();
                        break;
                    case 5:
                        isLoadingOrder = false;//列表数据加载失败
                        view.xListStopRefresh();
                        view.showMessage(context, (String) msg.obj);
                        break;
                    case 6:
                        // The emptied list goes to the adapter at once. This runs ahead of the
                        // code 0 message that the same reply posts right after it.
                        currentOrders.clear();
                        adapter.setList(currentOrders);
                        break;
                    case 7:
                        view.zucheClear();
                        break;
                    case 8:
                        //租车订单
                        isLoadingOrder = false;
                        // obj is the rental list taken straight from the reply. It never enters
                        // currentOrders or the adapter.
                        view.zucheStopRefresh((List) msg.obj);
                        break;
                    case 9:
                        //租车订单
                        isLoadingOrder = false;
                        view.showMessage(context, (String) msg.obj);
                        // After the error text is shown, the view's rental refresh is ended with
                        // null in place of a list.
                        view.zucheStopRefresh(null);
                        break;
                    case 10:
                        view.gasClear();
                        break;
                    case 11:
                        //加油订单
                        isLoadingOrder = false;
                        view.gasStopRefresh((List) msg.obj);
                        break;
                    case 12:
                        //加油订单
                        isLoadingOrder = false;
                        view.showMessage(context, (String) msg.obj);
                        // The fuel error path mirrors the rental one: show the text, then end the
                        // fuel refresh with null.
                        view.gasStopRefresh(null);
                        break;
                }
                return false;
            }
        });
    }


    /**
     * [专车订单]
     */
    public void findZhuancheOrders(long passengerId, final int page, final int rows) {
        // The flag is raised before the request, so getIsLoadingOrder reports true until code 0 or
        // code 5 is handled.
        isLoadingOrder = true;

        Api.getInstance().findOrdersV4up(passengerId, page, rows, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                ShenBuPage shenbuPage = gson.fromJson(data, ShenBuPage.class);
                // Pages count from 1 here. With total 25 and rows 10, page 2 gives 25 > 20 and
                // shows load more, while page 3 gives 25 > 30, which is false, so it hides it.
                if (shenbuPage.total > page * rows) {
                    handler.sendEmptyMessage(1);  //显示加载更多
                } else {
                    handler.sendEmptyMessage(2);   //隐藏加载更多
                }
                // Code 6 is posted before the code 0 message below, and the Handler keeps that
                // order. So a first page always clears old rows before its own rows are appended.
                if (page == 1) {
                    handler.sendEmptyMessage(6);   //清空数据
                }
                // Tags every row with kind 1 and turns an employScore of 0 into 5. The other
                // ShenBuOrder queries run the same loop with their own kind number.
                for (ShenBuOrder order : shenbuPage.rows) {
                    order.setType(1);    //设置类型
                    if (order.employScore == 0) {
                        order.employScore = 5;
                    }
                }
                // The rows are copied into a fresh ArrayList, and that list travels as the obj of
                // the code 0 message.
                List<ShenBuOrder> tempList = new ArrayList<ShenBuOrder>();
                tempList.addAll(shenbuPage.rows);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = tempList;
                handler.sendMessage(msg);

                // Logs the whole raw reply on each success.
                LogUtil.e("datadata", "findOrders--->" + data.toString());
            }

            @Override
            public void doError(String s) {
                // The server's error text goes to code 5, which ends the refresh, lowers the
                // loading flag and shows the text.
                Message msg = new Message();
                msg.what = 5;
                msg.obj = s;
                handler.sendMessage(msg);
                LogUtil.e("datadata", "findOrders--->" + s);
            }

            @Override
            public void connErr() {
                // A connection failure shows the app's conn_error string through the same code 5
                // path.
                Message msg = new Message();
                msg.what = 5;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * [代驾订单]
     */
    public void findDaijiaOrders(long passengerId, final int page, final int rows) {
        // Runs the same flow as findZhuancheOrders against the daijia endpoint; the only
        // difference is that rows are tagged kind 0.
        isLoadingOrder = true;

        Api.getInstance().findDaijiaOrders(passengerId, page, rows, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                ShenBuPage shenbuPage = gson.fromJson(data, ShenBuPage.class);
                // The same 1-based check applies: more pages exist while total is above page times
                // rows.
                if (shenbuPage.total > page * rows) {
                    handler.sendEmptyMessage(1);  //显示加载更多
                } else {
                    handler.sendEmptyMessage(2);   //隐藏加载更多
                }
                if (page == 1) {
                    handler.sendEmptyMessage(6);   //清空数据
                }
                for (ShenBuOrder order : shenbuPage.rows) {
                    order.setType(0);    //0代表代驾订单
                    if (order.employScore == 0) {
                        order.employScore = 5;
                    }
                }
                List<ShenBuOrder> tempList = new ArrayList<ShenBuOrder>();
                tempList.addAll(shenbuPage.rows);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = tempList;
                handler.sendMessage(msg);

                LogUtil.e("datadata", "findOrders--->" + data.toString());
            }

            @Override
            public void doError(String s) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = s;
                handler.sendMessage(msg);
                LogUtil.e("datadata", "findOrders--->" + s);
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

    /**
     * [货运订单]
     */
    public void findFreightOrders(long passengerId, final int page, final int rows) {
        // Runs the same flow against the freight endpoint, with rows tagged kind 2.
        isLoadingOrder = true;

        Api.getInstance().findFreightOrders(passengerId, page, rows, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                ShenBuPage shenbuPage = gson.fromJson(data, ShenBuPage.class);
                if (shenbuPage.total > page * rows) {
                    handler.sendEmptyMessage(1);  //显示加载更多
                } else {
                    handler.sendEmptyMessage(2);   //隐藏加载更多
                }
                // Page 1 clears the shared list, so switching from another order kind to freight
                // starts from empty.
                if (page == 1) {
                    handler.sendEmptyMessage(6);   //清空数据
                }
                for (ShenBuOrder order : shenbuPage.rows) {
                    order.setType(2);    //2代表货运订单
                    if (order.employScore == 0) {
                        order.employScore = 5;
                    }
                }
                List<ShenBuOrder> tempList = new ArrayList<ShenBuOrder>();
                tempList.addAll(shenbuPage.rows);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = tempList;
                handler.sendMessage(msg);

                LogUtil.e("datadata", "findOrders--->" + data.toString());
            }

            @Override
            public void doError(String s) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = s;
                handler.sendMessage(msg);
                LogUtil.e("datadata", "findOrders--->" + s);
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

    /**
     * [我的跑腿订单]
     */
    public void findPaotuiOrders(long passengerId, final int page, final int rows) {
        // Runs the same flow against the paotui endpoint, with rows tagged kind 3.
        isLoadingOrder = true;

        Api.getInstance().findPaotuiOrders(passengerId, page, rows, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                ShenBuPage shenbuPage = gson.fromJson(data, ShenBuPage.class);
                if (shenbuPage.total > page * rows) {
                    handler.sendEmptyMessage(1);  //显示加载更多
                } else {
                    handler.sendEmptyMessage(2);   //隐藏加载更多
                }
                // Page 1 again posts code 6 ahead of its rows.
                if (page == 1) {
                    handler.sendEmptyMessage(6);   //清空数据
                }
                for (ShenBuOrder order : shenbuPage.rows) {
                    order.setType(3);    //3代表跑腿订单
                    if (order.employScore == 0) {
                        order.employScore = 5;
                    }
                }
                List<ShenBuOrder> tempList = new ArrayList<ShenBuOrder>();
                tempList.addAll(shenbuPage.rows);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = tempList;
                handler.sendMessage(msg);

                LogUtil.e("datadata", "findOrders--->" + data.toString());
            }

            @Override
            public void doError(String s) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = s;
                handler.sendMessage(msg);
                LogUtil.e("datadata", "findOrders--->" + s);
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

    /**
     * [我的专线订单]
     */
    public void findZhuanxianOrders(long passengerId, final int page, final int rows) {
        // Runs the same flow against the zhuanxian endpoint, with rows tagged kind 4.
        isLoadingOrder = true;

        Api.getInstance().findZhuanXianOrders(passengerId, page, rows, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                ShenBuPage shenbuPage = gson.fromJson(data, ShenBuPage.class);
                if (shenbuPage.total > page * rows) {
                    handler.sendEmptyMessage(1);  //显示加载更多
                } else {
                    handler.sendEmptyMessage(2);   //隐藏加载更多
                }
                // As in the other ShenBuOrder queries, a later page appends to currentOrders
                // without clearing it.
                if (page == 1) {
                    handler.sendEmptyMessage(6);   //清空数据
                }
                for (ShenBuOrder order : shenbuPage.rows) {
                    order.setType(4);    //4代表专线订单
                    if (order.employScore == 0) {
                        order.employScore = 5;
                    }
                }
                List<ShenBuOrder> tempList = new ArrayList<ShenBuOrder>();
                tempList.addAll(shenbuPage.rows);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = tempList;
                handler.sendMessage(msg);

                LogUtil.e("datadata", "findOrders--->" + data.toString());
            }

            @Override
            public void doError(String s) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = s;
                handler.sendMessage(msg);
                LogUtil.e("datadata", "findOrders--->" + s);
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

    /**
     * [租车等订单]
     */
    public void findZuCheOrders(long passengerId, final int page, final int size) {
        // Rental orders bypass currentOrders and the adapter; the reply's data list goes to the
        // view through codes 7 to 9. Here size plays the part that rows plays in the other
        // queries.
        isLoadingOrder = true;
        Api.getInstance().findZuCheOrders(passengerId, page, size, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                try {
                    Gson gson = new Gson();
                    ZuchePage zuchePage = gson.fromJson(data, ZuchePage.class);
                    // Uses the same 1-based load-more check, with size as the page size.
                    if (zuchePage.total > page * size) {
                        handler.sendEmptyMessage(1);  //显示加载更多
                    } else {
                        handler.sendEmptyMessage(2);   //隐藏加载更多
                    }
                    if (page == 1) {
                        // Code 7 asks the view to clear its rental rows before code 8 delivers
                        // this page.
                        handler.sendEmptyMessage(7);   //清空数据
                    }

                    Message message = new Message();
                    message.what = 8;
                    message.obj = zuchePage.data;
                    handler.sendMessage(message);

                } catch (JsonSyntaxException e) {
                    Message msg = new Message();
                    msg.what = 9;
                    msg.obj = context.getResources().getString(R.string.conn_error);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void doError(String s) {
                Message msg = new Message();
                // Server errors and connection failures both end in code 9, which shows the text
                // and ends the rental refresh with null.
                msg.what = 9;
                msg.obj = s;
                handler.sendMessage(msg);
                LogUtil.e("datadata", "findOrders--->" + s);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 9;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * 加油订单列表
     */
    public void findGasOrder(long passengerId, final int page, final int rows) {
        // Uses the String callback type and parses the reply text into GasOrderList. This method
        // does not raise isLoadingOrder, although codes 11 and 12 lower it.
        Api.getInstance().queryGasOrders(passengerId, page, rows, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    Gson gson = new Gson();
                    GasOrderList gasOrderList = gson.fromJson(data, GasOrderList.class);
                    // Applies the same 1-based load-more check to the fuel total.
                    if (gasOrderList.total > page * rows) {
                        handler.sendEmptyMessage(1);  //显示加载更多
                    } else {
                        handler.sendEmptyMessage(2);   //隐藏加载更多
                    }
                    if (page == 1) {
                        // Code 10 clears the view's fuel rows before code 11 delivers this page.
                        handler.sendEmptyMessage(10);   //清空数据
                    }
                    Message message = new Message();
                    message.what = 11;
                    message.obj = gasOrderList.rows;
                    handler.sendMessage(message);

                } catch (JsonSyntaxException e) {
                    // A parse failure, a server error and a connection failure all end in code 12.
                    // The first and last use fixed Chinese texts, and the middle one uses the
                    // server's text.
                    e.printStackTrace();
                    LogUtil.e("TAG", "queryGasStation -- > fromJson error");
                    sendMessage(12, "数据异常");
                }
            }

            @Override
            public void doError(String s) {
                sendMessage(12, s);
            }

            @Override
            public void connErr() {
                sendMessage(12, "网络连接失败");
            }

        });
    }

    /**
     * Wraps what and obj in a new Message and posts it to the handler. Only findGasOrder uses this
     * helper.
     */
    private void sendMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Returns true from the start of any query other than the fuel one until that query's result
     * or error message has been handled.
     */
    public boolean getIsLoadingOrder() {
        return isLoadingOrder;
    }
}

/*
 * Handles order actions on the order detail screen: cancel, hurry, driver position, trip share
 * link and review. Every call goes through Api with a callback that posts a numbered message to a
 * Handler on the constructing thread. ResultCallback covers the actions that report a success
 * text, and PlaceCallback covers driver positions. Cancel and review use what 1, which also closes
 * the screen, and hurry uses what 0, which only shows the text. Failures use what 5, except for
 * the share link and position, which stay silent.
 */
package com.taltanix.daijia.consumer.client29.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.viewInterface.OrderDetailViewInterface;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 订单详情 Presenter: 进行中订单(催一催、司机位置、分享), 取消订单, 评价订单
 */
public class OrderDetailPresenter extends BasePresenter {

    OrderDetailViewInterface view;
    Context context;

    public Handler handler;

    public OrderDetailPresenter(OrderDetailViewInterface view, Context context) {
        this.view = view;
        this.context = context;

        // Bound to the Looper of the thread that builds the presenter, so callbacks from any
        // thread reach the view there.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0://提示信息
                        view.hideLoading(context);
                        view.showMessage(context, String.valueOf(message.obj));
                        break;
                    case 1://取消或评价成功, 关闭界面
                        view.hideLoading(context);
                        view.showMessage(context, String.valueOf(message.obj));
                        view.viewFinish();
                        break;
                    case 2://司机位置
                        // The position comes in the Bundle from PlaceCallback; a missing carNumber
                        // arrives as null.
                        Bundle bundle = message.getData();
                        view.showDriver(bundle.getDouble("lat"), bundle.getDouble("lng"), bundle.getString("carNumber"));
                        break;
                    case 3://分享地址
                        // Reached only from getShareLineUrl, with a non-empty link.
                        view.showShare(String.valueOf(message.obj));
                        break;
                    case 5://api错误
                        view.hideLoading(context);
                        view.showMessage(context, String.valueOf(message.obj));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    // ------------------------------------------------------------ 取消订单

    //取消专车订单
    public void cancelZhuancheOrder(long orderId, String passengerName, String reason) {
        // Loading is shown before each cancel and hidden by what 1 or 5.
        view.showLoading(context);
        Api.getInstance().cancelZhuanche(orderId, passengerName, reason, new ResultCallback(1, R.string.ord_cancel_succeed));
    }

    //取消代驾订单
    public void canceDaijialOrder(long orderId, String reason) {
        view.showLoading(context);
        Api.getInstance().cancelDaijia(orderId, reason, new ResultCallback(1, R.string.ord_cancel_succeed));
    }

    //取消货运订单
    public void canceFreightOrder(long orderId, String reason) {
        view.showLoading(context);
        Api.getInstance().cancelFreight(orderId, reason, new ResultCallback(1, R.string.ord_cancel_succeed));
    }

    //修改跑腿订单状态(取消时 action 为 "cancel")
    public void updatePaotuiStatus(long orderId, String action, String operator, String reason) {
        view.showLoading(context);
        // Whatever action is passed, success shows the cancel text and closes the screen.
        Api.getInstance().updatePaotuiStatus(orderId, action, operator, reason, new ResultCallback(1, R.string.ord_cancel_succeed));
    }

    //取消专线订单
    public void canceZhuanxianOrder(long orderId, String reason, long passengerId, String passengerName, String passengerPhone) {
        view.showLoading(context);
        Api.getInstance().cancelZhuanxian(orderId, reason, passengerId, passengerName, passengerPhone,
                new ResultCallback(1, R.string.ord_cancel_succeed));
    }

    // ------------------------------------------------------------ 催一催

    //专车
    public void cuiyicui(long orderId) {
        // Hurry shows no loading; the result only shows a message.
        Api.getInstance().cuiyicuiZhuanche(orderId, new ResultCallback(0, R.string.ord_hurry_succeed));
    }

    //代驾
    public void cuiyicuiDaijia(long orderId) {
        Api.getInstance().cuiyicuiDaijia(orderId, new ResultCallback(0, R.string.ord_hurry_succeed));
    }

    //货运
    public void cuiyicuiFreight(long orderId) {
        Api.getInstance().cuiyicuiFreight(orderId, new ResultCallback(0, R.string.ord_hurry_succeed));
    }

    //跑腿
    public void cuiyicuiPaotui(long orderId) {
        Api.getInstance().cuiyicuiPaotui(orderId, new ResultCallback(0, R.string.ord_hurry_succeed));
    }

    //专线
    public void cuiyicuiZhuanxian(long orderId) {
        Api.getInstance().cuiyicuiZhuanxian(orderId, new ResultCallback(0, R.string.ord_hurry_succeed));
    }

    // ------------------------------------------------------------ 司机位置

    //代驾、专车司机位置
    public void getDriverPlace(long employId) {
        // The same PlaceCallback serves every service; only the Api endpoint differs.
        Api.getInstance().getDriverPlace(employId, new PlaceCallback());
    }

    //货运司机位置
    public void getFreightDriverPlace(long employId) {
        Api.getInstance().getFreightDriverPlace(employId, new PlaceCallback());
    }

    //跑腿司机位置
    public void getPtDriverPlace(long employId) {
        Api.getInstance().getPtDriverPlace(employId, new PlaceCallback());
    }

    //专线司机位置
    public void getZxDriverPlace(long employId) {
        Api.getInstance().getZxDriverPlace(employId, new PlaceCallback());
    }

    // ------------------------------------------------------------ 分享

    //专车行程分享地址
    public void getShareLineUrl(long orderId) {
        Api.getInstance().getShareLineUrl(orderId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                // 没有地址时不显示分享
                if (data != null && !"".equals(data)) {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = data;
                    handler.sendMessage(msg);
                }
            }

            // Errors and connection failures are ignored too, so a failed lookup leaves the screen
            // unchanged.
            @Override
            public void doError(String message) {
            }

            @Override
            public void connErr() {
            }
        });
    }

    // ------------------------------------------------------------ 评价

    //评价专车
    public void uploadZhuancheReview(long orderId, double rating, String content) {
        view.showLoading(context);
        // Review success also uses what 1, so the screen closes after the review text.
        Api.getInstance().reviewZhuanche(orderId, rating, content, new ResultCallback(1, R.string.ord_review_succeed));
    }

    //评价代驾
    public void uploadDaijiaReview(long employId, String phone, long orderId, double rating, String content) {
        view.showLoading(context);
        Api.getInstance().reviewDaijia(employId, phone, orderId, rating, content, new ResultCallback(1, R.string.ord_review_succeed));
    }

    //评价货运
    public void uploadFreightReview(long orderId, double rating, String content) {
        view.showLoading(context);
        Api.getInstance().reviewFreight(orderId, rating, content, new ResultCallback(1, R.string.ord_review_succeed));
    }

    //评价跑腿
    public void uploadPaotuiReview(long orderId, double rating, String content) {
        view.showLoading(context);
        Api.getInstance().reviewPaotui(orderId, rating, content, new ResultCallback(1, R.string.ord_review_succeed));
    }

    //评价专线
    public void uploadZhuanxianReview(long orderId, double rating, String content) {
        view.showLoading(context);
        Api.getInstance().reviewZhuanxian(orderId, rating, content, new ResultCallback(1, R.string.ord_review_succeed));
    }

    /**
     * 成功时发 what 和成功提示, 失败时发 5 和错误信息
     */
    private class ResultCallback implements Api.ApiCallbackJSON2 {
        /**
         * Message number sent on success: 1 closes the screen after the text, 0 only shows it.
         */
        private int what;
        /**
         * String resource of the success text, resolved when the reply arrives.
         */
        private int succeedRes;

        ResultCallback(int what, int succeedRes) {
            this.what = what;
            this.succeedRes = succeedRes;
        }

        @Override
        public void doSuccess(String data) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = context.getResources().getString(succeedRes);
            handler.sendMessage(msg);
        }

        @Override
        public void doError(String message) {
            Message msg = new Message();
            // Server errors and connection failures both go to what 5, which hides loading and
            // shows the text but keeps the screen open.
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
    }

    /**
     * 司机位置 {lat, lng, carNumber}; 查询失败时不动地图上的司机
     */
    private class PlaceCallback implements Api.ApiCallbackJson1 {
        @Override
        public void doSuccess(JsonElement data) {
            // Data that is not an object, or that lacks lat or lng, sends nothing, so the view is
            // not updated.
            if (data == null || !data.isJsonObject()) {
                return;
            }
            JsonObject json = data.getAsJsonObject();
            if (!json.has("lat") || !json.has("lng")) {
                return;
            }
            Bundle bundle = new Bundle();
            // getAsDouble reads numbers and numeric strings alike, e.g. "30.5" gives 30.5.
            bundle.putDouble("lat", json.get("lat").getAsDouble());
            bundle.putDouble("lng", json.get("lng").getAsDouble());
            // carNumber is optional; a JSON null is skipped because getAsString would fail on it.
            if (json.has("carNumber") && !json.get("carNumber").isJsonNull()) {
                bundle.putString("carNumber", json.get("carNumber").getAsString());
            }
            Message msg = new Message();
            msg.what = 2;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        @Override
        public void doError(String message) {
        }

        @Override
        public void connErr() {
        }
    }
}

/*
 * Turns incoming push broadcasts into stored flags, system notifications or in-app broadcasts, and
 * registers the device's push client id with the server. onReceive reads an int "action" extra.
 * One value carries a JSON payload that Gson maps to PushMessage, which handlePushMessage
 * dispatches on its type string. Another value carries a client id that bindDevice sends to
 * ApiService until a success is recorded. handlePushMessage acts only when the "em" preferences
 * mark the user logged in. For most types it posts a notification through one of the show*Notify
 * helpers when Utils reports the app in the background, and otherwise sends a broadcast with the
 * push's own title and description.
 */
package com.taltanix.daijia.consumer.client29.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.ApiService;
import com.taltanix.daijia.consumer.client29.app.RetrofitUtils;
import com.taltanix.daijia.consumer.client29.params.ApiResult;
import com.taltanix.daijia.consumer.client29.params.PushMessage;
import com.taltanix.daijia.consumer.client29.utils.ApiAdapterFactory;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.utils.SecurityUtils;
import com.taltanix.daijia.consumer.client29.utils.Utils;
import com.taltanix.daijia.consumer.client29.view.AgreementActivity;
import com.taltanix.daijia.consumer.client29.view.LoginActivity;
import com.taltanix.daijia.consumer.client29.view.MessageNotifiActionActivity;
import com.taltanix.daijia.consumer.client29.view.MyOrderActivity;
import com.taltanix.daijia.consumer.client29.view.OrderDetailReview;
import com.taltanix.daijia.consumer.client29.view.OrderDetailRunning;
import com.taltanix.daijia.consumer.client29.view.PostPaid;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lint's CommitPrefEdits check is silenced for the class; the editors opened here are finished
 * with apply(), or in bindDevice handed to ApiAdapterFactory's adapter via applyPreferenceChanges.
 */
@SuppressLint("CommitPrefEdits")
public class PushReceiver extends BroadcastReceiver {
    public static final String ACTIVCE_MESSAGE = "com.taltanix.daijia.consumer.client29.view.activity.ACTIVCE_MESSAGE";

    /**
     * Runs once per broadcast delivered to this receiver; everything below, including the
     * preference reads and notification building, happens inside that single call.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        // A broadcast without extras is ignored; with extras, a missing "action" key reads as 0
        // from Bundle.getInt and falls through to default, doing nothing.
        if(bundle!=null) {
            switch (bundle.getInt("action")) {
                case 10001:
                    //透传消息
                    byte[] payload = bundle.getByteArray("payload");
                    // A null payload is only logged. Otherwise the bytes are decoded with the
                    // platform default charset and Gson fills PushMessage, whose type string
                    // selects the branch in handlePushMessage.
                    if (payload != null) {
                        String data = new String(payload);
                        Gson gson = new Gson();
                        PushMessage pushMessage = gson.fromJson(data, PushMessage.class);
                        LogUtil.e("datadata", "推送数据:" + pushMessage.type);
                        handlePushMessage(context, pushMessage);
                    } else {
                        LogUtil.e("datadata", "推送数据:为空");
                    }
                    break;
                case 10002:
                    String cid = bundle.getString("clientid");
                    LogUtil.e("datadata", "获取到了cid"+cid);
                    LogUtil.e("datadata","收到了推送");
                    // Only a non-null client id reaches bindDevice; whether the server still needs
                    // it is decided there from the stored bindDevice flag.
                    if(cid !=null){
                        bindDevice(context,cid);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理推送来得消息
     */
    private void handlePushMessage(Context context, PushMessage pushMessage) {
        // The "login" flag in the "em" store (default false) gates every branch below, so while
        // logged out all pushes are dropped, including blacklist and notice updates, not just
        // order events.
        SharedPreferences mSp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        boolean mIsLogin = mSp.getBoolean("login", false);

        if(mIsLogin){
            // Type strings are compared with equals against literals, so a null or unknown type
            // matches no branch and the push is silently ignored.
            if("BLACK_LIST".equals(pushMessage.type)){
                //判断是否在黑名单中
                SharedPreferences.Editor editor = context.getSharedPreferences("em",
                        Context.MODE_PRIVATE).edit();
                try{
                    // data is read as a Gson boolean and stored under memberInBlackList. If
                    // reading fails for any reason, the catch writes false, so a malformed payload
                    // clears an earlier true rather than keeping it.
                    boolean isInBlack = pushMessage.data.getAsBoolean();
                    editor.putBoolean("memberInBlackList", isInBlack);
                    editor.apply();
                }catch (Exception e){
                    e.printStackTrace();
                    editor.putBoolean("memberInBlackList", false);
                    editor.apply();
                }
            }else if("NEW_NOTICE".equals(pushMessage.type)){
                //消息通知
                SharedPreferences.Editor editor = context.getSharedPreferences("em", Context.MODE_PRIVATE).edit();
                // haveNewNotice and notiMessage are written before choosing how to surface the
                // notice, so they are stored in both cases; notiMessage keeps only the latest
                // description, overwriting any earlier one.
                editor.putBoolean("haveNewNotice", true);//有新消息
                editor.putString("notiMessage", pushMessage.description);//消息内容
                editor.apply();

                // In the background the notification text comes from string resources, not from
                // the push; the push's own title and description reach the app only through the
                // foreground NEW_NOTICE_ARRIVED broadcast.
                if(Utils.isRunningInBackground(context)){
                    showNewMessageNotify(context, context.getResources().getString(R.string.new_notify),
                            context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.new_msg),
                            R.mipmap.lg_launcher);
                }else{
                    //应用在前台
                    Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.NEW_NOTICE_ARRIVED");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    context.sendBroadcast(intent);
                }
            }else if("ORDER_ACCEPT".equals(pushMessage.type)){
                //司机接单代驾
                Long orderID = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderID);
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean mIsLog = sp.getBoolean("login", false);
                if(mIsLog){
                    // orderType 0 goes to both paths, so OrderDetailRunning and the ORDER_ACCEPT
                    // listener see the same kind. The other accept branches differ only in this
                    // number and text: 1 zhuanche, 2 freight, 3 errand, 4 zhuanxian, matching
                    // ORDER_FINISHED's prefix mapping.
                    if(Utils.isRunningInBackground(context)){
                        //应用在后台
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.driver_accept),
                                R.mipmap.lg_launcher, orderID, 0);
                    }else{
                        Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 0);
                        context.sendBroadcast(intent);
                    }
                }
            }else if("ORDER_ACCEPT_ZHUANXIAN".equals(pushMessage.type)){
                //司机接单专线
                Long orderID = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderID);
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean mIsLog = sp.getBoolean("login", false);
                if(mIsLog){
                    // Same flow as ORDER_ACCEPT with orderType 4 and the driver_accept text; the
                    // foreground listener tells the two apart only by the orderType extra.
                    if(Utils.isRunningInBackground(context)){
                        //应用在后台
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.driver_accept),
                                R.mipmap.lg_launcher, orderID, 4);
                    }else{
                        Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 4);
                        context.sendBroadcast(intent);
                    }
                }
            }else if("ARRIVE_PLACE".equals(pushMessage.type)){
                //司机到达出发地-代驾
                Long orderID = pushMessage.data.getAsLong();
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean mIsLog = sp.getBoolean("login", false);
                if(mIsLog){
                    // In the foreground, arrival uses the ORDER_ARRIVE action. In the background
                    // it uses the same OrderDetailRunning notification as acceptance, with
                    // driver_arrived as the text.
                    if(Utils.isRunningInBackground(context)){
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.driver_arrived),
                                R.mipmap.lg_launcher, orderID, 0);
                    }else{
                        Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_ARRIVE");
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 0);
                        context.sendBroadcast(intent);
                    }
                }
            }else if("WAIT_ORDER_FREIGHT".equals(pushMessage.type)){
                //司机到达出发地-货运
                Long orderID = pushMessage.data.getAsLong();
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean mIsLog = sp.getBoolean("login", false);
                if(mIsLog){
                    // Freight arrival: same as ARRIVE_PLACE except that orderType 2 is passed on
                    // both paths.
                    if(Utils.isRunningInBackground(context)){
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.driver_arrived),
                                R.mipmap.lg_launcher, orderID, 2);
                    }else{
                        Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_ARRIVE");
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 2);
                        context.sendBroadcast(intent);
                    }
                }
            }else if("WAIT_ORDER_ZHUANXIAN".equals(pushMessage.type) ||
                    "RUN_ORDER_ZHUANXIAN".equals(pushMessage.type)){
                //专线司机到达出发地或开始服务
                Long orderID = pushMessage.data.getAsLong();
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean mIsLog = sp.getBoolean("login", false);
                if(mIsLog){
                    if(Utils.isRunningInBackground(context)){
                        String contentStr;
                        // Both zhuanxian types share orderType 4 and the ORDER_ARRIVE broadcast.
                        // Only the background text differs: service_begin for RUN_ORDER_ZHUANXIAN,
                        // driver_arrived for WAIT_ORDER_ZHUANXIAN.
                        if("RUN_ORDER_ZHUANXIAN".equals(pushMessage.type)) {
                            //开始服务
                            contentStr = context.getResources().getString(R.string.service_begin);
                        }else {
                            //您的司机已到达
                            contentStr = context.getResources().getString(R.string.driver_arrived);
                        }
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                contentStr
                                 ,
                                R.mipmap.lg_launcher, orderID, 4);
                    }else{
                        Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_ARRIVE");
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 4);
                        context.sendBroadcast(intent);
                    }
                }
            }else if("ORDER_ACCEPT_FREIGHT".equals(pushMessage.type)){
                //已接单货运
                Long orderID = pushMessage.data.getAsLong();
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean mIsLog = sp.getBoolean("login", false);
                if(mIsLog){
                    // Freight acceptance uses look_driver as the notification text, unlike the
                    // driver_accept text of the other accept branches, and passes orderType 2.
                    if(Utils.isRunningInBackground(context)){
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.look_driver),
                                R.mipmap.lg_launcher, orderID, 2);
                    }else{
                        Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 2);
                        context.sendBroadcast(intent);
                    }
                }
            }else if("NEW_ACTIVITY".equals(pushMessage.type)){
                //活动消息
                SharedPreferences.Editor editor = context.getSharedPreferences("em",
                        Context.MODE_PRIVATE).edit();
                // Activity pushes reuse the haveNewNotice flag shared with NEW_NOTICE but store no
                // notiMessage, so an earlier notice's text stays in place.
                editor.putBoolean("haveNewNotice", true);
                editor.apply();

                if(Utils.isRunningInBackground(context)){
                    showActiveNotify(context, context.getResources().getString(R.string.new_notify),
                            context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.new_active_msg),
                            R.mipmap.lg_launcher);
                }else{
                    Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.NEW_ACTIVITY_ARRIVED");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    context.sendBroadcast(intent);
                }
            }else if("ORDER_CONFIRM_ZHUAN".equals(pushMessage.type)){
                //专车订单确认 －－推送
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                // Confirm pushes open PostPaid with the order id and a fixed kind: 1 here, then 4,
                // 2, 3 and 0 in the zhuanxian, freight, errand and plain ORDER_CONFIRM branches
                // below. All five send the same ORDER_CONFIRM action in the foreground.
                int orderType = 1;
                if(Utils.isRunningInBackground(context)){
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify),
                            context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.go_pay),
                            R.mipmap.lg_launcher, orderId, orderType);
                }else{
                    Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    context.sendBroadcast(intent);
                }
            }else if("ORDER_FINISHED".equals(pushMessage.type)){
                //订单已支付
                String str = pushMessage.data.getAsString();
                if(str !=null){
                    // data is a "kind_id" string. For example "freight_57" splits into ["freight",
                    // "57"], giving orderType 2 and orderId 57. A string with no underscore, or
                    // with more than one, fails the length check and the push is dropped.
                    String [] strs = str.split("_");
                    if(strs.length == 2){
                        int orderType = -1;
                        if("daijia".equals(strs[0])){
                            orderType = 0;
                        }else if("zhuanche".equals(strs[0])){
                            orderType = 1;
                        }else if("errand".equals(strs[0])){
                            orderType = 3;
                        }else if("freight".equals(strs[0])){
                            orderType = 2;
                        }else if("zhuanxian".equals(strs[0])) {
                            orderType = 4;
                        }

                        // -1 remains when the prefix matches none of the five names, and such a
                        // push produces neither a notification nor a broadcast.
                        if(orderType != -1){
                            long orderId = Long.parseLong(strs[1]);
                            // Finished orders open OrderDetailReview rather than
                            // OrderDetailRunning; the foreground ORDER_FINISHED broadcast carries
                            // the same id and kind.
                            if(Utils.isRunningInBackground(context)){
                                showReviewNotify(context, context.getResources().getString(R.string.new_notify),
                                        context.getResources().getString(R.string.tips1),
                                        context.getResources().getString(R.string.pay_complete),
                                        R.mipmap.lg_launcher, orderId, orderType);
                            }else{
                                Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_FINISHED");
                                intent.putExtra("title", pushMessage.title);
                                intent.putExtra("message", pushMessage.description);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("orderType", orderType);
                                context.sendBroadcast(intent);
                            }
                        }

                    }
                }

            }else if("ORDER_CONFIRM_ZHUANXIAN".equals(pushMessage.type)){
                //专线订单确认 －－推送
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                int orderType = 4;
                if(Utils.isRunningInBackground(context)){
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify),
                            context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.go_pay),
                            R.mipmap.lg_launcher, orderId, orderType);
                }else{
                    Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    context.sendBroadcast(intent);
                }
            }else if("ORDER_CONFIRM_FREIGHT".equals(pushMessage.type)){
                //货运订单确认 －－推送
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata","orderId--->" + orderId);
                int orderType = 2;
                if(Utils.isRunningInBackground(context)){
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify),
                            context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.go_pay),
                            R.mipmap.lg_launcher, orderId, orderType);
                }else{
                    Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    context.sendBroadcast(intent);
                }
            }else if("ORDER_CONFIRM_ERRAND".equals(pushMessage.type)){
                //跑腿订单确认 －－推送
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata","orderId--->" + orderId);
                int orderType = 3;
                if(Utils.isRunningInBackground(context)){
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify),
                            context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.go_pay),
                            R.mipmap.lg_launcher, orderId, orderType);
                }else{
                    Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    context.sendBroadcast(intent);
                }
            }else if("ORDER_CONFIRM".equals(pushMessage.type)){
                //代驾订单确认 －－推送
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata","orderId--->" + orderId);
                int orderType = 0;
                if(Utils.isRunningInBackground(context)){
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify),
                            context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.go_pay),
                            R.mipmap.lg_launcher, orderId, orderType);
                }else{
                    Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    context.sendBroadcast(intent);
                }
            }else if("CANCEL_ORDER".equals(pushMessage.type)){
                //代驾订单司机取消订单
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata","orderId--->" + orderId);
                // Cancel pushes do not pass the order id on. The notification opens
                // MyOrderActivity with only a localized serviceType label, and the foreground
                // ORDER_CANCEL broadcast carries title, message and that same label, here the
                // daijia string.
                if(Utils.isRunningInBackground(context)){
                    showCancelNotify(context, context.getResources().getString(R.string.new_notify),
                            context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.cancel_daijia),
                            R.mipmap.lg_launcher, orderId, context.getResources().getString(R.string.daijia));
                }else{
                    Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_CANCEL");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("serviceType", context.getResources().getString(R.string.daijia));
                    context.sendBroadcast(intent);
                }
            }else if("CANCEL_ORDER_ZHUANCHE".equals(pushMessage.type)){
                //专车取消订单
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata","orderId--->" + orderId);
                // Same as CANCEL_ORDER, with the cancel_zhuance text and the zhuance label as
                // serviceType.
                if(Utils.isRunningInBackground(context)){
                    showCancelNotify(context, context.getResources().getString(R.string.new_notify),
                            context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.cancel_zhuance),
                            R.mipmap.lg_launcher, orderId, context.getResources().getString(R.string.zhuance));
                }else{
                    Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_CANCEL");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("serviceType", context.getResources().getString(R.string.zhuance));
                    context.sendBroadcast(intent);
                }
            }else if("CANCEL_ORDER_FREIGHT".equals(pushMessage.type)){
                //货运取消订单
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata","orderId--->" + orderId);
                // Same as CANCEL_ORDER, with the cancel_huoyun text and the huoyun label as
                // serviceType.
                if(Utils.isRunningInBackground(context)){
                    showCancelNotify(context, context.getResources().getString(R.string.new_notify),
                            context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.cancel_huoyun),
                            R.mipmap.lg_launcher, orderId, context.getResources().getString(R.string.huoyun));
                }else{
                    Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_CANCEL");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("serviceType", context.getResources().getString(R.string.huoyun));
                    context.sendBroadcast(intent);
                }
            }else if("CANCEL_ORDER_ZHUANXIAN".equals(pushMessage.type)){
                //专线取消订单
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata","orderId--->" + orderId);
                // Same as CANCEL_ORDER, with the cancel_zhuanxian text and the special_line label
                // as serviceType.
                if(Utils.isRunningInBackground(context)){
                    showCancelNotify(context, context.getResources().getString(R.string.new_notify),
                            context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.cancel_zhuanxian),
                            R.mipmap.lg_launcher, orderId, context.getResources().getString(R.string.special_line));
                }else{
                    Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_CANCEL");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("serviceType", context.getResources().getString(R.string.special_line));
                    context.sendBroadcast(intent);
                }
            }else if("ORDER_ACCEPT_ZHUANCHE".equals(pushMessage.type)){
                //司机接单专车
                Long orderID = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderID);
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean mIsLog = sp.getBoolean("login", false);
                if(mIsLog){
                    // Zhuanche acceptance: driver_accept text and orderType 1 on both paths.
                    if(Utils.isRunningInBackground(context)){
                        //应用在后台
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.driver_accept),
                                R.mipmap.lg_launcher, orderID, 1);
                    }else{
                        Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 1);
                        context.sendBroadcast(intent);
                    }
                }
            }else if("ORDER_ACCEPT_ERRAND".equals(pushMessage.type)){
                //司机接单跑腿
                Long orderID = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderID);
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean mIsLog = sp.getBoolean("login", false);
                if(mIsLog){
                    // Errand acceptance uses the service_accept text instead of driver_accept and
                    // passes orderType 3.
                    if(Utils.isRunningInBackground(context)){
                        //应用在后台
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.service_accept),
                                R.mipmap.lg_launcher, orderID, 3);
                    }else{
                        Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 3);
                        context.sendBroadcast(intent);
                    }
                }
            }else if("RUN_ORDER_ERRAND".equals(pushMessage.type) ||
                    "RUN_ORDER_ZHUAN".equals(pushMessage.type) ||
                    "RUN_ORDER".equals(pushMessage.type)){
                //司机开始服务
                Long orderID = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderID);
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean mIsLog = sp.getBoolean("login", false);
                if(mIsLog){
                    // Maps the run type to an order kind: RUN_ORDER_ERRAND gives 3,
                    // RUN_ORDER_ZHUAN gives 1, RUN_ORDER gives 0. Start of service reuses the
                    // ORDER_ACCEPT broadcast, so listeners can tell it from an acceptance only by
                    // title and message.
                    int mOrderType = 0;
                    if("RUN_ORDER_ERRAND".equals(pushMessage.type)){
                        mOrderType = 3;
                    }else if("RUN_ORDER_ZHUAN".equals(pushMessage.type)){
                        mOrderType = 1;
                    }else if("RUN_ORDER".equals(pushMessage.type)){
                        mOrderType = 0;
                    }else{
                        return;
                    }

                    if(Utils.isRunningInBackground(context)){
                        //应用在后台
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.service_begin),
                                R.mipmap.lg_launcher, orderID, mOrderType);
                    }else{
                        Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", mOrderType);
                        context.sendBroadcast(intent);
                    }
                }
            }

        }

    }


    /**
     * 展示进行中订单的通知
     */
    private void showOrderNotify(Context context, String tips, String title,
                                 String content, int icon, long orderID, int orderType)
    {
        // Posts a notification that opens OrderDetailRunning for the given order. The other
        // show*Notify helpers build the same notification and differ only in the target activity
        // and its extras.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent = new Intent(context, OrderDetailRunning.class);
        notificationIntent.putExtra("orderId", orderID);
        notificationIntent.putExtra("orderType", orderType);
        LogUtil.e("showOrderNotify", "orderType-->" + orderType);
        // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity already sits in the task, the
        // activities above it are cleared rather than a second copy being stacked on top.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each helper uses request code 0 with FLAG_UPDATE_CURRENT. A pending intent still held by
        // an earlier notification for the same activity therefore gets its extras replaced by the
        // newest order's. One aimed at a different activity stays a separate pending intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        // The launcher bitmap is decoded from resources on every call; the small bar_icon and the
        // title_bg accent color are fixed for all helpers.
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        // FLAG_AUTO_CANCEL removes the notification from the shade once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Id 1 is shared by every helper in this receiver. Each new notification therefore
        // replaces whichever one it posted before, and only the latest push stays visible.
        mNotificationManager.notify(1, notification);
    }

    /**
     * 支付订单确认通知
     */
    private void showPostPaidNotify(Context context, String tips, String title,
                                    String content, int icon, long orderID, int orderType){

        // Same notification as showOrderNotify, but a tap opens PostPaid with orderId and
        // orderType; used by the five ORDER_CONFIRM variants.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent = new Intent(context, PostPaid.class);
        notificationIntent.putExtra("orderId", orderID);
        notificationIntent.putExtra("orderType", orderType);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);

    }

    /**
     * Used for ORDER_FINISHED: builds the shared notification shape with a tap target of
     * OrderDetailReview, carrying the id and kind parsed from the "kind_id" string.
     */
    private void showReviewNotify(Context context, String tips, String title,
                                  String content, int icon, long orderID, int orderType){

        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

        Intent notificationIntent = new Intent(context, OrderDetailReview.class);
        notificationIntent.putExtra("orderId", orderID);
        notificationIntent.putExtra("orderType", orderType);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);
    }

    /**
     * Builds the shared notification shape with a tap target of MyOrderActivity; only the
     * serviceType label travels with it as an extra.
     */
    private void showCancelNotify(Context context, String tips, String title,
                                  String content, int icon, long orderID, String serviceType){

        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

        Intent notificationIntent = new Intent(context, MyOrderActivity.class);
        notificationIntent.putExtra("serviceType", serviceType);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);

    }

    /**
     * 显示新消息的通知
     */
    private void showNewMessageNotify(Context context, String tips,
                                      String title, String content, int icon){
        // Chooses the tap target from two "em" flags, read when the notification is built, not
        // when it is tapped: not agreed leads to AgreementActivity, agreed but logged out to
        // LoginActivity, both set to MessageNotifiActionActivity with message=true.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

        Intent notificationIntent;
        SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("login", false);
        boolean isAgreed = sp.getBoolean("isAgreed", false);
        if(isAgreed){
            if(isLogin){
                notificationIntent = new Intent(context, MessageNotifiActionActivity.class);
                notificationIntent.putExtra("message", true);
            }else{
                notificationIntent = new Intent(context, LoginActivity.class);
            }
        }else{
            notificationIntent = new Intent(context, AgreementActivity.class);
        }
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);
    }

    /**
     * 活动通知栏
     */
    private void showActiveNotify(Context context, String tips,
                                  String title, String content, int icon){
        // Like showNewMessageNotify, but the logged-in target gets message=false, and when
        // isAgreed is false the target is still MessageNotifiActionActivity, with no extra, rather
        // than AgreementActivity.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

        Intent notificationIntent = new Intent();
        SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("login", false);
        boolean isAgreed = sp.getBoolean("isAgreed", false);
        if(isAgreed){
            if(isLogin){
                notificationIntent = new Intent(context, MessageNotifiActionActivity.class);
                notificationIntent.putExtra("message", false);
            }else{
                notificationIntent = new Intent(context, LoginActivity.class);
            }
        }else{
            notificationIntent = new Intent(context, MessageNotifiActionActivity.class);
        }
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);
    }

    /**
     * Registers the push client id for the stored phone number with the server. It is skipped once
     * a bindDevice flag has been saved, so repeated client-id broadcasts cost nothing after the
     * first success.
     */
    private void bindDevice(final Context context, final String clientId){

        final SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        final String phone = sp.getString("phone", "");

        String appKey = "YOUR_APP_KEY";
        // The timestamp is taken per call, so each retry sends a fresh timestamp and recomputed
        // token rather than replaying the first request.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String deviceType = "ANDROID";
        boolean bindDevice = sp.getBoolean("bindDevice",false);
        if(!bindDevice){
            final ApiService apiService = RetrofitUtils.create(ApiService.class);
            Map<String,String> params = new HashMap<>();
            params.put("phone",phone);
            params.put("deviceType",deviceType);
            params.put("cid",clientId);
            params.put("appKey", appKey);
            params.put("timestamp", timestamp);
            // The token comes from SecurityUtils.getToken over the same five values sent alongside
            // it, so changing any parameter here means changing both the map and the bindDevice
            // call.
            String token = SecurityUtils.getToken(params);
            apiService.bindDevice(phone,deviceType,clientId,appKey,timestamp,token,new Callback<ApiResult>() {
                @Override
                public void success(ApiResult apiResult, Response response) {
                    // Only a non-null result with code 0 counts as bound. Any other code leaves
                    // the flag false without a retry, so the next client-id broadcast tries again.
                    if(apiResult !=null && apiResult.code==0){
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("bindDevice",true);
                        // The flag is saved through ApiAdapterFactory's adapter rather than by
                        // calling apply or commit on the editor directly.
                        ApiAdapterFactory.getApiAdapter().applyPreferenceChanges(editor);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure it tries again one second later, without holding the callback
                    // (main) thread meanwhile. It keeps retrying with no limit until a request
                    // succeeds. A success with a non-zero code does not retry.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry re-enters bindDevice with the same context and client id.
                            // It therefore re-reads the phone and the bindDevice flag, and stops
                            // if another call has stored the flag in the meantime.
                            bindDevice(context, clientId);
                        }
                    }, 1000);
                }
            });
        }
    }
}

/*
 * Receives push-SDK callbacks and turns them into device registration, stored flags, system
 * notifications or in-app broadcasts. When a client id arrives, bindDevice signs and sends it with
 * the saved phone number until the server answers with code 0, then stops for good. When a message
 * arrives, its JSON payload is parsed into a PushMessage and handlePushMessage branches on its
 * type, but only for a logged-in user. Most branches either show a notification that opens a
 * matching screen (app in background) or send a broadcast limited to this package (app in
 * foreground). The "em" SharedPreferences file is the shared state: login, isAgreed, phone,
 * bindDevice and the notice and blacklist flags are all read or written there. Order branches
 * carry a numeric order type: 0 daijia, 1 zhuanche, 2 freight, 3 errand, 4 zhuanxian, the same
 * mapping ORDER_FINISHED builds from its string.
 */
package com.taltanix.daijia.consumer.client29.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.ApiService;
import com.taltanix.daijia.consumer.client29.app.RetrofitUtils;
import com.taltanix.daijia.consumer.client29.params.ApiResult;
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
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Subclass of the push SDK's GTIntentService; of the overridden callbacks, only onReceiveClientId
 * and onReceiveMessageData do any work, the other three have empty bodies.
 */
public class EIntentService extends GTIntentService {

    /**
     * The process id reported by the SDK is not used anywhere.
     */
    @Override
    public void onReceiveServicePid(Context context, int i) {
    }

    /**
     * 上传cid,绑定设备到号码
     *
     * @param context
     * @param cid
     */
    @Override
    public void onReceiveClientId(Context context, String cid) {
        // Logging happens before the null check, so a null id still shows up in the log as "null".
        LogUtil.e("datadata", "获取到了cid" + cid);
        // Only a non-null id is registered; bindDevice itself sends nothing once its "bindDevice"
        // flag is true, so later client-id callbacks after a successful bind are no-ops.
        if (cid != null) {
            bindDevice(context, cid);
        }
    }


    /**
     * The payload is the raw message body; every downstream branch relies on the parsed
     * PushMessage having type, title, description and a data field that is read as a boolean, a
     * long or a string depending on type.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // A null payload skips parsing and dispatch entirely and is only logged.
        byte[] payload = gtTransmitMessage.getPayload();
        String messageString;
        if (payload != null) {
            // new String(byte[]) decodes with the platform default charset, so the server's
            // encoding must match it for the Chinese text in title and description to survive.
            messageString = new String(payload);
            Gson gson = new Gson();
            // Gson fills the PushMessage fields by matching JSON keys to field names; a syntax
            // error in the payload makes fromJson throw, and nothing in this method catches it.
            PushMessage pushMessage = gson.fromJson(messageString, PushMessage.class);
            LogUtil.e("datadata", "推送数据:" + pushMessage.type);
            // Dispatch happens on the same call, so any exception thrown inside handlePushMessage
            // also leaves this callback.
            handlePushMessage(context, pushMessage);
        } else {
            // This text exists only for the log line below; nothing is dispatched for an empty
            // payload.
            messageString = "为空";
            LogUtil.e("datadata", "推送数据:" + messageString);
        }
    }

    /**
     * Online and offline changes of the push connection are ignored.
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
    }

    /**
     * Command results from the SDK are ignored.
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    /**
     * 对推送的消息进行处理
     *
     * @param pushMessage
     */
    private void handlePushMessage(Context context, PushMessage pushMessage) {
        // Every branch below reads from or writes to this same "em" preferences file, which the
        // rest of the app also uses for login state.
        SharedPreferences mSp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        // Missing key counts as logged out, and then every message type is dropped, including
        // payment, finish and cancel types that have no login check of their own further down.
        boolean mIsLogin = mSp.getBoolean("login", false);
        //如果未登录默认不处理所有信息
        if (mIsLogin) {
            //判断用户是否在黑名单
            if ("BLACK_LIST".equals(pushMessage.type)) {
                // BLACK_LIST carries a boolean in data; the stored "memberInBlackList" flag is
                // overwritten on each such message, never only set.
                SharedPreferences.Editor editor = context.getSharedPreferences("em", Context.MODE_PRIVATE).edit();
                try {
                    // getAsBoolean accepts a JSON boolean or a string such as "true"; a missing
                    // data field or a non-primitive value throws, and the catch below then stores
                    // false.
                    boolean black = pushMessage.data.getAsBoolean();
                    editor.putBoolean("memberInBlackList", black);
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the user is recorded as not blacklisted, so a malformed
                    // message clears an earlier true.
                    editor.putBoolean("memberInBlackList", false);
                    editor.apply();
                }
                // 通知
            } else if ("NEW_NOTICE".equals(pushMessage.type)) {
                //改变信息提醒
                SharedPreferences.Editor editor = context.getSharedPreferences("em", Context.MODE_PRIVATE).edit();
                // The unread flag and the notice text are stored before the notification or
                // broadcast, so a screen opened later can still find them even if no receiver was
                // listening.
                editor.putBoolean("haveNewNotice", true);
                editor.putString("notiMessage", pushMessage.description);
                editor.apply();
                //本地广播or通知栏
                //后台
                if (Utils.isRunningInBackground(context)) {
                    // The background notification uses fixed resource strings, not the pushed
                    // title or description; only the foreground broadcast carries those.
                    showNewMessageNotify(context, context.getResources().getString(R.string.new_notify),
                            context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.new_msg), R.mipmap.lg_launcher);
                } else {
                    // setPackage restricts delivery to receivers inside this app; screens that
                    // want the notice must register for this exact action string.
                    Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.NEW_NOTICE_ARRIVED");
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    context.sendBroadcast(intent);//发送广播
                }
                // 代驾
            } else if ("ORDER_ACCEPT".equals(pushMessage.type)) {
                // data holds the order id as a number; getAsLong also parses a numeric string such
                // as "123".
                Long orderID = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderID);
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                // Same login key already checked at the top of the method; it is read again from a
                // fresh preferences handle.
                if (sp.getBoolean("login", false)) {
                    //如果处于后台
                    if (Utils.isRunningInBackground(context)) {
                        // Order type 0 goes into the notification's intent and opens
                        // OrderDetailRunning for this order when tapped.
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.driver_accept), R.mipmap.lg_launcher, orderID, 0);
                    } else {
                        //发送广播
                        Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_ACCEPT");
                        // Foreground screens receive the order id and type 0 under the shared
                        // ORDER_ACCEPT action; the other accept branches reuse that action, so
                        // receivers must tell them apart by orderType.
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 0);
                        context.sendBroadcast(intent);
                    }
                }
                // 专线
            } else if ("ORDER_ACCEPT_ZHUANXIAN".equals(pushMessage.type)) {
                // Same handling as ORDER_ACCEPT, with order type 4 in both the notification and
                // the broadcast.
                Long orderID = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderID);
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                if (sp.getBoolean("login", false)) {
                    //如果处于后台
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.driver_accept), R.mipmap.lg_launcher, orderID, 4);
                    } else {
                        //发送广播
                        Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_ACCEPT");
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 4);
                        context.sendBroadcast(intent);
                    }
                }
                //代驾
            } else if ("ARRIVE_PLACE".equals(pushMessage.type)) {
                // ARRIVE_PLACE uses the separate ORDER_ARRIVE action for foreground screens and
                // the driver_arrived text for the notification, order type 0.
                Long orderID = pushMessage.data.getAsLong();
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                if (sp.getBoolean("login", false)) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.driver_arrived), R.mipmap.lg_launcher, orderID, 0);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_ARRIVE");
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 0);
                        context.sendBroadcast(intent);
                    }
                }
                //货运
            } else if ("WAIT_ORDER_FREIGHT".equals(pushMessage.type)) {
                // Freight waiting reuses the ORDER_ARRIVE action and the driver_arrived text, with
                // order type 2.
                Long orderID = pushMessage.data.getAsLong();
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                if (sp.getBoolean("login", false)) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.driver_arrived), R.mipmap.lg_launcher, orderID, 2);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_ARRIVE");
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 2);
                        context.sendBroadcast(intent);
                    }
                }
            } else if ("WAIT_ORDER_ZHUANXIAN".equals(pushMessage.type)
                    || "RUN_ORDER_ZHUANXIAN".equals(pushMessage.type)) {
                // Waiting and running zhuanxian messages share this branch; only the notification
                // text depends on which one arrived.
                Long orderID = pushMessage.data.getAsLong();
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                if (sp.getBoolean("login", false)) {
                    if (Utils.isRunningInBackground(context)) {
                        String contentStr;
                        // Example: RUN_ORDER_ZHUANXIAN gives the service_begin text,
                        // WAIT_ORDER_ZHUANXIAN gives driver_arrived; both open OrderDetailRunning
                        // with type 4.
                        if ("RUN_ORDER_ZHUANXIAN".equals(pushMessage.type)) {
                            contentStr = context.getResources().getString(R.string.service_begin);
                        } else {
                            contentStr = context.getResources().getString(R.string.driver_arrived);
                        }
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                contentStr, R.mipmap.lg_launcher, orderID, 4);
                    } else {
                        // In the foreground both types send an identical ORDER_ARRIVE broadcast
                        // with type 4, so a receiver can distinguish them only through the pushed
                        // title and description.
                        Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_ARRIVE");
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 4);
                        context.sendBroadcast(intent);
                    }
                }
                //货运
            } else if ("ORDER_ACCEPT_FREIGHT".equals(pushMessage.type)) {
                // Freight acceptance uses the look_driver text and order type 2, and the shared
                // ORDER_ACCEPT action in the foreground.
                Long orderID = pushMessage.data.getAsLong();
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                if (sp.getBoolean("login", false)) {
                    //如果处于后台
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.look_driver), R.mipmap.lg_launcher, orderID, 2);
                    } else {
                        //发送广播
                        Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_ACCEPT");
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 2);
                        context.sendBroadcast(intent);
                    }
                }
                //公告
            } else if ("NEW_ACTIVITY".equals(pushMessage.type)) {
                //改变信息提醒
                SharedPreferences.Editor editor = context.getSharedPreferences("em", Context.MODE_PRIVATE).edit();
                // Unlike NEW_NOTICE, no notiMessage is written here, so whatever notice text was
                // stored earlier stays in place.
                editor.putBoolean("haveNewNotice", true);
                editor.apply();
                //后台
                if (Utils.isRunningInBackground(context)) {
                    // The activity notification chooses its target screen from the agreement and
                    // login flags inside showActiveNotify, not here.
                    showActiveNotify(context, context.getResources().getString(R.string.new_notify),
                            context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.new_active_msg), R.mipmap.lg_launcher);
                } else {
                    // Announcements use their own NEW_ACTIVITY_ARRIVED action, kept separate from
                    // NEW_NOTICE_ARRIVED so receivers can react differently.
                    Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.NEW_ACTIVITY_ARRIVED");
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    context.sendBroadcast(intent);  //发送广播
                }
                //支付
            } else if ("ORDER_CONFIRM_ZHUAN".equals(pushMessage.type)) {
                // The ORDER_CONFIRM* branches all carry an order id awaiting payment and differ
                // only in the fixed order type: 1 here, 4, 2, 3 and 0 below.
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                int orderType = 1;
                if (Utils.isRunningInBackground(context)) {
                    // The notification opens the PostPaid screen with the id and type, so the user
                    // lands directly on the payment step.
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify),
                            context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, orderType);
                } else {
                    // All payment branches share the ORDER_CONFIRM action; the orderType extra is
                    // what tells the receiver which service the bill belongs to.
                    Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_CONFIRM");
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    context.sendBroadcast(intent);
                }
                //评论
            } else if ("ORDER_FINISHED".equals(pushMessage.type)) {
                // data here is a "kind_id" string rather than a number. Example: "freight_12345"
                // splits into ["freight", "12345"], giving order type 2 and order id 12345.
                String str = pushMessage.data.getAsString();
                if (str != null) {
                    // Exactly two parts are required, so a string without an underscore or with
                    // extra underscores (such as "a_b_1") is dropped without any notice.
                    String[] strs = str.split("_");
                    if (strs.length == 2) {
                        // -1 marks an unknown kind; an unrecognized prefix such as "taxi_5" leaves
                        // it at -1 and the message is ignored.
                        int orderType = -1;
                        if ("daijia".equals(strs[0])) {
                            orderType = 0;
                        } else if ("zhuanche".equals(strs[0])) {
                            orderType = 1;
                        } else if ("errand".equals(strs[0])) {
                            orderType = 3;
                        } else if ("freight".equals(strs[0])) {
                            orderType = 2;
                        } else if ("zhuanxian".equals(strs[0])) {
                            orderType = 4;
                        }
                        if (orderType != -1) {
                            // The id part must be a decimal long; a non-numeric part makes
                            // parseLong throw, which this branch does not catch.
                            long orderId = Long.parseLong(strs[1]);
                            if (Utils.isRunningInBackground(context)) {
                                // A finished order opens OrderDetailReview, the review screen,
                                // rather than the running-order screen.
                                showReviewNotify(context, context.getResources().getString(R.string.new_notify),
                                        context.getResources().getString(R.string.tips1),
                                        context.getResources().getString(R.string.pay_complete), R.mipmap.lg_launcher, orderId, orderType);
                            } else {
                                Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_FINISHED");
                                intent.setPackage(context.getPackageName());
                                intent.putExtra("title", pushMessage.title);
                                intent.putExtra("message", pushMessage.description);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("orderType", orderType);
                                context.sendBroadcast(intent);
                            }
                        }
                    }
                }
                //专线
            } else if ("ORDER_CONFIRM_ZHUANXIAN".equals(pushMessage.type)) {
                // Zhuanxian payment: order type 4, otherwise identical to the other ORDER_CONFIRM
                // branches.
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                int orderType = 4;
                if (Utils.isRunningInBackground(context)) {
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify),
                            context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, orderType);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_CONFIRM");
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    context.sendBroadcast(intent);
                }
                //货运
            } else if ("ORDER_CONFIRM_FREIGHT".equals(pushMessage.type)) {
                // Freight payment: order type 2.
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                int orderType = 2;
                if (Utils.isRunningInBackground(context)) {
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify),
                            context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, orderType);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_CONFIRM");
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    context.sendBroadcast(intent);
                }
                //跑腿
            } else if ("ORDER_CONFIRM_ERRAND".equals(pushMessage.type)) {
                // Errand payment: order type 3.
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                int orderType = 3;
                if (Utils.isRunningInBackground(context)) {
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify),
                            context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, orderType);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_CONFIRM");
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_CONFIRM".equals(pushMessage.type)) { //代驾
                // Daijia payment uses the bare ORDER_CONFIRM type string and order type 0.
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                int orderType = 0;
                if (Utils.isRunningInBackground(context)) {
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify),
                            context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, orderType);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_CONFIRM");
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    context.sendBroadcast(intent);
                }
            } else if ("CANCEL_ORDER".equals(pushMessage.type) || "CANCEL_ORDER_ZHUANCHE".equals(pushMessage.type)
                    || "CANCEL_ORDER_FREIGHT".equals(pushMessage.type) || "CANCEL_ORDER_ZHUANXIAN".equals(pushMessage.type)) {
                // Four cancel types share this branch; each chooses a service label and, for the
                // notification, a matching cancel text.
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                // Example: CANCEL_ORDER_FREIGHT selects the huoyun label and the cancel_huoyun
                // text; plain CANCEL_ORDER falls through to the daijia pair.
                if (Utils.isRunningInBackground(context)) {
                    String type;
                    int contentRes;
                    if ("CANCEL_ORDER_ZHUANCHE".equals(pushMessage.type)) {
                        type = context.getResources().getString(R.string.zhuance);
                        contentRes = R.string.cancel_zhuance;
                    } else if ("CANCEL_ORDER_FREIGHT".equals(pushMessage.type)) {
                        type = context.getResources().getString(R.string.huoyun);
                        contentRes = R.string.cancel_huoyun;
                    } else if ("CANCEL_ORDER_ZHUANXIAN".equals(pushMessage.type)) {
                        type = context.getResources().getString(R.string.special_line);
                        contentRes = R.string.cancel_zhuanxian;
                    } else {
                        type = context.getResources().getString(R.string.daijia);
                        contentRes = R.string.cancel_daijia;
                    }
                    // The order id is passed in, but the notification's intent carries only the
                    // service label, so the tap opens the order list rather than one order.
                    showCancelNotify(context, context.getResources().getString(R.string.new_notify),
                            context.getResources().getString(R.string.tips1),
                            context.getResources().getString(contentRes), R.mipmap.lg_launcher, orderId, type);
                } else {
                    // The foreground path picks the same labels without the content text, since
                    // receivers get the pushed title and description instead.
                    String type;
                    if ("CANCEL_ORDER_ZHUANCHE".equals(pushMessage.type)) {  //专车
                        type = context.getResources().getString(R.string.zhuance);
                    } else if ("CANCEL_ORDER_FREIGHT".equals(pushMessage.type)) { //货运
                        type = context.getResources().getString(R.string.huoyun);
                    } else if ("CANCEL_ORDER_ZHUANXIAN".equals(pushMessage.type)) { //专线
                        type = context.getResources().getString(R.string.special_line);
                    } else { //代驾
                        type = context.getResources().getString(R.string.daijia);
                    }
                    // The ORDER_CANCEL broadcast carries the localized service label in
                    // serviceType and no order id.
                    Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_CANCEL");
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("serviceType", type);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_ACCEPT_ZHUANCHE".equals(pushMessage.type)) { //专车接单
                // Zhuanche acceptance: order type 1 with the driver_accept text.
                Long orderID = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderID);
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                if (sp.getBoolean("login", false)) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.driver_accept), R.mipmap.lg_launcher, orderID, 1);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_ACCEPT");
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 1);
                        context.sendBroadcast(intent);
                    }
                }
                //跑腿接单
            } else if ("ORDER_ACCEPT_ERRAND".equals(pushMessage.type)) {
                // Errand acceptance uses the service_accept text instead of driver_accept, with
                // order type 3.
                Long orderID = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderID);
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                if (sp.getBoolean("login", false)) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.service_accept), R.mipmap.lg_launcher, orderID, 3);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_ACCEPT");
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 3);
                        context.sendBroadcast(intent);
                    }
                }
            } else if ("RUN_ORDER_ERRAND".equals(pushMessage.type) ||
                    "RUN_ORDER_ZHUAN".equals(pushMessage.type) || "RUN_ORDER".equals(pushMessage.type)) {
                // Three "service started" types share this branch and differ only in order type.
                Long orderID = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderID);
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                if (sp.getBoolean("login", false)) {
                    // Mapping: RUN_ORDER_ERRAND gives 3, RUN_ORDER_ZHUAN gives 1, RUN_ORDER gives
                    // 0; zhuanxian's running message is handled in its own branch above.
                    int mOrderType;
                    if ("RUN_ORDER_ERRAND".equals(pushMessage.type)) {  //正在跑腿
                        mOrderType = 3;
                    } else if ("RUN_ORDER_ZHUAN".equals(pushMessage.type)) { //正在专车
                        mOrderType = 1;
                    } else if ("RUN_ORDER".equals(pushMessage.type)) { //正在代驾
                        mOrderType = 0;
                    } else {
                        return;
                    }
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.service_begin), R.mipmap.lg_launcher, orderID, mOrderType);
                    } else {
                        // Service start goes out under the ORDER_ACCEPT action with the matching
                        // type, so foreground receivers handle it the same way as an acceptance.
                        Intent intent = new Intent("com.taltanix.daijia.consumer.client29.view.activity.ORDER_ACCEPT");
                        intent.setPackage(context.getPackageName());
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

    // 订单信息提示
    private void showOrderNotify(Context context, String tips, String title, String content, int icon, long orderID, int orderType) {
        // The six show*Notify methods build the same notification and differ only in the screen
        // the tap opens and the extras it carries: tips becomes the ticker, title and content the
        // two text lines.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(ns);

        // OrderDetailRunning reads the order from these two extras, so both must be present for
        // every order type passed in.
        Intent notificationIntent = new Intent(context, OrderDetailRunning.class);
        notificationIntent.putExtra("orderId", orderID);
        notificationIntent.putExtra("orderType", orderType);
        LogUtil.e("showOrderNotify", "orderType-->" + orderType);
        // CLEAR_TOP makes the tap reuse an existing OrderDetailRunning in the task and remove the
        // activities above it, rather than stacking another copy.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 makes this PendingIntent match any earlier one for the same screen, and
        // FLAG_UPDATE_CURRENT replaces its extras; for example, accepting order 10 and then 11
        // leaves the tap opening order 11.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        // The large icon is decoded from resources on each call, not cached.
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Every notify method uses id 1, so any new notification replaces whatever this class
        // showed before, such as a pending payment reminder.
        mNotificationManager.notify(1, notification);
    }

    // 支付提示
    private void showPostPaidNotify(Context context, String tips, String title, String content, int icon, long orderID, int orderType) {
        // Same notification layout as showOrderNotify; only the target screen differs.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(ns);

        // PostPaid receives the order id and type it needs to bill the right order.
        Intent notificationIntent = new Intent(context, PostPaid.class);
        notificationIntent.putExtra("orderId", orderID);
        notificationIntent.putExtra("orderType", orderType);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A different target component gives a PendingIntent separate from the order one, but the
        // shared notification id still replaces the visible notification.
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

    //完成订单 评论
    private void showReviewNotify(Context context, String tips, String title, String content, int icon, long orderID, int orderType) {
        // Built like the other notifications, but the tap leads to the review screen.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(ns);

        // OrderDetailReview gets the id and type parsed out of the ORDER_FINISHED string.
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

    //取消订单
    private void showCancelNotify(Context context, String tips, String title, String content, int icon, long orderID, String serviceType) {
        // The cancel notification is built the same way but carries no order id.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(ns);

        // MyOrderActivity receives the localized service label, for example the huoyun string, not
        // a numeric order type.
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

    // 新消息提示
    private void showNewMessageNotify(Context context, String tips, String title, String content, int icon) {
        // Chooses the tap target from the stored agreement and login flags before building the
        // notification.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(ns);

        Intent notificationIntent;
        // The flags are read when the notification is built, not when it is tapped, so a later
        // logout does not change where the tap leads.
        SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("login", false);
        boolean isAgreed = sp.getBoolean("isAgreed", false);
        // Order of checks: without agreement the tap opens AgreementActivity, with agreement but
        // no login it opens LoginActivity, and only with both does it open the message screen.
        if (isAgreed) {
            if (isLogin) {
                notificationIntent = new Intent(context, MessageNotifiActionActivity.class);
                // true marks this as a notice; showActiveNotify passes false for announcements to
                // the same screen.
                notificationIntent.putExtra("message", true);
            } else {
                notificationIntent = new Intent(context, LoginActivity.class);
            }
        } else {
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

    // 公告
    private void showActiveNotify(Context context, String tips, String title, String content, int icon) {
        // Mirrors showNewMessageNotify, except that without agreement the tap goes to the message
        // screen rather than AgreementActivity.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(ns);

        // This empty intent is replaced in every branch below; it only gives the variable an
        // initial value.
        Intent notificationIntent = new Intent();
        SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("login", false);
        boolean isAgreed = sp.getBoolean("isAgreed", false);
        if (isAgreed) {
            if (isLogin) {
                notificationIntent = new Intent(context, MessageNotifiActionActivity.class);
                notificationIntent.putExtra("message", false);
            } else {
                notificationIntent = new Intent(context, LoginActivity.class);
            }
        } else {
            // This path adds no "message" extra, unlike the logged-in path above.
            notificationIntent = new Intent(context, MessageNotifiActionActivity.class);
        }

        // CLEAR_TOP applies to whichever of the screens was chosen above.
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
     * 绑定设备唯一码到手机号
     */
    private void bindDevice(final Context context, final String clientId) {

        // Each call, including each retry from the failure callback, reads the preferences again.
        final SharedPreferences sp = context.getSharedPreferences("em",
                Context.MODE_PRIVATE);
        // With no saved phone the request still goes out with an empty phone value.
        final String phone = sp.getString("phone", "");
        // The same key is put into the signed parameter map and passed to the call, so both must
        // stay in step.
        final String appKey = "YOUR_APP_KEY";
        // Milliseconds since the epoch; because retries re-enter this method, each attempt signs a
        // fresh timestamp.
        final String timestamp = String.valueOf(System.currentTimeMillis());
        final String deviceType = "ANDROID";
        // Once set by a successful reply, this flag suppresses every later bind; nothing in this
        // class clears it.
        boolean bindDevice = sp.getBoolean("bindDevice", false);

        if (!bindDevice) {
            ApiService apiService = RetrofitUtils.create(ApiService.class);
            //参数和请求token
            final Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("deviceType", deviceType);
            params.put("cid", clientId);
            params.put("appKey", "YOUR_APP_KEY");
            params.put("timestamp", timestamp);
            // The token is derived from exactly these five pairs, so the server can only verify it
            // if it receives the same values.
            final String token = SecurityUtils.getToken(params);
            //发送
            apiService.bindDevice(phone, deviceType, clientId, appKey, timestamp,
                    token, new Callback<ApiResult>() {
                        @Override
                        public void success(ApiResult apiResult, Response response) {
                            // Only code 0 marks the device as bound; a null body or non-zero code
                            // leaves the flag false, so the next client-id callback tries again.
                            if (apiResult != null && apiResult.code == 0) {
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putBoolean("bindDevice", true);
                                // The change is committed through the adapter returned by
                                // ApiAdapterFactory rather than by calling apply on the editor
                                // directly.
                                ApiAdapterFactory.getApiAdapter().applyPreferenceChanges(editor);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Retries one second later by calling itself again, without holding
                            // the callback (main) thread meanwhile. There is no attempt limit, so
                            // the bind request repeats until the server answers at all; a reply
                            // with a non-zero code does not retry.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Re-entering bindDevice recomputes the phone, timestamp and
                                    // token, and skips the request if the flag has been set in the
                                    // meantime.
                                    bindDevice(context, clientId);
                                }
                            }, 1000);
                        }
                    });
        }
    }
}

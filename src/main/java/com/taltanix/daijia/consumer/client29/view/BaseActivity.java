/*
 * Base screen that other activities extend. It pops up a dialog for order and notice broadcasts,
 * and its buttons route the user to the right order, message, login or agreement screen. It
 * registers seven broadcast receivers in onStart and unregisters the same seven in onStop, so only
 * started screens react to these broadcasts. The order receivers share the alertDialog field: each
 * dismisses the previous dialog before showing its own. The class also holds the activity in
 * AppManager from onCreate to onDestroy, and offers a loading HUD, toasts, snackbars, a
 * preferences file and a runtime-permission helper.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.AppManager;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.app.App;
import com.taltanix.daijia.consumer.client29.app.Application;
import com.taltanix.daijia.consumer.client29.data.ShenBuOrder;
import com.taltanix.daijia.consumer.client29.snackbar.SnackBar;
import com.taltanix.daijia.consumer.client29.utils.CrashHandler;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.utils.Utils;
import com.taltanix.daijia.consumer.client29.viewInterface.BaseViewInterface;
import com.taltanix.daijia.consumer.client29.widget.ProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Subclasses inherit the receiver wiring through onStart and onStop, so an override of either must
 * call super or the receivers will not be registered or unregistered.
 */
public class BaseActivity extends FragmentActivity implements BaseViewInterface,SnackBar.OnMessageClickListener {
    /**
     * Holds only the bar from the latest snackBarShow call and is null until then; onMessageClick
     * can reach no earlier bar.
     */
    SnackBar snackBar;
    /**
     * Builds and shows a default-style bar for 2000 ms with this activity as its click listener,
     * and replaces the stored reference on every call.
     */
    public void snackBarShow(String message) {
        snackBar = new SnackBar.Builder(this)
                .withOnClickListener(this)
                .withMessage(message)
                .withStyle(SnackBar.Style.DEFAULT)
                .withBackgroundColorId(R.color.sb__snack_bkgnd)
                .withDuration((short) 2000)
                .show();
    }


    /**
     * Each action string below is matched by exactly one IntentFilter in onStart. Senders must use
     * the same string and put the extras the receivers read: "title" and "message" for all of
     * them, "orderId" (long) and "orderType" (int) for the order actions except cancel, and
     * "serviceType" for cancel.
     */
    public static final String NEW_ACTIVITY_ARRIVED = "com.taltanix.daijia.consumer.client29.view.activity.NEW_ACTIVITY_ARRIVED";
    //新公告通知
    public static final String NEW_NOTICE_ARRIVED = "com.taltanix.daijia.consumer.client29.view.activity.NEW_NOTICE_ARRIVED";
    //订单已接
    public static final String ORDER_ACCEPT = "com.taltanix.daijia.consumer.client29.view.activity.ORDER_ACCEPT";
    //订单已到达
    public static final String ORDER_ARRIVE = "com.taltanix.daijia.consumer.client29.view.activity.ORDER_ARRIVE";
    //订单结束, 待确认支付
    public static final String ORDER_CONFIRM = "com.taltanix.daijia.consumer.client29.view.activity.ORDER_CONFIRM";
    //订单取消
    public static final String ORDER_CANCEL = "com.taltanix.daijia.consumer.client29.view.activity.ORDER_CANCEL";
    //订单完成
    public static final String ORDER_FINISHED = "com.taltanix.daijia.consumer.client29.view.activity.ORDER_FINISHED";

    /**
     * Each receiver is created anew in every onStart and handed to unregisterReceiver in onStop,
     * so those two methods must stay paired. Unregistering a receiver that was never registered
     * throws IllegalArgumentException.
     */
    protected NewActivityBroadcastReceiver newActivityReceiver;
    protected NewNoticeBroadcastReceiver newNoticeReceiver;
    private ShenBuOrder mOder;
    protected OrderAcceptBroadcastReceiver orderAcceptReceiver;
    protected OrderArriveBroadcastReceiver orderArriveReceiver;
    protected OrderConfirmBroadcastReceiver orderConfirmBroadcastReceiver;
    protected OrderCancelBroadcastReceiver orderCancelBroadcastReceiver;
    protected OrderPayCompleteReceiver orderPayCompleteReceiver;

    /**
     * Created lazily by the first showLoading call and reused for every later show and hide.
     */
    ProgressHUD dialog;

    /**
     * Set in onCreate from Application.getContext(); it stays null if read before super.onCreate
     * has run here.
     */
    protected Application mApp;

    String message = "";

    /**
     * Only on API 21 or higher, it adds the translucent-status flag so the layout draws under the
     * status bar. It then marks the first child of the content view fitsSystemWindows so that
     * child is padded below the bar. Call it after setContentView: before that the child is null,
     * and only the flag is applied.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStateBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //默认情况下该flag是没有的
            //上半部分：透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //下半部分：修改界面布局
            ViewGroup mContentView = (ViewGroup) findViewById(android.R.id.content);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 把activity放到application栈中管理
        AppManager.getAppManager().addActivity(this);
        // 初始化全局变量
        mApp = ((Application) Application.getContext());

        // A new CrashHandler is built with the application on every creation of any subclass.
        new CrashHandler(mApp);

    }

    @Override
    protected void onStart() {

        super.onStart();
        // Registration happens here rather than in onCreate, so a stopped screen in the back stack
        // does not also pop up a dialog for the same broadcast.
        newNoticeReceiver = new NewNoticeBroadcastReceiver();
        IntentFilter newNoticeFilter = new IntentFilter(
                NEW_NOTICE_ARRIVED);
        registerReceiver(newNoticeReceiver, newNoticeFilter);

        newActivityReceiver = new NewActivityBroadcastReceiver();
        IntentFilter newActivityFilter = new IntentFilter(
                NEW_ACTIVITY_ARRIVED);
        registerReceiver(newActivityReceiver, newActivityFilter);

        orderAcceptReceiver = new OrderAcceptBroadcastReceiver();
        IntentFilter orderAcceptFilter = new IntentFilter(
                ORDER_ACCEPT);
        registerReceiver(orderAcceptReceiver, orderAcceptFilter);

        orderArriveReceiver = new OrderArriveBroadcastReceiver();
        IntentFilter orderArriveBroadcastFilter = new IntentFilter(ORDER_ARRIVE);
        registerReceiver(orderArriveReceiver, orderArriveBroadcastFilter);

        orderConfirmBroadcastReceiver = new OrderConfirmBroadcastReceiver();
        IntentFilter orderConfirmBroadcastFilter = new IntentFilter(ORDER_CONFIRM);
        registerReceiver(orderConfirmBroadcastReceiver, orderConfirmBroadcastFilter);

        orderCancelBroadcastReceiver = new OrderCancelBroadcastReceiver();
        IntentFilter orderCancelBroadcastFilter = new IntentFilter(ORDER_CANCEL);
        registerReceiver(orderCancelBroadcastReceiver, orderCancelBroadcastFilter);

        orderPayCompleteReceiver = new OrderPayCompleteReceiver();
        IntentFilter orderPayCompleteFilter = new IntentFilter(ORDER_FINISHED);
        registerReceiver(orderPayCompleteReceiver, orderPayCompleteFilter);

    }

    private void findOnOrder(long orderId, int type) {
        if (type == 0) {
            findOne("http://api.host.example/api/daijia/findOne?", orderId, type);
        } else if (type == 1) {
            findOne("http://api.host.example/api/zhuanche/findOne?", orderId, type);
        } else if (type == 2) {
            findOne("http://api.host.example/api/freight/findByOrderId?", orderId, type);
        } else if (type == 3) {
            findOne("http://api.host.example/api/errand/v2/orders/findOne?", orderId, type);
        }
    }

    private void findOne(String urlHost, long orderId, final int type) {
        showLoading(BaseActivity.this);
        Api.getInstance().findOne(urlHost, orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                mOder = gson.fromJson(data, ShenBuOrder.class);
                mOder.setType(type);


            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = message;
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = getResources().getString(R.string.conn_error);
            }
        });

    }
    /**
     * Shared by the pay-complete, arrive, confirm and accept receivers. Each one dismisses the
     * dialog stored here before showing and storing its own, so a newer order event replaces an
     * older one on screen. The cancel and notice receivers neither read nor store it.
     */
    AlertDialog alertDialog;

    /**
     * Handles ORDER_FINISHED. The OK button opens OrderDetailReview for the order, unless the
     * foreground screen is already OrderDetailReview or PostPaid, so the review screen is not
     * stacked twice.
     */
    class OrderPayCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if(alertDialog != null){
                alertDialog.dismiss();
            }
            // A missing extra yields 0 for orderId, and a missing orderType below also yields 0,
            // so the opened screen then gets order 0 of type 0.
            Long orderId = intent.getLongExtra("orderId", 0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType" , 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The names compared below are fully qualified class names, so moving
                            // or renaming those activities requires updating these strings.
                            String currentName = Utils.getCurrentActivityName(context);
                            if (!currentName.equals("com.taltanix.daijia.consumer.client29.view.OrderDetailReview") && !currentName.equals("com.taltanix.daijia.consumer.client29.view.PostPaid")) {
                                Intent orderAcceptIntent = new Intent();
                                orderAcceptIntent.setClass(BaseActivity.this , OrderDetailReview.class);
                                orderAcceptIntent.putExtra("orderId" , orderId);
                                orderAcceptIntent.putExtra("orderType" , type);
                                startActivity(orderAcceptIntent);
                            }
                        }
                    });
            alertDialog = builder.show();
        }
    }

    /**
     * Handles ORDER_ARRIVE with the same intent in both branches. If OrderDetailRunning is in
     * front, this activity is finished before a fresh OrderDetailRunning starts, so the running
     * screen is replaced with one for the new order instead of a second copy being stacked on it.
     */
    class OrderArriveBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if(alertDialog != null){
                alertDialog.dismiss();
            }
            Long orderID = intent.getLongExtra("orderId", 0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType" , 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);

            builder.setPositiveButton(getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String currentName = Utils.getCurrentActivityName(context);
                            if (!currentName.equals("com.taltanix.daijia.consumer.client29.view.OrderDetailRunning")) {
                                Intent orderAcceptIntent = new Intent();
                                orderAcceptIntent.setClass(BaseActivity.this , OrderDetailRunning.class);
                                orderAcceptIntent.putExtra("orderId", orderID);
                                orderAcceptIntent.putExtra("orderType" , type);
                                startActivity(orderAcceptIntent);
                            } else {
                                Intent orderAcceptIntent = new Intent();
                                orderAcceptIntent.setClass(BaseActivity.this , OrderDetailRunning.class);
                                orderAcceptIntent.putExtra("orderId", orderID);
                                orderAcceptIntent.putExtra("orderType" , type);

                                finish();
                                startActivity(orderAcceptIntent);
                            }
                        }
                    });
            alertDialog = builder.show();
        }
    }

    /**
     * Handles ORDER_CONFIRM. The dialog is not cancelable, so the user must press OK or Cancel. OK
     * opens PostPaid unless it is already in front. With either button, this activity finishes if
     * OrderDetailRunning is in front. Example: on OrderDetailRunning, OK starts PostPaid and
     * closes the running screen. On PostPaid, OK only dismisses the dialog.
     */
    class OrderConfirmBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            if(alertDialog != null){
                alertDialog.dismiss();
            }
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final long orderId = intent.getLongExtra("orderId" , 0);
            final int orderType = intent.getIntExtra("orderType" , 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String currentName = Utils.getCurrentActivityName(context);
                            if (!currentName.equals("com.taltanix.daijia.consumer.client29.view.PostPaid")) {
                                Intent postPaidIntent = new Intent(context, PostPaid.class);
                                postPaidIntent.putExtra("orderId" , orderId);
                                postPaidIntent.putExtra("orderType" , orderType);
                                startActivity(postPaidIntent);
                            }
                            if (currentName.equals("com.taltanix.daijia.consumer.client29.view.OrderDetailRunning")) {
                                finish();
                            }
                        }
                    });
            builder.setNegativeButton(getResources().getString(
                    R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);
                    if (currentName.equals("com.taltanix.daijia.consumer.client29.view.OrderDetailRunning")) {
                        finish();
                    }
                }
            });
            alertDialog = builder.show();
        }
    }

    /**
     * Handles ORDER_CANCEL with a non-cancelable dialog. OK refreshes in place when this activity
     * is itself a MyOrderActivity, which is checked with instanceof rather than by name. Otherwise
     * it starts MyOrderActivity with the serviceType extra. It then finishes this activity if the
     * foreground name is OrderDetailRunning. Cancel only dismisses.
     */
    class OrderCancelBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final String serviceType = intent.getStringExtra("serviceType");

            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);

            builder.setPositiveButton(getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String currentName = Utils.getCurrentActivityName(context);
                            if (!(BaseActivity.this instanceof MyOrderActivity)) {
                                Intent cancelIntent = new Intent(context, MyOrderActivity.class);
                                cancelIntent.putExtra("serviceType",serviceType);
                                startActivity(cancelIntent);
                            } else {
                                MyOrderActivity activity = (MyOrderActivity) BaseActivity.this;
                                activity.onRefresh();
                            }
                            if (currentName.equals("com.taltanix.daijia.consumer.client29.view.OrderDetailRunning")) {
                                finish();
                            }
                        }
                    });
            builder.setNegativeButton(getResources().getString(
                    R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Handles ORDER_ACCEPT with the same routing as the arrive receiver: start OrderDetailRunning,
     * or finish first and restart it when it is already in front, so the screen reloads with the
     * accepted order's id and type.
     */
    class OrderAcceptBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            if(alertDialog != null){
                alertDialog.dismiss();
            }
            Long orderID = intent.getLongExtra("orderId", 0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType" , 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String currentName = Utils.getCurrentActivityName(context);
                            if (!currentName.equals("com.taltanix.daijia.consumer.client29.view.OrderDetailRunning")) {
                                Intent orderAcceptIntent = new Intent();
                                orderAcceptIntent.setClass(BaseActivity.this , OrderDetailRunning.class);
                                orderAcceptIntent.putExtra("orderId", orderID);
                                orderAcceptIntent.putExtra("orderType",type);
                                startActivity(orderAcceptIntent);
                            } else {
                                Intent orderAcceptIntent = new Intent();
                                orderAcceptIntent.setClass(BaseActivity.this , OrderDetailRunning.class);
                                orderAcceptIntent.putExtra("orderId", orderID);
                                orderAcceptIntent.putExtra("orderType",type);

                                finish();

                                startActivity(orderAcceptIntent);
                            }
                        }
                    });
            alertDialog = builder.show();
        }
    }

    /**
     * The OK button routes on two flags from getMyPreferences, both false when absent. If isAgreed
     * is false it opens AgreementActivity. If the user has agreed and is logged in, it opens
     * MessageNotifiActionActivity with "message" true. If the user has agreed but is not logged
     * in, it opens LoginActivity. So a fresh install goes to the agreement screen first.
     */
    class NewNoticeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SharedPreferences sp = getMyPreferences();
                    boolean isLogin = sp.getBoolean("login", false);
                    boolean isAgreed = sp.getBoolean("isAgreed", false);
                    if (isAgreed) {
                        if (isLogin) {
                            Intent noticeIntent = new Intent();
                            noticeIntent.setClass(BaseActivity.this,
                                    MessageNotifiActionActivity.class);
                            noticeIntent.putExtra("message", true);
                            startActivity(noticeIntent);
                        } else {
                            Intent loginIntent = new Intent();
                            loginIntent.setClass(BaseActivity.this,
                                    LoginActivity.class);
                            startActivity(loginIntent);
                        }
                    } else {
                        Intent intent = new Intent(BaseActivity.this, AgreementActivity.class);
                        startActivity(intent);
                    }
                }
            }).show();
        }
    }

    /**
     * Same routing as the notice receiver, except that "message" is false, which is how
     * MessageNotifiActionActivity can tell an activity broadcast from a notice.
     */
    class NewActivityBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SharedPreferences sp = getMyPreferences();
                            boolean isLogin = sp.getBoolean("login", false);
                            boolean isAgreed = sp.getBoolean("isAgreed", false);
                            if (isAgreed) {
                                if (isLogin) {
                                    Intent noticeIntent = new Intent();
                                    noticeIntent.setClass(BaseActivity.this,
                                            MessageNotifiActionActivity.class);
                                    noticeIntent.putExtra("message", false);
                                    startActivity(noticeIntent);
                                } else {
                                    Intent loginIntent = new Intent();
                                    loginIntent.setClass(BaseActivity.this,
                                            LoginActivity.class);
                                    startActivity(loginIntent);
                                }
                            } else {
                                Intent intent = new Intent(BaseActivity.this, AgreementActivity.class);
                                startActivity(intent);
                            }
                        }
                    }).show();
        }
    }

    /**
     * The single private preferences file where the "login" and "isAgreed" flags are read here.
     * myCheckPermission uses App.me().getSharedPreferences() instead, a separate store.
     */
    public SharedPreferences getMyPreferences() {
        return getSharedPreferences("em", Context.MODE_PRIVATE);
    }

    /**
     * Returns a fresh editor on each call without committing it, which is why the lint warning is
     * suppressed. Callers must call apply or commit themselves, or nothing is saved.
     */
    @SuppressLint("CommitPrefEdits")
    public SharedPreferences.Editor getPreferencesEditor() {
        return getMyPreferences().edit();
    }


    /**
     * Does nothing while the activity is finishing, so no HUD is attached to a screen that is
     * closing. The first call creates the HUD from the given context with the please_wait text.
     * Later calls only re-show that same instance and ignore the context argument.
     */
    public void showLoading(Context context) {
        if (!isFinishing()) {
            if (dialog == null) {
                dialog = ProgressHUD.show(context, getResources().getString(R.string.please_wait), false, true, null);

            } else if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Does nothing if the HUD was never created, is already hidden, or the activity is finishing.
     * The context argument is not used.
     */
    public void hideLoading(Context context) {
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows msg as a toast through ToastUtil with the given context.
     */
    public void showMessage(Context context, String msg) {
        ToastUtil.showMessage(context, msg);
    }

    public void finishActivity() {
        finish();
    }

    /**
     * Ignores the token and clears and hides whichever bar snackBarShow stored last. It does
     * nothing if none was shown.
     */
    @Override
    public void onMessageClick(Parcelable token) {
        if (snackBar != null) {
            snackBar.clear();
            snackBar.hide();
        }

    }

    /**
     * Unregisters exactly the seven receivers created in onStart. Any receiver added there must
     * also be removed here, or the started and stopped states fall out of balance.
     */
    @Override
    protected void onStop() {

        super.onStop();

        unregisterReceiver(newNoticeReceiver);
        unregisterReceiver(newActivityReceiver);
        unregisterReceiver(orderAcceptReceiver);
        unregisterReceiver(orderArriveReceiver);
        unregisterReceiver(orderConfirmBroadcastReceiver);
        unregisterReceiver(orderCancelBroadcastReceiver);
        unregisterReceiver(orderPayCompleteReceiver);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, which mirrors the addActivity call made after
        // super.onCreate.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Its single View parameter matches the android:onClick signature, so layouts can bind a back
     * button to it.
     */
    public void backAction(View view) {
        finish();
    }

    /**
     * Calls callback.perAccept synchronously only when every permission is already granted; an
     * empty array also counts as granted. Otherwise nothing is granted here: the user's answer to
     * any request arrives through the activity's onRequestPermissionsResult, not through callback.
     * The shouldShowStr and refuseStr texts are shown in Snackbars on rootView.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void myCheckPermission(final String[] permissions, String shouldShowStr,String refuseStr, final int requestCode, final View rootView, final PermissionCallback callback) {
        // Holds each permission's check result in the same order as permissions, while canNext
        // turns false at the first one that is not granted.
        final int[]permissionInt = new int[permissions.length];
        boolean canNext = true;
        for (int i = 0; i < permissions.length; i++) {
            permissionInt[i] = ContextCompat.checkSelfPermission(BaseActivity.this, permissions[i]);
            canNext = canNext && (permissionInt[i] == PackageManager.PERMISSION_GRANTED);
        }
        if (canNext) {
            callback.perAccept();
        } else {
            //检测是否应该显示一个理由给用户,是否是第一次申请权限
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, permissions[0]);
            Log.e("shouldShow",shouldShow+"");
            if (shouldShow) {
                // Uses the design library's Snackbar, not the SnackBar class above. Its action
                // requests the whole permissions array again with the same requestCode.
                Snackbar.make(rootView,shouldShowStr, Snackbar.LENGTH_LONG).setAction(R.string.ensure, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(BaseActivity.this,permissions,requestCode);
                    }
                }).show();
            } else {
                //第一次申请和用户选择不再提示无法区分,用sp记录是否已申请过,已申请过则引导用户去设置
                SharedPreferences preferences= App.me().getSharedPreferences();
                SharedPreferences.Editor editor = preferences.edit();
                // The flag is keyed per request code: requestCode 3 uses "notFirstLocPer3", so
                // each request code keeps its own first-time state.
                boolean notFirstShow = preferences.getBoolean("notFirstLocPer"+requestCode, false);
                if (notFirstShow){
                    // Reached when no rationale is due and this code was requested before, which
                    // is treated as a permanent refusal. The action opens this app's system
                    // details page so the user can grant the permission there.
                    Snackbar.make(rootView,refuseStr, Snackbar.LENGTH_LONG).setAction(R.string.ensure, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PackageManager packageManager = getPackageManager();
                            String packageName="";
                            try {
                                PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                                packageName = packageInfo.packageName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            Uri packageURI = Uri.parse("package:" + packageName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    }).show();
                } else {
                    // The flag is written as soon as the request is issued, before the user
                    // answers. From then on, any check with no rationale for this code takes the
                    // settings path above instead of asking again.
                    requestPermissions(permissions,requestCode);
                    editor.putBoolean("notFirstLocPer"+requestCode,true);
                    editor.apply();
                }
            }
        }
    }
    /**
     * Implemented by callers of myCheckPermission; perAccept runs only on the all-granted path.
     */
    public interface PermissionCallback{
        void perAccept();
    }

}

/*
 * Shows the freight order the user is about to place and submits it. onCreate reads the order
 * details, prices and flags from the starting intent and fills the bound views, and VerifyAdapter
 * lists the waypoints. A tip dialog can change tip before the order is sent. createOrder checks a
 * blacklist flag and the departure time, then sends everything through Api. The Api callbacks only
 * post numbered messages to handler, which hides the loading indicator and then either opens the
 * order list, offers to save the route or shows the error text.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.AppManager;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.FreightType;
import com.taltanix.daijia.consumer.client29.data.JingInfo;
import com.taltanix.daijia.consumer.client29.data.Member;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.widget.FillMoneyDialog;
import com.taltanix.daijia.consumer.client29.widget.MySwipeMenuListView;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FreightVerifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ButterKnife.bind in onCreate fills these fields, and they are null before that call.
     */
    @Bind(R.id.fre_appoint_time)
    TextView freAppointTime;
    @Bind(R.id.fre_car_category)
    TextView freCarCategory;
    @Bind(R.id.yugu_money)
    TextView estimateMoney;
    @Bind(R.id.xiao_fee)
    TextView xiaoFee;
    @Bind(R.id.remark)
    TextView remarkTxt;
    @Bind(R.id.jing_list)
    MySwipeMenuListView listView;
    @Bind(R.id.need_move)
    LinearLayout needMove;
    @Bind(R.id.need_receipt)
    LinearLayout needReceipt;
    @Bind(R.id.need_return_money)
    LinearLayout needReturnMoney;
    @Bind(R.id.return_money)
    TextView returnMoney;
    @Bind(R.id.create_order_now)
    Button createOrderNow;
    @Bind(R.id.add_xiao_fee)
    ImageView addXiaoFee;

    /**
     * Waypoints from the "infos" extra. Their order matters: the adapter labels the first as the
     * start and the last as the end, and list2Json keeps the same order.
     */
    private List<JingInfo> jingInfos;
    private String outSetTime;
    private String carCategory;
    private String yuguMoney;
    private String remark;
    private String payDetail;
    //特殊要求
    private boolean isNeedMove;
    private boolean isNeedReceipt;
    private boolean isNeedReturnMoney;
    //金额
    private double preStartPrice;
    /**
     * Read once from intent extras in onCreate and passed unchanged to createFreightOrder; a
     * missing extra leaves the value at 0.
     */
    private double preMileage;
    private double preRunTimePrice;
    private double budgetPay;
    private double preMileagePrice;
    /**
     * Changed only by the tip dialog. It starts at 0 and is forced back to 0 for any non-positive
     * or unparsable input.
     */
    private double tip;
    private int preRunTime;
    private double payMount;

    private long couponId;
    private long freightId;
    /**
     * Kept as a long, so the double extra is truncated: 12.9 becomes 12 before it is shown.
     */
    private long jianmianMoney;

    //出发时间
    private String dayStr;
    /**
     * Together with dayStr, these strings are turned into the departure time by
     * PaotuiVerifyActivity.getTime in createOrder.
     */
    private String hourStr;
    private String minStr;

    VerifyAdapter adapter;

    //消息处理
    Handler handler = new Handler(new Handler.Callback() {
        // The handler is created while the activity is being constructed, so it runs on that
        // thread's looper, and the API callbacks reach the views only through it. what 0 means the
        // order was created, 1 carries error text in obj, and 2 means a route was saved. Returning
        // false also lets Handler.handleMessage run, and a plain Handler does nothing there.
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    hideLoading(FreightVerifyActivity.this);
                    // The dialog offers to store the waypoints as a common route. It is built on
                    // every success but shown only when useComm is false.
                    AlertDialog.Builder builder = new AlertDialog.Builder(FreightVerifyActivity.this);
                    builder.setTitle(getResources().getString(R.string.notify));
                    builder.setMessage(getResources().getString(R.string.add_often_way));
                    builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Declining goes straight to the order list, just as when useComm is
                            // true.
                            toMyOrder();
                        }
                    });
                    builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // 去添加常用路线界面
                            Intent intent = new Intent(FreightVerifyActivity.this, AddLineActivity.class);
                            // The cast holds because jingInfos came from
                            // getParcelableArrayListExtra, which returns an ArrayList.
                            intent.putParcelableArrayListExtra("jingInfos", (ArrayList<? extends Parcelable>) jingInfos);
                            intent.putExtra("isFromVerifyActivity", true);
                            startActivity(intent);
                            // Called after AddLineActivity is started, the same call toMyOrder
                            // makes after opening the order list.
                            AppManager.getAppManager().finishFreightCreateOrderActivity();
                        }
                    });
                    if (useComm) {
                        toMyOrder();
                    } else {
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                    break;
                case 1:
                    hideLoading(FreightVerifyActivity.this);
                    String str = (String) message.obj;
                    // The exact text "no_order_compete" gets special handling: the freight order
                    // list opens together with the have_no_pay toast, instead of the raw text
                    // being shown.
                    if (str != null && str.equals("no_order_compete")) {
                        Intent app = new Intent(FreightVerifyActivity.this, MyOrderActivity.class);
                        app.putExtra("serviceType", getResources().getString(R.string.huoyun));
                        startActivity(app);
                        ToastUtil.showMessage(FreightVerifyActivity.this, getResources().getString(R.string.have_no_pay));
                    } else {
                        // String.valueOf turns a null obj into the text "null" instead of
                        // throwing.
                        ToastUtil.showMessage(FreightVerifyActivity.this, String.valueOf(message.obj));
                    }
                    break;
                case 2:// 保存常用路线成功
                    hideLoading(FreightVerifyActivity.this);
                    // Reached after saveRoadLine succeeds.
                    toMyOrder();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    //是否使用常用方式
    private boolean useComm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freight_order_confirm);
        ButterKnife.bind(this);
        adapter = new VerifyAdapter(this);
        listView.setAdapter(adapter);
        Intent intent = getIntent();
        jingInfos = intent.getParcelableArrayListExtra("infos");
        outSetTime = intent.getStringExtra("outSetTime");
        carCategory = intent.getStringExtra("carCategory");
        yuguMoney = intent.getStringExtra("yuguMoney");
        remark = intent.getStringExtra("remark");
        isNeedMove = intent.getBooleanExtra("isNeedMove", false);
        isNeedReceipt = intent.getBooleanExtra("isNeedReceipt", false);
        isNeedReturnMoney = intent.getBooleanExtra("isNeedReturnMoney", false);
        preStartPrice = intent.getDoubleExtra("qb_fee", 0);
        preMileage = intent.getDoubleExtra("distance", 0);
        preRunTimePrice = intent.getDoubleExtra("xs_fee", 0);
        budgetPay = intent.getDoubleExtra("total", 0);
        preMileagePrice = intent.getDoubleExtra("lc_fee", 0);
        // The xs_time extra is read as a long and narrowed to int for preRunTime.
        preRunTime = (int) intent.getLongExtra("xs_time", 0);
        payMount = intent.getDoubleExtra("payMount", 0);
        jianmianMoney = (long) intent.getDoubleExtra("jianmianMoney", 0);
        payDetail = intent.getStringExtra("txt_price");
        couponId = intent.getLongExtra("couponId", 0);
        // getIntent() returns the same intent as the local variable, so these reads match the
        // others.
        dayStr = getIntent().getStringExtra("dayStr");
        hourStr = getIntent().getStringExtra("hourStr");
        minStr = getIntent().getStringExtra("minStr");

        // Checked later in handler case 0 to decide whether to skip the save-route dialog.
        useComm = intent.getBooleanExtra("useComm", false);

        if (isNeedMove) {
            // The code only shows these rows when a flag is true and never hides them.
            needMove.setVisibility(View.VISIBLE);
        }
        if (isNeedReceipt) {
            needReceipt.setVisibility(View.VISIBLE);
        }
        if (isNeedReturnMoney) {
            needReturnMoney.setVisibility(View.VISIBLE);
            // With payMount 50.0, string concatenation shows "（50.0" followed by the yuan text and
            // "）".
            returnMoney.setText("（" + payMount + getResources().getString(R.string.yuan) + "）");
        }
        // The freight type is looked up by its category text, and only its id is kept, for the
        // order request.
        FreightType freightType = FreightType.findOne(carCategory);
        freightId = freightType.getId();

        //初始化界面数据
        initView();
        // The list is filled before ImproveOrder.setListViewHeightBasedOnChildren runs, so that
        // call sees the waypoint rows.
        adapter.setList(jingInfos);
        ImproveOrder.setListViewHeightBasedOnChildren(listView);
        createOrderNow.setOnClickListener(this);
        addXiaoFee.setOnClickListener(this);
    }

    //初始化视图
    private void initView() {
        // A blank estimate shows "0" plus yuan. Otherwise yuguMoney "80" with jianmianMoney 10
        // shows "80" + yuan + "(" + reduction + "10" + yuan + ")", and the bracket part appears
        // only when the reduction is nonzero.
        freAppointTime.setText(outSetTime);
        freCarCategory.setText(carCategory);
        String yuan = getResources().getString(R.string.yuan);
        if (StringUtils.isBlank(yuguMoney)) {
            estimateMoney.setText("0" + yuan);
        } else {
            if (jianmianMoney != 0) {
                estimateMoney.setText(yuguMoney + yuan + "(" + getResources().getString(R.string.reduction) + jianmianMoney + yuan + ")");
            } else {
                estimateMoney.setText(yuguMoney + yuan);
            }
        }
        remarkTxt.setText(remark);
    }

    @Override
    public void onClick(View view) {
        // The two clickable views share this listener and are told apart by id: one submits the
        // order, the other opens the tip dialog.
        switch (view.getId()) {
            case R.id.create_order_now:
                createOrder();
                break;
            case R.id.add_xiao_fee:
                // final so the positive-button listener can read the entered text from it.
                final FillMoneyDialog.Builder builder = new FillMoneyDialog.Builder(this);
                builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Empty or non-numeric input counts as 0. Zero or negative
                        // values reset the tip to 0 and hide the tip label.
                        try {
                            tip = Double.parseDouble(builder.getEditStr());
                        } catch (NumberFormatException e) {
                            tip = 0;
                        }
                        if (tip <= 0) {
                            xiaoFee.setVisibility(View.GONE);
                            tip = 0;
                        } else {
                            xiaoFee.setVisibility(View.VISIBLE);
                            // A tip of 5 shows as "（+5.0" + tip text + "）", because the double is
                            // joined as text.
                            xiaoFee.setText("（+" + tip + getResources().getString(R.string.tip) + "）");
                        }
                        dialogInterface.dismiss();
                    }
                });
                builder.setMessage(getResources().getString(R.string.input_tip));
                FillMoneyDialog dialog = builder.create();
                // Touches outside do not dismiss the dialog.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
        }
    }

    //创建订单
    private void createOrder() {
        // Two checks stop the request before any network call: the memberInBlackList preference,
        // and a departure time already in the past. The passenger id and name come from the Member
        // stored under the saved memberID, and the phone and company details come from
        // preferences.
        if (getMyPreferences().getBoolean("memberInBlackList", false)) {
            ToastUtil.showMessage(this, getString(R.string.order_fail));
        } else {
            //乘客信息
            Member member = Member.findOne(getMyPreferences().getLong("memberID", 0));
            long passengerId = member.memberId;
            String passengerName = member.memberName;
            String passengerPhone = getMyPreferences().getString("phone", "");
            //企业信息
            long companyId = getMyPreferences().getLong("companyID", 0);
            String companyName = getMyPreferences().getString("companyName", "");
            long time = System.currentTimeMillis();
            long daijiaTime = PaotuiVerifyActivity.getTime(dayStr, hourStr, minStr);
            // getTime's result is compared with System.currentTimeMillis. The return comes before
            // showLoading, so no loading indicator is left open.
            if (daijiaTime < time) {
                ToastUtil.showMessage(this, getString(R.string.server_time_error));
                return;
            }
            //多个途径地址
            String waystList = list2Json(jingInfos);
            // Matched by hideLoading in every handler case this request can post (0 or 1).
            showLoading(this);
            // Arguments are positional and must follow the order of Api.createFreightOrder. Each
            // callback only posts a message, so no view is touched here.
            Api.getInstance().createFreightOrder(
                    passengerName,
                    passengerPhone,
                    freightId,
                    carCategory,
                    waystList,
                    daijiaTime,
                    preStartPrice,
                    preMileage,
                    preRunTime,
                    preRunTimePrice,
                    budgetPay,
                    passengerId,
                    companyId,
                    companyName,
                    remark,
                    isNeedMove,
                    isNeedReceipt,
                    isNeedReturnMoney,
                    payMount,
                    preMileagePrice,
                    0,
                    tip,
                    payDetail,
                    couponId,
                    new Api.ApiCallbackJSON2() {
                        @Override
                        public void doSuccess(String data) {
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void doError(String message) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = message;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void connErr() {
                            Message msg = new Message();
                            msg.what = 1;
                            // A connection failure goes down the same path as a server error, with
                            // the conn_error text as the message.
                            msg.obj = getResources().getString(R.string.conn_error);
                            handler.sendMessage(msg);
                        }
                    });
        }
    }

    private void toMyOrder() {
        // Opens the order list filtered by the huoyun service type, then calls
        // finishFreightCreateOrderActivity.
        Intent app = new Intent(FreightVerifyActivity.this, MyOrderActivity.class);
        app.putExtra("serviceType", getResources().getString(R.string.huoyun));
        startActivity(app);
        AppManager.getAppManager().finishFreightCreateOrderActivity();
    }

    //保存常用路线
    private void saveRoadLine(String roadLeader) {
        // Sends the passenger id, the waypoint JSON and roadLeader. Success posts message 2 and
        // failure posts message 1, and both hide the loading indicator shown here.
        showLoading(this);
        long passengerId = getMyPreferences().getLong("memberID", 0);
        Api.getInstance().saveRoadLine(passengerId, list2Json(jingInfos), roadLeader, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Joins each waypoint's JsonStr() text into a JSON array by hand. For three items A, B, C it
     * builds "[A," then "[A,B," and finally "[A,B,C]". An empty list returns the empty string.
     */
    public static String list2Json(List<JingInfo> infos) {
        String jsonStr = "";
        for (int i = 0; i < infos.size(); i++) {
            if (i == 0) {
                jsonStr = "[" + infos.get(i).JsonStr() + ",";
            } else if (i == infos.size() - 1) {
                jsonStr = jsonStr + infos.get(i).JsonStr() + "]";
            } else {
                jsonStr = jsonStr + infos.get(i).JsonStr() + ",";
            }
        }
        return jsonStr;
    }

    /**
     * Renders the read-only waypoint rows, each with its address, contact name and phone.
     */
    class VerifyAdapter extends BaseAdapter {
        private List<JingInfo> addrs;
        private Context context;
        private LayoutInflater inflater;

        public VerifyAdapter(Context context) {
            this.context = context;
            // Starting from an empty list lets getCount return 0 until setList supplies the data.
            addrs = new LinkedList<JingInfo>();
            inflater = LayoutInflater.from(context);
        }

        public void setList(List<JingInfo> addrs) {
            // Keeps a reference to the given list and does not copy it.
            this.addrs = addrs;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return addrs.size();
        }

        @Override
        public Object getItem(int i) {
            return addrs.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated only when no recycled view is given; its child views are
            // cached in a ViewHolder tag, so reused rows skip the findViewById calls.
            if (view == null) {
                view = inflater.inflate(R.layout.item_fre_jing_verify, null);
                ViewHolder holder = new ViewHolder();
                holder.jingPhone = (TextView) view.findViewById(R.id.jing_verify_phone);
                holder.jingPlace = (TextView) view.findViewById(R.id.jing_verify_place);
                holder.jingName = (TextView) view.findViewById(R.id.jing_verify_name);
                holder.jingPhoneCon = (LinearLayout) view.findViewById(R.id.jing_verify_phone_con);
                holder.jingNameCon = (LinearLayout) view.findViewById(R.id.jing_verify_name_con);
                view.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            JingInfo addr = addrs.get(i);
            // A blank phone only clears the text. The phone container is set visible only when a
            // phone exists.
            if (StringUtils.isBlank(addr.phone)) {
                holder.jingPhone.setText("");
            } else {
                holder.jingPhoneCon.setVisibility(View.VISIBLE);
                holder.jingPhone.setText(addr.phone);
            }
            if (StringUtils.isBlank(addr.contacts)) {
                holder.jingName.setText("");
            } else {
                holder.jingNameCon.setVisibility(View.VISIBLE);
                holder.jingName.setText(addr.contacts);
            }
            // The first row gets the formatted start label, the last the end label and the rest
            // the middle label. With three rows that is start, middle, end, and a single row
            // counts as the start because i == 0 is tested first.
            if (i == 0) {
                holder.jingPlace.setText(String.format(getResources().getString(R.string.line_start_place), addr.address));
            } else if (i == addrs.size() - 1) {
                holder.jingPlace.setText(getResources().getString(R.string.end_address) + addr.address);
            } else {
                holder.jingPlace.setText(getResources().getString(R.string.mid_address) + addr.address);
            }
            return view;
        }

        class ViewHolder {
            TextView jingPhone;
            TextView jingPlace;
            TextView jingName;
            LinearLayout jingPhoneCon;
            LinearLayout jingNameCon;
        }
    }
}

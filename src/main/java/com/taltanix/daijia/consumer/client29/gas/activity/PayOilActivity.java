/*
 * Lets the user confirm a fuel purchase at one gas station: choose an oil grade, enter an amount,
 * apply a coupon, choose a payment method and pay. onCreate reads the station and oil list from
 * the launching Intent, sets up two toggled lists and an amount watcher, and asks GasPayPresenter
 * for the member's balance, card discount and coupons. Results come back through the GasPayView
 * methods setDiscountData, loading, dismissLoading, showMsg and paySucceed. Every change to the
 * amount or coupon runs calculatePrice, which writes the payable sum into tvMoney. ensurePay later
 * reads that text back and sends the amounts to the payment route chosen by payType.
 */
package com.taltanix.daijia.consumer.client29.gas.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.AppManager;
import com.taltanix.daijia.consumer.client29.data.MyCoupon;
import com.taltanix.daijia.consumer.client29.gas.adapter.GasCouponAdapter;
import com.taltanix.daijia.consumer.client29.gas.adapter.GasFiltrateAdapter;
import com.taltanix.daijia.consumer.client29.gas.data.FiltrateData;
import com.taltanix.daijia.consumer.client29.gas.data.GasDiscount;
import com.taltanix.daijia.consumer.client29.gas.data.OilData;
import com.taltanix.daijia.consumer.client29.gas.presenter.GasPayPresenter;
import com.taltanix.daijia.consumer.client29.gas.viewInterface.GasPayView;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.view.BaseActivity;
import com.taltanix.daijia.consumer.client29.view.MyOrderActivity;
import com.taltanix.daijia.consumer.client29.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认加油页面
 */
public class PayOilActivity extends BaseActivity implements GasPayView, GasFiltrateAdapter.OnFiltrateClickListener, GasCouponAdapter.OnGasCouponClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Most digits allowed after the decimal point in the amount field; longer fractions are cut,
     * so "12.345" becomes "12.34".
     */
    private static final int Limit = 2;
    private static final String TAG = "PayOilActivity";

    @Bind(R.id.rv_coupon)
    RecyclerView rvCoupon;
    @Bind(R.id.rv_oil)
    RecyclerView rvOil;
    @Bind(R.id.tv_coupon)
    TextView tvCoupon;
    @Bind(R.id.activity_pay_oil)
    LinearLayout linearLayout;
    @Bind(R.id.tv_no)
    TextView tvNo;
    @Bind(R.id.balance)
    RadioButton balance;
    @Bind(R.id.wx)
    RadioButton rbWx;
    @Bind(R.id.alipay)
    RadioButton rbAli;
    @Bind(R.id.unionpay)
    RadioButton rbUnionPay;
    @Bind(R.id.pay_discount)
    TextView payDiscount;
    @Bind(R.id.et_money)
    EditText etMoney;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.rg_pay)
    RadioGroup rgPay;
    /**
     * 压枪
     */
    @Bind(R.id.compressorGun)
    EditText compressorGun;
    /**
     * 加油站名字
     */
    @Bind(R.id.tv_station_name)
    TextView stationName;


    private GasPayPresenter presenter;
    private LoadingDialog loadingDialog;

    /**
     * Upper bound for the typed amount; a larger entry is replaced by this value's text, "999.99".
     */
    private double moneyLimit = 999.99;
    private GasFiltrateAdapter oilAdapter;
    private List<FiltrateData> oilList = new ArrayList<>();
    /**
     * Account balance from setDiscountData; ensurePay refuses balance payment when the payable sum
     * exceeds it, and calculatePrice greys the balance option in that case.
     */
    private double mBalanceMoney;
    /**
     * Card discount on a ten-point scale from setDiscountData: calculatePrice charges discount/10
     * of the amount for values strictly between 0 and 10, so 9.5 means paying 95%, while 0 or 10
     * and above give no card saving.
     */
    private double mDiscount;

    private GasCouponAdapter couponAdapter;
    private List<MyCoupon> coupons = new ArrayList<>();
    private long passengerId;//乘客ID

    //选中的油号
    private String mGasNumber;
    private long mGasId;//加油站id
    private String mGasName;//加油站名称
    private String mServiceNo; //服务号

    /**
     * Coupon currently applied; stays null until setDiscountData preselects one or the user taps
     * one.
     */
    private MyCoupon selectCoupon;
    /**
     * calculatePrice resets this to true and clears it only when the card discount saves at least
     * as much as a percentage coupon; ensurePay then sends coupon id 0.
     */
    private boolean isCoupon;//优惠券是否可用
    private boolean isChange;//是否修改

    private View targetView;
    /**
     * Stays 0, balance payment, until the radio group reports another choice.
     */
    private int payType; //0 余额  1 微信  2 支付宝  3 银联


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_oil);
        ButterKnife.bind(this);

        // These flags can only make an online payment option visible; when a flag is false the
        // option keeps whatever visibility the layout gave it.
        boolean alipay = getMyPreferences().getBoolean("aliPay", false);
        boolean wxPay = getMyPreferences().getBoolean("weixinPay", false);
        boolean unionPay = getMyPreferences().getBoolean("unionPay", false);
        if (alipay) {
            rbAli.setVisibility(View.VISIBLE);
        }

        if (wxPay) {
            rbWx.setVisibility(View.VISIBLE);
        }

        if (unionPay) {
            rbUnionPay.setVisibility(View.VISIBLE);
        }
        // Defaults to 0 when no memberID is stored, and that value is then passed to every
        // presenter call.
        passengerId = getMyPreferences().getLong("memberID", 0);
        presenter = new GasPayPresenter(this, this);
        SharedPreferences.Editor editor = getPreferencesEditor();
        // The GAS_WX flag is written false each time this screen is created, before any payment
        // starts.
        editor.putBoolean("GAS_WX", false);
        editor.apply();

        //获取油号列表 传递油号列表
        ArrayList<OilData> data = getIntent().getParcelableArrayListExtra("oilList");
        mGasNumber = getIntent().getStringExtra("selectGasNumber");

        // Without an oilList extra the oil list stays empty; each entry whose gasNum equals the
        // preselected number is marked selected, so the list highlights the grade chosen earlier.
        if (data != null) {
            for (OilData item : data) {
                FiltrateData oilData = new FiltrateData();
                oilData.name = item.gasNum;
                if (TextUtils.equals(oilData.name, mGasNumber)) {
                    oilData.selected = true;
                }
                oilList.add(oilData);
            }
        }

        //获取油站名字
        mGasId = getIntent().getLongExtra("mGasId", 0);
        mGasName = getIntent().getStringExtra("mGasName");
        mServiceNo = getIntent().getStringExtra("mServiceNo");
        // tvNo first shows the bare grade number; onFiltrateClick later writes it with the gas_no
        // prefix.
        tvNo.setText(mGasNumber);
        stationName.setText(mGasName);

        LinearLayoutManager oilManager = new LinearLayoutManager(this);
        // Auto-measure lets each list size itself to its items when it is shown.
        oilManager.setAutoMeasureEnabled(true);
        rvOil.setLayoutManager(oilManager);
        oilAdapter = new GasFiltrateAdapter(this);
        oilAdapter.setListener(this);
        rvOil.setAdapter(oilAdapter);
        oilAdapter.setListData(oilList);

        LinearLayoutManager couponManager = new LinearLayoutManager(this);
        couponManager.setAutoMeasureEnabled(true);
        rvCoupon.setLayoutManager(couponManager);
        couponAdapter = new GasCouponAdapter(this);
        rvCoupon.setAdapter(couponAdapter);
        couponAdapter.setListener(this);

        //加油金额的输入监听
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field recalculates with amount 0, since getNumber returns 0 for empty
                // text.
                if (TextUtils.isEmpty(s)) {
                    calculatePrice(getNumber(s), mDiscount, selectCoupon);
                    return;
                }
                CharSequence temp = s;
                // Text starting with "." or "0" is cleared whole, so ".5" and "05" both leave an
                // empty field.
                if (temp.toString().startsWith(".")) {
                    temp = "";
                } else if (temp.toString().startsWith("0")) {
                    temp = "";
                } else if (temp.toString().startsWith("0") && temp.toString().trim().length() > 1 && !temp.toString().substring(1, 2).equals(".")) {
                    temp = temp.subSequence(1, 2);
                } else if (temp.toString().contains(".") && temp.toString().length() - 1 - temp.toString().indexOf(".") > Limit) {
                    temp = temp.toString().subSequence(0, temp.toString().indexOf(".") + Limit + 1);
                } else if (getNumber(s) > moneyLimit) {
                    temp = String.valueOf(moneyLimit);
                } else {
                    // Only text that passes every check above reaches the price calculation.
                    calculatePrice(getNumber(s), mDiscount, selectCoupon);
                    return;
                }
                // setText fires this watcher again with the corrected text, which then takes the
                // empty branch or the final branch and recalculates; the selection call puts the
                // caret back at the end.
                etMoney.setText(temp);
                etMoney.setSelection(temp.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        rgPay.setOnCheckedChangeListener(this);
        // The reply arrives in setDiscountData, which fills in the balance, discount and coupons.
        presenter.queryGasDiscount(passengerId, mGasId);
    }

    @OnClick(R.id.oil_no)
    void selectOil() {
        // The oil and coupon lists share one area: opening one hides the other, and tapping the
        // same control again animates it closed.
        if (rvOil.getVisibility() != View.VISIBLE) {
            rvOil.startAnimation(AnimationUtils.loadAnimation(this, R.anim.perice_in));
            rvOil.setVisibility(View.VISIBLE);
            rvCoupon.setVisibility(View.GONE);
        } else {
            rvOil.startAnimation(AnimationUtils.loadAnimation(this, R.anim.perice_out));
            rvOil.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.tv_coupon)
    void selectCoupon() {
        // Does nothing while the adapter has no coupons, so the list can only open after
        // setDiscountData supplied some.
        if (!couponAdapter.isEmpty()) {
            if (rvCoupon.getVisibility() != View.VISIBLE) {
                rvCoupon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.perice_in));
                rvCoupon.setVisibility(View.VISIBLE);
                rvOil.setVisibility(View.GONE);
            } else {
                rvCoupon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.perice_out));
                rvCoupon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 确认支付按钮
     */
    @OnClick(R.id.ensure_pay)
    void ensurePay() {

        // getNumber runs before the empty check; for empty text it returns 0 and the toast below
        // is shown instead.
        final double money = getNumber(etMoney.getText().toString());//加油金额
        if (TextUtils.isEmpty(etMoney.getText().toString())) {
            ToastUtil.showMessage(this, getString(R.string.oil_input));
            return;
        }

        // Amounts under 20 are refused only here; calculatePrice accepts any amount.
        if (money < 20) {
            ToastUtil.showMessage(this, getString(R.string.min_money));
            return;
        }

        // The payable sum is read back from tvMoney as calculatePrice last wrote it, and the
        // saving is the difference: an amount of 100 with tvMoney showing 87.00 gives 13.
        final double realMoney = getNumber(tvMoney.getText().toString());//实付金额
        final double tuBangMoney = money - realMoney;//优惠金额
        // Balance sufficiency is checked only for balance payment.
        if (realMoney > mBalanceMoney && payType == 0) {
            ToastUtil.showMessage(this, getString(R.string.balance3));
            return;
        }

        //优惠券的id
        long couponId = (selectCoupon == null || !isCoupon) ? 0 : selectCoupon.couponId;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.ensure));
        builder.setMessage(getResources().getString(R.string.pay_ensure));
        builder.setNeutralButton(getResources().getString(R.string.cancel), null);
        // Copied to a final local so the listener can read it; all four values are captured when
        // the dialog opens, not when the user confirms.
        final long finalCouponId = couponId;
        builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pay(money, realMoney, tuBangMoney, finalCouponId);
            }
        });
        builder.show();
    }

    private void pay(double money, double realMoney, double tuBangMoney, long couponId) {
        // Every route gets the same arguments, including the pump number exactly as typed into
        // compressorGun.
        switch (payType) {
            case 0:
                presenter.gasPaymentOrder(passengerId, mGasId, mGasNumber, compressorGun.getText().toString(), money, realMoney, tuBangMoney, couponId);
                break;
            case 1:
                presenter.gasPayWx(passengerId, mGasId, mGasNumber, compressorGun.getText().toString(), money, realMoney, tuBangMoney, couponId);
                break;
            case 2:
                presenter.gasPayAlipay(passengerId, mGasId, mGasNumber, compressorGun.getText().toString(), money, realMoney, tuBangMoney, couponId);
                break;
            case 3:
                presenter.unionpay(passengerId, mGasId, mGasNumber, compressorGun.getText().toString(), money, realMoney, tuBangMoney, couponId);
                break;
        }
    }

    @Override
    public void onFiltrateClick(FiltrateData data) {
        // A tap on the grade whose name equals tvNo's text changes nothing; any other grade
        // becomes mGasNumber, is shown with the gas_no prefix, and closes the list.
        if (TextUtils.equals(data.name, tvNo.getText())) {
        } else {
            tvNo.setText(getString(R.string.gas_no) + data.name);
            mGasNumber = data.name;
            rvOil.startAnimation(AnimationUtils.loadAnimation(this, R.anim.perice_out));
            rvOil.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void setDiscountData(GasDiscount data) {
        // Null data disables the coupon control and closes the screen; otherwise balance, discount
        // and coupons replace the current values.
        if (data != null) {
            //关闭支付不成功页面
            AppManager.getAppManager().finishActivity(GasPayWarnActivity.class);

            mBalanceMoney = data.balance;
            balance.setText(getString(R.string.balance2) + "(¥" + SysUtil.d2s(data.balance) + "可用)");//余额
            mDiscount = data.discount;

            // The first coupon is preselected and applied at once through setCoupon, which also
            // runs calculatePrice.
            if (data.coupons != null && !data.coupons.isEmpty()) {
                MyCoupon item = data.coupons.get(0);
                item.selected = true;
                setCoupon(item);
            }

            couponAdapter.setListData(data.coupons);
        } else {
            tvCoupon.setEnabled(false);
            finishActivity();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e("TAG", "---->onStart");
    }

    @Override
    public void paySucceed(String orderNum) {
        Intent intent;
        // A non-null order number opens the evaluation screen with the payable amount read from
        // tvMoney; handleUnionPayResult passes null, which opens MyOrderActivity with the
        // gas_station service type instead.
        if (orderNum != null) {
            //跳转到评价页面
            intent = new Intent(this, OilEvaluateActivity.class);
            intent.putExtra("mGasId", mGasId);
            intent.putExtra("mGasName", mGasName);
            intent.putExtra("mOrderNum", orderNum);
            intent.putExtra("mServiceNo", mServiceNo);
            intent.putExtra("realMoney", getNumber(tvMoney.getText().toString()));
        } else {
            intent = new Intent(PayOilActivity.this, MyOrderActivity.class);
            intent.putExtra("serviceType", getString(R.string.gas_station));
        }

        startActivity(intent);
        // Both the station detail screen and this one are closed through AppManager once the next
        // screen has been started.
        AppManager.getAppManager().finishActivity(GasDetailActivity.class);
        AppManager.getAppManager().finishActivity(PayOilActivity.class);
    }

    @Override
    public void loading() {
        // The dialog is made once and reused; isFinishing is checked so it is never shown on a
        // closing activity, and it cannot be cancelled by the user.
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            if (!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        }
    }

    @Override
    public void dismissLoading() {
        // Safe to call before loading has run, because a null dialog is skipped.
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onGasCouponClick(MyCoupon data) {
        // Closes the coupon list and applies the tapped coupon, which recalculates the payable
        // sum.
        rvCoupon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.perice_out));
        rvCoupon.setVisibility(View.GONE);
        setCoupon(data);
    }

    /**
     * Null is ignored. A type 0 coupon is shown by its couponDiscount rate and a type 1 coupon by
     * couponMoney cut to a whole number, so 8.9 shows 8; other types keep the previous label but
     * still become the selected coupon.
     */
    private void setCoupon(MyCoupon data) {
        if (data != null) {
            isCoupon = true;
            selectCoupon = data;
            if (data.couponType == 0) {
                tvCoupon.setText(SysUtil.d2s(data.couponDiscount) + getString(R.string.price));
            } else if (data.couponType == 1) {
                tvCoupon.setText((int) data.couponMoney + getString(R.string.price2));
            }
            calculatePrice(getNumber(etMoney.getText().toString()), mDiscount, selectCoupon);
        }
    }

    /**
     * Derives the card saving and the coupon saving from the amount, keeps the better one when the
     * coupon is a percentage, and writes the card saving to payDiscount and the payable sum to
     * tvMoney.
     */
    private void calculatePrice(double money, double discount, MyCoupon selectCoupon) {
        double realMoney;
        double tuBangMoney = 0;
        double tuBang = 0;
        // Card saving is the amount minus the discounted price: 100 with discount 9.5 gives 100 -
        // 95 = 5.
        if (discount > 0 && discount < 10) {
            tuBangMoney = money - money * discount * 0.1;
        }
        LogUtil.e("TAG", "tuBangMoney -->" + tuBangMoney);
        // Reset on every calculation, so an earlier loss of the coupon to the card discount does
        // not stick after the amount or coupon changes.
        isCoupon = true;
        // A percentage coupon is compared against the card saving: couponDiscount 9 on 100 saves
        // 100 - 90 = 10.
        if (selectCoupon != null && selectCoupon.couponType == 0) {
            //如果coupon为百分比的 (买单金额无惠卡*coupon.val)
            tuBang = money - selectCoupon.couponDiscount * money * 0.1;
            //如果有惠卡折扣,比较大小
            if (tuBangMoney > 0) {
                // Ties go to the card: with both saving 5, the card is used, isCoupon becomes
                // false and the coupon label reads no_coupon.
                if (tuBangMoney >= tuBang) {
                    isCoupon = false;
                    realMoney = money - tuBangMoney;
                    payDiscount.setText("-¥" + SysUtil.d2s(tuBangMoney));
                    tvCoupon.setText(getString(R.string.no_coupon));
                } else {
                    realMoney = money - tuBang;
                    // When the coupon wins, the card saving is shown as zero and the payable sum
                    // uses the coupon alone: 100 - 10 = 90.
                    payDiscount.setText("-¥0.0");
                }
                // The payable sum never goes below 0.
                realMoney = Math.max(0.0, realMoney);
                tvMoney.setText(SysUtil.d2s(realMoney));
                //余额如果小于实付金额
                if (realMoney > mBalanceMoney) {
                    balance.setTextColor(getResources().getColor(R.color.gas_gray));
                } else {
                    balance.setTextColor(getResources().getColor(R.color.gas_back));
                }
                // Returns so the fixed-coupon path below does not apply a second saving.
                return;
            }
        }
        // A fixed coupon subtracts couponMoney on top of the card saving; a percentage coupon with
        // no card saving also falls through here, with tuBang still holding its saving.
        if (selectCoupon != null && selectCoupon.couponType == 1) {
            //如果coupon为固定值  (金额- coupon.val)
            tuBang = selectCoupon.couponMoney;
        }

        payDiscount.setText("-¥" + SysUtil.d2s(tuBangMoney));
        // With amount 100, discount 9.5 and a fixed coupon of 8, the payable sum is 100 - 5 - 8 =
        // 87; a coupon larger than the rest yields 0.
        realMoney = Math.max(0.0, money - tuBangMoney - tuBang);
        //余额如果小于实付金额
        if (realMoney > mBalanceMoney) {
            balance.setTextColor(getResources().getColor(R.color.gas_gray));
        } else {
            balance.setTextColor(getResources().getColor(R.color.gas_back));
        }
        tvMoney.setText(SysUtil.d2s(realMoney, "0.00"));
    }


    /**
     * Returns 0 for empty or unparsable text.
     */
    private double getNumber(CharSequence s) {
        double money = 0;
        if (!TextUtils.isEmpty(s)) {
            try {
                money = Double.parseDouble(s.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // Clearing etMoney fires the amount watcher, which recalculates with 0; this
                // happens even when the unparsable text came from tvMoney.
                etMoney.setText(null);
                LogUtil.e("PayOilActivity", "parse double error, string --> " + s);
            }
        }
        return money;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each payment radio button to the payType code; any other id leaves payType
        // unchanged.
        switch (checkedId) {
            case R.id.balance:
                payType = 0;
                break;
            case R.id.wx:
                payType = 1;
                break;
            case R.id.alipay:
                payType = 2;
                break;
            case R.id.unionpay:
                payType = 3;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handled as a possible UnionPay result; a null Intent is
        // ignored.
        handleUnionPayResult(data);
    }


    /**
     * 处理银联支付的结果
     */
    private void handleUnionPayResult(Intent data) {
        if (data != null) {
            // pay_result is matched case-insensitively: fail and cancel only show a message,
            // success goes through paySucceed(null), and any other value does nothing.
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("fail")) {
                ToastUtil.showMessage(this, "支付失败");
            } else if (str.equalsIgnoreCase("cancel")) {
                ToastUtil.showMessage(this, "取消了支付");
            } else if (str.equalsIgnoreCase("success")) {
                paySucceed(null);
            }
        }
    }
}

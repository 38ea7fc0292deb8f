/*
 * Shows the final summary of a car rental order and lets the user add optional services and pick a
 * payment way before opening the fee breakdown. All order data comes from the RentData singleton.
 * initView copies the car, times, places and current pay way into the views. setShowFees builds
 * the optional-fee list, attaches a FeeSwitchAdapter and shows the base total. Whenever the pay
 * way or a fee toggle changes, the total is rebuilt as RentData's refreshed base fee plus the
 * adapter's total. setShowFees must run before any tap or callback, because those read the adapter
 * it creates.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.view.BaseActivity;
import com.taltanix.daijia.consumer.client29.zuche.adapter.FeeSwitchAdapter;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentData;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentFee;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.client29.zuche.entry.Site;
import com.taltanix.daijia.consumer.client29.zuche.util.Utils;
import com.taltanix.daijia.consumer.client29.zuche.view.dialog.RentPayDialog;

import java.util.ArrayList;
import java.util.List;

public class ConfirmZuOrderActivity extends BaseActivity implements FeeSwitchAdapter.OnFeeChangeListener {

    @Bind(R.id.rv_switch)
    RecyclerView rvSwitch;

    @Bind(R.id.car_name)
    TextView tvCarName;
    @Bind(R.id.car_type)
    TextView tvCarType;
    @Bind(R.id.zuche_start_time)
    TextView tvStartTime;
    @Bind(R.id.zuche_start_time2)
    TextView tvStartTime2;
    @Bind(R.id.zuche_end_time)
    TextView tvEndTime;
    @Bind(R.id.zuche_end_time2)
    TextView tvEndTime2;
    @Bind(R.id.tv_pass)
    TextView tvPass;
    @Bind(R.id.tv_start_address)
    TextView tvStartAddress;
    @Bind(R.id.qu_type)
    TextView quType;
    @Bind(R.id.tv_end_address)
    TextView tvEndAddress;
    @Bind(R.id.huan_type)
    TextView huanType;
    @Bind(R.id.tv_total_money)
    TextView tvTotalMoney;
    @Bind(R.id.tv_pay_type)
    TextView tvPayType;

    @Bind(R.id.imv_car)
    ImageView imvCar;

    /**
     * Created in setShowFees during onCreate. It supplies the sum added to the total and, through
     * getOpenFee, the extra handed to the detail screen.
     */
    private FeeSwitchAdapter adapter;

    /**
     * Opens the fee detail screen, passing whatever adapter.getOpenFee returns under the "fees"
     * extra.
     */
    @OnClick(R.id.ensure)
    void toFeeDetails() {
        Intent intent = new Intent(this, FeeDetailsActivity.class);
        intent.putExtra("fees", adapter.getOpenFee());
        startActivity(intent);
    }

    /**
     * The dialog reports the picked option as a number, and handlePayType maps it onto
     * RentData.payType.
     */
    @OnClick(R.id.ll_type)
    void switchPayType() {
        RentPayDialog dialog = new RentPayDialog(this);
        dialog.setOnPayClickListener(new RentPayDialog.OnPayClickListener() {
            @Override
            public void onPayClick(int type) {
                handlePayType(type);
            }
        });
        dialog.show();
    }

    @OnClick(R.id.tv_rule)
    void toRule() {
        Intent intent = new Intent(this, RuleActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, since every bound id is required.
        // initView and setShowFees then fill the bound views.
        setContentView(R.layout.activity_confirm_zu_order);
        ButterKnife.bind(this);

        initView();

        setShowFees();

    }

    /**
     * 支付方式 type 1-门店(payType=2) 2-线上(payType=1)
     */
    private void handlePayType(int type) {
        // The mapping is inverted: dialog option 1 stores payType 2 and option 2 stores payType 1,
        // the same values initView reads. Any other option leaves the label and payType unchanged
        // but still recomputes the total below.
        switch (type) {
            case 1:
                tvPayType.setText(R.string.men_dian_pay);
                RentData.getInstance().payType = 2;
                break;
            case 2:
                tvPayType.setText(R.string.online_pay);
                RentData.getInstance().payType = 1;
                break;
            default:
                break;
        }
        // Uses the same formula as onFeeChange, so pay-way and fee changes show the same total;
        // for example, base 300 plus an adapter total of 50 shows ¥350.00.
        double money = getBaseFee() + adapter.getTotalMoney();
        tvTotalMoney.setText("¥" + SysUtil.d2s(money, "0.00"));
    }

    private void initView() {
        // A zero way selects the self-service label and any other value selects the door-to-door
        // one. takeCarWay below follows the same rule.
        if (RentData.getInstance().backCarWay == 0) {
            huanType.setText("自还");
        } else {
            huanType.setText("上门取车");
        }

        if (RentData.getInstance().takeCarWay == 0) {
            quType.setText("自取");
        } else {
            quType.setText("送车上门");
        }

        // payType 2 means in-store payment; every other value, including 0, is shown as online.
        if (RentData.getInstance().payType == 2) {
            tvPayType.setText(R.string.men_dian_pay);
        } else {
            tvPayType.setText(R.string.online_pay);
        }

        RentCar rentCar = RentData.getInstance().car;
        // Without a car, the name, spec line and photo keep their layout defaults.
        if (rentCar != null) {
            tvCarName.setText(rentCar.brandName + rentCar.name);
            tvCarType.setText(rentCar.transmission + "|" + rentCar.displacement + "|" + rentCar.seat + "座");
            Glide.with(this).load(Utils.getRentFirstPhoto(rentCar.photos)).dontAnimate().into(imvCar);
        }

        long bookTime = RentData.getInstance().bookTime;
        long backTime = RentData.getInstance().backTime;

        // Each time is split into a month-day line and a weekday plus hour-minute line. tvPass
        // gets SysUtil's day span between the two times.
        tvStartTime.setText(SysUtil.dateFormat(bookTime, "MM-dd"));
        tvStartTime2.setText(SysUtil.getWeekDay(bookTime) + " " + SysUtil.dateFormat(bookTime, "HH:mm"));
        tvEndTime.setText(SysUtil.dateFormat(backTime, "MM-dd"));
        tvEndTime2.setText(SysUtil.getWeekDay(backTime) + " " + SysUtil.dateFormat(backTime, "HH:mm"));
        tvPass.setText(SysUtil.getPassDay(this, bookTime, backTime));

        // isBookStore decides whether the pickup place is a store or a site, and a null lookup
        // leaves the address text as laid out. The return address follows the same rule.
        if (RentData.getInstance().isBookStore()) {
            RentStore store = RentData.getInstance().getBookStore();
            if (store != null) {
                tvStartAddress.setText(store.shopName);
            }
        } else {
            Site site = RentData.getInstance().getBookSite();
            if (site != null) {
                tvStartAddress.setText(site.name);
            }
        }

        if (RentData.getInstance().isBackStore()) {
            RentStore store = RentData.getInstance().getBackStore();
            if (store != null) {
                tvEndAddress.setText(store.shopName);
            }
        } else {
            Site site = RentData.getInstance().getBackSite();
            if (site != null) {
                tvEndAddress.setText(site.name);
            }
        }
    }

    /**
     * 所有可显示费用
     */
    private void setShowFees() {
        List<RentFee> feeList = new ArrayList<>();

        RentConfig config = RentData.getInstance().config;
        long bookTime = RentData.getInstance().bookTime;
        long backTime = RentData.getInstance().backTime;
        int passDay = RentData.getInstance().getPassDay();

        // Each option is listed only when its amount is zero or more, so a negative value hides
        // it. The third RentFee argument tags the five options 1 to 5.
        if (config != null) {
            if (config.childSafetyCost >= 0) {
                feeList.add(new RentFee("儿童安全座椅(¥" + SysUtil.d2s(config.childSafetyCost, "0.00") + ")",
                        config.childSafetyCost, 1));
            }

            if (config.matchDriver >= 0) {
                // The label shows the whole-trip price while the fee keeps the daily rate; for
                // example, 100 per day over 3 days reads ¥300.00 but passes 100.
                double oneDaySjFee = config.matchDriver;
                double totalSjFee = oneDaySjFee * passDay;
                feeList.add(new RentFee("配司机(¥" + SysUtil.d2s(totalSjFee, "0.00") + ")",
                        config.matchDriver, 2));
            }
        }

        RentCar rentCar = RentData.getInstance().car;
        if (rentCar != null) {
            if (rentCar.gpsfree >= 0) {
                feeList.add(new RentFee("GPS费(¥" + SysUtil.d2s(rentCar.gpsfree, "0.00") + ")",
                        rentCar.gpsfree, 3));
            }

            // Requires at least one day. The label caps the trip cost: 50 per day over 5 days is
            // 250, shown as ¥200.00 when getCapFee returns 200, while the daily 50 is passed on.
            if (rentCar.deductible >= 0 && passDay > 0) {
                double oneDayFee = rentCar.deductible;
                double totalFee = oneDayFee * passDay;
                double capFee = RentData.getInstance().getCapFee();
                feeList.add(new RentFee("不计免赔服务(¥" + SysUtil.d2s(Math.min(totalFee, capFee), "0.00") + ")",
                        rentCar.deductible, 4));
            }

            if (rentCar.refuelingFee >= 0) {
                feeList.add(new RentFee("你租车我加油(¥" + SysUtil.d2s(rentCar.refuelingFee, "0.00") + ")",
                        rentCar.refuelingFee, 5));
            }
        }

        // The adapter reports toggles back to this activity through onFeeChange, which is
        // registered before the list is shown.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSwitch.setLayoutManager(manager);
        adapter = new FeeSwitchAdapter(feeList);
        adapter.setOnFeeChangeListener(this);
        rvSwitch.setAdapter(adapter);

        // Shows only the base fee until a pay-way or fee change adds the adapter's total.
        tvTotalMoney.setText("¥" + SysUtil.d2s(getBaseFee(), "0.00"));
    }

    /**
     * setBaseFee recomputes RentData.baseFee before it is read, so the value reflects RentData's
     * current state at each call.
     */
    private double getBaseFee() {
        RentData.getInstance().setBaseFee();
        return RentData.getInstance().baseFee;
    }

    /**
     * Called by FeeSwitchAdapter when a fee is switched. Rebuilds the total from the refreshed
     * base fee and the adapter's current sum.
     */
    @Override
    public void onFeeChange() {
        double money = getBaseFee() + adapter.getTotalMoney();
        tvTotalMoney.setText("¥" + SysUtil.d2s(money, "0.00"));
    }
}

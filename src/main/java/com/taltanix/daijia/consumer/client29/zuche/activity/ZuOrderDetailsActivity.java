/*
 * Shows one car-rental order, handed over as JSON under the "rent_order" extra, and offers the
 * actions that fit its status. initOnCreate parses it into mRentOrder, asks the presenter for the
 * shop's phone number, and calls showOrder. showOrder picks one status panel, then fills the
 * shared order details and the fee breakdown. Tap handlers read mRentOrder and the presenter's
 * shopPhone: phone buttons go through a confirm dialog, pay and rate open other screens with the
 * order id, and cancel confirms before handing the id to the presenter. The last four methods
 * implement the contract's view hooks, and cancelSucceed broadcasts a refresh event and closes the
 * screen.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.http.GsonUtil;
import com.taltanix.daijia.consumer.client29.rxbus.RxBus;
import com.taltanix.daijia.consumer.client29.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.utils.Utils;
import com.taltanix.daijia.consumer.client29.widget.RatingBar;
import com.taltanix.daijia.consumer.client29.zuche.adapter.FeeDetailsAdapter;
import com.taltanix.daijia.consumer.client29.zuche.contract.ZuOrderDetailsContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentFee;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.client29.zuche.model.OrderDetailsModel;
import com.taltanix.daijia.consumer.client29.zuche.presenter.OrderDetailsPresenter;
import com.taltanix.daijia.consumer.client29.zuche.view.dialog.SelectDaohangDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The base class supplies mPresenter; initOnCreate and getLayoutResId are its hooks for setup and
 * for the layout to inflate.
 */
public class ZuOrderDetailsActivity
        extends MVPActivity<OrderDetailsPresenter, OrderDetailsModel>
        implements ZuOrderDetailsContract.OrderDetailsView {

    /**
     * Tag for the log entry that setFees writes when given no order.
     */
    private static final String TAG = "ZuOrderDetailsActivity";
    /**
     * Each field is filled by ButterKnife from the ID in its annotation, so fields must stay
     * non-private and match the widget type used in the layout.
     */
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.rv_fee1)
    RecyclerView rvFee1;
    @Bind(R.id.tv_order)
    TextView tvOrder;
    @Bind(R.id.imv_car)
    ImageView imvCar;
    @Bind(R.id.car_name)
    TextView tvCarName;
    @Bind(R.id.car_type)
    TextView tvType;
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
    @Bind(R.id.tv_start)
    TextView tvStartAddress;
    @Bind(R.id.tv_end)
    TextView tvEndAddress;
    @Bind(R.id.tv_rent_money)
    TextView tvRentMoney;
    @Bind(R.id.tv_basicPremium)
    TextView tvBasicPremium;
    @Bind(R.id.tv_basicPremium2)
    TextView tvBasicPremium2;
    @Bind(R.id.tv_counterFee2)
    TextView tvCounterFee2;
    @Bind(R.id.tv_take_car)
    TextView tvTakeCar;
    @Bind(R.id.tv_back_fee)
    TextView tvBackFee;
    @Bind(R.id.tv_site_shop)
    TextView tvSiteShop;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    /**
     * These containers only have their visibility switched by the status setters, so plain View is
     * enough.
     */
    @Bind(R.id.rate)
    View layoutRate;
    @Bind(R.id.papers)
    View layoutPapers;
    @Bind(R.id.review)
    View layoutReview;
    @Bind(R.id.rl_take)
    View rkTake;
    /**
     * Kept as a field so setEnsure can show it; it is also the click target for cancelOrder2.
     */
    @Bind(R.id.tv_cancel_order2)
    View ensureCancel;
    @Bind(R.id.rl_back)
    View rvBack;
    @Bind(R.id.tv_money_total)
    TextView tvMoneyTotal;
    @Bind(R.id.tv_money_pre)
    TextView tvMoneyPre;
    @Bind(R.id.tv_pre_text)
    TextView tvPreText;
    @Bind(R.id.rl_pay)
    View rlPay;
    @Bind(R.id.rating)
    RatingBar ratingBar;
    @Bind(R.id.tv_rate_text)
    TextView tvRateText;
    @Bind(R.id.tv_regulation)
    TextView tvRegulation;
    @Bind(R.id.tv_damage)
    TextView tvDamage;
    @Bind(R.id.tv_illegalDeposit)
    TextView tvIllegalDeposit;
    @Bind(R.id.tv_pregrant)
    TextView tvPregrant;
    @Bind(R.id.tv_foregift)
    TextView tvForegift;
    @Bind(R.id.tv_regulation2)
    TextView tvRegulation2;
    @Bind(R.id.tv_damage2)
    TextView tvDamage2;
    @Bind(R.id.tv_illegalDeposit2)
    TextView tvIllegalDeposit2;
    @Bind(R.id.tv_pregrant2)
    TextView tvPregrant2;
    @Bind(R.id.tv_foregift2)
    TextView tvForegift2;
    @Bind(R.id.rate_memo_layout)
    View rateMemoLayout;

    /**
     * Set once in initOnCreate and read by every tap handler; it is null only when parsing failed,
     * and in that case the activity finishes.
     */
    RentOrder mRentOrder;

    /**
     * The return-car and renew buttons both open the same call prompt for the presenter's
     * shopPhone; while that number is empty, callService shows nothing.
     */
    @OnClick(R.id.tv_back)
    void preBack() {
        if (mPresenter != null) {
            callService(mPresenter.shopPhone);
        }

    }

    @OnClick(R.id.tv_relet)
    void relet() {
        if (mPresenter != null) {
            callService(mPresenter.shopPhone);
        }
    }

    /**
     * Only the order id is passed, under rent_order_id; nothing else about the order goes to the
     * payment screen from here.
     */
    @OnClick(R.id.tv_pay)
    void toPay() {
        if (mRentOrder != null) {
            Intent toPay = new Intent(this, PayRentActivity.class);
            toPay.putExtra("rent_order_id", mRentOrder.id);
            startActivity(toPay);
        }
    }

    @OnClick(R.id.tv_pay_cancel)
    void payCancel() {
        cancelRentOrder();
    }

    @OnClick(R.id.tv_to_rate)
    void toRate() {
        if (mRentOrder != null) {
            Intent toEstimate = new Intent(this, ZuOrderEstimateActivity.class);
            toEstimate.putExtra("rent_order_id", mRentOrder.id);
            startActivity(toEstimate);
        }
    }

    /**
     * The current position comes from preferences stored as floats under lat and lng, defaulting
     * to 0 when never saved; both are widened to double for the dialog arguments.
     */
    @OnClick(R.id.tv_navigation)
    void toNavigation() {
        SharedPreferences preferences = getMyPreferences();
        float lat = preferences.getFloat("lat", 0);
        float lng = preferences.getFloat("lng", 0);
        SelectDaohangDialog selectDaohangDialog = new SelectDaohangDialog();
        selectDaohangDialog.setContext(this);
        Bundle b = new Bundle();
        b.putDouble("myLat", lat);
        b.putDouble("myLng", lng);
        // The destination is the vehicle's shop coordinates; without vehicle data both stay 0, so
        // the dialog receives 0,0 as its end point.
        double endLat = 0;
        double endLng = 0;
        if (mRentOrder.ve != null) {
            endLat = mRentOrder.ve.shopLat;
            endLng = mRentOrder.ve.shopLng;
        }
        b.putDouble("endLat", endLat);
        b.putDouble("endLng", endLng);
        selectDaohangDialog.setArguments(b);
        selectDaohangDialog.show(getFragmentManager(), "app");
    }

    /**
     * The take-car cancel, pay-cancel and pending-confirmation cancel buttons all share
     * cancelRentOrder.
     */
    @OnClick(R.id.tv_cancel_order)
    void takeCarCancel() {
        cancelRentOrder();
    }

    /**
     * Only the positive button sends the order id to the presenter; the neutral button's empty
     * listener lets the dialog close without doing anything else.
     */
    private void cancelRentOrder() {
        AlertDialog builder = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.notify_info))
                .setMessage(getResources().getString(R.string.ensure_cancel2))
                .setPositiveButton(getResources().getString(R.string.ensure),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mPresenter.cancelRentOrder(mRentOrder.id);
                            }
                        }
                ).setNeutralButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }
                ).create();
        builder.show();
    }

    /**
     * A null or empty number shows no dialog; otherwise the single confirm button dials through
     * Utils.call. phone is final so the listener can capture it.
     */
    private void callService(final String phone) {
        if (!TextUtils.isEmpty(phone)) {
            AlertDialog builder = new AlertDialog.Builder(ZuOrderDetailsActivity.this)
                    .setTitle(getResources().getString(R.string.notify_info))
                    .setMessage(getResources().getString(R.string.call_phone))
                    .setPositiveButton(getResources().getString(R.string.ensure),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Utils.call(ZuOrderDetailsActivity.this, phone);
                                }
                            }
                    ).create();
            builder.show();
        }
    }

    @OnClick(R.id.tv_cancel_order2)
    void cancelOrder2() {
        cancelRentOrder();
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // A missing extra or unparsable JSON leaves mRentOrder null, so the screen shows an error
        // toast and finishes; the return keeps the presenter call and rendering below from
        // running.
        String json = getIntent().getStringExtra("rent_order");
        mRentOrder = GsonUtil.parseJson(json, RentOrder.class);
        if (mRentOrder == null) {
            ToastUtil.showMessage(this, "数据异常");
            finish();
            return;
        }
        // The phone query starts before rendering, and the call buttons read mPresenter.shopPhone
        // only later, at tap time.
        mPresenter.queryPhone(mRentOrder.shopId);
        showOrder(mRentOrder);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_zu_order_details;
    }

    /**
     * At most one status setter runs, chosen by status and isPay. For example, status 0 with isPay
     * 1 shows the pending-confirmation panel with its cancel button. A status outside the listed
     * ones shows no status panel but still gets order info and fees.
     */
    private void showOrder(RentOrder order) {
        if (order != null) {
            if (order.status == 0 && order.isPay == 0) {
                setPay(order);
            } else if (order.status == 0 && order.isPay == 1) {
                setEnsure(order);
            } else if (order.status == 10) {
                setTakeCar(order);
            } else if (order.status == 20) {
                setService(order);
            } else if (order.status == -5) {
                setCancel(order);
            } else if (order.status == 45) {
                // Status 45 counts as not yet rated only when there is no rating text and the
                // score is 0; if either is present, the completed view is shown instead.
                if (TextUtils.isEmpty(order.scoreMemo) && order.score == 0) {
                    setRate(order);
                } else setComplete(order, "订单状态:已完成");
            } else if (order.status == 35) {
                // Status 35 reuses the completed layout with a settlement label, then hides the
                // rating-memo block, which setComplete does not touch; the hide must come after
                // setComplete.
                setComplete(order, "订单状态:还车结算中");
                rateMemoLayout.setVisibility(View.GONE);
            }
            setOrderInfo(order);
            setFees(order);
        }
    }

    /**
     * 待付款
     */
    private void setPay(RentOrder order) {
        tvStatus.setText("订单状态:待付款");
        layoutPapers.setVisibility(View.VISIBLE);
        rlPay.setVisibility(View.VISIBLE);
    }

    /**
     * 待确定
     */
    private void setEnsure(RentOrder order) {
        tvStatus.setText("订单状态:待确定");
        layoutPapers.setVisibility(View.VISIBLE);
        ensureCancel.setVisibility(View.VISIBLE);
    }

    /**
     * 待取车
     */
    private void setTakeCar(RentOrder order) {
        tvStatus.setText("订单状态:待取车");
        layoutPapers.setVisibility(View.VISIBLE);
        rkTake.setVisibility(View.VISIBLE);
    }

    /**
     * 使用中
     */
    private void setService(RentOrder order) {
        tvStatus.setText("订单状态:使用中");
        rvBack.setVisibility(View.VISIBLE);
    }

    /**
     * 已取消
     */
    private void setCancel(RentOrder order) {
        tvStatus.setText("订单状态:已取消");
        layoutPapers.setVisibility(View.VISIBLE);
    }

    /**
     * 待评价
     */
    private void setRate(RentOrder order) {
        tvStatus.setText("订单状态:待评价");
        layoutRate.setVisibility(View.VISIBLE);

        tvRegulation.setText("扣除违章处理费 :¥ " + SysUtil.d2s(order.peccancyFee, "0.00"));
        tvDamage.setText("扣除车辆定损:¥ " + SysUtil.d2s(order.assessFee, "0.00"));
        tvIllegalDeposit.setText("扣除违约金:¥ " + SysUtil.d2s(order.violationFee, "0.00"));
        tvPregrant.setText("返还租车押金:¥ " + SysUtil.d2s(order.prepayRent, "0.00"));
        tvForegift.setText("返回违章押金:¥ " + SysUtil.d2s(order.peccancyForegift, "0.00"));
    }

    /**
     * 完成
     */
    private void setComplete(RentOrder order, String text) {
        tvStatus.setText(text);
        layoutReview.setVisibility(View.VISIBLE);

        // A score of 0 or less is shown as 5 stars, so an order without a score shows a full bar;
        // the rating text is replaced only when a memo exists.
        float mark = (float) order.score;
        if (mark <= 0) mark = 5;
        ratingBar.setStarMark(mark);
        if (!TextUtils.isEmpty(order.scoreMemo))
            tvRateText.setText(order.scoreMemo);

        tvRegulation2.setText("扣除违章处理费 :¥ " + SysUtil.d2s(order.peccancyFee, "0.00"));
        tvDamage2.setText("扣除车辆定损:¥ " + SysUtil.d2s(order.assessFee, "0.00"));
        tvIllegalDeposit2.setText("扣除违约金:¥ " + SysUtil.d2s(order.violationFee, "0.00"));
        tvPregrant2.setText("返还租车押金:¥ " + SysUtil.d2s(order.prepayRent, "0.00"));
        tvForegift2.setText("返回违章押金:¥ " + SysUtil.d2s(order.peccancyForegift, "0.00"));
    }

    private void setOrderInfo(RentOrder rentOrder) {
        if (rentOrder != null) {
            tvOrder.setText("订单号:" + rentOrder.orderNo);

            // Times are seconds multiplied by 1000L into milliseconds; the long literal keeps the
            // product from overflowing if the field is an int. The first line shows MM-dd, and the
            // second shows the weekday plus HH:mm.
            tvStartTime.setText(SysUtil.dateFormat(rentOrder.bookTime * 1000L, "MM-dd"));
            tvStartTime2.setText(SysUtil.getWeekDay(rentOrder.bookTime * 1000L) + " " + SysUtil.dateFormat(rentOrder.bookTime * 1000L, "HH:mm"));
            tvEndTime.setText(SysUtil.dateFormat(rentOrder.rentTime * 1000L, "MM-dd"));
            tvEndTime2.setText(SysUtil.getWeekDay(rentOrder.rentTime * 1000L) + " " + SysUtil.dateFormat(rentOrder.rentTime * 1000L, "HH:mm"));
            tvPass.setText(SysUtil.getPassDay(this, rentOrder.bookTime * 1000L, rentOrder.rentTime * 1000L));

            tvStartAddress.setText(rentOrder.startAddress);
            tvEndAddress.setText(rentOrder.endAddress);

            if (rentOrder.ve != null) {
                // Brand and model are joined with no separator; the type line joins transmission,
                // displacement and seat count with "|".
                tvCarName.setText(rentOrder.ve.brandName + rentOrder.ve.name);
                tvType.setText(rentOrder.ve.transmission + "|" + rentOrder.ve.displacement + "|" + rentOrder.ve.seat + "座");

                Glide.with(this).load(com.taltanix.daijia.consumer.client29.zuche.util.Utils.getRentFirstPhoto(rentOrder.ve.photos))
                        .dontAnimate()
                        .into(imvCar);

                tvPreText.setText("需刷信用卡预授权 ¥" + SysUtil.d2s(rentOrder.ve.pregrant, "0.00"));

                // payType 1 shows the full total as the amount due now. Otherwise proportion is a
                // percentage of the total: proportion 30 and totalFee 500 give 30 × 500 × 0.01 =
                // 150, shown as "¥ 150.00".
                if (rentOrder.payType == 1) {
                    tvMoneyPre.setText("¥ " + SysUtil.d2s(rentOrder.totalFee, "0.00"));
                } else {
                    tvMoneyPre.setText("¥ " + SysUtil.d2s(rentOrder.ve.proportion * rentOrder.totalFee * 0.01, "0.00"));
                }
            }

            // Set outside the vehicle check, since it depends only on the order's totalFee.
            tvMoneyTotal.setText("¥ " + SysUtil.d2s(rentOrder.totalFee, "0.00"));
        }
    }

    /**
     * Builds the displayed total by summing the fee fields shown here rather than reading
     * totalFee, so tvTotal reflects only these items while tvMoneyTotal shows totalFee.
     */
    private void setFees(RentOrder order) {
        if (order == null) {
            LogUtil.e(TAG, "rent order is null");
            return;
        }

        double total = 0;
        // The day count comes from the same second timestamps converted to milliseconds; it
        // divides the insurance and is also passed to the fee adapter.
        int day = SysUtil.getRentPassDay(order.bookTime * 1000L, order.rentTime * 1000L);

        tvRentMoney.setText("¥" + SysUtil.d2s(order.rentFee, "0.00"));
        total += order.rentFee;
        // The per-day figure appears only when insurance and day count are both positive, which
        // also avoids dividing by zero; insurance 300 over 3 days shows "¥100.00 x 3".
        if (order.insurance > 0 && day > 0) {
            tvBasicPremium.setText("¥" + SysUtil.d2s(order.insurance / day, "0.00") + " x " + day);
        } else tvBasicPremium.setText("");
        tvBasicPremium2.setText("¥" + SysUtil.d2s(order.insurance, "0.00"));
        total += order.insurance;
        tvCounterFee2.setText("¥" + SysUtil.d2s(order.counterFee, "0.00"));
        total += order.counterFee;
        tvTakeCar.setText("¥" + SysUtil.d2s(order.takeCarFee, "0.00"));
        tvBackFee.setText("¥" + SysUtil.d2s(order.backCarFee, "0.00"));
        tvSiteShop.setText("¥" + SysUtil.d2s(order.remoteBackFee, "0.00"));
        // Take-car, return and remote-return fees are shown separately but added to the total
        // together.
        total += (order.takeCarFee + order.backCarFee + order.remoteBackFee);
        // Optional extras are listed and added only when above zero, each with its own code from 1
        // to 5 as the last RentFee argument.
        List<RentFee> fees = new ArrayList<>();
        if (order.safetySeatFee > 0) {
            fees.add(new RentFee("儿童安全座椅", order.safetySeatFee, 1));
            total += order.safetySeatFee;
        }
        if (order.driverFee > 0) {
            fees.add(new RentFee("配司机" + order.driverFee, order.driverFee, 2));
            total += order.driverFee;
        }
        if (order.gpsFee > 0) {
            fees.add(new RentFee("GPS费(" + order.gpsFee + ")", order.gpsFee, 3));
            total += order.gpsFee;
        }
        if (order.noDeductible > 0) {
            fees.add(new RentFee("不计免赔服务 ¥" + order.noDeductible, order.noDeductible, 4));
            total += order.noDeductible;
        }
        if (order.gasFee > 0) {
            fees.add(new RentFee("你租车我加油(" + order.gasFee + ")", order.gasFee, 5));
            total += order.gasFee;
        }
        // With no extras the list is hidden; otherwise it gets a vertical layout and an adapter
        // built from the extras and the day count. For example, rent 400, insurance 300, counter
        // fee 20 and GPS 30 with the other fees 0 give a total of 750.
        if (fees != null && !fees.isEmpty()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvFee1.setLayoutManager(layoutManager);
            FeeDetailsAdapter adapter = new FeeDetailsAdapter(fees, day);
            rvFee1.setAdapter(adapter);
        } else rvFee1.setVisibility(View.GONE);

        tvTotal.setText("¥ " + SysUtil.d2s(total, "0.00"));
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    /**
     * Both loading hooks delegate to the base class helpers.
     */
    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    /**
     * Posts code 1 with the text "refresh rent order" on the default RxBus, shows the success
     * toast and closes the screen.
     */
    @Override
    public void cancelSucceed() {
        RxBus.getDefault().post(1, "refresh rent order");
        ToastUtil.showMessage(this, getString(R.string.cancel_succeed));
        finish();
    }
}

/*
 * Shows the price breakdown of a car rental booking and submits it as an order. onCreate binds the
 * views, then setFees stores the "fees" list from the launching Intent in the shared RentData
 * singleton, has it recompute its totals, and fills the text views from RentData's config, car and
 * fee values. The confirm button runs commitOrder, which adds member and company details from
 * preferences to RentData's selections, packs them into a RentParameter and sends it through
 * EModel.createRentOrder. On success it opens OrderManageActivity and finishes this screen
 * together with two earlier booking screens.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.AppManager;
import com.taltanix.daijia.consumer.client29.data.Member;
import com.taltanix.daijia.consumer.client29.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.view.BaseActivity;
import com.taltanix.daijia.consumer.client29.zuche.adapter.FeeDetailsAdapter;
import com.taltanix.daijia.consumer.client29.zuche.adapter.RentDetailsAdapter;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentData;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentFee;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentParameter;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.client29.zuche.entry.Site;
import com.taltanix.daijia.consumer.client29.zuche.model.EModel;

import java.util.ArrayList;

import rx.Observer;

public class FeeDetailsActivity extends BaseActivity {

    @Bind(R.id.rv_fee1)
    RecyclerView rvFee1;
    @Bind(R.id.tv_basicPremium)
    TextView tvBasicPremium;
    @Bind(R.id.tv_basicPremium2)
    TextView tvBasicPremium2;
    @Bind(R.id.tv_counterFee)
    TextView tvCounterFee;
    @Bind(R.id.tv_counterFee2)
    TextView tvCounterFee2;
    @Bind(R.id.tv_illegalDeposit)
    TextView tvIllegalDeposit;
    @Bind(R.id.tv_pregrant)
    TextView tvPregrant;
    @Bind(R.id.tv_rent_money)
    TextView tvRentMoney;
    @Bind(R.id.tv_take_car)
    TextView tvTakeCar;
    @Bind(R.id.tv_back_fee)
    TextView tvBackFee;
    @Bind(R.id.tv_site_shop)
    TextView tvSiteShop;
    @Bind(R.id.pre_money)
    TextView tvPreMoney;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.rent_calendar)
    View calendarView;
    @Bind(R.id.rent_vp)
    ViewPager rentVp;

    /**
     * Submits the order straight away on tap, with no confirmation step.
     */
    @OnClick(R.id.zu_ensure)
    void ensure(){
        commitOrder();
    }

    @OnClick(R.id.tv_rule)
    void toRule(){
        Intent intent = new Intent(this,RuleActivity.class);
        this.startActivity(intent);
    }

    @OnClick(R.id.tv_rent_money)
    void showDay(){
        // INVISIBLE counts as hidden just like GONE, so a tap on a calendar in either state shows
        // it and the next tap hides it with GONE.
        if(calendarView.getVisibility() != View.VISIBLE){
            calendarView.setVisibility(View.VISIBLE);
        } else {
            calendarView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_details);
        // Must follow setContentView, since the views are looked up in the inflated layout, and
        // must precede setFees, which writes into the bound fields.
        ButterKnife.bind(this);

        setFees();
        setDayMoney();
    }


    private void setDayMoney(){
        rentVp.setAdapter(new RentDetailsAdapter(3600));
    }

    private void setFees(){
        // The extra may be absent, in which case fees is null; it is still handed to RentData, and
        // the list below is only set up for a non-empty list.
        ArrayList<RentFee> fees = getIntent().getParcelableArrayListExtra("fees");
        RentData.getInstance().setFees(fees);
        // Runs after setFees and before any fee or total is read, so everything displayed below
        // comes from the recomputed values.
        RentData.getInstance().setAllFee();
        RentConfig rentConfig = RentData.getInstance().config;
        int day = RentData.getInstance().getPassDay();
        tvRentMoney.setText("¥" + SysUtil.d2s(RentData.getInstance().getRentFee(),"0.00"));
        // With no config the four premium and counter-fee views keep whatever text the layout
        // gives them.
        if(rentConfig != null){
            tvBasicPremium.setText("¥" + SysUtil.d2s(rentConfig.basicPremium,"0.00") + " x " + day);
            // The first view shows the daily premium times the day count and this one the product,
            // so a premium of 50 over 3 days shows 50.00 x 3 and then 150.00.
            tvBasicPremium2.setText("¥" + SysUtil.d2s(rentConfig.basicPremium * day,"0.00"));
            tvCounterFee.setText("¥" + SysUtil.d2s(rentConfig.counterFee,"0.00"));
            // Both counter-fee views receive the same unmultiplied value.
            tvCounterFee2.setText("¥" + SysUtil.d2s(rentConfig.counterFee,"0.00"));
        }
        RentCar rentCar = RentData.getInstance().car;
        if(rentCar != null){
            tvIllegalDeposit.setText("违约押金(可退) ¥" + SysUtil.d2s(rentCar.illegalDeposit,"0.00"));
            tvPregrant.setText("授信额度(可退) ¥" + SysUtil.d2s(rentCar.pregrant,"0.00"));
        }
        tvTakeCar.setText("¥" + SysUtil.d2s(RentData.getInstance().takeCarFee,"0.00"));
        tvBackFee.setText("¥" + SysUtil.d2s(RentData.getInstance().backCarFee,"0.00"));
        tvSiteShop.setText("¥" + SysUtil.d2s(RentData.getInstance().remoteBackFee,"0.00"));

        // A null or empty list leaves rvFee1 with neither layout manager nor adapter, so it shows
        // nothing.
        if(fees != null && !fees.isEmpty()){

            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            rvFee1.setLayoutManager(llm);

            rvFee1.setAdapter(new FeeDetailsAdapter(fees));
        }

        double totalFee = RentData.getInstance().totalFee;
        // Pay type 2 with a known car shows only a percentage of the total as the prepayment: a
        // total of 1000 with proportion 30 gives 1000 × 30 × 0.01 = 300.00. Every other case shows
        // the full total, and tvTotal always shows the full total.
        if(RentData.getInstance().payType == 2 && rentCar != null){
            tvPreMoney.setText("¥" + SysUtil.d2s(totalFee*rentCar.proportion*0.01,"0.00"));
        } else {
            tvPreMoney.setText("¥" + SysUtil.d2s(totalFee,"0.00"));
        }
        tvTotal.setText("¥" + SysUtil.d2s(totalFee,"0.00"));
    }

    /**
     * Filled by initData at the start of each commitOrder and read only there.
     */
    private long passengerId;
    private String passengerName;
    private String passengerPhone;
    private long companyId;
    private String companyName;
    private void initData(){
        // Id and name come from the Member record found by the stored memberID (default 0); phone
        // and company come straight from preferences.
        Member member = Member.findOne(getMyPreferences().getLong("memberID", 0));
        passengerId = member.memberId;
        passengerName = member.memberName;
        passengerPhone = getMyPreferences().getString("phone", "");
        companyId = getMyPreferences().getLong("companyID", 0);
        companyName = getMyPreferences().getString("companyName", "");
    }


    private void commitOrder(){

        initData();

        RentCar car = RentData.getInstance().car;

        RentParameter parameter = new RentParameter();
        parameter.takeCarWay = RentData.getInstance().takeCarWay;
        parameter.backCarWay = RentData.getInstance().backCarWay;
        // bookTime below is converted the same way; rentTime is taken from backTime.
        parameter.rentTime = RentData.getInstance().backTime / 1000;//毫秒转秒
        // The shop is the booked store when one was chosen, otherwise the car's own shop.
        if(RentData.getInstance().isBookStore()){
            RentStore rentStore = RentData.getInstance().getBookStore();
            parameter.shopId = rentStore.id;
            parameter.shopName = rentStore.shopName;
        } else {
            parameter.shopId = car.shopId;
            parameter.shopName = car.shopName;
        }
        parameter.category = car.name;
        parameter.bookTime = RentData.getInstance().bookTime / 1000;
        parameter.passengerId = passengerId;
        parameter.passengerName = passengerName;
        parameter.passengerPhone = passengerPhone;
        // The same stored phone fills both passengerPhone and passengerPhoneUse.
        parameter.passengerPhoneUse = passengerPhone;
        parameter.companyId = companyId;
        parameter.companyName = companyName;
        // RentData's pay type 2, the same value that triggers the partial prepayment shown by
        // setFees, is sent as 0; every other value is sent as 1.
        if(RentData.getInstance().payType == 2){
            parameter.payType = 0;
        } else {
            parameter.payType = 1;
        }
        parameter.gasFee = RentData.getInstance().gasFee;
        parameter.gpsFee = RentData.getInstance().gpsFee;
        parameter.noDeductible = RentData.getInstance().noDeductible;
        parameter.driverFee = RentData.getInstance().driverFee;
        parameter.safetySeatFee = RentData.getInstance().safetySeatFee;
        parameter.rentFee = RentData.getInstance().getRentFee();
        parameter.insurance = RentData.getInstance().insurance;
        parameter.peccancyFee = RentData.getInstance().peccancyFee;
        parameter.remoteBackFee = RentData.getInstance().remoteBackFee;
        parameter.takeCarFee = RentData.getInstance().takeCarFee;
        parameter.backCarFee = RentData.getInstance().backCarFee;
        parameter.takeCarDis = RentData.getInstance().takeCarDis;
        parameter.backCarDis = RentData.getInstance().backCarDis;
        parameter.counterFee = RentData.getInstance().counterFee;
        parameter.totalFee = RentData.getInstance().totalFee;
        parameter.memo = " ";
        // The start point comes from the booked store or else the booked site; if that lookup
        // returns null the start fields keep RentParameter's defaults.
        if(RentData.getInstance().isBookStore()){
            RentStore rentStore = RentData.getInstance().getBookStore();
            if(rentStore != null){
                parameter.startLng = rentStore.lng;
                parameter.startLat = rentStore.lat;
                parameter.startAddress = rentStore.address;
            }
        } else {
            Site site = RentData.getInstance().getBookSite();
            if(site != null){
                parameter.startLng = site.longitude;
                parameter.startLat = site.latitude;
                parameter.startAddress = site.address;
            }
        }
        // The end point mirrors the start: the return store if one was chosen, otherwise the
        // return site, with a null result leaving the end fields unset.
        if(RentData.getInstance().isBackStore()){
            RentStore rentStore = RentData.getInstance().getBackStore();
            if(rentStore != null){
                parameter.endLng = rentStore.lng;
                parameter.endLat = rentStore.lat;
                parameter.endAddress = rentStore.address;
            }
        } else {
            Site site = RentData.getInstance().getBackSite();
            if(site != null){
                parameter.endLng = site.longitude;
                parameter.endLat = site.latitude;
                parameter.endAddress = site.address;
            }
        }
        parameter.vehicle = car.id;

        EModel model = new EModel();
        // Each new EModel instance sends one request; onCompleted does nothing, and all success
        // handling happens in onNext.
        model.createRentOrder(parameter).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the user stays on this screen with the error text, so they can tap
                // confirm again.
                ToastUtil.showMessage(FeeDetailsActivity.this, ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                ToastUtil.showMessage(FeeDetailsActivity.this, "下单成功");
                Intent intent = new Intent(FeeDetailsActivity.this, OrderManageActivity.class);
                startActivity(intent);
                // After finishing itself it asks AppManager to finish ConfirmZuOrderActivity and
                // CarActivity too, so those booking screens are closed along with this one.
                finish();
                AppManager.getAppManager().finishActivity(ConfirmZuOrderActivity.class);
                AppManager.getAppManager().finishActivity(CarActivity.class);
            }
        });
    }

}

/*
 * Lets the user choose how many cars of each type to order, keeping a running total count and a
 * discounted price. CarAdapter2's listener has two hooks. isHandle refuses once the count reaches
 * limitAmounts. onNumberChanged stores the new count on the bean, moves its coupon when the type
 * drops to zero or comes back from zero, and calls reCalculate. reCalculate recomputes the totals
 * and bottom labels from carData. The ensure button returns the last computed values.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.CarAdapter2;
import com.taltanix.daijia.consumer.client29.data.Driver;
import com.taltanix.daijia.consumer.client29.data.MyCoupon;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.utils.Utils;
import com.taltanix.daijia.consumer.client29.zcupbean.CarTypeBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 专车选车: 逐个车型加减数量(总数不超过 limitAmounts), 显示总价和优惠减免.
 * 带入 "carData"、"car_number"、"totalMoney"、"drivers";
 * 确定后以 RESULT_OK 返回 "total_car_number"、"totalMoney"、"jianMoney"、"drivers"、"carData".
 */
public class ChooseCarActivity extends BaseActivity {

    private RecyclerView carList;
    private TextView tvCarNumber;
    private TextView tvTotalMoney;
    private TextView tvJianMoney;

    private CarAdapter2 adapter;
    private ArrayList<CarTypeBean> carData;
    private ArrayList<Driver> drivers;
    /**
     * Total cars across all types; starts from the "car_number" extra and moves by each signed
     * changeNumber.
     */
    private int car_number;
    private int limitAmounts;   //一次最多能叫的车的数量
    /**
     * Total after discounts, rounded to one decimal in reCalculate.
     */
    private double totalMoney;
    /**
     * Sum of per-type reductions from the last reCalculate, not rounded.
     */
    private double jianMoney;
    /**
     * 车型数量减到 0 时让出的优惠券, 再选车时优先使用
     */
    private ArrayList<MyCoupon> recycleCoupons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ord_activity_choose_car);
        carList = (RecyclerView) findViewById(R.id.ord_choose_car_list);
        tvCarNumber = (TextView) findViewById(R.id.ord_choose_car_number);
        tvTotalMoney = (TextView) findViewById(R.id.ord_choose_car_money);
        tvJianMoney = (TextView) findViewById(R.id.ord_choose_car_jian);

        Intent intent = getIntent();
        carData = intent.getParcelableArrayListExtra("carData");
        if (carData == null) {
            carData = new ArrayList<>();
        }
        // Only passed back unchanged on ensure; null when the extra is absent.
        drivers = intent.getParcelableArrayListExtra("drivers");
        car_number = intent.getIntExtra("car_number", 0);
        totalMoney = intent.getDoubleExtra("totalMoney", 0);
        // A missing preference and a stored 0 both give a cap of 2.
        limitAmounts = getMyPreferences().getInt("limitAmounts", 2);
        if (limitAmounts == 0) {
            limitAmounts = 2;
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        carList.setLayoutManager(manager);
        adapter = new CarAdapter2(this);
        carList.setAdapter(adapter);
        adapter.setList(carData);
        adapter.setOnNumberChangedListener(new CarAdapter2.OnNumberChangedListener() {
            @Override
            public boolean onNumberChanged(int position, int count, int changeNumber) {
                // changeNumber is signed: adding one car to a one-car order gives 1 + 1 = 2, and
                // removing one gives 2 + (-1) = 1.
                car_number = car_number + changeNumber;
                CarTypeBean bean = carData.get(position);
                // reCalculate reads carNumber, so it must be set before the recalculation below.
                bean.carNumber = count;
                if (count < 1) {
                    // 没有车了, 优惠券给另一辆没有优惠券的已选车, 没有这样的车就先收回
                    if (bean.couponType == 0 || bean.couponType == 1) {
                        CarTypeBean c = adapter.getNoCouponCar();
                        if (c != null) {
                            c.couponType = bean.couponType;
                            c.couponMoney = bean.couponMoney;
                            c.couponDiscount = bean.couponDiscount;
                            c.couponId = bean.couponId;
                        } else {
                            MyCoupon myCoupon = new MyCoupon();
                            myCoupon.couponType = bean.couponType;
                            myCoupon.couponMoney = bean.couponMoney;
                            myCoupon.couponDiscount = bean.couponDiscount;
                            myCoupon.couponId = bean.couponId;
                            recycleCoupons.add(myCoupon);
                        }
                        // -2 marks the type as coupon-less, so dropping it to zero again gives
                        // nothing away, and jianMoney returns 0 for it.
                        bean.couponType = -2;
                    }
                } else if (count == 1 && changeNumber == 1 && !recycleCoupons.isEmpty()) {
                    // 从 0 选到 1 时用收回的优惠券
                    MyCoupon myCoupon = recycleCoupons.remove(0);
                    bean.couponType = myCoupon.couponType;
                    bean.couponMoney = myCoupon.couponMoney;
                    bean.couponDiscount = myCoupon.couponDiscount;
                    bean.couponId = myCoupon.couponId;
                }
                reCalculate();
                return true;
            }

            @Override
            public boolean isHandle() { //判断车辆数是否超过limitAmounts
                // Compares the current count, so with a cap of 2 and car_number 2 the change is
                // refused with a toast.
                if (car_number >= limitAmounts) {
                    ToastUtil.showMessage(ChooseCarActivity.this, getString(R.string.ord_max_car_number));
                    return false;
                }
                return true;
            }
        });
        // First pass so the labels and totals match the incoming carData before any change.
        reCalculate();

        findViewById(R.id.ord_choose_car_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("total_car_number", car_number);
                bundle.putDouble("totalMoney", totalMoney);
                bundle.putDouble("jianMoney", jianMoney);
                bundle.putParcelableArrayList("drivers", drivers);
                bundle.putParcelableArrayList("carData", carData);
                Intent data = new Intent();
                data.putExtras(bundle);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * 重新计算总价(减去优惠后)和减免金额, 显示到底部
     */
    private void reCalculate() {
        // Each type with cars counts its reduction once, not once per car: 2 cars at 50 with a
        // 10-off coupon give 2*50 - 10 = 90 and a reduction of 10.
        double money = 0;
        double jian = 0;
        for (CarTypeBean car : carData) {
            if (car.carNumber > 0) {
                double des = jianMoney(car.couponType, car.couponDiscount, car.couponMoney, car.money);
                money += car.carNumber * car.money - des;
                jian += des;
            }
        }
        // Locale.US fixes the decimal point, so Double.parseDouble can read the formatted text
        // whatever the device locale.
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        totalMoney = Double.parseDouble(df.format(money));
        jianMoney = jian;
        tvCarNumber.setText(String.format(getString(R.string.ord_car_count), car_number));
        tvTotalMoney.setText(String.format(getString(R.string.ord_car_total), totalMoney));
        if (jianMoney > 0) {
            tvJianMoney.setVisibility(View.VISIBLE);
            tvJianMoney.setText(String.format(getString(R.string.ord_car_jian), jianMoney));
        } else {
            tvJianMoney.setVisibility(View.GONE);
        }
    }

    /**
     * 一辆车的优惠减免: 类型 0 打折(折扣值*0.1为比例), 1 减金额(不超过车费)
     */
    private long jianMoney(int couponType, double couponDiscount, double couponMoney, double cash) {
        // Same US-locale one-decimal formatting as reCalculate, for the same parse reason.
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        long jianmianMoney = 0;
        if (couponType == 0) {
            if (couponDiscount != 0) {
                // couponDiscount is in tenths: 8 on a fare of 50 gives showCash 40.0 and a
                // reduction of 10; a discount of 0 leaves the reduction at 0.
                double showCash = Double.parseDouble(df.format(cash * couponDiscount * 0.1D));
                jianmianMoney = Utils.toLong(cash - showCash);
            }
        } else if (couponType == 1) {
            double showCash = Double.parseDouble(df.format(cash - couponMoney));
            // A 60-off coupon on a fare of 50 gives showCash -10, so the reduction is capped at
            // the fare, 50.
            jianmianMoney = Utils.toLong(couponMoney);
            if (showCash <= 0) {
                jianmianMoney = Utils.toLong(cash);
            }
        }
        // Types other than 0 and 1, including -2, return 0.
        return jianmianMoney;
    }
}

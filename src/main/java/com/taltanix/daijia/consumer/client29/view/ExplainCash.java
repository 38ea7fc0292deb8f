/*
 * Shows a fare breakdown built entirely from extras on the launching Intent. onCreate inflates the
 * layout and binds the views. It then fills in amounts, distance and durations, and turns sections
 * on or off by ride type, an order-finished flag and a goods fee. Missing extras fall back to zero
 * or null, so the screen still renders with zero values. Back, by button or key, finishes the
 * activity.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class ExplainCash extends BaseActivity {
    @Bind(R.id.total)
    TextView total;
    @Bind(R.id.qb_fee)
    TextView qb_fee;
    @Bind(R.id.lc_fee)
    TextView lc_fee;
    @Bind(R.id.distance)
    TextView distance;
    @Bind(R.id.xs_time)
    TextView xs_time;
    @Bind(R.id.xs_fee)
    TextView xs_fee;
    @Bind(R.id.paotui_price_explain)
    TextView paotui_price_explain;
    @Bind(R.id.word_yuji_licheng)
    TextView word_yuji_licheng;
    @Bind(R.id.word_yuji_sj)
    TextView word_yuji_sj;
    @Bind(R.id.recharge_detail)
    TextView recharge_detail;
    @Bind(R.id.yue)
    TextView yue;
    @Bind(R.id.wait_container)
    RelativeLayout wait_container;
    @Bind(R.id.wait_time)
    TextView wait_time;
    @Bind(R.id.wait_fee)
    TextView wait_fee;
    @Bind(R.id.num_type)
    TextView numType;
    @Bind(R.id.num)
    TextView num;
    @Bind(R.id.rl_zhuanxian)
    RelativeLayout rl_zhuanxian;
    @Bind(R.id.goods_view)
    View goodsView;
    @Bind(R.id.goods_fee)
    TextView tvGoodsFee;
    private boolean isFromeOver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain_cash);
        // Binding must follow setContentView because the lookups search the inflated hierarchy;
        // the other order would fail on the first required view.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        double money=intent.getDoubleExtra("total",0.0);
        int zx_num = intent.getIntExtra("zx_num", 0);//专线类型数量
        String zx_type = intent.getStringExtra("zx_type");//专线类型
        // Comparing with the literal first keeps a missing zx_type (null) from throwing. Any value
        // other than pinche or baoche leaves rl_zhuanxian as the layout defines it.
        if ("pinche".equals(zx_type)) {
            rl_zhuanxian.setVisibility(View.VISIBLE);
            numType.setText(getString(R.string.person_num));
            num.setText(String.valueOf(zx_num) + getString(R.string.ren));
        } else if ("baoche".equals(zx_type)) {
            rl_zhuanxian.setVisibility(View.VISIBLE);
            numType.setText(getString(R.string.car));
            num.setText(String.valueOf(zx_num) + getString(R.string.liang));
        }

        // String.valueOf on a double always prints a decimal part, so a total of 12 shows as 12.0.
        total.setText(String.valueOf(money));
        qb_fee.setText(intent.getDoubleExtra("qb_fee", 0.0) + getResources().getString(R.string.yuan));
        lc_fee.setText(intent.getDoubleExtra("lc_fee", 0.0) + getResources().getString(R.string.yuan));
        double licheng = intent.getDoubleExtra("distance", 0.0);
        distance.setText("(" + licheng + getResources().getString(R.string.mileage) + ")");
        xs_fee.setText(intent.getDoubleExtra("xs_fee", 0.0) + getResources().getString(R.string.yuan));
        // The value is split as minutes. 45 shows as 45 with the minute label, while 135 takes the
        // else branch and shows 2 hours and 15 minutes. Negative values also take the first
        // branch.
        long sj = intent.getLongExtra("xs_time", 0);
        if (sj < 60) {
            xs_time.setText("(" + sj + getResources().getString(R.string.minute) + ")");
        } else {
            int hour = (int) (sj / 60);
            int minute = (int) (sj % 60);
            xs_time.setText("(" + hour + getResources().getString(R.string.hour) + minute + getResources().getString(R.string.minute) + ")");
        }
        paotui_price_explain.setText(intent.getStringExtra("txt_price"));
        // When the order is over, the estimate labels become actual-travel labels, the recharge
        // and balance views are hidden and the waiting section is shown. Otherwise the waiting
        // views are not touched.
        isFromeOver = getIntent().getBooleanExtra("orderOver", false);
        if (isFromeOver) {
            word_yuji_licheng.setText(getResources().getString(R.string.travel_mileage));
            word_yuji_sj.setText(getResources().getString(R.string.travel_time));
            recharge_detail.setVisibility(View.GONE);
            yue.setVisibility(View.GONE);
            wait_container.setVisibility(View.VISIBLE);
            // Formatted the same way as the driving time: 75 becomes 1 hour and 15 minutes, 30
            // stays 30 minutes.
            long wait_time_num = getIntent().getLongExtra("wait_time", 0);//等待时间(分钟)
            if (wait_time_num < 60) {
                wait_time.setText("(" + wait_time_num + getResources().getString(R.string.minute) + ")");
            } else {
                int hour = (int) (wait_time_num / 60);
                int minute = (int) (wait_time_num % 60);
                wait_time.setText("(" + hour + getResources().getString(R.string.hour) + minute + getResources().getString(R.string.minute)
                        + ")");
            }
            wait_fee.setText(intent.getDoubleExtra("wait_fee", 0.0) + getResources().getString(R.string.yuan));//等待费用
        }
        double goodsFee = getIntent().getDoubleExtra("goods_fee", 0.0);
        // Only a strictly positive goods fee reveals the goods row; zero, or the default for a
        // missing extra, leaves its visibility as laid out.
        if (goodsFee > 0) {
            goodsView.setVisibility(View.VISIBLE);
            tvGoodsFee.setText(String.valueOf(goodsFee) + "元");
        }
    }

    @Override
    public void backAction(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and then still passes the key on to the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

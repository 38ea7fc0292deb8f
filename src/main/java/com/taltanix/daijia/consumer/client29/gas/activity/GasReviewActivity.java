/*
 * Shows a read-only summary of a finished review: station name, paid amount, star score and
 * remark. All four come from a GasOrder passed in the launching intent under the key "gasOrder".
 */
package com.taltanix.daijia.consumer.client29.gas.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.gas.data.GasOrder;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.view.BaseActivity;
import com.taltanix.daijia.consumer.client29.widget.StarBar;

public class GasReviewActivity extends BaseActivity {

    @Bind(R.id.tv_station_name)
    TextView stationName;
    @Bind(R.id.pay_money) TextView payMoney;
    @Bind(R.id.star) StarBar starBar;
    @Bind(R.id.tv_remark) TextView tvRemark;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_review);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        GasOrder gasOrder = getIntent().getParcelableExtra("gasOrder");
        // If no order was passed, the screen closes instead of showing empty views. The return
        // stops the null order from being read below.
        if (gasOrder == null) {
            finish();
            return;
        }
        stationName.setText(gasOrder.gsName);
        payMoney.setText(SysUtil.d2s(gasOrder.realMoney,"0.00"));
        // The score goes through SysUtil.df with 2 and is then narrowed to float, because
        // setStarMark takes a float.
        starBar.setStarMark((float) SysUtil.df(gasOrder.reviewScore,2));
        tvRemark.setText(gasOrder.reviewContent);
    }

}

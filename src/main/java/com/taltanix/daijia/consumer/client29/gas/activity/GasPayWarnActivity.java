/*
 * Warning screen reached from GasDetailActivity.ensureOrder when the measured distance to the
 * station exceeds its limit. onCreate copies the station and fuel extras and shows the station
 * name. From there the user either continues to PayOilActivity, flagged as far away, or gives up,
 * which closes both this screen and the detail screen.
 */
package com.taltanix.daijia.consumer.client29.gas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.AppManager;
import com.taltanix.daijia.consumer.client29.view.BaseActivity;

import java.util.ArrayList;

/**
 * 加油站,付款警告页面
 */
public class GasPayWarnActivity extends BaseActivity {
    private long mGasId;//加油站ID
    private String mGasName;//加油站名字
    private String mServiceNo;
    @Bind(R.id.tv_station_name)
    TextView name;
    /**
     * Kept as plain Parcelable because the list only passes through to PayOilActivity unchanged.
     */
    private ArrayList<Parcelable> arrayList;
    private String mGasNumber;

    @OnClick(R.id.ensure_pay)
    void ensurePay() {//跳付款页面
        Intent intent = new Intent(this, PayOilActivity.class);
        // True marks the order as placed from beyond the distance limit; the direct path in
        // GasDetailActivity sends false.
        intent.putExtra("isFar", true);
        intent.putParcelableArrayListExtra("oilList", arrayList);
        intent.putExtra("selectGasNumber", mGasNumber);
        intent.putExtra("mGasId", mGasId);
        intent.putExtra("mGasName", mGasName);
        intent.putExtra("mServiceNo", mServiceNo);
        startActivity(intent);
    }

    @OnClick(R.id.re_pay)
    void rePay() {//关闭父页面和此页面
        AppManager.getAppManager().finishActivity(GasDetailActivity.class);
        finishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_pay_warn);
        ButterKnife.bind(this);
        arrayList = getIntent().getParcelableArrayListExtra("oilList");
        mGasNumber = getIntent().getStringExtra("selectGasNumber");
        // Defaults to 0L when the extra is missing and is forwarded as is.
        mGasId = getIntent().getLongExtra("mGasId", 0L);
        mGasName = getIntent().getStringExtra("mGasName");
        mServiceNo = getIntent().getStringExtra("mServiceNo");
        name.setText(mGasName);
    }
}

/*
 * Lists rental stores for a city and returns the one the user picks. Launch extras supply the city
 * name and the forMap and noChange flags. The presenter is queried with the city and the lat/lng
 * saved in preferences, and showStore fills the adapter. Tapping the city label refuses, opens
 * AddressActivity, or closes, depending on the two flags; a different city coming back reloads the
 * list. Picking a store sets RESULT_OK with it under "rentStore" and finishes.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.zuche.adapter.StoreAdapter;
import com.taltanix.daijia.consumer.client29.zuche.contract.StoreContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.client29.zuche.model.StoreModel;
import com.taltanix.daijia.consumer.client29.zuche.presenter.StorePresenter;

import java.util.List;

public class StoreActivity extends MVPActivity<StorePresenter, StoreModel>
        implements StoreAdapter.OnStoreClickListener, StoreContract.SCView {

    /**
     * Request code for the AddressActivity launch, matched again in onActivityResult.
     */
    private static final int REQUEST_CITY = 1;

    @Bind(R.id.rv_store)
    RecyclerView rvStore;
    @Bind(R.id.city)
    TextView tvCity;

    private StoreAdapter adapter;

    private boolean forMap;

    private boolean noChange;

    @OnClick(R.id.city)
    void toCity() {
        // noChange takes priority over forMap: when it is set, the city cannot be changed and only
        // a message is shown. With neither flag set, the activity simply closes.
        if (noChange) {
            showMsg("暂不允许跨城市还取车辆");
        } else if (forMap) {
            Intent intent = new Intent(this, AddressActivity.class);
            intent.putExtra("isStore", true);
            intent.putExtra("formStore", true);
            startActivityForResult(intent, REQUEST_CITY);
        } else {
            finish();
        }
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        String cityName = getIntent().getStringExtra("city");
        tvCity.setText(cityName);
        forMap = getIntent().getBooleanExtra("forMap", false);
        noChange = getIntent().getBooleanExtra("noChange", false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvStore.setLayoutManager(layoutManager);
        adapter = new StoreAdapter(this);
        adapter.setOnStoreClickListener(this);
        rvStore.setAdapter(adapter);

        SharedPreferences pref = getMyPreferences();
        // When no coordinates are saved, 0 is passed for both lat and lng.
        float lat = pref.getFloat("lat", 0);
        float lng = pref.getFloat("lng", 0);
        mPresenter.queryStore(cityName, lat, lng);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_store;
    }



    @Override
    public void onStoreClick(RentStore rentStore) {
        // A null store closes the screen without setting a result, so the caller gets the default
        // RESULT_CANCELED.
        if (rentStore != null) {
            Intent data = new Intent();
            data.putExtra("rentStore", rentStore);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the city label and the list unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CITY:
                    String city = data.getStringExtra("city");
                    // Reloads only when the city actually differs; TextUtils.equals compares the
                    // text content, so choosing the same city keeps the current list. The
                    // coordinates still come from preferences, not from the chosen city.
                    if (!TextUtils.equals(tvCity.getText(), city)) {
                        tvCity.setText(city);
                        SharedPreferences pref = getMyPreferences();
                        float lat = pref.getFloat("lat", 0);
                        float lng = pref.getFloat("lng", 0);
                        mPresenter.queryStore(city, lat, lng);
                    }
                    break;
            }
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void showStore(List<RentStore> stores) {
        adapter.setData(stores);
    }
}

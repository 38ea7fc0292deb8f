/*
 * Lists the current member's rental records. initOnCreate sets up a vertical list with a
 * RecordsAdapter before asking the presenter for records, so the adapter already exists when the
 * presenter replies. The reply comes through showRentRecords, which passes a non-empty list on to
 * the adapter.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.zuche.adapter.RecordsAdapter;
import com.taltanix.daijia.consumer.client29.zuche.contract.RegulationsRecordsContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentRecord;
import com.taltanix.daijia.consumer.client29.zuche.model.RegulationsRecordsModel;
import com.taltanix.daijia.consumer.client29.zuche.presenter.RegulationsRecordsPresenter;

import java.util.List;

public class RegulationsRecordsActivity extends MVPActivity<RegulationsRecordsPresenter,
        RegulationsRecordsModel> implements RegulationsRecordsContract.RegulationRecordsView {

    /**
     * Log tag used when the record list comes back null or empty.
     */
    private static final String TAG = "RegulationsRecordsActivity";
    private RecordsAdapter adapter;

    @Bind(R.id.rv_records)
    RecyclerView rvRecords;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {

        // The RecyclerView needs a layout manager before it can lay out any rows.
        LinearLayoutManager manger = new LinearLayoutManager(this);
        manger.setOrientation(LinearLayoutManager.VERTICAL);
        rvRecords.setLayoutManager(manger);
        adapter = new RecordsAdapter(this);
        rvRecords.setAdapter(adapter);

        // Reads the stored member id; if none was saved, 0 is sent to the presenter.
        long phone = getMyPreferences().getLong("memberID",0);
        mPresenter.queryRentRecords(phone);
    }




    @Override
    protected int getLayoutResId() {
        return R.layout.activity_regulation_records;
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this,msg);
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
    public void showRentRecords(List<RentRecord> rentRecords) {
        // A null or empty result only logs an error. setData is not called, so any rows already
        // shown stay on screen.
        if (rentRecords == null || rentRecords.isEmpty()) {
            LogUtil.e(TAG, "rent records is null or records is empty");
            return;
        }
        adapter.setData(rentRecords);

    }

}

/*
 * Screen for picking rental filter options. On create it sets up a vertical list and asks the
 * presenter for the filter groups, which arrive in setScreenGroup and become one radio button
 * each, with the first one checked. Checking a button asks the presenter for that group's options;
 * setRentScreen hands them to the adapter with the current selection and remembers the group's seq
 * in mSeq. Tapping an option passes it with mSeq to saveScreen, and the confirm view returns the
 * presenter's screen as the "screen" extra with RESULT_OK.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.zuche.adapter.SelectAdapter;
import com.taltanix.daijia.consumer.client29.zuche.contract.ScreenContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentScreen;
import com.taltanix.daijia.consumer.client29.zuche.model.ScreenModelImp;
import com.taltanix.daijia.consumer.client29.zuche.presenter.ScreenPresenterImp;
import com.taltanix.daijia.consumer.client29.zuche.util.Utils;

import java.util.List;

public class ScreenActivity extends MVPActivity<ScreenPresenterImp, ScreenModelImp>
        implements ScreenContract.ScreenView, CompoundButton.OnCheckedChangeListener, SelectAdapter.OnScreenClickListener {
    private static final String TAG = "ScreenActivity";
    @Bind(R.id.rv_select)
    RecyclerView rvSelect;

    @Bind(R.id.radio_group)
    RadioGroup mRadioGroup;

    private SelectAdapter adapter;
    /**
     * Seq of the group whose options the list now shows; set by setRentScreen and 0 until the
     * first result arrives.
     */
    private long mSeq;
    @OnClick(R.id.tv_ensure)
    void ensure(){
        Intent data = new Intent();
        data.putExtra("screen", mPresenter.getScreen());
        setResult(RESULT_OK,data);
        finish();
    }
    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSelect.setLayoutManager(layoutManager);
        adapter = new SelectAdapter();
        adapter.setOnScreenClickListener(this);
        rvSelect.setAdapter(adapter);
        // The groups come back through setScreenGroup; the list stays empty until a group button
        // is checked and its options load.
        mPresenter.queryScreenGroup();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_screen;
    }

    /**
     * Builds one group button, full width and 40dp tall, with its radio indicator replaced by a
     * transparent drawable so only the text and background show. The listener is attached before
     * setChecked, so pre-checking the first button fires onCheckedChanged and loads its options at
     * once. The RentProperty is kept as the tag for that callback.
     */
    private void addRadioButton(String text, boolean isChecked, RentProperty bean) {
        RadioButton radioButton = new RadioButton(this);
        radioButton.setOnCheckedChangeListener(this);
        // Converts 40dp to pixels for the current screen density, e.g. 80 px at density 2.0.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,height);
        radioButton.setLayoutParams(params);
        radioButton.setText(text);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        radioButton.setTextColor(Color.argb(0xff,0x54,0x54,0x54));
        radioButton.setBackgroundResource(R.drawable.gray_white);
        radioButton.setTag(bean);
        // Each button needs its own id, because RadioGroup tracks the checked button by id.
        radioButton.setId(Utils.generateViewId());
        radioButton.setChecked(isChecked);
        mRadioGroup.addView(radioButton);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The group also reports the button that lost its check; only the newly checked one
        // triggers a query, using its group's seq and id.
        if (isChecked) {
            RentProperty bean = (RentProperty) buttonView.getTag();
            mPresenter.queryRentScreen(bean.seq, bean.id);
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this,msg);
    }

    @Override
    public void setScreenGroup(List<RentProperty> group) {
        // Only index 0 starts checked, so the first group's options load immediately. A null or
        // empty list adds no buttons and only logs.
        if (group != null && !group.isEmpty()) {
            for (int index = 0; index < group.size(); index++) {
                RentProperty rentProperty = group.get(index);
                if (index == 0)
                    addRadioButton(rentProperty.viewName, true, rentProperty);
                else
                    addRadioButton(rentProperty.viewName, false, rentProperty);
            }
        } else {
            LogUtil.e(TAG, "group is null or empty");
        }
    }


    @Override
    public void setRentScreen(long seq, List<RentScreen>  carScreens, RentScreen selData) {
        // Kept so that a later tap in the list is saved against the group these options belong to.
        mSeq = seq;
        adapter.setData(carScreens, selData);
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
    public void onScreenClick(RentScreen selectData) {
        // Uses mSeq, the group last loaded into the adapter, to file the tapped option under that
        // group.
        mPresenter.saveScreen(mSeq,selectData);
    }
}

/*
 * Shows each optional fee as a row with its label and a switch, and writes each toggle straight
 * into that fee's isOpen flag. The owner registers an OnFeeChangeListener to hear each toggle. It
 * can then read getTotalMoney or getOpenFee to price the order. The list reference is kept, not
 * copied, so the caller's fee objects change too.
 */
package com.taltanix.daijia.consumer.client29.zuche.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.widget.SwitchButton.SwitchButton;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentData;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentFee;
import com.taltanix.daijia.consumer.client29.zuche.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class FeeSwitchAdapter extends RecyclerView.Adapter {

    private List<RentFee> mList;

    private int passDay;

    public FeeSwitchAdapter(List<RentFee> mList) {
        this.mList = mList;
      this.passDay =   RentData.getInstance().getPassDay();
    }

    /**
     * 获取到可选的附加费用
     */
    public double getTotalMoney() {
        // Passes the whole list, switched-on and switched-off fees alike, to Utils.getOptionsFee.
        return Utils.getOptionsFee(mList);
    }

    /**
     * Returns a new list holding the same fee objects in list order. It is empty when the list is
     * null or no fee is open.
     */
    public ArrayList<RentFee> getOpenFee() {
        ArrayList<RentFee> rentFees = new ArrayList<>();

        if (mList != null) {
            for (RentFee fee :
                    mList) {
                if (fee.isOpen) {
                    rentFees.add(fee);
                }
            }
        }

        return rentFees;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zu_switch, parent, false);
        return new FeeSwitchHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeeSwitchHolder viewHolder = (FeeSwitchHolder) holder;
        final RentFee fee = mList.get(position);
        viewHolder.tvText.setText(fee.showText);
        viewHolder.feeSwitch.setOnCheckedChangeListener(null);
        viewHolder.feeSwitch.setChecked(fee.isOpen);
        // The listener is replaced on every bind so it updates the fee now bound; it is cleared
        // before setChecked, so setting the bound state does not reach the old fee's listener.
        viewHolder.feeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The fee is updated before the listener runs, so getTotalMoney and getOpenFee
                // called from onFeeChange already see the new state.
                fee.isOpen = isChecked;
                if (listener != null) {
                    listener.onFeeChange();
                }
            }
        });
    }

    /**
     * Holds at most one listener; a later set replaces it. With none set, toggles still update
     * isOpen.
     */
    private OnFeeChangeListener listener;

    public void setOnFeeChangeListener(OnFeeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class FeeSwitchHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_text)
        TextView tvText;

        @Bind(R.id.fee_switch)
        SwitchButton feeSwitch;

        public FeeSwitchHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnFeeChangeListener {
        void onFeeChange();
    }

}

/*
 * Lists the rental's fee items, one row each, with a name, an optional unit-price-times-days text
 * and a total, all chosen by the fee's tag 1 to 5. Tags 1 and 5 are flat fees: the total is
 * itemMoney and there is no unit text. Tags 2, 3 and 4 are per-day fees: the total is itemMoney ×
 * passDay, and tag 4 is capped at RentData's capFee. passDay comes from the caller, or from
 * RentData when only the list is given.
 */
package com.taltanix.daijia.consumer.client29.zuche.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentData;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentFee;

import java.util.ArrayList;
import java.util.List;

public class FeeDetailsAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by the constructor argument and may become null; getItemCount then reports no rows.
     */
    List<RentFee> mList = new ArrayList<>();

    private int passDay;

    public FeeDetailsAdapter(List<RentFee> mList) {
        this.mList = mList;
      // Read once here, so later changes in RentData do not reach an existing adapter.
      this.passDay =   RentData.getInstance().getPassDay();
    }
   public FeeDetailsAdapter(List<RentFee> mList,int passDay) {
        this.mList = mList;
       this.passDay =  passDay;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fee_details, parent, false);
        return new FeeDetailsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RentFee fee = mList.get(position);
        FeeDetailsHolder viewHolder = (FeeDetailsHolder) holder;

        // A tag outside 1 to 5 matches no case, so the row keeps whatever texts its recycled
        // holder last showed.
        switch (fee.tag) {
            case 1:  //儿童座椅费
                viewHolder.tvName.setText("儿童座椅费");
                viewHolder.tvMoney.setText(null);  //输入为空
                viewHolder.tvTotal.setText("¥" + SysUtil.d2s(fee.itemMoney, "0.00"));
                break;
            case 2:  //配司机
                viewHolder.tvName.setText("配司机");

                // Unit text appears only when both price and days are positive. For example,
                // itemMoney 30 with passDay 3 shows 30 x 3 and a total of 90.
                if (fee.itemMoney > 0 && passDay > 0){
                    viewHolder.tvMoney.setText("¥" + SysUtil.d2s(fee.itemMoney, "0.00") + " x " + passDay);
                }else {
                    viewHolder.tvMoney.setText(null);  //输入为空
                }
                // The total is computed even when the unit text is cleared, so zero days gives a
                // total of 0.
                viewHolder.tvTotal.setText("¥" + SysUtil.d2s(fee.itemMoney  * passDay, "0.00"));
                break;
            case 3:  //gps
                viewHolder.tvName.setText("GPS");
                if (fee.itemMoney > 0 && passDay > 0){
                    viewHolder.tvMoney.setText("¥" + SysUtil.d2s(fee.itemMoney, "0.00") + " x " + passDay);
                }else {
                    viewHolder.tvMoney.setText(null);  //输入为空
                }
                viewHolder.tvTotal.setText("¥" + SysUtil.d2s(fee.itemMoney * passDay, "0.00"));
                break;
            case 4:  //不计免赔
                viewHolder.tvName.setText("不计免赔");
                // Example: itemMoney 50 over 4 days gives 200. With capFee 150 the cap is shown
                // with no unit text, and the return ends the bind just as break would.
                double capFee = RentData.getInstance().getCapFee();
                double destFee = fee.itemMoney  * passDay;
                // Strictly less, so equal amounts (150 vs 150) fall through to the normal per-day
                // display.
                if (capFee < destFee) {   //超过封顶时按封顶金额显示
                    viewHolder.tvTotal.setText("¥" + SysUtil.d2s(capFee, "0.00"));
                    viewHolder.tvMoney.setText(null);  //输入为空
                    return;
                }
                if (fee.itemMoney > 0 && passDay > 0){
                    viewHolder.tvMoney.setText("¥" + SysUtil.d2s(fee.itemMoney, "0.00") + " x " + passDay);
                }
                else {
                    viewHolder.tvMoney.setText(null);  //输入为空
                }
                viewHolder.tvTotal.setText("¥" + SysUtil.d2s(fee.itemMoney  * passDay, "0.00"));
                break;
            case 5:  //你租车我加油
                viewHolder.tvName.setText("你租车我加油");
                viewHolder.tvMoney.setText(null);  //输入为空
                viewHolder.tvTotal.setText("¥" + SysUtil.d2s(fee.itemMoney, "0.00"));
                break;
        }

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class FeeDetailsHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.text_name)
        TextView tvName;

        @Bind(R.id.tv_money)
        TextView tvMoney;

        @Bind(R.id.tv_total)
        TextView tvTotal;

        public FeeDetailsHolder(View itemView) {
            // The three @Bind fields are filled here, before any bind call reads them.
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Shows rental orders, one row per order, in a list built on BaseMoreAdapter, whose mList holds
 * the orders. onCreateHolder inflates a row and ManageHolder binds its fields, then onBindHolder
 * fills them from a RentOrder: order number, a status label from getStatus, pick-up and return
 * date with weekday and time, the span between them, both addresses and the car. The pay button
 * opens PayRentActivity for the order and a tap on the row goes to the listener. Both taps do
 * nothing until setOnClickRentOrderListener has supplied a listener.
 */
package com.taltanix.daijia.consumer.client29.zuche.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.widget.more.BaseMoreAdapter;
import com.taltanix.daijia.consumer.client29.zuche.activity.PayRentActivity;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.client29.zuche.util.Utils;

public class OrderManageAdapter extends BaseMoreAdapter {

    /**
     * Used to start the payment screen, to load car photos with Glide and to format the day span.
     */
    private Context mContext;
    private OnClickRentOrderListener listener;

    public OrderManageAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage, parent, false);
        ManageHolder holder = new ManageHolder(view);
        return holder;
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        ManageHolder viewHolder = (ManageHolder) holder;
        // Entries of mList are cast to RentOrder, so the list has to hold only orders.
        final RentOrder rentOrder = (RentOrder) mList.get(position);
        viewHolder.tvOrderId.setText("订单号:" + rentOrder.orderNo);
        viewHolder.tvStatus.setText(getStatus(rentOrder));
        // The pay area shows only for status 0 with isPay 0, the same case getStatus labels
        // unpaid; every other order hides it, which also resets a recycled row.
        if (rentOrder.status == 0 && rentOrder.isPay == 0) {
            viewHolder.viewPay.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewPay.setVisibility(View.GONE);
        }
        // bookTime and rentTime are in seconds; the L suffix makes the multiply use long
        // arithmetic, so 1500000000 becomes 1500000000000 ms without int overflow.
        viewHolder.tvStartTime.setText(SysUtil.dateFormat(rentOrder.bookTime * 1000L, "MM-dd"));
        viewHolder.tvStartTime2.setText(SysUtil.getWeekDay(rentOrder.bookTime * 1000L)
                + " " + SysUtil.dateFormat(rentOrder.bookTime * 1000L, "HH:mm"));
        viewHolder.tvEndTime.setText(SysUtil.dateFormat(rentOrder.rentTime * 1000L, "MM-dd"));
        viewHolder.tvEndTime2.setText(SysUtil.getWeekDay(rentOrder.rentTime * 1000L)
                + " " + SysUtil.dateFormat(rentOrder.rentTime * 1000L, "HH:mm"));
        // getPassDay gets both instants in milliseconds, pick-up first.
        viewHolder.tvPass.setText(SysUtil.getPassDay(mContext,
                rentOrder.bookTime * 1000L, rentOrder.rentTime * 1000L));
        viewHolder.tvStartAddress.setText(rentOrder.startAddress);
        viewHolder.tvEndAddress.setText(rentOrder.endAddress);
        // Listeners are set again on every bind, so a recycled row acts on the order it currently
        // shows, captured as the final rentOrder.
        viewHolder.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener itself is not called here, but the payment screen opens only once
                // one has been set.
                if (listener != null) {
                    final Intent intent = new Intent(mContext, PayRentActivity.class);
                    // The payment screen receives the order's id under the key rent_order_id.
                    intent.putExtra("rent_order_id", rentOrder.id);
                    mContext.startActivity(intent);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClickRentOrder(rentOrder);
            }
        });
        // 车型加图片位置
        if (rentOrder.ve != null) {
            // Name is brand followed directly by model; the type line joins transmission,
            // displacement and seat count with a bar and ends with the seat character.
            viewHolder.tvCarName.setText(rentOrder.ve.brandName + rentOrder.ve.name);
            viewHolder.tvType.setText(rentOrder.ve.transmission
                    + "|" + rentOrder.ve.displacement + "|" + rentOrder.ve.seat + "座");
            // Only the photo chosen by Utils.getRentFirstPhoto is loaded, and dontAnimate turns
            // off Glide's transition when rows are reused.
            Glide.with(mContext).load(Utils.getRentFirstPhoto(rentOrder.ve.photos))
                    .dontAnimate().into(viewHolder.imvCar);
        } else {
            // Without car details the texts are emptied and any pending Glide load for the image
            // is cleared before its drawable is removed, so a recycled row shows no earlier car.
            viewHolder.tvCarName.setText(null);
            viewHolder.tvType.setText(null);
            Glide.clear(viewHolder.imvCar);
            viewHolder.imvCar.setImageDrawable(null);
        }

    }

    public void setOnClickRentOrderListener(OnClickRentOrderListener listener) {
        this.listener = listener;
    }

    /**
     * Maps status and isPay to a label, returning null for a null order or an unlisted code, which
     * leaves tvStatus empty. Status 45 reads awaiting review only while scoreMemo is empty and
     * score is 0.0; any memo or non-zero score reads completed. Status 0 with an isPay other than
     * 0 or 1 also gives null.
     */
    private String getStatus(RentOrder rentOrder) {
        if (rentOrder == null) {
            return null;
        }
        if (rentOrder.status == 0 && rentOrder.isPay == 0) {
            return "未支付";
        } else if (rentOrder.status == 0 && rentOrder.isPay == 1) {
            return "待确定";
        } else if (rentOrder.status == 10) {
            return "待取车";
        } else if (rentOrder.status == 20) {
            return "服务中";
        } else if (rentOrder.status == -5) {
            return "已取消";
        } else if (rentOrder.status == 45) {
            return (TextUtils.isEmpty(rentOrder.scoreMemo) && rentOrder.score == 0.0) ? "待评价" : "已完成";
        } else if (rentOrder.status == 35) {
            return "还车结算中";
        }
        return null;
    }

    /**
     * The private itemView hides the inherited field of the same name but holds the same view.
     */
    class ManageHolder extends RecyclerView.ViewHolder {

        private View itemView;
        @Bind(R.id.tv_order_id)
        TextView tvOrderId;
        @Bind(R.id.tv_status)
        TextView tvStatus;
        @Bind(R.id.view_pay)
        View viewPay;
        @Bind(R.id.zu_pay)
        Button btnPay;
        @Bind(R.id.imv_car)
        ImageView imvCar;
        @Bind(R.id.car_name)
        TextView tvCarName;
        @Bind(R.id.car_type)
        TextView tvType;
        @Bind(R.id.zuche_start_time)
        TextView tvStartTime;
        @Bind(R.id.zuche_start_time2)
        TextView tvStartTime2;
        @Bind(R.id.zuche_end_time)
        TextView tvEndTime;
        @Bind(R.id.zuche_end_time2)
        TextView tvEndTime2;
        @Bind(R.id.tv_pass)
        TextView tvPass;
        @Bind(R.id.tv_start)
        TextView tvStartAddress;
        @Bind(R.id.tv_end)
        TextView tvEndAddress;

        ManageHolder(View itemView) {
            super(itemView);
            // Fills every @Bind field from the row view, so this has to happen before onBindHolder
            // reads them.
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }

    /**
     * Receives the order of a tapped row.
     */
    public interface OnClickRentOrderListener {
        void onClickRentOrder(RentOrder rentOrder);
    }

}

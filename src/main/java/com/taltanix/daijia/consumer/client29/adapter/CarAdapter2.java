/*
 * Shows car types in a RecyclerView with image, name, estimated price and a count that the user
 * changes with plus and minus buttons. The count lives in each CarTypeBean of the caller's list,
 * so the adapter and the caller share that state. Adding needs isHandle and then onNumberChanged
 * to return true; removing consults only onNumberChanged. carNumber is written and the row rebound
 * only when the listener accepts the change. getNoCouponCar scans those same shared counts.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.zcupbean.CarTypeBean;

import java.util.ArrayList;

/**
 * 专车车型: 图片、名称、预估价, 加减每种车型的数量
 */
public class CarAdapter2 extends RecyclerView.Adapter<CarAdapter2.CarHolder> {

    private Context context;
    /**
     * Replaced by reference in setList; the plus and minus handlers write carNumber directly into
     * the beans of this list.
     */
    private ArrayList<CarTypeBean> mList = new ArrayList<>();
    /**
     * With no listener set, both buttons return at once, so counts cannot change.
     */
    private OnNumberChangedListener onNumberChangedListener;

    public CarAdapter2(Context context) {
        this.context = context;
    }

    /**
     * 使用调用者的列表(不复制), 数量直接改在列表里的车型上
     */
    public void setList(ArrayList<CarTypeBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setOnNumberChangedListener(OnNumberChangedListener onNumberChangedListener) {
        this.onNumberChangedListener = onNumberChangedListener;
    }

    /**
     * 已选(数量大于0)但还没有优惠券的车型, 没有时返回 null
     */
    public CarTypeBean getNoCouponCar() {
        // Returns the first car in list order whose carNumber is above zero and whose couponType
        // is neither 0 nor 1; e.g. counts [0, 2, 1] with couponType [5, 0, 3] skip the first
        // (count 0) and the second (type 0) and return the third.
        for (CarTypeBean car : mList) {
            if (car.carNumber > 0 && car.couponType != 0 && car.couponType != 1) {
                return car;
            }
        }
        return null;
    }

    @Override
    public CarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the RecyclerView with attachToRoot false, so the XML layout params
        // apply and the RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ord_item_car2, parent, false);
        return new CarHolder(view);
    }

    @Override
    public void onBindViewHolder(final CarHolder holder, int position) {
        final CarTypeBean car = mList.get(position);
        holder.name.setText(car.typeName);
        // The resource string is a format that receives car.money as its only argument.
        holder.money.setText(String.format(context.getString(R.string.ord_car_money), car.money));
        holder.number.setText(String.valueOf(car.carNumber));
        // 选了车用选中的图片, 没选用普通图片
        String img = car.carNumber > 0 ? car.getCheckedImg() : car.getImg();
        // The placeholder is shown while Glide loads the chosen picture.
        Glide.with(context).load(img).placeholder(R.mipmap.no_img).dontAnimate().into(holder.img);

        // Listeners are set again on every bind and read the position at click time, because the
        // holder may have moved or been rebound since this bind.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is negative (NO_POSITION) while the item is being removed or
                // the data is waiting for a layout pass, and the click is dropped then.
                int pos = holder.getAdapterPosition();
                if (pos < 0 || onNumberChangedListener == null) {
                    return;
                }
                // 总车数是否已到上限由调用者判断
                if (!onNumberChangedListener.isHandle()) {
                    // A false isHandle stops the add before any count is offered; the minus button
                    // does not consult it.
                    return;
                }
                // The bean is fetched again at click time instead of captured from the bind, so it
                // matches the row's current position.
                CarTypeBean bean = mList.get(pos);
                int count = bean.carNumber + 1;
                // e.g. carNumber 2 offers count 3 with changeNumber 1, and 3 is stored only if the
                // listener returns true.
                if (onNumberChangedListener.onNumberChanged(pos, count, 1)) {
                    bean.carNumber = count;
                    // Rebinds just this row, so its number text updates and, going from 0 to 1,
                    // its image switches to the checked one.
                    notifyItemChanged(pos);
                }
            }
        });
        holder.subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos < 0 || onNumberChangedListener == null) {
                    return;
                }
                CarTypeBean bean = mList.get(pos);
                // A count of zero is never lowered, so the listener is never offered a negative
                // count.
                if (bean.carNumber <= 0) {
                    return;
                }
                int count = bean.carNumber - 1;
                // e.g. carNumber 1 offers count 0 with changeNumber -1; once accepted, the row
                // shows the unchecked image again.
                if (onNumberChangedListener.onNumberChanged(pos, count, -1)) {
                    bean.carNumber = count;
                    notifyItemChanged(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null is treated as an empty list.
        return mList == null ? 0 : mList.size();
    }

    /**
     * 车型数量变化的回调
     */
    public interface OnNumberChangedListener {
        /**
         * @param position     车型位置
         * @param count        变化后的数量
         * @param changeNumber 变化量: 1 加, -1 减
         * @return true 时接受这次变化
         */
        boolean onNumberChanged(int position, int count, int changeNumber);

        /**
         * 能否再加一辆车
         */
        boolean isHandle();
    }

    /**
     * Holds the row's six views, looked up once when onCreateViewHolder inflates the row.
     */
    static class CarHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;
        TextView money;
        TextView subtract;
        TextView number;
        TextView add;

        CarHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.ord_car_img);
            name = (TextView) itemView.findViewById(R.id.ord_car_name);
            money = (TextView) itemView.findViewById(R.id.ord_car_money);
            subtract = (TextView) itemView.findViewById(R.id.ord_car_subtract);
            number = (TextView) itemView.findViewById(R.id.ord_car_number);
            add = (TextView) itemView.findViewById(R.id.ord_car_add);
        }
    }
}

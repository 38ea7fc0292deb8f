/*
 * Renders a list of coupons with validity dates, an amount or discount, and a dot that is marked
 * only for the coupon whose couponId equals the id passed to setList. Binding that row also copies
 * its id, formatted money, title, type and discount into public static fields, which is how the
 * chosen coupon is handed to other code. Those fields are set only once that row has been drawn
 * and otherwise keep their last value. Format strings are loaded from resources at construction
 * into static fields shared by all instances.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.MyCoupon;
import com.taltanix.daijia.consumer.client29.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponSelectAdapter extends BaseAdapter {
    private Context context;
    private List<View> allViews;
    private LayoutInflater inflater;
    private List<MyCoupon> coupons;
    private static String str_start_from;
    private static String str_validity_date;
    private static String str_discount;
    private static String str_money;
    public static String couponMoney;
    public static long couponId;
    public static String couponTitle;
    public static int couponType;
    public static double couponDiscount;
    /**
     * Id of the coupon to show as selected; compared with each coupon's couponId in getView.
     */
    private long id;

    public CouponSelectAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.allViews = new ArrayList<>();
        coupons = new ArrayList<>();
        Resources r = context.getResources();
        str_start_from = r.getString(R.string.start_from);
        str_validity_date = r.getString(R.string.validity_date);
        str_discount = r.getString(R.string.some_discount);
        str_money = r.getString(R.string.some_money);
    }

    /**
     * 设置list
     */
    public void setList(List<MyCoupon> coupons, long id) {
        this.coupons = coupons;
        this.id = id;
        notifyDataSetChanged(); //数据发生改变，通知界面更新
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null instead of throwing for a position past the end of the list.
        return i < coupons.size() ? coupons.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_coupon_select, null);
            ViewHolder holder = new ViewHolder();
            holder.dot = (ImageView) convertView.findViewById(R.id.q3);
            holder.validity = (TextView) convertView.findViewById(R.id.validity);
            holder.money = (TextView) convertView.findViewById(R.id.coupon_money);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        long startTime = coupons.get(position).startTime;
        long endTime = coupons.get(position).endTime;
        // An endTime of 0 means no end date, so only the start appears, formatted as yyyy-MM-dd
        // with the start_from string; otherwise both dates fill validity_date.
        if (endTime == 0) {
            String startTimeText = DateFormatUtils.format(startTime, "yyyy-MM-dd");
            holder.validity.setText(String.format(str_start_from, startTimeText));
        } else {
            String startTimeText = DateFormatUtils.format(startTime, "yyyy-MM-dd");
            String endTimeText = DateFormatUtils.format(endTime, "yyyy-MM-dd");
            holder.validity.setText(String.format(str_validity_date, startTimeText, endTimeText));
        }
        // couponType 0 is shown as a discount through some_discount; every other type is shown as
        // an amount through some_money.
        if (coupons.get(position).couponType == 0) {
            holder.money.setText(String.format(str_discount, String.valueOf(coupons.get(position).couponDiscount)));
        } else {
            holder.money.setText(String.format(str_money, String.valueOf(coupons.get(position).couponMoney)));
        }
        // The unselected dot is set first on every bind, so a recycled row that was selected does
        // not keep the selected image.
        holder.dot.setImageResource(R.mipmap.coupon_unclick);

        if (coupons.get(position).couponId == id) {
            ImageView dot = (ImageView) convertView.findViewById(R.id.q3);
            dot.setImageResource(R.mipmap.coupon_onclick);
            couponId = coupons.get(position).couponId;
            // Stored already formatted with some_money rather than as the raw amount, even for a
            // discount coupon.
            couponMoney = String.format(str_money, String.valueOf(coupons.get(position).couponMoney));
            couponTitle = coupons.get(position).couponTitle;
            couponType = coupons.get(position).couponType;
            // couponDiscount is given the coupon's couponDiscount field.
            couponDiscount = coupons.get(position).couponDiscount;
        }

        allViews.add(convertView);

        return convertView;
    }

    final class ViewHolder {
        public ImageView dot;
        public TextView validity;
        public TextView money;
    }
}

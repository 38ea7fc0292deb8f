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
import com.taltanix.daijia.consumer.client29.data.PersonalCoupon;
import com.taltanix.daijia.consumer.client29.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCouponAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<View> allViews;
    private List<PersonalCoupon> coupons;
    /**
     * Static fields are shared by all instances, and each constructor call overwrites them.
     */
    public static long couponId;
    private static String str_start_from;
    private static String str_validity_date2;//开始时间到结束时间
    private static String str_dai_jia_juan;
    private static String str_zhuan_che_juan;
    private static String str_zhuan_xian_juan;
    private static String str_pao_tui_juan;
    private static String str_huo_yun_juan;
    private static String str_xi_che_juan;
    private static String str_pin_che_juan;
    private static String str_some_money;
    private static String str_some_discount;
    public MyCouponAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        allViews = new ArrayList<>();
        coupons = new ArrayList<>();
        Resources resources = context.getResources();
        str_start_from = resources.getString(R.string.start_from);
        str_validity_date2 = resources.getString(R.string.validity_date2);
        str_dai_jia_juan = resources.getString(R.string.dai_jia_juan) ;
        str_zhuan_che_juan = resources.getString(R.string.zhuan_che_juan);
        str_zhuan_xian_juan = resources.getString(R.string.zhuan_xian_quan);
        str_pao_tui_juan = resources.getString(R.string.pao_tui_juan);
        str_huo_yun_juan = resources.getString(R.string.huo_yun_juan);
        str_xi_che_juan = resources.getString(R.string.xi_che_juan);
        str_pin_che_juan = resources.getString(R.string.pin_che_juan);
        str_some_money = resources.getString(R.string.some_money);
        str_some_discount = resources.getString(R.string.some_discount);
    }

    /**
     * Keeps the caller's list reference rather than copying it, and redraws the list.
     */
    public void setList(List<PersonalCoupon> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return coupons.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the cell's
     * layout file to the View. Otherwise, you can create an instance of the View by using one
     * of its constructors.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_coupon, null);
            final ViewHolder holder = new ViewHolder();
            holder.status = (ImageView)convertView.findViewById(R.id.coupon_status);
            holder.validity =  (TextView)convertView.findViewById(R.id.my_coupon_time);
            holder.money =  (TextView)convertView.findViewById(R.id.my_coupon_money);
            holder.coupon_type = (TextView) convertView.findViewById(R.id.coupon_type);

            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        PersonalCoupon coupon = coupons.get(position);
        long startTime = coupon.couponRule.start ;
        long endTime = coupon.couponRule.end;
        // An end of 0 means no end date. Only the start date is shown, through the start_from
        // format. Otherwise both dates fill the validity_date2 format.
        if (endTime == 0){
            String startDate = DateFormatUtils.format(startTime, "yyyy-MM-dd");
            holder.validity.setText(String.format(str_start_from, startDate));
        }else {
            String startDate = DateFormatUtils.format(startTime, "yyyy-MM-dd");
            String endDate = DateFormatUtils.format(endTime, "yyyy-MM-dd");
            holder.validity.setText(String.format(str_validity_date2, startDate, endDate));
        }

        String type = coupon.couponRule.couponType;

        // Most types map to a fixed localized label. For "paotui" the name comes from
        // couponTypeName in the coupon's rule, not from str_pao_tui_juan. The first six
        // comparisons call equals on type, so they need a non-null couponType.
        if(type.equals("daijia")){
            holder.coupon_type.setText(str_dai_jia_juan) ;
        }else if(type.equals("zhuanche")){
            holder.coupon_type.setText(str_zhuan_che_juan);
        }else if(type.equals("paotui")){
            holder.coupon_type.setText(coupon.couponRule.couponTypeName);
        }else if(type.equals("freight")){
            holder.coupon_type.setText(str_huo_yun_juan) ;
        }else if(type.equals("xiche")){
            holder.coupon_type.setText(str_xi_che_juan);
        }else if(type.equals("pinche")){
            holder.coupon_type.setText(str_pin_che_juan);
        }else if("zhuanxian".equals(type)) {
            holder.coupon_type.setText(str_zhuan_xian_juan);
        }else if("gasstation".equals(type)) {
            holder.coupon_type.setText("加油券");
        }

        // Rule type 1 is a fixed-amount coupon shown through some_money. Every other type is shown
        // as a discount through some_discount.
        if (coupon.couponRule.type == 1){
            holder.money.setText(String.format(str_some_money, String.valueOf(coupon.couponRule.money)));
        }else {
            holder.money.setText(String.format(str_some_discount, String.valueOf(coupon.couponRule.discount)));
        }
        // Status is checked in order, so status 1 hides the badge and status 2 shows "used" even
        // when the end time has passed. Only other statuses reach the expiry check, which compares
        // end against the current time in milliseconds.
        if (coupon.status == 1){
            holder.status.setVisibility(View.GONE);
        }else if (coupon.status == 2){
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setImageResource(R.mipmap.used);
        }else if (coupon.status == 3 || coupon.couponRule.end < System.currentTimeMillis()){
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setImageResource(R.mipmap.expired);
        }
        return convertView;
    }

    final class ViewHolder{
        public TextView validity;
        public TextView money;
        public ImageView status;
        public TextView coupon_type;

    }
}

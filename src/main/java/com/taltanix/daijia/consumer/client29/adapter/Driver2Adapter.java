/*
 * Shows a list of drivers with name, head photo, car type, plate and a colored status. setData
 * keeps the caller's list and redraws; getView inflates a row and its ViewHolder once, then on
 * each call fills it from the Driver at that position. Head photos come through a Volley
 * ImageLoader, are made round by Utils, and fall back to the list_img_head image when there is no
 * bitmap or the load fails.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.App;
import com.taltanix.daijia.consumer.client29.data.Driver;
import com.taltanix.daijia.consumer.client29.utils.BitmapCache;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Driver2Adapter extends BaseAdapter {
    private Context context;
    private List<Driver> data;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private static String strStartPlace;

    public Driver2Adapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        data = new ArrayList<>();
        // All adapters share the app's Volley request queue; each builds its own bitmap cache, so
        // images are not shared between adapter instances.
        RequestQueue requestQueue = App.me().getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }
    public void setData(List<Driver> data) {
        this.data = data;
        notifyDataSetChanged(); //数据发生改变，通知界面更新
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            //加载列表项目界面
            convertView = inflater.inflate(R.layout.collect_driver_item, null);
            holder = new ViewHolder();
            holder.carName = (TextView) convertView.findViewById(R.id.car_name);  //司机车型
            holder.driverName = (TextView) convertView.findViewById(R.id.driver_name);  //司机姓名
            holder.carNumber = (TextView) convertView.findViewById(R.id.car_number);  //司机车牌号
            holder.distance = (TextView) convertView.findViewById(R.id.distance);  //距离
            holder.status = (TextView) convertView.findViewById(R.id.status);  //状态
            holder.driverHead = (ImageView) convertView.findViewById(R.id.driver_head); //司机头像
            convertView.setTag(holder);
        } else {
            holder=(ViewHolder)convertView.getTag();
        }

        Driver driver = data.get(position);

        // The label from name_maohao is prefixed to the name by plain string concatenation, not a
        // format string.
        holder.driverName.setText(context.getResources().getString(R.string.name_maohao) + driver.driverName);

        final String headUrl = driver.driverHead;
        // For instance, if a recycled row is rebound from driver A's URL to driver B's, the tag
        // becomes B's URL, and a later reply for A fails the equals check at the top of each
        // callback.
        holder.driverHead.setTag(headUrl);
        // With a blank URL no request is made and the image view is not changed.
        if (StringUtils.isNotBlank(driver.driverHead)) {
            // The request is tied to the row through the image view tag, so a late response for
            // an earlier driver is ignored.
            imageLoader.get(driver.driverHead, new ImageLoadListener(holder.driverHead) {
                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    // Volley's ImageLoader calls onResponse once right away, with a null bitmap
                    // when the image is not cached, and again when the download finishes; the null
                    // case shows the placeholder in the meantime.
                    if (!headUrl.equals(imageView.getTag())) {
                        return;
                    }
                    Bitmap bitmap = imageContainer.getBitmap();
                    if (bitmap != null) {
                        // Each delivered bitmap is cropped round by Utils before being shown, so
                        // the crop runs again on every bind, cached or not.
                        bitmap = Utils.getCroppedRoundBitmap(bitmap, 60);
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageResource(R.mipmap.list_img_head);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (!headUrl.equals(imageView.getTag())) {
                        return;
                    }
                    imageView.setImageResource(R.mipmap.list_img_head);
                }
            });
        }

        //车型名字
        if (StringUtils.isNotBlank(driver.zhuan_carName)) {
            holder.carName.setVisibility(View.VISIBLE);
            holder.carName.setText(context.getResources().getString(R.string.car_maohao) + driver.zhuan_carTypeName);
        } else {
            holder.carName.setVisibility(View.GONE);
        }

        // Views are hidden with GONE rather than INVISIBLE, so a driver with no plate takes up no
        // space for it.
        if (StringUtils.isNotBlank(driver.zhuan_carNumber)) {
            holder.carNumber.setVisibility(View.VISIBLE);
            holder.carNumber.setText(context.getResources().getString(R.string.car_no_maohao) + driver.zhuan_carNumber);
        } else {
            holder.carNumber.setVisibility(View.GONE);
        }

        // 1: 空闲, 2/3: 忙碌, 0: 离线
        if (driver.driverStatus == 1) {
            holder.status.setText(context.getResources().getString(R.string.kongxian));
            holder.status.setTextColor(context.getResources().getColor(R.color.green));
        } else if (driver.driverStatus == 2
                || driver.driverStatus == 3) {
            holder.status.setText(context.getResources().getString(R.string.busy));
            holder.status.setTextColor(context.getResources().getColor(R.color.orange));
        } else if (driver.driverStatus == 0) {
            holder.status.setText(context.getResources().getString(R.string.lixian));
            holder.status.setTextColor(context.getResources().getColor(R.color.gray));
        }

        return convertView;
    }


    /**
     * Holds the row's views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        private TextView carName;

        private TextView driverName;

        private TextView carNumber;

        private TextView distance;

        private TextView status;

        private ImageView driverHead;
    }
}

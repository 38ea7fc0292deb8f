/*
 * Backs a RecyclerView of candidate drivers from which the user can pick several. Each row shows
 * name, car type, plate and a round head photo, and tapping a row flips that Driver's isChoose
 * flag, redraws its check view and circle background, and tells the OnChooseDriverListener. Choice
 * state lives on the Driver objects in the adapter's own list, so onBindViewHolder can redraw it
 * after recycling. Head photos load through a Volley ImageLoader and are kept only if the image
 * view's tag still holds the requested URL.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.App;
import com.taltanix.daijia.consumer.client29.data.Driver;
import com.taltanix.daijia.consumer.client29.utils.BitmapCache;
import com.taltanix.daijia.consumer.client29.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 备选司机列表适配器
 */
public class DriverAdapter extends RecyclerView.Adapter {
    private Context context;

    private List<Driver> data;

    private ImageLoader imageLoader;

    private OnChooseDriverListener mOnChooseDriverListener;

    /**
     * A fresh bitmap cache on the app's Volley request queue is created for each adapter instance.
     */
    public DriverAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
        RequestQueue requestQueue = App.me().getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }


    public void setList(List<Driver> drivers) {
        // The drivers are copied into the adapter's own list, so the caller's list is not kept;
        // the Driver objects themselves are shared, so isChoose changes are visible to the caller.
        data.clear();
        data.addAll(drivers);
        notifyDataSetChanged();
    }

    public void setOnChooseDriverListener(OnChooseDriverListener onChooseDriverListener) {
        // May be left unset; the click handler checks for null.
        mOnChooseDriverListener = onChooseDriverListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent and attachToRoot false, so the row's layout params come from
        // the RecyclerView.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_item1, parent, false);

        MyViewHolder viewHolder = new MyViewHolder(view);
        viewHolder.driverName = (TextView) view.findViewById(R.id.driver_name);
        viewHolder.rlLayout = (RelativeLayout) view.findViewById(R.id.rl_layout);
        viewHolder.driverHead = (ImageView) view.findViewById(R.id.driver_head);
        viewHolder.gou = (ImageView) view.findViewById(R.id.gou);
        viewHolder.car_type = (TextView) view.findViewById(R.id.car_type);
        viewHolder.car_n = (TextView) view.findViewById(R.id.car_n);
        return viewHolder;
    }

    /**
     * RecyclerView填充数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        //创建出viewHolder后，需要给里面得控件实例赋值
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        Driver driver = data.get(position);

        myViewHolder.driverName.setText(driver.driverName);
        myViewHolder.car_type.setText(driver.zhuan_carTypeName);
        myViewHolder.car_n.setText(driver.zhuan_carNumber);
        //设定司机头像
        myViewHolder.driverHead.setTag(driver.driverHead);
        // Clearing the drawable first stops a recycled row from showing the previous driver's
        // photo until the new one arrives.
        myViewHolder.driverHead.setImageDrawable(null);
        imageLoader.get(driver.driverHead, new EventImgLinsenter(myViewHolder.driverHead));

        myViewHolder.rlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is fixed when the row is bound; the handler flips that Driver's flag
                // and passes the new value, so a driver that was chosen before is reported with
                // isChoose false.
                data.get(position).isChoose = !data.get(position).isChoose;
                if (data.get(position).isChoose) {
                    myViewHolder.driverHead.setBackgroundResource(R.mipmap.circle1);
                    myViewHolder.gou.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.driverHead.setBackgroundResource(R.mipmap.circle2);
                    myViewHolder.gou.setVisibility(View.INVISIBLE);
                }

                if (mOnChooseDriverListener != null) {
                    mOnChooseDriverListener.OnChooseDriver(data.get(position).driverId, data.get(position).zhuan_carTypeId,
                            data.get(position).isChoose);
                }
            }
        });

        // Selection visuals are set on every bind because the holder may have shown another
        // driver: circle1 with the gou view visible when chosen, circle2 with it invisible
        // otherwise.
        if (data.get(position).isChoose) {
            myViewHolder.driverHead.setBackgroundResource(R.mipmap.circle1);
            myViewHolder.gou.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.driverHead.setBackgroundResource(R.mipmap.circle2);
            myViewHolder.gou.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView driverName;

        RelativeLayout rlLayout;

        TextView car_type;

        TextView car_n;

        ImageView driverHead;

        ImageView gou;


        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }


    private class EventImgLinsenter implements ImageLoader.ImageListener {

        private ImageView view;

        public EventImgLinsenter(ImageView view) {
            this.view = view;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
            Bitmap bitmap = imageContainer.getBitmap();
            String url = imageContainer.getRequestUrl();
            // The bitmap is shown only if it is non-null and the request URL equals the view's
            // current tag, with two nulls counting as equal. This skips the immediate null-bitmap
            // call Volley makes for an uncached image, leaving the cleared view empty.
            if (bitmap != null && (url == null ? view.getTag() == null : url.equals(view.getTag()))) {
                bitmap = Utils.getCroppedRoundBitmap(bitmap, 60);
                view.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }
    }


    public interface OnChooseDriverListener {
        /**
         * Receives the driver id, the driver's zhuan_carTypeId and the choice state after the tap.
         */
        void OnChooseDriver(long driverId, long zhaunCarTypeId, boolean isChoose);
    }
}

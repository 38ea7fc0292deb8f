/*
 * Lists events as rows of an image and a validity period. getView formats the start and end times,
 * picks one of the event's two image paths and loads it through a Volley ImageLoader backed by a
 * BitmapCache. Each ViewHolder remembers its pending image request. When a row is recycled, the
 * old request is cancelled before a new one starts, so a late reply cannot land in the wrong row.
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

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.App;
import com.taltanix.daijia.consumer.client29.data.Event;
import com.taltanix.daijia.consumer.client29.utils.BitmapCache;
import com.taltanix.daijia.consumer.client29.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表 adapter: 活动图片和活动时间
 */
public class EventAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<Event> events;
    /**
     * One loader per adapter, built on the app-wide request queue from App.me(); Volley's
     * ImageLoader looks up and stores bitmaps in the BitmapCache passed here.
     */
    private ImageLoader imageLoader;

    public EventAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        events = new ArrayList<>();
        imageLoader = new ImageLoader(App.me().getRequestQueue(), new BitmapCache());
    }

    /**
     * 设置list
     */
    public void setList(List<Event> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // size() is called directly, so setList has to be given a list.
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the root's XML layout attributes are not applied.
            convertView = inflater.inflate(R.layout.item_event, null);
            ViewHolder holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.event_image);
            holder.time = (TextView) convertView.findViewById(R.id.event_time);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        Event event = events.get(position);

        //活动时间, end为0表示长期有效
        String start = DateFormatUtils.format(event.start, "yyyy-MM-dd");
        // An end of 0 shows only the start date through acc_event_from; any other end shows both
        // dates through acc_event_period.
        if (event.end == 0) {
            holder.time.setText(String.format(context.getString(R.string.acc_event_from), start));
        } else {
            holder.time.setText(String.format(context.getString(R.string.acc_event_period), start,
                    DateFormatUtils.format(event.end, "yyyy-MM-dd")));
        }

        //活动中心的图片, 没有时用业务页的图片; 相对路径加上服务器地址(同首页活动图片)
        String image = StringUtils.isNotBlank(event.centreActivityImage) ? event.centreActivityImage
                : event.businessActivityImage;
        // Cancelling the recycled row's previous request stops a slower reply for the old event
        // from overwriting this row's image.
        if (holder.request != null) {
            holder.request.cancelRequest();
            holder.request = null;
        }
        // Reset to the placeholder first, so the row does not show the previous event's picture
        // while loading or when this event has no image.
        holder.image.setImageResource(R.mipmap.no_img);
        if (StringUtils.isNotBlank(image)) {
            // Paths starting with "/" are relative and get the fixed server prefix; full URLs are
            // used as they are.
            if (image.startsWith("/")) {
                image = "http://server.example:" + image;
            }
            // ImageLoader.get may call onResponse at once with a null bitmap when nothing is
            // cached, and again when loading finishes; the null case is ignored so the placeholder
            // stays until the real bitmap arrives.
            holder.request = imageLoader.get(image, new ImageLoadListener(holder.image) {
                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    Bitmap bitmap = imageContainer.getBitmap();
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On failure the placeholder is set again.
                    imageView.setImageResource(R.mipmap.no_img);
                }
            });
        }
        return convertView;
    }

    final class ViewHolder {
        public ImageView image;
        public TextView time;
        /**
         * Handle of this row's in-flight load, kept so the next bind can cancel it; null when
         * nothing is pending.
         */
        public ImageLoader.ImageContainer request;
    }
}

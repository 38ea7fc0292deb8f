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
import com.android.volley.toolbox.Volley;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.ActiveNoticeInfo;
import com.taltanix.daijia.consumer.client29.utils.BitmapCache;
import com.taltanix.daijia.consumer.client29.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动通知列表 adapter: 通知时间、内容, 有图片时显示图片
 */
public class ActiveNoticeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<ActiveNoticeInfo> notices;
    private ImageLoader imageLoader;

    public ActiveNoticeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        notices = new ArrayList<>();
        imageLoader = new ImageLoader(Volley.newRequestQueue(context), new BitmapCache());
    }

    /**
     * 设置list
     */
    public void setList(List<ActiveNoticeInfo> notices) {
        this.notices = notices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_active_notice, null);
            ViewHolder holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.notice_time);
            holder.content = (TextView) convertView.findViewById(R.id.notice_content);
            holder.image = (ImageView) convertView.findViewById(R.id.notice_image);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        ActiveNoticeInfo notice = notices.get(position);

        holder.time.setText(DateFormatUtils.format(notice.created, "yyyy-MM-dd HH:mm"));
        holder.content.setText(notice.content);
        //图片路径为空时不显示图片, 加载失败也隐藏
        holder.image.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(notice.url)) {
            imageLoader.get(notice.url, new ImageLoadListener(holder.image) {
                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    Bitmap bitmap = imageContainer.getBitmap();
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    imageView.setVisibility(View.GONE);
                }
            });
        }
        return convertView;
    }

    final class ViewHolder {
        public TextView time;
        public TextView content;
        public ImageView image;
    }
}

/*
 * Feeds a RecyclerView a fixed set of eight service entries, each a square cell with an icon and a
 * localized label. The constructor resolves the eight label strings into names so they line up
 * index by index with the icon array imgs. onBindViewHolder reads both arrays by position. A
 * caller that wants taps must call setOnItemClickListener before cells are bound, since binding is
 * where the click handler is attached.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;

public class MoreAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Icons in display order; this array must keep the same length and order as names, because
     * getItemCount is fixed at 8.
     */
    private int[] imgs = {R.mipmap.icon_huojian, R.mipmap.icon_zhong, R.mipmap.icon_jieji, R.mipmap.icon_songji, R.mipmap.icon_jiezhan, R.mipmap.icon_songzhan, R.mipmap.icon_banrizhu, R.mipmap.icon_rizhu};

    private String STR_LIJI ;
    private String STR_YUYUE ;
    private String STR_JIEJI ;
    private String STR_SONGJI ;
    private String STR_JIEZHAN ;
    private String STR_SONGZHAN ;
    private String STR_BANRIZU ;
    private String STR_RIZU;

    private String[] names = new String[8];

    // 条目点击监听
    private OnItemClickListener mItemClickListener;

    /**
     * Only cells bound after this call get a click handler; cells already shown keep none until
     * they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener li) {
        mItemClickListener = li;
    }

    /**
     * Receives the clicked position and the label text shown in that cell.
     */
    public interface OnItemClickListener {
        //自定义方法，参数为需要暴露给调用者的数据，
        void onItemClick(int position, String text);
    }

    public MoreAdapter(Context context) {
        STR_LIJI = context.getString(R.string.use_car_now);
        STR_YUYUE = context.getString(R.string.appointment_use_car);
        STR_JIEJI = context.getString(R.string.jieji) ;
        STR_SONGJI = context.getString(R.string.songji);
        STR_JIEZHAN = context.getString(R.string.jiezhan);
        STR_SONGZHAN = context.getString(R.string.songzhan);
        STR_BANRIZU = context.getString(R.string.ban_ri_zhu);
        STR_RIZU = context.getString(R.string.ri_zhu);

        // The slot order here sets the on-screen order and must match imgs.
        names[0] = STR_LIJI;
        names[1] = STR_YUYUE;
        names[2] = STR_JIEJI;
        names[3] = STR_SONGJI;
        names[4] = STR_JIEZHAN;
        names[5] = STR_SONGZHAN;
        names[6] = STR_BANRIZU;
        names[7] = STR_RIZU;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        Holder holder = new Holder(item);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final Holder holder = (Holder) viewHolder;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Each cell is a square one third of the screen width on a side; a 1080 px wide display
        // gives 360 by 360 cells.
        int width = wm.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.list_item_rl.getLayoutParams();
        linearParams.height = width / 3;
        linearParams.width = width / 3;
        holder.list_item_rl.setGravity(Gravity.CENTER);
        holder.iv.setImageResource(imgs[position]);
        holder.tv.setText(names[position]);
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so the
                    // reported index follows later moves of the item.
                    mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), holder.tv.getText().toString());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A fixed count; raising it past the array lengths would index beyond imgs and names.
        return 8;
    }

    class Holder extends RecyclerView.ViewHolder {
        RelativeLayout list_item_rl;
        TextView tv;
        ImageView iv;

        public Holder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.text);
            list_item_rl = (RelativeLayout) itemView.findViewById(R.id.list_item_rl);
            iv = (ImageView) itemView.findViewById(R.id.list_item_iv);
        }
    }
}

/*
 * Lists map search results by name and address, and hands the tapped result to a registered
 * listener. setData replaces the whole contents.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.taltanix.daijia.consumer.client29.R;

import java.util.ArrayList;
import java.util.List;

public class PtSiteAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list. setData copies into it, so later changes to the caller's list do
     * not show until setData is called again.
     */
    private List<PoiInfo> mList = new ArrayList<>();

    public void setData(List<PoiInfo> pois) {
        mList.clear();
        // A null or empty input leaves the list cleared, so no rows are shown.
        if (pois != null && !pois.isEmpty()) {
            mList.addAll(pois);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        return new ptSiteHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ptSiteHolder viewHolder = (ptSiteHolder) holder;
        final PoiInfo p = mList.get(position);
        viewHolder.tv_name.setText(p.name);
        viewHolder.tv_address.setText(p.address);
        // Every row gets the same background image.
        viewHolder.view_container.setBackgroundResource(R.mipmap.about_list_bottom);
        // The PoiInfo is captured at bind time, but the listener is read at tap time, so a
        // listener set after binding still receives taps.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(p);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Stays null until setOnSiteListener is called, and taps are ignored until then.
     */
    private OnPtSiteListener listener;

    public void setOnSiteListener(OnPtSiteListener listener) {
        this.listener = listener;
    }

    class ptSiteHolder extends RecyclerView.ViewHolder {

        public TextView tv_address;
        public TextView tv_name;
        public LinearLayout view_container;

        ptSiteHolder(View itemView) {
            super(itemView);
            tv_address = (TextView) itemView.findViewById(R.id.tv_add);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            view_container = (LinearLayout) itemView.findViewById(R.id.view_container);
        }
    }

    public interface OnPtSiteListener {
        void onClick(PoiInfo poi);
    }
}

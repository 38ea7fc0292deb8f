/*
 * Lists sites by name and address and reports a tapped site to an OnSiteClickListener. setData
 * replaces the whole list and refreshes it, and each bind attaches a click handler that holds the
 * Site at that position.
 */
package com.taltanix.daijia.consumer.client29.zuche.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.zuche.entry.Site;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点
 */
public class SiteAdapter extends RecyclerView.Adapter {
    private List<Site> mList = new ArrayList<>();
    private OnSiteClickListener listener;

    public void setData(List<Site> list) {
        // Null or empty input leaves the sites already shown in place.
        if (list!= null && !list.isEmpty()) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_site, parent, false);
        return new SiteHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SiteHolder viewHolder = (SiteHolder) holder;
        final Site site = mList.get(position);
        viewHolder.tvName.setText(site.name);
        viewHolder.tvAdd.setText(site.address);
        // Each bind replaces the row's click handler, so a recycled row reports the site it now
        // shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time; a tap before one is set does nothing.
                if (listener != null) {
                    listener.onSiteClick(site);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class SiteHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_add)
        TextView tvAdd;

        View itemView;

        SiteHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }

    public void setOnSiteClickListener(OnSiteClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the Site object taken from the list for the tapped row.
     */
    public interface OnSiteClickListener {
        void onSiteClick(Site site);
    }

}

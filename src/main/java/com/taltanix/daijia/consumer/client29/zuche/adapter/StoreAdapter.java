/*
 * Shows a list of RentStore entries as RecyclerView rows: setData replaces the list,
 * onCreateViewHolder inflates a row into a StoreHolder whose views ButterKnife binds, and
 * onBindViewHolder fills the three texts, loads the image with Glide and passes row clicks to the
 * OnStoreClickListener, if one is set.
 */
package com.taltanix.daijia.consumer.client29.zuche.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentStore;

import java.util.ArrayList;
import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter: setData copies the given elements into it, so later changes to the
     * caller's list show only after another setData call.
     */
    private List<RentStore> mList = new ArrayList<>();
    private Context mContext;
    private OnStoreClickListener listener;

    public StoreAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<RentStore> data) {
        mList.clear();
        // A null or empty argument leaves the list empty, which clears every row.
        if (data != null && !data.isEmpty())
            mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store, parent, false);
        return new StoreHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates StoreHolder.
        StoreHolder viewHolder = (StoreHolder) holder;
        final RentStore rentStore = mList.get(position);
        viewHolder.storeName.setText(rentStore.shopName);
        viewHolder.storeAddress.setText(rentStore.address);
        viewHolder.storeDistance.setText(rentStore.distanceStr);
        // A new listener on each bind replaces the one set for the row's previous store. The
        // listener field is read at click time, so a listener set after binding still receives
        // clicks.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onStoreClick(rentStore);
                }
            }
        });
        // Glide ties the load to mContext, and dontAnimate shows the image without a transition.
        Glide.with(mContext).load(rentStore.image).dontAnimate().into(viewHolder.imvStore);
    }

    public void setOnStoreClickListener(OnStoreClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class StoreHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.imv_store)
        ImageView imvStore;
        @Bind(R.id.store_name)
        TextView storeName;
        @Bind(R.id.store_address)
        TextView storeAddress;
        @Bind(R.id.store_distance)
        TextView storeDistance;
        View itemView;

        StoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }

    public interface OnStoreClickListener{
        void onStoreClick(RentStore store);
    }
}

/*
 * Lets the user pick several rental car types, with two flags on each ZuCheType. A tap toggles
 * only isCheckedTemp, the pending choice, and its background. saveTemp throws pending choices away
 * by copying the committed isChecked back into them, and ensureCheck commits the pending flags and
 * returns the chosen names; both then redraw the list.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.ZuCheType;

import java.util.ArrayList;
import java.util.List;

public class ZuCheTypeAdapter extends RecyclerView.Adapter {
    private List<ZuCheType> zuCheTypes;


    public ZuCheTypeAdapter(List<ZuCheType> zuCheTypes) {
        this.zuCheTypes = zuCheTypes;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zu_che_type_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final MyViewHolder viewHolder = (MyViewHolder) holder;
        final ZuCheType bean = zuCheTypes.get(position);
        // The tap flips the pending flag and repaints this row at once, without notifying the
        // adapter.
        viewHolder.type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isCheckedTemp) {
                    bean.isCheckedTemp = false;
                    viewHolder.type.setBackgroundResource(R.mipmap.jingji_unclick);
                } else {
                    bean.isCheckedTemp = true;
                    viewHolder.type.setBackgroundResource(R.mipmap.jingji_onclick);
                }
            }
        });
        // The background is set from the flag on every bind, because recycled holders still carry
        // the previous row's background.
        if (bean.isCheckedTemp) {
            viewHolder.type.setBackgroundResource(R.mipmap.jingji_onclick);
        } else {
            viewHolder.type.setBackgroundResource(R.mipmap.jingji_unclick);
        }
        viewHolder.type.setText(bean.name);
    }

    /**
     * Undoes any taps since the last commit by resetting each pending flag to its committed value.
     */
    public void saveTemp() {
        if (zuCheTypes != null) {
            for (ZuCheType z : zuCheTypes) {
                z.isCheckedTemp = z.isChecked;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null when there are no types; otherwise a list that may be empty. For example, with
     * three types where only the second is pending, that type becomes committed and the result
     * holds just its name.
     */
    public List<String> ensureCheck() {
        List<String> list = null;
        if (zuCheTypes != null && !zuCheTypes.isEmpty()) {
            list = new ArrayList<>();
            for (ZuCheType z : zuCheTypes) {
                z.isChecked = z.isCheckedTemp;
                if(z.isChecked)
                    list.add(z.name);
            }
            notifyDataSetChanged();
        }
        return list;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return zuCheTypes == null ? 0 : zuCheTypes.size();
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView type;

        public MyViewHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.type);
        }


    }

}

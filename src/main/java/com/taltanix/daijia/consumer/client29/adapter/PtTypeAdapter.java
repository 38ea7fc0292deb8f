/*
 * Shows errand types as a picture and a name, and reports the tapped position to a listener. The
 * caller maps that position back to a type, for instance through getTypes.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.PTType;

import java.util.ArrayList;
import java.util.List;

public class PtTypeAdapter extends RecyclerView.Adapter<PtTypeAdapter.PtHolder> {

    private Context context;
    /**
     * Starts as an empty list. setTypes may replace it with null, and getItemCount then reports
     * zero rows.
     */
    private List<PTType> types;
    private OnClickPTListener listener;

    public PtTypeAdapter(Context context) {
        this.context = context;
        types = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, and getTypes hands back that same reference.
     */
    public void setTypes(List<PTType> list) {
        this.types = list;
        notifyDataSetChanged();
    }

    public List<PTType> getTypes() {
        return this.types;
    }

    @Override
    public PtHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_type_item, null);

        return new PtHolder(view);
    }

    @Override
    public void onBindViewHolder(final PtHolder holder, int position) {
        final PTType type = types.get(position);
        // A null entry still takes up a row, but its text, image and click handler are not set
        // during this bind.
        if (type != null) {
            holder.ptType.setText(type.typeName);
            Glide.with(context)
                    .load("http://" + type.typepicture)
                    .placeholder(R.mipmap.pt_default_ic)
                    .dontAnimate()
                    .into(holder.ptImg);
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at tap time rather than captured at bind, so it
                        // matches the current adapter order. It is -1 if the row is no longer
                        // bound.
                        listener.onClickPT(holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    public void setOnClickPTListener(OnClickPTListener l) {
        this.listener = l;
    }

    public interface OnClickPTListener {
        void onClickPT(int pos);
    }

    class PtHolder extends RecyclerView.ViewHolder {
        TextView ptType;
        ImageView ptImg;
        LinearLayout root;

        public PtHolder(View itemView) {
            super(itemView);
            ptType = (TextView) itemView.findViewById(R.id.pt_type);
            ptImg = (ImageView) itemView.findViewById(R.id.pt_img);
            // The item layout must contain a LinearLayout with the id root, which receives the
            // taps.
            root = (LinearLayout) itemView.findViewById(R.id.root);
        }
    }

}

/*
 * Shows tip options as an image and a name, in one of two modes. In multi-select mode each tap
 * flips one item. In single-select mode at most one item is checked, and a listener hears each
 * change. Checked names are drawn in an accent color, and getTipStr turns the checked IDs into a
 * comma-separated string.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.PTType;

import java.util.List;

public class PTType2Adapter extends RecyclerView.Adapter {

    private Context context;
    List<PTType.TypeTip> mList;
    /**
     * Position of the item checked in single mode, or -1 when none is. It starts at -1, so items
     * already checked in the incoming data are not tracked as the current choice.
     */
    private int lastIndex = -1;
    private boolean single;//单选或者复选
    private OnSingleClickListener listener;

    public PTType2Adapter(Context context, List<PTType.TypeTip> list, boolean single) {
        this.context = context;
        this.mList = list;
        this.single = single;
    }

    /**
     * Follows the same rule as the service string: null for a null or empty list, an empty string
     * when nothing is checked, otherwise IDs such as "2,5" with the trailing comma cut.
     */
    public String getTipStr() {
        String s = null;
        if (mList != null && !mList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (PTType.TypeTip tip : mList) {
                if (tip.isCheck) {
                    sb.append(tip.id).append(",");
                }
            }
            if (sb.length() >= 2) {
                sb.deleteCharAt(sb.length() - 1);
            }
            s = sb.toString();
        }
        return s;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_detail_type_item, parent, false);
        return new PTHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PTHolder viewHolder = (PTHolder) holder;
        final PTType.TypeTip ptType = mList.get(position);
        String name = ptType.tipName;
        if (ptType.isCheck) {
            // Checked names use an opaque custom color and unchecked ones use gray. Both branches
            // are needed because holders are recycled.
            viewHolder.item_name.setTextColor(Color.argb(255, 249, 89, 33));
        } else {
            viewHolder.item_name.setTextColor(Color.GRAY);
        }
        viewHolder.item_name.setText(name);
        Glide.with(context).load("http://" + ptType.tipspicture).placeholder(R.mipmap.pt_default_ic).dontAnimate().into(viewHolder.item_img);


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!single) {
                    //反选
                    ptType.isCheck = !ptType.isCheck;
                } else {
                    // Unchecks the previous choice first. The range check also covers lastIndex
                    // being -1.
                    if (lastIndex >= 0 && lastIndex < mList.size()) {
                        PTType.TypeTip lastType = mList.get(lastIndex);
                        lastType.isCheck = false;
                    }
                    // Trace: with item 2 chosen, tapping item 4 unchecks 2, stores 4 and checks
                    // it. Tapping the chosen item again unchecks it, takes the else branch and
                    // resets lastIndex to -1, so a second tap clears the choice.
                    if (viewHolder.getAdapterPosition() != lastIndex) {
                        lastIndex = viewHolder.getAdapterPosition();
                        // getAdapterPosition returns -1 when the holder is no longer bound, and
                        // this range check skips that case.
                        if (lastIndex >= 0 && lastIndex < mList.size()) {
                            PTType.TypeTip currentType = mList.get(lastIndex);
                            currentType.isCheck = true;
                        }
                        //点击回调
                        if (listener != null) {
                            if ("1".equals(ptType.ifCheck)) {
                                listener.onSingleClick(true, ptType.tipQueryName);
                            } else {
                                listener.onSingleClick(false, ptType.tipQueryName);
                            }
                        }
                    } else {
                        // Deselecting always reports false, together with the tapped item's query
                        // name.
                        lastIndex = -1;
                        if (listener != null) {
                            listener.onSingleClick(false, ptType.tipQueryName);
                        }
                    }
                }

                // Rebinds every row so that both the old and the new item are recolored.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Only single mode calls the listener; taps in multi mode never reach it.
     */
    public void setSingleClickListener(OnSingleClickListener l) {
        this.listener = l;
    }

    private class PTHolder extends RecyclerView.ViewHolder {

        public ImageView item_img;
        public TextView item_name;
        /**
         * Holds the same view as RecyclerView.ViewHolder's own itemView field, under the same
         * name.
         */
        public View itemView;

        public PTHolder(View itemView) {
            super(itemView);
            item_img = (ImageView) itemView.findViewById(R.id.pt_img);
            item_name = (TextView) itemView.findViewById(R.id.pt_type);
            this.itemView = itemView;
        }
    }

    /**
     * 自定义监听器处理单选点击事件
     */
    public interface OnSingleClickListener {
        /**
         * 单选点击事件
         *
         * @param checked   新选中且该项 ifCheck 为 "1" 时为 true，否则为 false
         * @param tipQueryName  该项的 tipQueryName
         */
        void onSingleClick(boolean checked, String tipQueryName);
    }
}

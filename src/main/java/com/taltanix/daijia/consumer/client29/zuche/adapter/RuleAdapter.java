/*
 * Shows rental rules as a flat list in which each RuleLocation is either a heading or a tappable
 * content line. getItemViewType reads the item's isTitle flag, onCreateViewHolder inflates the
 * layout that matches that type, and onBindViewHolder fills in the text. Tapping a content line
 * passes its notice to the OnRuleClickListener.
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
import com.taltanix.daijia.consumer.client29.zuche.entry.RuleLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 租车规则
 */
public class RuleAdapter extends RecyclerView.Adapter {
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CONTENT = 2;
    private List<RuleLocation> mList = new ArrayList<>();
    private OnRuleClickListener listener;

    public void setData(List<RuleLocation> list) {
        // Null or empty input is ignored; any other list is appended after the rows already held,
        // since mList is not cleared here.
        if (list != null && !list.isEmpty()){
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rule_title, parent, false);
            holder = new RuleTitleHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rule_content, parent, false);
            holder = new RuleContentHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type, fixed when it was created, decides the cast, so it always
        // matches the holder class built in onCreateViewHolder.
        int type = holder.getItemViewType();
        final RuleLocation ruleLocation = mList.get(position);
        if (type == TYPE_TITLE) {
            RuleTitleHolder viewHolder = (RuleTitleHolder) holder;
            viewHolder.title.setText(ruleLocation.text);
        } else {
            RuleContentHolder viewHolder = (RuleContentHolder) holder;
            viewHolder.tvContent.setText(ruleLocation.text);
            // The listener field is read when the row is tapped, so a listener set after binding
            // still receives the click.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.OnRuleClick(ruleLocation.notice);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isTitle(position) ? TYPE_TITLE : TYPE_CONTENT;
    }

    private boolean isTitle(int position) {
        if (mList.get(position).isTitle) return true;
        else return false;
    }

    /**
     * The title layout's root view must itself be a TextView, because it is cast directly rather
     * than looked up by id.
     */
    class RuleTitleHolder extends RecyclerView.ViewHolder {
        TextView title;

        public RuleTitleHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView;
        }
    }

    class RuleContentHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_content)
        TextView tvContent;
        View itemView;

        public RuleContentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }

    public void setOnRuleClickListener(OnRuleClickListener listener){
        this.listener = listener;
    }
    /**
     * Receives the notice text of the tapped content row.
     */
    public interface OnRuleClickListener{
        void OnRuleClick(String notice);
    }
}

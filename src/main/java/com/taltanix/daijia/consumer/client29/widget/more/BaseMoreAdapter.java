/*
 * Adapts a growing list of rows to a RecyclerView and puts one footer row after them, whose text
 * and tap behaviour follow a state set from outside the adapter. Subclasses create and bind the
 * data rows, and this class sends each position either to them or to the footer by view type.
 * addData appends a page or replaces all rows. Footer updates are only pushed while the list has
 * rows.
 */
package com.taltanix.daijia.consumer.client29.widget.more;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带加载更多底部的RecyclerView适配器。
 * Rows 0..mList.size()-1 are the subclass's rows (onCreateHolder/onBindHolder); while the list is
 * not empty one footer row follows them, whose text MoreRecyclerView sets through setFooterState.
 */
public abstract class BaseMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 底部的类型，子类的类型不要用这个值
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    /**
     * 底部状态：可加载更多、加载中、加载失败、没有更多
     */
    public static final int FOOTER_MORE = 0;
    public static final int FOOTER_LOADING = 1;
    public static final int FOOTER_ERROR = 2;
    public static final int FOOTER_NO_MORE = 3;

    /**
     * Index i of mList is adapter position i, because the footer always sits after the last row;
     * subclasses read their rows from here in onBindHolder.
     */
    protected List<T> mList = new ArrayList<>();
    /**
     * Starts at FOOTER_MORE and is kept when the list is emptied, so it is shown again once rows
     * come back.
     */
    private int footerState = FOOTER_MORE;
    private View.OnClickListener onFooterClickListener;

    /**
     * 添加数据
     *
     * @param list      新的一页
     * @param isRefresh 是否是刷新（刷新则先清空）
     */
    public void addData(List<T> list, boolean isRefresh) {
        // With isRefresh the new page replaces the old rows; without it the page is appended, e.g.
        // 20 rows plus a page of 10 gives 30 rows and the footer at position 30.
        if (isRefresh) {
            mList.clear();
        }
        // A null page adds nothing, but the list is still redrawn, so a refresh with null clears
        // the screen.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    protected abstract RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Called by MoreRecyclerView; position mList.size() is the footer, so only that row is
     * rebound. With no rows there is no footer to update, and the stored state is used when one
     * appears.
     */
    void setFooterState(int state) {
        footerState = state;
        if (!mList.isEmpty()) {
            notifyItemChanged(mList.size());
        }
    }

    void setOnFooterClickListener(View.OnClickListener listener) {
        this.onFooterClickListener = listener;
    }

    /**
     * For 5 rows the footer is position 5; when the list is empty no position is a footer.
     */
    boolean isFooter(int position) {
        return !mList.isEmpty() && position == mList.size();
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the footer, so neither scrolling nor a footer tap
        // can start a load from an empty screen.
        return mList.isEmpty() ? 0 : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 子类的行都是类型0
        return isFooter(position) ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer is a centred TextView, full width and 44dp tall, e.g. 132px at a density of
        // 3; every other view type goes to the subclass.
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, parent.getResources().getDisplayMetrics());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return new FooterHolder(footer);
        }
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are recognised by class, not by position; the state picks the text and
        // whether a tap reaches the listener set by MoreRecyclerView.
        if (holder instanceof FooterHolder) {
            TextView footer = (TextView) holder.itemView;
            switch (footerState) {
                // While loading, and when nothing more is left, the listener is removed, so a tap
                // does nothing; after an error or in the more state a tap starts a load. Any
                // unknown state is shown like FOOTER_MORE.
                case FOOTER_LOADING:
                    footer.setText(R.string.widget_more_loading);
                    footer.setOnClickListener(null);
                    break;
                case FOOTER_ERROR:
                    footer.setText(R.string.widget_more_error);
                    footer.setOnClickListener(onFooterClickListener);
                    break;
                case FOOTER_NO_MORE:
                    footer.setText(R.string.widget_more_no_more);
                    footer.setOnClickListener(null);
                    break;
                default:
                    footer.setText(R.string.widget_more_more);
                    footer.setOnClickListener(onFooterClickListener);
                    break;
            }
            return;
        }
        // Data rows get their adapter position unchanged, which is also their index in mList.
        onBindHolder(holder, position);
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}

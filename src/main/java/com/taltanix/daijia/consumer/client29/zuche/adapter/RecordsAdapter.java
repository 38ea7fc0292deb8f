/*
 * Lists rental records, one row each for date, deducted points, fine, order id and status, each
 * prefixed by a label from resources and a colon. setData appends records to mList and refreshes
 * the whole list. The list then takes its size from mList and binds each row by position through
 * RecordsHolder, whose views are looked up once when the row is created.
 */
package com.taltanix.daijia.consumer.client29.zuche.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentRecord;

import java.util.ArrayList;
import java.util.List;

public class RecordsAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * Starts empty and is never replaced, so getItemCount is 0 until setData adds records.
     */
    private List<RentRecord> mList = new ArrayList<>();

    public RecordsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends instead of replacing, so repeated calls accumulate records; a null or empty list
     * changes nothing and sends no refresh.
     */
    public void setData(List<RentRecord> list) {
        if (list != null && !list.isEmpty()) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_regulation_records, parent, false);
        RecordsHolder holder = new RecordsHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordsHolder viewHolder = (RecordsHolder) holder;
        RentRecord record = mList.get(position);
        // record.time is in seconds, scaled to milliseconds and shown as year-month-day.
        viewHolder.tvTime.setText(mContext.getString(R.string.time) + ":"
                + SysUtil.dateFormat(record.time * 1000L, "yyyy-MM-dd"));
        // Points and fine are followed by their unit strings from resources.
        viewHolder.tvMarks.setText(mContext.getString(R.string.marks2) + ":"
                + record.deductMarks + mContext.getString(R.string.m));
        viewHolder.tvAmerce.setText(mContext.getString(R.string.amerce) + ":"
                + record.amerce + mContext.getString(R.string.yuan));
        viewHolder.tvNo.setText(mContext.getString(R.string.zu_no) + ":" + record.orderId);
        viewHolder.tvStatus.setText(mContext.getString(R.string.zu_status) + ":" + record.status);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Finds each text view once per created row, so binding does no further lookups.
     */
    private class RecordsHolder extends RecyclerView.ViewHolder {
        private TextView tvTime, tvMarks, tvAmerce, tvNo, tvStatus;

        public RecordsHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvMarks = (TextView) itemView.findViewById(R.id.tv_marks);
            tvAmerce = (TextView) itemView.findViewById(R.id.tv_amerce);
            tvNo = (TextView) itemView.findViewById(R.id.tv_no);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}

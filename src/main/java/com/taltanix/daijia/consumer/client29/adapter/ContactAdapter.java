/*
 * Lists contacts in a RecyclerView, showing each ContactBean's name and phone, and reports a tap
 * on a row's up arrow to the OnUpclick callback given at construction. setData swaps in the
 * caller's list and redraws; views are inflated in onCreateViewHolder and filled in
 * onBindViewHolder.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.bean.ContactBean;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人
 */
public class ContactAdapter extends RecyclerView.Adapter {


    private Context context;

    private List<ContactBean> data;

    private OnUpclick onUpclick;


    /**
     * onUpclick is called without a null check on every arrow tap, so a non-null callback is
     * required.
     */
    public ContactAdapter(Context context, OnUpclick onUpclick) {
        this.context = context;
        this.onUpclick = onUpclick;
        data = new ArrayList<>();
    }

    public void setData(List<ContactBean> beanList) {
        data = beanList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.contact_item, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        myViewHolder.name = (TextView) view.findViewById(R.id.contact_name);
        myViewHolder.phone = (TextView) view.findViewById(R.id.contact_phone);
        myViewHolder.upArrow = (ImageView) view.findViewById(R.id.contact_up);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        final ContactBean bean = data.get(position);
        // A blank name or phone leaves the text view as it was, so only non-blank values are
        // written.
        if (StringUtils.isNotBlank(bean.name)) {
            myHolder.name.setText(bean.name);
        }
        if (StringUtils.isNotBlank(bean.phone)) {
            myHolder.phone.setText(bean.phone);
        }
        // A new listener is set on each bind, replacing the one from the holder's previous row, so
        // a tap reports the bean bound last.
        myHolder.upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpclick.onUpClick(bean);
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView phone;
        private ImageView upArrow;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnUpclick {
        void onUpClick(ContactBean bean);
    }
}

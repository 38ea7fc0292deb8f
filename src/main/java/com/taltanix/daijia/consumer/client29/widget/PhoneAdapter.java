/*
 * ListView adapter over PhoneBean rows with two view types. Type 1 rows show the group letter and
 * all others show the name, each as one TextView styled by newRow. The letter-to-position map is
 * stored as passed and exposed publicly for the caller's letter index; the adapter itself does not
 * read it.
 */
package com.taltanix.daijia.consumer.client29.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分组列表的适配器：类型1的行显示分组字母，类型0的行显示名字。
 * map_IsHead（分组字母 -> 标题行位置）与调用方共用，字母索引用它跳转。
 */
public class PhoneAdapter extends BaseAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_TITLE = 1;

    private Context mContext;
    /**
     * Used as passed; changes the caller makes show after notifyDataSetChanged.
     */
    private ArrayList<PhoneBean> list;
    public Map<String, Integer> map_IsHead;

    public PhoneAdapter(Context context, ArrayList<PhoneBean> list, HashMap<String, Integer> map_IsHead) {
        this.mContext = context;
        this.list = list;
        this.map_IsHead = map_IsHead;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PhoneBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 counts as a content row.
        return list.get(position).getType() == TYPE_TITLE ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhoneBean bean = list.get(position);
        boolean title = getItemViewType(position) == TYPE_TITLE;
        // ListView hands back only views of the same view type, so a reused view already has the
        // right style and only its text is set.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = newRow(mContext, title);
        }
        textView.setText(title ? bean.getHeadChar() : bean.getName());
        return textView;
    }

    /**
     * 标题行：灰底小字；内容行：白底（zuche.adapter.PinnedCityAdapter 也用它）
     */
    public static TextView newRow(Context context, boolean title) {
        TextView textView = new TextView(context);
        // Titles get 4dp vertical padding and content rows 12dp; both get 16dp on the sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, title ? 4 : 12, context.getResources().getDisplayMetrics());
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        textView.setPadding(left, padding, left, padding);
        if (title) {
            textView.setBackgroundColor(0xFFEEEEEE);
            textView.setTextColor(0xFF888888);
            textView.setTextSize(13);
        } else {
            textView.setBackgroundColor(0xFFFFFFFF);
            textView.setTextColor(0xFF333333);
            textView.setTextSize(15);
        }
        return textView;
    }
}

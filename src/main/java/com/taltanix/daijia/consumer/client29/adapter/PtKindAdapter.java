/*
 * Supplies cells for a grid of errand kinds, building each cell in code as a centered text label.
 * The selected cell is colored orange. The caller sets the data and moves the selection, and
 * moving the selection triggers the redraw.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.PaotuiType;

import java.util.ArrayList;
import java.util.List;

public class PtKindAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns 0 before setList is called.
     */
    private List<PaotuiType> ptKinds = new ArrayList<>();

    private LayoutInflater inflater;
    private Context context;
    private int selectIndex;

    public PtKindAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * The list reference is kept as given. The views update only when something else notifies the
     * adapter, such as setSelectIndex.
     */
    public void setList(List<PaotuiType> ptKinds) {
        this.ptKinds = ptKinds;
        //不通知更新
    }

    @Override
    public int getCount() {
        return ptKinds.size();
    }

    @Override
    public Object getItem(int position) {
        return ptKinds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are simply positions.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            RelativeLayout rl = new RelativeLayout(context);
            WindowManager  wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Each cell is a third of the display width wide and half that tall. For example, a
            // 1080-pixel-wide display gives cells of 360 by 180 pixels.
            int width = wm.getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams lp;
            lp = new RelativeLayout.LayoutParams(width / 3, width / 6);
            rl.setLayoutParams(lp);
            TextView tv = new TextView(context);
            // TextView reads a bare size of 15 in scaled pixels.
            tv.setTextSize(15);
            tv.setTextColor(context.getResources().getColor(R.color.thin_black));
            RelativeLayout.LayoutParams tvrule = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tvrule.addRule(RelativeLayout.CENTER_IN_PARENT);
            rl.addView(tv, tvrule);
            view = rl;
            holder = new ViewHolder();
            holder.tvName = tv;
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // selectIndex defaults to 0, so the first kind is highlighted until the caller picks
        // another. Both colors are set on every bind because cells are reused.
        if (i == selectIndex) {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.thin_black));
        }

        String info = ptKinds.get(i).typeName;
        holder.tvName.setText(info);
        return view;
    }

    /**
     * A value outside the list leaves every cell in the normal color.
     */
    public void setSelectIndex(int i) {
        selectIndex = i;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    class ViewHolder {
        public TextView tvName;
    }
}

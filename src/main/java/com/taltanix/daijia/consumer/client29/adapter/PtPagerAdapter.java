/*
 * Splits a list of tips into pages of eight. Each page is a grid inflated from a layout and fed
 * its slice through a PtGridAdapter. Page views are cached by position and reused when the pager
 * comes back to them.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.PTType;

import java.util.ArrayList;
import java.util.List;

public class PtPagerAdapter extends PagerAdapter {

    private Context context;

    private List<PTType.TypeTip> lists;
    /**
     * Cached page views by position. destroyItem only detaches a page from the container, so its
     * cached view is added back later rather than rebuilt.
     */
    private SparseArray<View> mViews;

    public PtPagerAdapter(Context context) {
        this.context = context;
        lists = new ArrayList<>();
        mViews = new SparseArray<View>();
    }

    public void setLists(List<PTType.TypeTip> lists) {
        this.lists = lists;
        // A new list discards the cached pages so that no page keeps showing old data.
        mViews = new SparseArray<View>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Ceiling of size over 8: 16 tips give 2 pages, 17 give 3, and an empty list gives none.
        return lists.size() % 8 == 0 ? lists.size() / 8 : (lists.size() / 8) + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        if (view == null) {
            view = newView(position);
            mViews.put(position, view);
        }
        container.addView(view);
        return view;
    }

    private View newView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.pt_pager_item, null);
        GridView gridView = (GridView) view.findViewById(R.id.pt_grid);
        List<PTType.TypeTip> infos;
        // The last page may be short. With 17 tips, page 2 takes subList(16, 17), a single item.
        // subList is a view backed by the tips list, not a copy.
        if ((position + 1) * 8 > lists.size()) {
            infos = lists.subList(position * 8, lists.size());
        } else {
            infos = lists.subList(position * 8, position * 8 + 8);
        }
        PtGridAdapter adapter = new PtGridAdapter(context);
        gridView.setAdapter(adapter);
        adapter.setList(infos);
        // The inflated root is returned, so the root holding the grid is what gets added to the
        // container and cached.
        return view;
    }
}

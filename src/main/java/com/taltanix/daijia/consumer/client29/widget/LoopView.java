/*
 * Wheel of strings on top of WheelView. setDataList wraps the list in an adapter and selects
 * initPosition, and a scrolling listener registered in the constructor reports the selected index
 * to LoopScrollListener whenever the wheel stops. Call setInitPosition before setDataList, because
 * only setDataList applies it.
 */
package com.taltanix.daijia.consumer.client29.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.taltanix.daijia.consumer.client29.wheelview.OnWheelScrollListener;
import com.taltanix.daijia.consumer.client29.wheelview.WheelAdapter;
import com.taltanix.daijia.consumer.client29.wheelview.WheelView;

import java.util.List;

/**
 * 文字列表的滚轮：setInitPosition 后 setDataList，停下时通过 LoopScrollListener 报告选中项。
 * The list is kept by reference, so a caller may clear and refill it and set it again.
 */
public class LoopView extends WheelView {

    /**
     * Same list the adapter reads; getmSelectedStr uses it to return the selected text.
     */
    private List<String> dataList;
    private int initPosition = 0;
    private LoopScrollListener loopListener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (loopListener != null) {
                    // Reports the index, not the text; getmSelectedStr gives the text.
                    loopListener.onItemSelect(getSelectedItem());
                }
            }
        });
    }

    /**
     * 下一次 setDataList 时选中的位置
     */
    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
    }

    public void setLoopListener(LoopScrollListener loopListener) {
        this.loopListener = loopListener;
    }

    public void setDataList(final List<String> list) {
        this.dataList = list;
        setAdapter(new WheelAdapter() {
            @Override
            public String getItem(int index) {
                // An out-of-range index gives null instead of throwing.
                return index >= 0 && index < list.size() ? list.get(index) : null;
            }

            @Override
            public int getItemsCount() {
                return list.size();
            }

            @Override
            public int getMaximumLength() {
                // Length of the longest item, or -1 for an empty list.
                int max = -1;
                for (String s : list) {
                    max = Math.max(max, s.length());
                }
                return max;
            }
        });
        // 选中 setInitPosition 给的位置（超出范围则为第一项）；只有拖动停下才通知监听
        setCurrentItem(initPosition < list.size() ? initPosition : 0);
    }

    public int getSelectedItem() {
        return getCurrentItem();
    }

    /**
     * 当前选中的文字，没有数据时为空串
     */
    public String getmSelectedStr() {
        // Returns an empty string before any setDataList, and when the current index is past the
        // end of the list, e.g. after the list shrank.
        if (dataList == null || getCurrentItem() >= dataList.size()) {
            return "";
        }
        return dataList.get(getCurrentItem());
    }
}

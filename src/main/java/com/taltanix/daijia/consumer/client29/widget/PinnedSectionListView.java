/*
 * Plain ListView subclass with only the layout-inflation constructor; title and content rows
 * scroll together.
 */
package com.taltanix.daijia.consumer.client29.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 分组列表：分组标题行（类型1）与内容行一起滚动，由适配器区分两种行；字母索引跳到标题行。
 */
public class PinnedSectionListView extends ListView {

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

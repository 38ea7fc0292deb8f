package com.taltanix.daijia.consumer.client29.widget;

/**
 * 为一行创建侧滑菜单：在 create 里向 menu 添加按钮
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}

/*
 * Thread choices that a @Subscribe method can name in its threadMode element.
 */
package com.taltanix.daijia.consumer.client29.rxbus;

public enum ThreadMode{
    /**
     * 当前线程
     */
    CURRENT_THREAD,

    /**
     * 主线程
     */
    MAIN,

    /**
     * 新线程
     */
    NEW_THREAD,

    /**
     * IO线程
     */
    IO;
}

/*
 * Minimal view contract for presenters: a view only needs to show a message.
 */
package com.taltanix.daijia.consumer.client29.rxmvp;

public interface BaseView {
    /**显示信息**/
    void showMsg(String msg);
}

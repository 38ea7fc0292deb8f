/*
 * Callbacks to show or dismiss loading and show a message.
 */
package com.taltanix.daijia.consumer.client29.gas.viewInterface;

public interface GasReviewView {

    void loading();

    void dismissLoading();

    void showMsg(String msg);
}

/*
 * Base callbacks plus load-more toggling and stopping the xlist refresh.
 */
package com.taltanix.daijia.consumer.client29.viewInterface;

public interface MyAccountViewInterface extends BaseViewInterface{
    void hideLoadMore();

    void showLoadMore();

    void xlistStopRefresh();
}

/*
 * Base callbacks plus load-more toggling and stopping the xList refresh.
 */
package com.taltanix.daijia.consumer.client29.viewInterface;

public interface MessageNotifiViewInterface extends BaseViewInterface {
    void showLoadMore();

    void hideLoadMore();

    void xListStopRefresh();
}

/*
 * Base callbacks plus hooks to show or hide load-more and stop the xlist refresh.
 */
package com.taltanix.daijia.consumer.client29.viewInterface;

public interface CouponSelectInterface extends BaseViewInterface {
    void showHaveMore();

    void hideLoadMore();

    void xlistStopRefresh();
}

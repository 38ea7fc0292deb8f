/*
 * Base callbacks plus driver basics, Eva list paging and count, and Context-free overloads of
 * showMessage, showLoading and hideLoading.
 */
package com.taltanix.daijia.consumer.client29.viewInterface;

public interface DriverDetailViewInterface extends BaseViewInterface {

    void showMessage(String string);

    void showDriverBasic();

    void showLoading();

    void showDriverEva();

    void showLoadMore();

    void hideLoadMore();

    void hideLoading();

    void showEvaNumber(long number);

    void xListStopRefresh();
}

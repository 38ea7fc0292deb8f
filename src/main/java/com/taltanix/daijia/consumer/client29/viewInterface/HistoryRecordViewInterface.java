/*
 * Base callbacks plus list-paging hooks and an empty-state showNoRecord.
 */
package com.taltanix.daijia.consumer.client29.viewInterface;

public interface HistoryRecordViewInterface extends BaseViewInterface {
    void xListStopRefresh();

    void showLoadMore();

    void hideLoadMore();

    void showNoRecord();
}

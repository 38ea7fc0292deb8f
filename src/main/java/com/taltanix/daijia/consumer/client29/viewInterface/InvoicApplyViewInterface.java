/*
 * Base callbacks plus showing a maximum amount as text and moving to record history.
 */
package com.taltanix.daijia.consumer.client29.viewInterface;

public interface InvoicApplyViewInterface extends BaseViewInterface {
    void showMaxApplyMoney(String money);

    void intentToRecordHistory();
}

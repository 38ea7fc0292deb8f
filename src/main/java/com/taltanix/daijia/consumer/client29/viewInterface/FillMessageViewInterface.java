/*
 * Base callbacks plus two dialogs, login navigation and Context-free overloads of showLoading and
 * showMessage.
 */
package com.taltanix.daijia.consumer.client29.viewInterface;

public interface FillMessageViewInterface extends BaseViewInterface {
    void showNotExistIntroducerDialog();

    void showFillHalfDialog();

    void intentToLogin();

    void showLoading();

    void showMessage(String string);
}

/*
 * Shared view callbacks for messages, a loading indicator and closing the screen, extended by most
 * contracts in this package.
 */
package com.taltanix.daijia.consumer.client29.viewInterface;

import android.content.Context;

public interface BaseViewInterface {
    void showMessage(Context context, String msg);
    void showLoading(Context context);
    void hideLoading(Context context);
    void finishActivity();
}

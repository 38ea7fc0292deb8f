/*
 * Callbacks for a payment screen: discount data, payment success, messages and a loading
 * indicator.
 */
package com.taltanix.daijia.consumer.client29.gas.viewInterface;

import com.taltanix.daijia.consumer.client29.gas.data.GasDiscount;

public interface GasPayView {

    void setDiscountData(GasDiscount gasDiscount);

    void paySucceed(String msg);

    void showMsg(String msg);

    void loading();

    void dismissLoading();
}

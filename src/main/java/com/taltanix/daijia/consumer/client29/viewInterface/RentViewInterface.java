/*
 * Standalone contract, not extending BaseViewInterface, with its own loading pair, a RentConfig
 * setter and a no-near-shop flag.
 */
package com.taltanix.daijia.consumer.client29.viewInterface;

import com.taltanix.daijia.consumer.client29.zuche.entry.RentConfig;

public interface RentViewInterface  {
    void setRentConfig(RentConfig config);

    void rentShowLoading();

    void rentDismissLoading();

    void noNearShop(boolean isNoShopInDistance);
}

/*
 * Base view callbacks plus one activityFinish hook for closing the screen.
 */
package com.taltanix.daijia.consumer.client29.viewInterface;

public interface AddCouponViewInterface extends BaseViewInterface {
    void activityFinish();
}

/*
 * Base callbacks plus hooks for a live order screen: coordinate updates for own, start and driver
 * positions, order status with driver phone and pay type, and control of the cancel dialog and
 * timer.
 */
package com.taltanix.daijia.consumer.client29.viewInterface;

public interface CurrentOrderDetailInterface extends BaseViewInterface {
    void hideCancleDialog();

    /**
     * Same signature as the base finishActivity, so one method implements both.
     */
    void finishActivity();

    void setMyLocation(double latitude, double longitude);

    void showOrderStatus(double startLatitude, double startLongitude, String driverPhone, String orderSN, int orderStatus, String payType);

    void showAcceptDriverOverlay(double lat, double lon);

    void showDriverAcceptOrder();

    void showNoDriverAcceptOrder(double lat, double lon);     //实时查询无司机

    void cancelTimer();
}

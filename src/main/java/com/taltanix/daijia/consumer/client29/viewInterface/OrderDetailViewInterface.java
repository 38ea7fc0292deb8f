/*
 * Base callbacks plus closing, showing a driver position with plate number, and sharing a URL.
 */
package com.taltanix.daijia.consumer.client29.viewInterface;

public interface OrderDetailViewInterface extends BaseViewInterface {
    void viewFinish();

    void showDriver(double lat, double lon, String plateNumber);

    void showShare(String url);
}

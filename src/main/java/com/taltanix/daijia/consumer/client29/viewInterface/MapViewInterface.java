/*
 * The largest view contract here. It adds to the base callbacks driver and no-driver positions by
 * coordinates and driver loading states. It also covers event delivery, current-place display, pay
 * dialog and cash-flow hooks, and visibility toggles for the notice, confirm and select-driver
 * containers.
 */
package com.taltanix.daijia.consumer.client29.viewInterface;

import com.taltanix.daijia.consumer.client29.data.Event;

import java.util.List;

public interface MapViewInterface extends BaseViewInterface {
    void showDriverNumber(String diverImei, String orgName, String mobile, double lat, double lng);
    void showNoDriver(double lat, double lng);
    void showLoadingDriver();
    void hideLoadingDriver();
    void showMessage(String msg);
    void ptShowDriverNo(String diverImei, double lat, double lng);      // 平台派单显示司机的位置
    void ptShowStartAddr(double lat, double lng);       // 平台派单显示开始地址的位置
    void advertReady(List<Event> events);

    void showCurrentPlace(String addr, String name);        //定位成功显示当前位置
    void refreshLocOver(double mLatitude, double mLongitude);
    void xListStopRefresh();
    void goNewCity();
    void showPayDialog(double realPrice, boolean haveDriver,boolean canWallet, boolean haveCoupon, boolean isSettle);
    void hidePayDialog();
    void flowCompelete(boolean isRefund, boolean isComplete);
    void loadingCash();
    void showShouldCash(double mMoney);
    /**
     * Unlike the other methods these return values, so whoever holds the view can read its service
     * type and the car type and freight ids back from it.
     */
    String getServiceType();
    long getCarTypeId();
    long getFreightId();
    void hideNoticeCon();
    void showNoticeCon();
    void showConfirmOrderContainer();
    void hideSelectDriverContainer();
    void showSelectDriverContainer();
}

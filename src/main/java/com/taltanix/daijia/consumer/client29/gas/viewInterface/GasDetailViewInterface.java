/*
 * Callbacks that a gas station detail screen receives: a located position, a driving route,
 * station details, loading indicator toggling and text messages.
 */
package com.taltanix.daijia.consumer.client29.gas.viewInterface;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.taltanix.daijia.consumer.client29.gas.data.GasStation;

public interface GasDetailViewInterface {

    void locationResult(double driverLat,double driverLng);

    /**
     * 线路查询返回
     * @param drivingRouteLine 线路
     */
    void showLine(DrivingRouteLine drivingRouteLine);

    /**
     * 加油站详情请求成功
     * @param gasStation 详情
     */
    void showDetail(GasStation gasStation);

    void loading();

    void dismissLoading();

    void showMsg(String msg);
}

// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (not served by any
// registry): how a LocationClient reports (repeat interval, whether to add the address...), as data.
package com.baidu.location;

public final class LocationClientOption {
    boolean openGps;
    boolean isNeedAddress;
    boolean needDeviceDirect;
    int scanSpan;

    /** 定位模式 */
    public enum LocationMode {
        /** 高精度: GPS 与网络定位都用 */
        Hight_Accuracy
    }

    /** 坐标类型: 这里不换算坐标, 不起作用 */
    public void setCoorType(String coorType) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    /** 位置描述: 无人读取, 不起作用 */
    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    /** 发起定位请求的间隔, 单位毫秒; 小于1000则只定位一次 */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** 只有一种模式, 不起作用 */
    public void setLocationMode(LocationMode locationMode) {
    }
}

// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (not served by any
// registry): how a LocationClient reports (repeat interval, whether to add the address...), as data.
package com.baidu.location;

public final class LocationClientOption {
    String coorType = "gcj02";
    boolean openGps;
    boolean isNeedAddress;
    boolean isNeedLocationDescribe;
    boolean needDeviceDirect;
    int scanSpan;
    LocationMode locationMode = LocationMode.Hight_Accuracy;

    /** 定位模式 */
    public enum LocationMode {
        /** 高精度: GPS 与网络定位都用 */
        Hight_Accuracy
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    /** 发起定位请求的间隔, 单位毫秒; 小于1000则只定位一次 */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }
}

// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (not served by any registry):
// one position report (its type code, coordinates, accuracy, heading and place parts), as data.
package com.baidu.location;

public class BDLocation {
    /** GPS定位结果 */
    public static final int TypeGpsLocation = 61;
    /** 无法获取有效定位依据, 定位失败 */
    public static final int TypeCriteriaException = 62;
    /** 网络定位结果 */
    public static final int TypeNetWorkLocation = 161;
    /** 定位失败, 多为没有定位权限 */
    public static final int TypeServerError = 167;

    private int locType;
    private double latitude;
    private double longitude;
    private double altitude;
    private float radius;
    private float direction;
    private Address address;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    /** 定位精度, 单位米 */
    public float getRadius() {
        return radius;
    }

    /** 手机方向, 0~360 */
    public float getDirection() {
        return direction;
    }

    /** The place parts; null unless the option asked for the address and the place is known. */
    public Address getAddress() {
        return address;
    }

    void setLocType(int locType) {
        this.locType = locType;
    }

    void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    void setRadius(float radius) {
        this.radius = radius;
    }

    void setDirection(float direction) {
        this.direction = direction;
    }

    void setAddress(Address address) {
        this.address = address;
    }
}

// Stand-in for the Baidu location SDK's com.baidu.location.Address (not served by any registry):
// the place parts of a position, as data.
package com.baidu.location;

public final class Address {
    public final String address;
    public final String province;
    public final String city;
    public final String district;
    public final String street;
    public final String streetNumber;

    Address(String address, String province, String city, String district, String street, String streetNumber) {
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
    }
}

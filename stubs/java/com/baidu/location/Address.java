// Stand-in for the Baidu location SDK's com.baidu.location.Address (not served by any registry):
// the place parts of a position, as data.
package com.baidu.location;

public final class Address {
    public final String city;

    Address(String city) {
        this.city = city;
    }
}

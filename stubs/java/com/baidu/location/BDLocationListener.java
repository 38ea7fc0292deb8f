// Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (not served by any
// registry): the one method the app's location listeners implement.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

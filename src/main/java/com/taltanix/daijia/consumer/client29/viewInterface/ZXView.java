/*
 * Standalone list-loading contract; both results carry a clear-adapter flag, and success also
 * carries CityLine items and a no-more-data flag.
 */
package com.taltanix.daijia.consumer.client29.viewInterface;

import com.taltanix.daijia.consumer.client29.data.CityLine;

import java.util.List;

public interface ZXView {
    void showMsg(String msg);

    void showZXLoading();

    void loadSucceed(List<CityLine> lineList, boolean clearAdapter, boolean isNoMoreData);

    void loadFail(boolean clearAdapter);
}

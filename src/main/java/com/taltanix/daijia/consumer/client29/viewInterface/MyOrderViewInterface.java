/*
 * Base callbacks plus paging hooks and separate clear and stop-refresh calls for zuche and gas
 * order lists, the latter handing over the loaded list; serviceType returns a string from the
 * view.
 */
package com.taltanix.daijia.consumer.client29.viewInterface;

import com.taltanix.daijia.consumer.client29.data.ZuCheOrder;
import com.taltanix.daijia.consumer.client29.gas.data.GasOrder;

import java.util.List;

public interface MyOrderViewInterface extends BaseViewInterface {
    String serviceType();

    void hideLoadMore();

    void xListStopRefresh();

    void showLoadMore();

    void zucheClear();

    void gasClear();

    void gasStopRefresh(List<GasOrder> gasOrderList);

    void zucheStopRefresh(List<ZuCheOrder> zuCheOrderList);
}

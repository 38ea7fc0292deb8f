/*
 * Callbacks for a gas station list: fuel brand names, paged station results flagged first or last,
 * failures and messages.
 */
package com.taltanix.daijia.consumer.client29.gas.viewInterface;

import com.taltanix.daijia.consumer.client29.gas.data.GasStation;

import java.util.List;

public interface GasViewInterface {
    /**
     * 查询油品信息成功
     * @param brands 油品数组
     */
    void queryBrandResult(List<String> brands);

    void loadSucceed(List<GasStation> data, boolean isLastPage, boolean isFirstPage);

    void loadFail(boolean isFirstPage);

    void showMsg(String msg);
}

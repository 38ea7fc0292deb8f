package com.taltanix.daijia.consumer.client29.gas.viewInterface;

import com.taltanix.daijia.consumer.client29.gas.data.GasEvaluate;

import java.util.List;

/**
 * 更多评论列表view
 */
public interface GasMoreEvaluateView {

    /**
     * 展示加载成功的数据
     * @param data 数据
     * @param isLastPage 是否是最后一页
     * @param isFirstPage 是否是第一页的数据
     */
    void loadSucceed(List<GasEvaluate> data, boolean isLastPage, boolean isFirstPage);

    /**
     * 展示加载失败的失败显示
     * @param isFirstPage 是否是首页的数据
     */
    void loadFail(boolean isFirstPage);

    void showMsg(String msg);
    
}

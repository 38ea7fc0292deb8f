package com.taltanix.daijia.consumer.client29.rxmvp;

import java.util.List;

public interface MoreView<T> extends BaseView{
    /**
     * @param isRefresh 是否刷新
     * @param isEnd     是否到底 防止重复请求
     */
    void loadSucceed(List<T> datas, boolean isRefresh, boolean isEnd);

    void loadFail(boolean isRefresh);
}

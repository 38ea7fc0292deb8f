package com.taltanix.daijia.consumer.client29.rxmvp;

/**
 * Adds paging: refreshData restarts the list and loadData fetches the next page.
 */
public abstract class MorePresenter<M extends BaseModel, V extends BaseView> extends BasePresenter<M, V> {
    /**
     * 初始化或刷新数据 初始化获取数据 或者下拉刷新 且下拉刷新要处理好数据集合
     */
    public abstract void refreshData();

    /** 加载更多 获取分页数据**/
    public abstract void loadData();
}

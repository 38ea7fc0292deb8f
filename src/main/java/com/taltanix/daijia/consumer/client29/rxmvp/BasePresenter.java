package com.taltanix.daijia.consumer.client29.rxmvp;

public abstract class BasePresenter <M extends BaseModel, V extends BaseView>{

    protected M mModel;//模型
    public V mView;//视图
    protected RxManager mRxManager = new RxManager(); //Rx事件管理中心

    /**
     * Required entry point. Model and view are set before onStart so that onStart can use both.
     */
    public void setMV(M model, V view) { //总入口 赋值M与V 必须的！！
        this.mModel = model;
        this.mView = view;
        this.onStart();
    }

    public void onDestroy() { //销毁 用于关闭订阅事件
        mRxManager.clear();
    }


    public abstract void onStart(); //开始 初始化数据
}

package com.taltanix.daijia.consumer.client29.data;

//跑腿类型
public class PtDetailInfo {

    /**
     * Only a name and an icon, used for display.
     */
    public String typeName;//跑腿业务类型名称
    public String typeImg;//跑腿业务类别图标
}

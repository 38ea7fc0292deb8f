/*
 * Serializable value object for one promotional activity: its publisher, title, text, picture
 * addresses, on/off-shelf status and start and end values.
 */
package com.taltanix.daijia.consumer.client29.data;

import java.io.Serializable;

public class ActiveFavourableInfo implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = -2589523125459529855L;
    public String publisher;             //发布者
    public String activityTitle;         //活动标题
    public String activityContent;       //活动内容
    public String activityPicture;       //活动内容图片地址,多个以,分割
    public int activityStatus;           //活动状态(0 上架 1 下架)
    public long activityId;              //主键
    public long endTime;                 //结束时间
    public long startTime;               //开始时间

}

/*
 * Serializable value object for a notice with an id, text content, picture path and creation
 * value.
 */
package com.taltanix.daijia.consumer.client29.data;

import java.io.Serializable;

public class ActiveNoticeInfo implements Serializable {
    private static final long serialVersionUID = 9046557173866348780L;
    public long id;
    public String content;              //内容
    public String url;                  //图片路径
    public long created;
}

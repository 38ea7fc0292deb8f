package com.taltanix.daijia.consumer.client29.utils;

/**
 * 选择照片的帮助类; 跑腿下单界面只声明了它的字段, 选图改由PhotoPicker完成, 这里没有被调用的成员
 */
public class SelectPhotoHelper {
}

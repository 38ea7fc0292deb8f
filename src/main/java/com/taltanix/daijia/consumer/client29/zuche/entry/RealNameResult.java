/*
 * Holds the three int statuses returned by CarModel's queryRealName.
 */
package com.taltanix.daijia.consumer.client29.zuche.entry;

public class RealNameResult {
    public int driverresult;//驾驶证认证状态
    public int idcardbackresult;//身份证反面认证状态
    public int idcardpositiveresult;//身份证正面认证状态
}

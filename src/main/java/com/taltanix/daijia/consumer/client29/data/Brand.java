/*
 * Plain data holder for a brand's numeric id and name.
 */
package com.taltanix.daijia.consumer.client29.data;

/**
 * 租车品牌 (应用配置中的brands)
 */
public class Brand {
	public long id;
	public String name;
}

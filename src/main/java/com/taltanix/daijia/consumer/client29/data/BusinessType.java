package com.taltanix.daijia.consumer.client29.data;

/**
 * Holder for a single business name.
 */
public class BusinessType {

        public String businessName;

}

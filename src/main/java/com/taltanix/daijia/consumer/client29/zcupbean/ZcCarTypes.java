/*
 * Wraps a list of ZcCarType entries in one object.
 */
package com.taltanix.daijia.consumer.client29.zcupbean;

import java.util.List;

public class ZcCarTypes {

     public List<ZcCarType> carTypes;
}

/*
 * One page of GasOrder rows together with the total count sent with them.
 */
package com.taltanix.daijia.consumer.client29.gas.data;

import java.util.List;

public class GasOrderList {

    public int total;
    public List<GasOrder> rows;

}

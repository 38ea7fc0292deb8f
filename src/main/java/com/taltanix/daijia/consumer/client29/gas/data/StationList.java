/*
 * One page of GasStation rows plus the total count sent with them.
 */
package com.taltanix.daijia.consumer.client29.gas.data;

import java.util.List;

public class StationList {

    public int total;

    public List<GasStation> rows;


}

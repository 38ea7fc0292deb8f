/*
 * Holds one page of station reviews plus the total count sent with them.
 */
package com.taltanix.daijia.consumer.client29.gas.data;

import java.util.List;

public class EvaluateList {

    public int total;
    public List<GasEvaluate> rows;

}

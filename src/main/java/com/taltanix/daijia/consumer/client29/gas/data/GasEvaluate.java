/*
 * One review record: score, text, reviewer name and photo, and long timestamps.
 */
package com.taltanix.daijia.consumer.client29.gas.data;

public class GasEvaluate {

    public long created;
    public double score;
    public String content;
    public String clientName;
    public String clientPhoto;
    public long updated;

}

/*
 * Pairs a text and a notice with an isTitle flag; all three are set in the constructor.
 */
package com.taltanix.daijia.consumer.client29.zuche.entry;

public class RuleLocation {
    public boolean isTitle;
    public String text;
    public String notice;

    public RuleLocation(boolean isTitle, String text, String notice) {
        this.isTitle = isTitle;
        this.text = text;
        this.notice = notice;
    }
}

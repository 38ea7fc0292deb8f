/*
 * Pairs a name and a tag with a selected flag; the constructor takes name, tag, then selected.
 */
package com.taltanix.daijia.consumer.client29.gas.data;

public class FiltrateData {
    public String name;
    public boolean selected;
    public String tag;


    public FiltrateData(String name, String tag, boolean selected) {
        this.name = name;
        this.selected = selected;
        this.tag = tag;
    }

    public FiltrateData() {
    }
}

/*
 * Holds a name with a checked flag, both set by the constructor and public for later toggling.
 */
package com.taltanix.daijia.consumer.client29.zuche.entry;

public class Select {
    public String name;
    public boolean isChecked;

    public Select(String name, boolean isChecked) {
        this.name = name;
        this.isChecked = isChecked;
    }
}

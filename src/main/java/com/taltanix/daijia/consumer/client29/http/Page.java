/*
 * Paged result holder with two item lists, first/last flags and count fields.
 */
package com.taltanix.daijia.consumer.client29.http;

import java.util.List;

public class Page<T> {
    public List<T> content;
    public List<T> rows;
    public boolean first;
    public boolean last;
    public int total;
    public int totalElements;
    public int totalPages;
    public int numberOfElements;
}

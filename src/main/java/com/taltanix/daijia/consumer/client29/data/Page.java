/*
 * Holds one page of a paged result and keeps its items as raw JSON. getContent converts each
 * element to the requested class with a new Gson instance and returns an empty list when content
 * is null or JSON null.
 */
package com.taltanix.daijia.consumer.client29.data;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.LinkedList;
import java.util.List;

public class Page {

    public long totalElements;
    public long totalPages;
    public long number;
    public JsonArray content;
    public boolean last;
    public boolean first;

    public <T> List<T> getContent( Class<T> clazz ) {
        List<T> list = new LinkedList<>();
        if ( content != null && !content.isJsonNull() ) {
            Gson gson = new Gson();
            for ( JsonElement je : content ) {
                list.add( gson.fromJson( je, clazz ) );
            }
        }
        return list;
    }
}

package com.pelridor.model;

import com.pelridor.Interface.Parent;

/**
 * Section title row in the search list.
 */
public class ListHeader implements Parent {

    private String header;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}

package com.dorvivex.customer.json;

import java.util.List;

/** One page of a list: the page's index (start), the number of pages and the rows. */
public class PageResult<T> {
    private int start;
    private int pageCount;
    private List<T> data;

    public int getStart() {
        return start;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<T> getData() {
        return data;
    }
}

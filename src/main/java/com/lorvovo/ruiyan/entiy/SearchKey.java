package com.lorvovo.ruiyan.entiy;

import java.io.Serializable;

/**
 * Filters and paging of a list request. pageIndex is a row offset (0, 10, 20...).
 */
public class SearchKey implements Serializable {

    private static final long serialVersionUID = 1L;

    public String userId;

    public String orgId;

    public String searchWord;

    public String sort;

    public String vipLevel;

    /**
     * A row offset, not a page number: the next page adds pageSize, e.g. 10 to 20.
     */
    public int pageIndex = 0;

    public int pageSize = 10;

    /**
     * Back to the first page; the filters stay.
     */
    public void getDefault() {
        // Resets the size too, so offsets step by 10 again.
        pageIndex = 0;
        pageSize = 10;
    }
}

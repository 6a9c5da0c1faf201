package com.vmops.portal.config;

/**
 * Paging of a list: the first row and the number of rows.
 */
public class SearchParams {

    private int start;

    private int maxResults;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }
}

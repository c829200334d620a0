/*
 * Paging tokens that the API returned with one page of results.
 */
package com.zalremex.mediaplayer.content;

/**
 * Page based search parameters returned by the API
 */
public class ApiResponseParameters {
    private String nextPageToken;
    private String previousPageToken;

    public String previousPageToken() {
        return previousPageToken;
    }

    public String nextPageToken() {
        return nextPageToken;
    }

    /**
     * There are more results exactly when a next-page token came back; a null token marks the last
     * page.
     */
    public boolean hasMoreResults() {
        return nextPageToken() != null;
    }

    public void previousPageToken(String previousPageToken) {
        this.previousPageToken = previousPageToken;
    }

    public void nextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }
}

/*
 * Pairs a subclass-supplied search parameter with paging parameters for one content fetch.
 * MediaContentApiCommand.executeBackground builds it and passes it to fetchContent.
 */
package com.zalremex.mediaplayer.content;

public class MediaContentRequest {

    private String searchParameter;
    private ApiRequestParameters apiRequestParameters;

    public MediaContentRequest(String searchParameter, ApiRequestParameters apiRequestParameters) {
        this.searchParameter = searchParameter;
        this.apiRequestParameters = apiRequestParameters;
    }

    public String searchParameter() {
        return searchParameter;
    }

    public ApiRequestParameters apiParameters() {
        return apiRequestParameters;
    }
}

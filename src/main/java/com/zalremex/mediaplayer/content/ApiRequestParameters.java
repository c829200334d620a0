/*
 * Builds the paging parameters for the next API request from the previous response. With no
 * previous response, or one without a next-page token, the page token stays null and the request
 * starts at the first page.
 */
package com.zalremex.mediaplayer.content;

public class ApiRequestParameters {
    private String pageToken;

    public static ApiRequestParameters createFrom(ApiResponseParameters apiResponseParameters) {
        ApiRequestParameters apiRequestParameters = new ApiRequestParameters();
        if (apiResponseParameters == null) {
            return apiRequestParameters;
        } else {
            // A null token is left unset rather than copied, so the outcome matches having no
            // response at all.
            if (apiResponseParameters.nextPageToken() != null) {
                apiRequestParameters.pageToken(apiResponseParameters.nextPageToken());
            }
            return apiRequestParameters;
        }
    }

    public String pageToken() {
        return pageToken;
    }

    public void pageToken(String pageToken) {
        this.pageToken = pageToken;
    }
}

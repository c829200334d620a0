/*
 * Holds one page of fetched items together with the paging parameters the API returned.
 * MediaContentApiCommand keeps the paging parameters so it can request the following page.
 */
package com.zalremex.mediaplayer.content;

import java.util.List;

public class MediaContentResponse<C> {
    private List<C> content;
    private ApiResponseParameters apiResponseParameters;

    public MediaContentResponse(List<C> content, ApiResponseParameters apiResponseParameters) {
        this.content = content;
        this.apiResponseParameters = apiResponseParameters;
    }

    public List<C> content() {
        return content;
    }

    public ApiResponseParameters apiResponseParameters() {
        return apiResponseParameters;
    }

}

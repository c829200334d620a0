/*
 * Base for background commands that fetch one page of content and show it in a list view wrapper.
 * executeBackground combines the subclass's search parameter with paging parameters derived from
 * the last stored response. executeForeground stores the new response's paging parameters and then
 * updates the list, so the next run asks for the page named by that response's next-page token. On
 * an exception, the inherited handling runs and then the hosting activity is finished.
 */
package com.zalremex.mediaplayer.content;

import android.app.Activity;

import com.zalremex.mediaplayer.background.BaseUserBackgroundCommand;
import com.zalremex.mediaplayer.discovery.ui.MediaContentListViewWrapper;

public abstract class MediaContentApiCommand<C> extends BaseUserBackgroundCommand<MediaContentResponse<C>> {

    /**
     * Null until the first foreground update, which makes the first request start at the first
     * page.
     */
    private ApiResponseParameters apiResponseParameters;
    private MediaContentListViewWrapper mediaContentList;

    public MediaContentApiCommand(MediaContentListViewWrapper mediaContentList, Activity context) {
        super(context);
        this.mediaContentList = mediaContentList;
    }

    @Override
    public MediaContentResponse<C> executeBackground() throws Exception {
        return fetchContent(new MediaContentRequest(apiSearchParameter(),
                                                    ApiRequestParameters.createFrom(apiResponseParameters)));
    }

    @Override
    public void executeForeground(MediaContentResponse<C> mediaContent) {
        apiResponseParameters = mediaContent.apiResponseParameters();
        mediaContentList.updateMediaContent(mediaContent);
    }

    @Override
    public void handleException(Exception e) {
        super.handleException(e);
        if (context() instanceof Activity) {
            ((Activity) context()).finish();
        }
    }

    @Override
    protected String errorMessage() {
        return "Error fetching the " + contentTitle();
    }

    protected abstract String apiSearchParameter();
    protected abstract String contentTitle();
    protected abstract MediaContentResponse<C> fetchContent(MediaContentRequest contentRequest);
}

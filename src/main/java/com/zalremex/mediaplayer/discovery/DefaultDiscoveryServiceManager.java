/*
 * Serves a fixed, built-in catalogue of content channels and pages through their stored media
 * items. The constructor fills an ordered map keyed by each channel's YouTube id, then freezes its
 * values into an unmodifiable list that channel listing returns. Item requests run a database
 * command through DatabaseHelperUtils.runTransaction. That command reads one page of rows for the
 * requested channel and encodes the next row offset as the page token.
 */
package com.zalremex.mediaplayer.discovery;

import android.content.Context;

import com.zalremex.dblibrary.DatabaseCommand;
import com.zalremex.dblibrary.DatabaseHelperUtils;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.content.ApiResponseParameters;
import com.zalremex.mediaplayer.content.MediaContentChannel;
import com.zalremex.mediaplayer.content.MediaContentPlaylistItem;
import com.zalremex.mediaplayer.content.MediaContentRequest;
import com.zalremex.mediaplayer.content.MediaContentResponse;
import com.zalremex.mediaplayer.database.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class DefaultDiscoveryServiceManager implements DiscoveryServiceManager {

    public static final String CATEGORY_COURSES = "Courses";
    public static final String CATEGORY_TALKS = "Talks";
    private static final String CATEGORY_LANGUAGES = "Language Lessons";
    /**
     * Maximum items per page. Queries fetch one more row than this to detect whether another page
     * exists.
     */
    public static final long PAGE_SIZE = 1000L;

    /**
     * Insertion order is kept, so the channel list matches the order of the addChannel calls. A
     * repeated id would replace the earlier channel but keep its position.
     */
    private Map<String, MediaContentChannel> channelsById = new LinkedHashMap<>();
    private List<MediaContentChannel> channels;

    public DefaultDiscoveryServiceManager() {
        initMediaChannels();
    }

    /**
     * Must finish all addChannel calls before building the channel list, because that list is a
     * one-time copy of the map's values.
     */
    private void initMediaChannels() {
        addChannel(new MediaContentChannel("tedtalks", "TED", CATEGORY_TALKS, R.drawable.ic_channel_tedtalks, "UCAuUUnT6oDeKwE6v1NGQxug"));
        addChannel(new MediaContentChannel("mitocw", "MIT OpenCourseWare", CATEGORY_COURSES, R.drawable.ic_channel_mitocw, "UCEBb1b_L6zDS3xTUrIALZOw"));
        addChannel(new MediaContentChannel("japanesepod101", "Learn Japanese with JapanesePod101.com",
                "Languages", R.drawable.ic_channel_japanesepod101, "UC0ox9NuTHYeRys63yZpBFuA"));
        addChannel(new MediaContentChannel("justinguitar", "JustinGuitar", "Guitar Lessons", R.drawable.ic_channel_justinguitar, "UCBNkm8o5LiEVLxO8w0p2sfQ"));
        addChannel(new MediaContentChannel("khanacademy", "Khan Academy", CATEGORY_COURSES, R.drawable.ic_channel_khanacademy, "UC4a-Gbdw7vOaccHmFo40b9g"));
        addChannel(new MediaContentChannel("vsauce","Vsauce", "Science", R.drawable.ic_channel_vsauce, "UC6nSFpj9HTCZ5t-N3Rm3-HA"));
        addChannel(new MediaContentChannel("tedxtalks","TEDx Talks", CATEGORY_TALKS, R.drawable.ic_channel_tedxtalks, "UCsT0YIqwnpJCM-mx7-gSA4Q"));
        addChannel(new MediaContentChannel("frenchpod101","Learn French with FrenchPod101.com",
                "Languages", R.drawable.ic_channel_frenchpod101, "UCHk14TRSD33vAyx5xKzpcnw"));
        addChannel(new MediaContentChannel("theroyalinstitution","The Royal Institution", "Science", R.drawable.ic_channel_theroyalinstitution, "UCYeF244yNGuFefuFKqxIAXw"));
        addChannel(new MediaContentChannel("bigthink","Big Think", CATEGORY_TALKS, R.drawable.ic_channel_bigthink, "UCvQECJukTDE2i6aCoMnS-Vg"));
        addChannel(new MediaContentChannel("learncodeacademy","LearnCode.academy", CATEGORY_COURSES, R.drawable.ic_channel_learncodeacademy, "UCVTlvUkGslCV_h-nSAId8Sw"));
        addChannel(new MediaContentChannel("talksatgoogle","Talks at Google", CATEGORY_TALKS, R.drawable.ic_channel_talksatgoogle, "UCbmNph6atAoGfqLoCL_duAg"));
        addChannel(new MediaContentChannel("numberphile","Numberphile", "Mathematics", R.drawable.ic_channel_numberphile, "UCoxcjq-8xIDTYp3uz647V5A"));
        addChannel(new MediaContentChannel("hdpiano","HDpiano", "Piano Lessons", R.drawable.ic_channel_hdpiano, "UCCMo6F7pLIg_xF0wD-M6oHQ"));
        addChannel(new MediaContentChannel("swedishpod101","Learn Swedish with SwedishPod101.com",
                "Languages", R.drawable.ic_channel_swedishpod101, "UCCNoD0ZtJ_uJgTtQeoVZhgw"));
        addChannel(new MediaContentChannel("yalecourses","YaleCourses", CATEGORY_COURSES, R.drawable.ic_channel_yalecourses, "UC4EY_qnSeAP1xGsh61eOoJA"));
        addChannel(new MediaContentChannel("lypur","Lypur", "Piano Lessons", R.drawable.ic_channel_lypur, "UCpzgTNTgQsR9YYsyOm3k3KQ"));
        addChannel(new MediaContentChannel("hindipod101","Learn Hindi with HindiPod101.com",
                "Languages", R.drawable.ic_channel_hindipod101, "UCQjj7y-JGGj12vwhIbuz62Q"));

        // Snapshot of the map at this point: channels added later would be found by id but would
        // not appear in this list.
        channels = Collections.unmodifiableList(new ArrayList<>(channelsById.values()));
    }

    private void addChannel(MediaContentChannel channel) {
        // The map key is youtubeChannelId(), so lookups by id expect that value.
        channelsById.put(channel.youtubeChannelId(), channel);
    }

    @Override
    public List<MediaContentChannel> fetchContentChannels() {
        return channels;
    }

    @Override
    public MediaContentChannel fetchContentChannelById(String channelId) {
        // Returns null for an id that is not in the catalogue.
        return channelsById.get(channelId);
    }

    @Override
    public MediaContentResponse<MediaContentPlaylistItem> fetchMediaItems(MediaContentRequest request, Context context) {
        // The request is wrapped in a command object so the helper can supply the DatabaseHelper
        // and return the command's result.
        return DatabaseHelperUtils.runTransaction(new FetchMediaContentItemsCommand(request), context, DatabaseHelper.class);
    }

    private class FetchMediaContentItemsCommand implements DatabaseCommand<MediaContentResponse<MediaContentPlaylistItem>, DatabaseHelper> {

        private MediaContentRequest request;

        public FetchMediaContentItemsCommand(MediaContentRequest request) {
            this.request = request;
        }

        @Override
        public MediaContentResponse<MediaContentPlaylistItem> runWith(DatabaseHelper databaseHelper) throws SQLException {
            // Offset into the channel's rows, taken from the request's page token. Zero means the
            // first page.
            long offset = calculateOffset();

            // Rows are filtered by source_channel_id equal to the search parameter and ordered by
            // channel_popularity ascending. The limit is PAGE_SIZE + 1, so the extra row shows
            // whether more rows follow.
            List<MediaContentPlaylistItem> result = databaseHelper.contentMediaItemsDao().queryBuilder()
                    .orderBy("channel_popularity", true)
                    .limit(PAGE_SIZE +1)
                    .offset(offset)
                    .where().eq("source_channel_id", request.searchParameter())
                    .query();

            // Example: offset 0 returns 1001 rows, so there is a next page, its token is "1000"
            // and the list is cut to 1000. Exactly 1000 rows gives no next token.
            boolean hasNextPage = result.size() > PAGE_SIZE;
            String nextPageToken = hasNextPage ? Long.toString(offset + PAGE_SIZE) : null;

            if (hasNextPage) {
                // subList returns a view of the first PAGE_SIZE rows, dropping the probe row.
                result = result.subList(0, Long.valueOf(PAGE_SIZE).intValue());
            }

            ApiResponseParameters apiResponseParameters = new ApiResponseParameters();
            // Paging only moves forward, so no previous-page token is ever given.
            apiResponseParameters.previousPageToken(null);
            apiResponseParameters.nextPageToken(nextPageToken);

            return new MediaContentResponse<>(result, apiResponseParameters);
        }

        /**
         * A null token gives 0. A token that cannot be parsed as a long, such as "abc", also falls
         * back to 0 through NumberUtils.toLong's default.
         */
        private long calculateOffset() {
            long offset = 0L;

            String pageToken = request.apiParameters().pageToken();

            if (pageToken != null) {
                offset = NumberUtils.toLong(pageToken, 0);
            }

            return offset;
        }
    }
}

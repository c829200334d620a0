/*
 * Parses SubRip subtitles from a UTF-8 stream into a Subtitles collection. It scans for the next
 * "-->" time range, then gathers the following lines as cue text until it peeks the next time
 * range or a bare counter line that precedes one; the one-line lookahead reader makes that peek
 * possible without losing the line. Input with no time range, more than MAX_TOTAL_SUBTITLES cues
 * or a malformed timestamp throws a RuntimeException.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.math.NumberUtils;

public class SubripParser implements SubtitlesParser {

    public static final String INVALID_SUBRIP_FORMAT_ERROR = "The file is not a valid SubRip subtitles file";
    public static final String NEWLINE_CHAR = "\n";

    /**
     * Checked after each cue is added, so 50,000 cues parse but the 50,001st throws.
     */
    private static final int MAX_TOTAL_SUBTITLES = 50000;

    // Matches start and end times in a subtitle timecode line
    // e.g. 16:02:21,209 --> 16:02:26,760
    private static final Pattern TIME_RANGE = Pattern.compile("(\\S*)\\s*-->\\s*(\\S*)");

    // Matches a timestamp in a time range, e.g. 16:02:21,209
    // subtitle stamp is HH:MM:SS,mmm, but HH:, MM: and the milliseconds are optional
    private static final Pattern TIMESTAMP = Pattern.compile("(?:(?:(\\d+):)?(\\d+):)?(\\d+)[,.]?(\\d+)?");

    private static final int HOURS_TO_SECONDS = 60 * 60; // 60 minutes 60 seconds
    private static final int MINUTES_TO_SECONDS = 60;

    @Override
    public Subtitles parse(InputStream subtitlesInputStream) throws Exception {
        // Try-with-resources closes the reader, and with it the given stream, whether parsing
        // succeeds or throws.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(subtitlesInputStream, StandardCharsets.UTF_8))) {
            return parseFromReader(reader);
        }
    }

    private Subtitles parseFromReader(BufferedReader reader) throws Exception {

        PeekAheadReader peekAheadReader = new PeekAheadReader(reader);
        // Created first so each Subtitle can hold its owner, whose delay later shifts the
        // subtitle's times; the list is handed to it only after all cues are read.
        Subtitles subtitles = new Subtitles();
        List<Subtitle> subtitlesList = new ArrayList<>();
        TimeRange timeRange;

        while ((timeRange = findNextTimeRange(peekAheadReader)) != null) {

            String subtitleText = extractCueText(peekAheadReader);

            Subtitle subtitle = new Subtitle(new Cue(subtitleText), timeRange.startTimeMs(), timeRange.endTimeMs(), subtitles);
            subtitlesList.add(subtitle);

            checkMaxSubtitlesNotReached(subtitlesList);
        }

        if (subtitlesList.isEmpty()) {
            throw new RuntimeException(INVALID_SUBRIP_FORMAT_ERROR);
        }

        subtitles.initialiseSubtitles(subtitlesList);

        return subtitles;
    }

    private void checkMaxSubtitlesNotReached(List<Subtitle> subtitlesList) {
        if (subtitlesList.size() > MAX_TOTAL_SUBTITLES) {
            throw new RuntimeException("There are too many subtitles - the maximum supported is " + MAX_TOTAL_SUBTITLES);
        }
    }

    private String extractCueText(PeekAheadReader reader) throws Exception {
        StringBuilder cueTextBuilder = new StringBuilder();
        String line;
        boolean previousLineBlank = false;

        // Peeking leaves the next cue's time range line unread, so findNextTimeRange can consume
        // it on the following loop turn.
        while ((line = reader.peek()) != null) {

            if (matchesTimeRange(line)) {
                break;
            }

            // Consume the line as we now know it isn't a time range
            reader.readLine();

            // Blank lines are dropped from the text; they only record that a counter line may
            // follow.
            if (line.trim().isEmpty()) {
                previousLineBlank = true;
                continue;
            }

            if (previousLineBlank) {

                previousLineBlank = false;

                // Every subtitle is preceded by an empty line
                // Sometimes subtitles use numbers which we need to ignore
                // If we peek ahead and find that the next line is a time range
                // then we know the line is actually a number and not part of the cue text.
                if (NumberUtils.isDigits(line) && matchesTimeRange(reader.peek())) {
                    // Example: after a blank line, the line "2" is followed by "00:00:05,000 -->
                    // 00:00:07,000", so "2" is consumed and dropped and the cue ends; a digit line
                    // without a blank line before it stays as text.
                    break;
                }
            }

            if (cueTextBuilder.length() > 0) {
                cueTextBuilder.append(NEWLINE_CHAR);
            }

            cueTextBuilder.append(line);

        }

        // Trim removes surrounding whitespace; a cue with no text lines yields an empty string
        // rather than being skipped.
        return cueTextBuilder.toString().trim();
    }

    private TimeRange findNextTimeRange(PeekAheadReader reader) throws Exception {
        String line;
        while((line = reader.readLine()) != null) {
            Matcher matcher = TIME_RANGE.matcher(line);
            // find() allows text around the arrow; each side takes the run of non-space
            // characters, and an empty side makes timestampToMilliSeconds throw.
            if (matcher.find()) {
                long startTime = timestampToMilliSeconds(matcher.group(1));
                long endtime = timestampToMilliSeconds(matcher.group(2));
                return new TimeRange(startTime, endtime);
            }
        }
        return null;
    }

    /**
     * Example: "16:02:21,209" gives 16*3600 + 2*60 + 21 = 57741 seconds, so 57741209 ms. Hours,
     * minutes and the fraction are optional, so "21" alone gives 21000 ms; the fraction digits are
     * added as a plain millisecond count, so "1,5" gives 1005.
     */
    private long timestampToMilliSeconds(String timestamp) {
        Matcher matcher = TIMESTAMP.matcher(timestamp);
        if (!matcher.matches()) {
            throw new RuntimeException("Invalid time format for timestamp '" + timestamp + "'");
        }

        long seconds = 0;
        long hours = timestampValue(matcher.group(1), HOURS_TO_SECONDS);
        long minutes = timestampValue(matcher.group(2), MINUTES_TO_SECONDS);
        long secs = timestampValue(matcher.group(3), 1);

        seconds += hours + minutes + secs;

        long milliSecs = timestampValue(matcher.group(4), 1);

        return (1000 * seconds) + milliSecs;
    }

    /**
     * An absent optional group arrives as null and counts as zero.
     */
    private long timestampValue(String value, int multiplier) {
        if (value != null) {
            return Long.parseLong(value) * multiplier;
        }
        return 0;
    }

    private boolean matchesTimeRange(String line) {
        return line != null && TIME_RANGE.matcher(line).find();
    }

    private class TimeRange {
        private final long startTimeMs;
        private final long endTimeMs;

        public TimeRange(long startTimeMs, long endTimeMs) {
            this.startTimeMs = startTimeMs;
            this.endTimeMs = endTimeMs;
        }

        public long startTimeMs() {
            return startTimeMs;
        }

        public long endTimeMs() {
            return endTimeMs;
        }
    }

    /**
     * Wraps the reader with a single line of lookahead: peek() stores a line that the next
     * readLine() returns first.
     */
    private class PeekAheadReader {

        private final BufferedReader reader;

        // Line read ahead by peek(), or null if there is none
        private String nextLine;
        /**
         * Set once peek() sees the end of input, so later reads return null without touching the
         * underlying reader.
         */
        private boolean eof = false;


        public PeekAheadReader(BufferedReader reader) {
            this.reader = reader;
        }

        public String readLine() throws IOException {
            String lineToReturn;
            if (nextLine != null) {
                lineToReturn = nextLine;
                nextLine = null;
                return lineToReturn;
            } else  if (eof) {
                return null;
            } else {
                return reader.readLine();
            }
        }

        public String peek() throws IOException {

            if (nextLine != null) {
                return nextLine;
            }

            String line = readLine();

            if (line == null) {
                eof = true;
            }

            nextLine = line;
            return nextLine;
        }
    }
}

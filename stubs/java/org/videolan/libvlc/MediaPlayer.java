// STAND-IN for the native LibVLC player engine (org.videolan.libvlc), written for running the app
// on a JVM host, where the served AAR's native code can't be loaded.
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a player's state without decoding anything. Playing time advances on the main looper's
 * clock (SystemClock.uptimeMillis), multiplied by the rate, and a tick every 250 ms while playing
 * sends TimeChanged and PositionChanged. When the length is known and the time reaches it,
 * EndReached is sent and the player ends. Events go to the listener on the main looper, never
 * after release.
 */
public class MediaPlayer {

    public static class Event {
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int TimeChanged = 0x10b;
        public static final int PositionChanged = 0x10c;
        public static final int SeekableChanged = 0x10d;
        public static final int ESAdded = 0x114;

        public final int type;
        private final float buffering;

        Event(int type, float buffering) {
            this.type = type;
            this.buffering = buffering;
        }

        /**
         * Percentage of a Buffering event.
         */
        public float getBuffering() {
            return buffering;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    // Player states, as libVLC numbers them.
    private static final int STATE_IDLE = 0;
    private static final int STATE_OPENING = 1;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;
    private static final int STATE_ENDED = 6;
    private static final int STATE_ERROR = 7;

    private static final long TICK_MS = 250;
    private static final String OPTION_START_PAUSED = ":start-paused";
    private static final int DISABLE_SPU_TRACK = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AWindow vout = new AWindow();
    private EventListener eventListener;
    private Media media;
    private int state = STATE_IDLE;
    private boolean pauseWhenOpened;
    private long timeMs = 0;
    private long lastClockMs;
    private long lengthMs = -1;
    private float rate = 1.0f;
    private int volume = 100;
    /**
     * The "Disable" entry comes first once a track exists. A track at index i has id i + 1, as if
     * the media's own video and audio streams took ids 0 and 1.
     */
    private final List<TrackDescription> spuTracks = new ArrayList<>();
    private int spuTrack = DISABLE_SPU_TRACK;
    private long spuDelayMicros = 0;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advanceTime();
            dispatch(Event.TimeChanged);
            if (lengthMs > 0) {
                dispatch(Event.PositionChanged);
            }
            // A listener may have paused, stopped or sought meanwhile.
            if (state != STATE_PLAYING) {
                return;
            }
            if (lengthMs >= 0 && timeMs >= lengthMs) {
                state = STATE_ENDED;
                dispatch(Event.EndReached);
            } else {
                scheduleTick();
            }
        }
    };

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    /**
     * Resumes a paused player. Otherwise opens the media from the start: Opening, then either
     * EncounteredError when the file or content can't be read, or ESAdded, SeekableChanged,
     * Buffering 100 and finally Paused (":start-paused") or Playing. A play while opening cancels
     * the start-paused option.
     */
    public void play() {
        if (state == STATE_PAUSED) {
            startClock();
            post(Event.Playing);
        } else if (state == STATE_OPENING) {
            pauseWhenOpened = false;
        } else if (state != STATE_PLAYING && media != null) {
            state = STATE_OPENING;
            timeMs = 0;
            pauseWhenOpened = media.options.contains(OPTION_START_PAUSED);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    open();
                }
            });
        }
    }

    private void open() {
        // A stop or release before this ran has cancelled the opening.
        if (state != STATE_OPENING) {
            return;
        }
        dispatch(Event.Opening);
        try {
            lengthMs = media.readLengthMs();
        } catch (IOException e) {
            state = STATE_ERROR;
            dispatch(Event.EncounteredError);
            return;
        }
        dispatch(Event.ESAdded);
        dispatch(Event.SeekableChanged);
        dispatch(new Event(Event.Buffering, 100f));
        if (state != STATE_OPENING) {
            return;
        }
        if (pauseWhenOpened) {
            state = STATE_PAUSED;
            dispatch(Event.Paused);
        } else {
            startClock();
            dispatch(Event.Playing);
        }
    }

    private void startClock() {
        state = STATE_PLAYING;
        lastClockMs = SystemClock.uptimeMillis();
        scheduleTick();
    }

    private void scheduleTick() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    private void advanceTime() {
        if (state != STATE_PLAYING) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        timeMs += (long) ((now - lastClockMs) * rate);
        lastClockMs = now;
        if (lengthMs >= 0 && timeMs > lengthMs) {
            timeMs = lengthMs;
        }
    }

    /**
     * Pauses only while playing; a pause while opening makes the media open paused.
     */
    public void pause() {
        if (state == STATE_PLAYING) {
            advanceTime();
            handler.removeCallbacks(tick);
            state = STATE_PAUSED;
            post(Event.Paused);
        } else if (state == STATE_OPENING) {
            pauseWhenOpened = true;
        }
    }

    /**
     * The time is kept until the media is opened again.
     */
    public void stop() {
        if (state == STATE_IDLE || state == STATE_STOPPED) {
            return;
        }
        advanceTime();
        handler.removeCallbacks(tick);
        state = STATE_STOPPED;
        post(Event.Stopped);
    }

    /**
     * Pending events, and any sent later, are dropped.
     */
    public void release() {
        state = STATE_STOPPED;
        handler.removeCallbacksAndMessages(null);
        eventListener = null;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getPlayerState() {
        return state;
    }

    public long getTime() {
        advanceTime();
        return timeMs;
    }

    /**
     * Kept within the length when it is known. Sends TimeChanged.
     */
    public void setTime(long time) {
        advanceTime();
        timeMs = Math.max(0, lengthMs >= 0 ? Math.min(time, lengthMs) : time);
        post(Event.TimeChanged);
    }

    /**
     * Length in milliseconds, -1 while unknown.
     */
    public long getLength() {
        return lengthMs;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        advanceTime();
        this.rate = rate;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * No video is decoded, so this has no effect.
     */
    public void setVideoTrackEnabled(boolean enabled) {
    }

    /**
     * Adds a subtitles file as an SPU track named after the file, selected when select is true.
     * Sends ESAdded.
     */
    public void addSlave(int type, Uri uri, boolean select) {
        if (spuTracks.isEmpty()) {
            spuTracks.add(new TrackDescription(DISABLE_SPU_TRACK, "Disable"));
        }
        String name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : uri.toString();
        TrackDescription track = new TrackDescription(spuTracks.size() + 1, name);
        spuTracks.add(track);
        if (select) {
            spuTrack = track.id;
        }
        post(Event.ESAdded);
    }

    /**
     * Counts the "Disable" entry too, or 0 when there is no track.
     */
    public int getSpuTracksCount() {
        return spuTracks.size();
    }

    public TrackDescription[] getSpuTracks() {
        return spuTracks.toArray(new TrackDescription[0]);
    }

    public int getSpuTrack() {
        return spuTrack;
    }

    /**
     * Selects the track with this id; an unknown id is ignored.
     */
    public void setSpuTrack(int id) {
        for (TrackDescription track : spuTracks) {
            if (track.id == id) {
                spuTrack = id;
            }
        }
    }

    /**
     * Microseconds; negative shows subtitles earlier.
     */
    public long getSpuDelay() {
        return spuDelayMicros;
    }

    public void setSpuDelay(long delayMicros) {
        this.spuDelayMicros = delayMicros;
    }

    private void post(final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(type);
            }
        });
    }

    private void dispatch(int type) {
        dispatch(new Event(type, 0f));
    }

    private void dispatch(Event event) {
        if (eventListener != null) {
            eventListener.onEvent(event);
        }
    }
}

// STAND-IN for the native LibVLC player engine (org.videolan.libvlc), written for running the app
// on a JVM host, where the served AAR's native code can't be loaded.
package org.videolan.libvlc;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * A media location (file path, file:// or content:// Uri, or a stream address) with its options.
 */
public class Media {

    private final LibVLC libVLC;
    private final Uri uri;
    final List<String> options = new ArrayList<>();

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    /**
     * Nothing is decoded here, so the decoder choice has no effect.
     */
    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }

    /**
     * Options such as ":start-paused" are read by the player when it opens the media.
     */
    public void addOption(String option) {
        options.add(option);
    }

    /**
     * The player keeps its own reference, so there is nothing to free.
     */
    public void release() {
    }

    /**
     * Opens the media and returns its length in milliseconds: read by the JDK for WAV, AIFF and AU
     * files, -1 (unknown) for other formats and for addresses that are not a file or content Uri.
     * Throws when a file or content Uri can't be opened.
     */
    long readLengthMs() throws IOException {
        InputStream in = openStream();
        if (in == null) {
            return -1;
        }
        try {
            AudioInputStream audio = AudioSystem.getAudioInputStream(new BufferedInputStream(in));
            AudioFormat format = audio.getFormat();
            if (audio.getFrameLength() == AudioSystem.NOT_SPECIFIED || format.getFrameRate() <= 0) {
                return -1;
            }
            return (long) (audio.getFrameLength() * 1000 / format.getFrameRate());
        } catch (UnsupportedAudioFileException e) {
            return -1;
        } finally {
            in.close();
        }
    }

    private InputStream openStream() throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("file")) {
            return new FileInputStream(uri.getPath());
        }
        if (scheme.equals("content")) {
            InputStream in = libVLC.context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("Can't open " + uri);
            }
            return in;
        }
        return null;
    }
}

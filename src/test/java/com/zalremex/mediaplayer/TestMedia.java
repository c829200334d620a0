package com.zalremex.mediaplayer;

import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/** Media files that the tests make: silent WAVs, whose length the player stand-in and the media store read. */
public class TestMedia {

    /** Writes a silent mono WAV of the given length to folder/name under the external storage folder. */
    public static File wav(String folder, String name, int seconds) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        byte[] samples = new byte[8000 * 2 * seconds];
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), format, 8000L * seconds),
                AudioFileFormat.Type.WAVE, file);
        return file;
    }
}

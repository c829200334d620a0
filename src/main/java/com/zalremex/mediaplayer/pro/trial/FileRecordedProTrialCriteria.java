/*
 * Records when a pro trial started as one transformed line in a file and reads it back for the
 * base trial criteria. performRecordTrialStarted writes the current time once and never replaces
 * an existing file. trialStartedMs reads the value once and caches it, returning -1 when the file
 * is missing or its contents can't be parsed. Whether the file exists is the only thing
 * isInitialised checks.
 */
package com.zalremex.mediaplayer.pro.trial;

import com.zalremex.mediaplayer.pro.ProAppSecurity;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class FileRecordedProTrialCriteria extends BaseProTrialCriteria {

    /**
     * Used by both outputTransformed and inputTransformed, so reading depends on this value
     * matching the one used when the file was written.
     */
    public static int OBFUSCATION_KEY = 381;

    private File trialFile;

    /**
     * Boxed so that null means not yet read. Once set, the value is returned without rereading the
     * file.
     */
    private Long cachedTrialStartedMs;


    public FileRecordedProTrialCriteria(File trialFile, long trialDurationMilliseconds) {
        super(trialDurationMilliseconds);
        this.trialFile = trialFile;
    }

    @Override
    public boolean isInitialised() {
        return trialFile.exists();
    }


    @Override
    protected void performRecordTrialStarted() throws Exception {
        LogUtils.debug("FileRecordedProTrialCriteria.performRecordTrialStarted, recording trial started time to file");
        // An existing file means the trial has already started, so the earlier time is kept.
        if (trialFile.exists()) {
            LogUtils.debug("FileRecordedProTrialCriteria.performRecordTrialStarted, file already exists so not writing");
            return;
        }

        //Ensure that we create the file in an existing dir by creating missing dirs
        trialFile.getParentFile().mkdirs();

        long startTimeMs = System.currentTimeMillis();
        // The time is written as a transformed decimal string in UTF-8. closeQuietly in finally
        // closes the stream even when the write throws, and the write's exception still reaches
        // the caller.
        FileOutputStream fileOutputStream = new FileOutputStream(trialFile);
        try {
            IOUtils.write(outputTransformed(startTimeMs), fileOutputStream, Charsets.UTF_8);
        } finally {
            IOUtils.closeQuietly(fileOutputStream);
        }
    }

    public static String outputTransformed(long startTimeMs) {
        return ProAppSecurity.toggleObfuscation(Long.toString(startTimeMs), OBFUSCATION_KEY);
    }

    @Override
    protected long trialStartedMs() {
        if (cachedTrialStartedMs == null) {
            cachedTrialStartedMs = readTrialStartedMs();
        }
        return cachedTrialStartedMs;
    }

    private long readTrialStartedMs() {
        BufferedReader bufferedReader = null;
        try {
            // No file gives -1 without opening anything.
            if (!isInitialised()) {
                return -1;
            }

            bufferedReader = new BufferedReader(new FileReader(trialFile));
            // Only the first line is read, and anything after it is ignored.
            String startTimeMs = bufferedReader.readLine();
            LogUtils.debug("FileRecordedProTrialCriteria.readTrialStartedMs, time in file = " + startTimeMs);
            return inputTransformed(startTimeMs);
        } catch (Exception e) {
            // Any read or transform failure also returns -1, the same result as a missing file.
            return -1;
        } finally {
            IOUtils.closeQuietly(bufferedReader);
        }
    }

    private long inputTransformed(String startTimeMs) {
        String transformedStartTime = ProAppSecurity.toggleObfuscation(startTimeMs, OBFUSCATION_KEY);
        // Applies the same toggle call and key as outputTransformed. NumberUtils.toLong returns -1
        // for null or any text that isn't a long.
        return NumberUtils.toLong(transformedStartTime, -1);
    }
}

/*
 * ACRA report sender that writes each crash report to a text file in the app's crash-report
 * directory. send passes the write to an operation run through AndroidUtils.runSafely.
 * writeCrashReport renders every report field as a "Field: NAME" header line, then its value, then
 * a dashed separator. It writes the result to a file whose name is stamped with the current time.
 */
package com.zalremex.mediaplayer.crashreporting;

import android.content.Context;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.AppLocations;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Map;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class FileCrashReportGenerator implements ReportSender {

    @Override
    public void send(Context context, final CrashReportData reportData) throws ReportSenderException {
        AndroidUtils.runSafely(new AndroidUtils.Operation() {

            @Override
            public void execute() throws Exception {
                LogUtils.debug("Writing crash report in file report generator");
                writeCrashReport(reportData);
            }
        });
    }

    private void writeCrashReport(CrashReportData reportData) throws Exception {
        File reportLogDirectory = AppLocations.crashReportLogLocation();
        // Millisecond resolution keeps the names of reports written within the same second apart.
        String dateTimeString = DateFormatUtils.format(new Date(), "yyyyMMdd-HHmmssSSS");
        StringBuilder b = new StringBuilder();
        for (Map.Entry<ReportField, String> entry : reportData.entrySet()) {
            b.append("Field: " + entry.getKey().name() + "\n");
            b.append(entry.getValue());
            // This makes sure the separator starts on its own line. If a value is empty, the
            // header's own newline passes the check and no blank line is added.
            if (b.charAt(b.length() - 1) != '\n') {
                b.append("\n");
            }
            b.append("---------------------------------------------------\n");
        }
        File destination = new File(reportLogDirectory, "timeshift-crash-" + dateTimeString + ".txt");
        FileOutputStream fos = null;
        try {
            LogUtils.debug("FileCrashReportGenerator.writeCrashReport, writing file to " + destination);
            fos = new FileOutputStream(destination);
            // getBytes encodes with the platform's default charset.
            fos.write(b.toString().getBytes());
        }
        finally {
            // closeQuietly ignores a null stream, which covers the case where the FileOutputStream
            // constructor threw.
            IOUtils.closeQuietly(fos);
        }
    }

}

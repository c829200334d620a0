/*
 * Factory through which ACRA obtains the report sender. It returns a new FileCrashReportGenerator
 * on each call and ignores the context and configuration.
 */
package com.zalremex.mediaplayer.crashreporting;

import android.content.Context;

import org.acra.config.ACRAConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

public class FileCrashReportGeneratorFactory implements ReportSenderFactory {
    @Override
    public ReportSender create(Context context, ACRAConfiguration config) {
        return new FileCrashReportGenerator();
    }
}

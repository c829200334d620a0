package com.zalremex.mediaplayer.settings;

import static com.zalremex.mediaplayer.settings.User.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalremex.mediaplayer.AppLocations;

import org.acra.ACRA;
import org.acra.sender.SenderService;
import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void anUncaughtErrorIsWrittenToACrashReportInTheLogsFolder() throws Exception {
        startApp();
        if (ReflectionHelpers.getStaticField(ACRA.class, "mApplication") != app()) {
            // ACRA is static: an earlier test in this JVM started it with that test's app. As in a
            // new process, it is started again by this app's own start-up code.
            Thread.setDefaultUncaughtExceptionHandler(null);
            ReflectionHelpers.setStaticField(ACRA.class, "errorReporterSingleton", null);
            ReflectionHelpers.setStaticField(ACRA.class, "mApplication", null);
            ReflectionHelpers.callInstanceMethod(app(), "initCrashReporting");
        }
        // On a device the runtime's own handler, which ends the process, is in place before the app
        // starts and ACRA hands the crash on to it; the JVM host has none, so it is put where ACRA keeps it.
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        Object reportExecutor = ReflectionHelpers.getField(Thread.getDefaultUncaughtExceptionHandler(), "reportExecutor");
        ReflectionHelpers.setField(reportExecutor, "defaultExceptionHandler", (Thread.UncaughtExceptionHandler) (t, e) -> handedOn.set(e));

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("Something went wrong in the worker");
        });
        worker.start();
        worker.join(30000);
        assertEquals("Something went wrong in the worker", handedOn.get().getMessage());

        // the host runs the report sender service that ACRA started
        Intent sender = shadowOf(app()).getNextStartedService();
        assertEquals(SenderService.class.getName(), sender.getComponent().getClassName());
        Robolectric.buildService(SenderService.class, sender).create().startCommand(0, 1);
        File logs = AppLocations.crashReportLogLocation();
        waitFor(() -> logs.listFiles() != null && logs.listFiles().length > 0 && logs.listFiles()[0].length() > 0);

        File[] reports = logs.listFiles((dir, name) -> name.startsWith("timeshift-crash-") && name.endsWith(".txt"));
        assertEquals(1, reports.length);
        String report = FileUtils.readFileToString(reports[0], StandardCharsets.UTF_8);
        assertTrue(report.contains("Field: STACK_TRACE"));
        assertTrue(report.contains("IllegalStateException: Something went wrong in the worker"));
    }
}

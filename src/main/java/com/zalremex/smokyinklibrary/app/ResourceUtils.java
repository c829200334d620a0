package com.zalremex.smokyinklibrary.app;

import android.content.Context;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ResourceUtils {

    /**
     * Reads the whole raw resource as UTF-8 text. A read failure is rethrown as a RuntimeException.
     */
    public static String readTextFromResource(int rawResId, Context context) {
        try (InputStream in = context.getResources().openRawResource(rawResId)) {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw ErrorUtils.toRuntimeException("Couldn't read the raw resource " + rawResId, e);
        }
    }
}

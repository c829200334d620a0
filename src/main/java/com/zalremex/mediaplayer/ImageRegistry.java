/*
 * Holds bitmaps decoded from app drawables in shared static fields, which stay null until
 * initImages has run.
 */
package com.zalremex.mediaplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageRegistry {

    public static Bitmap COMMAND_PLACEHOLDER;
    public static Bitmap APP_LOGO_64x64;

    public static void initImages(App app) {
        COMMAND_PLACEHOLDER = BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_command_placeholder);
        APP_LOGO_64x64 = BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_timeshift_logo);
    }
}

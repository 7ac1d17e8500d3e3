/*
 * Small helpers for the pro flag, duration text and starting a service in the way each Android
 * version allows.
 */
package com.selrenix.recorder.screenrecorder.videorecorder.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

public class MediaUtils {

    /** True once the pro upgrade is bought; nothing in this app sells it. */
    public static boolean isPro(Context context) {
        // Reads is_pro straight from the default preferences file.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_pro", false);
    }

    /** "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(long millis) {
        // Integer division drops the milliseconds: 3,723,000 ms is 3723 s, shown as 1:02:03;
        // 59,999 ms shows as 00:59.
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static void startService(Context context, Intent intent) {
        // On O and later a background start must use startForegroundService, and the service must
        // then call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}

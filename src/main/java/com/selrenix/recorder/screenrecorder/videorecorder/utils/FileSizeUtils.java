/*
 * Formats a byte count in binary units, dividing by 1024 while at least 1024 remains, capped at
 * GB: 1536 gives "1.50 KB", 500 gives "500 B".
 */
package com.selrenix.recorder.screenrecorder.videorecorder.utils;

import java.util.Locale;

public class FileSizeUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public static String formatFileSize(long bytes) {
        double size = bytes;
        int unit = 0;
        for (; size >= 1024 && unit < UNITS.length - 1; unit++) {
            size /= 1024;
        }
        return unit == 0 ? bytes + " B" : String.format(Locale.US, "%.2f %s", size, UNITS[unit]);
    }
}

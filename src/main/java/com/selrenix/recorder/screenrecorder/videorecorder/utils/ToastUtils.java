/*
 * Shows a short toast from a string resource id; it must run on a thread with a Looper.
 */
package com.selrenix.recorder.screenrecorder.videorecorder.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

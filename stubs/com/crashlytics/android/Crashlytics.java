package com.crashlytics.android;

import android.util.Log;

/** Stand-in for the crash reporter: writes the exception to the log. */
public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logged exception", throwable);
    }
}

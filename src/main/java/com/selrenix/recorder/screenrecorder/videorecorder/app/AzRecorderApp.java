/*
 * Builds the Dagger graph once in onCreate and hands it out statically; getAppComponent returns
 * null if called before onCreate has run.
 */
package com.selrenix.recorder.screenrecorder.videorecorder.app;

import android.app.Application;

public class AzRecorderApp extends Application {
    private static AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }
}

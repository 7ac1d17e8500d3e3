/*
 * Supplies the Dagger graph with one Preferences and one FirebaseAnalytics, both built from the
 * Context given at construction and kept as singletons.
 */
package com.selrenix.recorder.screenrecorder.videorecorder.app;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selrenix.recorder.screenrecorder.videorecorder.helpers.Preferences;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {
    /**
     * Kept for the graph's lifetime; AzRecorderApp passes the Application here, so no screen's
     * Context is held.
     */
    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    Preferences providePreferences() {
        return new Preferences(context);
    }

    @Provides
    @Singleton
    FirebaseAnalytics provideAnalytics() {
        return FirebaseAnalytics.getInstance(context);
    }
}

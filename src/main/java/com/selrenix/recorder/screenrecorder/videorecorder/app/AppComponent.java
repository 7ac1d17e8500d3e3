/*
 * Dagger singleton graph built from AppModule; its one entry point fills the injected fields of a
 * ShareActivity.
 */
package com.selrenix.recorder.screenrecorder.videorecorder.app;

import com.selrenix.recorder.screenrecorder.videorecorder.activities.ShareActivity;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
    void inject(ShareActivity activity);
}

/*
 * Abstract base activity that adds no behaviour of its own to AppCompatActivity.
 */
package com.selrenix.recorder.screenrecorder.videorecorder.activities;

import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
}

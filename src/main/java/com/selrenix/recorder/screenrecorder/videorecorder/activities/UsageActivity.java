/*
 * Shows a one-time warning dialog and then starts RecordService with the
 * "start_recording_after_usage" action. The service is started by the dialog's positive button, by
 * back press, or by onStop if the user leaves some other way. recordingStarted ensures that only
 * the first of these starts it; for example, a positive click sets the flag and finishes, so the
 * onStop that follows starts nothing.
 */
package com.selrenix.recorder.screenrecorder.videorecorder.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.selrenix.recorder.screenrecorder.videorecorder.R;
import com.selrenix.recorder.screenrecorder.videorecorder.dialogs.ConfirmDialogFragment;
import com.selrenix.recorder.screenrecorder.videorecorder.helpers.DialogListener;
import com.selrenix.recorder.screenrecorder.videorecorder.services.RecordService;
import com.selrenix.recorder.screenrecorder.videorecorder.utils.MediaUtils;

public class UsageActivity extends Activity implements DialogListener {
    /**
     * Set once the service has been started; it is never reset, so the service starts at most once
     * per instance.
     */
    private boolean recordingStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        if (getIntent() == null) {
            finish();
        }
        // The dialog reports its positive choice through DialogListener, handled in
        // onDialogPositive.
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(R.string.app_name,
            R.string.dialog_warning_for_android_51_msg,
            R.string.ok_understand,
            android.R.string.no,
            android.R.string.no,
            R.drawable.ic_app_icon, "got_it", true);
        dialog.show(getFragmentManager(), "dialog");

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Covers leaving the screen without answering the dialog: recording still starts once.
        if (!recordingStarted) {
            Intent intent = new Intent(this, RecordService.class);
            intent.putExtra("action", "start_recording_after_usage");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MediaUtils.startService(this, intent);
            recordingStarted = true;
        }
    }

    @Override
    public void onDialogPositive(int dialogId) {
        startRecording();
    }

    @Override
    public void onDialogNegative(int dialogId) {

    }

    @Override
    public void onDialogNeutral(int dialogId) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void startRecording() {
        Intent intent = new Intent(this, RecordService.class);
        intent.putExtra("action", "start_recording_after_usage");
        // The intent is built every time, but it is only sent when no earlier path has started the
        // service.
        if (!recordingStarted) {
            MediaUtils.startService(this, intent);
        }
        recordingStarted = true;
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back press starts recording as well, so dismissing the warning this way behaves like
        // accepting it.
        startRecording();
    }
}

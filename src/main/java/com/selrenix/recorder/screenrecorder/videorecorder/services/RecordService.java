/*
 * Runs recording as a handshake keyed on the "action" extra: start_recording_after_usage puts the
 * service in the foreground and launches GrantActivity, which asks for capture consent and sends
 * the answer back as capture_granted. startRecording then builds a MediaProjection and feeds a
 * virtual display of the screen into a MediaRecorder's input surface. stop_recording tears this
 * down. The fields projection, recorder, display and outputPath are shared between the start and
 * stop paths, and a non-null display marks a recording that actually started.
 */
package com.selrenix.recorder.screenrecorder.videorecorder.services;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.DisplayMetrics;

import com.selrenix.recorder.screenrecorder.videorecorder.R;
import com.selrenix.recorder.screenrecorder.videorecorder.activities.ShareActivity;

import java.io.File;
import java.io.IOException;

/**
 * Records the screen through a MediaProjection into a new .mp4 in the app's folder; the
 * notification's Stop opens ShareActivity on it.
 */
public class RecordService extends Service {
    /**
     * Channel id, registered on Android O and later before the notification is posted there.
     */
    private static final String CHANNEL = "recording";

    private MediaProjection projection;
    private MediaRecorder recorder;
    private VirtualDisplay display;
    private String outputPath;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getStringExtra("action");
        if ("start_recording_after_usage".equals(action)) {
            // Entering the foreground at once meets the startForegroundService rule on O and
            // later, as MediaUtils.startService uses; id 1 names this notification.
            startForeground(1, buildNotification());
            // NEW_TASK is needed to start an activity from a service context.
            startActivity(new Intent(this, GrantActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if ("capture_granted".equals(action)) {
            // RESULT_CANCELED as the default makes a missing extra count as a refusal.
            startRecording(intent.getIntExtra("result_code", Activity.RESULT_CANCELED),
                intent.getParcelableExtra("data"));
        } else if ("stop_recording".equals(action)) {
            stopRecording();
        }
        // The system will not restart the service after killing it, so it never receives the null
        // intent that a sticky restart would pass.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    private Notification buildNotification() {
        Notification.Builder builder = new Notification.Builder(this);
        // Recreating a channel with the same id and values does nothing, so this is repeated on
        // every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId(CHANNEL);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras.
        PendingIntent stop = PendingIntent.getService(this, 0,
            new Intent(this, RecordService.class).putExtra("action", "stop_recording"),
            PendingIntent.FLAG_UPDATE_CURRENT);
        return builder.setSmallIcon(R.drawable.ic_app_icon)
            .setContentTitle(getString(R.string.recording))
            .addAction(R.drawable.ic_delete_grey_32dp, getString(R.string.stop), stop)
            .build();
    }

    private void startRecording(int resultCode, Intent data) {
        projection = ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE))
            .getMediaProjection(resultCode, data);
        if (projection == null) { // the grant was refused
            stopRecording();
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Clearing the lowest bit makes each side even, as H.264 encoders commonly require: a
        // height of 1081 becomes 1080, and 1080 stays 1080.
        int width = metrics.widthPixels & ~1;
        int height = metrics.heightPixels & ~1;
        // The millisecond timestamp keeps each name distinct; the app-specific Movies folder needs
        // no storage permission.
        outputPath = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES),
            "recording_" + System.currentTimeMillis() + ".mp4").getPath();
        // MediaRecorder needs its setters in this order: source, format, encoder and its
        // parameters, output file, then prepare; another order throws IllegalStateException.
        recorder = new MediaRecorder();
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setVideoSize(width, height);
        recorder.setVideoFrameRate(30);
        // 8,000,000 bits per second is about 1 MB of video per second recorded.
        recorder.setVideoEncodingBitRate(8_000_000);
        recorder.setOutputFile(outputPath);
        try {
            recorder.prepare();
        } catch (IOException e) {
            // display is still null here, so stopRecording skips stop and ShareActivity and only
            // releases what exists.
            stopRecording();
            return;
        }
        // getSurface is valid only after prepare; AUTO_MIRROR copies the screen's content onto
        // that surface.
        display = projection.createVirtualDisplay("recording", width, height, metrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
        // Started once the display exists, so the first frames are already flowing.
        recorder.start();
    }

    private void stopRecording() {
        // display is set only after a successful prepare, so this branch runs only for a recording
        // that began.
        if (display != null) {
            // stop finalizes the MP4 before its path is handed to ShareActivity.
            recorder.stop();
            display.release();
            startActivity(new Intent(this, ShareActivity.class)
                .putExtra("result_path", outputPath)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        if (recorder != null) {
            recorder.release();
        }
        if (projection != null) {
            projection.stop();
        }
        // Removes the notification and ends the service on every path that reaches here.
        stopForeground(true);
        stopSelf();
    }

    /** Asks the system for the capture grant and hands the answer to the service. */
    public static class GrantActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            // Request code 1 is not checked when the result returns; every result is forwarded.
            startActivityForResult(manager.createScreenCaptureIntent(), 1);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A refusal is forwarded as well; startRecording stops when no projection results.
            startService(new Intent(this, RecordService.class)
                .putExtra("action", "capture_granted")
                .putExtra("result_code", resultCode)
                .putExtra("data", data));
            // Finishes right after forwarding so it does not stay on the back stack.
            finish();
        }
    }
}

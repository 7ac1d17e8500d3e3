package com.selrenix.recorder.screenrecorder.videorecorder.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selrenix.recorder.screenrecorder.videorecorder.R;

import java.io.File;

public class FileUtils {

    /** By extension, as ShareActivity decides its result type. */
    public static String getFileType(String path) {
        // The match is case-sensitive, and anything other than .png or .mp4 becomes image/gif:
        // "a.PNG" and "a.jpg" both give image/gif.
        if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "image/gif";
    }

    public static void shareToApp(Context context, String path, String packageName) {
        // Only a missing target app is handled; a toast replaces the crash.
        try {
            context.startActivity(sendIntent(path).setPackage(packageName));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, R.string.app_not_installed);
        }
    }

    public static void shareToOthers(Context context, String path) {
        // A null title gives the chooser its default heading.
        context.startActivity(Intent.createChooser(sendIntent(path), null));
    }

    public static void openImage(Context context, String path, int requestCode) {
        open(context, path, requestCode);
    }

    public static void openVideo(Context context, String path, int requestCode) {
        open(context, path, requestCode);
    }

    public static void openGif(Context context, String path, int requestCode) {
        open(context, path, requestCode);
    }

    public static boolean deleteFile(Context context, String path) {
        // Returns false when nothing was deleted, for instance when the file is already gone.
        return new File(path).delete();
    }

    private static Intent sendIntent(String path) {
        return new Intent(Intent.ACTION_SEND)
            .setType(getFileType(path))
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
    }

    /**
     * context must be an Activity, as the cast requires, since the viewer's result comes back
     * through startActivityForResult.
     */
    private static void open(Context context, String path, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.fromFile(new File(path)), getFileType(path)), requestCode);
    }
}

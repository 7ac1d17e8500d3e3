/*
 * Callbacks a host activity implements to receive ConfirmDialogFragment's button clicks, keyed by
 * dialog id.
 */
package com.selrenix.recorder.screenrecorder.videorecorder.helpers;

public interface DialogListener {
    void onDialogPositive(int dialogId);

    void onDialogNegative(int dialogId);

    void onDialogNeutral(int dialogId);
}

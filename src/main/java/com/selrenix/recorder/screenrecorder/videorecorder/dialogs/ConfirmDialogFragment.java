/*
 * Packs six resource ids and a flag into the arguments Bundle and rebuilds the AlertDialog from
 * them in onCreateDialog, so the platform can recreate the dialog from its arguments alone. Button
 * clicks go to the host activity cast as DialogListener, and a cancel is passed on to the
 * activity's own Back handling.
 */
package com.selrenix.recorder.screenrecorder.videorecorder.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.selrenix.recorder.screenrecorder.videorecorder.helpers.DialogListener;

/**
 * A confirmation whose buttons report to the activity's DialogListener, with the message
 * resource as the dialog's id.
 */
public class ConfirmDialogFragment extends DialogFragment {

    public static ConfirmDialogFragment newInstance(int title, int message, int positive, int negative,
                                                    int neutral, int icon, String name, boolean positiveOnly) {
        Bundle args = new Bundle();
        // The order title, message, positive, negative, neutral, icon is what onCreateDialog reads
        // back as res[0] to res[5].
        args.putIntArray("resources", new int[]{title, message, positive, negative, neutral, icon});
        args.putBoolean("positive_only", positiveOnly);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments come from newInstance and are restored by the platform when the fragment
        // is recreated.
        int[] res = getArguments().getIntArray("resources");
        // Two dialogs that share a message resource would report the same id to the listener.
        int id = res[1];
        // Throws ClassCastException when the host activity does not implement DialogListener.
        DialogListener listener = (DialogListener) getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
            .setTitle(res[0])
            .setMessage(res[1])
            .setIcon(res[5])
            .setPositiveButton(res[2], (dialog, which) -> listener.onDialogPositive(id));
        // With positive_only set, the negative and neutral resources are never read and only one
        // button appears.
        if (!getArguments().getBoolean("positive_only")) {
            builder.setNegativeButton(res[3], (dialog, which) -> listener.onDialogNegative(id))
                .setNeutralButton(res[4], (dialog, which) -> listener.onDialogNeutral(id));
        }
        return builder.create();
    }

    /** Back, or a touch outside, on the dialog counts as Back on its screen. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        getActivity().onBackPressed();
    }
}

/*
 * Drives one screen through a scripted run: the activity is built with intent extras from system
 * properties, each press is resolved against whatever window is in front at that moment, and the
 * main looper is drained after every step. Afterwards it dumps the visible texts of the activity
 * and of any open dialog, the finishing flag, the last toast, and every activity, service and
 * broadcast the app started.
 */
package com.selrenix.recorder.screenrecorder.videorecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrenix.recorder.screenrecorder.videorecorder.activities.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/**
 * Starts -Dscreen=share|usage in Robolectric, the app's host here, presses each of -Dpress=a,b
 * (back, leave: Home and return, or a printed or menu id) and prints what the screen shows and
 * started.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        // Any screen value other than usage, including none, opens ShareActivity.
        Class<? extends Activity> screen = "usage".equals(System.getProperty("screen")) ? UsageActivity.class : ShareActivity.class;
        // result_ratio defaults to 1; result_path is null when its property is unset.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent()
            .putExtra("result_path", System.getProperty("result_path"))
            .putExtra("result_ratio", Float.parseFloat(System.getProperty("result_ratio", "1")))).setup();
        Activity activity = controller.get();
        // An unset press property still runs the loop once, with an empty name.
        for (String press : System.getProperty("press", "").split(",")) {
            // Read again on every pass, since an earlier press may have opened or closed a dialog.
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean inDialog = dialog != null && dialog.isShowing();
            View root = (inDialog ? dialog.getWindow() : activity.getWindow()).getDecorView();
            // App ids are tried first, then framework ids such as those of dialog buttons; 0 means
            // neither exists.
            int id = activity.getResources().getIdentifier(press, "id", activity.getPackageName());
            id = id != 0 ? id : activity.getResources().getIdentifier(press, "id", "android");
            // back is matched before any id lookup and goes to the dialog when one is showing, as
            // a real Back key would.
            if (press.equals("back") && inDialog) {
                dialog.onBackPressed();
            } else if (press.equals("back")) {
                activity.onBackPressed();
            } else if (press.equals("leave")) {
                // leave runs Home and return without destroying the activity.
                controller.pause().stop().restart().resume();
            } else if (root.findViewById(id) != null) {
                // A view in the front window wins over a menu item with the same id.
                root.findViewById(id).performClick();
            } else if (id != 0) {
                shadowOf(activity).clickMenuItem(id);
            }
            // Runs posted work so the next press sees the effects of this one.
            ShadowLooper.idleMainLooper();
        }
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog");
            print(dialog.getWindow().getDecorView());
        }
        System.out.println("-- finishing: " + activity.isFinishing() + ", toast: " + ShadowToast.getTextOfLatestToast());
        ShadowApplication app = shadowOf(activity.getApplication());
        // getNextStartedActivity consumes its queue, so each intent prints once.
        for (Intent i; (i = app.getNextStartedActivity()) != null; ) System.out.println("activity: " + i + " " + i.getExtras());
        for (Intent i; (i = app.getNextStartedService()) != null; ) System.out.println("service: " + i + " " + i.getExtras());
        for (Intent i : app.getBroadcastIntents()) System.out.println("broadcast: " + i + " " + i.getExtras());
    }

    private static void print(View view) {
        // Only shown, non-empty TextViews print; Buttons count, being TextViews.
        if (view.isShown() && view instanceof TextView && ((TextView) view).length() > 0) {
            // Views without an id print as "-".
            String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(id + ": " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}

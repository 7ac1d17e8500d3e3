/*
 * Robolectric tests of the share, usage and recording flows. Most open ShareActivity on a
 * temporary copy of the app icon PNG and compare the visible app texts, started intents, toasts
 * and analytics log with fixed strings. Ad results are seeded through NativeAd.stock and
 * AdLoader.stock, and media details come from Robolectric's addMetadata. The fields activity and
 * file hold the latest open, so each assertion after an open refers to that screen.
 */
package com.selrenix.recorder.screenrecorder.videorecorder;

import static android.media.MediaMetadataRetriever.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd.Image;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.selrenix.recorder.screenrecorder.videorecorder.activities.*;
import com.selrenix.recorder.screenrecorder.videorecorder.services.RecordService;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Records started activities, services and broadcasts across every open in a test, in order.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private File file;
    private Activity activity;

    /** Opens the share screen on a file holding a 48x48 PNG, whatever its extension. */
    private View open(String name) throws Exception {
        file = new File(folder.getRoot(), name);
        try (InputStream png = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.ic_app_icon)) {
            // Files.copy throws if the file exists, so each name can be opened only once per test.
            Files.copy(png, file.toPath());
        }
        activity = Robolectric.buildActivity(ShareActivity.class, new Intent()
            .putExtra("result_path", file.getPath()).putExtra("result_ratio", 1.5f)).setup().get();
        // Runs work posted during setup before the caller inspects views.
        idleMainLooper();
        return activity.getWindow().getDecorView();
    }

    /** The texts of the app's own visible views. */
    private static String shown(View view) {
        // App resource ids start with 0x7f, so this keeps only the app's own views; an unset id,
        // -1, gives 0xff and is skipped.
        String text = view.isShown() && view instanceof TextView && view.getId() >>> 24 == 0x7f
            ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += shown(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    /**
     * Assumes the menu item opens an AlertDialog and returns that dialog's app texts.
     */
    private String dialogAfter(int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        return shown(getLatestAlertDialog().getWindow().getDecorView());
    }

    private void pressYes() {
        // Button -1 is DialogInterface.BUTTON_POSITIVE.
        getLatestAlertDialog().getButton(-1).performClick();
        idleMainLooper();
    }

    @Test
    public void shareScreenShowsEachTypeOfResult() throws Exception {
        View png = open("a.png");
        assertEquals("||Share your screenshot|Google+|Facebook|Instagram|WhatsApp|Messenger|Others|", shown(png));
        assertFalse(png.findViewById(R.id.iv_play_fake).isShown());
        ImageView thumb = png.findViewById(R.id.iv_ads_thumb);
        // Up to 500 rounds of 10 ms, about five seconds, before the assertion fails.
        for (int i = 0; i < 500 && thumb.getDrawable() == null; i++) { // Glide decodes on its own thread
            Thread.sleep(10);
            idleMainLooper();
        }
        assertNotNull(thumb.getDrawable());
        View mp4 = open("a.mp4");
        assertEquals("||Share your video|Google+|Facebook|Instagram|YouTube|Messenger|Others|", shown(mp4));
        assertTrue(mp4.findViewById(R.id.iv_play_fake).isShown());
        // 240 * 1.5 > 320, so the box keeps its width and takes the height 320 / 1.5.
        assertEquals(212, open("a.gif").findViewById(R.id.iv_ads_thumb).getLayoutParams().height);
        assertEquals(14, activity.getActionBar().getDisplayOptions() & 14); // up, home, title
        // Pressing home must finish the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareButtonsSendTheFileAndLogIt() throws Exception {
        open("a.png").findViewById(R.id.share_facebook).performClick();
        Intent sent = app.getNextStartedActivity();
        assertEquals("com.facebook.katana image/png file://" + file,
            sent.getPackage() + " " + sent.getType() + " " + sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // The first FirebaseAnalytics log entry is the select_content event for the tapped button.
        assertEquals("select_content Bundle[{content_type=share_facebook}]", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
        activity.findViewById(R.id.share_others).performClick();
        // Others goes through a chooser instead of a single package.
        assertEquals(Intent.ACTION_CHOOSER, app.getNextStartedActivity().getAction());

        // commit writes synchronously, so the flag is stored before the next screen opens.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_pro", true).commit();
        // Intents that nothing resolves now throw ActivityNotFoundException, driving shareToApp's
        // toast branch.
        app.checkActivities(true);
        open("b.mp4").findViewById(R.id.share_twitter).performClick();
        assertEquals("That app is not installed", getTextOfLatestToast());
    }

    @Test
    public void tappingTheResultOpensItWithItsType() throws Exception {
        // Each entry holds the expected type and request code; substring(6, 9) of "image/png 3" is
        // "png", of "video/mp4 2" is "mp4".
        for (String type : new String[]{"image/png 3", "video/mp4 2", "image/gif 3"}) {
            open("a." + type.substring(6, 9)).findViewById(R.id.fm_view_result).performClick();
            var started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(type, started.intent.getType() + " " + started.requestCode);
        }
    }

    @Test
    public void fileInfoShowsWhatEachTypeHas() throws Exception {
        // Metadata is registered by path before the file exists; the retriever shadow matches on
        // that path.
        String path = folder.getRoot() + "/a.mp4";
        // 3,723,000 ms is 1 h 2 min 3 s, expected as 1:02:03.
        addMetadata(path, METADATA_KEY_DURATION, "3723000");
        addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "1920");
        addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "1080");
        // Rotation 90 swaps 1920x1080 to the expected 1080x1920.
        addMetadata(path, METADATA_KEY_VIDEO_ROTATION, "90");
        open("a.png");
        // All three copies are the same PNG, so one size string serves each type.
        String size = "|" + folder.getRoot() + "|" + file.length() + " B|";
        assertEquals("a.png" + size + "image/png|48x48 (pixels)|", dialogAfter(R.id.action_info));
        open("a.mp4");
        assertEquals("a.mp4" + size + "video/mp4|1:02:03|1080x1920 (pixels)|", dialogAfter(R.id.action_info));
        open("a.gif");
        // A GIF shows no dimensions; its line ends after the type.
        assertEquals("a.gif" + size + "image/gif|", dialogAfter(R.id.action_info));
    }

    @Test
    public void deleteAsksUntilToldNotToAndSaysWhenItFails() throws Exception {
        open("a.png");
        // Removing the file first makes the delete fail, so the failure toast appears and no
        // broadcast goes out.
        file.delete();
        dialogAfter(R.id.action_delete);
        pressYes();
        assertEquals("Image not deleted", getTextOfLatestToast());
        assertTrue(app.getBroadcastIntents().isEmpty());

        open("a.mp4");
        assertEquals("Delete this video?|Don't show again|", dialogAfter(R.id.action_delete));
        // Ticking the box before Yes is what lets the GIF delete below skip its dialog.
        getLatestAlertDialog().<CheckBox>findViewById(R.id.checkbox).setChecked(true);
        pressYes();
        Intent sent = app.getBroadcastIntents().get(0);
        assertEquals("grant_permission_storage " + file, sent.getAction() + " " + sent.getStringExtra("file path"));
        assertEquals("Video deleted", getTextOfLatestToast());
        // A successful delete finishes the screen and removes the file.
        assertTrue(activity.isFinishing() && !file.exists());

        open("a.gif");
        // With the box ticked earlier, the delete runs straight away and only its toast is
        // checked.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        assertEquals("GIF deleted", getTextOfLatestToast());
    }

    @Test
    public void showsTheFacebookAdElseTheGoogleAdElseNone() throws Exception {
        NativeAd.stock(new NativeAd("Fb", "Fb context", "Install", null));
        assertEquals("Fb|Install|Fb context|", shown(open("a.png").findViewById(R.id.ad_container)));
        // A null Facebook ad forces the Google fallback.
        NativeAd.stock(null);
        AdLoader.stock(new UnifiedNativeAd("Gg", List.of(new Image(null)), "Gg body", null, "Open", false));
        assertEquals("Gg|Open|Gg body|", shown(open("b.png").findViewById(R.id.ad_container)));
        // With one image, the Google layout shows its image thumbnail.
        assertTrue(activity.findViewById(R.id.iv_gg_app_install_ads_thumb).isShown());
        // With no images and the last argument true, the media view is expected instead.
        AdLoader.stock(new UnifiedNativeAd("Gg", List.of(), "Gg body", null, "Open", true));
        assertTrue(open("c.png").findViewById(R.id.mv_gg_app_install_ads_thumb).isShown());
        AdLoader.stock(null);
        // Neither network gives an ad, so the container shows no app texts.
        assertEquals("", shown(open("d.png").findViewById(R.id.ad_container)));
    }

    @Test
    public void usageWarningStartsTheRecordingOnceOnEachWayOut() {
        // way 0 presses Yes, way 1 presses Back on the dialog, way 2 leaves and returns before
        // Yes.
        for (int way = 0; way < 3; way++) {
            ActivityController<UsageActivity> usage = Robolectric.buildActivity(UsageActivity.class).setup();
            // The warning dialog appears as soon as the screen is set up.
            assertTrue(shadowOf(getLatestAlertDialog()).getMessage().toString().startsWith("Android will ask"));
            if (way == 2) usage.pause().stop().restart().resume(); // Home, then back
            if (way != 1) pressYes();
            if (way == 1) getLatestAlertDialog().onBackPressed();
            idleMainLooper();
            assertTrue(usage.get().isFinishing());
            // Stopping the finishing screen must not start the service again; the two asserts
            // below require exactly one start.
            usage.pause().stop();
            assertEquals("start_recording_after_usage", app.getNextStartedService().getStringExtra("action"));
            assertNull(app.getNextStartedService());
        }
    }

    @Test
    public void recordServiceAsksForTheCaptureGrant() {
        Intent start = new Intent().putExtra("action", "start_recording_after_usage");
        // startCommand(0, 1) passes flags 0 and startId 1.
        RecordService service = Robolectric.buildService(RecordService.class, start).create().startCommand(0, 1).get();
        // The foreground notification is posted before the grant screen launches.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        activity = Robolectric.buildActivity(RecordService.GrantActivity.class, app.getNextStartedActivity()).setup().get();
        // -1 is RESULT_OK; null data suffices, since only the forwarded extras are checked.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, -1, null);
        Intent granted = app.getNextStartedService();
        assertEquals("capture_granted -1", granted.getStringExtra("action") + " " + granted.getIntExtra("result_code", 0));
    }
}

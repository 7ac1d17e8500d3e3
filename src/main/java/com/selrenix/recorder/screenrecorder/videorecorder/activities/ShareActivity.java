/*
 * Shows a just-saved screenshot, video or GIF with share targets, and lets the user open, inspect
 * or delete it. onCreate picks the file type from the "result_path" extra's suffix, and every
 * later handler branches on that type. onCreate also chooses a pro or an ad-supported layout and
 * wires the click targets; on the ad layout, AdManager loads after the first layout pass and calls
 * back into onAdReady, which fills the container. Share clicks go through shareTo, which hands off
 * to FileUtils and then logs an analytics event. Delete either asks first or deletes at once,
 * based on a stored preference.
 */
package com.selrenix.recorder.screenrecorder.videorecorder.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.selrenix.recorder.screenrecorder.videorecorder.R;
import com.selrenix.recorder.screenrecorder.videorecorder.app.AzRecorderApp;
import com.selrenix.recorder.screenrecorder.videorecorder.helpers.Preferences;
import com.selrenix.recorder.screenrecorder.videorecorder.helpers.ads.AdManager;
import com.selrenix.recorder.screenrecorder.videorecorder.utils.FileSizeUtils;
import com.selrenix.recorder.screenrecorder.videorecorder.utils.FileUtils;
import com.selrenix.recorder.screenrecorder.videorecorder.utils.MediaUtils;
import com.selrenix.recorder.screenrecorder.videorecorder.utils.ToastUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

/**
 * Serves as the click listener for every share button and as the ad callback target for AdManager.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener, AdManager.AdCallback {

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_GIF = 2;

    /**
     * Absolute path of the result file, read once in onCreate; every later action works on it.
     */
    private String resultPath;
    /**
     * One of the TYPE_ constants, set in onCreate from the path suffix; it selects the thumbnail
     * handling, the viewer, the info rows and the delete texts.
     */
    private int resultType;

    /**
     * Only set on the ad layout; showAd replaces its children with the inflated ad view.
     */
    private RelativeLayout adContainer;
    /**
     * Created lazily inside the ad container's first layout callback, so it stays null on the pro
     * layout.
     */
    private AdManager adManager;

    private boolean isPro;
    @Inject
    Preferences prefs;
    @Inject
    FirebaseAnalytics analytics;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fills prefs and analytics, which onOptionsItemSelected and logShareEvent read later.
        AzRecorderApp.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        // Only the pro layout binds share_gmail and share_twitter, and only the ads layout
        // provides ad_container; the branches below rely on this split.
        isPro = MediaUtils.isPro(this);
        if (isPro) {
            setContentView(R.layout.activity_share_pro);
        } else {
            setContentView(R.layout.activity_share_ads);
        }
        // The extra must be present, because the suffix checks below dereference it directly.
        resultPath = getIntent().getStringExtra("result_path");
        String shareSuggestion;
        // The suffix alone decides the type: ".png" is an image, ".mp4" is a video, and any other
        // path, such as one ending in ".gif" or with no extension, is treated as a GIF.
        if (resultPath.endsWith(".png")) {
            resultType = TYPE_IMAGE;
            shareSuggestion = getString(R.string.share_suggestion_image);
        } else if (resultPath.endsWith(".mp4")) {
            resultType = TYPE_VIDEO;
            shareSuggestion = getString(R.string.share_suggestion_video);
        } else {
            resultType = TYPE_GIF;
            shareSuggestion = getString(R.string.share_suggestion_gif);
        }
        ((TextView) findViewById(R.id.tv_share_suggestion)).setText(shareSuggestion);
        // A single ImageView serves as the thumbnail for all three types; only its sizing differs.
        ImageView thumb = ButterKnife.findById(this, R.id.iv_ads_thumb);


        if (resultType == TYPE_VIDEO) {
            Glide.with(this).load(resultPath)
                .centerCrop()
                .into(thumb);
        } else {
            // Non-video results hide the fake play overlay and the video-only share target, and
            // show the other share target in its place.
            findViewById(R.id.iv_play_fake).setVisibility(View.GONE);
            findViewById(R.id.share_youtube).setVisibility(View.GONE);
            findViewById(R.id.share_whatsapp).setVisibility(View.VISIBLE);
            if (resultType == TYPE_IMAGE) {
                Glide.with(this).load(resultPath)
                    .centerCrop()
                    .into(thumb);
            } else {
                // GIF thumbnails are stretched with FIT_XY, so the view itself is resized below to
                // keep the result's aspect ratio.
                thumb.setScaleType(ImageView.ScaleType.FIT_XY);
                View decorView = getWindow().getDecorView();
                decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first call so the resize runs once; without this,
                        // setLayoutParams would trigger another layout and call the listener
                        // again.
                        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Ratio is width over height and defaults to 1. Example: a 600x400 thumb
                        // with ratio 1 gives 400 < 600, so the width becomes (int)(400 - 0.5) =
                        // 399. With ratio 2, 800 >= 600, so the height becomes (int)(600 / 2 -
                        // 0.5) = 299.
                        float ratio = getIntent().getFloatExtra("result_ratio", 1f);
                        // View sizes are only non-zero after layout, which is why this runs in a
                        // global layout callback instead of directly in onCreate.
                        int w = thumb.getWidth();
                        int h = thumb.getHeight();
                        ViewGroup.LayoutParams params = thumb.getLayoutParams();
                        if (h * ratio < w) {
                            params.width = (int) (h * ratio - 0.5f);
                            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        } else {
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height = (int) (w / ratio - 0.5f);
                        }
                        thumb.setLayoutParams(params);
                        // Loaded after the resize so the image is drawn into the final bounds.
                        Glide.with(ShareActivity.this).load(resultPath)
                            .into(thumb);
                    }
                });
            }
        }

        findViewById(R.id.fm_view_result).setOnClickListener(this);
        findViewById(R.id.share_google).setOnClickListener(this);
        findViewById(R.id.share_facebook).setOnClickListener(this);
        findViewById(R.id.share_instagram).setOnClickListener(this);
        findViewById(R.id.share_youtube).setOnClickListener(this);
        findViewById(R.id.share_others).setOnClickListener(this);
        findViewById(R.id.share_whatsapp).setOnClickListener(this);
        findViewById(R.id.share_messenger).setOnClickListener(this);
        if (isPro) {
            findViewById(R.id.share_gmail).setOnClickListener(this);
            findViewById(R.id.share_twitter).setOnClickListener(this);
        } else {
            // Ads are loaded only once the container has been laid out, so showAd adds its view
            // into a measured container.
            adContainer = ButterKnife.findById(this, R.id.ad_container);
            adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // This activity implements AdManager.AdCallback; once loading succeeds,
                    // onAdReady calls showAd.
                    adManager = new AdManager(ShareActivity.this);
                    adManager.loadAds();
                }
            });
        }

        // Installs the toolbar as the action bar, which makes onCreateOptionsMenu's items and the
        // home arrow available.
        setupToolbar();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Each app-specific target passes that app's package name to shareTo, which also logs it.
        // The generic target goes straight to FileUtils and logs no event.
        switch (view.getId()) {
            case R.id.share_google:
                shareTo("com.google.android.apps.plus");
                break;
            case R.id.share_facebook:
                shareTo("com.facebook.katana");
                break;
            case R.id.share_instagram:
                shareTo("com.instagram.android");
                break;
            case R.id.share_youtube:
                shareTo("com.google.android.youtube");
                break;
            case R.id.share_others:
                FileUtils.shareToOthers(this, resultPath);
                break;
            case R.id.share_twitter:
                shareTo("com.twitter.android");
                break;
            case R.id.share_whatsapp:
                shareTo("com.whatsapp");
                break;
            case R.id.share_messenger:
                shareTo("com.facebook.orca");
                break;
            case R.id.share_gmail:
                shareTo("com.google.android.gm");
                break;
            case R.id.fm_view_result:
                // Opens the file in a viewer chosen by resultType; the integer arguments are
                // passed through unchanged.
                if (resultType == TYPE_GIF) {
                    FileUtils.openGif(this, resultPath, 3);
                } else if (resultType == TYPE_VIDEO) {
                    FileUtils.openVideo(this, resultPath, 2);
                } else {
                    FileUtils.openImage(this, resultPath, 3);
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_info:
                showFileInfo();
                break;
            case R.id.action_delete:
                // The preference defaults to true, so the confirmation dialog appears until the
                // user ticks its "don't show again" box.
                boolean isConfirm = prefs.getBoolean(R.string.pref_show_confirm_delete_share, true);
                if (isConfirm) {
                    confirmDelete();
                } else {
                    deleteFile();
                }
                break;
        }
        // Returns the superclass result even after handling an item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAdReady() {
        // Only reached through AdManager's callback, so adManager is already assigned at this
        // point.
        showAd();
    }

    @Override
    public void onAdFailed() {

    }

    @Override
    public void onAdClosed() {

    }

    @SuppressLint("InflateParams")
    private void showAd() {
        // The catch logs any failure from inflation or ad binding to Crashlytics; since the
        // container is only cleared after binding succeeds, a failure leaves its current contents
        // in place.
        try {
            View view = getLayoutInflater().inflate(R.layout.ads_for_share, null);
            // A loaded Facebook ad takes precedence; the Google ad is used only when none is
            // available.
            if (adManager.hasFacebookAd()) {
                NativeAd ad = adManager.getFacebookAd();
                // A null ad returns before the container is touched, so nothing is shown.
                if (ad == null) return;
                ImageView icon = ButterKnife.findById(view, R.id.iv_fb_ads_icon);
                TextView title = ButterKnife.findById(view, R.id.tv_fb_ads_title);
                MediaView thumb = ButterKnife.findById(view, R.id.mv_fb_ads_thumb);
                Button callToAction = ButterKnife.findById(view, R.id.btn_fb_ads_call_action);
                TextView desc = ButterKnife.findById(view, R.id.tv_fb_ads_desc);
                desc.setText(ad.getAdSocialContext());
                callToAction.setText(ad.getAdCallToAction());
                title.setText(ad.getAdTitle());
                // Fills the icon from the ad's image URL while the MediaView below receives the ad
                // itself.
                NativeAd.downloadAndDisplayImage(ad.getAdIcon(), icon);
                thumb.setNativeAd(ad);
                AdChoicesView adChoicesView = new AdChoicesView(this, ad, true);
                LinearLayout adChoicesContainer = ButterKnife.findById(view, R.id.ads_choice_container);
                // Inserted at index 0 so the AdChoices view comes first in its container.
                adChoicesContainer.addView(adChoicesView, 0);
                View fbAdsContainer = ButterKnife.findById(view, R.id.fb_ads_container);
                // Registers the whole container as the clickable area for the ad.
                ad.registerViewForInteraction(fbAdsContainer);
                fbAdsContainer.setVisibility(View.VISIBLE);
            } else if (adManager.hasGoogleAd()) {
                UnifiedNativeAd ad = adManager.getGoogleAd();
                if (ad == null) return;
                // Each child view is attached to the UnifiedNativeAdView before setNativeAd runs,
                // so the SDK knows which views hold which asset.
                UnifiedNativeAdView adView = ButterKnife.findById(view, R.id.native_app_install_ad_view);
                adView.setHeadlineView(ButterKnife.findById(view, R.id.tv_gg_app_install_ads_title));
                adView.setBodyView(ButterKnife.findById(view, R.id.tv_gg_app_install_ads_desc));
                adView.setCallToActionView(ButterKnife.findById(view, R.id.btn_gg_app_install_ads_call_action));
                adView.setIconView(ButterKnife.findById(view, R.id.iv_gg_app_install_ads_icon));
                ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
                ((TextView) adView.getBodyView()).setText(ad.getBody());
                ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
                // If the ad has no usable icon, for example when getIcon returns null and the call
                // throws, the icon view is hidden instead of the ad being dropped.
                try {
                    ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
                } catch (Exception ignored) {
                    adView.getIconView().setVisibility(View.GONE);
                }
                com.google.android.gms.ads.formats.MediaView mv = ButterKnife.findById(view, R.id.mv_gg_app_install_ads_thumb);
                ImageView thumb = ButterKnife.findById(view, R.id.iv_gg_app_install_ads_thumb);
                // Video ads use the SDK MediaView. Otherwise the first image goes into the plain
                // ImageView, and the unused view is made INVISIBLE so the layout keeps its space.
                if (ad.getVideoController().hasVideoContent()) {
                    adView.setMediaView(mv);
                    thumb.setVisibility(View.INVISIBLE);
                } else {
                    adView.setImageView(thumb);
                    mv.setVisibility(View.INVISIBLE);
                    thumb.setImageDrawable(ad.getImages().get(0).getDrawable());
                }
                adView.setVisibility(View.VISIBLE);
                adView.setNativeAd(ad);
            }
            // Clears any earlier content so only the latest ad is shown.
            adContainer.removeAllViews();
            adContainer.addView(view);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the activity explicitly after the default back handling.
        finish();
    }

    private void setupToolbar() {
        Toolbar toolbar = ButterKnife.findById(this, R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // Returns early if no action bar is installed, in which case the up arrow is not set up.
        if (ab == null) return;
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
    }

    /**
     * Hands the file to FileUtils for the given package, then records which target was used.
     */
    private void shareTo(final String packageName) {
        FileUtils.shareToApp(this, resultPath, packageName);
        logShareEvent(packageName);
    }

    private void logShareEvent(String packageName) {
        String shareVia;
        // Maps the package to a suffix for the content-type value, e.g. the video package gives
        // "share_youtube". Any package not listed falls into the default suffix.
        switch (packageName) {
            case "com.google.android.apps.plus":
                shareVia = "_google+";
                break;
            case "com.instagram.android":
                shareVia = "_instagram";
                break;
            case "com.facebook.katana":
                shareVia = "_facebook";
                break;
            case "com.google.android.youtube":
                shareVia = "_youtube";
                break;
            case "com.twitter.android":
                shareVia = "_twitter";
                break;
            case "com.facebook.orca":
                shareVia = "_messenger";
                break;
            case "com.google.android.gm":
                shareVia = "_gmail";
                break;
            default:
                shareVia = "_whatapp";
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "share" + shareVia);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @SuppressLint("InflateParams")
    private void showFileInfo() {
        // Builds one view for the file info dialog, filling common rows first and then the
        // type-specific ones.
        View view = getLayoutInflater().inflate(R.layout.dialog_file_info, null);

        // Name and parent directory come from the path itself; size and type come from the file on
        // disk.
        File file = new File(resultPath);
        ((TextView) view.findViewById(R.id.tv_file_name)).setText(file.getName());
        ((TextView) view.findViewById(R.id.tv_file_path)).setText(file.getParent());

        ((TextView) view.findViewById(R.id.tv_file_size)).setText(FileSizeUtils.formatFileSize(file.length()));
        ((TextView) view.findViewById(R.id.tv_file_type)).setText(FileUtils.getFileType(resultPath));


        if (resultType == TYPE_VIDEO) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(resultPath);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                // If the rotation key is missing, parseInt throws and the catch below leaves the
                // remaining rows empty.
                int rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

                // Swaps the reported dimensions when the video is stored rotated, so 1920x1080
                // with rotation 90 shows as 1080x1920.
                if (rotation == 90 || rotation == 270) {
                    String temp = height;
                    height = width;
                    width = temp;
                }

                ((TextView) view.findViewById(R.id.tv_file_duration)).setText(MediaUtils.formatDuration(Long.parseLong(duration)));
                ((TextView) view.findViewById(R.id.tv_file_resolution)).setText(width + "x" + height + " (pixels)");

            } catch (Exception ignored) {
                // Rows without metadata stay empty.
            } finally {
                // The retriever is released on every path.
                try {
                    retriever.release();
                } catch (IOException ignored) {
                }
            }
        } else {
            // Only videos have a duration, so the length row is hidden for images and GIFs.
            view.findViewById(R.id.length_layout).setVisibility(View.GONE);
            if (resultType == TYPE_IMAGE) {
                // Decodes the whole bitmap just to read its size; if decoding fails and returns
                // null, the resolution row stays empty.
                Bitmap bitmap = BitmapFactory.decodeFile(resultPath);
                if (bitmap != null) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    ((TextView) view.findViewById(R.id.tv_file_resolution)).setText(w + "x" + h + " (pixels)");
                }
            } else {
                // GIFs show neither duration nor resolution.
                view.findViewById(R.id.resolution_layout).setVisibility(View.GONE);
            }
        }

        // OK has no listener, so it only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(ShareActivity.this);
        builder.setCancelable(false)
            .setIcon(R.drawable.ic_info_white_24dp)
            .setTitle(R.string.file_info)
            .setView(view)
            .setPositiveButton(android.R.string.ok, null);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        int title;
        int message;
        // Chooses the title and message strings for the file type; anything not video or GIF uses
        // the image texts.
        if (resultType == TYPE_VIDEO) {
            title = R.string.delete_video;
            message = R.string.dialog_delete_video_msg;
        } else if (resultType == TYPE_GIF) {
            title = R.string.delete_gif;
            message = R.string.dialog_delete_gif_msg;
        } else {
            title = R.string.delete_image;
            message = R.string.dialog_delete_image_msg;
        }

        // Uses a shared message layout with a checkbox, which onDeleteConfirmed reads when the
        // user confirms.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_msg_dont_show_again, null);
        ((TextView) view.findViewById(R.id.tv_msg)).setText(message);
        CheckBox dontShowAgain = ButterKnife.findById(view, R.id.checkbox);
        // "No" has no listener, so it only closes the dialog and keeps the file.
        builder.setTitle(title)
            .setView(view)
            .setIcon(R.drawable.ic_delete_grey_32dp)
            .setPositiveButton(R.string.yes, (dialog, which) -> {
                onDeleteConfirmed(dontShowAgain, dialog, which);
            })
            .setNegativeButton(R.string.no, null)
            .show();
    }

    private void onDeleteConfirmed(final CheckBox dontShowAgain, DialogInterface dialog, int which) {
        // Ticking the box stores false for the same preference onOptionsItemSelected checks, so
        // later deletes skip this dialog.
        if (dontShowAgain.isChecked()) {
            prefs.putBoolean(R.string.pref_show_confirm_delete_share, false);
        }
        deleteFile();
    }

    private void deleteFile() {
        // The broadcast below, carrying the deleted path, is sent only when deletion succeeded.
        boolean status = FileUtils.deleteFile(this, resultPath);
        if (status) {
            Intent broadcast = new Intent("grant_permission_storage");
            broadcast.putExtra("file path", resultPath);
            sendBroadcast(broadcast);
        }
        // Picks one of six messages by type and outcome, e.g. a failed GIF delete shows
        // toast_gif_was_not_deleted.
        ToastUtils.showToast(this,
            resultType == TYPE_VIDEO ?
                (status ? R.string.toast_video_have_been_deleted : R.string.toast_video_was_not_deleted) :
                (resultType == TYPE_GIF ?
                    (status ? R.string.toast_gif_have_been_deleted : R.string.toast_gif_was_not_deleted) :
                    (status ? R.string.toast_image_have_been_deleted : R.string.toast_image_was_not_deleted)));
        // The activity closes whether or not the delete succeeded.
        finish();
    }
}

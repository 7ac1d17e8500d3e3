/*
 * Holds whichever ad arrived in a field that the activity reads through the has/get pairs. The
 * Google request is made only inside the Facebook callback after a null result, so the two loads
 * run one after the other, never in parallel, and the callback fires once per loadAds with either
 * onAdReady or onAdFailed.
 */
package com.selrenix.recorder.screenrecorder.videorecorder.helpers.ads;

import android.app.Activity;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads a native ad from the Facebook network, else from the Google network, and reports to the
 * activity, which implements AdCallback.
 */
public class AdManager {
    /**
     * The same placement id is passed to both networks.
     */
    private static final String AD_ID = "share_native";

    public interface AdCallback {
        void onAdReady();

        void onAdFailed();

        void onAdClosed();
    }

    private final Activity activity;
    private final AdCallback callback;
    private NativeAd facebookAd;
    private UnifiedNativeAd googleAd;

    public AdManager(Activity activity) {
        this.activity = activity;
        // Throws ClassCastException unless the activity implements AdCallback.
        this.callback = (AdCallback) activity;
    }

    public void loadAds() {
        NativeAd.load(activity, AD_ID, ad -> {
            // Stored even when null, so hasFacebookAd reflects the latest load.
            facebookAd = ad;
            if (ad != null) {
                callback.onAdReady();
                return;
            }
            // The lambda parameter shadows the field, so the next line writes through
            // this.googleAd.
            AdLoader.load(activity, AD_ID, googleAd -> {
                this.googleAd = googleAd;
                if (googleAd != null) {
                    callback.onAdReady();
                } else {
                    callback.onAdFailed();
                }
            });
        });
    }

    public boolean hasFacebookAd() {
        return facebookAd != null;
    }

    public NativeAd getFacebookAd() {
        return facebookAd;
    }

    public boolean hasGoogleAd() {
        return googleAd != null;
    }

    public UnifiedNativeAd getGoogleAd() {
        return googleAd;
    }
}

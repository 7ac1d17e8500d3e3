package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/** Stand-in for the Facebook network's native ad: it serves none unless a test stocks one. */
public class NativeAd {
    public interface AdListener {
        /** Gets null when no ad was served. */
        void onAdLoaded(NativeAd ad);
    }

    private static NativeAd stocked;

    private final String title;
    private final String socialContext;
    private final String callToAction;
    private final Drawable icon;

    public NativeAd(String title, String socialContext, String callToAction, Drawable icon) {
        this.title = title;
        this.socialContext = socialContext;
        this.callToAction = callToAction;
        this.icon = icon;
    }

    public static void stock(NativeAd ad) {
        stocked = ad;
    }

    public static void load(Context context, String placementId, AdListener listener) {
        listener.onAdLoaded(stocked);
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdSocialContext() {
        return socialContext;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public Drawable getAdIcon() {
        return icon;
    }

    public static void downloadAndDisplayImage(Drawable image, ImageView view) {
        view.setImageDrawable(image);
    }

    /** The network counts taps on the view; the stand-in has none to count. */
    public void registerViewForInteraction(View view) {
    }
}

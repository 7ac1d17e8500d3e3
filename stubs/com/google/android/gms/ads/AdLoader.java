package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Stand-in for the Google network's native ad loader: it serves none unless a test stocks one. */
public class AdLoader {
    public interface Listener {
        /** Gets null when no ad was served. */
        void onAdLoaded(UnifiedNativeAd ad);
    }

    private static UnifiedNativeAd stocked;

    public static void stock(UnifiedNativeAd ad) {
        stocked = ad;
    }

    public static void load(Context context, String adUnitId, Listener listener) {
        listener.onAdLoaded(stocked);
    }
}

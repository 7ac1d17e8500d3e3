/*
 * Ad fields are handed to a public constructor, unlike the library's abstract class, which only
 * the SDK builds; whether the ad has video is a flag set here.
 */
package com.google.android.gms.ads.formats;

import java.util.List;

/** Stand-in for the Google network's native ad. */
public class UnifiedNativeAd {
    private final String headline;
    private final List<NativeAd.Image> images;
    private final String body;
    private final NativeAd.Image icon;
    private final String callToAction;
    private final VideoController videoController;

    public UnifiedNativeAd(String headline, List<NativeAd.Image> images, String body, NativeAd.Image icon, String callToAction, boolean hasVideo) {
        this.headline = headline;
        this.images = images;
        this.body = body;
        this.icon = icon;
        this.callToAction = callToAction;
        this.videoController = new VideoController(hasVideo);
    }

    public String getHeadline() {
        return headline;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public String getBody() {
        return body;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public static class VideoController {
        private final boolean hasVideo;

        VideoController(boolean hasVideo) {
            this.hasVideo = hasVideo;
        }

        public boolean hasVideoContent() {
            return hasVideo;
        }
    }
}

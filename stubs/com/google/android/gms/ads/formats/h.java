package com.google.android.gms.ads.formats;

import java.util.List;

/** Stand-in for the Google network's native ad. */
public class h {
    private final String headline;
    private final List<a_2.b> images;
    private final String body;
    private final a_2.b icon;
    private final String callToAction;
    private final VideoController videoController;

    public h(String headline, List<a_2.b> images, String body, a_2.b icon, String callToAction, boolean hasVideo) {
        this.headline = headline;
        this.images = images;
        this.body = body;
        this.icon = icon;
        this.callToAction = callToAction;
        this.videoController = new VideoController(hasVideo);
    }

    public String a() {
        return headline;
    }

    public List<a_2.b> b() {
        return images;
    }

    public String c() {
        return body;
    }

    public a_2.b d() {
        return icon;
    }

    public String e() {
        return callToAction;
    }

    public VideoController j() {
        return videoController;
    }

    public static class VideoController {
        private final boolean hasVideo;

        VideoController(boolean hasVideo) {
            this.hasVideo = hasVideo;
        }

        public boolean b() {
            return hasVideo;
        }
    }
}

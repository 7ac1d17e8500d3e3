package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** Stand-in for the Google network's native ad parts. */
public class a_2 {
    /** An ad image. */
    public static class b {
        private final Drawable drawable;

        public b(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable a() {
            return drawable;
        }
    }
}

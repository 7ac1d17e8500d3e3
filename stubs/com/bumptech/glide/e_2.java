package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import java.io.IOException;

/** Stand-in for the image loader: shows a picture's bitmap, or a video's first frame, in a view. */
public class e_2 {
    private String path;
    private boolean centerCrop;

    public static e_2 a(Context context) {
        return new e_2();
    }

    public e_2 a(String path) {
        this.path = path;
        return this;
    }

    public e_2 b() {
        centerCrop = true;
        return this;
    }

    public void a(ImageView view) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
                retriever.setDataSource(path);
                bitmap = retriever.getFrameAtTime();
            } catch (IOException | RuntimeException ignored) {
                // Neither a picture nor a video: the view stays empty.
            }
        }
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        view.setImageBitmap(bitmap);
    }
}

// Stand-in for the apng-view library's loader (com.github.sahasbhop:android-apngview): reads an
// "assets://path" image into an ApngDrawable on the ImageView; a missing asset leaves the view as it is.
package com.github.sahasbhop.apngview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ApngImageLoader {
    private static final ApngImageLoader instance = new ApngImageLoader();

    /** How often to play (0: forever) and whether the last frame stays after the last play. */
    public static class ApngConfig {
        public final int numPlays;
        public final boolean showLastFrameOnStop;

        public ApngConfig(int numPlays, boolean showLastFrameOnStop) {
            this.numPlays = numPlays;
            this.showLastFrameOnStop = showLastFrameOnStop;
        }
    }

    public static ApngImageLoader getInstance() {
        return instance;
    }

    public void displayImage(String uri, ImageView view) {
        displayApng(uri, view, new ApngConfig(0, true));
    }

    public void displayApng(String uri, ImageView view, ApngConfig config) {
        String path = uri.startsWith("assets://") ? uri.substring("assets://".length()) : uri;
        try (InputStream in = view.getContext().getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) return;
            ApngDrawable drawable = new ApngDrawable(view.getResources(), bitmap);
            view.setImageDrawable(drawable);
            drawable.start();
        } catch (IOException e) {
            // no such asset: the view keeps its image
        }
    }
}

// Stand-in for the apng-view library (com.github.sahasbhop:android-apngview), which no registry serves:
// an APNG shows as its still default image (the PNG every decoder reads); start/stop keep the running state.
package com.github.sahasbhop.apngview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ApngDrawable extends BitmapDrawable implements Animatable {
    private boolean running;

    public ApngDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /** The APNG an ImageView shows, or null when it shows something else. */
    public static ApngDrawable getFromView(ImageView view) {
        Drawable d = view == null ? null : view.getDrawable();
        return d instanceof ApngDrawable ? (ApngDrawable) d : null;
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}

package com.telvelia.util;

import android.content.Context;

/** Screen helpers of the camera settings screens; the logic is TelveliaUtil's. */
public class AppUtils {

    public static float dpToPx(float dp, Context context) {
        return TelveliaUtil.dpToPx(dp, context);
    }

    public static int getScreenHeight(Context context) {
        return TelveliaUtil.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return TelveliaUtil.getStatusBarHeight(context);
    }

    public static boolean isLandscape(Context context) {
        return TelveliaUtil.isLandscape(context);
    }
}

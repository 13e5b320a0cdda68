package com.telvelia.util;

import android.content.Context;

/** Screen measures for the device list; the logic is TelveliaUtil's. */
public class ScreenUtil {

    public static float dpToPx(float dp, Context context) {
        return TelveliaUtil.dpToPx(dp, context);
    }

    public static boolean isLandscape(Context context) {
        return TelveliaUtil.isLandscape(context);
    }
}

package com.telvelia.util;

import android.content.Context;

/** dp to pixels for the logger window; the logic is TelveliaUtil's. */
public class UnitConverter {

    public static float dpToPx(float dp, Context context) {
        return TelveliaUtil.dpToPx(dp, context);
    }
}

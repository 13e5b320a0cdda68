package com.telvelia.util;

import android.content.Context;

/** Screen and input helpers of the account and camera settings screens; the logic is TelveliaUtil's. */
public class CommonUtils {

    public static float dpToPx(float dp, Context context) {
        return TelveliaUtil.dpToPx(dp, context);
    }

    public static int getScreenWidth(Context context) {
        return TelveliaUtil.getScreenWidth(context);
    }

    public static boolean isLandscape(Context context) {
        return TelveliaUtil.isLandscape(context);
    }

    public static boolean isValidEmail(String email) {
        return TelveliaUtil.isEmailAddress(email);
    }
}

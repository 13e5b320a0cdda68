package com.telvelia.util;

import android.content.Context;

/** Device state the views ask for; the logic is TelveliaUtil's. */
public class DeviceUtil {

    public static boolean isLandscape(Context context) {
        return TelveliaUtil.isLandscape(context);
    }
}

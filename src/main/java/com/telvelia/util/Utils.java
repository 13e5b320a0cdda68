package com.telvelia.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.WindowInsets;

import com.telvelia.app.LayoutInfo;

import java.util.LinkedList;

import telvelia.ivewer.app.DeviceInfo;

/** TelveliaUtil's helpers under the names the single view uses, and its cutout test. */
public class Utils extends TelveliaUtil {

    /** The stored cookie, which is kept encrypted like the other account values. */
    public static String decodeCookie(Context context, String storedCookie) {
        return TelveliaUtil.decryptAes(context, storedCookie);
    }

    /** The ids of the station path down to the device, the hosts a station search goes through. */
    public static LinkedList<String> getStationHosts(LinkedList<DeviceInfo.ParentInfo> path, DeviceInfo device) {
        return TelveliaUtil.buildParentIdList(path, device);
    }

    public static Typeface getTypeface(Context context, boolean isBold) {
        return TelveliaUtil.getRobotoTypeface(context, isBold);
    }

    public static int getCodecType(String codec) {
        return TelveliaUtil.getCodecFlag(codec);
    }

    public static boolean hasDisplayCutout(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            return false;
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /** Panoramic and multi-sensor streams are the wide ones. */
    public static boolean isMultiSensor(LayoutInfo layout) {
        return TelveliaUtil.isPanoramic(layout);
    }

    public static boolean isPtzSupported(LayoutInfo layout) {
        return TelveliaUtil.supportsPtzControl(layout);
    }

    public static boolean isZoomSupported(LayoutInfo layout) {
        return TelveliaUtil.supportsZoom(layout);
    }
}

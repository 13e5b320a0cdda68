/*
 * Static helpers for a camera-viewer Android app: they read device capabilities from PTZ bit
 * masks, check addresses, URLs, emails and passwords, convert screen sizes and times, build server
 * paths and keys from device UIDs, and start camera, DNS and HTTP work on background threads. The
 * class keeps no fields. State that several methods share lives in SharedPreferences: the AES key
 * and IV under Config.ACCOUNT_PREFS, which encryptAes and decryptAes create or reuse and
 * getSessionId relies on, and the opt-in flags under Config.prefsName, which logToServer checks.
 * The GCM methods take their key and IV from KeyStoreHelper instead and must be used in matching
 * encrypt/decrypt pairs. Server icons are chosen directly for IPv4 literals, or after an
 * asynchronous lookup in DNSLookupTask that calls back into setServerIcon or getServerIconResId.
 */
package com.telvelia.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.callback.AjaxCallback;
import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.LayoutInfoList;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.camkeeper.TelveliaJNILib;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

import pl.polidea.treeview.R;

import telvelia.ivewer.app.AddCameraTask;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.SetCameraTask;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.mvaas.app.LoginActivity;
import telvelia.mvaas.app.MVaaSAdapter;
import telvelia.mvaas.app.SelfSignedCertsSSLSocketFactory;

public class TelveliaUtil {

    /**
     * Opens the store page through an ACTION_VIEW intent on a web URL. A device with no activity
     * for that URL only logs the ActivityNotFoundException, so the caller gets no sign of failure.
     */
    public static void openPlayStoreListing(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void updateBadgeCount(Context context, int unreadCount) {
        // A zero count removes the launcher badge instead of showing "0". Any other value, a
        // negative one included, is passed to ShortcutBadger unchanged.
        if (unreadCount == 0)
            ShortcutBadger.removeCount(context);
        else
            ShortcutBadger.applyCount(context, unreadCount);
    }

    /**
     * Sends jsonString as the raw body of an asynchronous AQuery POST, and nothing is returned
     * here. The reply arrives as a String through the weak handler's method named by action.
     * Encoding or setup errors are only printed, and in that case the handler is never called.
     */
    public static void postEntityRequest(String url, String jsonString, int timeout, Object weakHandler, String action) {
        AQuery aq = new AQuery(TELVELIAApplication.getAppContext());
        try {
            AjaxCallback cb = new AjaxCallback<String>()
                    .url(url)
                    .type(String.class)
                    .weakHandler(weakHandler, action);
            // setSSF and setTimeout are static calls on AbstractAjaxCallback, so the socket
            // factory and timeout apply to later AQuery requests in the process, not only to this
            // callback.
            AbstractAjaxCallback.setSSF(SelfSignedCertsSSLSocketFactory.getInstance());
            cb.header("Connection", " keep-alive");
            AbstractAjaxCallback.setTimeout(timeout);

            StringEntity entity = new StringEntity(jsonString);
            entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "text/html"));
            Map<String, Object> params = new HashMap<String, Object>();
            // AQuery treats a parameter under the "%entity" key as the whole request body rather
            // than as form fields, which is what turns this into a POST carrying the JSON text.
            params.put("%entity", entity);
            aq.ajax(url, params, String.class, cb);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isDataCollectionEnabled(Context context) {
        // The first read stores the default true, so the key always exists afterwards and only an
        // explicit false written later turns collection off. logToServer checks this before
        // sending anything.
        if (!SharedPreferencesUtils.hasPreference(context, Config.prefsName, "DATA_COLLECTION")) {
            SharedPreferencesUtils.putBoolean(context, Config.prefsName, "DATA_COLLECTION", true);
        }
        return SharedPreferencesUtils.getBoolean(context, Config.prefsName, "DATA_COLLECTION", true);
    }

    public static boolean isDiagnosticAnalysisEnabled(Context context) {
        // Same first-read default as isDataCollectionEnabled, kept under its own key.
        if (!SharedPreferencesUtils.hasPreference(context, Config.prefsName, "DIAGNOSTIC_ANALYSIS")) {
            SharedPreferencesUtils.putBoolean(context, Config.prefsName, "DIAGNOSTIC_ANALYSIS", true);
        }
        return SharedPreferencesUtils.getBoolean(context, Config.prefsName, "DIAGNOSTIC_ANALYSIS", true);
    }

    /**
     * Camera and P2P layouts report PTZ support through the ISPTZ field, while station and MVaaS
     * layouts carry it as bit 0x8000 of the PTZ mask. Any other layout type counts as not PTZ
     * capable.
     */
    private static boolean isPtzCapable(LayoutInfo layout) {

        switch (layout.LayoutType)
        {
            case Config.LAYOUT_CAMERA:
            case Config.LAYOUT_P2P:
                return (layout.ISPTZ!=0) ? true : false;
            case Config.LAYOUT_STATION:
            case Config.LAYOUT_MVAAS:
                return (layout.PTZ&0x8000)!=0 ? true:false;
            default:
                return false;
        }
    }

    /**
     * Returns true if the string consists only of digits and dots.
     * Returns false otherwise.
     */
    public static boolean isNumericAddress(String hostIP) {

        boolean isNumericAddr = true;
        for (int i=0; i<hostIP.length(); i++ ) {
            char c = hostIP.charAt(i);
            if(!String.valueOf(c).matches("[0-9.]")) {
                isNumericAddr = false;
                break;
            }
        }

        return isNumericAddr;
    }

    /**
     * Returns true if the IP address is a private address within the LAN.
     * Returns false otherwise.
     */
    public static boolean isLanAddress( String addr )  {

        // Only dotted IPv4 literals reach getByName, which then parses the text instead of
        // querying DNS. Site-local covers 10/8, 172.16/12 and 192.168/16, link-local covers
        // 169.254/16 and loopback covers 127/8. Hostnames and every other address return false.
        if (TelveliaUtil.isIpv4Address(addr)) {

            try {
                InetAddress networkAddress = InetAddress.getByName(addr);

                if (networkAddress.isSiteLocalAddress() || networkAddress.isLinkLocalAddress() ||
                        networkAddress.isLoopbackAddress())
                    return true;

            } catch (UnknownHostException e) {
            }
        }

        return false;
    }

    public static boolean isLandscape(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Requires at least 8 characters, one ASCII digit and one ASCII letter. "abcdefg1" passes,
     * "12345678" fails for want of a letter, and "abc1" fails on length. Symbols are allowed but
     * never required.
     */
    public static boolean isStrongPassword(String password) {
        boolean validPassword = false;

        Pattern pattern;
        Matcher matcher;

        pattern = Pattern.compile(".*\\d+.*");
        matcher = pattern.matcher(password);
        boolean bDigit =  matcher.matches();//one digit

        boolean bAlpha = false;
        // Scans one character at a time and stops at the first A-Z or a-z letter; letters outside
        // ASCII do not count.
        for (int nIndex = 0; nIndex < password.length(); nIndex++) {
            String strCheck = password.substring(nIndex, nIndex + 1);
            pattern = Pattern.compile("[a-zA-Z]+");
            matcher = pattern.matcher(strCheck);
            if (matcher.matches()) {
                bAlpha = true;
                break;
            }
        }

        if (password.length() >= 8 && bDigit && bAlpha) {
            validPassword = true;
        }

        return validPassword;
    }

    public static boolean isNvrName( String modelName ) {

        // An empty name returns false before substring would compute an index of -1. Only the last
        // character is tested, so "NR16N" and "nr16n" both count.
        if( modelName.isEmpty() )
            return false;

        String lastChar = modelName.substring((modelName.length()-1), modelName.length());
        return lastChar.equalsIgnoreCase("N");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true whenever an active network exists, without checking whether it actually
        // reaches the internet or is still connecting.
        NetworkInfo info = mgr.getActiveNetworkInfo();
        return (info != null);
    }

    public static boolean isNumber( String checkValue ) {

        // The whole string must be ASCII digits, so "" and "-5" are false and "007" is true.
        // isPanoramic relies on this check before calling Float.valueOf.
        Pattern numberPattern = Pattern.compile("[0-9]+");
        Matcher m = numberPattern.matcher(checkValue);

        if (!m.matches())
            return false;

        return true;
    }

    public static boolean hasPtzOrZoom(LayoutInfo layout) {
        // For a layout that is not PTZ capable, both checks together need bit 0x80 clear, bit 0x4
        // set, and either bit 0x10 set or optical zoom. A PTZ-capable layout is always true.
        return supportsPtzControl(layout) && supportsZoom(layout);
    }

    // true if panoramic or multi-sensor
    public static boolean isPanoramic(LayoutInfo layout ) {
        // Reads the resolution of the stream the user selected as "WIDTHxHEIGHT". 3840x1080 gives
        // 3.56 and counts; 1920x1080 gives 1.78 and does not. A malformed entry keeps the ratio at
        // 0 and so returns false. A missing array or an out-of-range index is caught and printed,
        // with the same false result.
        float aspectRatio = 0.0f;
        try {
            String[] resSplit = layout.Resolutin[layout.UserSetStream].split("x");
            if (resSplit != null && resSplit.length == 2 && TelveliaUtil.isNumber(resSplit[0]) && TelveliaUtil.isNumber(resSplit[1])) {
                float width = Float.valueOf(resSplit[0]);
                float height = Float.valueOf(resSplit[1]);
                aspectRatio = width / height;
            }

        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return (aspectRatio >= 2.f);
    }

    public static boolean isSupportedModel(String modelName) {
        if (modelName == null || modelName.isEmpty()){
            return false;
        }
        // Matching is done on the upper-cased name, so "vast" and "nd8422" match like their
        // capitals.
        modelName = modelName.toUpperCase();

        String iViewer2LowerName = "iviewer2".toLowerCase();
        //Vigilance
        if(iViewer2LowerName.contains("vigilance")){
            if (modelName.contains("UA")) {
                return true;
            } else {
                return false;
            }
        }else {
            //iViewer
            if (modelName.contains("VAST") || modelName.contains("ST7501") || modelName.contains("VMS") || modelName.contains("VSS")) {
                return true;
            }

            modelName = modelName.substring(0, 2);

            if (modelName.equals("ND") || modelName.equals("NR") || modelName.equals("NV") || modelName.equals("RX")) {
                return true;
            }

            return false;
        }
    }

    /**
     * Here a clear bit 0x80 means presets are usable. The shift in the camera/P2P branch does not
     * change the zero test, so both branches read the same bit. The pan/tilt and tilt helpers
     * below follow the same pattern for bits 0x4 and 0x10.
     */
    private static boolean supportsPtzPreset(LayoutInfo layout) {
        switch (layout.LayoutType) {
            case Config.LAYOUT_CAMERA:
            case Config.LAYOUT_P2P:
                return ((layout.PTZ&0x80) >> 7)  == 0;
            case Config.LAYOUT_STATION:
            case Config.LAYOUT_MVAAS:
                return (layout.PTZ&0x80)  == 0;
            default:
                return false;
        }
    }

    public static boolean supportsPtzControl(LayoutInfo layout) {
        // Example for a station layout with PTZ = 0x14: bit 0x80 is clear and bit 0x4 is set, so
        // this returns true even though bit 0x8000 is clear. With PTZ = 0x94 the result depends on
        // isPtzCapable alone.
        boolean supportsOnlyPresetZoom = supportsPtzPreset(layout) && supportsPanTilt(layout);
        boolean isPtzCapable = TelveliaUtil.isPtzCapable(layout);

        return supportsOnlyPresetZoom || isPtzCapable;
    }

    public static boolean supportsZoom(LayoutInfo layout) {
        // Uses the tilt bit 0x10 instead of the pan/tilt bit 0x4 and also accepts the layout's
        // optical zoom flag, so a camera reporting SupportZoom counts even with PTZ 0.
        boolean supportsOnlyPresetZoom = supportsPtzPreset(layout) && supportsPtzTilt(layout);
        boolean isPtzCapable = TelveliaUtil.isPtzCapable(layout);
        boolean supportOpticalZoom = layout.SupportZoom;

        return supportsOnlyPresetZoom || isPtzCapable || supportOpticalZoom;
    }

    private static boolean supportsPanTilt(LayoutInfo layout) {
        switch (layout.LayoutType) {
            case Config.LAYOUT_CAMERA:
            case Config.LAYOUT_P2P:
                return ((layout.PTZ&0x4) >> 2) != 0;
            case Config.LAYOUT_STATION:
            case Config.LAYOUT_MVAAS:
                return (layout.PTZ&0x4) != 0;
            default:
                return false;
        }
    }

    private static boolean supportsPtzTilt(LayoutInfo layout) {
        switch (layout.LayoutType) {
            case Config.LAYOUT_CAMERA:
            case Config.LAYOUT_P2P:
                return ((layout.PTZ&0x10) >> 4) != 0;
            case Config.LAYOUT_STATION:
            case Config.LAYOUT_MVAAS:
                return (layout.PTZ&0x10) != 0;
            default:
                return false;
        }
    }

    public static boolean isTablet(Context context) {
        // Size classes are ordered, so the comparison accepts both LARGE and XLARGE screens and
        // rejects NORMAL and SMALL.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLargeScreenDpi(Context context)
    {
        // Only two size classes can yield true: XLARGE at medium, high or xhigh density, and LARGE
        // at high or TV density. Every other size or density keeps the initial false. A screen has
        // one size class, so the two branches never both run.
        boolean result = false;
        Configuration config = context.getResources().getConfiguration();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)){
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);
            result = (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM  || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM  || metrics.densityDpi ==  DisplayMetrics.DENSITY_XHIGH) ;
        }
        if (((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)){
            wm.getDefaultDisplay().getMetrics(metrics);
            result = (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH || metrics.densityDpi == DisplayMetrics.DENSITY_TV);
        }
        return result;
    }

    /**
     * Returns true if the provided string represents a valid URL or an IPv4 address.
     * Returns false otherwise.
     */
    public static boolean isValidUrl(String url) {

        boolean isValidUrl = false;

        boolean isIpv4Addr = TelveliaUtil.isIpv4Address(url);

        if(!TelveliaUtil.isNumericAddress(url) && !url.contains("http://") && !url.contains("https://")){
            url = "http://" + url;
        }

        try{
            new URL(url);
            isValidUrl = true;
        }catch (MalformedURLException e){
            isValidUrl = false;
            e.printStackTrace();
        }catch (Throwable e) {
            isValidUrl = false;
        }

        isValidUrl = isIpv4Addr || isValidUrl;

        return isValidUrl;
    }

    public final static boolean isEmailAddress(CharSequence target) {
        // Empty or null input is false without touching the pattern. Otherwise Android's built-in
        // EMAIL_ADDRESS pattern decides.
        return (!TextUtils.isEmpty(target) &&
                android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    public static boolean isEmailAddressStrict(String email) {
        String regex = "^[_A-Za-z0-9-\\+\\.]+(\\.[_A-Za-z0-9-\\+\\.]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

        return email.matches(regex);
    }

    public static long localToGmtTime( long localTime ) {
        // Subtracts the default zone's raw offset (GMT's is 0), so in a UTC+8 zone 28,800,000 ms
        // are taken off. Daylight saving plays no part, because only raw offsets are used.
        Date date = new Date(localTime);
        TimeZone tz = TimeZone.getDefault();
        TimeZone utcTimeZone = TimeZone.getTimeZone("GMT");
        long diff = tz.getRawOffset() - utcTimeZone.getRawOffset();
        Date gmt = new Date(date.getTime() - diff);
        return gmt.getTime();
    }

    public static boolean isIpv4Address(String addr) {

        if (addr == null)
            return false;

        // split drops trailing empty strings, so "1.2.3.4." still yields four parts. "1.2.3" and
        // "1.2.3.4.5" fail on the part count.
        String[] parts = addr.split("\\.");

        if (parts.length != 4)
            return false;

        for (String s : parts) {
            int i = 0;
            try {
                i = Integer.parseInt(s);
            } catch (NumberFormatException nfe) {
                return false;
            }
            if ((i < 0) || (i > 255)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isPackageInstalled(Context ctx, String packageName) {

        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed. That
            // exception is printed and leaves packageInfo null, which gives false.
            packageInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return false;
        }
        else {
            return true;
        }
    }

    public static void openLoginActivity(Context context, int reLoginErrorCode) {
        Intent reConnectIntent = new Intent();
        reConnectIntent.setClass(context, telvelia.mvaas.app.LoginActivity.class);
        reConnectIntent.putExtra("retry_login_error", reLoginErrorCode);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity is already in the task, the activities
        // above it are cleared, so the login screen comes to the top carrying the code in
        // "retry_login_error".
        reConnectIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(reConnectIntent);
    }

    public static String removeColons(String deviceId) {
        // Removes every colon, so "00:11:22" becomes "001122"; a null id throws.
        return deviceId.replace(":", "");
    }

    public static void logToServer(String api, String errorKey, String errorValue) {

        // Nothing is sent when the user has turned data collection off. The first call of
        // isDataCollectionEnabled also stores the default true.
        if (!isDataCollectionEnabled(TELVELIAApplication.getAppContext())) {
            return;
        }

        JSONObject logMessage = new JSONObject();
        try {
            logMessage.put("module", "mobile app");
            logMessage.put("level", 1);
            logMessage.put("message", "PortalServer");
            logMessage.put("platform", "Android");
            logMessage.put("userID", LoginActivity.getUserId(TELVELIAApplication.getAppContext()));
            logMessage.put("api", api);
            // errorKey is put last, so if it equals one of the fixed names above, such as "api",
            // it replaces that value in the JSON.
            logMessage.put(errorKey, errorValue);
            // The JSON text is handed to native code through TelveliaJNILib, and no result comes
            // back to this method.
            TelveliaJNILib.logToServer(logMessage.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static int getCodecFlag(String mediaCodec) {
        // The flags are distinct single bits, so several codecs can be OR-ed into one mask. An
        // unknown name, an upper-case spelling or null returns -1, which has every bit set and
        // must be checked for before combining.
        int codecFlag = -1;

        if ("mjpeg".equals(mediaCodec)) {
            codecFlag = 0x01;
        } else if ("mpeg4".equals(mediaCodec)) {
            codecFlag = 0x04;
        } else if ("h264".equals(mediaCodec)) {
            codecFlag = 0x08;
        } else if ("h265".equals(mediaCodec)) {
            codecFlag = 0x10;
        }
        return codecFlag;
    }

    public static String getDeviceKey(DeviceInfo device, String netType) {
        // Joins the part of the UID after "@" (see getServerId) with the network type, so UID
        // "dev@srv" and "wan" give "srv@wan".
        return  getServerId(device) + "@" + netType;
    }

    public static float dpToPx(float dp, Context context){
        // DENSITY_DEFAULT is 160 dpi, so at 480 dpi 10 dp becomes 30 px. Callers such as
        // setViewWidthDp truncate the float result.
        float px = dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    public static String mapToHeaderString(Map<String, String> map) {
        String result = "";

        // A null map yields "" rather than throwing.
        if (map == null) return result;

        String key;
        Iterator<String> keyIter = map.keySet().iterator();
        while (keyIter.hasNext()) {
            key = keyIter.next();

            // A CRLF goes between entries but not after the last one, and no space follows the
            // colon. {A=1, B=2} gives "A:1\r\nB:2", in the map's own iteration order.
            if (result != null && !result.isEmpty())
                result += "\r\n";

            result += key + ":" + map.get(key);
        }

        return result;
    }

    /**
     * Expects "<offset minutes><firstChar><date>T<time>.<fraction>". The text before the first
     * firstChar is an integer minute offset, and the part up to the first dot is parsed as GMT
     * time with the fraction ignored. A string lacking either mark only logs and returns 0. A
     * non-numeric offset throws NumberFormatException, and a bad date throws ParseException.
     */
    public static long parseTimestamp(String timestamp, char firstChar, long lowerBound, long upperBound) throws ParseException {

        int separator = timestamp.indexOf(firstChar);
        int dotIndex = timestamp.indexOf('.');
        long millisecond = 0;

        if (separator >= 0 && dotIndex >= 0) {
            int timeZone = Integer.parseInt(timestamp.substring(0, separator));

            // Don't forget add one to the find the separator.
            String dateTime = timestamp.substring(separator + 1, dotIndex).replace('T', '_');
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            millisecond = dateFormat.parse(dateTime).getTime();
            // Only a positive offset is ever applied; zero or a negative offset leaves the plain
            // GMT value. An offset of 480 makes the adjusted time 480 * 60000 = 28,800,000 ms
            // later.
            if (timeZone > 0) {
                long adjusted = timeZone * 60000 + millisecond; // minutes to milliseconds

                // keep the offset only when no bounds are given or the result lies within them
                if ((lowerBound == 0 && upperBound == 0)
                        || (lowerBound <= adjusted && (adjusted < upperBound || (adjusted == upperBound && firstChar == 'E'))))
                    millisecond = adjusted;
            }
        } else
            Log.e("morgan", "error occurs when convert " + timestamp + " , " + firstChar);

        // lowerBound is inclusive and upperBound exclusive, except that a value equal to
        // upperBound is kept when firstChar is 'E'. Outside that range, the unadjusted GMT time is
        // returned.
        return millisecond;
    }

    public static String lastTwoPathSegments(String uid) {
        // "cams/site/cam1" gives "site/cam1", and a UID without a slash comes back unchanged.
        // split drops trailing empty segments, so "a/" is also returned as it is.
        String[] uidSplit = uid.split("/");
        if (uidSplit.length >= 2) {
            return uidSplit[uidSplit.length - 2] + "/" + uidSplit[uidSplit.length - 1];
        }
        return uid;
    }

    public static void decodePresetLocations( LayoutInfo cameraInfo ) {

        try {
            // Each entry is replaced in place by its Base64-decoded UTF-8 text, so the array must
            // be decoded only once per load; a second call would try to decode plain text. Only
            // the encoding exception is caught. Invalid Base64 makes Base64.decode throw
            // IllegalArgumentException, leaving the entries before it already decoded.
            for (int i = 0; i < cameraInfo.PresetLocation.length; i++) {
                byte[] decryptKey = Base64.decode(cameraInfo.PresetLocation[i], Base64.DEFAULT);
                cameraInfo.PresetLocation[i] = new String(decryptKey, "UTF-8");
                Log.i("riley", "Decode Preset Location:[" + i + "]" + cameraInfo.PresetLocation[i]);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The input is hex text: a skipped 2-character field, a 2-character byte count for the whole
     * payload, then records. Each record has a skipped 2-character field, a 2-character byte count
     * and that many bytes of data. Example: "0007" + "0102AABB0301CC" gives ["00", "AABB", "CC"].
     * Null or "" gives an empty list, and a string shorter than its headers claim throws
     * StringIndexOutOfBoundsException.
     */
    public static List<String> splitHexLengthPrefixed(String hex) {
        List<String> out = new ArrayList<>();
        if (hex == null || hex.isEmpty()) return out;

        int count = Integer.valueOf(hex.substring(2, 4), 16);   // total payload length in bytes
        int stop;

        // The payload count is in bytes and each byte takes two hex characters, so stop is an
        // offset in characters of the string after the 4-character header.
        stop = 2 * count;
        // The fixed "00" entry comes first, so record data starts at index 1 of the list.
        out.add("00");

        // recurse
        collectHexChunks(hex.substring(4), stop, 0, out);
        return out;
    }

    /**
     * Undoes encryptAes: the stored text is Base64-decoded and AES/CBC-decrypted with the same key
     * and IV held in preferences. Any failure, such as bad Base64, a different key or bad padding,
     * is swallowed, leaving the initial result.
     */
    public static String decryptAes(Context context, String encryptedString) {

        // Nothing stored (or not decryptable) reads as empty, as callers test isEmpty().
        String result = "";

        try {
            String userInfo = SharedPreferencesUtils.getString(context, Config.ACCOUNT_PREFS, "userinfo", "");
            String vector = SharedPreferencesUtils.getString(context, Config.ACCOUNT_PREFS, "vector", "");

            // The key and IV are created on first use by either AES method and then reused, so
            // encryptAes and decryptAes must see the same "userinfo" and "vector" entries;
            // clearing them makes earlier ciphertexts unreadable. 32 characters, each one UTF-8
            // byte, give a 256-bit key, and 16 characters give the 16-byte CBC IV.
            if (userInfo.isEmpty()) {
                userInfo = randomAsciiString(32);
                SharedPreferencesUtils.putString(context, Config.ACCOUNT_PREFS, "userinfo", userInfo);
            }

            if (vector.isEmpty()) {
                vector = randomAsciiString(16);
                SharedPreferencesUtils.putString(context, Config.ACCOUNT_PREFS, "vector", vector);
            }

            byte[] cipherText = Base64.decode(encryptedString.getBytes("UTF8"), Base64.DEFAULT);
            IvParameterSpec iv = new IvParameterSpec(vector.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(userInfo.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] decryptedBytes = cipher.doFinal(cipherText);
            result = new String(decryptedBytes, "UTF-8");

        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Reads the record at pos: characters pos..pos+1 are skipped, pos+2..pos+3 hold the byte
     * count, and the data follows. Each record adds one level of recursion. A count of 0 adds ""
     * and still moves on by the 4 header characters.
     */
    private static void collectHexChunks(String hex, int stop, int pos, List<String> acc) {

        String countStr = hex.substring(pos + 2, pos + 4);
        int count = Integer.valueOf(countStr, 16);     // hex -> int
        int start = pos + 4;            // skip this header
        int len = count * 2;            // length in hex chars
        int end = start + len;

        // grab the chunk
        String part = hex.substring(start, end);
        // The data is added before the stop test, so a record that runs past stop is still
        // collected whole. Recursion ends once end reaches or passes stop.
        acc.add(part);

        // recurse if we haven't hit the stop yet
        if (end < stop) {
            collectHexChunks(hex, stop, end, acc);
        }
    }


    /**
     * Encrypts source as UTF-8 with AES/CBC/PKCS5Padding under the key and IV from preferences,
     * creating them on first use exactly as decryptAes does. The result is Base64 text with
     * DEFAULT flags, so long output contains line breaks. Unlike decryptAes, any failure returns
     * null rather than "".
     */
    public static String encryptAes(Context context, String source) {
        String result = null;

        try {
            String userInfo = SharedPreferencesUtils.getString(context, Config.ACCOUNT_PREFS, "userinfo", "");
            String vector = SharedPreferencesUtils.getString(context, Config.ACCOUNT_PREFS, "vector", "");

            if (userInfo.isEmpty()) {
                userInfo = randomAsciiString(32);
                SharedPreferencesUtils.putString(context, Config.ACCOUNT_PREFS, "userinfo", userInfo);
            }

            if (vector.isEmpty()) {
                vector = randomAsciiString(16);
                SharedPreferencesUtils.putString(context, Config.ACCOUNT_PREFS, "vector", vector);
            }

            byte[] byteText = source.getBytes("UTF8");
            IvParameterSpec iv = new IvParameterSpec(vector.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(userInfo.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            result = Base64.encodeToString(cipher.doFinal(byteText), Base64.DEFAULT);

        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Returns the text after key up to the line end. With source "name='cam1'\r\n" and key
     * "name=", the quoted ending is found and one more character is skipped, giving "cam1".
     * "name=cam1\r\n" also gives "cam1", through the unquoted branch. A missing key gives "", and
     * so does a key with no CRLF after it.
     */
    public static String extractValueAfter(String source, String key) {

        String result = "";

        int position = source.indexOf(key);

        if (position != -1) {
            result = source.substring(position);

            int endTagPosition = result.indexOf("\'\r\n");

            boolean hasQuote = true;

            if (endTagPosition == -1) {
                endTagPosition = result.indexOf("\r\n");
                hasQuote = false;

                if (endTagPosition == -1)
                    return "";
            }

            result = result.substring(key.length() + (hasQuote ? 1 : 0), endTagPosition);
        }

        return result;
    }

    /**
     * Returns the first track whose MIME contains "video", or failing that a track that has width
     * and height, whichever comes first in track order. Returns null when no track matches.
     */
    private static MediaFormat findVideoTrackFormat(MediaExtractor extractor) {
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);

            if (format.containsKey(MediaFormat.KEY_MIME) && format.getString(MediaFormat.KEY_MIME).contains("video")) {
              return format;
            } else {
                if (format.containsKey(MediaFormat.KEY_WIDTH) && format.containsKey(MediaFormat.KEY_HEIGHT))
                    return format;
            }
        }

        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getVideoMimeType(Context context, Uri mediaUri, String mediaPath) {

        // A given Uri is used and mediaPath is then ignored; otherwise the path must be readable.
        // Every failure to open the source returns "" instead of throwing.
        MediaExtractor extractor = new MediaExtractor();
        String mime = "";

        if (mediaUri != null) {
            try {
                extractor.setDataSource(context, mediaUri, null);
            } catch (IOException e) {
                Log.e("TelveliaUtil", "Unable to set MediaExtractor source.", e);
                return mime;
            }
        } else {
            File sourceMediaFile = new File(mediaPath);

            if (!sourceMediaFile.canRead()) {
                Log.i("TelveliaUtil", "Unable to read " + sourceMediaFile);
                return mime;
            }

            try {
                extractor.setDataSource(sourceMediaFile.toString());
            } catch (IOException e) {
                Log.e("TelveliaUtil", "Unable to set MediaExtractor source.", e);
                return mime;
            }
        }

        MediaFormat videoFormat = findVideoTrackFormat(extractor); // first one

        if (videoFormat != null) {
            mime = videoFormat.getString(MediaFormat.KEY_MIME);
            Log.i("TelveliaUtil", "video MIME type:" + videoFormat.getString(MediaFormat.KEY_MIME));
        }

        // release frees the extractor's native resources once the format has been read.
        extractor.release();

        return mime;
    }

    public static AddCameraTask startAddCameraTask(Context context, String operatorName, LayoutInfo cameraInfo, AddCameraTask.Callback callback) {
        // resolveConnection's result is placed where the port of a loopback URL goes, and
        // operatorName is appended directly, so it must supply its own leading slash.
        String connectionAddress = String.valueOf(MVaaSAdapter.getInstance(context)
                .resolveConnection(cameraInfo.CameraID, cameraInfo.CameraPort, true));
        connectionAddress = "http://127.0.0.1:" + connectionAddress + operatorName;

        AddCameraTask addCameraTask = new AddCameraTask(cameraInfo.CameraUserName,
                cameraInfo.CameraUserPassword, 60000, callback);

        addCameraTask.setLayoutInfo(cameraInfo);

        // Cameras with the "webrtc" feature get operatorName alone instead of the loopback URL.
        // The task runs on the shared thread pool, so several camera requests can run at once, and
        // it is returned so the caller can track or cancel it.
        addCameraTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, !cameraInfo.hasFeature("webrtc") ? connectionAddress : operatorName);

        return addCameraTask;
    }

    public static String buildSubPath(LinkedList<String> pathIdList) {

        String subPath = "";

        if (pathIdList != null) {
            // Index 0 is left out, and each later ID adds "/S_<id>": ["root", "A", "B"] gives
            // "/S_A/S_B". A null or one-element list gives "".
            for (int i = 1; i < pathIdList.size(); i++) {       // skip index 0
                subPath += "/S_" + pathIdList.get(i);
            }
        }

        return subPath;
    }

    public static String randomAsciiString(int len) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < len; i++) {
            // nextInt(96) + 32 yields codes 32..127. Each is one byte in UTF-8, so the string's
            // length equals its byte length, which the AES key and IV sizes depend on.
            sb.append((char) (random.nextInt(96) + 32));
        }

        return sb.toString();
    }

    public static LayoutInfoList loadLayoutInfoList(Context context) {
        // Layout lists are stored per account, under the list key with "@" and the current user id
        // appended, so switching users loads a different list.
        return iViewerLayoutEditor.loadLayoutList(context, Config.layoutListKey  + "@" + LoginActivity.getUserId(context) );
    }

    public static void setSanitizedText(final EditText editText, String inputString) {
        // Removes each of < > ( ) % ; # & + - / $ and then trims. The text is set only when it
        // changed, so a repeated call on an already clean field does nothing. When it is set, the
        // cursor moves to the end.
        String refinedString = Pattern.compile("<|>|\\)|\\(|%|;|#|&|\\+|-|/|\\$").matcher(inputString).replaceAll("").trim();

        if (!editText.getText().toString().equals(refinedString)) {
            editText.setText(refinedString);
            editText.setSelection(refinedString.length());
        }
    }

    /**
     * Like buildSubPath, index 0 is skipped, but IDs are wrapped in "%7B" and "%7D" (URL-encoded
     * braces) and the device's own server id is appended. ["root", "A"] with UID "dev@srv" gives
     * "/S_%7BA%7D/S_%7Bsrv%7D". A null list gives "" without the device id.
     */
    public static String buildParentPath(LinkedList<DeviceInfo.ParentInfo> pathIdList, DeviceInfo mDeviceInfo) {

        String parentPath = "";

        if (pathIdList != null) {
            for (int i = 1; i < pathIdList.size(); i++) {       // skip index 0
                String uidStr = pathIdList.get(i).ID;
                parentPath += "/S_%7B" + uidStr + "%7D";
            }
            parentPath += "/S_%7B" + getServerId(mDeviceInfo) + "%7D";      // append mDeviceInfo's ID to the end of the parentPath
        }

        return parentPath;
    }

    /**
     * Builds, but does not show, a dialog asking the user to grant a permission in app settings.
     * Only camera, external storage write, audio recording and image reading are accepted; any
     * other permission throws RuntimeException.
     */
    public static AlertDialog createPermissionDialog(final Context context, LayoutInflater inflater, String permission) {

        String appName = context.getString(R.string.app_name);
        String message = "";

        if (Manifest.permission.CAMERA.equals(permission)) {
            message = String.format(context.getString(telvelia.iviewer2.app.R.string.Allow_x_to_access_your_camera), appName);
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            message = String.format(context.getString(telvelia.iviewer2.app.R.string.Allow_x_to_access_your_storage), appName);
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            message = String.format(context.getString(telvelia.iviewer2.app.R.string.Allow_x_to_access_your_microphone), appName);
        }
        else if (Manifest.permission.READ_MEDIA_IMAGES.equals(permission)) {
            message = String.format(context.getString(telvelia.iviewer2.app.R.string.Allow_x_to_access_your_photos), appName);
        }
        else
            throw  new RuntimeException("try to request unnecessary permission : " + permission);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert);
        View view = inflater.inflate(telvelia.iviewer2.app.R.layout.request_permission_dialog, null);
        TextView textView = view.findViewById(androidx.transition.R.id.message);
        textView.setText(message);

        AlertDialog deleteDialog = dialogBuilder.setView(view)
                // Add action buttons
                .setPositiveButton(telvelia.iviewer2.app.R.string.Go_to_app_info, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The settings screen opens in its own task, without history and excluded
                        // from recents. Cancel only dismisses the dialog.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(telvelia.iviewer2.app.R.string.Cancel, null)
                .create();

        return deleteDialog;
    }

    public static String getServerId(DeviceInfo mDeviceInfo) {

        // "dev@srv" gives "srv", a UID without "@" is returned whole, and "a@b@c" gives "b".
        String[] uidSplit = mDeviceInfo.UID.split("@");

        return uidSplit.length < 2 ? mDeviceInfo.UID : uidSplit[1];
    }

    /**
     * Builds the URL the same way as startAddCameraTask. parameter is passed to the task as the
     * second execute argument, after the URL or, for "webrtc" cameras, operatorName.
     */
    public static SetCameraTask startSetCameraTask(Context context, String operatorName, String parameter, LayoutInfo cameraInfo, SetCameraTask.Callback callback) {
        String connectionAddress = String.valueOf(MVaaSAdapter.getInstance(context).resolveConnection(cameraInfo.CameraID, cameraInfo.CameraPort, true));
        connectionAddress = "http://127.0.0.1:" + connectionAddress + operatorName;

        SetCameraTask setCameraTask = new SetCameraTask(cameraInfo.CameraUserName, cameraInfo.CameraUserPassword, callback);
        setCameraTask.setLayout(cameraInfo);
        setCameraTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, !cameraInfo.hasFeature("webrtc") ? connectionAddress : operatorName, parameter);

        return setCameraTask;

    }

    public static String getDeviceId(DeviceInfo deviceInfo) {
        // Returns the part before the first "@", or "" when there is none; the counterpart of
        // getServerId.
        String[] uidSplit = deviceInfo.UID.split("@");

        return uidSplit.length < 2 ? "" : uidSplit[0];
    }

    public static void keepScreenOn(Activity activity) {

        // The flag lasts as long as this window and is not cleared here.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Starts from the display metrics height and replaces it with the result of getRealSize,
     * called through reflection. If that method cannot be found or invoked, the metrics height
     * stays.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int height = 0;
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        height = dm.heightPixels;

        // includes window decorations (statusbar bar/menu bar)
        try {
            Point realSize = new Point();
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
            height = realSize.y;
        } catch (Exception ignored) {
        }

        int resultHeight = (int) height;

        return resultHeight;
    }

    /**
     * Decodes the Base64 input, then decrypts it with AES/GCM using the key and IV from
     * KeyStoreHelper and a 128-bit tag. Returns null on any failure, including a tag mismatch when
     * the data was altered. Pairs with encryptGcmNoWrap.
     */
    public static byte[] decryptGcmNoWrap(Context context, byte[] encryptedText) {

        byte[] result = null;

        try
        {
            byte[] base64Text = Base64.decode(encryptedText, Base64.NO_WRAP);

            KeyStoreHelper keyStoreHelper = KeyStoreHelper.getInstance(context);

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyStoreHelper.getAesKey(context), "AES"), new GCMParameterSpec(128, keyStoreHelper.getIvKey(context)));
            result = cipher.doFinal(base64Text);
        }
        catch (Exception e) {
            Log.e("morgan", e.toString());

        }

        return result;
    }

    /**
     * Unlike getScreenHeight, no real-size lookup is made, so the width comes from the display
     * metrics alone.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        int resultWidth = (int) dm.widthPixels;

        return resultWidth;
    }

    /**
     * Decrypts data produced by encryptGcmBase64, whose Base64 text may contain line breaks.
     * Otherwise it matches decryptGcmNoWrap, returning null on failure.
     */
    public static byte[] decryptGcmBase64(Context context, byte[] encryptedText) {

        byte[] result = null;

        try
        {
            byte[] base64Text = Base64.decode(encryptedText, Base64.DEFAULT);

            KeyStoreHelper keyStoreHelper = KeyStoreHelper.getInstance(context);

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyStoreHelper.getAesKey(context), "AES"), new GCMParameterSpec(128, keyStoreHelper.getIvKey(context)));
            result = cipher.doFinal(base64Text);
        }
        catch (Exception e) {
            Log.e("morgan", e.toString());

        }

        return result;
    }

    public static String extractHost(String serverUrl) {
        serverUrl = serverUrl.replace("http://", "");
        serverUrl = serverUrl.replace("https://", "");

        if (serverUrl.contains("/"))
            return serverUrl.substring(0, serverUrl.indexOf('/'));
        else
            return serverUrl;
    }

    /**
     * Encrypts with AES/GCM under the KeyStoreHelper key and IV, which appends a 128-bit tag, then
     * Base64-encodes the result on a single line. Returns null on any failure.
     */
    public static byte[] encryptGcmNoWrap(Context context, byte[] plainText) {

        byte[] result = null;

        try
        {
            KeyStoreHelper keyStoreHelper = KeyStoreHelper.getInstance(context);

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyStoreHelper.getAesKey(context), "AES"), new GCMParameterSpec(128, keyStoreHelper.getIvKey(context)));
            byte[] encryptedBytes = cipher.doFinal(plainText);
            result = Base64.encode(encryptedBytes, Base64.NO_WRAP);
        }
        catch (Exception e) {
            Log.e("morgan", e.toString());
        }

        return result;
    }
    /**
     * Returns the WAN icon by default and the LAN icon for IPv4 addresses in private, link-local
     * or loopback ranges. A hostname with imageTag set starts a background lookup and still
     * returns the WAN icon at once. With imageTag false, a hostname gets the LAN icon without any
     * lookup.
     */
    public static int getServerIconResId(String address, String tag, boolean imageTag) {

        int resId = telvelia.iviewer2.app.R.drawable.icon_list_server_wan; // default is a wan icon

        if (isIpv4Address(address)) {

            try {
                InetAddress networkAddress = InetAddress.getByName(address);

                if (networkAddress.isSiteLocalAddress() || networkAddress.isLinkLocalAddress() ||
                        networkAddress.isLoopbackAddress())
                    resId = telvelia.iviewer2.app.R.drawable.icon_list_server_lan;
            } catch (UnknownHostException e) {
                // For an IPv4 literal, getByName does no DNS query, so this catch only covers a
                // parse failure, which yields the plain server icon.
                return telvelia.iviewer2.app.R.drawable.icon_list_server;
            }
        } else if (imageTag) {
            new DNSLookupTask(address, tag).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            resId = telvelia.iviewer2.app.R.drawable.icon_list_server_lan;
        }

        return resId;
    }

    /**
     * Resolves a host name on a pool thread, then passes the address back on the UI thread with
     * the lookup flag false. Because of that flag, the second pass cannot start another lookup.
     */
    public static class DNSLookupTask extends AsyncTask {
        private String host;
        /**
         * Optional target view. When it is null, the result is routed through getServerIconResId
         * instead of setServerIcon.
         */
        private ImageView imageView;
        private String tag;
        /**
         * Starts empty, so a failed lookup passes "" on rather than null.
         */
        private String resolvedAddress = "";

        public DNSLookupTask(String host, ImageView imageView, String tag) {
            this.host = host;
            this.imageView = imageView;
            this.tag = tag;
        }

        public DNSLookupTask(String host, String tag) {
            this.host = host;
            this.imageView = null;
            this.tag = tag;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                InetAddress serverAddress = InetAddress.getByName(host);
                resolvedAddress = serverAddress.getHostAddress();
            } catch (UnknownHostException e) {
                // resolved address = empty string, failed to lookup
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {

            if (imageView != null) {
                // An IPv4 result picks the LAN or WAN icon. An IPv6 or empty result is not IPv4,
                // so with the flag false it gets the LAN icon.
                setServerIcon(resolvedAddress, imageView, tag, false);
            } else {
                getServerIconResId(resolvedAddress, tag, false);
            }
        }
    }

    /**
     * Same as encryptGcmNoWrap, but the Base64 output uses DEFAULT flags and so breaks lines every
     * 76 characters. Read it back with decryptGcmBase64.
     */
    public static byte[] encryptGcmBase64(Context context, byte[] plainText) {

        byte[] result = null;

        try
        {
            KeyStoreHelper keyStoreHelper = KeyStoreHelper.getInstance(context);

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyStoreHelper.getAesKey(context), "AES"), new GCMParameterSpec(128, keyStoreHelper.getIvKey(context)));
            byte[] encryptedBytes = cipher.doFinal(plainText);
            result = Base64.encode(encryptedBytes, Base64.DEFAULT);
        }
        catch (Exception e) {
            Log.e("morgan", e.toString());
        }

        return result;
    }

    /**
     * Unlike buildParentPath, every ID is kept, index 0 included, and the device's server id is
     * appended last: ["root", "A"] with UID "dev@srv" gives ["root", "A", "srv"]. A null list
     * gives null, not an empty list.
     */
    public static LinkedList<String> buildParentIdList(LinkedList<DeviceInfo.ParentInfo> pathIdList, DeviceInfo mDeviceInfo) {

        LinkedList<String> serverIdList = null;
        if (pathIdList != null) {

            serverIdList = new LinkedList<>();
            for (DeviceInfo.ParentInfo subStation : pathIdList) {
                serverIdList.add(subStation.ID);
            }

            serverIdList.add(getServerId(mDeviceInfo));      // append mDeviceInfo's ID to the end of the pathIdList
        }
        return serverIdList;
    }

    public static String getTimezoneOffsetString()
    {
        TimeZone timeZone = TimeZone.getTimeZone("GMT");
        // The calendar's zone does not matter, because SimpleDateFormat formats in its own default
        // zone. "Z" therefore gives the device's current offset, such as "+0800", which is
        // reshaped into "+08:00". Since the current offset is used, daylight saving is included.
        Calendar calendar = Calendar.getInstance(timeZone, Locale.getDefault());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("Z", Locale.US);
        String offsetString = simpleDateFormat.format(calendar.getTime());
        offsetString = offsetString.substring(0, 3) + ":" + offsetString.substring(3, 5);
        return offsetString;
    }

    public static String getTopActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns the top task. Only the class name after the last dot is
        // returned, so "x.y.LoginActivity" gives "LoginActivity".
        String runningActivity = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();

        return runningActivity.substring(runningActivity.lastIndexOf(".") + 1);
    }

    public static void setServerIcon(String serverUrl, ImageView imageView, String imageTag, boolean imageTagChecked) {

        // Any String tag on the view ends the call before the icon is touched, whatever the tag's
        // value. Only untagged views, or views with a tag of another type, are updated.
        if (imageView.getTag() != null && imageView.getTag() instanceof String) {
            String viewTag = (String) imageView.getTag();
            viewTag.equals(Config.TYPE_FAVORITE);
            return;
        }

        // IPv4 literals pick LAN or WAN directly. A hostname is resolved in the background only
        // when imageTagChecked is true; otherwise it is shown with the LAN icon.
        if (TelveliaUtil.isIpv4Address(serverUrl)) {

            try {
                InetAddress networkAddress = InetAddress.getByName(serverUrl);

                if (networkAddress.isSiteLocalAddress() || networkAddress.isLinkLocalAddress() ||
                        networkAddress.isLoopbackAddress())
                    imageView.setImageResource(telvelia.iviewer2.app.R.drawable.icon_list_server_lan);
                else
                    imageView.setImageResource(telvelia.iviewer2.app.R.drawable.icon_list_server_wan);

            } catch (UnknownHostException e) {
                // nothing
            }
        } else if (imageTagChecked) {
            new DNSLookupTask(serverUrl, imageView, imageTag).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            imageView.setImageResource(telvelia.iviewer2.app.R.drawable.icon_list_server_lan);
        }

    }

    public static DeviceInfoList loadDeviceInfoList(Context context) {
        // Device lists are kept per account, keyed like layout lists with "@" and the user id.
        return DeviceInfoList.load(context, Config.deviceListKey + "@" + LoginActivity.getUserId(context));
    }

    public static void updateDeviceList(DeviceInfo mCurrentDevice, DeviceInfoList deviceInfoList, ArrayList<DeviceInfo> foundDeviceList) {

        // Found devices are added from last to first, and pruneSubStations then receives the same
        // found list.
        for (int i = foundDeviceList.size() - 1; i >= 0; i--)
            deviceInfoList.addDevice(foundDeviceList.get(i));

        deviceInfoList.pruneSubStations(mCurrentDevice, foundDeviceList);
    }

    public static String getSessionId(Context context) {

        // The value stored under "session" wins when it decrypts to non-empty text. decryptAes may
        // create and store the key and IV here if they are missing.
        String encryptedSession = SharedPreferencesUtils.getString(context, Config.ACCOUNT_PREFS, "session", "");
        String decryptSession = decryptAes(context, encryptedSession);

        if (!decryptSession.isEmpty())
            return decryptSession;

        String encryptedCookie = SharedPreferencesUtils.getString(context, Config.ACCOUNT_PREFS, "cookie", "");
        String decryptedCookie = decryptAes(context, encryptedCookie);

        // Falls back to the stored cookie "name=value" and returns the part after the first "=":
        // "sid=abc" gives "abc" and "a=b=c" gives "b". With no usable cookie, the empty session
        // text is returned.
        String[] cookieSplit = decryptedCookie.split("=");

        if (cookieSplit != null && cookieSplit.length > 1)
            return cookieSplit[1];
        else
            return decryptSession;
    }

    /* Convert to Density Independent pixel, or Layout pixel*/
    public static void setViewWidthDp(Context context, View view, int withDp) {

        // The view's layout params must be RelativeLayout.LayoutParams, or the cast throws. In
        // landscape or on tablets the width wraps its content. Only a portrait phone gets the
        // fixed width, so 200 dp at 320 dpi becomes 400 px.
        if (isLandscape(context) || isTablet(context)) {
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            titleParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(titleParams);
        } else {
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            titleParams.width = (int) TelveliaUtil.dpToPx(withDp, context);
            view.setLayoutParams(titleParams);
        }
    }

    public static int getStatusBarHeight(Context context) {
        Rect rectangle = new Rect();
        // context must be an Activity, or the cast throws ClassCastException. The top of the decor
        // view's visible frame is returned as the height.
        Window window = ((Activity)context).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    public static Typeface getRobotoTypeface(Context context, boolean isBold) {
        // The font file is read from the app's assets on every call, creating a new Typeface
        // object each time.
        String typeFaceFile = isBold?"Roboto-Bold.ttf":"Roboto-Regular.ttf";
        Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), typeFaceFile);

        return mTypeface;
    }

    /** A P2P device UID is 20 characters, as AddP2PController checks. */
    public static boolean checkUid(String uid) {
        return uid != null && uid.length() == 20;
    }

    /** The signal server host: the debug-mode setting "signalIP", else Config.signalServerHost. */
    public static String getSignalServer(Context context) {
        return SharedPreferencesUtils.getString(context, Config.ACCOUNT_PREFS, "signalIP", Config.signalServerHost);
    }

    /** Shows a count the portal reported (unread notifications) on the app badge; none leaves it. */
    public static void showInfoMessage(Context context, Integer count) {
        // A count of zero goes through updateBadgeCount and clears the badge rather than showing
        // 0.
        if (count != null)
            updateBadgeCount(context, count);
    }

    /** Width of a centred block in landscape: half the screen. */
    public static int getLandscapeWidth(Context context) {
        // Uses integer division, so an odd width of 1081 px gives 540.
        return getScreenWidth(context) / 2;
    }
}

/*
 * Holds constants and a few mutable statics shared across screens: preference files, launch modes,
 * entry, device and layout type codes, list file names, feature switches, grid size, notification
 * ids and server endpoints. The final primitive and string fields are compile-time constants, so
 * Java copies their values into the code that uses them. The non-final statics live per process
 * and return to these defaults when the process restarts, so any value that must last has to be
 * kept in preferences.
 */
package com.telvelia.app;

/**
 * App-wide constants and the few run-time settings the screens share. Several names stand for
 * one value (callers spell it differently); each such name is defined from the first one.
 * Server addresses are neutral defaults: the portal, register and signal hosts are read from
 * the account preferences (keys portalDomain, portalPort, registerIP, ...) by PortalService.
 */
public class Config {

    // Preference files
    /** The app settings file: launch_mode, cell_layout, liveview_snapshot, privacy flags. */
    public static final String PREFS_NAME = "settings";
    /**
     * Every settings alias names the same file, so data written through any of them lands
     * together. Giving one alias its own value would split that data across two files.
     */
    public static final String prefsName = PREFS_NAME;
    public static final String preferencesName = PREFS_NAME;
    public static final String PREFERENCE_NAME = PREFS_NAME;
    public static final String AGREEMENT_PREFS = PREFS_NAME;
    public static final String PREF_PRIVACY = PREFS_NAME;
    /** The signed-in account file: user, password, cookie, tokens, server overrides. */
    public static final String ACCOUNT_PREFS = "account";
    /**
     * The account alias and ACCOUNT_PREFS are one file, kept apart from the settings file.
     */
    public static final String PREF_ACCOUNT = ACCOUNT_PREFS;
    public static final String recentSearchedDeviceKey = "recent_searched_device";
    public static final String channelCamerasKey = "channel_cameras";
    public static final String SELECTION_FLAG = "selection_flag";

    // Launch mode, stored as int under "launch_mode" in PREFS_NAME
    public static final int iviewerLaunchMode = 0;
    public static final int LAUNCH_MODE_IVIEWER = iviewerLaunchMode;
    /**
     * PORTAL is the same value as MVAAS, so a switch on the launch mode cannot carry case labels
     * for both.
     */
    public static final int LAUNCH_MODE_MVAAS = 1;
    public static final int LAUNCH_MODE_PORTAL = LAUNCH_MODE_MVAAS;
    /** The first row may be moved only in the cloud list; the local list keeps favorites first. */
    public static final int UNRESTRICTED_LAUNCH_MODE = LAUNCH_MODE_MVAAS;
    /** Nothing stored: neither mode, so it counts as cloud where "not iViewer" is asked and
     *  as local where "cloud" is asked. */
    public static final int LAUNCH_MODE_DEFAULT = -1;
    public static final int defaultLaunchMode = LAUNCH_MODE_DEFAULT;
    public static final int DEFAULT_LAUNCH_MODE = LAUNCH_MODE_DEFAULT;

    // Device list entries (DeviceInfo.Type)
    public static final int TYPE_FAVORITE = 0;      // favorites group
    /**
     * Entry types run from 0 to 4, and the aliases below each pick one of them. DEVICE_TYPE_NVR
     * and DEVICE_TYPE_STORAGE are both 4 and cannot be told apart. DEVICE_TYPE_CAMERA equals the
     * cloud cameras group type, 3.
     */
    public static final int TYPE_CAMERA_GROUP = 1;  // local cameras group
    public static final int TYPE_SERVER = 2;        // local server (NVR)
    public static final int TYPE_CLOUD_CAMERAS = 3; // cloud cameras group
    public static final int TYPE_CLOUD_SERVER = 4;  // cloud server (NVR)
    public static final int SERVER_DEVICE_TYPE = TYPE_SERVER;
    public static final int subStationType = TYPE_SERVER;
    public static final int DEVICE_TYPE_CAMERA = TYPE_CLOUD_CAMERAS;
    public static final int DEVICE_TYPE_NVR = TYPE_CLOUD_SERVER;
    public static final int DEVICE_TYPE_STORAGE = TYPE_CLOUD_SERVER;
    // Types no list in this app produces
    public static final int DEVICE_TYPE_READ_ONLY = 5;
    /**
     * Numbered after the entry types, so none of 5 to 7 equals any of 0 to 4.
     */
    public static final int DEVICE_TYPE_SHARED = 6;
    public static final int DEVICE_TYPE_DEMO = 7;

    // LAN search result kinds (DRMItem.type)
    public static final int DEVICE_TYPE_CLOUD = 80;
    /**
     * Search result kinds start at 80, so none equals an entry or device type code.
     */
    public static final int DEVICE_TYPE_PCODE = 81;
    public static final int DEVICE_TYPE_PCODE_ALT = 82;

    // Layout kinds (LayoutInfo.LayoutType)
    public static final int LAYOUT_MVAAS = 0;
    /**
     * Layout kinds reuse 0 to 3, so LAYOUT_MVAAS equals TYPE_FAVORITE and LAYOUT_CAMERA equals
     * TYPE_CAMERA_GROUP as numbers. Each must only be compared against its own field.
     */
    public static final int LAYOUT_CAMERA = 1;
    public static final int LAYOUT_STATION = 2;
    public static final int LAYOUT_P2P = 3;

    // Group, device list and layout list names (file names of FileOperation)
    public static final String camerasGroupName = "Cameras";
    /**
     * CAMERA_GROUP and LAYOUT_LIST_KEY are one string, so the cameras group and the local layout
     * list carry the same name.
     */
    public static final String CAMERA_GROUP = camerasGroupName;
    public static final String LAYOUT_LIST_KEY = camerasGroupName;
    public static final String favoriteGroupName = "Favorites";
    public static final String FAVORITE_GROUP = favoriteGroupName;
    /**
     * The reserved icon tag is the favorites group name itself, so renaming the group also changes
     * the tag.
     */
    public static final String reservedIconTag = favoriteGroupName;
    public static final String favoriteCamerasTitle = "My favorite cameras";
    public static final String FAVORITE_GROUP_ALT = favoriteCamerasTitle;
    public static final String iviewerDeviceKey = "DeviceList";
    public static final String DEVICE_LIST_KEY = iviewerDeviceKey;
    public static final String LOCAL_DEVICE_LIST = iviewerDeviceKey;
    /** Followed by "@" and the account. */
    public static final String mvaasDeviceKey = "MVaaSDeviceList";
    /**
     * Per-account names append "@" and the account. For example, account a gives
     * MVaaSDeviceList@a, so each account keeps its own list.
     */
    public static final String deviceListKey = mvaasDeviceKey;
    public static final String CLOUD_DEVICE_LIST_PREFIX = mvaasDeviceKey;
    public static final String DEVICE_LIST_KEY_PREFIX = mvaasDeviceKey;
    /** Followed by "@" and the account. */
    public static final String mvaasCamerasKey = "MVaaSCameras";
    /**
     * All four of these names are one string, so any two of them built with the same account
     * suffix give the same name.
     */
    public static final String layoutListKey = mvaasCamerasKey;
    public static final String LAYOUT_LIST_KEY_PREFIX = mvaasCamerasKey;
    public static final String CAMERA_LAYOUT_KEY = mvaasCamerasKey;
    public static final String SERVER_GROUP_PREFIX = mvaasCamerasKey;

    // Features
    public static final boolean SUPPORT_HTTPS = true;
    /**
     * All seven HTTPS flags are one value, so changing SUPPORT_HTTPS changes every one of them.
     */
    public static final boolean HTTPS_ENABLED = SUPPORT_HTTPS;
    public static final boolean httpsSupported = SUPPORT_HTTPS;
    public static final boolean supportHttps = SUPPORT_HTTPS;
    public static final boolean enableHttps = SUPPORT_HTTPS;
    public static final boolean httpsEnabled = SUPPORT_HTTPS;
    public static final boolean ENABLE_HTTPS = SUPPORT_HTTPS;
    /** After a 401, retry once with the authenticated request. */
    public static final boolean enableDigestAuth = true;
    public static final boolean enableSubStation = true;
    public static final boolean RELAYOUT_ENABLED = true;
    /** Doorbell ring events. */
    public static final boolean RING_ENABLED = true;
    public static final boolean SAMSUNG_FIX = true;
    public static final boolean SUPPORT_MANUAL_ADD = true;
    public static final boolean SUPPORT_COUNTING = true;
    public static final boolean SUPPORT_DO = true;
    public static final boolean SUPPORT_HSV = true;
    public static final boolean SUPPORT_PLAYBACK = true;
    public static final boolean SUPPORT_TALK = true;
    public static final boolean STREAMING_HW_DECODE = false;
    /**
     * All three hardware-decode flags follow STREAMING_HW_DECODE, which is off.
     */
    public static final boolean streamingMode = STREAMING_HW_DECODE;
    public static final boolean ENABLE_HW_DECODE = STREAMING_HW_DECODE;
    /**
     * A boxed Boolean rather than a primitive. It unboxes when tested with if, but == against
     * another Boolean compares references.
     */
    public static final Boolean userInfoCollectionEnabled = Boolean.FALSE;
    public static final int WEBRTC_CONNECTING = 1;

    // Live view grid, changed by the relayout menu (default 3 x 2)
    public static final int DEFAULT_CELLS_PER_PAGE = 6;
    /**
     * cellsPerPage is stored apart from the two grid sizes, so whoever changes horizontalCells or
     * verticalCells must also set cellsPerPage to their product, as in 3 x 2 = 6.
     */
    public static int horizontalCells = 3;
    public static int verticalCells = 2;
    public static int cellsPerPage = DEFAULT_CELLS_PER_PAGE;

    // Notifications
    public static final String telveliaChannelId = "telvelia_channel";
    /**
     * NOTIFICATION_ID seeds nextNotificationId. Because that field is a plain static, it starts
     * again at 1 whenever the process restarts.
     */
    public static final int NOTIFICATION_ID = 1;
    /** The running id of the next pushed notification. */
    public static int nextNotificationId = NOTIFICATION_ID;
    /** Push token and sender id: empty, so no push registration is sent. */
    public static final String token = "";
    public static final String PUSH_SENDER_ID = "";

    // Cloud portal and servers (neutral defaults, overridden from the account preferences)
    public static final String PORTAL_URL = "http://localhost";
    /**
     * These paths are appended to the portal address. The vigilance CGI path is the same string as
     * the plain one.
     */
    public static final String SIGNUP_PATH = "/signup";
    public static final String FORGOT_PASSWORD_PATH = "/forgot_password";
    public static final String CLOUD_CGI_PATH = "/cloud/get_pcode.cgi";
    public static final String CLOUD_CGI_PATH_VIGILANCE = CLOUD_CGI_PATH;
    /**
     * Non-final, so these can be overwritten at run time. Hosts and ports are separate fields, so
     * a host changed without its port keeps port 80.
     */
    public static String serviceServerUrl = "http://localhost";
    public static int registerServerPort = 80;
    public static String registerServerHost = "localhost";
    public static int registerServerV2Port = 80;
    public static String registerServerV2Host = "localhost";
    public static int signalServerPort = 80;
    public static String signalServerHost = "localhost";
    public static String LOG_SERVER_URL = "http://localhost/service";
    /**
     * A plain mutable flag shared by the whole process; it starts off.
     */
    public static boolean debugEnabled = false;
    /** The Wi-Fi camera's own access point address (host[:port]) the set-up wizard talks to. */
    public static String wifiCameraHost = "192.168.1.1";
    /** Date of the current privacy policy, yyyyMMdd. */
    public static final String privacyPolicyVersion = "20200101";
    /**
     * The L on the first factor makes the multiplication long, so this value of 86400 can be
     * multiplied further by day counts without int overflow.
     */
    public static final long secondsPerDay = 24L * 60 * 60;
}

/*
 * Runs one camera video tile as a RelativeLayout. The layout stacks a GL surface that plays the
 * stream, a snapshot image, a dimming mask, a spinner, an error icon and a name label. A
 * configure* call records where the stream comes from, and start() hands those values to the
 * surface's matching start call. The surface reports progress back as Messages through
 * messageHandler, which dispatchMessage turns into view changes and callbacks. A static map shared
 * by every tile keeps the last captured frame of each stream, so a tile shows that still while it
 * connects or after a failure. stop() or reset() ends the stream, and many of the other methods
 * pass transform, speed and dewarp settings to the surface.
 */
package com.telvelia.camkeeper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelia.mvaas.LiveChannel;

import java.util.HashMap;
import java.util.Map;

public class StreamingController extends RelativeLayout {

    /**
     * When set, start() shows the disconnected state and returns without marking the tile started,
     * so a later start() with the flag cleared connects normally.
     */
    public static boolean offlineMode = false;
    /** Set when the grid's relay time limit ran out; the grid then stops reconnecting until cleared. */
    public static boolean connectionTimedOut = false;
    /** Set when the single view's relay session time ran out; cleared when a new one is armed. */
    public static boolean sessionTimedOut = false;

    private String host = "";
    private String cameraID = "";
    private String cloudRecordingId = "";
    private String username = "";
    private String password = "";
    private String accessURL = "/live.sdp";
    /**
     * Text before the first '&' of an MVaaS access string. It keeps its previous value, initially
     * empty, when the string has no '&' or begins with one.
     */
    private String streamKey = "";
    private int videoProfile = -1;
    private int httpPort = 80;
    private int rtspPort = 554;
    private int mediaChannel = 0;
    private int streamIndex = 1;
    private boolean audioEnabled = false;
    private StreamingCallback callback = null;
    private StreamingStatusCallback statusCallback = null;
    private UserInfoCallback userInfoCallback = null;
    private Object callbackTag = null;
    /**
     * 1 normally and 3 for low latency. It is passed to the camera and VAST start calls.
     */
    private int playMode = 1;
    private boolean started = false;
    /**
     * Holds the last frame per stream and is shared by all tiles. The key depends on the
     * connection type: the camera ID, the camera ID plus "/" plus the stream key,
     * host:httpPort:streamIndex, or host:httpPort/accessURL. Messages 3 and 8 write it; start(),
     * showDisconnected and getCurrentBitmap read it; nothing here removes entries.
     */
    public static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    /**
     * Refers to the same map object as bitmapCache, so a write through either name is seen through
     * both.
     */
    public static HashMap<String, Bitmap> snapshotMap = bitmapCache;
    private ImageView previewImage = null;
    private ProgressBar loadingBar = null;
    private ImageView errorIcon = null;
    private ConnectType connectType = ConnectType.NONE;
    private TextView nameLabel = null;
    /**
     * Gates only the frames cached from message 3. Message 8 stores its picture whether or not
     * this is set.
     */
    private boolean cacheSnapshots = true;
    /**
     * Starts true, so the first pauseRendering() does nothing and only resumeRendering() reaches
     * the surface.
     */
    private boolean paused = true;
    private StreamingGLSurfaceView glView = null;
    private boolean lowLatency = false;
    private boolean useTls = false;
    private double playbackSpeed = 1;
    /**
     * Dims the tile over the snapshot. showDisconnected shows it and the first video message hides
     * it.
     */
    private View maskView = null;
    private String cloudToken = "";
    private StreamType streamType = StreamType.LIVE;
    private int channelIndex;
    private LiveChannel liveChannel;
    private String webRtcType = "";
    /**
     * Tag handed to UserInfoCallback. Only the MVaaS and WebRTC configure calls set it, so a
     * camera or server source reports null unless an earlier MVaaS configuration left a value.
     */
    private String protocolVersion;
    private StreamingListener listener = null;
    /** RTSP tunnelled through the HTTP port instead of the camera's own RTSP port. */
    private boolean httpTransport = false;

    /**
     * Shared by all tiles. The first toggleAudio() anywhere sets it, and it is cleared only by
     * stopPlayback on a tile whose own audioEnabled is set.
     */
    private static boolean audioPlaying = false;

    /**
     * Chosen by the configure* calls and reset to NONE by reset(). start(), the snapshot-key
     * lookups and the speed and pause methods read it to pick the surface call.
     */
    enum ConnectType {
        NONE, CAMERA, SERVER, MVAAS_CAMERA, MVAAS_CAMERA_V2, MVAAS_CAMERA_WEBRTC, CLOUD_RECORDING, WEBRTC
    }

    /**
     * Why a stream ended. showDisconnected gives DISCONNECT, UNAVAILABLE and CODE_NO_SUPPORT their
     * own icons and every other value the authorization icon.
     */
    public enum DisconnectType {
        DISCONNECT,
        UNAVAILABLE,
        CODE_NO_SUPPORT,
        NO_PERMISSION,
        AUTHORIZATION_FAIL,
        SIGNALING_CONNECT_FAIL,
        SIGNALING_LOGIN_FAIL,
        WEBRTC_CREATE_LOCAL_SDP_FAIL,
        WEBRTC_SET_REMOTE_SDP_FAIL,
        WEBRTC_ICE_CONNECTION_DISCONNECT,
        CLOUDRECORD_OPEN_FILE_FAIL
    }

    /**
     * applyStreamType turns these into the surface's render types 0, 1 and 2 in declaration order.
     * Only SERVER_PLAYBACK sets the flag passed with speed and direction changes.
     */
    public enum StreamType {
        LIVE, SERVER_PLAYBACK, CAMERA_PLAYBACK
    }

    /**
     * Builds all child views at once. messageHandler is already assigned here because field
     * initializers run after super(context) and before the constructor body. The extra font
     * arguments go to loadTypeface for the name label.
     */
    public StreamingController(Context context, boolean isVastEnabled, boolean lowLatencyLive, String transcodingIp, Object... fontContext) {
        super(context);

        initViews(context, isVastEnabled, lowLatencyLive, transcodingIp, fontContext);
    }

    /** The single view's tile: the screen holding it (its Context) gets the StreamingListener events. */
    public StreamingController(Context context, boolean isVastEnabled, boolean lowLatencyLive) {
        // Passes an empty transcoding IP and no font argument, so the label uses the default font.
        // listener is set only here, and only when the Context implements StreamingListener. Tiles
        // built with the other constructor return early from takeSnapshot and skip the listener's
        // disconnect event.
        this(context, isVastEnabled, lowLatencyLive, "");
        if (context instanceof StreamingListener)
            listener = (StreamingListener) context;
    }

    public void onDetachedHook() {
    }

    /**
     * True when the last character is 'N' or 'n', e.g. "cam7N". Such MVaaS cameras keep one cached
     * frame per stream instead of one per camera. An empty ID gives false; a null one throws
     * NullPointerException.
     */
    private boolean endsWithNSuffix(String cam) {
        if (cam.isEmpty()) {
            return false;
        }
        String suffix = cam.substring(cam.length()-1, cam.length());
        return suffix.equalsIgnoreCase("N");
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the tile, so
     * status codes from the surface and the result of a snapshot download are both handled on that
     * thread. The call to super.handleMessage is the default no-op.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            StreamingController.this.dispatchMessage(msg);
            super.handleMessage(msg);
        }
    };

    private void applyStreamType(StreamType streamType) {
        // LIVE maps to 0, SERVER_PLAYBACK to 1, and anything else, which here is CAMERA_PLAYBACK,
        // to 2. start() calls this after the stream's own start call.
        int renderType = 0;

        if (streamType == StreamType.LIVE) {
            renderType = 0;
        } else if (streamType == StreamType.SERVER_PLAYBACK) {
            renderType = 1;
        } else {
            renderType = 2;
        }

        glView.setStreamType(renderType);
    }

    /**
     * Uses the Roboto asset unless the first extra argument equals one particular name, which
     * selects another bundled font. That first argument must be a String, or the cast throws
     * ClassCastException.
     */
    public static Typeface loadTypeface(Context context, Object... fontContext) {
        String iViewerPath = "Roboto-Regular.ttf";
        Typeface produceSans = Typeface.createFromAsset(context.getAssets(), iViewerPath);

        if (fontContext != null && fontContext.length > 0) {
            if (((String) fontContext[0]).equals("iviewer2HoneyWell")) {
                String heroScriptPlus = "HoneywellSansWeb-Medium.ttf";
                produceSans = Typeface.createFromAsset(context.getAssets(), heroScriptPlus);
            }
        }

        return produceSans;
    }

    /**
     * Adds the children back to front: surface, snapshot, mask, spinner, error icon, label, so
     * each later view draws over the earlier ones. The surface starts invisible until start()
     * shows it, and the snapshot covers it until message 0 hides the snapshot.
     */
    private void initViews(Context context, boolean isVastEnabled, boolean lowLatencyLive, String transcodingIp, Object... fontContext) {
        /*
         * Create GLSurfaceView.
         */
        glView = new StreamingGLSurfaceView(context, messageHandler, isVastEnabled, lowLatencyLive, transcodingIp);
        glView.setVisibility(INVISIBLE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        glView.setLayoutParams(params);
        this.addView(glView);

        /*
         * Create snapshot image.
         */
        previewImage = new ImageView(context);
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
        previewImage.setLayoutParams(imageParams);
        previewImage.setBackgroundColor(getResources().getColor(android.R.color.black));
        addView(previewImage);

        /*
         * Create mask layer.
         */
        maskView = new View(context);
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskView.setLayoutParams(viewParams);
        maskView.setBackgroundColor(getResources().getColor(R.color.view_mask));
        addView(maskView);

        /*
         * Create loading icon.
         */
        loadingBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loadingBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
        loadingBar.setIndeterminate(true);
        // Converts 20 dp to pixels. For example, density 2.0 gives a 40-pixel spinner; the cast
        // drops any fraction.
        int defaultWidthHeight = (int) (20 * getResources().getDisplayMetrics().density);
        LayoutParams loadingParams = new LayoutParams(defaultWidthHeight, defaultWidthHeight);
        loadingParams.addRule(CENTER_IN_PARENT);
        loadingBar.setLayoutParams(loadingParams);
        addView(loadingBar);

        /*
         * Create error icon view.
         */
        errorIcon = new ImageView(context);
        LayoutParams errorParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        errorIcon.setLayoutParams(errorParams);
        errorIcon.setImageResource(R.drawable.cell_failed_small);
        errorIcon.setScaleType(ImageView.ScaleType.CENTER);
        addView(errorIcon);

        /*
         * Create name label.
         */
        nameLabel = new TextView(context);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.addRule(ALIGN_PARENT_BOTTOM);
        labelParams.addRule(CENTER_HORIZONTAL);
        nameLabel.setTextColor(getResources().getColor(android.R.color.white));
        nameLabel.setBackgroundColor(getResources().getColor(R.color.host_name_bg));
        nameLabel.setLayoutParams(labelParams);
        nameLabel.setText("");
        nameLabel.setLines(1);
        nameLabel.setEllipsize(TextUtils.TruncateAt.END);
        nameLabel.setGravity(Gravity.CENTER);
        nameLabel.setTextSize(13.0f);
        nameLabel.setPadding(10, 2, 10, 2);
        nameLabel.setTypeface(loadTypeface(context, fontContext));

        // mirror the label and snapshot in RTL layouts
        int layoutDir = getResources().getConfiguration().getLayoutDirection();
        if (layoutDir == View.LAYOUT_DIRECTION_RTL) {
            nameLabel.setScaleX(-1.0f);
            previewImage.setRotationY(180.0f);
        } else {
            // In left-to-right layouts only the label's scale is set back; the snapshot's rotation
            // is left as it is.
            nameLabel.setScaleX(1.0f);
        }
        addView(nameLabel);
    }

    public void setFisheyeOption(FisheyeOption option) {
        glView.setFisheyeOption(option);
    }

    public void clearSurface() {
        glView.endGesture();
    }

    public void setZoom(float zoom) {
        glView.setHue(zoom);
    }

    /**
     * Keeps the snapshot scaled like the video. FIT_CENTER keeps the aspect ratio with bars, and
     * FIT_XY stretches to fill the tile.
     */
    public void setFitMode(boolean useFitMode) {
        glView.setKeepAspectRatio(useFitMode);
        previewImage.setScaleType(useFitMode ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_XY);
    }

    public void configureMvaasCamera(String aCameraID, String aUsername, String aPassword, String aAccessURL) {
        // Sets a v1 MVaaS source and turns TLS off. The stream key is the text before the first
        // '&', e.g. "k42&ratelimit=1" gives "k42". Nothing plays until start().
        connectType = ConnectType.MVAAS_CAMERA;
        cameraID = aCameraID;
        username = aUsername;
        password = aPassword;
        accessURL = aAccessURL;
        useTls = false;
        protocolVersion = "v1";
        // get stream key
        if (aAccessURL != null) {
            int index = aAccessURL.indexOf('&');
            if (index > 0) {
                streamKey = aAccessURL.substring(0, index);
            }
        }
    }

    public void configureMvaasCameraV2(String aCameraID, String aUsername, String aPassword, int aHttpPort, String aAccessURL) {
        // Sets a v2 source on the loopback host. streamKey is not changed here, so v2 reports and
        // cache keys use whatever key earlier configuration left, initially empty.
        connectType = ConnectType.MVAAS_CAMERA_V2;
        host = "127.0.0.1";
        cameraID = aCameraID;
        username = aUsername;
        password = aPassword;
        httpPort = aHttpPort;
        accessURL = aAccessURL;
        useTls = false;
        protocolVersion = "v2";
    }

    public void configureWebRtc(String cameraid, String liveChannelInfo, LiveChannel newChannel, int streamingIndex) {
        // Sets a WebRTC source over the given LiveChannel and derives the stream key from
        // liveChannelInfo as configureMvaasCamera does. Credentials and useTls keep their earlier
        // values.
        connectType = ConnectType.MVAAS_CAMERA_WEBRTC;
        cameraID = cameraid;
        accessURL = liveChannelInfo;
        liveChannel = newChannel;
        channelIndex = streamingIndex;
        protocolVersion = "webrtc";
        // get stream key
        if (liveChannelInfo != null) {
            int index = liveChannelInfo.indexOf('&');
            if (index > 0) {
                streamKey = liveChannelInfo.substring(0, index);
            }
        }

    }

    public void setHostName(String name) {
        nameLabel.setText(name);
    }

    public void setMountType(int mountType) {
        glView.setMountType(mountType);
    }

    public void setHighPlayMode() {
        playMode = 3;
    }

    public void updatePlayMode() {
        // Recomputes the mode from lowLatency: 3 when it is set, else 1. It is the way back to 1
        // after setLowLatency(false), which leaves 3 in place.
        playMode = 1;
        if (lowLatency) {
            playMode = 3;
        }
    }

    public void setRenderType(StreamingGLSurfaceView.RenderType renderType) {
        glView.setRanderType(renderType);
    }

    public void setScaleFactor(float scaleFactor) {
        glView.setSaturation(scaleFactor);
    }


    public void configureServer(String aHost, String aUsername, String aPassword, int aHttpPort, String aAccessURL, boolean useSecureStream) {
        // Sets a server source. useSecureStream becomes useTls, which start() passes to the
        // server's TLS-capable start call.
        connectType = ConnectType.SERVER;
        host = aHost;
        username = aUsername;
        password = aPassword;
        httpPort = aHttpPort;
        accessURL = aAccessURL;
        useTls = useSecureStream;
    }

    public void setMediaChannel(int aMediaChannel) {
        mediaChannel = aMediaChannel;
    }

    public void setStreamType(StreamType streamType) {
        this.streamType = streamType;
    }

    public void applyPlaybackSpeed(double speed) {
        // Cloud recordings take an integer speed, so 1.5 becomes 1 and 0.5 becomes 0. Other
        // streams get the double plus a flag that is true only for SERVER_PLAYBACK. The
        // playbackSpeed field that start() passes on is not changed here.
        if (connectType == ConnectType.CLOUD_RECORDING) {
            glView.setSpeedCloudRecording((int) speed);
        } else {
            glView.setStreamingSpeed(speed, streamType == StreamType.SERVER_PLAYBACK);
        }
    }

    public void setCacheSnapshots(boolean aCacheSnapshots) {
        cacheSnapshots = aCacheSnapshots;
    }

    public void setUserInfoCallback(UserInfoCallback callback) {
        this.userInfoCallback = callback;
    }

    public void showDisconnected(DisconnectType disconnectType) {
        // Hides the surface and spinner and shows the icon and mask over the cached frame, using
        // the same key start() uses for this connection type. Without a cached frame the snapshot
        // is turned black and the label's visibility is left alone; with one, the label is shown.
        // CLOUD_RECORDING and NONE have no key and always get the black picture.
        previewImage.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        glView.setVisibility(INVISIBLE);
        errorIcon.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);

        Bitmap cachedImage = null;
        if (connectType == ConnectType.MVAAS_CAMERA) {
            if (endsWithNSuffix(cameraID)) {
                // Keeps the text before "&ratelimit", e.g. camera "cam7N" with "k42&ratelimit=1"
                // gives the key "cam7N/k42". A URL without that text is used whole, because split
                // then returns the full string as its only element.
                String[] sa = accessURL.split("&ratelimit");
                if (sa == null)
                    sa = accessURL.split("?ratelimit");
                if (sa != null) {
                    cachedImage = StreamingController.bitmapCache.get(cameraID + "/" + sa[0]);
                } else {
                    cachedImage = StreamingController.bitmapCache.get(cameraID + "/" + accessURL);
                }
            } else {
                cachedImage = StreamingController.bitmapCache.get(cameraID);
            }
        } else if (connectType == ConnectType.MVAAS_CAMERA_V2) {
            cachedImage = StreamingController.bitmapCache.get(cameraID);
        } else if (connectType == ConnectType.MVAAS_CAMERA_WEBRTC || connectType == ConnectType.WEBRTC) {
            cachedImage = StreamingController.bitmapCache.get(cameraID + "/" + streamKey);
        } else if (connectType == ConnectType.CAMERA) {
            cachedImage = StreamingController.bitmapCache.get(host + ":" + httpPort + ":" + streamIndex);
        } else if (connectType == ConnectType.SERVER) {
            cachedImage = StreamingController.bitmapCache.get(host + ":" + httpPort + "/" + accessURL);
        }

        if (cachedImage == null) {
            previewImage.setBackgroundColor(getResources().getColor(android.R.color.black));
            previewImage.setImageBitmap(null);

            if (disconnectType == DisconnectType.DISCONNECT) {
                errorIcon.setImageResource(R.drawable.cell_failed_small);
            } else if (disconnectType == DisconnectType.UNAVAILABLE){
                errorIcon.setImageResource(R.drawable.cell_lost_small);
            } else if (disconnectType == DisconnectType.CODE_NO_SUPPORT){
                errorIcon.setImageResource(R.drawable.cell_codec_small);
            } else {
                errorIcon.setImageResource(R.drawable.cell_authorize_small);
            }

        } else {
            previewImage.setImageBitmap(cachedImage);

            if (disconnectType == DisconnectType.DISCONNECT) {
                errorIcon.setImageResource(R.drawable.cell_failed_small);
            } else if (disconnectType == DisconnectType.UNAVAILABLE){
                errorIcon.setImageResource(R.drawable.cell_lost_small);
            } else if (disconnectType == DisconnectType.CODE_NO_SUPPORT){
                errorIcon.setImageResource(R.drawable.cell_codec_small);
            } else {
                errorIcon.setImageResource(R.drawable.cell_authorize_small);
            }

            nameLabel.setVisibility(VISIBLE);
        }
    }

    public void showLoading() {
        // Unlike start(), leaves the surface hidden and does not touch the mask.
        previewImage.setVisibility(VISIBLE);
        loadingBar.setVisibility(VISIBLE);
        glView.setVisibility(INVISIBLE);
        errorIcon.setVisibility(GONE);
        nameLabel.setVisibility(VISIBLE);
    }

    public void onErrorTapped() {
        // On a tile showing the error icon, a tap asks the owner to retry through onRetry;
        // otherwise it asks the surface for a snapshot.
        if (errorIcon.getVisibility() == VISIBLE) {
            if (callback != null) {
                callback.onRetry(callbackTag);
            }
        } else {
            glView.requestSnapshot();
        }
    }

    public boolean start() {
        // Always returns true, and a second call while started does nothing. Offline mode shows
        // the error state instead and does not set started.
        if (started) return true;
        if (offlineMode) {
            this.showDisconnected(DisconnectType.DISCONNECT);
            return true;
        }
        started = true;
        previewImage.setVisibility(VISIBLE);
        loadingBar.setVisibility(VISIBLE);
        glView.setVisibility(VISIBLE);
        errorIcon.setVisibility(GONE);
        nameLabel.setVisibility(VISIBLE);

        // The surface's low-latency flag is on for playback streams and off for live ones. The
        // lowLatency field goes separately to the camera and server calls.
        glView.setLowLatency(streamType != StreamType.LIVE);

        Bitmap cachedImage = null;
        boolean success = false;

        // Each branch reads the cached frame under the key message 3 writes for that type, then
        // calls the surface's matching start. CLOUD_RECORDING has no cached frame, and NONE
        // matches no branch, so success stays false and the tile stays on the spinner.
        if (connectType == ConnectType.MVAAS_CAMERA) {
            // camera IDs ending with N are cached per stream
            if (endsWithNSuffix(cameraID)) {
                String[] sa = accessURL.split("&ratelimit");
                if (sa == null)
                    sa = accessURL.split("?ratelimit");
                if (sa != null) {
                    cachedImage = StreamingController.bitmapCache.get(cameraID + "/" + sa[0]);
                } else {
                    cachedImage = StreamingController.bitmapCache.get(cameraID + "/" + accessURL);
                }
            } else {
                cachedImage = StreamingController.bitmapCache.get(cameraID);
            }

            success = glView.startMVaaSStreaming(cameraID, username, password, mediaChannel, streamIndex, audioEnabled, accessURL);

        // MVaaS "cloud recording":
        } else if (connectType == ConnectType.CLOUD_RECORDING) {
            success = glView.startCloudRecording(cloudRecordingId, cameraID, username, accessURL, cloudToken);

        } else if (connectType == ConnectType.MVAAS_CAMERA_V2) {
            cachedImage = StreamingController.bitmapCache.get(cameraID);
            success = glView.startVastStreaming(cameraID, username, password, httpPort, accessURL, playMode, audioEnabled, playbackSpeed);
        } else if (connectType == ConnectType.MVAAS_CAMERA_WEBRTC) {
            cachedImage = StreamingController.bitmapCache.get(cameraID + "/" + streamKey);
            success = glView.startWebRtcStreaming(cameraID, accessURL, audioEnabled, liveChannel, channelIndex);
        // WebRTC streaming:
        } else if (connectType == ConnectType.WEBRTC) {
            cachedImage = StreamingController.bitmapCache.get(cameraID + "/" + streamKey);
            success = glView.startWebRtcStreamingWithPeer(cameraID, cloudRecordingId, username, accessURL, audioEnabled, channelIndex);
        } else if (connectType == ConnectType.CAMERA) {
            cachedImage = StreamingController.bitmapCache.get(host + ":" + httpPort + ":" + streamIndex);
            
            // The RTSP port argument is httpPort when tunnelling over HTTP. With the defaults that
            // is 80 instead of 554.
            success = glView.startCameraStreaming(host, username, password, httpPort, mediaChannel, streamIndex, httpTransport ? httpPort : rtspPort, accessURL, videoProfile, audioEnabled, playMode, lowLatency);
        } else if (connectType == ConnectType.SERVER) {
            cachedImage = StreamingController.bitmapCache.get(host + ":" + httpPort + "/" + accessURL);

            success = glView.startVastStreamingTls(host, username, password, httpPort, accessURL, playMode, audioEnabled, lowLatency, useTls, playbackSpeed);
        }

        // Hides the spinner only when the start call reports success; otherwise it stays until
        // message 0 or an error message changes the tile.
        if (success) {
            loadingBar.setVisibility(GONE);
        }

        applyStreamType(streamType);

        if (cachedImage == null) {
            previewImage.setBackgroundColor(getResources().getColor(android.R.color.black));
            previewImage.setImageBitmap(null);
        } else {
            previewImage.setImageBitmap(cachedImage);
        }

        // pauseRendering acts only when not paused. So this pair forces an onPause/onResume cycle
        // on a surface that was running, and on the first start only the resume takes effect.
        pauseRendering();
        resumeRendering();

        // onConnecting is reported only when the start call did not report success.
        if (userInfoCallback != null && !success) {
            userInfoCallback.onConnecting(cameraID, protocolVersion, streamType, streamKey);
        }

        return true;
    }

    public boolean stop() {
        return stopPlayback(true);
    }

    public boolean stopPlayback(boolean stopStreaming) {
        // Returns false when the tile was not started. stopStreaming goes to the surface
        // unchanged, and stop() always passes true. Audio stops only when the shared playing flag
        // is set and this tile enabled audio, and that clears the flag for all tiles.
        if (!started)
            return false;

        started = false;

        glView.onPause();
        glView.stopStreaming(stopStreaming);

        if (audioPlaying && audioEnabled) {
            audioPlaying = false;
            AudioPlayer.stop();
        }

        if (userInfoCallback != null) {
            userInfoCallback.onStopped(cameraID, protocolVersion, streamType, streamKey);
        }

        return true;
    }

    public void resetPlayback() {
        glView.setBackwardPlayback(streamType == StreamType.SERVER_PLAYBACK);
    }

    public void stepBackward() {
        glView.setForwardPlayback(streamType == StreamType.SERVER_PLAYBACK);
    }

    public void toggleRecording() {
        if (connectType == ConnectType.CLOUD_RECORDING) {
            glView.resumeCloudRecording();
        } else {
            glView.resumeStreaming();
        }
    }

    public void captureFrame() {
        if (connectType == ConnectType.CLOUD_RECORDING) {
            glView.pauseCloudRecording();
        } else {
            glView.pauseStreaming(false);
        }
    }

    public boolean toggleAudio() {
        // The first call marks this tile's audio enabled and initialises the shared player. Later
        // calls while the shared flag is set only call enable(), even from tiles whose
        // audioEnabled stays false. The return value is always true.
        if (audioPlaying) {
            AudioPlayer.enable();
        } else {
            audioEnabled = true;

            audioPlaying = true;
            AudioPlayer.init();
        }
        return true;
    }

    public void setDigitalZoom(float dezoom) {
        glView.setBrightness(dezoom);
    }

    public void toggleMirror() {
        glView.resetVideoTranslate();
    }

    public void setGlobalAudio(boolean enable) {
        AudioPlayer.setVoiceCallMode(enable);
    }

    public void setStreamingSpeed(int speed) {
        // Does nothing unless configureWebRtc supplied a LiveChannel; then both the channel and
        // the surface get the speed.
        if (liveChannel != null) {
            liveChannel.setSpeed(speed);
            glView.setStreamingSpeed(speed, streamType == StreamType.SERVER_PLAYBACK);
        }
    }

    public float getBitrate(boolean isSnapshotEnabled) {
        return glView.getVideoScale(isSnapshotEnabled);
    }

    public void pausePlayback() {
        glView.setPaused(true);
    }

    public void resumePlayback() {
        glView.setPaused(false);
    }

    public void setPanTilt(float panValue, float tiltValue) {
        glView.scaleVideo(panValue, tiltValue);
    }

    public void setRotation(float rotateX, float rotateY, float rotateZ) {
        glView.scaleVideoWithPivot(rotateX, rotateY, rotateZ);
    }

    public void resetZoom() {
        glView.drawSlideEffect();
    }

    public void moveView(float deltaX, float deltaY) {
        glView.translateVideo(deltaX, deltaY);
    }

    public void setBrightnessLevel(float level) {
        glView.scaleVideoByDelta(level);
    }

    public void translateVideoPoints(float deltaX, float deltaY, float position1X, float position1Y) {
        glView.translateVideoWithPoints(deltaX, deltaY, position1X, position1Y);
    }

    public void setLowLatency(boolean isLowLatency) {
        // Turning low latency on forces playMode 3. Turning it off keeps the current mode until
        // updatePlayMode() runs.
        lowLatency = isLowLatency;
        if (isLowLatency) {
            playMode = 3;
        }
    }

    public void setMirror(boolean mirrorState) {
        glView.setMvaasMode(mirrorState);
    }

    public FisheyeOption getFisheyeOption() {
        return glView.getFisheyeOption();
    }

    public String getAccessURL() {
        return accessURL;
    }

    public String getCameraID() {
        return cameraID;
    }

    public int getDewarpType() {
        return glView.getDewarpType();
    }

    public void setFisheyeMode(int modeID, boolean isAutoRotate) {
        glView.setDewarpMode(modeID, isAutoRotate);
    }

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

//WebRTC time interval

    public long getTime_DataChannelTalk() {
        // These getters subtract neighbouring stamps in the chain webRtcStartTime, mountTypeTime,
        // doValueTime, webRtcConnectedTime, channelReadyTime, firstPacketTime. The five gaps
        // therefore add up to getTime_Total, e.g. 100+50+200+30+120 = 500.
        long channleReadyTime = glView.channelReadyTime;
        long webRtcConnectedTime = glView.webRtcConnectedTime;
        return channleReadyTime - webRtcConnectedTime;
    }

    public long getTime_LivePageTime() {
        long firstPacketTime = glView.firstPacketTime;
        long channelReadyTime = glView.channelReadyTime;
        return firstPacketTime - channelReadyTime;
    }

    public long getTime_Total() {
        long firstPacketTime = glView.firstPacketTime;
        long webRtcStartTime = glView.webRtcStartTime;
        return firstPacketTime - webRtcStartTime;
    }

    public long getTime_WebRTC_Connected() {
        long webRtcConnectedTime = glView.webRtcConnectedTime;
        long doValueTime = glView.doValueTime;
        return webRtcConnectedTime - doValueTime;
    }

    public long getTime_WebRTC_Login() {
        long doValueTime = glView.doValueTime;
        long mountTypeTime = glView.mountTypeTime;
        return doValueTime - mountTypeTime;
    }

    public long getTime_WebSocket_Connected() {
        long mountTypeTime = glView.mountTypeTime;
        long webRtcStartTime = glView.webRtcStartTime;
        return mountTypeTime - webRtcStartTime;

    }

    public String getWebRTCType() {
        return webRtcType;
    }

    public float getZoomLevel() {
        return glView.getIndicatorWidth();
    }

    public float getSaturation() {
        return glView.getIndicatorX();
    }

    public int getMountType() {
        return glView.getMountType();
    }

    public boolean isLoading() {
        // Reads the spinner's visibility. setStatusVisible changes only alpha, so this still tells
        // the loading state while the spinner is faded out.
        return loadingBar != null && loadingBar.getVisibility() == VISIBLE;
    }

    public StreamingGLSurfaceView.RenderType getRenderType() {
        return glView.getRanderType();
    }

    public boolean isStarted() {
        return started;
    }

    /** Started, and neither loading nor showing an error. */
    public boolean isConnected() {
        return started && !isLoading() && errorIcon.getVisibility() != VISIBLE;
    }

    public void setStreamIndex(int index) {
        streamIndex = index;
    }

    public void pauseRendering() {
        // The paused flag makes repeated calls harmless. resumeRendering has no such check and
        // always calls the surface.
        if (!paused) {
            glView.setPaused(true);
            glView.onPause();
            paused = true;
        }
    }

    public void resumeRendering() {
        glView.setPaused(false);
        glView.onResume();
        paused = false;
    }

    public float[] getTransformMatrix() {
        return glView.getViewport();
    }

    public Bitmap getCurrentBitmap() {
        // Picks the key exactly as start() does, so it returns the frame a later start or error
        // display would show. It returns null for CLOUD_RECORDING, NONE, or a stream with no
        // capture yet.
        Bitmap image = null;
        if (connectType == ConnectType.MVAAS_CAMERA) {
            if (endsWithNSuffix(cameraID)) {
                String[] sa = accessURL.split("&ratelimit");
                if (sa == null)
                    sa = accessURL.split("?ratelimit");
                if (sa != null) {
                    image = StreamingController.bitmapCache.get(cameraID + "/" + sa[0]);
                } else {
                    image = StreamingController.bitmapCache.get(cameraID + "/" + accessURL);
                }
            } else {
                image = StreamingController.bitmapCache.get(cameraID);
            }
        } else if (connectType == ConnectType.MVAAS_CAMERA_V2) {
            image = StreamingController.bitmapCache.get(cameraID);
        } else if (connectType == ConnectType.MVAAS_CAMERA_WEBRTC || connectType == ConnectType.WEBRTC) {
            image = StreamingController.bitmapCache.get(cameraID + "/" + streamKey);
        } else if (connectType == ConnectType.CAMERA) {
            image = StreamingController.bitmapCache.get(host + ":" + httpPort + ":" + streamIndex);
        } else if (connectType == ConnectType.SERVER) {
            image = StreamingController.bitmapCache.get(host + ":" + httpPort + "/" + accessURL);
        }
        return image;
    }

    public void showErrorMessage(Message msg) {
        // Does nothing without a UserInfoCallback. Text in msg.obj wins; otherwise the code picks
        // a fixed text, e.g. what -3 with no text gives "Authentication Failed", and any unlisted
        // code reads "Disconnected". msg.obj must be a String or null for this cast.
        if (userInfoCallback != null) {
            String strErr = (String) msg.obj;
            if ((strErr == null) || (strErr.isEmpty())) {
                int msgPlayingError = msg.what;
                switch (msgPlayingError) {
                    case -300:
                        strErr = "Rolling";
                        break;
                    case -6:
                        strErr = "No permission";
                        break;
                    case -5:
                        strErr = "Unsupported codec";
                        break;
                    case -3:
                        strErr = "Authentication Failed";
                        break;
                    case -1:
                        strErr = "Disconnected";
                        break;
                    default:
                        strErr = "Disconnected";
                        break;
                }
            }
            userInfoCallback.onError(cameraID, protocolVersion, strErr, streamType, streamKey);
        }
    }

    public long getStreamingStatus() {
        return glView.getStreamingStatus();
    }

    public void dispatchMessage(Message msg) {
        // Runs on messageHandler's thread. Codes -300, -1, -3, -5 and -6 first show the error
        // state, then tell the callbacks, then report text through showErrorMessage. The other
        // codes only notify or store data.
        DisconnectType disconnectType = DisconnectType.DISCONNECT;
        switch (msg.what) {
            case 0: // FLOWINGVIDEO
                // First video: removing the snapshot, spinner, label and mask lets the surface
                // show through. userInfoCallback gets the LiveChannel's statistics, or null when
                // no channel was given.
                previewImage.setVisibility(GONE);
                loadingBar.setVisibility(GONE);
                nameLabel.setVisibility(GONE);
                maskView.setVisibility(GONE);
                if (callback != null) {
                    callback.onConnected(callbackTag);
                }
                if (statusCallback != null) {
                    statusCallback.onStartPlaying(callbackTag);
                }
                if (userInfoCallback != null) {
                    LiveChannel channel = liveChannel;
                    Map<String, Long> map = null;
                    if (channel != null) {
                        map = channel.getStatistics();
                    }
                    userInfoCallback.onPlaying(cameraID, protocolVersion, streamType, streamKey, map);
                }
                break;
            case 1: // PLAYINGVIDEO
                if (callback != null) {
                    callback.onTimeUpdate(callbackTag, msg.arg1);
                }
                break;
            case -4:
                if (callback != null) {
                    callback.onRetry(callbackTag);
                }
                break;
            case 4:
                if (callback != null) {
                    callback.onMountTypeChanged(callbackTag, msg.arg1);
                }
                break;
            case 6: // SPEED UPDATE
                if (callback != null) {
                    callback.onSpeedChanged(callbackTag, msg.arg1);
                }
                break;
            case 3: // ON BITMAP CAPTURED
                // Stores the frame under the key start() and showDisconnected read for this
                // connection type, so the next connect or failure shows it. Only WEBRTC also shows
                // it now and hands it to statusCallback. With cacheSnapshots off the frame is
                // dropped.
                if (this.cacheSnapshots) {
                    if (connectType == ConnectType.MVAAS_CAMERA) {
                        if (endsWithNSuffix(cameraID)) {
                            String[] sa = accessURL.split("&ratelimit");
                            if (sa == null)
                                sa = accessURL.split("?ratelimit");
                            if (sa != null) {
                                StreamingController.bitmapCache.put(cameraID + "/" + sa[0], (Bitmap) msg.obj);
                            } else {
                                StreamingController.bitmapCache.put(cameraID + "/" + accessURL, (Bitmap) msg.obj);
                            }
                        } else {
                            StreamingController.bitmapCache.put(cameraID, (Bitmap) msg.obj);
                        }
                    } else if (connectType == ConnectType.MVAAS_CAMERA_V2) {
                        StreamingController.bitmapCache.put(cameraID, (Bitmap) msg.obj);
                    } else if (connectType == ConnectType.MVAAS_CAMERA_WEBRTC) {
                        StreamingController.bitmapCache.put(cameraID + "/" + streamKey, (Bitmap) msg.obj);
                    } else if (connectType == ConnectType.WEBRTC) {
                        StreamingController.bitmapCache.put(cameraID + "/" + streamKey, (Bitmap) msg.obj);
                        previewImage.setImageBitmap((Bitmap) msg.obj);
                        if (statusCallback != null) {
                            statusCallback.onSnapshot(callbackTag, (Bitmap) msg.obj);
                        }
                    } else if (connectType == ConnectType.CAMERA) {
                        StreamingController.bitmapCache.put(host + ":" + httpPort + ":" + streamIndex, (Bitmap) msg.obj);
                    } else if (connectType == ConnectType.SERVER) {
                        StreamingController.bitmapCache.put(host + ":" + httpPort + "/" + accessURL, (Bitmap) msg.obj);
                    }
                }
                break;
            case -300: // ROLLING
                disconnectType = DisconnectType.UNAVAILABLE;
                showDisconnected(disconnectType);
                if (callback != null) {
                    callback.onDisconnected(callbackTag,disconnectType);
                }
                showErrorMessage(msg);
                break;
            case -1: // DISCONNECTED
                disconnectType = DisconnectType.DISCONNECT;
                showDisconnected(disconnectType);
                // The icon was already drawn for plain DISCONNECT above; the error text only
                // refines the type the callbacks receive. Unknown text keeps DISCONNECT, and any
                // text starting "err[Signal connection" counts as a signaling connect failure.
                String errMsg = (String) msg.obj;
                if (errMsg != null) {
                    if ("err[ICE connection failed]".equals(errMsg)) {
                        disconnectType = DisconnectType.WEBRTC_ICE_CONNECTION_DISCONNECT;
                    } else if ("err[WebRTC create failed]".equals(errMsg)) {
                        disconnectType = DisconnectType.WEBRTC_CREATE_LOCAL_SDP_FAIL;
                    } else if ("err[WebRTC set failed]".equals(errMsg)) {
                        disconnectType = DisconnectType.WEBRTC_SET_REMOTE_SDP_FAIL;
                    } else if (errMsg.startsWith("err[Signal connection")) {
                        disconnectType = DisconnectType.SIGNALING_CONNECT_FAIL;
                    } else if ("err[Signal login failed]".equals(errMsg)) {
                        disconnectType = DisconnectType.SIGNALING_LOGIN_FAIL;
                    } else if ("err[device offline]".equals(errMsg)) {
                        disconnectType = DisconnectType.UNAVAILABLE;
                    } else if ("err[open file failed]".equals(errMsg)) {
                        disconnectType = DisconnectType.CLOUDRECORD_OPEN_FILE_FAIL;
                    }
                }
                if (callback != null) {
                    callback.onDisconnected(callbackTag,disconnectType);
                }
                // The listener is skipped when it is the same object as callback, so a screen
                // registered both ways is told once.
                if (listener != null && listener != callback)
                    listener.onDisconnected(callbackTag, disconnectType);
                if (statusCallback != null) {
                    statusCallback.onStopPlaying(callbackTag,disconnectType);
                }
                showErrorMessage(msg);
                break;
            case -3: // FAILED
                // Uses onAuthorizationFailed instead of onDisconnected, and the listener is not
                // told.
                disconnectType = DisconnectType.AUTHORIZATION_FAIL;
                showDisconnected(disconnectType);
                if (callback != null) {
                    callback.onAuthorizationFailed(callbackTag);
                }
                if (statusCallback != null) {
                    statusCallback.onStopPlaying(callbackTag,disconnectType);
                }
                showErrorMessage(msg);
                break;
            case -5: // UNSUPPORTED
                disconnectType = DisconnectType.CODE_NO_SUPPORT;
                showDisconnected(disconnectType);
                if (callback != null) {
                    callback.onDisconnected(callbackTag,disconnectType);
                }
                showErrorMessage(msg);
                break;
            case -6: // FORBIDDEN
                disconnectType = DisconnectType.NO_PERMISSION;
                showDisconnected(disconnectType);
                if (callback != null) {
                    callback.onDisconnected(callbackTag,disconnectType);
                }
                showErrorMessage(msg);
                break;
            case -7: // CAMERA_OFFLINE
                // Only the callback is told; the tile's views stay as they are.
                if (callback != null) {
                    callback.onStreamEnd(callbackTag);
                }
                break;

            case 2: // CAMERA_FORCE_UPDATE
                if (callback != null) {
                    callback.onRolling(callbackTag);
                }
                break;
            case 5: //CAMERA_IMAGE_SIZE
                if (callback != null) {
                    callback.onResolutionChanged(callbackTag, msg.arg1, msg.arg2);
                }
                break;
            case 8: // snapshot
                // obj holds a String ID and a Bitmap. The ID plus "/" plus this tile's streamKey
                // becomes the cache key, the picture is stored even with cacheSnapshots off, and
                // it is shown at once.
                Object[] params = (Object[]) msg.obj;
                StreamingController.bitmapCache.put(((String) params[0]) + "/" + streamKey, (Bitmap) params[1]);
                previewImage.setImageBitmap((Bitmap) params[1]);
                break;
            case 101:
                if (callback != null) {
                    callback.onCustomEvent(callbackTag,msg.arg1,(String)msg.obj);
                }
                break;
            case 7: // webRTC type
                // Kept for getWebRTCType().
                webRtcType = (String) msg.obj;
                break;
            default:
                break;
        }
    }

    /**
     * Reports each tile's life cycle: onConnecting from start(), onPlaying from message 0, onError
     * from showErrorMessage, and onStopped from stopPlayback. Each call carries this tile's camera
     * ID, protocolVersion, streamType and streamKey.
     */
    public interface UserInfoCallback {
        /**
         *  protocolVersion:
         *  v1 means mvaas_camera
         *  v2 means mvaas_camera_v2
         *  webrtc means mvaas_camera_webrtc
         *
         *  playType:
         *  the StreamType of the stream
         *
         *  liveChannelInfo:
         *  the stream key
         */
        void onConnecting(String cameraId, String protocolVersion, StreamType playType, String liveChannelInfo);

        void onError(String cameraId, String protocolVersion, String errorMessage, StreamType playType, String liveChannelInfo);

        void onPlaying(String cameraId, String protocolVersion, StreamType playType, String liveChannelInfo, Map<String, Long> wifiPlayStatisticsInfo);

        void onStopped(String cameraId, String protocolVersion, StreamType playType, String liveChannelInfo);
    }

    /**
     * Each method gets the tag given to setCallback. onRetry comes from message -4 and from taps
     * on the error icon. onDisconnected comes from messages -300, -1, -5 and -6.
     */
    public interface StreamingCallback {
        void onConnected(Object tag);

        void onTimeUpdate(Object tag, long timeStamp);
        void onSpeedChanged(Object tag, int speed);

        void onMountTypeChanged(Object tag, int index);
        void onCustomEvent(Object tag, int index, String url);

        void onDisconnected(Object tag, DisconnectType disconnectType);

        void onRetry(Object tag); // camera auth dialog show
        void onAuthorizationFailed(Object tag); // camera auth failed
        void onStreamEnd(Object tag); // cam offline
        void onRolling(Object tag); // player force update
        void onResolutionChanged(Object tag, int width, int height);
    }

    /**
     * onStopPlaying comes only from messages -1 and -3, onStartPlaying from message 0, and
     * onSnapshot from message 3 on WEBRTC tiles.
     */
    public interface StreamingStatusCallback {
        void onStopPlaying(Object tag, DisconnectType disconnectType); // stop playing

        void onSnapshot(Object tag, Bitmap bmp); // show snapshot
        void onStartPlaying(Object tag); // start playing
    }

    public void setCallback(StreamingCallback cb, Object tag) {
        // The tag is passed back unchanged with every callback and listener event, so one owner
        // can tell its tiles apart.
        callback = cb;
        callbackTag = tag;
    }

    public void configureCamera(String aHost, String aUsername, String aPassword, int aHttpPort, int aRtspPort, String aAccessURL, int aVideoProfile) {
        // Sets a direct camera source and turns TLS off; a later setUseHttps turns it back on for
        // the snapshot URL. Cached frames are keyed by host, HTTP port and streamIndex, so
        // setStreamIndex before start() selects both the stream and its cached frame.
        connectType = ConnectType.CAMERA;
        host = aHost;
        username = aUsername;
        password = aPassword;
        httpPort = aHttpPort;
        rtspPort = aRtspPort;
        accessURL = aAccessURL;
        videoProfile = aVideoProfile;
        useTls = false;
    }

    public interface WebRTCHttpReturn {
        void onHttpStatus(int status);

        void onHttpBody(byte[] bytes);
    }

    /** Shows the tile as connecting until start() brings the stream. */
    public void prepare() {
        showLoading();
    }

    /** Stops the stream and forgets its source, so the next configure* call sets a new one. */
    public void reset() {
        // After this, start() still marks the tile started and shows the spinner but calls no
        // start on the surface until a configure* call sets a source. playbackSpeed returns to 1
        // for the next start.
        stop();
        connectType = ConnectType.NONE;
        playbackSpeed = 1;
    }

    public void resetView() {
        glView.resetVideoTranslate();
    }

    public void setScale(float x, float y) {
        glView.scaleVideo(x, y);
    }

    public void setUseHttps(boolean useHttps) {
        useTls = useHttps;
    }

    public void useHttpTransport() {
        httpTransport = true;
    }

    public void useDirectTransport() {
        httpTransport = false;
    }

    /** The relay that cloud streams go through; the sources the tile is given already point through it, so it keeps nothing. */
    public void setProxy(Object proxy) {
    }

    /** While talking, audio plays in voice-call mode so the speaker does not feed the microphone. */
    public void setTalkActive(boolean active) {
        AudioPlayer.setVoiceCallMode(active);
    }

    /** The tile draws no counting itself (the single view's CountingController does), so it keeps nothing. */
    public void setCountingEnabled(boolean enabled) {
    }

    /** The name label over the picture; the single view shows the name in its title instead. */
    public void setOverlayEnabled(boolean enabled) {
        // Re-adding appends the label last, so it draws on top again. The parent check keeps a
        // second enable from adding it twice, which would throw IllegalStateException.
        if (!enabled)
            removeView(nameLabel);
        else if (nameLabel.getParent() == null)
            addView(nameLabel);
    }

    /** The spinner and error icon over the picture. */
    public void setStatusVisible(boolean visible) {
        // Uses alpha instead of visibility, so showLoading, start and showDisconnected still
        // manage visibility and isLoading keeps working.
        loadingBar.setAlpha(visible ? 1.0f : 0.0f);
        errorIcon.setAlpha(visible ? 1.0f : 0.0f);
    }

    public double getPlaybackSpeed() {
        return glView.getStreamingSpeed();
    }

    /**
     * Saves the picture the tile shows (the stream's last captured frame, else its cached one) as a
     * JPEG under DCIM, and reports the result to the StreamingListener. A camera stream that has
     * given no frame yet is pictured by the camera's still-image CGI (video.jpg), as the grid's
     * snapshot cells are.
     */
    public void takeSnapshot() {
        // Returns at once without a listener, since every result is reported to it.
        if (listener == null)
            return;
        Bitmap frame = glView.getSnapshotBmp() != null ? glView.getSnapshotBmp() : getCurrentBitmap();
        if (frame != null) {
            saveSnapshot(frame);
        } else if (connectType != ConnectType.CAMERA) {
            listener.onSnapshotUnavailable(callbackTag);
        } else {
            String url = (useTls ? "https://" : "http://") + host + ":" + httpPort + "/cgi-bin/viewer/video.jpg";
            // The download runs on its own thread. Its result is posted back through
            // messageHandler, so the listener call and the file write happen on the handler's
            // thread.
            new Thread(() -> {
                Bitmap picture = com.telvelia.util.http.HttpClientFactory.getInstance().createDefaultClient()
                        .fetchBitmap(url, username, password, 10000, true).bitmap;
                messageHandler.post(() -> {
                    if (picture == null)
                        listener.onSnapshotUnavailable(callbackTag);
                    else
                        saveSnapshot(picture);
                });
            }).start();
        }
    }

    private void saveSnapshot(Bitmap frame) {
        // Names the file by the current second, so two snapshots in the same second write one file
        // and the later replaces the earlier. Any IOException from opening or writing the file
        // reports onSnapshotFailed. The JPEG is written at quality 85 of 100.
        java.io.File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        String name = new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US).format(new java.util.Date());
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name + ".jpg"))) {
            frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
            listener.onSnapshotSaved(callbackTag);
        } catch (java.io.IOException e) {
            listener.onSnapshotFailed(callbackTag);
        }
    }
}

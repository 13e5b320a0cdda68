/*
 * Runs the full-screen viewer for one camera layout at a time. It configures one
 * StreamingController for live video according to the layout type (MVaaS, P2P or WebRTC, direct
 * camera, or station), switches that same controller into timeline playback, and drives PTZ,
 * fisheye views, two-way talk, digital outputs and counting overlays. A settled swipe on the
 * three-page pager steps layoutIndex through the group's list. Each step then stops the stream,
 * refreshes buttons from the new LayoutInfo, and calls setStreamingView followed by
 * startStreaming. Background tasks report back through callbacks, and PTZSender is handed the
 * static handler. Panels follow one rule: opening one closes the others and locks touch and paging
 * until hidePanel restores them.
 */
package com.telvelia.app;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.telvelia.camkeeper.SipTarget;
import com.telvelia.camkeeper.StreamingController;
import com.telvelia.camkeeper.StreamingGLSurfaceView;
import com.telvelia.camkeeper.StreamingListener;
import com.telvelia.camkeeper.TalkListener;
import com.telvelia.camkeeper.TwoWayAudio;
import com.telvelia.camkeeper.TelveliaJNILib;
import com.telvelia.util.Utils;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.view.CenteredContentButton;
import com.telvelia.view.CustomViewPager;
import com.telvelia.view.PlaybackRecordBar;
import com.telvelia.view.RecordSegment;
import com.telvelia.view.ScrollTimePickerDelegate;
import com.telvelia.view.StateImageView;
import com.telvelia.view.StreamPageFragment;
import com.telvelia.view.TimelineBar;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import telvelia.ezconnect.app.databinding.SingleViewBinding;
import telvelia.iviewer2.app.R;
import telvelia.ivewer.app.CameraRecordQueryTask;
import telvelia.ivewer.app.CameraRecordSearchTask;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.GetCameraCGITask;
import telvelia.ivewer.app.AddCameraTask;
import telvelia.ivewer.app.PtzCapabilityTask;
import telvelia.ivewer.app.RecordInfoTask;
import telvelia.ivewer.app.StationRecordSearchTask;
import telvelia.ivewer.app.UpdateDoInServerTask;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.mvaas.app.LoginActivity;
import telvelia.mvaas.app.CameraSession;
import telvelia.mvaas.app.MVaaSAdapter;
import telvelia.mvaas.app.MvaasService;
import telvelia.mvaas.app.P2pManager;
import telvelia.mvaas.app.webrtc.PeerConnectionManager;

/**
 * Single-camera live view and playback screen. It keeps one stream on the middle page of a
 * three-page pager and swaps layouts when the user pages left or right. The active layout is
 * always re-read from iViewerLayoutEditor through layoutIndex and groupName, so a LayoutInfo held in a
 * local can go stale once saveLayoutInfo or a params refresh runs.
 */
public class SingleViewActivity extends FragmentActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback,
        ViewPager.OnPageChangeListener,
        StreamingController.StreamingCallback,
        StreamingListener,
        TalkListener,
        TimelineBar.onTimelineScrollCallback,
        UpdateDoInServerTask.Callback,
        GetCameraCGITask.Callback {

    /**
     * Static, so every instance shares it. PTZSender and the MVaaS session service are given this
     * handler. Retry, session-timeout and counting-refresh tasks are posted on it, so they outlive
     * a single call stack and run on the main looper.
     */
    static Handler handler = new SingleViewHandler();
    /**
     * Set in onCreate and cleared in onDestroy. onParamsLoaded returns when it is null, so a
     * parameter result that arrives after the screen is gone changes nothing.
     */
    static SingleViewActivity instance = null;
    /**
     * A single animator shared by every slide. slideView and slideViewWithListener each replace it
     * without starting it, so every caller starts it on the next line, before any other slide can
     * overwrite it.
     */
    ObjectAnimator animator;
    TimelineBar timelineBar;
    private RelativeLayout recordsContainer;
    PlaybackRecordBar playbackRecordBar;
    ProgressBar loadingBar;
    /**
     * Portrait placements are read from the XML layout in initViews. The Alt variants are built in
     * code as landscape placements, and updateLayoutForOrientation switches every panel between
     * the two sets.
     */
    RelativeLayout.LayoutParams playbackParamsAlt;
    RelativeLayout.LayoutParams playbackParams;
    RelativeLayout.LayoutParams resolutionParamsAlt;
    RelativeLayout.LayoutParams resolutionParams;
    private FrameLayout bottomActionBar;
    Button playbackButton;
    Button qualityButton;
    Button snapshotButton;
    Button talkButton;
    Button doButton;
    Button trackButton;
    Button settingButton;
    Button recordingButton;
    Button hsvButton;
    ListView resolutionListView;
    private TextView relayText;
    Button storageButton;
    RelativeLayout.LayoutParams storageParamsAlt;
    RelativeLayout.LayoutParams storageParams;
    private ListView storageList;
    private StorageListAdapter storageAdapter;
    RelativeLayout.LayoutParams presetParamsAlt;
    RelativeLayout.LayoutParams presetParams;
    private LinearLayout autoControlLayout;
    LinearLayout doLayout;
    private ListView doListView;
    RelativeLayout.LayoutParams doParamsAlt;
    RelativeLayout.LayoutParams doParams;
    LinearLayout trackLayout;
    private ListView trackListView;
    RelativeLayout.LayoutParams trackParamsAlt;
    RelativeLayout.LayoutParams trackParams;
    View closeTrackView;
    FrameLayout joystickLayout;
    private ImageView joystickDot;
    private ImageView joystickLeft;
    private ImageView joystickUp;
    private ImageView joystickRight;
    private ImageView joystickDown;
    private RelativeLayout zoomLayout;
    private SeekBar zoomSeek;
    private SeekBar vZoomSeek;
    ImageView patrolButton;
    ImageView panButton;
    ImageView trackingButton;
    ImageView stopButton;
    private RelativeLayout talkZoomLayout;
    SeekBar.OnSeekBarChangeListener zoomSeekListener;
    private View multisensorBar;
    MVaaSAdapter mvaasManager;
    private TrackListAdapter trackAdapter;
    CountingController countingController;
    private MvaasService mvaasSession;
    private PeerConnectionManager webRtcManager;
    private StreamTouchListener touchListener;
    View multisensorBarScale;
    int multisensorWidth;
    private SingleViewBinding dataBinding;
    PlaybackManager playbackManager;
    SingleViewUiState uiManager;
    /**
     * One entry per digital output, indexed by the bit position in the state mask that
     * onDoStateChanged decodes.
     */
    Boolean[] doStates;
    DoListAdapter doAdapter;
    private LayoutPagerAdapter pagerAdapter;
    RelativeLayout actionBar;
    StreamingController streamingController = null;
    RelativeLayout viewPagerLayout = null;
    CustomViewPager viewPager = null;
    private TextView titleText = null;
    private RelativeLayout talkLayout = null;
    private ImageView talkIcon = null;
    private ProgressBar talkProgressBar = null;
    private ImageView talkAudio = null;
    private RelativeLayout progressCancelLayout = null;
    RelativeLayout progressBarLayout = null;
    LinearLayout messageLayout = null;
    private ImageView warningImage = null;
    private TextView messageTitle = null;
    TextView messageContext = null;
    CenteredContentButton messageButton1 = null;
    CenteredContentButton messageButton2 = null;
    /**
     * Position of the shown layout in the group's list. onPageScrolled wraps it at both ends, and
     * onParamsLoaded compares against it to drop results for layouts the user has already left.
     */
    int layoutIndex = 0;
    String groupName = "";
    DeviceInfo deviceInfo = null;
    /**
     * Set once in initViews from isLayoutAvailable. Every place that re-enables the pager checks
     * it first.
     */
    boolean hasMultipleLayouts = true;
    boolean ptzOpen = false;
    boolean fisheyeMenuOpen = false;
    boolean talkEnabled = false;
    boolean isPaused = false;
    ImageView updateCameraView = null;
    private RelativeLayout mixLayout = null;
    ScrollTimePickerDelegate datePicker = null;
    LinearLayout playbackLayout = null;
    ImageView startPlaybackButton = null;
    LinearLayout playbackController = null;
    /**
     * True while the timeline is being dragged; onScroll sets it, and onTimeUpdate ignores player
     * time while it holds.
     */
    private boolean isScrubbing = false;
    boolean isPlaybackMode = false;
    StateImageView cancelPlaybackButton = null;
    /**
     * Playback position in milliseconds, parsed as GMT. seekTo compares each new time against this
     * value to decide whether to move.
     */
    long playbackTimeMillis = 0;
    StateImageView speedDownButton = null;
    StateImageView playButton = null;
    StateImageView speedUpButton = null;
    Button calendarButton = null;
    ImageView screenCaptureButton = null;
    LinearLayout storageLayout = null;
    private RelativeLayout ptzLayout = null;
    private ScrollView ptzSubLayout = null;
    ImageView ptzButton = null;
    ImageView ptzHomeButton = null;
    ImageView presetButton = null;
    private ListView presetListView = null;
    LinearLayout presetLayout = null;
    LinearLayout resolutionLayout = null;
    private RelativeLayout fisheyeLayout = null;
    LinearLayout fisheyeSubLayout = null;
    Button fisheyeButton = null;
    StateImageView fisheyePipButton = null;
    /**
     * initViews tags these 0, 1 and 2; a button's tag is the FisheyeView value it selects in
     * selectFisheyeView.
     */
    Button[] fishButtons = new Button[3];
    /**
     * Starts at -1 so the first onConfigurationChanged always counts as an orientation change.
     */
    private int lastOrientation = -1;
    boolean panelOpen = false;
    private ClickHandler clickListener = new ClickHandler(this);
    boolean isMvaasMode = false;
    TwoWayAudio talkManager = null;
    long lastUpdateMillis = 0;
    /**
     * Filled by onDisconnected only when deviceInfo.Protocol is 2. Cleared on every page change
     * and on pause.
     */
    Set<String> disconnectedCameraIds = new HashSet<>();
    /**
     * Record lookups started since the last reset. onTimeUpdate starts no more once this reaches
     * 3, and startPlaybackMode and onScroll reset it to 0.
     */
    private int playbackRequests = 0;
    boolean isOwnDevice = true;
    /**
     * The three record tasks each act as a busy marker. startPlaybackTask returns while the
     * matching one is non-null, so at most one of each runs.
     */
    CameraRecordSearchTask cloudPlaybackTask = null;
    CameraRecordQueryTask localPlaybackTask = null;
    StationRecordSearchTask playbackSearchTask = null;
    RecordSegment playbackSegment = null;
    /**
     * Bound to the layout and shared with uiManager.state.updating. requestParams callers that are
     * not silent rely on onParamsLoaded to set it back to false.
     */
    private ObservableBoolean observableFlag = new ObservableBoolean(false);
    /**
     * The renderer last applied to the controller. It is forced to YUV for live and playback
     * starts, and set to FISHEYE only by onMountTypeChanged. toggleUiHidden reads it to decide
     * whether to bring back the fisheye column.
     */
    private StreamingGLSurfaceView.RenderType renderType = StreamingGLSurfaceView.RenderType.YUV;
    AddCameraTask getParamTask = null;
    PtzCapabilityTask layoutCheckTask = null;
    String cookie = "";
    /**
     * Index reported by onMountTypeChanged; only values below 3 are stored.
     */
    private int fisheyeIndex = -1;
    LinearLayout hsvLayout = null;
    private SeekBar hueSeek = null;
    private SeekBar saturationSeek = null;
    private SeekBar brightnessSeek = null;
    CompoundButton.OnCheckedChangeListener doSwitchListener = null;
    /**
     * Taken from the isEventSIP extra. startStreaming opens talk once when it is set and then
     * clears it.
     */
    private boolean startTalkOnResume = false;
    /**
     * Names the permission requested last, or is empty. onRequestPermissionsResult acts only when
     * the granted permission matches it, and onPause skips stopping the stream while it is
     * non-empty.
     */
    String pendingPermission = "";
    boolean isEventPlayback = false;
    boolean isEventNotify = false;
    private boolean isUpdate = false;
    private String playbackTimeText = "";
    /**
     * Touch point that the joystick pad and dot are centred on. updateJoystickDot measures drag
     * distance and angle from it.
     */
    PointF joystickCenter = new PointF(0, 0);
    /**
     * Direction last sent by sendPtzCommand, or -1. With joystickZone, it lets updateJoystickDot
     * send only when something changes.
     */
    private int lastPtzDirection = -1;
    /**
     * Speed zone of the last command (0, 1 or 2), or -1 after the pad is shown.
     */
    private int joystickZone = -1;
    String pendingTitle = "";
    String pendingMessage = "";
    private boolean joystickActive = false;
    /**
     * Visibility that togglePtz gives the zoom bar when PTZ opens. updatePtzVisibility sets it to
     * VISIBLE only for zoom-capable layouts outside playback.
     */
    private int zoomVisibility = View.GONE;
    /**
     * Whether the record bar and record lookups are used for the current playback. It is decided
     * in startPlaybackMode from the layout type.
     */
    private boolean supportsPlaybackRecords = true;
    /**
     * Reset to 0 by startStreaming on an init start. At 2 or more, startStreaming passes no proxy
     * to the controller.
     */
    int retryCount = 0;
    private Typeface typeface = null;
    private BroadcastReceiver sessionReceiver = new SessionUpdateReceiver(this);
    /**
     * Non-null while a relay session timeout is pending on handler. cancelSessionTimeout clears
     * it.
     */
    private SessionTimeoutTask sessionTimeoutTask = null;
    private boolean isUiHidden = false;
    /**
     * Index of the last digital output whose state flipped in onDoStateChanged. Only that row is
     * updated in place while the DO panel is open.
     */
    private int lastCheckedDoIndex = -1;

    /**
     * Slides the PTZ sub-panel up by the PTZ button's height over 100 ms, with
     * HideAnimatorListener receiving the animation's events. The early return avoids animating a
     * panel that is already gone.
     */
    private void hidePtzSubLayout() {
        if (ptzSubLayout.getVisibility() == View.GONE)
            return;

        int pHeight = ptzButton.getHeight();
        slideViewWithListener(ptzSubLayout, 0, -pHeight, 100);
        animator.start();
        ptzButton.setBackgroundResource(R.drawable.bg_ptz);
    }

    /**
     * After the sub-menu slides away, the picture-in-picture button comes back. It stays gone when
     * FisheyeView is 0, or when it is 1 and the controller reports dewarp type 0. In every other
     * case showFisheyePip slides it back in, and the main fisheye button is deselected.
     */
    final void hideFisheyeSubLayout() {
        if (fisheyeSubLayout.getVisibility() == View.GONE)
            return;

        int pHeight = fisheyeButton.getHeight();
        slideViewWithListener(fisheyeSubLayout, 0, -pHeight, 100);
        animator.start();
        for (int i = 1; i < 3; ++i) {
            if (fishButtons[i].isSelected())
                fisheyePipButton.setVisibility(View.VISIBLE);
        }
        LayoutInfo layoutInfo = getLayoutInfo();
        if (layoutInfo.FisheyeView == 0 || (layoutInfo.FisheyeView == 1 && streamingController.getDewarpType() == 0))
            fisheyePipButton.setVisibility(View.GONE);
        else
            showFisheyePip();
        fisheyeButton.setSelected(false);
    }

    /**
     * Returns at once when the button is already gone, so showFisheyeSubLayout can call it without
     * checking first.
     */
    private void hideFisheyePip() {
        if (fisheyePipButton.getVisibility() == View.GONE)
            return;

        int pHeight = fisheyeButton.getHeight();
        slideViewWithListener(fisheyePipButton, 0, -pHeight, 100);
        animator.start();
    }

    /**
     * Opening locks paging so drags reach the joystick. It picks the vertical zoom bar in portrait
     * and the horizontal one in landscape, and gives it zoomVisibility. Closing hides both zoom
     * bars, hides the pad without sending a command (useOffset false), and slides the sub-panel
     * away.
     */
    final void togglePtz() {
        ptzOpen = !ptzOpen;
        if (ptzOpen) {
            ptzButton.setSelected(true);
            viewPager.setPagingEnabled(false);
            zoomLayout = (RelativeLayout) findViewById(!Utils.isLandscape(this) ?
                    R.id.speed_dome_v_zoom_layout : R.id.speed_dome_zoom_layout);
            zoomLayout.setVisibility(zoomVisibility);
            showPtzSubLayout();
        } else {
            ptzButton.setSelected(false);
            // Paging is disabled whenever hasMultipleLayouts is true. The flag comes from
            // iViewerLayoutEditor.hasSingleLayout, so a single layout locks the pager.
            if (hasMultipleLayouts)
                viewPager.setPagingEnabled(false);
            else
                viewPager.setPagingEnabled(true);

            findViewById(R.id.speed_dome_v_zoom_layout).setVisibility(View.INVISIBLE);
            findViewById(R.id.speed_dome_zoom_layout).setVisibility(View.INVISIBLE);
            updateJoystickPosition(false, 0, 0, false);
            hidePtzSubLayout();
        }
    }

    /**
     * Flips fisheyeMenuOpen and locks paging while the menu is open. Closing restores paging only
     * outside playback, because playback keeps the pager locked.
     */
    final void toggleFisheyeMenu() {
        fisheyeMenuOpen = !fisheyeMenuOpen;
        LayoutInfo info = getLayoutInfo();
        if (fisheyeMenuOpen) {
            viewPager.setPagingEnabled(false);

            // The PIP button is offered for view 1 only when the stream reports a dewarp type
            // other than 0, and always for view 2. It is shown selected while the menu is open.
            if ((info.FisheyeView == 1 && streamingController.getDewarpType() != 0) || info.FisheyeView == 2) {
                fisheyePipButton.setVisibility(View.VISIBLE);
                fisheyePipButton.setSelected(true);
            } else
                fisheyePipButton.setVisibility(View.GONE);
        } else {
            fisheyePipButton.setSelected(false);
            if (!isPlaybackMode) {
                if (hasMultipleLayouts)
                    viewPager.setPagingEnabled(false);
                else
                    viewPager.setPagingEnabled(true);
            }
        }
    }

    final void clearState() {
    }

    /**
     * Without RECORD_AUDIO it only requests the permission and records it in pendingPermission.
     * talkEnabled is not flipped, and onRequestPermissionsResult calls this method again once the
     * grant arrives.
     */
    final void toggleTalk() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 0);
            pendingPermission = "android.permission.RECORD_AUDIO";
            return;
        }

        talkEnabled = !talkEnabled;
        if (talkEnabled) {
            talkLayout.setVisibility(View.VISIBLE);
            talkIcon.setImageResource(R.drawable.icon_2wayaudio_loading);
            talkProgressBar.setVisibility(View.VISIBLE);
            // A target is built only when no manager is held. Turning talk off nulls talkManager,
            // so each new session reads the address from the current layout.
            if (talkManager == null) {
                talkManager = TwoWayAudio.getInstance();
                LayoutInfo info = getLayoutInfo();
                if (info.LayoutType == Config.LAYOUT_P2P) {
                    int localPort = mvaasManager.resolveConnection(info.CameraID, info.CameraSIPPort, false);
                    talkManager.setTarget(new SipTarget("127.0.0.1", localPort, info.CameraUserName,
                            info.CameraUserPassword, info.MAC));
                } else {
                    talkManager.setTarget(new SipTarget(info.CameraIP, info.CameraSIPPort, info.CameraUserName,
                            info.CameraUserPassword, info.CameraID));
                }
                talkManager.setListener(this);
            } else {
                talkManager.stop();
            }
            talkManager.start();
            talkButton.setSelected(true);
        } else {
            // Stops the speaking animation and rewinds it to frame 0 before the manager is stopped
            // and released. onTalkReady starts it again for the next session.
            AnimationDrawable frameAnimation = (AnimationDrawable) talkAudio.getDrawable();
            frameAnimation.stop();
            frameAnimation.selectDrawable(0);
            talkManager.stop();
            talkManager = null;
            talkLayout.setVisibility(View.GONE);
            talkButton.setSelected(false);
            streamingController.setTalkActive(false);
        }
    }

    /**
     * Switches from live view to playback at the time chosen in the date panel. Order matters: the
     * panel closes, the time is parsed, the timeline is moved, the live stream stops and the
     * controller resets. Only then does PlaybackManager start and the playback UI appear.
     */
    final void startPlaybackMode() {
        // The date panel is closed first.
        hidePanel(playbackLayout, isPlaybackMode ? calendarButton : playbackButton);

        LayoutInfo layoutInfo = getLayoutInfo();
        if (layoutInfo == null) {
            Log.w("SingleViewActivity", "playback but layout info is null");
            return;
        }

        // Builds yyyyMMdd_HHmmss text from the picker with seconds fixed at 00, and parses it as
        // GMT. For example, hour 9 and minute 5 give the time part 090500. On a parse failure the
        // method returns before anything is stopped.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String inputTime = String.format("%d", datePicker.getYear()) + String.format("%02d", datePicker.getMonth())
                + String.format("%02d", datePicker.getDayOfMonth()) + "_" + String.format("%02d", datePicker.getHourOfDay())
                + String.format("%02d", datePicker.getMinute()) + "00";

        try {
            Date date = format.parse(inputTime);
            playbackTimeMillis = date.getTime();
            isPlaybackMode = true;
            cancelPlaybackButton.setVisibility(View.VISIBLE);
            // Adding 1 ms makes seekTo's difference -1, which is below 0. seekTo therefore always
            // moves the timeline, the record bar and playbackManager to the picked time.
            seekTo(playbackTimeMillis + 1);
        } catch (ParseException e) {
            Log.w("SingleViewActivity", e.toString());
            return;
        }

        // Camera and P2P layouts use the record bar only when the layout reports playback records;
        // other layout types always use it.
        if (layoutInfo.LayoutType == Config.LAYOUT_CAMERA || layoutInfo.LayoutType == Config.LAYOUT_P2P)
            supportsPlaybackRecords = layoutInfo.SupportCameraPlaybackRecords;
        else
            supportsPlaybackRecords = true;

        // Stopping also ends talk. The reset and the forced YUV renderer keep a fisheye renderer
        // from live view out of playback until onMountTypeChanged sets it again.
        stopStream();
        streamingController.reset();
        renderType = StreamingGLSurfaceView.RenderType.YUV;
        streamingController.setRenderType(renderType);

        // When playbackManager.start refuses, no playback UI is shown; a RetryStreamingTask is
        // posted 3 s later instead.
        if (playbackManager.start(layoutInfo, false)) {
            resetPlaybackView();
            startStreaming(layoutInfo, true);

            if (supportsPlaybackRecords) {
                recordsContainer.setVisibility(View.VISIBLE);
                // Resets the cap of three record lookups made from onTimeUpdate.
                playbackRequests = 0;
                // A lookup starts only when the record bar has nothing at the picked time.
                if (!playbackRecordBar.hasRecord(playbackTimeMillis))
                    startPlaybackTask(playbackTimeMillis);
            } else {
                recordsContainer.setVisibility(View.INVISIBLE);
            }

            updateMixLayoutMargins();
            actionBar.setBackgroundResource(R.drawable.playback_title);
        } else {
            // The retry uses the same LayoutInfo captured above, not a fresh read from the editor.
            handler.postDelayed(new RetryStreamingTask(this, layoutInfo), 3000);
        }
    }

    /**
     * Every stop also closes two-way audio through toggleTalk, so the talk session never outlives
     * the stream it belongs to.
     */
    final void stopStream() {
        streamingController.stop();
        if (talkEnabled)
            toggleTalk();
    }

    /**
     * In playback, mixLayout sits above the playback controller with no gap. In live view it sits
     * above the portrait bottom bar, or on the parent's bottom edge in landscape, with a 26 dp
     * gap. Passing 0 as a rule's anchor clears that rule, so each branch undoes the other
     * branches' placement.
     */
    final void updateMixLayoutMargins() {
        RelativeLayout.LayoutParams params;
        if (isPlaybackMode) {
            params = (RelativeLayout.LayoutParams) mixLayout.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, R.id.playback_controller);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.bottomMargin = 0;
        } else {
            if (!Utils.isLandscape(this)) {
                params = (RelativeLayout.LayoutParams) mixLayout.getLayoutParams();
                params.addRule(RelativeLayout.ABOVE, R.id.bottomActionbar);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            } else {
                params = (RelativeLayout.LayoutParams) mixLayout.getLayoutParams();
                params.addRule(RelativeLayout.ABOVE, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            }
            params.bottomMargin = (int) Utils.dpToPx(26, this);
        }
        mixLayout.setLayoutParams(params);
    }

    private void updateTrackingButton() {
        LayoutInfo info = getLayoutInfo();
        if (!info.SupportTracking)
            trackingButton.setEnabled(false);
        else
            trackingButton.setEnabled(true);
    }

    /**
     * Starts from everything hidden and turns parts back on. PTZ support outside playback shows
     * the PTZ column, and SupportJoyStick 1 adds the auto-control body and refreshes the tracking
     * button. Zoom support also shows the column and sets zoomVisibility for togglePtz to apply.
     */
    private void updatePtzVisibility() {
        ptzLayout.setVisibility(View.GONE);
        zoomVisibility = View.GONE;
        setPtzBodyVisible(false);

        LayoutInfo layoutInfo = getLayoutInfo();
        if (Utils.isPtzSupported(layoutInfo) && !isPlaybackMode) {
            ptzLayout.setVisibility(View.VISIBLE);

            if (layoutInfo.SupportJoyStick == 1) {
                setPtzBodyVisible(true);
                updateTrackingButton();
            }
        }

        if (Utils.isZoomSupported(layoutInfo) && !isPlaybackMode) {
            ptzLayout.setVisibility(View.VISIBLE);
            zoomVisibility = View.VISIBLE;
        }
    }

    /**
     * Pulls the value between "camera=" and the next "&" out of the first RTSP name. For example,
     * "stream?camera=C1&profile=2" gives "C1" and the path "/CamConfig/C1/VCA/Config/RE". If
     * either split gives other than two parts, such as a second "&", the name stays empty.
     */
    private String getCamConfig(LayoutInfo info, String path) {
        String rtspName = "";
        String[] settings = info.RtspName[0].split("camera=");
        if (settings != null && settings.length == 2) {
            settings = settings[1].split("&");
            if (settings != null && settings.length == 2)
                rtspName = settings[0];
        }
        path = "/CamConfig/" + rtspName + path;
        // mvaasManager.buildWebUrl combines camera ID, session cookie and path into the URL that
        // the counting AddCameraTask calls fetch.
        return mvaasManager.buildWebUrl(info.CameraID, cookie, path, false);
    }

    /**
     * Resource IDs of 0 hide the title or the first button, and the second button always reads
     * CANCEL when shown. A nonzero delay, in milliseconds, posts a MessageHideTask on
     * messageLayout. A delay of 0 leaves the message up.
     */
    void showMessage(int title, int msg, int button1, boolean usingButton2, int delay) {
        warningImage.setVisibility(View.VISIBLE);
        if (title != 0) {
            messageTitle.setText(getResources().getString(title));
            messageTitle.setVisibility(View.VISIBLE);
        } else {
            messageTitle.setVisibility(View.GONE);
        }
        messageContext.setText(getResources().getString(msg));
        if (button1 != 0) {
            messageButton1.setText(getResources().getString(button1));
            messageButton1.setVisibility(View.VISIBLE);
        } else {
            messageButton1.setVisibility(View.GONE);
        }
        if (usingButton2) {
            messageButton2.setText(getResources().getString(R.string.CANCEL));
            messageButton2.setVisibility(View.VISIBLE);
        } else {
            messageButton2.setVisibility(View.GONE);
        }
        messageLayout.setVisibility(View.VISIBLE);
        if (delay != 0) {
            messageLayout.postDelayed(new MessageHideTask(this), delay);
        }
    }

    /**
     * Same visibility rules as showMessage, but the body is formatted from msg with params through
     * getString. onResolutionChanged passes the video width and height, for example 1920 and 1080,
     * into its resolution string.
     */
    private void showFormattedMessage(int title, int button1, boolean usingButton2, int delay, int msg, Object... params) {
        warningImage.setVisibility(View.VISIBLE);
        if (title != 0) {
            messageTitle.setText(getResources().getString(title));
            messageTitle.setVisibility(View.VISIBLE);
        } else {
            messageTitle.setVisibility(View.GONE);
        }
        messageContext.setText(getApplication().getString(msg, params));
        if (button1 != 0) {
            messageButton1.setText(getResources().getString(button1));
            messageButton1.setVisibility(View.VISIBLE);
        } else {
            messageButton1.setVisibility(View.GONE);
        }
        if (usingButton2) {
            messageButton2.setText(getResources().getString(R.string.CANCEL));
            messageButton2.setVisibility(View.VISIBLE);
        } else {
            messageButton2.setVisibility(View.GONE);
        }
        messageLayout.setVisibility(View.VISIBLE);
        if (delay != 0) {
            messageLayout.postDelayed(new FormattedMessageHideTask(this), delay);
        }
    }

    /**
     * Rebinds the bottom bar for the new orientation and moves every panel to its portrait or
     * landscape LayoutParams. The Alt params are built in initViews, so this must run after
     * initViews, as onCreate does.
     */
    private void updateLayoutForOrientation(Configuration newConfig) {
        initBottomActionbar();

        if (!Utils.isLandscape(this)) {
            if (isPlaybackMode)
                actionBar.setBackgroundResource(R.drawable.playback_title);
            else
                actionBar.setBackgroundResource(R.color.title_bar_background);
            playbackLayout.setLayoutParams(playbackParams);
            doLayout.setLayoutParams(doParams);
            trackLayout.setLayoutParams(trackParams);
            resolutionLayout.setLayoutParams(resolutionParams);
            presetLayout.setLayoutParams(presetParams);
            storageLayout.setLayoutParams(storageParams);

            // Portrait puts the talk and zoom row directly above the bottom bar with no side
            // margins.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) talkZoomLayout.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, R.id.bottomActionbar);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.rightMargin = 0;
            params.leftMargin = 0;
            talkZoomLayout.setLayoutParams(params);

            FrameLayout.LayoutParams params2;
            // With a display cutout, the portrait bar's button row is centred horizontally;
            // without one it keeps its default gravity.
            if (Utils.hasDisplayCutout(this)) {
                LinearLayout layout = (LinearLayout) findViewById(R.id.bottomActionbarLayout);
                params2 = (FrameLayout.LayoutParams) layout.getLayoutParams();
                params2.gravity = Gravity.CENTER_HORIZONTAL;
                layout.setLayoutParams(params2);
            } else {
                LinearLayout layout = (LinearLayout) findViewById(R.id.bottomActionbarLayout);
                params2 = (FrameLayout.LayoutParams) layout.getLayoutParams();
                params2.gravity = Gravity.NO_GRAVITY;
                layout.setLayoutParams(params2);
            }

            // When a zoom bar is showing, the portrait one becomes visible and zoomLayout is
            // repointed to it, so later hide and show calls reach the bar on screen.
            if (zoomLayout.getVisibility() == View.VISIBLE) {
                findViewById(R.id.speed_dome_v_zoom_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.speed_dome_zoom_layout).setVisibility(View.INVISIBLE);
                zoomLayout = (RelativeLayout) findViewById(R.id.speed_dome_v_zoom_layout);
            }
        } else {
            if (isPlaybackMode)
                actionBar.setBackgroundResource(R.drawable.playback_title);
            else
                actionBar.setBackgroundResource(R.color.title_background_50alpha);
            playbackLayout.setLayoutParams(playbackParamsAlt);
            doLayout.setLayoutParams(doParamsAlt);
            trackLayout.setLayoutParams(trackParamsAlt);
            resolutionLayout.setLayoutParams(resolutionParamsAlt);
            presetLayout.setLayoutParams(presetParamsAlt);
            storageLayout.setLayoutParams(storageParamsAlt);

            // Landscape pins the row to the bottom edge with 50 dp on the left and 60 dp on the
            // right. At density 3.0 that is 150 px and 180 px.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) talkZoomLayout.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.rightMargin = (int) (getResources().getDisplayMetrics().density * 60.0f);
            params.leftMargin = (int) (getResources().getDisplayMetrics().density * 50.0f);
            talkZoomLayout.setLayoutParams(params);

            LinearLayout params2;
            // The landscape side bar gets 68 dp of top padding with a cutout and 25 dp without
            // one, so its first button clears the cutout.
            if (Utils.hasDisplayCutout(this)) {
                params2 = (LinearLayout) findViewById(R.id.bottomActionbarLayout2);
                params2.setPadding(0, (int) (getResources().getDisplayMetrics().density * 68.0f), 0, 0);
            } else {
                params2 = (LinearLayout) findViewById(R.id.bottomActionbarLayout2);
                params2.setPadding(0, (int) (getResources().getDisplayMetrics().density * 25.0f), 0, 0);
            }

            if (zoomLayout.getVisibility() == View.VISIBLE) {
                findViewById(R.id.speed_dome_v_zoom_layout).setVisibility(View.INVISIBLE);
                findViewById(R.id.speed_dome_zoom_layout).setVisibility(View.VISIBLE);
                zoomLayout = (RelativeLayout) findViewById(R.id.speed_dome_zoom_layout);
            }
        }

        timelineBar.onOrientationChanged(newConfig.orientation);
        playbackRecordBar.onOrientationChanged(newConfig.orientation);
        if (hasMultipleLayouts)
            viewPager.setPagingEnabled(false);

        // The PTZ and fisheye columns take the same 68 dp or 25 dp top margin, so they line up
        // with the side bar.
        if (Utils.hasDisplayCutout(this)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ptzLayout.getLayoutParams();
            lp.topMargin = (int) (getResources().getDisplayMetrics().density * 68.0f);
            ptzLayout.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) fisheyeLayout.getLayoutParams();
            lp.topMargin = (int) (getResources().getDisplayMetrics().density * 68.0f);
            fisheyeLayout.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ptzLayout.getLayoutParams();
            lp.topMargin = (int) (getResources().getDisplayMetrics().density * 25.0f);
            ptzLayout.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) fisheyeLayout.getLayoutParams();
            lp.topMargin = (int) (getResources().getDisplayMetrics().density * 25.0f);
            fisheyeLayout.setLayoutParams(lp);
        }

        // The button fields now point at the other bar's views, so their selected states are
        // copied from panel visibility before anything else reads them.
        updateSelectedStates();
        updateMixLayoutMargins();

        // The multisensor bar spans two thirds of the screen width: a 1080 px screen gives 720 px,
        // which is also stored in multisensorWidth.
        float multisensorBarWidth = Utils.getScreenWidth(this) / 3.0f * 2.0f;
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) multisensorBar.getLayoutParams();
        lp1.width = (int) multisensorBarWidth;
        multisensorBar.setLayoutParams(lp1);
        multisensorWidth = lp1.width;

        touchListener.reset();
    }

    /**
     * Picks the axis with the larger movement and sends one type 5 PTZSender command for it, then
     * dims the pad. Left or Up is sent only when the start lies more than 120 px past the end on
     * that axis; every other move on the axis sends Right or Down. Example: start (500, 300) and
     * end (300, 320) give dx 200 over dy 20, and 200 > 120, so Left.
     */
    void handleGesture(PointF startPos, PointF endPos) {
        LayoutInfo layoutInfo = getLayoutInfo();
        if (Math.abs(startPos.x - endPos.x) > Math.abs(startPos.y - endPos.y)) {
            if (startPos.x - endPos.x > 120) {
                new PTZSender(deviceInfo, layoutInfo, handler, cookie, 5, "", "Left");
                joystickLeft.setImageResource(R.drawable.gestures_singleview_ptz_left_active);
            } else {
                new PTZSender(deviceInfo, layoutInfo, handler, cookie, 5, "", "Right");
                joystickRight.setImageResource(R.drawable.gestures_singleview_ptz_right_active);
            }
        } else {
            if (startPos.y - endPos.y > 120) {
                new PTZSender(deviceInfo, layoutInfo, handler, cookie, 5, "", "Up");
                joystickUp.setImageResource(R.drawable.gestures_singleview_ptz_up_active);
            } else {
                new PTZSender(deviceInfo, layoutInfo, handler, cookie, 5, "", "Down");
                joystickDown.setImageResource(R.drawable.gestures_singleview_ptz_down_active);
            }
        }

        joystickLayout.setAlpha(0.5f);
        joystickActive = false;
    }

    /**
     * Results from PTZSender arrive here. 200 hides an idle joystick; 201 means the user lacks
     * PTZ rights. Messages are ignored while paused.
     */
    void handlePtzMessage(Message msg) {
        if (isPaused)
            return;

        switch (msg.what) {
            case 200:
                if (joystickLayout.getVisibility() == View.VISIBLE && !joystickActive)
                    updateJoystickPosition(false, 0, 0, false);
                break;
            case 201:
                showMessage(0, R.string.obtain_authorization_before_using_ptz_function, R.string.OK, false, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Moves the dot under the finger (x and y shift event coordinates into the parent), finds the
     * drag's distance and direction from joystickCenter, and lights the matching arrows. Layouts
     * with SupportJoyStick 0 return at once.
     */
    void updateJoystickDot(MotionEvent event, int x, int y) {
        if (getLayoutInfo().SupportJoyStick == 0)
            return;

        int dotWidth = joystickDot.getWidth();
        int dotHeight = joystickDot.getHeight();
        int dotLeftBound = (int) event.getX() - dotWidth / 2 + x;
        int dotTopBound = (int) event.getY() - dotHeight / 2 + y;
        // Radius of the dot's travel: half of the pad width minus two dot widths. A 300 px pad
        // with a 60 px dot gives (300 - 120) / 2 = 90. The int division happens before the float
        // assignment.
        float distance = (joystickLayout.getWidth() - joystickDot.getWidth() * 2) / 2;

        // atan gives an angle in radians only over the right half-plane. Adding PI when the touch
        // is left of the centre points the result into the left half.
        double rotateDegrees = Math.atan((event.getY() - joystickCenter.y) / (event.getX() - joystickCenter.x));
        if (event.getX() < joystickCenter.x)
            rotateDegrees += Math.PI;
        // (x1, y1) is the rim point at that angle. The dot is pinned there when the drag goes past
        // the radius.
        double x1 = joystickCenter.x + Math.cos(rotateDegrees) * distance;
        double y1 = joystickCenter.y + Math.sin(rotateDegrees) * distance;
        double dist = Math.sqrt(Math.pow(event.getX() - joystickCenter.x, 2) + Math.pow(event.getY() - joystickCenter.y, 2));

        // zone 0: inner half of the pad, 1: outer half, 2: dragged beyond the pad
        int zone;
        if (dist <= distance) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) joystickDot.getLayoutParams();
            params.setMargins(dotLeftBound, dotTopBound, 0, 0);
            joystickDot.setLayoutParams(params);

            // With radius 90 the threshold is 45: a drag 30 px out is zone 0, 60 px out is zone 1,
            // and 100 px out is zone 2.
            float threshold = distance / 2;
            if (dist >= threshold && dist < distance)
                zone = 1;
            else
                zone = 0;
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) joystickDot.getLayoutParams();
            params.setMargins((int) (x1 - dotWidth / 2) + x, (int) (y1 - dotHeight / 2) + y, 0, 0);
            joystickDot.setLayoutParams(params);

            zone = 2;
        }

        // Direction starts at 1, which the up-right branch keeps. All arrows are reset to their
        // inactive images before the matching ones light up.
        int direction = 1;
        joystickLeft.setImageResource(R.drawable.gestures_singleview_ptz_left);
        joystickUp.setImageResource(R.drawable.gestures_singleview_ptz_up);
        joystickRight.setImageResource(R.drawable.gestures_singleview_ptz_right);
        joystickDown.setImageResource(R.drawable.gestures_singleview_ptz_down);
        final float cX = joystickCenter.x;
        final float cY = joystickCenter.y;
        final float dX = event.getX();
        final float dY = event.getY();
        final float absX = Math.abs(dX - cX);
        final float absY = Math.abs(dY - cY);
        // angle between the drag line and the horizontal, in degrees
        final int angle = Math.round((float) (Math.asin(absY / Math.sqrt(absX * absX + absY * absY)) / Math.PI * 180.0));
        // Above 50 degrees counts as vertical, 40 to 50 as diagonal, and below 40 as horizontal. A
        // drag 30 px right and 30 px up gives asin(30 / 42.4) = 45 degrees, so up-right. A touch
        // exactly on the centre gives 0/0: Math.round turns the NaN into 0, no branch matches dX
        // equal to cX, and direction becomes -1.
        if (dY < cY && angle > 50) {
            joystickUp.setImageResource(R.drawable.gestures_singleview_ptz_up_active);
            direction = 0;
        } else if (dY < cY && angle <= 50 && angle >= 40 && dX < cX) {
            joystickUp.setImageResource(R.drawable.gestures_singleview_ptz_up_active);
            joystickLeft.setImageResource(R.drawable.gestures_singleview_ptz_left_active);
            direction = 7;
        } else if (dY < cY && angle <= 50 && angle >= 40 && dX > cX) {
            joystickUp.setImageResource(R.drawable.gestures_singleview_ptz_up_active);
            joystickRight.setImageResource(R.drawable.gestures_singleview_ptz_right_active);
        } else if (dX < cX && angle < 40) {
            joystickLeft.setImageResource(R.drawable.gestures_singleview_ptz_left_active);
            direction = 6;
        } else if (dX > cX && angle < 40) {
            joystickRight.setImageResource(R.drawable.gestures_singleview_ptz_right_active);
            direction = 2;
        } else if (dY > cY && angle > 50) {
            joystickDown.setImageResource(R.drawable.gestures_singleview_ptz_down_active);
            direction = 4;
        } else if (dY > cY && angle <= 50 && dX < cX) {
            joystickDown.setImageResource(R.drawable.gestures_singleview_ptz_down_active);
            joystickLeft.setImageResource(R.drawable.gestures_singleview_ptz_left_active);
            direction = 5;
        } else if (dY > cY && angle <= 50 && dX > cX) {
            joystickDown.setImageResource(R.drawable.gestures_singleview_ptz_down_active);
            joystickRight.setImageResource(R.drawable.gestures_singleview_ptz_right_active);
            direction = 3;
        } else {
            direction = -1;
        }

        // Commands go out only when the direction or speed zone changes, so a steady drag sends
        // one command. updateJoystickPosition sets both trackers to -1, so the first move after
        // the pad appears always sends.
        if (lastPtzDirection != direction || joystickZone != zone) {
            joystickZone = zone;
            sendPtzCommand(direction);
        }
    }

    /**
     * The view's tag is the index 0 to 2 set in initViews. The method returns when that view is
     * already current. Otherwise it closes the menu, stores the new FisheyeView through
     * saveLayoutInfo, switches the controller, and updates the PIP button and the main button
     * image.
     */
    void selectFisheyeView(View view) {
        if (getLayoutInfo().FisheyeView == (Integer) view.getTag())
            return;

        if (fisheyeMenuOpen)
            toggleFisheyeMenu();

        for (int i = 0; i < fishButtons.length; ++i) {
            if ((Integer) view.getTag() == i) {
                fishButtons[i].setSelected(true);
                LayoutInfo info = getLayoutInfo();
                info.FisheyeView = i;
                // saveLayoutInfo writes the LayoutInfo back at layoutIndex, so later getLayoutInfo
                // calls return the new FisheyeView.
                saveLayoutInfo(info);
                streamingController.setFisheyeMode(info.FisheyeView, true);
                if (info.FisheyeView == 1 && streamingController.getDewarpType() != 0) {
                    fisheyePipButton.setVisibility(View.VISIBLE);
                    fisheyePipButton.setImageResource(R.drawable.btn_fisheye_pip_1p);
                } else if (info.FisheyeView == 2) {
                    fisheyePipButton.setVisibility(View.VISIBLE);
                    fisheyePipButton.setImageResource(R.drawable.btn_fisheye_pip_1r);
                    streamingController.setOnTouchListener(touchListener);
                } else
                    fisheyePipButton.setVisibility(View.GONE);
                if (i == 0)
                    fisheyeButton.setBackgroundResource(R.drawable.btn_fisheye_1o);
                else if (i == 1)
                    fisheyeButton.setBackgroundResource(R.drawable.btn_fisheye_1p);
                else
                    fisheyeButton.setBackgroundResource(R.drawable.btn_fisheye_1r);
            } else {
                fishButtons[i].setSelected(false);
            }
        }
    }

    /**
     * Builds a translationY animation from currentPosition to newPosition with
     * ShowAnimatorListener attached. It stores the animation in animator but does not start it.
     */
    private void slideView(View view, int currentPosition, int newPosition, long duration) {
        animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{(float) currentPosition, (float) newPosition});
        animator.setDuration(duration);
        animator.addListener(new ShowAnimatorListener(this, view));
    }

    void hidePanel(View panel, View button) {
        hidePanel(panel, button, true);
    }

    /**
     * In portrait with redraw, the panel slides down by its own height over 300 ms, with
     * HideAnimatorListener receiving the animation's events; otherwise it is hidden at once.
     * Paging and the stream touch listener come back only when neither the fisheye menu nor PTZ is
     * open, since those hold their own locks.
     */
    void hidePanel(View panel, View button, boolean redraw) {
        if (panel.getVisibility() == View.GONE)
            return;

        button.setSelected(false);
        if (!Utils.isLandscape(this) && redraw) {
            slideViewWithListener(panel, 0, panel.getHeight(), 300);
            animator.start();
        } else {
            panel.setVisibility(View.GONE);
        }

        if (!fisheyeMenuOpen && !ptzOpen) {
            if (hasMultipleLayouts)
                viewPager.setPagingEnabled(false);
            else
                viewPager.setPagingEnabled(true);
            streamingController.setOnTouchListener(touchListener);
        }

        // Undoes the rest of showPanel: the timeline takes touches again, and the visible fisheye
        // and PTZ controls, the cancel-playback and update buttons are re-enabled. panelOpen is
        // then cleared.
        timelineBar.setTouchable(true);
        if (fisheyeLayout.getVisibility() == View.VISIBLE)
            setFisheyeButtonsEnabled(true);
        if (ptzLayout.getVisibility() == View.VISIBLE)
            setPtzEnabled(true);
        cancelPlaybackButton.setEnabled(true);
        panelOpen = false;
        updateCameraView.setEnabled(true);
    }

    void showPanel(LinearLayout panel, RelativeLayout.LayoutParams paramsNormal,
                           RelativeLayout.LayoutParams paramsTablet, View button) {
        showPanel(panel, paramsNormal, paramsTablet, button, true);
    }

    /**
     * Closes any other open panel first, so at most one panel is up after this call. Portrait
     * applies paramsNormal and, with redraw, slides in from below over 300 ms and hides the bottom
     * bar. Landscape applies paramsTablet with no animation.
     */
    void showPanel(LinearLayout panel, RelativeLayout.LayoutParams paramsNormal,
                           RelativeLayout.LayoutParams paramsTablet, View button, boolean redraw) {
        hideOpenPanels();
        if (!Utils.isLandscape(this)) {
            panel.setLayoutParams(paramsNormal);
            if (redraw) {
                slideView(panel, panel.getHeight(), 0, 300);
                animator.start();
                setBottomActionbarVisible(false);
            }
        } else {
            panel.setLayoutParams(paramsTablet);
        }
        panel.setVisibility(View.VISIBLE);
        panel.requestLayout();

        // The stream touch listener is removed and paging locked, so drags do not reach the video
        // behind the panel. With the fisheye menu or PTZ open, paging is already locked and the
        // touch listener is left in place.
        if (!fisheyeMenuOpen && !ptzOpen) {
            streamingController.setOnTouchListener(null);
            viewPager.setPagingEnabled(false);
        }

        timelineBar.setTouchable(false);
        if (fisheyeLayout.getVisibility() == View.VISIBLE)
            setFisheyeButtonsEnabled(false);
        if (ptzLayout.getVisibility() == View.VISIBLE)
            setPtzEnabled(false);
        updateCameraView.setEnabled(false);
        cancelPlaybackButton.setEnabled(false);
        button.setSelected(true);

        panelOpen = true;
    }

    void requestParams(LayoutInfo layoutInfo, int layoutId, boolean silent) {
        String url = "/cgi-bin/viewer/getparam.cgi";

        if (layoutInfo.LayoutType == Config.LAYOUT_CAMERA) {
            if (Config.SUPPORT_HTTPS && layoutInfo.bUseHTTPS) {
                url = "https://" + layoutInfo.CameraIP + ":" + layoutInfo.CameraHTTPSPort + "/cgi-bin/viewer/getparam.cgi";
            } else {
                url = "http://" + layoutInfo.CameraIP + ":" + layoutInfo.CameraPort + "/cgi-bin/viewer/getparam.cgi";
            }
        } else {
            // Layout types other than camera and P2P are not queried. A P2P camera without WebRTC
            // is skipped when resolveConnection gives no positive port.
            if (layoutInfo.LayoutType != Config.LAYOUT_P2P)
                return;
            if (!layoutInfo.supportsProtocol("webrtc")) {
                int localPort = mvaasManager.resolveConnection(layoutInfo.CameraID, layoutInfo.CameraPort, true);
                if (localPort <= 0)
                    return;
                url = "http://127.0.0.1:" + localPort + "/cgi-bin/viewer/getparam.cgi";
            }
        }

        // The lambda captures silent, layoutId and layoutInfo, so onParamsLoaded can tell whether
        // the reply still belongs to the shown layout. getParamTask holds only the most recent
        // task.
        getParamTask = new AddCameraTask(layoutInfo, layoutId,
                (status, result, port, resultInfo) -> onParamsLoaded(silent, layoutId, layoutInfo, status, result, port, resultInfo));
        getParamTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * Sets digital output number <switch tag> to the switch state. Camera and P2P layouts go
     * through a CGI call whose result arrives in onResult; station layouts use UpdateDoInServerTask, whose
     * result arrives in onUpdateResult.
     */
    void setDo(LayoutInfo info, Switch doSwitch) {
        // The switch state becomes 0 or 1 in the query. Tag 2 switched on gives
        // "/cgi-bin/dido/setdo.cgi?do2=1" after the host part; the WebRTC case sends that path
        // alone.
        int checked = doSwitch.isChecked() ? 1 : 0;
        if (info.LayoutType == Config.LAYOUT_CAMERA || info.LayoutType == Config.LAYOUT_P2P) {
            String url;
            if (info.LayoutType == Config.LAYOUT_P2P) {
                if (!info.supportsProtocol("webrtc")) {
                    url = "http://127.0.0.1:" + mvaasManager.resolveConnection(info.CameraID, info.CameraPort, true)
                            + "/cgi-bin/dido/setdo.cgi?do" + doSwitch.getTag() + "=" + checked;
                } else {
                    url = "/cgi-bin/dido/setdo.cgi?do" + doSwitch.getTag() + "=" + checked;
                }
            } else {
                if (Config.SUPPORT_HTTPS && info.bUseHTTPS) {
                    url = "https://" + info.CameraIP + ":" + info.CameraHTTPSPort;
                } else {
                    url = "http://" + info.CameraIP + ":" + info.CameraPort;
                }
                url += "/cgi-bin/dido/setdo.cgi?do" + doSwitch.getTag() + "=" + checked;
            }
            // DoObject carries the output index and requested value along with the task; onResult
            // receives it as data.
            GetCameraCGITask.DoObject doState = new GetCameraCGITask.DoObject();
            doState.firstValue = (Integer) doSwitch.getTag();
            doState.secondValue = checked;
            new GetCameraCGITask(info, info.CameraUserName, info.CameraUserPassword, this,
                    GetCameraCGITask.GetCGIType.eDO, doState, false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } else if (info.LayoutType == Config.LAYOUT_STATION) {
            new UpdateDoInServerTask(deviceInfo, info, (Integer) doSwitch.getTag(), checked, cookie, this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * In MVaaS mode, a RELAY connection gets a 180 s session timeout. An init start restarts a
     * running timer, while a retry (init false) keeps the current one; non-relay connections
     * cancel it.
     */
    void startStreaming(LayoutInfo layoutInfo, boolean init) {
        if (isMvaasMode) {
            if ("RELAY".equals(mvaasManager.getConnectionType(layoutInfo.CameraID, deviceInfo.Protocol))) {
                if (sessionTimeoutTask != null) {
                    if (init) {
                        cancelSessionTimeout();
                        startSessionTimeout();
                    }
                } else {
                    startSessionTimeout();
                }
            } else {
                cancelSessionTimeout();
            }

            // A fresh start resets retryCount. Once it is 2 or more, the controller gets a null
            // proxy instead of mvaasManager's proxy.
            if (init)
                retryCount = 0;

            streamingController.setProxy(retryCount > 1 ? null : mvaasManager.getProxy());
        }

        // Playback registers the callback with a null LayoutInfo; live view passes the layout.
        streamingController.setCallback(this, isPlaybackMode ? null : layoutInfo);
        streamingController.setOnTouchListener(touchListener);
        streamingController.start();

        // An incoming SIP event opens talk once, on the first stream start after the screen opens.
        if (startTalkOnResume) {
            toggleTalk();
            startTalkOnResume = false;
        }
    }

    /**
     * Shows the multisensor bar only when visibility is requested, the UI is not hidden, the
     * stream is multisensor (by render type or layout), and the scale view has a left or right
     * margin of at least 1. Every other case hides both views.
     */
    private void updateMultisensorBar(boolean visible) {
        if (visible && !isUiHidden) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) multisensorBarScale.getLayoutParams();
            if (StreamingGLSurfaceView.RenderType.MUTILTISENSOR == streamingController.getRenderType() ||
                    Utils.isMultiSensor(getLayoutInfo())) {
                if (params.leftMargin >= 1 || params.rightMargin >= 1) {
                    multisensorBar.setVisibility(View.VISIBLE);
                    multisensorBarScale.setVisibility(View.VISIBLE);
                } else {
                    multisensorBar.setVisibility(View.GONE);
                    multisensorBarScale.setVisibility(View.GONE);
                }
            } else {
                multisensorBar.setVisibility(View.GONE);
                multisensorBarScale.setVisibility(View.GONE);
            }
        } else {
            multisensorBar.setVisibility(View.GONE);
            multisensorBarScale.setVisibility(View.GONE);
        }
    }

    /**
     * Showing centres the pad on joystickCenter plus the offset, restores the inactive arrows and
     * full opacity, and places the dot at the centre when SupportJoyStick is 1.
     */
    void updateJoystickPosition(boolean visible, int x, int y, boolean useOffset) {
        if (visible) {
            joystickLeft.setImageResource(R.drawable.gestures_singleview_ptz_left);
            joystickUp.setImageResource(R.drawable.gestures_singleview_ptz_up);
            joystickRight.setImageResource(R.drawable.gestures_singleview_ptz_right);
            joystickDown.setImageResource(R.drawable.gestures_singleview_ptz_down);
            int width = joystickLayout.getWidth();
            int height = joystickLayout.getHeight();
            int left = (int) joystickCenter.x - width / 2 + x;
            int top = (int) joystickCenter.y - height / 2 + y;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) joystickLayout.getLayoutParams();
            int screenWidth = Utils.getScreenWidth(this);
            // When the pad would run past the screen's right edge, the right margin is set to the
            // overflow, which is zero or negative.
            if (left + width < screenWidth)
                params.setMargins(left, top, 0, 0);
            else
                params.setMargins(left, top, screenWidth - (left + width), 0);
            joystickLayout.setLayoutParams(params);
            joystickLayout.setVisibility(View.VISIBLE);

            if (getLayoutInfo().SupportJoyStick == 1) {
                int dotLeft = (int) joystickCenter.x - joystickDot.getWidth() / 2;
                int dotTop = (int) joystickCenter.y - joystickDot.getHeight() / 2;
                // layout() places the dot directly at joystickCenter without changing its
                // LayoutParams.
                joystickDot.layout(dotLeft, dotTop, dotLeft + joystickDot.getWidth(), dotTop + joystickDot.getHeight());
                joystickDot.setVisibility(View.VISIBLE);
            }

            joystickLayout.setAlpha(1.0f);
            joystickDot.setAlpha(1.0f);
            // Both trackers go to -1 so the next drag always sends a command.
            joystickZone = -1;
            lastPtzDirection = -1;
            joystickActive = true;
        } else {
            // With useOffset the pad stays visible at half opacity and a type 0 PTZSender goes out
            // with "0" for all three values, the same form sendPtzCommand uses with the speed set
            // to zero. Without it, pad and dot are hidden and nothing is sent.
            if (useOffset) {
                joystickLayout.setAlpha(0.5f);
                joystickDot.setAlpha(0.5f);
                new PTZSender(deviceInfo, getLayoutInfo(), handler, cookie, 0, "", "0", "0", "0");
            } else {
                joystickLayout.setVisibility(View.INVISIBLE);
                joystickDot.setVisibility(View.INVISIBLE);
            }
            joystickActive = false;
        }
    }

    /**
     * Runs when a getparam request finishes. It clears the updating flag unless silent, and on
     * HTTP 200 writes the reply into the layout store. It then refreshes title, presets, PTZ and
     * buttons from the stored layout. A failure shows a 2 s message only when not silent.
     */
    private void onParamsLoaded(boolean silent, int layoutId, LayoutInfo layoutInfo, int status, String result, int camPort, LayoutInfo resultInfo) {
        if (instance == null)
            return;

        if (!silent)
            setObservableFlag(false);

        if (status == 200) {
            // A reply for a layout the user has since paged away from is dropped here, after the
            // updating flag was already cleared.
            if (layoutId != layoutIndex)
                return;

            if (layoutInfo.LayoutType == Config.LAYOUT_CAMERA) {
                String camip = layoutInfo.CameraIP;
                int port;

                if (Config.SUPPORT_HTTPS && layoutInfo.bUseHTTPS) {
                    port = layoutInfo.CameraHTTPSPort;
                } else {
                    port = layoutInfo.CameraPort;
                }

                // Camera layouts are stored by IP, port and credentials. Other layouts are rebuilt
                // from host name, camera ID, owner, protocol and signal server. In both cases info
                // is then re-read from the editor.
                iViewerLayoutEditor.addCameraLayout(this, camip, port, layoutInfo.CameraUserName, layoutInfo.CameraUserPassword, result, groupName, layoutInfo.bUseHTTPS);
            } else {
                iViewerLayoutEditor.buildCameraLayout(this, layoutInfo.HostName, layoutInfo.CameraID, layoutInfo.CameraUserName, layoutInfo.CameraUserPassword, result, groupName, layoutInfo.OwnerID, layoutInfo.sProtocol, null, layoutInfo.signalServer);
            }

            LayoutInfo info = iViewerLayoutEditor.getLayoutAt(this, layoutId, groupName);
            ((ResolutionListAdapter) resolutionListView.getAdapter()).notifyDataSetChanged();
            setTitle(info);
            updatePresetList(info);
            // A record info lookup starts only while PlaybackManager has no record name and the
            // camera reports playback records. startPlaybackTask needs that name for camera and
            // P2P layouts.
            if (PlaybackManager.recordName == null && info.SupportCameraPlaybackRecords)
                startInfoTask(info);
            updatePtzVisibility();
            updateButtons();
        } else if (!silent) {
            showMessage(R.string.failed_to_update, R.string.failed_connecting_to_device, 0, false, 2000);
        }
    }

    /**
     * Scales PanSpeedLv by zone: a tenth in zone 0, a half in zone 1, and full speed in zone 2,
     * with 0 raised to 1. With PanSpeedLv 5: zone 0 rounds 0.5 to 1, zone 1 rounds 2.5 to 3, and
     * zone 2 sends 5. With PanSpeedLv 4, zone 0 rounds 0.4 to 0, which becomes 1.
     */
    private void sendPtzCommand(int direction) {
        LayoutInfo layoutInfo = getLayoutInfo();

        int panSpeed;
        if (joystickZone == 0)
            panSpeed = Math.round(layoutInfo.PanSpeedLv / 10.0f);
        else if (joystickZone == 1)
            panSpeed = Math.round(layoutInfo.PanSpeedLv / 2.0f);
        else
            panSpeed = layoutInfo.PanSpeedLv;
        if (panSpeed == 0)
            panSpeed = 1;

        // directions run clockwise from 0 (up) to 7 (up-left)
        switch (direction) {
            // The three values are horizontal, vertical and speed, with right and up positive:
            // case 2 sends (speed, 0, speed) and case 0 sends (0, speed, speed).
            case 0:
                new PTZSender(deviceInfo, layoutInfo, SingleViewActivity.handler, cookie, 0, "", "0", String.valueOf(panSpeed), String.valueOf(panSpeed));
                break;
            case 1:
                new PTZSender(deviceInfo, layoutInfo, SingleViewActivity.handler, cookie, 0, "", String.valueOf(panSpeed), String.valueOf(panSpeed), String.valueOf(panSpeed));
                break;
            case 2:
                new PTZSender(deviceInfo, layoutInfo, SingleViewActivity.handler, cookie, 0, "", String.valueOf(panSpeed), "0", String.valueOf(panSpeed));
                break;
            case 3:
                new PTZSender(deviceInfo, layoutInfo, SingleViewActivity.handler, cookie, 0, "", String.valueOf(panSpeed), String.valueOf(-panSpeed), String.valueOf(panSpeed));
                break;
            case 4:
                new PTZSender(deviceInfo, layoutInfo, SingleViewActivity.handler, cookie, 0, "", "0", String.valueOf(-panSpeed), String.valueOf(panSpeed));
                break;
            case 5:
                new PTZSender(deviceInfo, layoutInfo, SingleViewActivity.handler, cookie, 0, "", String.valueOf(-panSpeed), String.valueOf(-panSpeed), String.valueOf(panSpeed));
                break;
            case 6:
                new PTZSender(deviceInfo, layoutInfo, SingleViewActivity.handler, cookie, 0, "", String.valueOf(-panSpeed), "0", String.valueOf(panSpeed));
                break;
            case 7:
                new PTZSender(deviceInfo, layoutInfo, SingleViewActivity.handler, cookie, 0, "", String.valueOf(-panSpeed), String.valueOf(panSpeed), String.valueOf(panSpeed));
                break;
            default:
                break;
        }

        // Recorded even for -1, which sends nothing, so a return to a real direction triggers a
        // new command.
        lastPtzDirection = direction;
    }

    /**
     * Starts one record lookup around time. Camera and P2P layouts need a record name: owned
     * devices use CameraRecordSearchTask, and shared devices use CameraRecordQueryTask. Station
     * layouts search through their hosts with StationRecordSearchTask. The loading bar is shown
     * while a lookup runs.
     */
    private void startPlaybackTask(long time) {
        String recordName = PlaybackManager.recordName;
        int nRecordType = PlaybackManager.recordType;
        long startTime = PlaybackManager.recordStartTime;
        long endTime = PlaybackManager.recordEndTime;
        LayoutInfo info = getLayoutInfo();

        if (info.LayoutType == Config.LAYOUT_CAMERA || info.LayoutType == Config.LAYOUT_P2P) {
            if (recordName == null)
                return;
            if (isOwnDevice) {
                if (cloudPlaybackTask != null)
                    return;
                playbackSegment = null;
                loadingBar.setVisibility(View.VISIBLE);
                cloudPlaybackTask = new CameraRecordSearchTask(info, time, recordName, nRecordType,
                        startTime, endTime, playbackManager.getRecordSource(), new CameraRecordCallback(this));
                cloudPlaybackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                if (localPlaybackTask != null)
                    return;
                playbackSegment = null;
                loadingBar.setVisibility(View.VISIBLE);
                localPlaybackTask = new CameraRecordQueryTask(info, time, recordName, nRecordType,
                        playbackManager.getRecordSource(), new CameraRecordQueryCallback(this, startTime, endTime));
                localPlaybackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            if (playbackSearchTask != null)
                return;
            loadingBar.setVisibility(View.VISIBLE);
            LinkedList<String> hosts = Utils.getStationHosts(deviceInfo.SubStatonID, deviceInfo);
            playbackSearchTask = new StationRecordSearchTask(cookie, hosts, info, time, new StationRecordCallback(this, startTime, endTime));
            playbackSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Counted only when a task was launched; every early return above skips this line.
        playbackRequests++;
    }

    /**
     * Same as slideView, but HideAnimatorListener is attached; every hide path uses this form.
     */
    private void slideViewWithListener(View view, int currentPosition, int newPosition, long duration) {
        animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{(float) currentPosition, (float) newPosition});
        animator.setDuration(duration);
        animator.addListener(new HideAnimatorListener(this, view));
    }

    /**
     * Registers and requests a connection only when the peer manager reports state 0 for the
     * camera, so repeated calls while connecting do nothing more.
     */
    private void addWebRtcCamera(String cameraId) {
        if (webRtcManager.getState(cameraId) == 0) {
            webRtcManager.register(cameraId, Config.WEBRTC_CONNECTING);
            mvaasSession.requestConnections(Arrays.asList(cameraId));
        }
    }

    void setObservableFlag(boolean flag) {
        observableFlag.set(flag);
    }

    private void setFisheyeButtonsEnabled(boolean enabled) {
        fisheyeButton.setEnabled(enabled);
        fisheyePipButton.setEnabled(enabled);
        fishButtons[0].setEnabled(enabled);
        fishButtons[1].setEnabled(enabled);
        fishButtons[2].setEnabled(enabled);
    }

    private void updateDoButton(LayoutInfo layoutInfo) {
        boolean isSupportDo = true;

        if (deviceInfo.ServerType == 3) {
            String serverVersion = deviceInfo.ServerVersion;
            if (serverVersion.substring(0, 1).equalsIgnoreCase("v")) {
                serverVersion = serverVersion.substring(1);
            }
            String[] versionStr = serverVersion.split("\\.");
            if (versionStr.length >= 4) {
                int mainVer = Integer.valueOf(versionStr[0]);
                int minorVer = Integer.valueOf(versionStr[1]);
                // DO needs server version 2.1 or later
                if (mainVer < 2 || (mainVer == 2 && minorVer < 1))
                    isSupportDo = false;
            } else {
                isSupportDo = false;
            }
        }

        // DO also needs at least one output and needs the logged-in user to own the layout.
        if (!isSupportDo || layoutInfo.DoNum == 0 || !layoutInfo.OwnerID.equals(LoginActivity.getUserId(this)))
            doButton.setEnabled(false);
        else
            doButton.setEnabled(true);
    }

    /**
     * Tracking is re-evaluated on enable so it stays off for cameras without SupportTracking.
     */
    private void setPtzEnabled(boolean enabled) {
        ptzButton.setEnabled(enabled);
        ptzHomeButton.setEnabled(enabled);
        presetButton.setEnabled(enabled);
        patrolButton.setEnabled(enabled);
        panButton.setEnabled(enabled);
        stopButton.setEnabled(enabled);
        zoomSeek.setEnabled(enabled);
        vZoomSeek.setEnabled(enabled);

        if (enabled)
            updateTrackingButton();
    }

    /**
     * Without presets the list is emptied and an open preset panel is closed at once. The stream
     * gets its touch listener back, because the panel had removed it.
     */
    private void updatePresetList(LayoutInfo info) {
        if (info.PresetLocation != null) {
            presetListView.setAdapter(new ArrayAdapter(this, R.layout.simple_list_item, info.PresetLocation));
        } else {
            presetListView.setAdapter(null);
            if (presetLayout.getVisibility() == View.VISIBLE) {
                streamingController.setOnTouchListener(touchListener);
                presetLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Restarts PlaybackManager on the current layout at its current time, which is captured before
     * stopStream. initPlayback is passed to startStreaming as its init flag. On success the
     * playback UI is shown and the live-only controls are hidden.
     */
    void restartPlayback(boolean initPlayback) {
        LayoutInfo layoutInfo = getLayoutInfo();
        playbackTimeMillis = playbackManager.getCurrentTime();
        stopStream();

        // Event playback on P2P re-reads camera parameters silently before the restart.
        if (isEventPlayback && layoutInfo.LayoutType == Config.LAYOUT_P2P)
            requestParams(layoutInfo, layoutIndex, true);

        streamingController.reset();
        renderType = StreamingGLSurfaceView.RenderType.YUV;
        streamingController.setRenderType(renderType);

        if (playbackManager.start(layoutInfo, false)) {
            viewPager.setPagingEnabled(false);
            cancelPlaybackButton.setVisibility(View.VISIBLE);
            updateCameraView.setVisibility(View.INVISIBLE);
            playbackController.setVisibility(View.VISIBLE);
            startStreaming(layoutInfo, initPlayback);
            setBottomActionbarVisible(false);
            ptzLayout.setVisibility(View.GONE);
            updateMixLayoutMargins();
        }
    }

    /**
     * A show request is ignored during playback. In landscape the divider and shadows are not
     * touched when showing; initBottomActionbar sets the shadows to GONE there.
     */
    void setBottomActionbarVisible(boolean visible) {
        if (visible) {
            if (isPlaybackMode)
                return;
            bottomActionBar.setVisibility(View.VISIBLE);
            if (Utils.isLandscape(this))
                return;
        } else {
            bottomActionBar.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.bottomActionbarDivider).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.leftShadow).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.rightShadow).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Configures the controller for the layout's type and returns true only when a playable stream
     * was set. On false, a disconnected or unavailable state is already shown, and callers skip
     * startStreaming. Every call leaves playback mode and resets the controller first.
     */
    boolean setStreamingView(LayoutInfo info) {
        boolean result = false;
        if (info == null) {
            Log.w("scott", "setStreamingView however layoutInfo is null");
            return false;
        }

        isPlaybackMode = false;
        cancelPlaybackButton.setVisibility(View.INVISIBLE);
        streamingController.reset();

        if (info.LayoutType == Config.LAYOUT_MVAAS) {
            CameraSession cameraSession = mvaasManager.getP2pManager().getCameraSession(info.CameraID, cookie);
            if (cameraSession == null || info.RtspName == null) {
                streamingController.configureMvaasCamera(info.CameraID, info.CameraUserName, info.CameraUserPassword, "");
                streamingController.showDisconnected(StreamingController.DisconnectType.UNAVAILABLE);
            } else {
                String streamName = info.RtspName[info.UserSetStream];
                // RELAY sessions carry the cookie in the stream name: "live.sdp" becomes
                // "live.sdp?sessionID=<cookie>", and "a?b=1" becomes "a?b=1&sessionID=<cookie>".
                if ("RELAY".equals(cameraSession.connectionType))
                    streamName += (streamName.contains("?") ? "&" : "?") + "sessionID=" + cookie;
                streamingController.configureMvaasCamera(info.CameraID, info.CameraUserName, info.CameraUserPassword, streamName);
                streamingController.useHttpTransport();

                // Counting-capable cameras fetch their VCA project and region settings through two
                // AddCameraTask calls. The overlay itself stays off until onConnected turns it on.
                if (Config.SUPPORT_COUNTING) {
                    if (info.SupportCounting) {
                        streamingController.setCountingEnabled(true);
                        new AddCameraTask(info, layoutIndex, new CountingProjectCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getCamConfig(info, "/VCA/Camera/Project"));
                        new AddCameraTask(info, layoutIndex, new CountingRegionCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getCamConfig(info, "/VCA/Config/RE"));
                    } else {
                        streamingController.setCountingEnabled(false);
                    }
                    setCountingEnabled(false);
                }

                result = true;
            }
        } else if (info.LayoutType == Config.LAYOUT_P2P) {
            uiManager.setLayoutInfo(info);
            if (info.supportsProtocol("webrtc")) {
                // State 2 is the only WebRTC state that starts live view. Any other state shows
                // UNAVAILABLE and asks addWebRtcCamera to connect.
                if (webRtcManager.getState(info.CameraID) == 2) {
                    requestParams(info, layoutIndex, true);
                    if (info.RtspName != null) {
                        String rtspUrl = "rtsp://localhost" + info.RtspName[info.UserSetStream];
                        result = webRtcManager.startLiveView(streamingController, info.CameraID, rtspUrl);
                    } else {
                        streamingController.showDisconnected(StreamingController.DisconnectType.DISCONNECT);
                        // RtspName can still be null while the params request above is running, so
                        // a retry is posted 3 s later.
                        handler.postDelayed(new RetryStreamingTask(this, info), 3000);
                    }
                } else {
                    streamingController.showDisconnected(StreamingController.DisconnectType.UNAVAILABLE);
                    addWebRtcCamera(info.CameraID);
                }
            } else {
                P2pManager p2pManager = mvaasManager.getP2pManager();
                // A connected P2P session streams over the local port for the camera's RTSP port.
                // An unconnected one starts connecting and shows UNAVAILABLE with an empty
                // configuration.
                if (p2pManager.isConnected(info.CameraID)) {
                    requestParams(info, layoutIndex, true);
                    int localPort = p2pManager.getLocalPort(info.CameraID, info.CameraRTSPPort, true);
                    if (localPort > 0 && info.RtspName != null) {
                        streamingController.configureMvaasCameraV2(info.CameraID, info.CameraUserName, info.CameraUserPassword, localPort, info.RtspName[info.UserSetStream]);
                        streamingController.useDirectTransport();
                        result = true;
                    } else {
                        streamingController.configureMvaasCameraV2(info.CameraID, info.CameraUserName, info.CameraUserPassword, 0, "");
                        streamingController.showDisconnected(StreamingController.DisconnectType.DISCONNECT);
                    }
                } else {
                    p2pManager.connect(info.CameraID);
                    streamingController.configureMvaasCameraV2(info.CameraID, info.CameraUserName, info.CameraUserPassword, 0, "");
                    streamingController.showDisconnected(StreamingController.DisconnectType.UNAVAILABLE);
                }
            }
        } else if (info.LayoutType == Config.LAYOUT_CAMERA) {
            requestParams(info, layoutIndex, true);
            int audioType = -1;
            if (info.Codec != null)
                audioType = Utils.getCodecType(info.Codec[info.UserSetStream]);
            int camPort;
            if (Config.SUPPORT_HTTPS && info.bUseHTTPS) {
                streamingController.setUseHttps(true);
                streamingController.useHttpTransport();
                camPort = info.CameraHTTPSPort;
            } else {
                streamingController.setUseHttps(false);
                // Plain HTTP cameras on a LAN address stream directly; others tunnel over HTTP.
                // HTTPS always uses HTTP transport on the HTTPS port.
                if (Utils.isLanAddress(info.CameraIP))
                    streamingController.useDirectTransport();
                else
                    streamingController.useHttpTransport();
                camPort = info.CameraPort;
            }
            streamingController.configureCamera(info.CameraIP, info.CameraUserName, info.CameraUserPassword, camPort, info.CameraRTSPPort, info.RtspName[info.UserSetStream], audioType);
            streamingController.setStreamIndex(info.UserSetStream);
            streamingController.setMediaChannel(info.UserSetChannel);
            result = true;
        } else {
            // For the "My favorite" device, deviceInfo takes its address, port and credentials
            // from the layout's server fields, so later server calls reach that layout's server.
            if (deviceInfo.Name.equalsIgnoreCase("My favorite")) {
                deviceInfo.IP = info.ServerIP;
                if (Config.SUPPORT_HTTPS && info.bUseHTTPS) {
                    deviceInfo.Port = info.ServerHTTPSPort;
                } else {
                    deviceInfo.Port = info.ServerPort;
                }
                deviceInfo.UserName = info.ServerUserName;
                deviceInfo.UserPassword = info.ServerUserPassword;
            }

            if (Config.SUPPORT_HTTPS && info.bUseHTTPS) {
                streamingController.setUseHttps(true);
                streamingController.useHttpTransport();
                // The stream name is the first RTSP name with the 1-based stream number appended:
                // UserSetStream 0 adds "1".
                streamingController.configureServer(info.ServerIP, info.ServerUserName, info.ServerUserPassword, info.ServerHTTPSPort, info.RtspName[0] + (info.UserSetStream + 1), info.bADAuth);
            } else {
                streamingController.setUseHttps(false);
                streamingController.useDirectTransport();
                streamingController.configureServer(info.ServerIP, info.ServerUserName, info.ServerUserPassword, info.ServerPort, info.RtspName[0] + (info.UserSetStream + 1), info.bADAuth);
            }
            result = true;
        }

        // Each branch that does not return ends here: the stream is prepared as LIVE with the YUV
        // renderer, and presets are loaded only on success.
        streamingController.prepare();
        renderType = StreamingGLSurfaceView.RenderType.YUV;
        streamingController.setRenderType(renderType);
        streamingController.setStreamType(StreamingController.StreamType.LIVE);

        if (result)
            updatePresetList(info);
        return result;
    }

    /**
     * On MVaaS storage devices the update button follows SingleViewUiState.canUpdate. Other MVaaS
     * devices never show it, and non-MVaaS mode always does, except during playback.
     */
    private void updateCameraVisibility(LayoutInfo info) {
        boolean showUpdate = isMvaasMode && deviceInfo.Type == Config.DEVICE_TYPE_STORAGE
                ? SingleViewUiState.canUpdate(info) : !isMvaasMode;
        updateCameraView.setVisibility(showUpdate && !isPlaybackMode ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The relay label appears only when asked for and when mvaasManager reports a RELAY connection
     * for the current camera.
     */
    private void setRelayTextVisible(boolean visible) {
        if (visible) {
            LayoutInfo info = getLayoutInfo();
            if ("RELAY".equals(mvaasManager.getConnectionType(info.CameraID, deviceInfo.Protocol)))
                relayText.setVisibility(View.VISIBLE);
            else
                relayText.setVisibility(View.GONE);
        } else {
            relayText.setVisibility(View.GONE);
        }
    }

    private void startInfoTask(LayoutInfo layoutInfo) {
        RecordInfoTask getInfo = new RecordInfoTask(layoutInfo, null);
        getInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows or hides the auto-control buttons and swaps the preset button's background to match.
     */
    private void setPtzBodyVisible(boolean visible) {
        if (visible) {
            autoControlLayout.setVisibility(View.VISIBLE);
            presetButton.setBackgroundResource(R.drawable.bg_ptz_body);
        } else {
            autoControlLayout.setVisibility(View.GONE);
            presetButton.setBackgroundResource(R.drawable.bg_ptz_rear);
        }
    }

    /**
     * Turning counting on schedules a CountingRefreshTask 200 ms later when the layout supports
     * counting. The controller's visibility is set immediately in both cases.
     */
    final void setCountingEnabled(boolean visible) {
        if (visible) {
            LayoutInfo info = getLayoutInfo();
            if (info != null && info.SupportCounting)
                handler.postDelayed(new CountingRefreshTask(this), 200);
        }

        countingController.setVisible(visible);
    }

    /**
     * Finds and wires every view, then creates the StreamingController, attaches it to the middle
     * page, and builds PlaybackManager and SingleViewUiState on top of it. Anything that touches
     * the controller or playbackManager must come after their creation below.
     */
    private void initViews() {
        LayoutInfo layoutInfo = getLayoutInfo();
        typeface = Utils.getTypeface(this, false);
        viewPagerLayout = (RelativeLayout) this.findViewById(R.id.viewpagerLayout);

        List<Fragment> fragments = createFragments();
        pagerAdapter = new LayoutPagerAdapter(this, getSupportFragmentManager(), fragments);

        viewPager = (CustomViewPager) this.findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // Page 1 is the resting page; onPageScrolled jumps back to it after every settled swipe.
        viewPager.setCurrentItem(1, false);
        viewPager.setOnPageChangeListener(this);

        titleText = (TextView) this.findViewById(R.id.titleEdit);
        titleText.setTypeface(typeface);

        actionBar = (RelativeLayout) this.findViewById(R.id.action_bar);
        actionBar.setOnTouchListener(new ActionBarTouchListener(this));

        mixLayout = (RelativeLayout) findViewById(R.id.mixLayout);
        initBottomActionbar();

        presetLayout = (LinearLayout) findViewById(R.id.prsetLayout);
        presetLayout.setOnClickListener(clickListener);
        presetListView = (ListView) findViewById(R.id.presetListView);
        presetListView.setOnItemClickListener(new PresetClickListener(this));
        presetParams = (RelativeLayout.LayoutParams) presetLayout.getLayoutParams();
        // Landscape panels are fixed at 360 by 224 dp and centred vertically; the preset panel
        // sits left of the PTZ column, and the others sit right of the side bar.
        presetParamsAlt = new RelativeLayout.LayoutParams((int) Utils.dpToPx(360, this), (int) Utils.dpToPx(224, this));
        presetParamsAlt.addRule(RelativeLayout.LEFT_OF, R.id.ptzLayout);
        presetParamsAlt.addRule(RelativeLayout.CENTER_VERTICAL);
        presetParamsAlt.topMargin = (int) Utils.dpToPx(4, this);
        TextView title = (TextView) findViewById(R.id.title_preset);
        title.setTypeface(typeface);

        resolutionLayout = (LinearLayout) findViewById(R.id.resolutionLayout);
        resolutionListView = (ListView) findViewById(R.id.listviewResolution);
        resolutionListView.setOnItemClickListener(new ResolutionClickListener(this));
        resolutionListView.setAdapter(new ResolutionListAdapter(this));
        resolutionParams = (RelativeLayout.LayoutParams) resolutionLayout.getLayoutParams();
        resolutionParamsAlt = new RelativeLayout.LayoutParams((int) Utils.dpToPx(360, this), (int) Utils.dpToPx(224, this));
        resolutionParamsAlt.addRule(RelativeLayout.RIGHT_OF, R.id.bottomActionbar2);
        resolutionParamsAlt.addRule(RelativeLayout.CENTER_VERTICAL);
        resolutionParamsAlt.topMargin = (int) Utils.dpToPx(4, this);
        title = (TextView) findViewById(R.id.title_quality);
        title.setTypeface(typeface);

        doLayout = (LinearLayout) findViewById(R.id.doLayout);
        doParams = (RelativeLayout.LayoutParams) doLayout.getLayoutParams();

        doParamsAlt = new RelativeLayout.LayoutParams((int) Utils.dpToPx(360, this), (int) Utils.dpToPx(224, this));
        doParamsAlt.addRule(RelativeLayout.RIGHT_OF, R.id.bottomActionbar2);
        doParamsAlt.addRule(RelativeLayout.CENTER_VERTICAL);
        doParamsAlt.topMargin = (int) Utils.dpToPx(4, this);

        doListView = (ListView) findViewById(R.id.listviewDo);
        doAdapter = new DoListAdapter(this);
        doListView.setAdapter(doAdapter);
        title = (TextView) findViewById(R.id.title_do);
        title.setTypeface(typeface);

        trackLayout = (LinearLayout) findViewById(R.id.trackLayout);

        // The track panel is centred in both orientations, 330 by 430 dp in portrait and 330 by
        // 290 dp in landscape.
        trackParams = new RelativeLayout.LayoutParams((int) Utils.dpToPx(330, this), (int) Utils.dpToPx(430, this));
        trackParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        trackParamsAlt = new RelativeLayout.LayoutParams((int) Utils.dpToPx(330, this), (int) Utils.dpToPx(290, this));
        trackParamsAlt.addRule(RelativeLayout.CENTER_IN_PARENT);

        closeTrackView = findViewById(R.id.close_track);
        closeTrackView.setOnClickListener(clickListener);

        hsvLayout = (LinearLayout) findViewById(R.id.hsvLayout);
        // The hue, saturation and brightness seek bars are wired only when HSV is supported;
        // otherwise the panel is hidden for good.
        if (Config.SUPPORT_HSV) {
            hueSeek = (SeekBar) findViewById(R.id.hueSeek);
            hueSeek.setOnSeekBarChangeListener(new HueSeekListener(this));
            saturationSeek = (SeekBar) findViewById(R.id.saturationSeek);
            saturationSeek.setOnSeekBarChangeListener(new SaturationSeekListener(this));
            brightnessSeek = (SeekBar) findViewById(R.id.brightnessSeek);
            brightnessSeek.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        } else {
            hsvLayout.setVisibility(View.GONE);
        }

        recordingButton = (Button) findViewById(R.id.recordingButton);
        recordingButton.setOnClickListener(clickListener);

        talkLayout = (RelativeLayout) findViewById(R.id.talkLayout);
        talkIcon = (ImageView) findViewById(R.id.talkIcon);
        talkProgressBar = (ProgressBar) findViewById(R.id.talkProgressBar);
        talkAudio = (ImageView) findViewById(R.id.talkAudio);
        doSwitchListener = new DoSwitchListener(this);

        progressCancelLayout = (RelativeLayout) findViewById(R.id.progressCancelLayout);
        progressCancelLayout.setOnTouchListener(new ProgressCancelTouchListener(this));

        progressBarLayout = (RelativeLayout) findViewById(R.id.progressBarLayout);
        progressBarLayout.setOnClickListener(clickListener);

        messageLayout = (LinearLayout) findViewById(R.id.messageLayout);
        messageLayout.setOnClickListener(clickListener);
        warningImage = (ImageView) findViewById(R.id.warningImage);
        messageTitle = (TextView) findViewById(R.id.messageTitle);
        messageContext = (TextView) findViewById(R.id.messageContext);
        messageButton1 = (CenteredContentButton) findViewById(R.id.messageButton1);
        messageButton1.setOnClickListener(clickListener);
        messageButton2 = (CenteredContentButton) findViewById(R.id.messageButton2);
        messageButton2.setOnClickListener(clickListener);

        StreamPageFragment fragment = (StreamPageFragment) pagerAdapter.getItem(1);
        // Read once here; the pager checks it on every unlock.
        hasMultipleLayouts = this.isLayoutAvailable();

        //------playback layout------
        playbackLayout = (LinearLayout) findViewById(R.id.playbackLayout);

        datePicker = (ScrollTimePickerDelegate) findViewById(R.id.datepicker);
        datePicker.setYearView((TextView) findViewById(R.id.year));
        datePicker.setTextColor(getResources().getColor(R.color.time_picker_text));
        title = (TextView) findViewById(R.id.text_select);
        title.setTypeface(typeface);

        startPlaybackButton = (ImageView) findViewById(R.id.startPlaybackButton);
        startPlaybackButton.setOnClickListener(clickListener);

        playbackController = (LinearLayout) findViewById(R.id.playback_controller);
        timelineBar = (TimelineBar) findViewById(R.id.timeline);
        recordsContainer = (RelativeLayout) findViewById(R.id.records_container);
        playbackRecordBar = (PlaybackRecordBar) findViewById(R.id.recordbar);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        loadingBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.playback_record_loading), PorterDuff.Mode.MULTIPLY);

        cancelPlaybackButton = (StateImageView) findViewById(R.id.cancelPlayback);
        cancelPlaybackButton.setOnClickListener(clickListener);
        speedDownButton = (StateImageView) findViewById(R.id.speeddown);
        speedDownButton.setOnClickListener(clickListener);
        playButton = (StateImageView) findViewById(R.id.playbtn);
        playButton.setOnClickListener(clickListener);
        speedUpButton = (StateImageView) findViewById(R.id.speedup);
        speedUpButton.setOnClickListener(clickListener);

        title = (TextView) findViewById(R.id.speed);
        title.setTypeface(typeface);
        title = (TextView) findViewById(R.id.date);
        title.setTypeface(typeface);
        title = (TextView) findViewById(R.id.time);
        title.setTypeface(typeface);

        calendarButton = (Button) findViewById(R.id.playbackCalendar);
        calendarButton.setOnClickListener(clickListener);
        screenCaptureButton = (ImageView) findViewById(R.id.playbackScreenCapture);
        screenCaptureButton.setOnClickListener(clickListener);

        playbackParams = (RelativeLayout.LayoutParams) playbackLayout.getLayoutParams();

        playbackParamsAlt = new RelativeLayout.LayoutParams((int) Utils.dpToPx(360, this), (int) Utils.dpToPx(330, this));
        playbackParamsAlt.addRule(RelativeLayout.RIGHT_OF, R.id.bottomActionbar2);
        playbackParamsAlt.addRule(RelativeLayout.CENTER_VERTICAL);
        playbackParamsAlt.topMargin = (int) Utils.dpToPx(4, this);
        //---------------------------
        storageButton = (Button) findViewById(R.id.storageBtn);
        // The storage button is shown only for storage devices, but it gets a click listener in
        // every case.
        if (deviceInfo.Type == Config.DEVICE_TYPE_STORAGE) {
            storageButton.setVisibility(View.VISIBLE);
        }
        storageButton.setOnClickListener(clickListener);
        storageLayout = (LinearLayout) findViewById(R.id.storageLayout);
        storageParams = (RelativeLayout.LayoutParams) storageLayout.getLayoutParams();
        storageParamsAlt = new RelativeLayout.LayoutParams((int) Utils.dpToPx(360, this), (int) Utils.dpToPx(224, this));
        storageParamsAlt.addRule(RelativeLayout.RIGHT_OF, R.id.bottomActionbar2);
        storageParamsAlt.addRule(RelativeLayout.CENTER_VERTICAL);
        storageParamsAlt.leftMargin = (int) Utils.dpToPx(45, this);
        storageParamsAlt.topMargin = (int) Utils.dpToPx(4, this);
        storageList = (ListView) findViewById(R.id.storageList);
        storageAdapter = new StorageListAdapter(this, this);
        storageList.setAdapter(storageAdapter);
        storageList.setOnItemClickListener(storageAdapter);

        //---------------------------
        ptzLayout = (RelativeLayout) findViewById(R.id.ptzLayout);
        ptzSubLayout = (ScrollView) findViewById(R.id.ptzSubLayout);
        ptzButton = (ImageView) findViewById(R.id.ptzButton);
        ptzButton.setOnClickListener(clickListener);
        ptzHomeButton = (ImageView) findViewById(R.id.ptzHomeButton);
        ptzHomeButton.setOnClickListener(clickListener);
        presetButton = (ImageView) findViewById(R.id.presetButton);
        presetButton.setOnClickListener(clickListener);
        autoControlLayout = (LinearLayout) findViewById(R.id.auto_control_layout);

        //---------------------------
        fisheyeLayout = (RelativeLayout) findViewById(R.id.fisheyeLayout);
        fisheyeSubLayout = (LinearLayout) findViewById(R.id.fisheyeSubLayout);
        fisheyeButton = (Button) findViewById(R.id.fisheyeBtn);
        fisheyeButton.setOnClickListener(clickListener);
        fisheyePipButton = (StateImageView) findViewById(R.id.btnFisheyePip);
        fisheyePipButton.setOnClickListener(clickListener);
        fishButtons[0] = (Button) findViewById(R.id.fishButton1);
        fishButtons[1] = (Button) findViewById(R.id.fishButton2);
        fishButtons[2] = (Button) findViewById(R.id.fishButton3);
        for (int i = 0; i < fishButtons.length; ++i) {
            fishButtons[i].setTag(i);
            fishButtons[i].setOnClickListener(clickListener);
        }
        // The fisheye button and PIP images start out matching the stored FisheyeView.
        if (layoutInfo.FisheyeView == 0) {
            fisheyeButton.setBackgroundResource(R.drawable.btn_fisheye_1o);
        } else if (layoutInfo.FisheyeView == 1) {
            fisheyeButton.setBackgroundResource(R.drawable.btn_fisheye_1p);
            fisheyePipButton.setImageResource(R.drawable.btn_fisheye_pip_1p);
        } else {
            fisheyeButton.setBackgroundResource(R.drawable.btn_fisheye_1r);
            fisheyePipButton.setImageResource(R.drawable.btn_fisheye_pip_1r);
        }

        View mainLayout = findViewById(R.id.main_layout);
        mainLayout.setOnTouchListener(new MainLayoutTouchListener(this));

        relayText = (TextView) findViewById(R.id.relay_text);

        updateCameraView = (ImageView) findViewById(R.id.updateCamera);
        updateCameraView.setOnClickListener(clickListener);

        joystickLayout = (FrameLayout) findViewById(R.id.layout_joystick);
        joystickDot = (ImageView) findViewById(R.id.joystick_dot);
        joystickLeft = (ImageView) findViewById(R.id.joystick_left);
        joystickUp = (ImageView) findViewById(R.id.joystick_up);
        joystickRight = (ImageView) findViewById(R.id.joystick_right);
        joystickDown = (ImageView) findViewById(R.id.joystick_down);
        zoomLayout = (RelativeLayout) findViewById(R.id.speed_dome_zoom_layout);
        zoomSeek = (SeekBar) findViewById(R.id.seekbar_zoom);
        zoomLayout.setOnTouchListener(new ZoomLayoutTouchListener(this));
        vZoomSeek = (SeekBar) findViewById(R.id.seekbar_v_zoom);
        patrolButton = (ImageView) findViewById(R.id.patrolButton);
        panButton = (ImageView) findViewById(R.id.panButton);
        trackingButton = (ImageView) findViewById(R.id.trackingButton);
        stopButton = (ImageView) findViewById(R.id.stopButton);
        patrolButton.setOnClickListener(clickListener);
        panButton.setOnClickListener(clickListener);
        trackingButton.setOnClickListener(clickListener);
        stopButton.setOnClickListener(clickListener);

        talkZoomLayout = (RelativeLayout) findViewById(R.id.talk_zoom_layout);

        zoomSeekListener = new ZoomSeekListener(this);
        zoomSeek.setOnSeekBarChangeListener(zoomSeekListener);
        vZoomSeek.setOnSeekBarChangeListener(zoomSeekListener);

        multisensorBar = findViewById(R.id.multisensor_bar);
        multisensorBarScale = findViewById(R.id.multisensor_bar_scale);
        // updateLayout runs before the controller exists. The paths it takes here do not touch the
        // controller, because fisheyeMenuOpen is false and updateMultisensorBar gets false.
        updateLayout(layoutInfo);

        // Set up streaming controller.
        streamingController = new StreamingController(this, true, Config.STREAMING_HW_DECODE);
        // The controller is created with overlay disabled and fills its parent.
        streamingController.setOverlayEnabled(false);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        streamingController.setLayoutParams(param);

        // With counting enabled, the counting controller attaches to the stream, and the track
        // list gets a 32 px footer row.
        if (Config.SUPPORT_COUNTING) {
            countingController = new CountingController(this);
            countingController.attach(streamingController);
            countingController.setSupported(layoutInfo.SupportCounting);
            trackAdapter = new TrackListAdapter(this, countingController);
            trackAdapter.setLayoutInfo(layoutInfo);
            trackListView = (ListView) findViewById(R.id.listviewTrack);
            trackListView.setAdapter(trackAdapter);
            View blankFooterView = new View(this);
            blankFooterView.setBackgroundColor(0xCC2B2B2B);
            blankFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 32));
            trackListView.addFooterView(blankFooterView);
        }

        fragment.streamContainer.addStreamingView(streamingController);

        // The first stream is configured here only when the device's Protocol is not 2; starting
        // it is left to onResume.
        if (deviceInfo != null && deviceInfo.Protocol != 2)
            setStreamingView(layoutInfo);

        // PlaybackManager wraps the same controller, so playback and live view share one surface.
        playbackManager = new PlaybackManager(this, streamingController);
        dataBinding.setPlaybackViewModel(playbackManager.state);

        uiManager = new SingleViewUiState(this);
        dataBinding.setSensorViewModel(uiManager.state);
        // The updating flag object is shared by the UI state and the binding, so setObservableFlag
        // updates both.
        uiManager.state.updating = observableFlag;
        dataBinding.setObservableFlag(observableFlag);

        updateCameraVisibility(layoutInfo);
    }

    /**
     * Portrait binds the bottom bar's buttons and landscape binds the side bar's "2" buttons,
     * hiding the other bar. The button fields are therefore reassigned on each rotation, and any
     * state kept on the old views is lost unless copied over.
     */
    private void initBottomActionbar() {
        if (!Utils.isLandscape(this)) {
            bottomActionBar = (FrameLayout) findViewById(R.id.bottomActionbar);
            playbackButton = (Button) findViewById(R.id.playbackButton);
            playbackButton.setOnClickListener(clickListener);
            qualityButton = (Button) findViewById(R.id.qualityButton);
            qualityButton.setOnClickListener(clickListener);
            snapshotButton = (Button) findViewById(R.id.snapshotButton);
            snapshotButton.setOnClickListener(clickListener);
            talkButton = (Button) findViewById(R.id.talkButton);
            talkButton.setOnClickListener(clickListener);
            doButton = (Button) findViewById(R.id.doButton);
            doButton.setOnClickListener(clickListener);
            trackButton = (Button) findViewById(R.id.trackButton);
            trackButton.setOnClickListener(clickListener);
            settingButton = (Button) findViewById(R.id.settingButton);
            settingButton.setOnClickListener(clickListener);
            hsvButton = (Button) findViewById(R.id.HSVButton);
            hsvButton.setOnClickListener(clickListener);
            findViewById(R.id.bottomActionbar2).setVisibility(View.GONE);
            if (isUiHidden) {
                findViewById(R.id.leftShadow).setVisibility(View.INVISIBLE);
                findViewById(R.id.rightShadow).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.leftShadow).setVisibility(View.VISIBLE);
                findViewById(R.id.rightShadow).setVisibility(View.VISIBLE);
            }
        } else {
            bottomActionBar = (FrameLayout) findViewById(R.id.bottomActionbar2);
            playbackButton = (Button) findViewById(R.id.playbackButton2);
            playbackButton.setOnClickListener(clickListener);
            qualityButton = (Button) findViewById(R.id.qualityButton2);
            qualityButton.setOnClickListener(clickListener);
            snapshotButton = (Button) findViewById(R.id.snapshotButton2);
            snapshotButton.setOnClickListener(clickListener);
            talkButton = (Button) findViewById(R.id.talkButton2);
            talkButton.setOnClickListener(clickListener);
            doButton = (Button) findViewById(R.id.doButton2);
            doButton.setOnClickListener(clickListener);
            trackButton = (Button) findViewById(R.id.trackButton2);
            trackButton.setOnClickListener(clickListener);
            settingButton = (Button) findViewById(R.id.settingButton2);
            settingButton.setOnClickListener(clickListener);
            hsvButton = (Button) findViewById(R.id.HSVButton2);
            hsvButton.setOnClickListener(clickListener);
            findViewById(R.id.bottomActionbar).setVisibility(View.GONE);
            findViewById(R.id.leftShadow).setVisibility(View.GONE);
            findViewById(R.id.rightShadow).setVisibility(View.GONE);
        }

        // The bar stays invisible while the UI is hidden or during playback.
        if (!isUiHidden && !isPlaybackMode)
            bottomActionBar.setVisibility(View.VISIBLE);
        else
            bottomActionBar.setVisibility(View.INVISIBLE);

        // Read-only, shared and demo devices show an info button in place of settings.
        if (deviceInfo.Type == Config.DEVICE_TYPE_READ_ONLY || deviceInfo.Type == Config.DEVICE_TYPE_SHARED || deviceInfo.Type == Config.DEVICE_TYPE_DEMO)
            settingButton.setBackgroundResource(R.drawable.btn_info);
        else
            settingButton.setBackgroundResource(R.drawable.btn_settings);

        updateButtons();
    }

    /**
     * Enables the bottom bar's buttons from the current layout and mode; it is called again after
     * each page change and after parameters load.
     */
    private void updateButtons() {
        LayoutInfo layoutInfo = getLayoutInfo();
        updateDoButton(layoutInfo);

        // Talk needs talk support, a SIP port, live mode, and either a camera layout or a P2P
        // layout with a MAC.
        if (Config.SUPPORT_TALK && layoutInfo.CameraSIPPort > 0 && !isPlaybackMode
                && (layoutInfo.LayoutType == Config.LAYOUT_CAMERA || (layoutInfo.LayoutType == Config.LAYOUT_P2P && layoutInfo.MAC != null)))
            talkButton.setEnabled(true);
        else
            talkButton.setEnabled(false);

        boolean isLiteServer = false;
        // A camera ID ending in "N" or "n" sets isLiteServer, which enables playback by itself.
        if (!layoutInfo.CameraID.isEmpty()) {
            String lastIDStr = layoutInfo.CameraID.substring(layoutInfo.CameraID.length() - 1, layoutInfo.CameraID.length());
            if (lastIDStr != null) {
                isLiteServer = lastIDStr.equalsIgnoreCase("N");
            }
        }

        // Playback is enabled for station layouts, for IDs ending in N, and for camera or P2P
        // layouts with CameraModStreamNum above 0 when playback is supported.
        if (layoutInfo.LayoutType == Config.LAYOUT_STATION || isLiteServer || ((layoutInfo.LayoutType == Config.LAYOUT_CAMERA || layoutInfo.LayoutType == Config.LAYOUT_P2P) && layoutInfo.CameraModStreamNum > 0 && Config.SUPPORT_PLAYBACK)) {
            playbackButton.setEnabled(true);
        } else {
            playbackButton.setEnabled(false);
        }

        // Settings are enabled only when the layout's owner matches the logged-in user; a null
        // OwnerID disables them.
        if (layoutInfo.OwnerID != null && layoutInfo.OwnerID.equalsIgnoreCase(LoginActivity.getUserId(this)))
            settingButton.setEnabled(true);
        else
            settingButton.setEnabled(false);

        if (talkEnabled) {
            talkButton.setSelected(true);
        } else {
            talkButton.setSelected(false);
        }

        if (Config.SUPPORT_COUNTING) {
            if (layoutInfo.SupportCounting)
                trackButton.setVisibility(View.VISIBLE);
            else
                trackButton.setVisibility(View.GONE);
        }
    }

    /**
     * Copies panel visibility into the selected state of the freshly bound buttons after a
     * rotation.
     */
    private void updateSelectedStates() {
        playbackButton.setSelected(playbackLayout.getVisibility() == View.VISIBLE);
        calendarButton.setSelected(playbackLayout.getVisibility() == View.VISIBLE);
        storageButton.setSelected(storageLayout.getVisibility() == View.VISIBLE);
        doButton.setSelected(doLayout.getVisibility() == View.VISIBLE);
        trackButton.setSelected(trackLayout.getVisibility() == View.VISIBLE);
        qualityButton.setSelected(resolutionLayout.getVisibility() == View.VISIBLE);
        presetButton.setSelected(presetLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * Three identical pages: the middle one hosts the stream, and the outer two give a swipe
     * somewhere to land before onPageScrolled returns to page 1.
     */
    private List<Fragment> createFragments() {
        List<Fragment> result = new ArrayList<Fragment>();
        result.add(StreamPageFragment.newInstance(this));
        result.add(StreamPageFragment.newInstance(this));
        result.add(StreamPageFragment.newInstance(this));
        return result;
    }

    /**
     * Closes the menu through toggleFisheyeMenu, so paging is restored, then hides the whole
     * fisheye column without animation.
     */
    private void hideFisheyePanels() {
        if (fisheyeMenuOpen) {
            toggleFisheyeMenu();
        }

        fisheyeLayout.setVisibility(View.GONE);
        fisheyeSubLayout.setVisibility(View.GONE);
        fisheyePipButton.setVisibility(View.GONE);

        fisheyeButton.setSelected(false);
    }

    /**
     * Hides the date panel and restores the stream's touch listener, zoom and scale. It then shows
     * either the playback controls, with PTZ, zoom and the bottom bar removed, or the live
     * controls with PTZ visibility recomputed.
     */
    final void resetPlaybackView() {
        playbackLayout.setVisibility(View.GONE);
        streamingController.setOnTouchListener(touchListener);
        streamingController.resetView();
        streamingController.setScale(1.0f, 1.0f);
        if (isPlaybackMode) {
            cancelPlaybackButton.setVisibility(View.VISIBLE);
            playbackController.setVisibility(View.VISIBLE);
            viewPager.setPagingEnabled(false);
            hidePtzSubLayout();
            ptzButton.setSelected(false);
            ptzLayout.setVisibility(View.GONE);
            zoomLayout.setVisibility(View.GONE);
            ptzOpen = false;
            setBottomActionbarVisible(false);
            pendingPermission = "";
        } else {
            cancelPlaybackButton.setVisibility(View.INVISIBLE);
            playbackController.setVisibility(View.GONE);
            updatePtzVisibility();
            if (hasMultipleLayouts)
                viewPager.setPagingEnabled(false);
            else
                viewPager.setPagingEnabled(true);
        }
        updateCameraVisibility(getLayoutInfo());
        updateMultisensorBar(false);
    }

    /**
     * Slides the PTZ sub-panel down from one button height above over 100 ms and swaps the
     * button's background.
     */
    private void showPtzSubLayout() {
        int pHeight = ptzButton.getHeight();
        slideView(ptzSubLayout, -pHeight, 0, 100);
        animator.start();
        ptzButton.setBackgroundResource(R.drawable.bg_ptz_head);
    }

    /**
     * Hides the PIP button first, then slides the fisheye sub-menu down from one button height
     * above.
     */
    final void showFisheyeSubLayout() {
        hideFisheyePip();

        int pHeight = fisheyeButton.getHeight();
        slideView(fisheyeSubLayout, -pHeight, 0, 100);
        animator.start();
        fisheyeButton.setSelected(true);
    }

    private void showFisheyePip() {
        int pHeight = fisheyeButton.getHeight();
        slideView(fisheyePipButton, -pHeight, 0, 100);
        animator.start();
    }

    /**
     * Hides each visible panel in turn with its own button. The track panel closes without
     * animation, matching onKeyUp.
     */
    final void hideOpenPanels() {
        if (playbackLayout.getVisibility() == View.VISIBLE) {
            hidePanel(playbackLayout, isPlaybackMode ? calendarButton : playbackButton);
        }
        if (doLayout.getVisibility() == View.VISIBLE) {
            hidePanel(doLayout, doButton);
        }
        if (trackLayout.getVisibility() == View.VISIBLE) {
            hidePanel(trackLayout, trackButton, false);
        }
        if (presetLayout.getVisibility() == View.VISIBLE) {
            hidePanel(presetLayout, presetButton);
        }
        if (resolutionLayout.getVisibility() == View.VISIBLE) {
            hidePanel(resolutionLayout, qualityButton);
        }
        if (storageLayout.getVisibility() == View.VISIBLE) {
            hidePanel(storageLayout, storageButton);
        }
    }

    /**
     * Resolves a local port for the current camera in MVaaS mode; outside MVaaS it returns 0.
     */
    @Override
    public int getLocalPort(int port) {
        if (isMvaasMode) {
            LayoutInfo info = getLayoutInfo();
            return mvaasManager.resolveConnection(info.CameraID, port, false);
        }
        return 0;
    }

    /**
     * Clears the controller's timed-out flag and posts a new SessionTimeoutTask 180000 ms (3
     * minutes) later. Callers cancel any pending task first when one exists.
     */
    public void startSessionTimeout() {
        StreamingController.sessionTimedOut = false;
        sessionTimeoutTask = new SessionTimeoutTask(this);
        handler.postDelayed(sessionTimeoutTask, 180000);
    }

    /**
     * Station DO result. 403 and other failures show a message and rebuild the DO rows; 200
     * returns without a refresh.
     */
    @Override
    public void onUpdateResult(int status, DeviceInfo info, int index, int value) {
        switch (status) {
            case HttpURLConnection.HTTP_FORBIDDEN:
                showMessage(0, R.string.obtain_authorization_before_setting_do, R.string.OK, false, 0);
                break;
            case HttpURLConnection.HTTP_OK:
                return;
            default:
                showMessage(0, R.string.DO_is_not_available, R.string.OK, false, 0);
                break;
        }
        doAdapter.notifyDataSetChanged();
    }

    /**
     * Camera and P2P DO result; other CGI types are ignored. 401 and other failures show a message
     * and rebuild the DO rows; 200 returns without a refresh.
     */
    @Override
    public void onResult(int status, GetCameraCGITask.GetCGIType cgiType, Object data, String result) {
        if (cgiType != GetCameraCGITask.GetCGIType.eDO)
            return;

        GetCameraCGITask.DoObject doData = (GetCameraCGITask.DoObject) data;
        switch (status) {
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                showMessage(0, R.string.obtain_authorization_before_setting_do, R.string.OK, false, 0);
                break;
            case HttpURLConnection.HTTP_OK:
                return;
            default:
                showMessage(0, R.string.DO_is_not_available, R.string.OK, false, 0);
                break;
        }
        doAdapter.notifyDataSetChanged();
    }

    /**
     * Moves only when time is ahead of playbackTimeMillis or more than 30 s behind it. With
     * playbackTimeMillis 100000: time 100001 gives diff -1 and moves, time 90000 gives 10000 and
     * is ignored, and time 50000 gives 50000, moves, and stops playback.
     */
    public void seekTo(long time) {
        long diff = playbackTimeMillis - time;
        if (diff < 0 || diff > 30000) {
            playbackManager.setTime(time);
            timelineBar.setTimeInMillis(time);
            playbackRecordBar.setTimeInMillis(time);
            if (diff > 30000)
                playbackManager.stop(true, false);
        }
    }

    /**
     * A finished scrub (stopTrack) looks up records and restarts playback at the chosen time.
     * While dragging, only the position and record bar move, and onTimeUpdate stays paused
     * through isScrubbing.
     */
    @Override
    public void onScroll(long time, float recordBarOffset, boolean stopTrack) {
        if (stopTrack) {
            if (supportsPlaybackRecords) {
                // A finished scrub resets the lookup cap, so onTimeUpdate may start up to three
                // lookups again from the new position.
                playbackRequests = 0;
                if (!playbackRecordBar.hasRecord(time))
                    startPlaybackTask(time);
                playbackManager.stop(false, false);
            }
            restartPlayback(true);
        } else {
            playbackManager.setTime(time);
            playbackRecordBar.setScrollX(recordBarOffset);
        }
        isScrubbing = !stopTrack;
    }

    /**
     * Refreshes title, fisheye, PTZ, relay label, DO button and multisensor bar for info, closing
     * the fisheye panels and hiding the relay label and multisensor bar. A null info changes
     * nothing.
     */
    public void updateLayout(LayoutInfo info) {
        if (info != null) {
            setTitle(info);
            hideFisheyePanels();
            updatePtzVisibility();
            setRelayTextVisible(false);
            updateDoButton(info);
            updateMultisensorBar(false);
            ((ResolutionListAdapter) resolutionListView.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Runs when a stream connects. data is read as a LayoutInfo when it is one. Station and MVaaS
     * layouts with PTZ or zoom start a PtzCapabilityTask, and MVaaS layouts also log device
     * details. Counting and the playback speed are re-applied, and the relay label is refreshed.
     */
    @Override
    public void onConnected(Object data) {
        LayoutInfo layoutInfo = null;
        try {
            layoutInfo = (LayoutInfo) data;
        } catch (ClassCastException ignored) {}

        if (layoutInfo != null && (layoutInfo.LayoutType == Config.LAYOUT_STATION ||
                layoutInfo.LayoutType == Config.LAYOUT_MVAAS)) {
            if (Utils.isPtzSupported(layoutInfo) || Utils.isZoomSupported(layoutInfo)) {
                layoutCheckTask = new PtzCapabilityTask(deviceInfo, layoutInfo, new PtzCapabilityCallback(this), cookie);
                layoutCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            if (layoutInfo.LayoutType == Config.LAYOUT_MVAAS) {
                // When the JNI lookup returns data, element 0 is sent as rollingType and element 1
                // as cameraID in the log entry.
                String[] result = TelveliaJNILib.getExistDeviceInfo(layoutInfo.CameraID);
                if (result != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("module", "mobile app");
                        jsonObject.put("level", 1);
                        jsonObject.put("message", "DeviceRolling");
                        jsonObject.put("platform", "Android");
                        jsonObject.put("cameraID", result[1]);
                        jsonObject.put("userID", LoginActivity.getUserId(this));
                        jsonObject.put("rollingStatus", "eStatusOK");
                        jsonObject.put("rollingType", result[0]);
                        TelveliaJNILib.logToServer(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (Config.SUPPORT_COUNTING && layoutInfo != null && layoutInfo.SupportCounting)
            setCountingEnabled(true);

        // The controller's speed can differ from PlaybackManager's after a reconnect, so the
        // stored speed is set again.
        if (isPlaybackMode) {
            int speed = playbackManager.getSpeed();
            if ((int) streamingController.getPlaybackSpeed() != speed)
                playbackManager.setSpeed(speed);
        }

        setRelayTextVisible(true);
    }

    /**
     * Index values below 3 switch to the fisheye renderer with that mount type, apply the layout's
     * view and options, and show the fisheye column unless the UI is hidden. Other values return
     * to YUV and hide the column.
     */
    @Override
    public void onMountTypeChanged(Object player, int index) {
        LayoutInfo layoutInfo = getLayoutInfo();
        hideFisheyePanels();

        if (index < 3) {
            fisheyeIndex = index;
            renderType = StreamingGLSurfaceView.RenderType.FISHEYE;
            streamingController.setRenderType(renderType);
            streamingController.setFisheyeMode(layoutInfo.FisheyeView, false);
            streamingController.setMountType(fisheyeIndex);
            if (layoutInfo.PTZOption != null)
                streamingController.setFisheyeOption(layoutInfo.PTZOption);

            // PIP is hidden for FisheyeView 0, and for view 1 on mount index 0; otherwise it is
            // shown unless the sub-menu is open.
            if (layoutInfo.FisheyeView == 0 || (index == 0 && layoutInfo.FisheyeView == 1))
                fisheyePipButton.setVisibility(View.GONE);
            else if (fisheyeSubLayout.getVisibility() != View.VISIBLE) {
                fisheyePipButton.setVisibility(View.VISIBLE);
            }

            fisheyeButton.setEnabled(true);
            fisheyePipButton.setEnabled(true);
            fishButtons[0].setEnabled(true);
            fishButtons[1].setEnabled(true);
            fishButtons[2].setEnabled(true);

            if (isUiHidden)
                fisheyeLayout.setVisibility(View.GONE);
            else
                fisheyeLayout.setVisibility(View.VISIBLE);

            if (layoutInfo.FisheyeView == 0)
                fisheyeButton.setBackgroundResource(R.drawable.btn_fisheye_1o);
            else if (layoutInfo.FisheyeView == 1) {
                fisheyeButton.setBackgroundResource(R.drawable.btn_fisheye_1p);
                fisheyePipButton.setImageResource(R.drawable.btn_fisheye_pip_1p);
            } else {
                fisheyeButton.setBackgroundResource(R.drawable.btn_fisheye_1r);
                fisheyePipButton.setImageResource(R.drawable.btn_fisheye_pip_1r);
            }

            for (int i = 0; i < fishButtons.length; ++i) {
                if (layoutInfo.FisheyeView == i)
                    fishButtons[i].setSelected(true);
                else
                    fishButtons[i].setSelected(false);
            }
        } else {
            renderType = StreamingGLSurfaceView.RenderType.YUV;
            streamingController.setRenderType(renderType);
            fisheyeLayout.setVisibility(View.GONE);
            fisheyeMenuOpen = false;
        }

        // Every index except 3 resets the view's pan and zoom to scale 1.
        if (index != 3) {
            streamingController.resetView();
            streamingController.setScale(1.0f, 1.0f);
        }
        setRelayTextVisible(true);
    }

    @Override
    public void onResolutionChanged(Object player, int videoWidth, int videoHeight) {
        showFormattedMessage(0, R.string.CANCEL, false, 0, R.string.display_resolution, videoWidth, videoHeight);
    }

    @Override
    public void onCustomEvent(Object player, int confirm, String countingIp) {
        countingController.onCountingData(confirm, countingIp);
    }

    /**
     * Runs for each player time update except while scrubbing. The time is scaled by 1000 into the
     * milliseconds used by the record bar and seekTo. Times outside the known records either
     * extend the current segment or start a lookup, up to three.
     */
    @Override
    public void onTimeUpdate(Object player, long timeMillis) {
        if (!isScrubbing) {
            timeMillis *= 1000;
            if (supportsPlaybackRecords && !playbackRecordBar.hasRecord(timeMillis)) {
                boolean handled = false;
                if (playbackSegment != null) {
                    // Times just past the segment's end, by more than 0 and less than 3000 ms,
                    // extend it instead of starting a lookup: end 60000 and time 61500 give 1500,
                    // so the segment grows to 61500.
                    long result = timeMillis - playbackSegment.getEndTime();
                    if (result > 0 && result < 3000) {
                        playbackSegment.extendTo(timeMillis);
                        handled = true;
                    }
                }
                if (!handled && playbackRequests < 3)
                    startPlaybackTask(timeMillis);
            }
            seekTo(timeMillis);
        }
    }

    /**
     * Retries 3 s later with the same LayoutInfo. There is no retry for a null player, for
     * CODE_NO_SUPPORT, or for an offline camera on Protocol 1; Protocol 2 also records the camera
     * ID.
     */
    @Override
    public void onDisconnected(Object player, StreamingController.DisconnectType type) {
        if (player != null && type != StreamingController.DisconnectType.CODE_NO_SUPPORT) {
            LayoutInfo info = (LayoutInfo) player;
            if (deviceInfo.Protocol == 2) {
                disconnectedCameraIds.add(info.CameraID);
            } else if (deviceInfo.Protocol == 1 && info.CameraOffline) {
                return;
            }
            handler.postDelayed(new RetryStreamingTask(this, info), 3000);
        }
    }

    @Override
    public void onStatusChanged(String status) {
    }

    @Override
    public void onRegionEvent(String key, String rectStr, String status) {
    }

    /**
     * The controller shows these states (sign-in prompt, authorization failed, offline) on its own
     * view; the screen keeps its panels as they are.
     */
    @Override
    public void onSpeedChanged(Object player, int speed) {
    }

    @Override
    public void onRetry(Object player) {
    }

    @Override
    public void onAuthorizationFailed(Object player) {
    }

    @Override
    public void onStreamEnd(Object player) {
    }

    @Override
    public void onRolling(Object player) {
    }

    /**
     * Clears the timed-out flag and removes and cancels any pending timeout task. It returns
     * quietly when none is pending.
     */
    public void cancelSessionTimeout() {
        StreamingController.sessionTimedOut = false;
        if (sessionTimeoutTask != null) {
            handler.removeCallbacks(sessionTimeoutTask);
            sessionTimeoutTask.cancel();
            sessionTimeoutTask = null;
        }
    }

    /**
     * An empty host name is shown as "Unknown"; a null info leaves the title as it is.
     */
    public void setTitle(LayoutInfo info) {
        if (info != null) {
            String newTitle = info.HostName;
            if (newTitle.isEmpty())
                newTitle = "Unknown";
            titleText.setText(newTitle);
        }
    }

    @Override
    public void onStreamStopped(Object player) {
    }

    /**
     * Decodes doState as a bit mask, one bit per output. With DoNum 3 and doState 5 (binary 101),
     * outputs 0 and 2 are on and output 1 is off. lastCheckedDoIndex ends on the highest index
     * whose state flipped.
     */
    @Override
    public void onDoStateChanged(Object player, int doState) {
        if (!Config.SUPPORT_DO)
            return;

        try {
            LayoutInfo info = getLayoutInfo();
            for (int i = 0; i < info.DoNum; i++) {
                if (((1 << i) & doState) != 0) {
                    if (!doStates[i])
                        lastCheckedDoIndex = i;
                    doStates[i] = true;
                } else {
                    if (doStates[i])
                        lastCheckedDoIndex = i;
                    doStates[i] = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (doLayout.getVisibility() == View.VISIBLE) {
            // getChildAt returns null for an index outside the visible rows, including -1 before
            // any flip, so only an on-screen row is updated in place.
            View targetView = doListView.getChildAt(lastCheckedDoIndex - doListView.getFirstVisiblePosition());
            if (targetView != null) {
                Switch doSwitch = (Switch) targetView.findViewById(R.id.doSwitch);
                // The listener is removed around setChecked, so this programmatic change does not
                // reach doSwitchListener.
                doSwitch.setOnCheckedChangeListener(null);
                doSwitch.setChecked(doStates[lastCheckedDoIndex]);
                doSwitch.setOnCheckedChangeListener(doSwitchListener);
                doSwitch.setEnabled(true);
            }
        } else {
            doAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hiding removes the title bar, playback controls, fisheye and PTZ columns, relay label,
     * keyboard, open panels, bottom bar and multisensor bar. Showing restores each according to
     * playback mode, render type, PTZ support and talk state.
     */
    public void toggleUiHidden() {
        isUiHidden = !isUiHidden;
        uiManager.setFullScreen(isUiHidden);

        if (isUiHidden) {
            actionBar.setVisibility(View.INVISIBLE);
            playbackController.setVisibility(View.GONE);
            fisheyeLayout.setVisibility(View.GONE);
            ptzLayout.setVisibility(View.GONE);
            setRelayTextVisible(false);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(titleText.getWindowToken(), 0);
            hideOpenPanels();
            setBottomActionbarVisible(false);
            updateMultisensorBar(false);
        } else {
            actionBar.setVisibility(View.VISIBLE);
            if (isPlaybackMode) {
                cancelPlaybackButton.setVisibility(View.VISIBLE);
                playbackController.setVisibility(View.VISIBLE);
            } else {
                cancelPlaybackButton.setVisibility(View.INVISIBLE);
                playbackController.setVisibility(View.GONE);
            }
            if (renderType == StreamingGLSurfaceView.RenderType.FISHEYE) {
                fisheyeLayout.setVisibility(View.VISIBLE);
            } else {
                fisheyeLayout.setVisibility(View.GONE);
            }
            updatePtzVisibility();
            setRelayTextVisible(true);
            if (talkEnabled)
                talkLayout.setVisibility(View.VISIBLE);
            setBottomActionbarVisible(true);
            updateMultisensorBar(true);
        }
    }

    /**
     * Writes info back at the current layoutIndex in the current group; getLayoutInfo returns it
     * from then on.
     */
    public void saveLayoutInfo(LayoutInfo info) {
        iViewerLayoutEditor.setLayoutAt(this, layoutIndex, info, groupName);
    }

    /**
     * Shows the success icon and fades it out over 1000 ms; SnapshotAnimationListener handles the
     * end of the fade.
     */
    @Override
    public void onSnapshotSaved(Object player) {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1000);
        animation.setAnimationListener(new SnapshotAnimationListener(this));
        ImageView successIcon = (ImageView) findViewById(R.id.iconSuccess);
        successIcon.setVisibility(View.VISIBLE);
        successIcon.setAnimation(animation);
    }

    @Override
    public void onSnapshotUnavailable(Object player) {
        showMessage(0, R.string.snapshot_is_not_available, R.string.OK, false, 0);
    }

    /**
     * True for dewarp types 0, 1 and 2; -1 and values of 3 or more are not fisheye.
     */
    boolean isFisheyeAvailable() {
        int fisheyeType = streamingController.getDewarpType();
        return fisheyeType != -1 && fisheyeType < 3;
    }

    /**
     * Reads from the editor on each call, so callers always get the stored state for the current
     * index and group.
     */
    public LayoutInfo getLayoutInfo() {
        return iViewerLayoutEditor.getLayoutAt(this, layoutIndex, groupName);
    }

    @Override
    public void onSnapshotFailed(Object player) {
        showMessage(0, R.string.unable_to_save_snapshot, R.string.OK, false, 0);
    }

    public LayoutInfoList getLayoutInfoList() {
        return iViewerLayoutEditor.loadLayoutList(this, groupName);
    }

    public boolean isLayoutAvailable() {
        return iViewerLayoutEditor.hasSingleLayout(this, groupName);
    }

    @Override
    public void onTalkConnecting() {
    }

    @Override
    public void onTalkClosed() {
    }

    @Override
    public void onTalkFailed() {
    }

    /**
     * Switches the talk icon to ready, starts the speaking animation, and tells the controller
     * talk is active.
     */
    @Override
    public void onTalkReady() {
        talkIcon.setImageResource(R.drawable.icon_2wayaudio_ready);
        talkProgressBar.setVisibility(View.GONE);
        ((AnimationDrawable) talkAudio.getDrawable()).start();
        talkAudio.setVisibility(View.VISIBLE);
        streamingController.setTalkActive(true);
    }

    /**
     * Shows the disconnected icon, stops and rewinds the animation, and tells the controller talk
     * ended. TalkCloseTask runs 1 s later.
     */
    @Override
    public void onTalkDisconnected() {
        talkIcon.setImageResource(R.drawable.icon_2wayaudio_disconnected);
        talkProgressBar.setVisibility(View.GONE);
        AnimationDrawable frameAnimation = (AnimationDrawable) talkAudio.getDrawable();
        frameAnimation.stop();
        frameAnimation.selectDrawable(0);
        talkAudio.setVisibility(View.GONE);
        streamingController.setTalkActive(false);
        talkLayout.postDelayed(new TalkCloseTask(this), 1000);
    }

    @Override
    public void onTalkTimeout() {
    }

    /**
     * Request 1001 refreshes the layout from the store and restarts the stream with it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            LayoutInfo layoutInfo = getLayoutInfo();
            updateLayout(layoutInfo);
            stopStream();
            if (setStreamingView(layoutInfo))
                startStreaming(layoutInfo, true);
        }
    }

    /**
     * Only real orientation changes rebuild the layout. Counting overlays are refreshed 300 ms
     * later, after the new sizes apply.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            updateLayoutForOrientation(newConfig);

            if (Config.SUPPORT_COUNTING) {
                LayoutInfo info = getLayoutInfo();
                if (info != null && info.SupportCounting)
                    handler.postDelayed(new CountingRefreshTask(this), 300);
            }
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads launch mode, cookie and the intent extras before initViews, which needs layoutIndex,
     * groupName and deviceInfo. initViews must run before updateLayoutForOrientation, which uses
     * the views and params it creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.single_view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        instance = this;
        if (SharedPreferencesUtils.getInt(this, Config.PREFS_NAME, "launch_mode", Config.LAUNCH_MODE_DEFAULT) == Config.LAUNCH_MODE_MVAAS) {
            isMvaasMode = true;
            cookie = Utils.decodeCookie(this, SharedPreferencesUtils.getString(this, Config.ACCOUNT_PREFS, "cookie", ""));
        } else {
            isMvaasMode = false;
        }

        mvaasManager = MVaaSAdapter.getInstance(this);
        mvaasSession = mvaasManager.getService();
        webRtcManager = mvaasManager.getPeerManager();
        touchListener = new StreamTouchListener(this, this);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("LayoutIndex"))
                layoutIndex = b.getInt("LayoutIndex");
            if (b.containsKey("GroupName"))
                groupName = b.getString("GroupName");
            if (b.containsKey("DeviceInfo"))
                deviceInfo = (DeviceInfo) b.getSerializable("DeviceInfo");
            if (b.containsKey("isEventPlayback"))
                isEventPlayback = b.getBoolean("isEventPlayback");
            if (b.containsKey("playbackTime"))
                playbackTimeText = b.getString("playbackTime");
            if (b.containsKey("isEventSIP"))
                startTalkOnResume = b.getBoolean("isEventSIP");
            if (b.containsKey("isEventNotify"))
                isEventNotify = b.getBoolean("isEventNotify");
            if (b.containsKey("update"))
                isUpdate = b.getBoolean("update");
        }

        initViews();
        updateLayoutForOrientation(getResources().getConfiguration());

        streamingController.setStatusVisible(true);

        // Event playback parses the playbackTime extra as GMT and enters playback mode. onResume
        // then starts playback through restartPlayback. A parse failure leaves live mode.
        if (isEventPlayback) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            String timeText = playbackTimeText;
            try {
                Date date = dateFormat.parse(timeText);
                playbackTimeMillis = date.getTime();
                isPlaybackMode = true;
                seekTo(playbackTimeMillis + 1);
            } catch (ParseException e) {
                Log.e("scott", e.toString());
            }
        }

        // In MVaaS mode, layouts owned by another user are marked not own, so startPlaybackTask
        // uses the record query path.
        if (isMvaasMode) {
            LayoutInfo info = getLayoutInfo();
            if (info != null && !info.OwnerID.equals(LoginActivity.getUserId(this)))
                isOwnDevice = false;
        }
    }

    /**
     * Clearing instance makes onParamsLoaded ignore results that arrive after this point.
     */
    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    /**
     * Back closes the first open panel in priority order: date, preset, quality, DO, track, HSV.
     * With no panel open it finishes the screen, returning the eventNotify and update flags.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (playbackLayout.getVisibility() == View.VISIBLE) {
                hidePanel(playbackLayout, isPlaybackMode ? calendarButton : playbackButton);

                // In playback, closing the date panel returns before the bottom bar is shown.
                if (isPlaybackMode)
                    return true;
            } else if (presetLayout.getVisibility() == View.VISIBLE) {
                hidePanel(presetLayout, presetButton);
            } else if (resolutionLayout.getVisibility() == View.VISIBLE) {
                hidePanel(resolutionLayout, qualityButton);
            } else if (doLayout.getVisibility() == View.VISIBLE) {
                hidePanel(doLayout, doButton);
            } else if (trackLayout.getVisibility() == View.VISIBLE) {
                hidePanel(trackLayout, trackButton, false);
                return true;
            } else if (hsvLayout.getVisibility() == View.VISIBLE) {
                hsvLayout.setVisibility(View.GONE);
                setBottomActionbarVisible(true);
                return true;
            } else {
                Intent intent = new Intent();
                intent.putExtra("eventNotify", isEventNotify);
                intent.putExtra("update", isUpdate);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }

            // Reached after closing the preset, quality or DO panel, or the date panel in live
            // mode. setBottomActionbarVisible ignores this during playback.
            setBottomActionbarVisible(true);
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Runs when a swipe settles on page 0 or 2 (offset 0). It jumps back to page 1 and steps
     * layoutIndex, wrapping and skipping null entries. With 3 layouts and index 0, a swipe to page
     * 0 gives -1, which wraps to 2. Panels, playback and the stream are then torn down and the new
     * layout started.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // scroll to target page
        LayoutInfoList layoutInfoList = getLayoutInfoList();
        if (positionOffset == 0 && (position == 0 || position == 2)) {
            viewPager.setCurrentItem(1, false);
            LayoutInfo info = null;
            if (position == 2) {
                do {
                    layoutIndex = layoutIndex + 1;
                    if (layoutIndex == layoutInfoList.getList().size())
                        layoutIndex = 0;
                    info = (LayoutInfo) layoutInfoList.getList().get(layoutIndex);
                } while (info == null);
            } else if (position == 0) {
                do {
                    layoutIndex = layoutIndex - 1;
                    if (layoutIndex == -1)
                        layoutIndex = layoutInfoList.getList().size() - 1;
                    info = (LayoutInfo) layoutInfoList.getList().get(layoutIndex);
                } while (info == null);
            }

            hideOpenPanels();

            playbackManager.stop(false, true);

            // Ownership, disconnected IDs and storage entries are reset for the new layout before
            // its buttons and stream are set up.
            isOwnDevice = true;
            if (isMvaasMode) {
                if (info != null && !info.OwnerID.equals(LoginActivity.getUserId(this)))
                    isOwnDevice = false;

                if (deviceInfo.Protocol == 2)
                    disconnectedCameraIds.clear();
                if (deviceInfo.Type == Config.DEVICE_TYPE_STORAGE)
                    storageAdapter.refresh();
            }
            updateLayout(info);
            updateButtons();

            updateCameraVisibility(info);

            if (Config.SUPPORT_COUNTING) {
                countingController.setSupported(info.SupportCounting);
                trackAdapter.setLayoutInfo(info);
            }

            // stopStream must come before setStreamingView, which resets the controller for the
            // new layout.
            stopStream();
            if (setStreamingView(info))
                startStreaming(info, true);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * MVaaS mode stops listening for session updates and detaches the handler. The stream stops
     * unless a permission request is pending. The timeline, the local record query, the session
     * timeout and the proxy are then released.
     */
    @Override
    public void onPause() {
        LayoutInfo info = getLayoutInfo();

        if (isMvaasMode) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionReceiver);
            mvaasSession.setHandler((Handler) null);
        }

        // The stream is left running while pendingPermission is set, so a permission request from
        // toggleTalk or a snapshot does not stop it.
        if (pendingPermission.isEmpty() && info != null && (info.RtspName == null || !info.RtspName[0].equalsIgnoreCase("")))
            stopStream();

        isPaused = true;
        super.onPause();

        timelineBar.release();
        if (localPlaybackTask != null) {
            localPlaybackTask.abort();
            localPlaybackTask = null;
        }
        loadingBar.setVisibility(View.GONE);

        if (isMvaasMode) {
            cancelSessionTimeout();
            if (deviceInfo.Protocol == 2)
                disconnectedCameraIds.clear();
            mvaasManager.getProxy().setActive(false);
        }
    }

    /**
     * Acts only when the first permission was granted and matches pendingPermission. Storage takes
     * the pending snapshot, and audio calls toggleTalk again, which now passes its permission
     * check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions.length > 0 && "android.permission.WRITE_EXTERNAL_STORAGE".equals(permissions[0])
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!pendingPermission.equals("android.permission.WRITE_EXTERNAL_STORAGE"))
                return;
            streamingController.takeSnapshot();
        } else {
            if (permissions.length <= 0 || !"android.permission.RECORD_AUDIO".equals(permissions[0])
                    || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED
                    || !pendingPermission.equals("android.permission.RECORD_AUDIO")) {
                pendingPermission = "";
                return;
            }
            toggleTalk();
        }
        pendingPermission = "";
    }

    /**
     * Registers the session receiver and activates the proxy in MVaaS mode. It then restarts
     * playback at speed 1, or starts live view when setStreamingView succeeds, and shows the
     * cancel-playback button only in playback mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        LayoutInfo info = getLayoutInfo();

        int playbackVisibility = View.INVISIBLE;
        if (isMvaasMode) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("session.update.notification");
            LocalBroadcastManager.getInstance(this).registerReceiver(sessionReceiver, filter);
            mvaasManager.getProxy().setActive(true);
            mvaasSession.setHandler(handler);
        }

        if (info != null) {
            if (isPlaybackMode) {
                playbackManager.setSpeed(1);
                restartPlayback(true);
            } else {
                if ((info.RtspName == null || !info.RtspName[0].equalsIgnoreCase("")) && setStreamingView(info))
                    startStreaming(info, true);
            }
        }

        setTitle(info);
        isPaused = false;

        timelineBar.setScrollCallback(this);
        if (isPlaybackMode)
            playbackVisibility = View.VISIBLE;
        cancelPlaybackButton.setVisibility(playbackVisibility);
    }
}

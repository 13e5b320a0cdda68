/*
 * Android screen for setting up a camera's audio alarm: it plots live volume samples as a rolling
 * 20-bar chart, and lets the user drag an alarm-level thumb over the chart, pick the trigger
 * direction and turn detection on or off. Every change is sent through the CameraSettingsManager
 * singleton with OnCallback registered, and each reply flows back into applySettings, which
 * updates the widgets and starts or stops the volume source. Volume comes either from the WebRTC
 * peer manager or from a GetCameraVolumeTask polling the camera over a locally resolved port.
 * Pressing back first saves the trigger fields, and the next settings reply (or a second back
 * press) finishes the screen with the full event settings as its result.
 */
package telvelia.mvaas.app.camerasettings;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.util.TelveliaUtil;
import com.telvelia.util.http.IAudioDetectionCallback;

import java.util.ArrayList;
import java.util.HashMap;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.MVaaSAdapter;
import telvelia.mvaas.app.webrtc.PeerConnectionManager;

/**
 * Serves as its own click and touch listener, telling sources apart by comparing the view against
 * the stored widgets.
 */
public class CS_AudioDectionActivity extends Activity implements View.OnClickListener, View.OnTouchListener
{
    /**
     * Stays -1 when the intent has no "LayoutIndex" extra; together with groupName it selects the
     * layout that layoutInfo is loaded from.
     */
    private int layoutIndex = -1;
    /**
     * Fills the N in every "event_iN_..." key written to pendingSettings and read in
     * applySettings.
     */
    private int eventIndex = 0;
    private String groupName;
    private DeviceInfo deviceInfo;
    private LayoutInfo layoutInfo;
    private RelativeLayout aboveLayout;
    private RelativeLayout belowLayout;
    private ImageView aboveImage;
    private ImageView belowImage;
    private RelativeLayout alarmLevelLayout;
    private TextView alarmLevelText;
    private View alarmLevelLine;
    /**
     * Alarm level from 0 to 100, taken from the thumb position or from moveAlarmLine; ACTION_UP
     * sends it to the camera.
     */
    private int levelValue;
    /**
     * Where the finger landed inside the thumb at ACTION_DOWN; ACTION_MOVE subtracts it so the
     * thumb keeps that offset under the finger instead of jumping to it.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private int thumbX;
    private int thumbY;
    private Switch enableSwitch;
    private BarChart barChart;
    /**
     * Exactly 20 entries once pushVolumeValue(-1) has run, with index 0 the newest sample; the
     * same list object is handed back to the chart on every update.
     */
    private ArrayList<BarEntry> entries = new ArrayList<>();
    /**
     * Besides polling, a non-null task tells onResume that the HTTP stream had been started before
     * the pause.
     */
    private GetCameraVolumeTask volumeTask = null;
    private int lastOrientation = -1;
    private RelativeLayout progressLayout;
    private RelativeLayout progressCancelLayout;
    /**
     * Both chart scale fields are recomputed from current view bounds each time they are used, so
     * they follow layout changes.
     */
    private float chartHeightRange;
    private float pixelsPerPercent;
    private int alarmLevelHeight = 0;
    private RelativeLayout messageLayout;
    private TextView messageButton;
    private IAudioDetectionCallback volumeCallback;
    private IAudioDetectionCallback webrtcCallback;
    private OnCompoundButtonCheckChangeListener switchListener = null;
    /**
     * Set by the first back press; while true, the next settings reply or back press ends the
     * activity.
     */
    private boolean exitRequested = false;
    private OnCallback settingsCallback = new OnCallback();
    /**
     * Reused by fillEventSettings, which clears it first, and then sent to the camera or returned
     * as the "audio" result.
     */
    private HashMap<String, String> pendingSettings = new HashMap<>();
    /**
     * Receives samples posted as message 20001 with the level in arg1; it is given to
     * GetCameraVolumeTask, and handleMessage runs on the thread this Handler was created on.
     */
    private Handler levelHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg)
        {
            if (msg.what == 20001) {
                pushVolumeValue(Integer.valueOf(msg.arg1));
            }
        }
    };

    /**
     * Accepts only message 1001, whose obj is a string, and charts it only when
     * TelveliaUtil.isNumber accepts it.
     */
    private Handler textLevelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1001 /* receive audio data */) {
                String result = (String)msg.obj;
                if (TelveliaUtil.isNumber(result)) {
                    pushVolumeValue(Integer.valueOf(result));
                }
            }
        }
    };

    /**
     * Must run before initChart, which uses barChart, and before anything else touches these
     * fields.
     */
    private void initViews()
    {
        aboveLayout = (RelativeLayout)findViewById(R.id.aboveLayout);
        belowLayout = (RelativeLayout)findViewById(R.id.belowLayout);
        aboveImage = (ImageView)findViewById(R.id.img_above);
        belowImage = (ImageView)findViewById(R.id.img_below);

        aboveLayout.setOnClickListener(this);
        belowLayout.setOnClickListener(this);

        barChart = (BarChart)findViewById(R.id.chart_bar);
        alarmLevelLayout = (RelativeLayout)findViewById(R.id.alarmLevel);
        alarmLevelLayout.setOnTouchListener(this);
        alarmLevelText = (TextView)findViewById(R.id.alarmLevelText);
        alarmLevelLine = findViewById(R.id.alarmLevelLine);
        enableSwitch = (Switch)findViewById(R.id.switch_enable);

        switchListener = new OnCompoundButtonCheckChangeListener();
        enableSwitch.setOnCheckedChangeListener(switchListener);

        aboveImage.setVisibility(View.VISIBLE);
        belowImage.setVisibility(View.INVISIBLE);

        // At this point in onCreate the views have not been laid out, so getHeight would give 0;
        // measuring with UNSPECIFIED specs yields the thumb's natural height for moveAlarmLine.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        alarmLevelLayout.measure(widthSpec, heightSpec);
        alarmLevelHeight = alarmLevelLayout.getMeasuredHeight();

        progressLayout = (RelativeLayout)findViewById(R.id.progress_layout);
        // The progress overlay consumes every touch, blocking the controls beneath it while a
        // request is in flight.
        progressLayout.setOnTouchListener(new OnTouchEventListener());
        progressCancelLayout = (RelativeLayout)findViewById(R.id.progressCancelLayout);
        progressCancelLayout.setOnClickListener(this);

        messageLayout = (RelativeLayout)findViewById(R.id.messageLayout);
        // Like the progress overlay, the error message consumes touches until messageButton hides
        // it.
        messageLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                return true;
            }
        });
        messageButton = (TextView)findViewById(R.id.messageButton1);
        messageButton.setOnClickListener(this);
    }

    /* fills pendingSettings with the event trigger settings; the full set also enables the audio alarm */
    private void fillEventSettings(boolean updatingSubsetOnly)
    {
        // Cleared first so keys from an earlier call never leak into this set.
        pendingSettings.clear();
        String triggerstatus;
        // The trigger direction is read from which marker image is showing: the below image
        // visible gives "trigger~normal", otherwise "normal~trigger".
        if (belowImage.getVisibility() == View.VISIBLE) {
            triggerstatus = "trigger~normal";
        } else {
            triggerstatus = "normal~trigger";
        }

        // Both branches write the same five trigger keys; the full set adds unmuting, mdwin "0"
        // and valevel "1".
        if (updatingSubsetOnly == true) { /* only update below fields */
            pendingSettings.put("event_i" + eventIndex + "_triggerstatus", triggerstatus);
            pendingSettings.put("event_i" + eventIndex + "_exttriggerstatus", "");
            pendingSettings.put("event_i" + eventIndex + "_exttriggerstatus1", "normal~trigger");
            pendingSettings.put("event_i" + eventIndex + "_exttriggerstatus2", "");
            pendingSettings.put("event_i" + eventIndex + "_exttriggerstatus3", "");
        } else {
            pendingSettings.put("audioin_c0_alarm_enable", "1");
            pendingSettings.put("audioin_c0_mute", "0");
            pendingSettings.put("event_i" + eventIndex + "_triggerstatus", triggerstatus);
            pendingSettings.put("event_i" + eventIndex + "_exttriggerstatus", "");
            pendingSettings.put("event_i" + eventIndex + "_exttriggerstatus1", "normal~trigger");
            pendingSettings.put("event_i" + eventIndex + "_exttriggerstatus2", "");
            pendingSettings.put("event_i" + eventIndex + "_exttriggerstatus3", "");
            pendingSettings.put("event_i" + eventIndex + "_mdwin", "0");
            pendingSettings.put("event_i" + eventIndex + "_valevel", "1");
        }
    }

    /**
     * Only the chart's drawing is turned off here; the hidden left axis still keeps the 0–100
     * range that initChart sets.
     */
    private void setupChartLook(BarChart barChart)
    {
        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setEnabled(false);

        YAxis yAxisLeft = barChart.getAxisLeft();
        yAxisLeft.setDrawGridLines(false);
        yAxisLeft.setEnabled(false);

        YAxis yAxisRight = barChart.getAxisRight();
        yAxisRight.setEnabled(false);
    }

    /**
     * Orientation is read from TelveliaUtil.isLandscape, not from newConfig, which is why onCreate
     * can pass null.
     */
    private void updateLayoutForOrientation(Configuration newConfig)
    {
        LinearLayout contentLayout = (LinearLayout)findViewById(R.id.content_layout);
        LinearLayout layoutFrame1 = (LinearLayout)findViewById(R.id.frame1);
        LinearLayout layoutFrame2 = (LinearLayout)findViewById(R.id.frame2);
        LinearLayout.LayoutParams params1;
        LinearLayout.LayoutParams params2;

        if (TelveliaUtil.isLandscape(this) == false) {
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            params1 = (LinearLayout.LayoutParams)layoutFrame1.getLayoutParams();
            params1.weight = 1.0f;
            params1.rightMargin = 0;
            layoutFrame1.setLayoutParams(params1);
            params2 = (LinearLayout.LayoutParams)layoutFrame2.getLayoutParams();
            // In portrait the frames are stacked and frame2 gets weight 1000 against 1, so it
            // takes about 1000/1001 of the extra height.
            params2.weight = 1000.0f;
        } else {
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);
            params1 = (LinearLayout.LayoutParams)layoutFrame1.getLayoutParams();
            params1.weight = 1.0f;
            // In landscape the frames sit side by side with equal weight and a 1dp gap after
            // frame1.
            params1.rightMargin = (int)TelveliaUtil.dpToPx(1.0f, this);
            layoutFrame1.setLayoutParams(params1);
            params2 = (LinearLayout.LayoutParams)layoutFrame2.getLayoutParams();
            params2.weight = 1.0f;
        }
        layoutFrame2.setLayoutParams(params2);

        // Runs after a delay so the reflow has placed the chart, then moves the thumb for the
        // level text shown now; the text must hold a number for moveAlarmLine to parse.
        alarmLevelText.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                String text = alarmLevelText.getText().toString();
                moveAlarmLine(text);
            }
        }, 500);
    }

    /**
     * -1 seeds the 20 zero entries and must be the first call, since every other value reads
     * existing entries; any other value shifts the samples and redraws.
     */
    private void pushVolumeValue(int newValue)
    {
        int length = 20;

        if (newValue == -1) { // the first time
            for (int idx = 0; idx < length; ++idx) {
                BarEntry entry = new BarEntry(idx, 0f);
                entries.add(entry);
            }
        } else {
            // The loop runs from the end so each slot copies its left neighbour before that
            // neighbour is overwritten. Example: [5, 3, …] with 8 pushed becomes [8, 5, 3, …], and
            // the old value at index 19 drops off.
            for (int idx = length - 1; idx >= 0; --idx) {
                float origVal;
                BarEntry curEntry = entries.get(idx);
                BarEntry newEntry;
                if (idx == 0) {
                    origVal = newValue;
                } else {
                    BarEntry prevEntry = entries.get(idx - 1);
                    origVal = prevEntry.getY();
                }
                curEntry.setY(origVal);
                newEntry = curEntry;
                entries.set(idx, newEntry);
            }
        }

        // The first call creates the data set; later calls put the entries into the existing one
        // and notify both data and chart before redrawing.
        if (barChart.getData() != null &&
            barChart.getData().getDataSetCount() > 0) {
            final BarDataSet barDataSet = (BarDataSet)barChart.getData().getDataSetByIndex(0);
            barDataSet.setValues(entries);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
            barChart.invalidate();
        } else {
            BarDataSet barDataSet = new BarDataSet(entries, "Volume");
            barDataSet.setColor(getResources().getColor(R.color.bar_chart));

            ArrayList dataSet = new ArrayList<>();
            dataSet.add(barDataSet);

            BarData data = new BarData(dataSet);
            data.setValueTextSize(10f);
            data.setBarWidth(0.9f);
            barChart.setData(data);
        }
    }

    /**
     * Acts only for P2P layouts; any other layout type starts no stream.
     */
    private void startVolumeStream()
    {
        if (layoutInfo.LayoutType == Config.LAYOUT_P2P) {
            if (layoutInfo.hasFeature("webrtc")) {
                MVaaSAdapter adapter = MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext());
                PeerConnectionManager peerConnectionManager = adapter.getPeerManager();
                webrtcCallback = new IAudioDetectionCallback() {

                    @Override
                    public void callback(final byte[] buf, int size)
                    {
                        // Samples arrive while the switch is on and are posted to the UI thread,
                        // with the byte at index 3 used as the volume.
                        if (enableSwitch.isChecked()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run()
                                {
                                    pushVolumeValue(buf[3]);
                                }
                            });
                        }
                    }
                };
                peerConnectionManager.startAudioDetection(layoutInfo.CameraID, webrtcCallback);
            } else {
                MVaaSAdapter adapter = MVaaSAdapter.getInstance(this);
                // The local port comes from resolveConnection, which returns the local end for
                // this camera's address and port.
                String volalarmUrl = "http://127.0.0.1:"
                    + adapter.resolveConnection(layoutInfo.CameraID, layoutInfo.CameraPort, true)
                    + "/cgi-bin/admin/volalarm.cgi?interval=300";
                // Only one polling task is kept: the previous one is disconnected before it is
                // replaced.
                if (volumeTask != null) {
                    volumeTask.disconnect();
                }
                volumeTask = new GetCameraVolumeTask(layoutInfo.CameraUserName,
                    layoutInfo.CameraUserPassword, 0, levelHandler, volumeCallback);
                volumeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, volalarmUrl);
            }
        }
    }

    /**
     * Fixing the axis at 0–100 makes bar heights use the same percent scale as the alarm level.
     */
    private void initChart()
    {
        pushVolumeValue(-1); // init empty entries data

        barChart.getDescription().setEnabled(false);
        barChart.setMaxVisibleValueCount(60);
        setupChartLook(barChart);

        barChart.getBarData().setDrawValues(false); /* don't draw value on top of bar */
        AxisBase yAxis = barChart.getAxisLeft();
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(100f);

        barChart.getLegend().setEnabled(false);
        barChart.setTouchEnabled(false);
        barChart.notifyDataSetChanged();
        barChart.invalidate();
    }

    private void moveAlarmLine(String levelStr)
    {
        // The thumb's travel is the chart height less the thumb height, split into 100 steps.
        // Example: chart 400px and thumb 40px gives 360px and 3.6px per percent; level 75 gives a
        // margin of 3.6 × 25 = 90px.
        chartHeightRange = barChart.getBottom() - barChart.getTop() - alarmLevelHeight;
        pixelsPerPercent = chartHeightRange / 100;
        int momentumMargin = (int)(pixelsPerPercent * (100 - Integer.valueOf(levelStr)));
        levelValue = Integer.valueOf(levelStr);
        int boundaryTop = barChart.getTop();
        int boundaryBottom = barChart.getBottom() - barChart.getTop();
        // The margin is clamped to at least the chart top, and pulled back to height minus thumb
        // height when the thumb would reach the chart's height.
        int topMargin = (momentumMargin < boundaryTop)? boundaryTop :
            ((momentumMargin + alarmLevelHeight) >= boundaryBottom)? (boundaryBottom - alarmLevelHeight) : momentumMargin;
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)alarmLevelLayout.getLayoutParams();
        params2.topMargin = topMargin;
        alarmLevelLayout.setLayoutParams(params2);
        alarmLevelText.setText(levelStr);
    }

    /**
     * Each group is applied only when its key is present, so a partial reply, such as the one to a
     * single-key save, updates only that part of the screen.
     */
    private void applySettings(HashMap<String, String> results)
    {
        /* trigger status */
        String trigStatus = results.get("event_i" + eventIndex + "_triggerstatus");
        if (trigStatus != null) {
            if (trigStatus.equals("normal~trigger")) {
                aboveImage.setVisibility(View.VISIBLE);
                belowImage.setVisibility(View.INVISIBLE);
            } else if (trigStatus.equals("trigger~normal")) {
                aboveImage.setVisibility(View.INVISIBLE);
                belowImage.setVisibility(View.VISIBLE);
            }
        }
        /* level slider */
        String alarmLevel = results.get("audioin_c0_alarm_level");
        if (alarmLevel != null) {
            // "ERR_INVALID" causes a request for the event settings with the progress overlay
            // shown; the answer comes back through settingsCallback.
            if (alarmLevel.equals("ERR_INVALID")) {
                /* request event settings */
                CameraSettingsManager settingsManager = CameraSettingsManager.getInstance(this);
                settingsManager.requestEventSettings();
                progressLayout.setVisibility(View.VISIBLE);
            } else if (!alarmLevelText.getText().equals(alarmLevel)) {
                moveAlarmLine(alarmLevel);
            }
        }
        /* start listening */
        String camAudioMute = results.get("audioin_c0_mute");
        String camAudioAlarmEnable = results.get("audioin_c0_alarm_enable");
        if (camAudioAlarmEnable != null) {
            // The listener is detached so that setChecked below does not fire onCheckedChanged and
            // send the camera's own value back to it; it is reattached afterwards.
            enableSwitch.setOnCheckedChangeListener(null);
            // Streaming starts only when the alarm is enabled and mute is present and exactly "0";
            // in every other case the HTTP task is disconnected.
            if (camAudioAlarmEnable.equals("1") &&
                camAudioMute != null && camAudioMute.equals("0")) {
                startVolumeStream();
                enableSwitch.setChecked(true);
            } else {
                if (volumeTask != null) {
                    volumeTask.disconnect();
                }
                enableSwitch.setChecked(false);
            }
            enableSwitch.setOnCheckedChangeListener(switchListener);
        }

        // Ends the back-press save: once the reply to the trigger save has been applied, the full
        // event settings are returned as the "audio" extra.
        if (exitRequested) {
            Intent intent = new Intent();
            fillEventSettings(false);
            intent.putExtra("audio", pendingSettings);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e)
    {
        // The first back press saves only the trigger fields, shows progress and waits for the
        // reply; a second press finishes at once. Back is always consumed here.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            if (exitRequested == true) {
                Intent intent = new Intent();
                fillEventSettings(false);
                intent.putExtra("audio", pendingSettings);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // layoutInfo is looked up again so the save goes to the current layout entry.
                layoutInfo = iViewerLayoutEditor.getLayoutAt(this,
                    layoutIndex, groupName);

                fillEventSettings(true);

                CameraSettingsManager settingsManager = CameraSettingsManager.getInstance(this);
                settingsManager.setCallBack(settingsCallback);
                settingsManager.setCameraParams(layoutInfo, pendingSettings);

                progressLayout.setVisibility(View.VISIBLE);

                exitRequested = true;
            }
            return true;
        }
        return super.onKeyDown(keycode, e);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // The layout is rebuilt only when the orientation actually changes; other configuration
        // changes just reach super.
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            updateLayoutForOrientation(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_audio_detection_activity);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("LayoutIndex")) {
                layoutIndex = bundle.getInt("LayoutIndex");
            }
            if (bundle.containsKey("GroupName")) {
                groupName = bundle.getString("GroupName");
            }
            if (bundle.containsKey("DeviceInfo")) {
                deviceInfo = (DeviceInfo)bundle.getSerializable("DeviceInfo");
            }
            if (bundle.containsKey("EventIndex")) {
                eventIndex = bundle.getInt("EventIndex");
            }
        }

        // This order matters: the views must exist before the chart is seeded, and the orientation
        // layout needs alarmLevelText for its delayed thumb move.
        initViews();

        initChart();

        updateLayoutForOrientation(null);

        layoutInfo = iViewerLayoutEditor.getLayoutAt(this,
            layoutIndex, groupName);

        // Reads the text up to the first newline as one sample. Example: "42\n…" with size 10
        // gives length 2 and "42", charted on the UI thread if it is numeric.
        volumeCallback = new IAudioDetectionCallback() {

            @Override
            public void callback(final byte[] buf, int size)
            {
                int length = 0;
                for (int idx = 0; idx < size; ++idx) {
                    if (buf[idx] == '\n') {
                        break;
                    }
                    length++;
                }
                // no line end found: nothing to parse
                if (length == size) {
                    length = 0;
                }
                final String result = new String(buf, 0, length);
                if (TelveliaUtil.isNumber(result)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pushVolumeValue(Integer.valueOf(result));
                        }
                    });
                }
            }
        };
    }

    /**
     * Both volume sources are stopped and the manager callback cleared, so a reply arriving later
     * does not touch this paused screen.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        if (volumeTask != null) {
            volumeTask.disconnect();
        }
        if (webrtcCallback != null) {
            MVaaSAdapter adapter = MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext());
            PeerConnectionManager peerConnectionManager = adapter.getPeerManager();
            peerConnectionManager.stopAudioDetection(layoutInfo.CameraID);
        }
        CameraSettingsManager settingsManager = CameraSettingsManager.getInstance(this);
        settingsManager.setCallBack(null);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Restarts a stream only if one had been running before the pause and the switch is on;
        // the first start comes from applySettings.
        if (enableSwitch.isChecked() &&
            (volumeTask != null || webrtcCallback != null)) {
            startVolumeStream();
        }

        /* Callback shall register first and then get the settings */
        CameraSettingsManager settingsManager = CameraSettingsManager.getInstance(this);
        settingsManager.setCallBack(settingsCallback);
        // If getSettings returns null, nothing is applied here.
        HashMap<String, String> settings = settingsManager.getSettings(layoutInfo);
        if (settings != null) {
            applySettings(settings);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Picking a trigger direction only changes which image is visible; it reaches the camera
        // when back calls fillEventSettings.
        if (view.equals(aboveLayout)) {
            aboveImage.setVisibility(View.VISIBLE);
            belowImage.setVisibility(View.INVISIBLE);
        } else if (view.equals(belowLayout)) {
            aboveImage.setVisibility(View.INVISIBLE);
            belowImage.setVisibility(View.VISIBLE);
        } else if (view.equals(progressCancelLayout)) {
            // Clearing the callback stops the pending reply from being applied after the user
            // cancels.
            progressLayout.setVisibility(View.GONE);
            CameraSettingsManager settingsManager = CameraSettingsManager.getInstance(this);
            settingsManager.setCallBack(null);
        } else if (view.equals(messageButton)) {
            messageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        if (view.equals(alarmLevelLayout)) {
            RelativeLayout layoutChart = (RelativeLayout)findViewById(R.id.layoutChart);
            int layoutChartPosX = layoutChart.getLeft();
            int layoutChartPosY = layoutChart.getTop();
            LinearLayout layoutFrame2 = (LinearLayout)findViewById(R.id.frame2);
            int frame2PosX = layoutFrame2.getLeft();
            int frame2Posy = layoutFrame2.getTop();
            LinearLayout layoutRoot = (LinearLayout)findViewById(R.id.content_layout);
            int rootPosX = layoutRoot.getLeft();
            int rootPosY = layoutRoot.getTop();
            int barChartTop = barChart.getTop();
            int barChartBottom = barChart.getBottom() - barChart.getTop();

            // The scale is recomputed from the live thumb height on every event.
            chartHeightRange = barChart.getBottom() - barChart.getTop() - view.getHeight();
            pixelsPerPercent = chartHeightRange / 100;

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Subtracting the left and top offsets of layoutChart, frame2 and the root turns
                // screen coordinates into coordinates inside the chart's parent; the touch offset
                // keeps the grip point.
                thumbX = (int)(event.getRawX() - layoutChartPosX - frame2PosX - rootPosX - touchOffsetX);
                thumbY= (int)(event.getRawY() - layoutChartPosY - frame2Posy - rootPosY - touchOffsetY);

                // barChartBottom holds the chart's height, so the thumb stays between the chart
                // top and height minus thumb height.
                if (thumbY < barChartTop) {
                    thumbY = barChartTop;
                } else if ((thumbY + view.getHeight()) > barChartBottom) {
                    thumbY = barChartBottom - view.getHeight();
                }
                // The line is laid out directly at the thumb's vertical centre so it follows the
                // drag at once, ahead of the layout pass that setLayoutParams triggers.
                alarmLevelLine.layout(alarmLevelLine.getLeft(), thumbY + (view.getHeight() / 2), alarmLevelLine.getLeft() + alarmLevelLine.getWidth(), thumbY + alarmLevelLine.getHeight() + (view.getHeight() / 2));

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
                params.topMargin = thumbY;
                view.setLayoutParams(params);

                // This inverts moveAlarmLine. Example: 3.6px per percent and thumbY 90 give 100 −
                // 25 = 75.
                levelValue = (int)(100 - thumbY / pixelsPerPercent);
                alarmLevelText.setText(String.valueOf(levelValue));
                break;
            case MotionEvent.ACTION_UP:
                // Only the level is sent, on release, and settingsCallback receives the reply.
                HashMap<String, String> params2send = new HashMap<>();
                params2send.put("audioin_c0_alarm_level", String.valueOf(levelValue));

                CameraSettingsManager settingsManager = CameraSettingsManager.getInstance(this);
                settingsManager.setCallBack(settingsCallback);
                settingsManager.setCameraParams(layoutInfo, params2send);

                progressLayout.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
            }
        }
        // Returning true keeps the MOVE and UP events of the gesture coming to this listener.
        return true;
    }

    private class OnTouchEventListener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
            return true;
        }
    }

    private class OnCallback implements CameraSettingsManager.CallBack
    {
        @Override
        public void onSettingsLoaded(final HashMap<String, String> results)
        {
            // A null result is shown as an error message; the progress overlay is hidden in both
            // cases.
            if (results != null) {
                applySettings(results);
            } else {
                messageLayout.setVisibility(View.VISIBLE);
            }
            progressLayout.setVisibility(View.GONE);
        }
    }

    private class OnCompoundButtonCheckChangeListener implements CompoundButton.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
        {
            HashMap<String, String> params = new HashMap<>();
            // Turning on sends unmute and enable together, since applySettings starts streaming
            // only when both hold; turning off sends only the disable and leaves mute as it is.
            if (isChecked) {
                params.put("audioin_c0_mute", "0");
                params.put("audioin_c0_alarm_enable", "1");
            } else {
                params.put("audioin_c0_alarm_enable", "0");
            }
            CameraSettingsManager settingsManager = CameraSettingsManager.getInstance(CS_AudioDectionActivity.this);
            settingsManager.setCallBack(settingsCallback);
            settingsManager.setCameraParams(layoutInfo, params);

            progressLayout.setVisibility(View.VISIBLE);
        }
    }
}

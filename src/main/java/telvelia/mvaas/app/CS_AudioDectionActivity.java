/*
 * Shows a 20-bar volume chart with a draggable alarm-level marker over it, and edits a camera's
 * audio alarm trigger through CGI requests. onCreate reads the layout, group, device and event
 * index from the intent, builds the views and chart, then sends a getparam request for the trigger
 * status and the audio alarm settings. Releasing the marker sends the new level with setparam. The
 * first Back press sends the above/below trigger choice and sets pendingSave; the next one
 * finishes with the full parameter string as the result. All requests go through
 * AppUtils.sendCgiRequest to requestCallback, and requestTask holds the latest one.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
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
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.telvelia.app.LayoutInfo;
import com.telvelia.util.AppUtils;

import java.util.ArrayList;

import telvelia.ivewer.app.DeviceHelper;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.RequestTask;
import telvelia.iviewer2.app.R;

public class CS_AudioDectionActivity
   extends Activity
   implements View.OnClickListener, View.OnTouchListener
{

    /**
     * -1 until the intent supplies LayoutIndex; passed with groupName to
     * DeviceHelper.getLayoutInfo.
     */
    private int layoutIndex = -1;
    /**
     * Event slot number put into every event_i parameter name; 0 when the intent has no
     * EventIndex.
     */
    int eventIndex = 0;
    private String groupName;
    private DeviceInfo deviceInfo;
    LayoutInfo layoutInfo;
    ImageView aboveImage;
    ImageView belowImage;
    private RelativeLayout aboveLayout;
    private RelativeLayout belowLayout;
    private RelativeLayout alarmLevelLayout;
    TextView alarmLevelText;
    private View alarmLevelLine;
    RelativeLayout progressLayout;
    private RelativeLayout progressCancelLayout;
    RelativeLayout messageLayout;
    private TextView messageButton;
    Switch enableSwitch;
    private BarChart barChart;
    /**
     * Holds the chart's BarEntry objects; after seeding it has 20, and later samples are written
     * into these same objects.
     */
    private ArrayList volumeEntries = new ArrayList();
    AudioRequestCallback requestCallback = null;
    RequestTask requestTask = null;
    CompoundButton.OnCheckedChangeListener enableCheckListener = null;
    StreamController streamController = null;
    /**
     * Level in percent, set by a drag or by setAlarmLevel, and sent when the finger is lifted.
     */
    private int alarmLevel;
    /**
     * Touch position inside the marker at ACTION_DOWN, subtracted during moves so the marker keeps
     * the same spot under the finger.
     */
    private float touchDownX;
    private float touchDownY;
    private int dragX;
    private int dragY;
    /**
     * Last seen Configuration.orientation; it starts at -1 so the first configuration change
     * always re-lays out the screen.
     */
    private int orientation = -1;
    /**
     * Marker's natural height, measured in initViews, so it can be used before the marker has been
     * laid out.
     */
    private int alarmLevelHeight = 0;
    /**
     * Pixels the marker can travel, which is the chart height minus the marker height;
     * pixelsPerPercent is one hundredth of it.
     */
    private float trackHeight;
    private float pixelsPerPercent;
    /**
     * False until the first Back press has sent the trigger settings; the next Back press then
     * finishes.
     */
    boolean pendingSave = false;
    Handler handler = new AudioHandler(this);

    /**
     * Builds the query string for the event's trigger settings; the trigger status follows
     * whichever of the two marks is shown. With true it holds only the event_i trigger fields, for
     * the setparam sent on the first Back press. With false it adds audioin_c0_alarm_enable=1 and
     * audioin_c0_mute=0 in front and the _mdwin=0 and _valevel=1 fields at the end, for the result
     * intent. Example: eventIndex 2, the above mark shown and true give
     * event_i2_triggerstatus=normal~trigger&event_i2_exttriggerstatus=&… ending in
     * event_i2_exttriggerstatus3=.
     */
    private String buildEventParams(boolean paramBoolean)
    {
        String str;
        if (belowImage.getVisibility() == View.VISIBLE)
            str = "trigger~normal";
        else
            str = "normal~trigger";
        if (paramBoolean)
            return "event_i" + eventIndex + "_triggerstatus=" + str + "&event_i" + eventIndex + "_exttriggerstatus=&event_i" + eventIndex + "_exttriggerstatus1=normal~trigger&event_i" + eventIndex + "_exttriggerstatus2=&event_i" + eventIndex + "_exttriggerstatus3=";
        return "audioin_c0_alarm_enable=1&audioin_c0_mute=0&event_i" + eventIndex + "_triggerstatus=" + str + "&event_i" + eventIndex + "_exttriggerstatus=&event_i" + eventIndex + "_exttriggerstatus1=normal~trigger&event_i" + eventIndex + "_exttriggerstatus2=&event_i" + eventIndex + "_exttriggerstatus3=&event_i" + eventIndex + "_mdwin=0&event_i" + eventIndex + "_valevel=1";
    }

    /**
     * Finds the views and wires the listeners; onCreate must call it before initChart and
     * updateLayout, which use barChart and alarmLevelText.
     */
    private void initViews()
    {
        aboveLayout = ((RelativeLayout)findViewById(R.id.aboveLayout));
        belowLayout = ((RelativeLayout)findViewById(R.id.belowLayout));
        
        aboveImage = ((ImageView)findViewById(R.id.img_above));
        belowImage = ((ImageView)findViewById(R.id.img_below));
        aboveLayout.setOnClickListener(this);
        belowLayout.setOnClickListener(this);
        barChart = ((BarChart)findViewById(R.id.chart_bar));
        alarmLevelLayout = ((RelativeLayout)findViewById(R.id.alarmLevel));
        alarmLevelLayout.setOnTouchListener(this);
        alarmLevelText = ((TextView)findViewById(R.id.alarmLevelText));
        alarmLevelLine = findViewById(R.id.alarmLevelLine);
        enableSwitch = ((Switch)findViewById(R.id.switch_enable));
        enableCheckListener = new EnableCheckListener(this);
        enableSwitch.setOnCheckedChangeListener(enableCheckListener);
        // The above option starts selected, so buildEventParams yields normal~trigger until the
        // user taps below.
        aboveImage.setVisibility(View.VISIBLE);
        belowImage.setVisibility(View.INVISIBLE);
        // Measuring with UNSPECIFIED specs gives the marker's own height now, because getHeight
        // stays 0 until the first layout pass.
        alarmLevelLayout.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        alarmLevelHeight = alarmLevelLayout.getMeasuredHeight();

        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        progressLayout.setOnTouchListener(new AudioProgressTouchListener(this));

        progressCancelLayout = (RelativeLayout)findViewById(R.id.progressCancelLayout);
        progressCancelLayout.setOnClickListener(this);
        messageLayout = ((RelativeLayout)findViewById(R.id.messageLayout));
        messageLayout.setOnTouchListener(new AudioMessageTouchListener(this));

        messageButton = ((TextView)findViewById(R.id.messageButton));
        messageButton.setOnClickListener(this);

        requestCallback = new AudioRequestCallback(this);
    }

    /**
     * Feeds the volume chart. -1 appends 20 zero bars at x 0 to 19 and must come first: any other
     * value reads indexes 0 to 19, and an empty list throws IndexOutOfBoundsException. A second -1
     * would append 20 more bars.
     */
    private void addVolumeSample(int paramInt)
    {
        if (paramInt == -1)
        {
            for (int i = 0; i < 20; i++)
                volumeEntries.add(new BarEntry(i, 0F));
        } else
        {
            // shift every sample one bar to the right and put the new value first
            for (int i = 19; i >= 0; i--)
            {
                // Going from index 19 down means index i-1 is read before it is rewritten. With
                // bars 5, 7, 9 and a new sample 3, the bars become 3, 5, 7, and the old last value
                // is dropped.
                BarEntry localBarEntry = (BarEntry)volumeEntries.get(i);
                float f;
                if (i == 0)
                    f = paramInt;
                else
                    f = ((BarEntry)volumeEntries.get(i - 1)).b();
                localBarEntry.a(f);
                volumeEntries.set(i, localBarEntry);
            }
        }

        // A chart that already has data gets the shifted entries and a redraw. The first call
        // instead builds a BarDataSet named Volume in the bar_chart color and attaches it with
        // setData.
        if ((barChart.getData() != null) && (((BarData)barChart.getData()).d() > 0))
        {
            ((BarDataSet)((BarData)barChart.getData()).a(0)).a(volumeEntries);
            ((BarData)barChart.getData()).b();
            barChart.h();
            barChart.invalidate();
        } else
        {
            BarDataSet localCorlor = new BarDataSet(volumeEntries, "Volume");
            localCorlor.a(new int[] {
                    Integer.valueOf(getResources().getColor(R.color.bar_chart)).intValue()
            });
            ArrayList localArrayList = new ArrayList();
            localArrayList.add(localCorlor);
            BarData localCorder = new BarData(localArrayList);
            localCorder.b(10F);
            localCorder.a(0.9F);
            barChart.setData(localCorder);
        }
    }

    /**
     * Stacks the two frames vertically in portrait and side by side in landscape. In portrait,
     * frame2's weight of 1000 against frame1's 1 gives frame2 almost all the spare height. In
     * landscape the weights are equal, with a 1 dp gap after frame1. Orientation comes from
     * AppUtils.isLandscape, so onCreate can pass null.
     */
    private void updateLayout(Configuration paramConfiguration) {
        LinearLayout localLinearLayout1 = (LinearLayout)findViewById(R.id.content_layout);
        LinearLayout localLinearLayout2 = (LinearLayout)findViewById(R.id.frame1);
        LinearLayout localLinearLayout3 = (LinearLayout)findViewById(R.id.frame2);
        LinearLayout.LayoutParams localLayoutParams;
        if (!AppUtils.isLandscape(this)) {
            localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
            localLayoutParams = (LinearLayout.LayoutParams) localLinearLayout2
                    .getLayoutParams();
            localLayoutParams.weight = 1.0F;
            localLayoutParams.rightMargin = 0;
            localLinearLayout2.setLayoutParams(localLayoutParams);
            localLayoutParams = (LinearLayout.LayoutParams) localLinearLayout3
                    .getLayoutParams();
            localLayoutParams.weight = 1000.0F;
        } else {
            localLinearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            localLayoutParams = (LinearLayout.LayoutParams) localLinearLayout2
                    .getLayoutParams();
            localLayoutParams.weight = 1.0F;
            localLayoutParams.rightMargin = ((int) AppUtils.dpToPx(1.0F, this));
            localLinearLayout2.setLayoutParams(localLayoutParams);
            localLayoutParams = (LinearLayout.LayoutParams) localLinearLayout3
                    .getLayoutParams();
            localLayoutParams.weight = 1.0F;
        }
        localLinearLayout3.setLayoutParams(localLayoutParams);
        // Posted on alarmLevelText, so LayoutRunnable runs on the UI thread half a second after
        // the new weights are set.
        alarmLevelText.postDelayed(new LayoutRunnable(this), 500L);
    }

    private void setupAxes(BarChart bar) {
        XAxis xAxis = bar.getXAxis();
        xAxis.a(false);
        xAxis.b(false);
        YAxis axisL = bar.getAxisLeft();
        axisL.a(false);
        axisL.b(false);
        YAxis axisR = bar.getAxisRight();
        axisR.b(false);
    }

    /**
     * Places the marker for a level given as a decimal string; a non-numeric string throws
     * NumberFormatException from Integer.valueOf. Example: a 400 px chart and a 40 px marker give
     * a 360 px track and 3.6 px per percent. Level 75 then puts the top margin at (100 - 75) * 3.6
     * = 90, which is then clamped between the chart's top and its height minus the marker height.
     */
    private void setAlarmLevel(String paramString) {
        trackHeight = (float)(barChart.getBottom() - barChart.getTop() - alarmLevelHeight);
        pixelsPerPercent = (trackHeight / 100.0F);

        int topMargin = (int)((100 - Integer.valueOf(paramString).intValue()) * pixelsPerPercent);
        int chartTop = barChart.getTop();
        int chartHeight = barChart.getBottom() - barChart.getTop();

        if (topMargin < chartTop)
            topMargin = chartTop;
        else if (topMargin + alarmLevelHeight >= chartHeight)
            topMargin = chartHeight - alarmLevelHeight;
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)alarmLevelLayout.getLayoutParams();
        localLayoutParams.topMargin = topMargin;
        alarmLevelLayout.setLayoutParams(localLayoutParams);
        alarmLevelText.setText(paramString);
        alarmLevel = Integer.valueOf(paramString).intValue();
    }

    /**
     * Seeds the 20 empty bars, which also creates the data set because the chart has none yet,
     * then sets the chart's fixed look. Touch on the chart is turned off, so level changes come
     * only from dragging the marker.
     */
    private void initChart() {
        addVolumeSample(-1);
        barChart.getDescription().b(false);
        barChart.setMaxVisibleValueCount(60);

        setupAxes(barChart);
        barChart.getBarData().a(false);

        YAxis localAxis = barChart.getAxisLeft();
        localAxis.a(0.0F);
        localAxis.b(100.0F);
        barChart.getLegend().b(false);
        barChart.setTouchEnabled(false);
        barChart.h();
        barChart.invalidate();
    }

    @Override
    public void onClick(View paramView)
    {
        // The above and below marks act as a two-way choice: one image is shown and the other
        // hidden, and buildEventParams reads that state.
        if (paramView.equals(aboveLayout))
        {
            aboveImage.setVisibility(View.VISIBLE);
            belowImage.setVisibility(View.INVISIBLE);
        } else if (paramView.equals(belowLayout))
        {
            aboveImage.setVisibility(View.INVISIBLE);
            belowImage.setVisibility(View.VISIBLE);
        } else if (paramView.equals(progressCancelLayout))
        {
            // Cancel hides the overlay and cancels the request held in requestTask, which is the
            // latest one started.
            progressLayout.setVisibility(View.GONE);
            requestTask.cancel(true);
        } else if (paramView.equals(messageButton))
            messageLayout.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration)
    {
        // Re-lays out only when the orientation value actually changes, not on other configuration
        // changes.
        if (orientation != paramConfiguration.orientation)
        {
            orientation = paramConfiguration.orientation;
            updateLayout(paramConfiguration);
        }
        super.onConfigurationChanged(paramConfiguration);
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.cs_audio_detection_activity);
        // Missing extras keep the defaults: layoutIndex -1, eventIndex 0, and groupName and
        // deviceInfo null.
        Bundle localBundle = getIntent().getExtras();
        if (localBundle != null)
        {
            if (localBundle.containsKey("LayoutIndex"))
                layoutIndex = localBundle.getInt("LayoutIndex");
            if (localBundle.containsKey("GroupName"))
                groupName = localBundle.getString("GroupName");
            if (localBundle.containsKey("DeviceInfo"))
                deviceInfo = ((DeviceInfo)localBundle.getSerializable("DeviceInfo"));
            if (localBundle.containsKey("EventIndex"))
                eventIndex = localBundle.getInt("EventIndex");
        }
        // initViews must run first, since initChart and updateLayout use the views it finds.
        initViews();
        initChart();
        updateLayout(null);
        layoutInfo = DeviceHelper.getLayoutInfo(this, layoutIndex, groupName);
        // Reads the event's trigger status plus the audio alarm level, mute and enable flags; the
        // progress overlay is shown while the request runs.
        requestTask = AppUtils.sendCgiRequest(this, "/cgi-bin/admin/getparam.cgi?event_i" + eventIndex + "_triggerstatus&audioin_c0_alarm_level&audioin_c0_mute&audioin_c0_alarm_enable", layoutInfo, requestCallback);
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
        // 4 is KeyEvent.KEYCODE_BACK. Back is consumed in both branches. The first press sends the
        // trigger settings and sets pendingSave; the second returns buildEventParams(false) under
        // the audio extra with result code -1 (RESULT_OK) and finishes.
        if (paramInt == 4)
        {
            if (pendingSave)
            {
                Intent localIntent = new Intent();
                localIntent.putExtra("audio", buildEventParams(false));
                setResult(-1, localIntent);
                finish();
            } else
            {
                layoutInfo = DeviceHelper.getLayoutInfo(this, layoutIndex, groupName);
                requestTask = AppUtils.sendCgiRequest(this, "/cgi-bin/admin/setparam.cgi?" + buildEventParams(true), layoutInfo, requestCallback);
                progressLayout.setVisibility(View.VISIBLE);
                pendingSave = true;
            }
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The stream runs only while the screen is in front; onResume restarts it only when the
        // enable switch is on and a controller exists.
        if (streamController != null)
            streamController.stop();
    }

    @Override
    protected void onResume()
    {
        if ((enableSwitch.isChecked()) && (streamController != null))
            streamController.start();
        super.onResume();
    }

    /**
     * Drags the alarm-level marker; it is registered only on alarmLevelLayout. The track size is
     * recomputed from the chart's current size on each event, so it follows layout changes.
     */
    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        if (paramView.equals(alarmLevelLayout))
        {
            RelativeLayout localRelativeLayout1 = (RelativeLayout)findViewById(R.id.layoutChart);
            int chartLayoutLeft = localRelativeLayout1.getLeft();
            int chartLayoutTop = localRelativeLayout1.getTop();
            LinearLayout localLinearLayout1 = (LinearLayout)findViewById(R.id.frame2);
            int frameLeft = localLinearLayout1.getLeft();
            int frameTop = localLinearLayout1.getTop();
            LinearLayout localLinearLayout2 = (LinearLayout)findViewById(R.id.content_layout);
            int contentLeft = localLinearLayout2.getLeft();
            int contentTop = localLinearLayout2.getTop();
            int alarmLevelTop = barChart.getTop();
            int alarmLevelBottom = barChart.getBottom() - barChart.getTop();
            trackHeight = (barChart.getBottom() - barChart.getTop() - paramView.getHeight());
            pixelsPerPercent = (trackHeight / 100.0F);
            // 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP; other actions change nothing.
            switch (paramMotionEvent.getAction())
            {
                case 0:
                {
                    touchDownX = paramMotionEvent.getX();
                    touchDownY = paramMotionEvent.getY();
                }
                break;
                case 2:
                {
                    // Turns the raw screen position into the marker's top inside the chart layout.
                    // It subtracts the left and top of layoutChart, frame2 and content_layout and
                    // the grab offset taken at ACTION_DOWN.
                    dragX = (int)(paramMotionEvent.getRawX() - chartLayoutLeft - frameLeft - contentLeft - touchDownX);
                    dragY = (int)(paramMotionEvent.getRawY() - chartLayoutTop - frameTop - contentTop - touchDownY);
                    // The clamp keeps the marker between the chart's top and the chart height
                    // minus the marker height.
                    if (dragY < alarmLevelTop)
                        dragY = alarmLevelTop;
                    else if (dragY + paramView.getHeight() > alarmLevelBottom)
                        dragY = alarmLevelBottom - paramView.getHeight();
                    // The line is moved to the marker's vertical middle directly with layout(),
                    // without waiting for a layout pass.
                    alarmLevelLine.layout(alarmLevelLine.getLeft(), dragY + paramView.getHeight() / 2, alarmLevelLine.getLeft() + alarmLevelLine.getWidth(), dragY + alarmLevelLine.getHeight() + paramView.getHeight() / 2);
                    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)paramView.getLayoutParams();
                    localLayoutParams.topMargin = dragY;
                    paramView.setLayoutParams(localLayoutParams);
                    // This is the inverse of setAlarmLevel: with 3.6 px per percent, dragY 90
                    // gives 100 - 25 = 75. The cast truncates toward zero, so with 3.5 px per
                    // percent the same dragY gives 74.
                    alarmLevel = (int) (100.0F - dragY / pixelsPerPercent);
                    alarmLevelText.setText(String.valueOf(alarmLevel));
                }
                break;
                case 1:
                    // Release sends only the alarm level, at once, and shows the overlay.
                    requestTask = AppUtils.sendCgiRequest(this, "/cgi-bin/admin/setparam.cgi?audioin_c0_alarm_level=" + alarmLevel, layoutInfo, requestCallback);
                    progressLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the move and up events of
        // the gesture coming to this listener.
        return true;
    }
}

/*
 * Shows and edits a camera's clock settings: automatic time setting, daylight saving, time zone
 * and a manually picked date and time. onCreate resolves layoutInfo, then loadSystemPage fetches
 * the system setup page; when that answers HTTP 200, SystemPageCallback reads the three current
 * settings with getparam. Switch changes, the picker's OK button and a zone chosen in
 * CS_TimeZoneActivity each send setparam. Every getparam or setparam reply goes to
 * DateTimeRequestCallback, which hides the progress overlay and either applies the reply or shows
 * the message overlay. requestTask holds the latest request started with startAddCameraTask, the
 * one the cancel button stops.
 */
package telvelia.mvaas.app.camerasettings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.telvelia.app.LayoutInfo;
import com.telvelia.util.AppUtils;
import com.telvelia.util.http.HttpClientUtil;
import com.telvelia.view.ScrollTimePickerDelegate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.ivewer.app.AddCameraTask;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.MVaaSAdapter;

public class CS_CameraDateTimeActivity extends Activity
        implements View.OnClickListener {
    Switch autoSetSwitch;
    Switch dstSwitch;
    ImageView calendarIcon;
    TextView dateTimeText;
    TextView timeZoneText;
    ObjectAnimator slideAnimator;
    RelativeLayout progressLayout;
    RelativeLayout messageLayout;
    RelativeLayout dstLayout;
    /**
     * The camera's time zone value, empty until a reply carrying system_timezoneindex arrives; it
     * is handed to CS_TimeZoneActivity in the timeZoneIndex extra.
     */
    String timeZoneIndex = "";
    DateTimeRequestCallback requestCallback = null;
    AddCameraTask requestTask = null;
    CompoundButton.OnCheckedChangeListener autoSetListener;
    CompoundButton.OnCheckedChangeListener dstListener;
    LayoutInfo layoutInfo;
    Runnable hideRunnable = new HideRunnable(this);
    ArrayList timeZoneArrayList = new ArrayList();
    private RelativeLayout timeZoneLayout;
    private ScrollTimePickerDelegate datePicker;
    private LinearLayout pickerLayout = null;
    private TextView okButton;
    private String groupName;
    private RelativeLayout progressCancelLayout;
    private TextView messageButton;
    private int layoutIndex = -1;
    /**
     * Offsets keyed by GMT label. A put with a key already present replaces its value, so each
     * repeated label keeps only the value from its last put; GMT-7:00 maps to -281, for example.
     */
    private HashMap timeZoneOffsets = new HashMap() {
        {
            put("GMT-12:00", Integer.valueOf(-480));
            put("GMT-11:00", Integer.valueOf(-440));
            put("GMT-10:00", Integer.valueOf(-400));
            put("GMT-9:00", Integer.valueOf(-360));
            put("GMT-8:00", Integer.valueOf(-320));
            put("GMT-7:00", Integer.valueOf(-280));
            put("GMT-7:00", Integer.valueOf(-281));
            put("GMT-6:00", Integer.valueOf(-240));
            put("GMT-5:00", Integer.valueOf(-200));
            put("GMT-5:00", Integer.valueOf(-201));
            put("GMT-4:30", Integer.valueOf(-180));
            put("GMT-4:00", Integer.valueOf(-160));
            put("GMT-3:30", Integer.valueOf(-140));
            put("GMT-3:00", Integer.valueOf(-120));
            put("GMT-2:00", Integer.valueOf(-80));
            put("GMT-1:00", Integer.valueOf(-40));
            put("GMT+0:00", Integer.valueOf(0));
            put("GMT+1:00", Integer.valueOf(40));
            put("GMT+1:00", Integer.valueOf(41));
            put("GMT+2:00", Integer.valueOf(80));
            put("GMT+2:00", Integer.valueOf(81));
            put("GMT+2:00", Integer.valueOf(82));
            put("GMT+2:00", Integer.valueOf(83));
            put("GMT+3:00", Integer.valueOf(120));
            put("GMT+3:00", Integer.valueOf(121));
            put("GMT+3:30", Integer.valueOf(140));
            put("GMT+4:00", Integer.valueOf(160));
            put("GMT+4:30", Integer.valueOf(180));
            put("GMT+5:00", Integer.valueOf(200));
            put("GMT+5:30", Integer.valueOf(220));
            put("GMT+5:45", Integer.valueOf(230));
            put("GMT+6:00", Integer.valueOf(240));
            put("GMT+6:30", Integer.valueOf(260));
            put("GMT+7:00", Integer.valueOf(280));
            put("GMT+8:00", Integer.valueOf(320));
            put("GMT+9:00", Integer.valueOf(360));
            put("GMT+9:30", Integer.valueOf(380));
            put("GMT+10:00", Integer.valueOf(400));
            put("GMT+11:00", Integer.valueOf(440));
            put("GMT+12:00", Integer.valueOf(480));
            put("GMT+13:00", Integer.valueOf(520));
        }
    };

    /**
     * Wires the views and listeners. The date text starts with the phone's current time and keeps
     * it until OK is pressed. The calendar icon shows only while automatic setting is off.
     */
    private void initViews() {
        autoSetSwitch = (Switch) findViewById(R.id.switch_set_automatically);
        calendarIcon = (ImageView) findViewById(R.id.img_calendar);
        timeZoneLayout = (RelativeLayout) findViewById(R.id.time_zone);
        timeZoneLayout.setOnClickListener(this);
        dateTimeText = ((TextView) findViewById(R.id.text_date_time));
        timeZoneText = ((TextView) findViewById(R.id.textTimeZone));
        okButton = ((TextView) findViewById(R.id.okButton));
        okButton.setOnClickListener(this);

        dstLayout = ((RelativeLayout) findViewById(R.id.layoutDTS));
        dstSwitch = ((Switch) findViewById(R.id.switch_DTS));

        autoSetListener = new AutoSetListener(this);
        autoSetSwitch.setOnCheckedChangeListener(autoSetListener);
        dstListener = new DstListener(this);
        dstSwitch.setOnCheckedChangeListener(dstListener);
        calendarIcon.setOnClickListener(this);
        calendarIcon
                .setVisibility(autoSetSwitch.isChecked() ? View.GONE : View.VISIBLE);
        pickerLayout = ((LinearLayout) findViewById(R.id.selectDateTimeLayout));
        datePicker = ((ScrollTimePickerDelegate) findViewById(R.id.datepicker));
        datePicker.setTextColor(getResources().getColor(android.R.color.black));
        datePicker.setYearView((TextView) findViewById(R.id.year));
        datePicker.setCalendar(Calendar.getInstance(), this);
        Date localDate = new Date();
        String str = new SimpleDateFormat("MMM dd, yyyy h:mm a", Locale.US)
                .format(localDate);
        dateTimeText.setText(str);
        progressLayout = ((RelativeLayout) findViewById(R.id.progress_layout));
        progressLayout.setOnTouchListener(new DateTimeProgressTouchListener(this));
        progressCancelLayout = ((RelativeLayout) findViewById(R.id.progressCancelLayout));
        progressCancelLayout.setOnClickListener(this);
        messageLayout = ((RelativeLayout) findViewById(R.id.messageLayout));
        messageLayout.setOnTouchListener(new DateTimeMessageTouchListener(this));
        messageButton = ((TextView) findViewById(R.id.messageButton));
        messageButton.setOnClickListener(this);
        requestCallback = new DateTimeRequestCallback(this);
    }

    /**
     * Slides a view along Y from paramInt1 to paramInt2 pixels of translation over paramLong ms.
     * The view is made visible before the start, so it shows from the first frame. When called
     * from the calendar icon, pickerLayout goes from its own height down to 0, rising into place.
     */
    private void slideIn(View paramView, int paramInt1, int paramInt2, long paramLong) {
        ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(paramView, "translationY", new float[]{paramInt1, paramInt2});
        slideAnimator = localObjectAnimator;
        localObjectAnimator.setDuration(paramLong);
        localObjectAnimator.addListener(new SlideInListener(this, paramView));
        paramView.setVisibility(View.VISIBLE);
        localObjectAnimator.start();

    }

    /**
     * The view stays visible during the slide, and SlideOutListener makes it INVISIBLE at the end,
     * which is the state onClick and onKeyUp test next. slideAnimator keeps the latest animator of
     * either kind.
     */
    private void slideOut(View paramView, int paramInt1, int paramInt2, boolean paramBoolean, long paramLong) {
        ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(paramView, "translationY", new float[]{paramInt1, paramInt2});
        slideAnimator = localObjectAnimator;
        localObjectAnimator.setDuration(paramLong);
        localObjectAnimator.addListener(new SlideOutListener(this, paramView));
        localObjectAnimator.start();
    }

    /**
     * Time zone data comes from the camera's system setup page, fetched through a local forwarded
     * port (a WebRTC camera: over its peer connection) using the camera's credentials. The
     * progress layout stays shown until SystemPageCallback runs.
     */
    private void loadSystemPage() {
        String path = "/setup/system/system.html";
        String ipString = "http://127.0.0.1:" + MVaaSAdapter.getInstance(this)
                .resolveConnection(layoutInfo.CameraID, layoutInfo.CameraPort, true) + path;
        new GetTimeZoneTask(this, layoutInfo,
                layoutInfo.CameraUserName, layoutInfo.CameraUserPassword, new SystemPageCallback(this))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, !layoutInfo.supports("webrtc") ? ipString : path);
        // This overlay is hidden by SystemPageCallback on failure, or by DateTimeRequestCallback
        // after the getparam reply.
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any RESULT_OK is handled, whatever the request code. The chosen index comes back in the
        // timeZoneIndex extra and goes straight into setparam; the field timeZoneIndex is not
        // changed here.
        if (resultCode == android.app.Activity.RESULT_OK) {
            String str = "/cgi-bin/admin/setparam.cgi?system_timezoneindex=" + intent.getStringExtra("timeZoneIndex");
            requestTask = AppUtils.startAddCameraTask(this, str, layoutInfo, requestCallback);
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(calendarIcon)) {
            // The picker's height, read at the tap, is the slide distance. INVISIBLE means the
            // picker is hidden, so it slides in; otherwise it slides out.
            int i = pickerLayout.getHeight();
            if (pickerLayout.getVisibility() == View.INVISIBLE) {
                slideIn(pickerLayout, i, 0, 300L);
            } else {
                slideOut(pickerLayout, 0, i, true, 300L);
            }
        } else if (view.equals(timeZoneLayout)) {
            Intent timeZone = new Intent();
            timeZone.setClass(this, CS_TimeZoneActivity.class);
            timeZone.putExtra("timeZoneIndex", timeZoneIndex);
            // 10001 is the request code; onActivityResult does not check it.
            startActivityForResult(timeZone, 10001);
        } else if (view.equals(okButton)) {
            // The year is unpadded, while month, day, hour and minute are zero-padded to two
            // digits, giving the date as yyyy/MM/dd and the time as HH:mm:00 with seconds fixed at
            // zero. system_updateinterval=0 goes with them, the same value AutoSetListener sends
            // when switched off.
            String year = String.format("%d", datePicker.getYear());
            String month = String.format("%02d", datePicker.getMonth());
            String day = String.format("%02d", datePicker.getDayOfMonth());
            String hour = String.format("%02d", datePicker.getHourOfDay());
            String minute = String.format("%02d", datePicker.getMinute());
            String date = year + "/" + month + "/" + day;
            String time = hour + ":" + minute + ":00";
            String command = "/cgi-bin/admin/setparam.cgi?system_updateinterval=0&system_date=" + date + "&system_time=" + time;
            requestTask = AppUtils.startAddCameraTask(this, command, layoutInfo, requestCallback);
            progressLayout.setVisibility(View.VISIBLE);
            // The picker slides away and the date text updates at once, before the camera answers.
            slideOut(pickerLayout, 0, pickerLayout.getHeight(), true, 300L);
            try {
                // This parse uses the device time zone. It only reformats the chosen values for
                // display.
                Date dat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).parse(year + month + day + "_" + hour + minute + "00");
                // Example: hour 14 and minute 05 show as 2:05 PM after the date.
                CharSequence localCharSequence = new SimpleDateFormat("MMM dd, yyyy h:mm a", Locale.US).format(dat);
                dateTimeText.setText(localCharSequence);
            } catch (ParseException e) {
                // On a parse failure the text keeps its old value.
                e.printStackTrace();
            }
        } else if (view.equals(progressCancelLayout)) {
            // requestTask is null until the first startAddCameraTask request, for example while
            // the system page is still loading.
            progressLayout.setVisibility(View.GONE);
            if (requestTask != null)
                requestTask.cancel(true);
        } else if (view.equals(messageButton)) {
            messageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_camera_date_time_activity);
        Bundle bund = getIntent().getExtras();
        if (bund != null) {
            // Missing extras keep layoutIndex -1 and groupName null for the lookup.
            if (bund.containsKey("LayoutIndex"))
                layoutIndex = bund.getInt("LayoutIndex");
            if (bund.containsKey("GroupName"))
                groupName = bund.getString("GroupName");
        }
        // layoutInfo must be set before loadSystemPage, which reads the camera's ID, port and
        // credentials from it.
        layoutInfo = iViewerLayoutEditor.getLayoutInfo(this, layoutIndex, groupName);
        initViews();
        loadSystemPage();
    }

    @Override
    public boolean onKeyUp(int keycode, KeyEvent event) {
        // Back first closes an open picker and is consumed; with the picker hidden, it gets the
        // default handling.
        if (keycode == KeyEvent.KEYCODE_BACK)
            if (pickerLayout.getVisibility() == View.VISIBLE) {
                slideOut(pickerLayout, 0, pickerLayout.getHeight(), true, 300L);
                return true;
            }
        return super.onKeyUp(keycode, event);
    }

    /** Shows the camera's date and time settings from a getparam or setparam reply. */
    final void applySettings(String reply) {
        // Each setting is applied only when extractValue finds a non-empty value for its field.
        String interval = HttpClientUtil.extractValue(reply, "system_updateinterval=");
        if (!interval.isEmpty()) {
            // The listener is detached around setChecked, so a value read from the camera does not
            // fire sendParams and write it straight back.
            autoSetSwitch.setOnCheckedChangeListener(null);
            // Any interval other than 0 counts as automatic, such as 3600.
            autoSetSwitch.setChecked(!interval.equals("0"));
            autoSetSwitch.setOnCheckedChangeListener(autoSetListener);
            calendarIcon.setVisibility(autoSetSwitch.isChecked() ? View.GONE : View.VISIBLE);
        }
        String daylight = HttpClientUtil.extractValue(reply, "system_daylight_enable=");
        if (!daylight.isEmpty()) {
            dstSwitch.setOnCheckedChangeListener(null);
            // Only 1 turns daylight saving on; any other value turns it off.
            dstSwitch.setChecked(daylight.equals("1"));
            dstSwitch.setOnCheckedChangeListener(dstListener);
        }
        String index = HttpClientUtil.extractValue(reply, "system_timezoneindex=");
        ArrayList<TimeZoneParser.TimeZoneObject> zones = CameraSettingsManager.getInstance(this).getTimeZones();
        // Without the zone list from CameraSettingsManager nothing changes, not even
        // timeZoneIndex. With it, the index is kept even when no zone value matches it. A match
        // sets the text to that zone's offset and location, and if several match, the last one
        // wins.
        if (!index.isEmpty() && zones != null) {
            timeZoneIndex = index;
            for (TimeZoneParser.TimeZoneObject zone : zones)
                if (index.equals(zone.value))
                    timeZoneText.setText(zone.gmtOffset + " " + zone.location);
        }
    }

    /** Sends one setparam request; its reply comes to requestCallback. */
    final void sendParams(String params) {
        // Replacing requestTask means the cancel button reaches only this newest request.
        requestTask = AppUtils.startAddCameraTask(this, "/cgi-bin/admin/setparam.cgi?" + params, layoutInfo, requestCallback);
        progressLayout.setVisibility(View.VISIBLE);
    }

    /** Hides the progress overlay. */
    static class HideRunnable implements Runnable {
        private final CS_CameraDateTimeActivity activity;

        HideRunnable(CS_CameraDateTimeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.progressLayout.setVisibility(View.GONE);
        }
    }

    /** Automatic setting keeps the camera in step with its time server every hour; off stops it and offers the picker. */
    static class AutoSetListener implements CompoundButton.OnCheckedChangeListener {
        private final CS_CameraDateTimeActivity activity;

        AutoSetListener(CS_CameraDateTimeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            activity.calendarIcon.setVisibility(checked ? View.GONE : View.VISIBLE);
            activity.sendParams("system_updateinterval=" + (checked ? "3600" : "0"));
        }
    }

    static class DstListener implements CompoundButton.OnCheckedChangeListener {
        private final CS_CameraDateTimeActivity activity;

        DstListener(CS_CameraDateTimeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            // Only user changes reach here, because applySettings detaches this listener while it
            // sets the switch.
            activity.sendParams("system_daylight_enable=" + (checked ? "1" : "0"));
        }
    }

    /** Keeps touches from the screen under an overlay. */
    static class DateTimeProgressTouchListener implements View.OnTouchListener {
        DateTimeProgressTouchListener(CS_CameraDateTimeActivity activity) {
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            return true;
        }
    }

    /**
     * Gives the message overlay the same touch-consuming behaviour as the progress overlay.
     */
    static class DateTimeMessageTouchListener extends DateTimeProgressTouchListener {
        DateTimeMessageTouchListener(CS_CameraDateTimeActivity activity) {
            super(activity);
        }
    }

    /** A reply shows the settings it carries; a failure shows the message. */
    static class DateTimeRequestCallback implements AddCameraTask.Callback {
        private final CS_CameraDateTimeActivity activity;

        DateTimeRequestCallback(CS_CameraDateTimeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPostExecute(int status, String response) {
            // The overlay is hidden for every reply, success or not, before the status is checked.
            activity.progressLayout.setVisibility(View.GONE);
            // Only HTTP 200 counts as success, and setparam replies go through applySettings as
            // well.
            if (status == java.net.HttpURLConnection.HTTP_OK)
                activity.applySettings(response);
            else
                activity.messageLayout.setVisibility(View.VISIBLE);
        }
    }

    /** The picker stays where it slid in. */
    static class SlideInListener extends AnimatorListenerAdapter {
        SlideInListener(CS_CameraDateTimeActivity activity, View view) {
        }
    }

    /** The picker is hidden once it slid out. */
    static class SlideOutListener extends AnimatorListenerAdapter {
        private final View view;

        SlideOutListener(CS_CameraDateTimeActivity activity, View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // INVISIBLE rather than GONE keeps the picker's height, which onClick uses as the
            // slide distance.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /** Once the system page answers, the camera's current settings are read. */
    static class SystemPageCallback implements GetTimeZoneTask.CallBack {
        private final CS_CameraDateTimeActivity activity;

        SystemPageCallback(CS_CameraDateTimeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(int responseCode) {
            // A failed page load ends the sequence here, with the message shown.
            if (responseCode != java.net.HttpURLConnection.HTTP_OK) {
                activity.progressLayout.setVisibility(View.GONE);
                activity.messageLayout.setVisibility(View.VISIBLE);
                return;
            }
            // On success the overlay stays up, and DateTimeRequestCallback hides it after this
            // getparam reply.
            activity.requestTask = AppUtils.startAddCameraTask(activity, "/cgi-bin/admin/getparam.cgi?system_updateinterval&system_daylight_enable&system_timezoneindex",
                    activity.layoutInfo, activity.requestCallback);
        }
    }
}

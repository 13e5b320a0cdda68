/*
 * Hub for one camera's settings: each row opens a sub-screen with the same three identity extras.
 * On every resume it asks getparam.cgi for the status light state, SD card support and the current
 * channel's audio input, and MainSessionCallback shows or hides rows from the reply. The status
 * light switch sends setparam.cgi; statusLightBusy marks that the next reply answers the switch,
 * so the callback updates the light only and leaves the rows alone. The progress and message
 * overlays take every touch while shown, and the cancel button cancels the stored request.
 */
package telvelia.mvaas.app.camerasettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.telvelia.app.LayoutInfo;
import com.telvelia.util.CommonUtils;
import com.telvelia.util.http.HttpClientUtil;

import java.net.HttpURLConnection;

import telvelia.ivewer.app.AddCameraTask;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

public class CS_MainActivity extends Activity implements View.OnClickListener
{
  private RelativeLayout videoOrientationButton;
  private RelativeLayout nightViewButton;
  RelativeLayout audioButton;
  private RelativeLayout eventAlarmsButton;
  RelativeLayout recordingsButton;
  RelativeLayout recordingStorageButton;
  private RelativeLayout dateTimeButton;
  private RelativeLayout infoButton;
  Switch statusLightSwitch;
  CompoundButton.OnCheckedChangeListener statusLightListener;
  ImageView warningIcon;
  RelativeLayout progressLayout;
  private RelativeLayout progressCancelLayout;
  RelativeLayout messageLayout;
  private TextView messageButton;

  /**
   * Default to 0 and an empty group when the extras are missing; they are passed to every
   * sub-screen as read.
   */
  private int layoutIndex = 0;
  private String groupName = "";
  private DeviceInfo deviceInfo = null;
  LayoutInfo layoutInfo;
  MainSessionCallback sessionCallback = null;
  int resumeCount = 0;
  /**
   * Only the onResume query is stored here; the status light request is not, so the cancel button
   * cannot stop it.
   */
  AddCameraTask request = null;
  /**
   * Set by the switch listener before its request starts, and cleared by the callback on the
   * reply.
   */
  boolean statusLightBusy = false;

  /**
   * Reads no extras, so it can run before they are parsed in onCreate.
   */
  private void initViews()
  {
    videoOrientationButton = (RelativeLayout)findViewById(R.id.btn_video_orientation);
    nightViewButton = (RelativeLayout)findViewById(R.id.btn_night_view);
    audioButton = (RelativeLayout)findViewById(R.id.btn_audio);
    eventAlarmsButton = (RelativeLayout)findViewById(R.id.btn_event_alarms);
    recordingsButton = (RelativeLayout)findViewById(R.id.btn_recordings);

    recordingStorageButton = (RelativeLayout)findViewById(R.id.btn_recording_storage);
    dateTimeButton = (RelativeLayout)findViewById(R.id.btn_camera_date_time);
    infoButton = (RelativeLayout)findViewById(R.id.btn_info);
    warningIcon = (ImageView)findViewById(R.id.warning_icon);

    videoOrientationButton.setOnClickListener(this);
    nightViewButton.setOnClickListener(this);
    audioButton.setOnClickListener(this);
    eventAlarmsButton.setOnClickListener(this);
    recordingsButton.setOnClickListener(this);

    recordingStorageButton.setOnClickListener(this);
    dateTimeButton.setOnClickListener(this);
    infoButton.setOnClickListener(this);

    statusLightSwitch = (Switch)findViewById(R.id.switch_status_light);
    // The listener is created but not attached here; the callback attaches it after the first
    // reply with a system_ledoff value, so toggling before then sends nothing.
    statusLightListener = new StatusLightCheckedListener(this);

    progressLayout = (RelativeLayout)findViewById(R.id.progress_layout);
    progressLayout.setOnTouchListener(new MainProgressTouchListener(this));
    progressCancelLayout = (RelativeLayout)findViewById(R.id.progressCancelLayout);
    progressCancelLayout.setOnClickListener(this);
    messageLayout = (RelativeLayout)findViewById(R.id.messageLayout);
    messageLayout.setOnTouchListener(new MainMessageTouchListener(this));
    messageButton = (TextView)findViewById(R.id.messageButton);
    messageButton.setOnClickListener(this);

    sessionCallback = new MainSessionCallback(this);
  }

  private void openActivity(Class classs)
  {
    Intent intent = new Intent();
    intent.putExtra("LayoutIndex", layoutIndex);
    intent.putExtra("GroupName", groupName);
    intent.putExtra("DeviceInfo", deviceInfo);
    intent.setClass(this, classs);
    startActivity(intent);
  }

  @Override
  public void onClick(View v)
  {
    // Stays null for views that match no row; those branches return early, so openActivity only
    // ever gets a class.
    Class activity = null;
    if(v.equals(videoOrientationButton))
      activity = CS_VideoOrientationActivity.class;
    else if(v.equals(nightViewButton))
      activity = CS_NightViewActivity.class;
    else if(v.equals(audioButton))
      activity = CS_AudioActivity.class;
    else if(v.equals(eventAlarmsButton))
      activity = CS_EventAlarmsActivity.class;
    else if(v.equals(recordingsButton))
      activity = CS_RecordingsActivity.class;

    else if(v.equals(recordingStorageButton))
      activity = CS_RecordingStorageActivity.class;
    else if(v.equals(dateTimeButton))
      activity = CS_CameraDateTimeActivity.class;
    else if(v.equals(infoButton))
    {
      // Sends the same three extras as openActivity, built inline.
      Intent intent = new Intent();
      intent.putExtra("LayoutIndex", layoutIndex);
      intent.putExtra("GroupName", groupName);
      intent.putExtra("DeviceInfo", deviceInfo);
      intent.setClass(this, CS_InfoActivity.class);
      startActivity(intent);
      return;
    }
    else if(v.equals(progressCancelLayout))
    {
      progressLayout.setVisibility(View.GONE);
      // Cancels the stored getparam request from the latest resume.
      request.cancel(true);
      return;
    }
    else if(v.equals(messageButton))
    {
      messageLayout.setVisibility(View.GONE);
      return;
    }
    else
      return;
    openActivity(activity);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.cs_main_activity);

    initViews();

    Bundle extras = getIntent().getExtras();
    if(extras != null)
    {
      if(extras.containsKey("LayoutIndex"))
        layoutIndex = extras.getInt("LayoutIndex");
      if(extras.containsKey("GroupName"))
        groupName = extras.getString("GroupName");
      if(extras.containsKey("DeviceInfo"))
        deviceInfo = (DeviceInfo)extras.getSerializable("DeviceInfo");
    }

    // Resolved through iViewerLayoutEditor with the parsed extras; onResume relies on it being
    // set.
    layoutInfo = iViewerLayoutEditor.getLayoutInfo(this, layoutIndex, groupName);
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    // UserSetChannel is reduced by one for the parameter name, so channel 1 asks for
    // audioin_c0_input.
    String query = "system_ledoff&capability_supportsd&audioin_c" + (layoutInfo.UserSetChannel-1) + "_input";
    // Sent on every resume, so returning from a sub-screen reads the camera's state again.
    request = CommonUtils.startAddCameraTask(this, "/cgi-bin/admin/getparam.cgi?" + query, layoutInfo, sessionCallback);
    resumeCount++;
    progressLayout.setVisibility(View.VISIBLE);
    // The sub-screens read the settings this gathers for the camera.
    CameraSettingsManager.getInstance(this).refresh(layoutInfo);
  }

  /** The status light switch sets system_ledoff (0 = light on) and shows the reply. */
  static class StatusLightCheckedListener implements CompoundButton.OnCheckedChangeListener
  {
    private final CS_MainActivity activity;

    /**
     * Keeps the activity so the listener can reach its fields and callback.
     */
    StatusLightCheckedListener(CS_MainActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
      // Set before the request starts so the callback treats the next reply as answering the
      // switch.
      activity.statusLightBusy = true;
      // The reply is routed through the same MainSessionCallback, so the overlay and error
      // handling match the resume query.
      CommonUtils.startSetCameraTask(activity, "/cgi-bin/admin/setparam.cgi", "system_ledoff=" + (checked ? "0" : "1"),
          activity.layoutInfo, (status, response) -> activity.sessionCallback.onPostExecute(status, response));
      activity.progressLayout.setVisibility(View.VISIBLE);
    }
  }

  /** Keeps touches from the screen under an overlay. */
  static class MainProgressTouchListener implements View.OnTouchListener
  {
    MainProgressTouchListener(CS_MainActivity activity)
    {
    }

    @Override
    public boolean onTouch(View v, android.view.MotionEvent event)
    {
      // Returning true consumes every touch, so views under the overlay get none.
      return true;
    }
  }

  /**
   * Gives the message overlay the same touch-consuming behaviour by inheritance.
   */
  static class MainMessageTouchListener extends MainProgressTouchListener
  {
    MainMessageTouchListener(CS_MainActivity activity)
    {
      super(activity);
    }
  }

  /**
   * Shows the camera's state from the getparam (or setparam) reply: the status light, the
   * recording rows only with an SD card slot, the audio row only with an audio input.
   */
  static class MainSessionCallback implements AddCameraTask.Callback
  {
    private final CS_MainActivity activity;

    MainSessionCallback(CS_MainActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onPostExecute(int status, String response)
    {
      CS_MainActivity a = activity;
      a.progressLayout.setVisibility(View.GONE);
      // Any status other than 200 clears the busy flag and shows the message overlay without
      // reading the reply.
      if (status != HttpURLConnection.HTTP_OK)
      {
        a.statusLightBusy = false;
        a.messageLayout.setVisibility(View.VISIBLE);
        return;
      }
      String ledOff = HttpClientUtil.extractValue(response, "system_ledoff=");
      // An empty value leaves the switch as it is.
      if (!ledOff.isEmpty())
      {
        // Detaching the listener first keeps setChecked from firing onCheckedChanged and sending
        // another setparam request.
        a.statusLightSwitch.setOnCheckedChangeListener(null);
        a.statusLightSwitch.setChecked(ledOff.equals("0"));
        a.statusLightSwitch.setOnCheckedChangeListener(a.statusLightListener);
      }
      // A reply to the switch is not used for the rows, so they keep the state from the last
      // resume query.
      if (a.statusLightBusy)
      {
        a.statusLightBusy = false;
        return;
      }
      // Only the value "1" counts as SD support; anything else, including a missing value, hides
      // both recording rows and shows the warning icon.
      boolean sd = HttpClientUtil.extractValue(response, "capability_supportsd=").equals("1");
      a.recordingsButton.setVisibility(sd ? View.VISIBLE : View.GONE);
      a.recordingStorageButton.setVisibility(sd ? View.VISIBLE : View.GONE);
      a.warningIcon.setVisibility(sd ? View.GONE : View.VISIBLE);
      String input = HttpClientUtil.extractValue(response, "audioin_c" + (a.layoutInfo.UserSetChannel - 1) + "_input=");
      // Any non-empty input value shows the audio row; an empty one hides it.
      a.audioButton.setVisibility(input.isEmpty() ? View.GONE : View.VISIBLE);
    }
  }
}

/*
 * Shows one event's details (its name, trigger and action types, and an enable switch), loaded
 * from the device through getparam.cgi. onCreate reads the extras, builds the views and sends the
 * first query; EventDetailCallback handles every reply, and eventTypeLabel maps device trigger
 * keywords to display text. The edit button opens CS_AddEventAlarmActivity with request code 1005;
 * on return, onActivityResult queries again and blanks both type views until the new reply fills
 * them. The cancel button and the callback share the request and overlay fields, and back always
 * returns RESULT_OK.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.telvelia.app.LayoutInfo;
import com.telvelia.util.CommonUtils;

import telvelia.ivewer.app.DeviceHelper;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.RequestTask;
import telvelia.iviewer2.app.R;

public class CS_EventAlarmDetailActivity extends Activity implements View.OnClickListener
{
  /**
   * These package-visible views are filled in by the callback from the getparam reply.
   */
  TextView title;
  TextView triggerTypeView;
  TextView actionTypeView;
  private TextView editButton;
  Switch enableSwitch;
  RelativeLayout progressLayout;
  private RelativeLayout progressCancelLayout;
  RelativeLayout messageLayout;
  private TextView messageButton;

  /**
   * Stays -1 when no LayoutIndex extra is given; it is passed on to the editor unchanged.
   */
  private int layoutIndex = -1;
  private String groupName;
  private DeviceInfo deviceInfo;
  String eventName;
  int eventIndex = 0;
  LayoutInfo layoutInfo;
  CompoundButton.OnCheckedChangeListener checkedChangeListener;

  EventDetailCallback sessionCallback = null;
  RequestTask request = null;

  /**
   * Maps a device trigger keyword to a localized label, with -1 as the no-match marker. Example:
   * "motion" returns the Motion_detection string, while an unknown "foo" is returned unchanged. A
   * null argument throws NullPointerException at the first comparison.
   */
  final String eventTypeLabel(String eventType)
  {
    int label = -1;
    if(eventType.equals("seq"))
      label = R.string.Periodic_condition;
    else if(eventType.equals("boot"))
      label = R.string.System_boot;
    else if(eventType.equals("motion"))
      label = R.string.Motion_detection;
    else if(eventType.equals("networkfail"))
      label = R.string.Network_connection_failure;
    else if(eventType.equals("recnotify"))
      label = R.string.Recording_notification;
    else if(eventType.equals("tampering"))
      label = R.string.Tampering_detection;
    else if(eventType.equals("vi"))
      label = R.string.Virtual_input_Manual_trigger;
    else if(eventType.equals("vadp"))
      label = R.string.VADP_trigger;
    else if(eventType.equals("di"))
      label = R.string.DI;
    else if(eventType.equals("volalarm"))
      label = R.string.Audio_detection;
    else if(eventType.equals("temperature"))
      label = R.string.Temperature_detection;
    else if(eventType.equals("pir"))
      label = R.string.PIR_detection;
    else if(eventType.equals("visignal"))
      label = R.string.Video_input_signal_loss;
    else if(eventType.equals("backup"))
      label = R.string.Backing_up_recorded_files;

    if(label != -1)
      return getString(label);

    return eventType;
  }

  private void initViews()
  {
    title = (TextView)findViewById(R.id.title);
    triggerTypeView = (TextView)findViewById(R.id.trigger_type);
    actionTypeView = (TextView)findViewById(R.id.action_type);
    editButton = (TextView)findViewById(R.id.editText);
    editButton.setOnClickListener(this);
    enableSwitch = (Switch)findViewById(R.id.switchEnable);
    // The title comes from the EventName extra, so initViews must run after the extras are read.
    title.setText(eventName);
    // Kept in a field so the same listener instance stays reachable after it is attached to the
    // switch.
    checkedChangeListener = new EventEnableChangeListener(this);
    enableSwitch.setOnCheckedChangeListener(checkedChangeListener);

    progressLayout = (RelativeLayout)findViewById(R.id.progress_layout);
    progressLayout.setOnTouchListener(new DetailProgressTouchListener(this));
    progressCancelLayout = (RelativeLayout)findViewById(R.id.progressCancelLayout);
    progressCancelLayout.setOnClickListener(this);
    messageLayout = (RelativeLayout)findViewById(R.id.messageLayout);
    messageLayout.setOnTouchListener(new DetailMessageTouchListener(this));
    messageButton = (TextView)findViewById(R.id.messageButton);
    messageButton.setOnClickListener(this);

    sessionCallback = new EventDetailCallback(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Matches the request code the edit button uses; the result code is not checked, so returning
    // from the editor by any path reloads the details.
    if(requestCode == 1005)
    {
      // Unlike the onCreate query, this one also asks for event_i<n>_name, so the reply carries
      // the event name after editing.
      String query = "event_i" + eventIndex + "_enable&"
        + "event_i" + eventIndex + "_name&"
        + "event_i" + eventIndex + "_trigger&"
        + "event_i" + eventIndex + "_action_do_i0_enable&"
        + "event_i" + eventIndex + "_action_cf_enable&"
        + "event_i" + eventIndex + "_action_custom0_enable";
      request = CommonUtils.sendRequest(this, "/cgi-bin/admin/getparam.cgi?" + query, layoutInfo, sessionCallback);
      progressLayout.setVisibility(View.VISIBLE);
      // Cleared so the old type text is not shown while the new reply is awaited.
      actionTypeView.setText("");
      triggerTypeView.setText("");
    }
  }

  @Override
  public void onClick(View v)
  {
    if(v.equals(editButton))
    {
      // Passes the same identity extras this screen received, plus a source tag naming this
      // screen, and waits for a result under 1005.
      Intent intent = new Intent();
      intent.setClass(this, CS_AddEventAlarmActivity.class);
      intent.putExtra("source", "CS_EventAlarmDetailActivity");
      intent.putExtra("LayoutIndex", layoutIndex);
      intent.putExtra("GroupName", groupName);
      intent.putExtra("DeviceInfo", deviceInfo);
      intent.putExtra("EventIndex", eventIndex);
      startActivityForResult(intent, 1005);
    }
    else if(v.equals(progressCancelLayout))
    {
      progressLayout.setVisibility(View.GONE);
      // Cancels whatever request was started last, either the first load or a reload after
      // editing.
      request.cancel(true);
    }
    else if(v.equals(messageButton))
    {
      messageLayout.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.cs_event_alarm_detail_activity);

    Bundle extras = getIntent().getExtras();
    if(extras != null)
    {
      if(extras.containsKey("LayoutIndex"))
        layoutIndex = extras.getInt("LayoutIndex");
      if(extras.containsKey("GroupName"))
        groupName = extras.getString("GroupName");
      if(extras.containsKey("DeviceInfo"))
        deviceInfo = (DeviceInfo)extras.getSerializable("DeviceInfo");
      if(extras.containsKey("EventName"))
        eventName = extras.getString("EventName");
      if(extras.containsKey("EventIndex"))
        eventIndex = extras.getInt("EventIndex");
    }

    initViews();

    layoutInfo = DeviceHelper.getLayoutInfo(this, layoutIndex, groupName);
    // Reads the enable flag, trigger type and three action enables of this slot in one request.
    String query = "event_i" + eventIndex + "_enable&"
      + "event_i" + eventIndex + "_trigger&"
      + "event_i" + eventIndex + "_action_do_i0_enable&"
      + "event_i" + eventIndex + "_action_cf_enable&"
      + "event_i" + eventIndex + "_action_custom0_enable";
    request = CommonUtils.sendRequest(this, "/cgi-bin/admin/getparam.cgi?" + query, layoutInfo, sessionCallback);
    progressLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Handles back on key release and always reports RESULT_OK without data, so a caller that
   * reloads on RESULT_OK refreshes after every visit.
   */
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    if(keyCode == KeyEvent.KEYCODE_BACK)
    {
      setResult(RESULT_OK);
      CS_EventAlarmDetailActivity.this.finish();
      return true;
    }

    return super.onKeyUp(keyCode, event);
  }
}

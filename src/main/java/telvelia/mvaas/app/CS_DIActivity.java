/*
 * Lets the user choose, for one event slot, which input-state changes trigger the event, and turns
 * those choices into a device parameter query. onCreate reads the launch extras, builds the views,
 * resolves the layout info and sends a capability_ndi getparam.cgi request whose reply goes to
 * sessionCallback, with the progress overlay shown meanwhile. The list adapter holds one
 * EventRuleState per input, and buildSettingsQuery reads it whenever a query is needed. Back works
 * in two steps: the first press sends the query to setparam.cgi, the second returns the same query
 * as the "di" extra and finishes. The request, progressLayout and settingsSent fields are shared
 * by the key handler, the cancel button and the callback.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelia.app.LayoutInfo;
import com.telvelia.util.CommonUtils;

import java.util.ArrayList;

import telvelia.ivewer.app.DeviceHelper;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.RequestTask;
import telvelia.iviewer2.app.R;

public class CS_DIActivity extends Activity implements View.OnClickListener
{
  private ListView listView;
  private RelativeLayout progressCancelLayout;
  RelativeLayout progressLayout;
  RelativeLayout messageLayout;
  private TextView messageButton;

  /**
   * Stays -1 when the launch intent carries no LayoutIndex extra.
   */
  private int layoutIndex = -1;
  private String groupName;
  private DeviceInfo deviceInfo;
  int selectedIndex = 0;
  /**
   * Event slot number spliced into every parameter name, so eventIndex 2 yields names such as
   * event_i2_triggerstatus.
   */
  int eventIndex = 0;
  LayoutInfo layoutInfo;
  EventAlarmAdapter adapter;

  SessionCallback sessionCallback = null;
  int pendingCount = 0;
  /**
   * Holds the last request sent, from onCreate or from the first back press; the cancel button
   * cancels whichever one this is.
   */
  RequestTask request = null;
  /**
   * Switches the meaning of the back key from sending the settings to returning them.
   */
  boolean settingsSent = false;

  /**
   * Must run after setContentView so every findViewById lookup finds its view.
   */
  private void initViews()
  {
    listView = (ListView)findViewById(R.id.listview);
    adapter = new EventAlarmAdapter(this);
    listView.setAdapter(adapter);

    progressLayout = (RelativeLayout)findViewById(R.id.progress_layout);
    progressLayout.setOnTouchListener(new DiProgressTouchListener(this));
    progressCancelLayout = (RelativeLayout)findViewById(R.id.progressCancelLayout);
    progressCancelLayout.setOnClickListener(this);
    messageLayout = (RelativeLayout)findViewById(R.id.messageLayout);
    messageLayout.setOnTouchListener(new DiMessageTouchListener(this));
    messageButton = (TextView)findViewById(R.id.messageButton);
    messageButton.setOnClickListener(this);

    // Created here, so initViews has to run before onCreate sends its first request with this
    // callback.
    sessionCallback = new SessionCallback(this);
  }

  /**
   * Builds one query from the adapter's rules, with always the mdwin pair first. Example:
   * eventIndex 1, first rule with only normalToTrigger set, second rule with both set gives
   * event_i1_mdwin=0&event_i1_triggerstatus=normal~trigger&event_i1_exttriggerstatus=&event_i1_exttriggerstatus1=normal~trigger,trigger~normal.
   * With no rules the result is just event_i1_mdwin=0.
   */
  final String buildSettingsQuery()
  {
    ArrayList rules = adapter.getItems();
    // Because of this fixed first pair the query is never empty, so the trim below always has a
    // character to look at.
    String query = "event_i" + eventIndex + "_mdwin=0&";
    for(int i = 0;i < rules.size();i++)
    {
      EventRuleState rule = (EventRuleState)rules.get(i);
      // The first input sets the main trigger status, the others their numbered external status
      if(i == 0)
      {
        if(rule.normalToTrigger == true && rule.triggerToNormal == true)
        {
          // With both transitions chosen on the first input, one goes into triggerstatus and the
          // other into exttriggerstatus.
          query += "event_i" + eventIndex + "_triggerstatus=normal~trigger&"
            + "event_i" + eventIndex + "_exttriggerstatus=trigger~normal&";
        }
        else if(rule.normalToTrigger == true)
        {
          query += "event_i" + eventIndex + "_triggerstatus=normal~trigger&"
            + "event_i" + eventIndex + "_exttriggerstatus=&";
        }
        else if(rule.triggerToNormal == true)
        {
          query += "event_i" + eventIndex + "_triggerstatus=trigger~normal&"
            + "event_i" + eventIndex + "_exttriggerstatus=&";
        }
        else if(rule.normalToTrigger == false && rule.normalToTrigger == false)
        {
          query += "event_i" + eventIndex + "_triggerstatus=&"
            + "event_i" + eventIndex + "_exttriggerstatus=&";
        }
      }
      else
      {
        // Later inputs take their list position as the parameter suffix, and both transitions go
        // into one comma-joined value.
        if(rule.normalToTrigger == true && rule.triggerToNormal == true)
        {
          query += "event_i" + eventIndex + "_exttriggerstatus" + i + "=normal~trigger,trigger~normal&";
        }
        else if(rule.normalToTrigger == true)
        {
          query += "event_i" + eventIndex + "_exttriggerstatus" + i + "=normal~trigger&";
        }
        else if(rule.triggerToNormal == true)
        {
          query += "event_i" + eventIndex + "_exttriggerstatus" + i + "=trigger~normal&";
        }
        else if(rule.normalToTrigger == false && rule.normalToTrigger == false)
        {
          query += "event_i" + eventIndex + "_exttriggerstatus" + i + "=&";
        }
      }
    }
    // Drops the single trailing ampersand left by the last appended pair.
    if(!query.isEmpty() && query.substring(query.length()-1, query.length()).equals("&"))
      query = query.substring(0, query.length()-1);
    return query;
  }

  @Override
  public void onClick(View v)
  {
    // Hides the overlay and cancels the request in flight, which leaves settingsSent as it was.
    if(v.equals(progressCancelLayout))
    {
      progressLayout.setVisibility(View.GONE);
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
    setContentView(R.layout.cs_di_activity);

    // Each extra is read only if present; missing keys keep the field defaults.
    Bundle extras = getIntent().getExtras();
    if(extras != null)
    {
      if(extras.containsKey("LayoutIndex"))
        layoutIndex = extras.getInt("LayoutIndex");
      if(extras.containsKey("GroupName"))
        groupName = extras.getString("GroupName");
      if(extras.containsKey("DeviceInfo"))
        deviceInfo = (DeviceInfo)extras.getSerializable("DeviceInfo");
      if(extras.containsKey("EventIndex"))
        eventIndex = extras.getInt("EventIndex");
    }

    initViews();

    // layoutInfo has to be set before the request, since sendRequest is given it to reach the
    // device.
    layoutInfo = DeviceHelper.getLayoutInfo(this, layoutIndex, groupName);
    request = CommonUtils.sendRequest(this, "/cgi-bin/admin/getparam.cgi?capability_ndi", layoutInfo, sessionCallback);
    progressLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // First back press saves the settings on the device, the next one returns the query
    if(keyCode == KeyEvent.KEYCODE_BACK)
    {
      if(settingsSent)
      {
        Intent intent = new Intent();
        intent.putExtra("di", buildSettingsQuery());
        setResult(RESULT_OK, intent);
        CS_DIActivity.this.finish();
      }
      else
      {
        // settingsSent is set here as soon as the request is started, without waiting for its
        // reply.
        request = CommonUtils.sendRequest(this, "/cgi-bin/admin/setparam.cgi?" + buildSettingsQuery(), layoutInfo, sessionCallback);
        progressLayout.setVisibility(View.VISIBLE);
        settingsSent = true;
      }
      // Consuming the back key stops the default handling from closing the screen before the two
      // steps run.
      return true;
    }
    else
      return super.onKeyDown(keyCode, event);
  }
}

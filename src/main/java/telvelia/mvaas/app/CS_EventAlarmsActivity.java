/*
 * Lists the camera's event slots, of which there are exactly three (event_i0 to event_i2), showing
 * a placeholder when the list is empty. requestEventParams asks getparam.cgi for the name and
 * enable flag of all three, and EventsCallback handles the reply; items holds the slots that list
 * and nextFreeIndex read. Adding a new event uses nextFreeIndex to pick a slot, and any child
 * screen that returns RESULT_OK triggers a reload. The overlays, the cancel button and the
 * callback share the request and progressLayout fields.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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

public class CS_EventAlarmsActivity extends Activity implements View.OnClickListener
{
  TextView addButton;
  private LinearLayout noEventLayout;
  ListView eventList;
  RelativeLayout progressLayout;
  private RelativeLayout progressCancelLayout;
  RelativeLayout messageLayout;
  private TextView messageButton;

  String groupName;
  LayoutInfo layoutInfo;
  DeviceInfo deviceInfo;
  /**
   * Holds EventSlot entries; updateEmptyView and nextFreeIndex read it, and each entry's index
   * must lie in 0 to 2.
   */
  ArrayList items = new ArrayList();
  EventListAdapter adapter = new EventListAdapter(this);
  com.telvelia.view.ListSwipeTouchListener touchListener = null;
  int layoutIndex = -1;
  int selectedIndex = -1;

  EventsCallback callback = null;
  RequestTask request = null;

  private void initViews()
  {
    addButton = (TextView)findViewById(R.id.add);
    noEventLayout = (LinearLayout)findViewById(R.id.layout_no_event);
    eventList = (ListView)findViewById(R.id.event_list);

    addButton.setOnClickListener(new AddEventButtonClickListener(this));
    eventList.setOnItemClickListener(new EventItemClickListener(this));

    eventList.setAdapter(adapter);
    // Wraps the list so swipe gestures on rows reach EventListSwipeCallback.
    touchListener = new com.telvelia.view.ListSwipeTouchListener(eventList, new EventListSwipeCallback(this));
    eventList.setOnTouchListener(touchListener);

    progressLayout = (RelativeLayout)findViewById(R.id.progress_layout);
    progressLayout.setOnTouchListener(new ProgressTouchListener(this));
    progressCancelLayout = (RelativeLayout)findViewById(R.id.progressCancelLayout);
    progressCancelLayout.setOnClickListener(this);
    messageLayout = (RelativeLayout)findViewById(R.id.messageLayout);
    messageLayout.setOnTouchListener(new MessageTouchListener(this));
    messageButton = (TextView)findViewById(R.id.messageButton);
    messageButton.setOnClickListener(this);

    callback = new EventsCallback(this);
  }

  /**
   * Runs once in onCreate while items is still empty, so the placeholder shows until the list is
   * filled.
   */
  final void updateEmptyView()
  {
    if(items.isEmpty())
    {
      noEventLayout.setVisibility(View.VISIBLE);
      eventList.setVisibility(View.GONE);
    }
    else
    {
      noEventLayout.setVisibility(View.GONE);
      eventList.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Builds event_i0_name&event_i0_enable&event_i1_name&…&event_i2_enable for the three slots, then
   * trims the final ampersand.
   */
  final void requestEventParams()
  {
    String query = "";
    for(int i = 0;i < 3;i++)
    {
      query += "event_i" + i + "_name&"
        + "event_i" + i + "_enable&";
    }
    if(!query.isEmpty() && query.substring(query.length()-1, query.length()).equals("&"))
      query = query.substring(0, query.length()-1);
    request = CommonUtils.sendRequest(this, "/cgi-bin/admin/getparam.cgi?" + query, layoutInfo, callback);
    progressLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Marks each slot index in use and returns the lowest unmarked one. Example: slots 0 and 2 in
   * use returns 1. With all three in use it falls back to 0. An index outside 0 to 2 throws
   * ArrayIndexOutOfBoundsException.
   */
  final int nextFreeIndex()
  {
    int[] freeSlotStates = {0, 0, 0};
    for(int i = 0;i < items.size();i++)
    {
      EventSlot slot = (EventSlot)items.get(i);
      freeSlotStates[slot.index] = 1;
    }
    for(int i = 0;i < 3;i++)
    {
      if(freeSlotStates[i] == 0)
        return i;
    }

    return 0;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // Any child result of RESULT_OK reloads all slots; other result codes leave the list as it is.
    if(resultCode == RESULT_OK)
      requestEventParams();
  }

  @Override
  public void onClick(View v)
  {
    if(v.equals(progressCancelLayout))
    {
      progressLayout.setVisibility(View.GONE);
      // Cancels the last load started, whether from onCreate or from a child's return.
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
    setContentView(R.layout.cs_event_alarms_activity);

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

    initViews();

    updateEmptyView();

    // layoutInfo must be resolved before requestEventParams, which sends the request with it.
    layoutInfo = DeviceHelper.getLayoutInfo(this, layoutIndex, groupName);
    requestEventParams();
  }
}

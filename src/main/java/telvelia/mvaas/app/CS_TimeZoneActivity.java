/*
 * Shows a searchable list of time zones from TimeZoneRepository and marks the one the caller
 * passed in. The adapter, search watcher and item-click listener each receive this activity.
 * onCreate loads the list, wires the views, clears every item's selected flag, then flags the item
 * whose index equals the timeZoneIndex extra and scrolls the list to its position.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import telvelia.iviewer2.app.R;

public class CS_TimeZoneActivity extends Activity 
{
	private ListView listView;
	TimeZoneAdapter adapter = new TimeZoneAdapter(this);
	ArrayList timeZones;
	ArrayList items = new ArrayList();
	EditText searchEdit;

	private void initViews()
	{
		listView = (ListView)findViewById(R.id.list_time_zone);
		searchEdit = (EditText)findViewById(R.id.search);
		
		listView.setAdapter(adapter); 
		searchEdit.addTextChangedListener(new TimeZoneSearchWatcher(this));	
		listView.setOnItemClickListener(new TimeZoneItemClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_time_zone_activity);
		
		Intent i = this.getIntent();
		String curTimeZone = i.getStringExtra("timeZoneIndex");
		
		timeZones = TimeZoneRepository.getTimeZones();
		initViews();
		
		// Flags are cleared first so that, after the loop below, at most one item is marked.
		for(Object timeZone:timeZones)
		{
			((TimeZoneItem) timeZone).selected = false;
		}
		
		if (!curTimeZone.isEmpty())
		{
			for (int index = 0 ; index < timeZones.size(); index++)
			{
				TimeZoneItem item = (TimeZoneItem) timeZones.get(index);
				// Items match on their index string; the first match is flagged and scrolled to,
				// and the loop stops.
				if (curTimeZone.equals(item.index))
				{
					item.selected = true;
					listView.setSelection(index); 
					break;
				}
			}
		}
	}
}

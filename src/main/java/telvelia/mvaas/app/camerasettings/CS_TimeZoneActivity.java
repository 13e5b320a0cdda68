/*
 * Lets the user pick a time zone from the list returned by CameraSettingsManager.getTimeZones. The
 * list can be filtered by a case-insensitive search on the location. The caller passes the current
 * zone value as the "timeZoneIndex" extra, and that entry is marked and scrolled to. Tapping a row
 * finishes the activity with RESULT_OK and the chosen entry's value under the same extra key.
 * TimeZoneAdapter shows either the full list or the filtered list, depending on the search text.
 */
package telvelia.mvaas.app.camerasettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelia.util.TelveliaUtil;

import java.util.ArrayList;

import telvelia.iviewer2.app.R;

public class CS_TimeZoneActivity extends Activity {
	private ListView timeZoneList;
	private TimeZoneAdapter adapter = new TimeZoneAdapter();
	private ArrayList<TimeZoneParser.TimeZoneObject> allTimeZones;
	/**
	 * Holds the matches for the current search text. It is rebuilt from allTimeZones on every text
	 * change.
	 */
	private ArrayList<TimeZoneParser.TimeZoneObject> filteredTimeZones = new ArrayList<TimeZoneParser.TimeZoneObject>();
	private EditText searchInput;
	private ImageView clearButton;
	
	private void initViews() {
		timeZoneList = (ListView) findViewById(R.id.list_time_zone);
		searchInput = (EditText) findViewById(R.id.search);
		clearButton = (ImageView) findViewById(R.id.clear_img);
		
		// The adapter reads searchInput in getCount, so searchInput must be assigned before the
		// adapter is attached.
		timeZoneList.setAdapter(adapter);
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				filteredTimeZones.clear();
				for (TimeZoneParser.TimeZoneObject obj : allTimeZones) {
					// This is a case-insensitive substring match on location. For example, "tok"
					// matches a location "Tokyo" because both sides are lowercased before
					// contains.
					if (obj.location.toLowerCase().contains(searchInput.getText().toString().toLowerCase())) {
						filteredTimeZones.add(obj);
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button is shown only while there is text to clear.
				if (s.length() == 0) {
					clearButton.setVisibility(View.GONE);
				} else {
					clearButton.setVisibility(View.VISIBLE);
				}
			}
		});
		timeZoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView country = (TextView)view.findViewById(R.id.country);
				// The zone's value is carried in the tag that getView sets on the time_zone view,
				// and it is returned as the result.
				String timeZoneIndex = (String) ((TextView)view.findViewById(R.id.time_zone)).getTag();
				
				Intent resultData = new Intent();
				resultData.putExtra("timeZoneIndex", timeZoneIndex);
				setResult(RESULT_OK, resultData);
				finish();
			}
		});
		
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchInput.setText("");
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_time_zone_activity);
		
		// The caller must supply this extra. An empty string means no entry is preselected.
		String timeZoneIndex = getIntent().getStringExtra("timeZoneIndex");
		// allTimeZones must be set before initViews, because the search watcher and the adapter
		// both read it.
		allTimeZones = CameraSettingsManager.getInstance(this).getTimeZones();
		initViews();
		
		int index = 0;
		// Every selected flag is cleared first, so at most one entry is highlighted: the first
		// whose value equals the extra.
		for (TimeZoneParser.TimeZoneObject obj : allTimeZones) {
			obj.selected = false;
		}
		if (!timeZoneIndex.isEmpty()) {
			for (; index<allTimeZones.size(); index++) {
				TimeZoneParser.TimeZoneObject obj = allTimeZones.get(index);
				if (timeZoneIndex.equals(obj.value)) {
					obj.selected = true;
					// Scrolls the list so the current zone is visible when the screen opens.
					timeZoneList.setSelection(index);
					break;
				}
			}
		} 
	}
	
	private class TimeZoneAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The full list is used only when there are no matches and the search box is empty. A
			// search with no matches therefore shows an empty list instead of everything.
			ArrayList<TimeZoneParser.TimeZoneObject> array = (filteredTimeZones.isEmpty() && searchInput.getText().toString().isEmpty()) ? allTimeZones : filteredTimeZones;
			return array.size();
		}

		@Override
		public Object getItem(int position) {
			ArrayList<TimeZoneParser.TimeZoneObject> array = (filteredTimeZones.isEmpty() && searchInput.getText().toString().isEmpty()) ? allTimeZones : filteredTimeZones;
			return array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.cs_time_zone_item, null);
			}
			TextView country = (TextView)convertView.findViewById(R.id.country);
			TextView timeZone = (TextView)convertView.findViewById(R.id.time_zone);
			TimeZoneParser.TimeZoneObject obj = (TimeZoneParser.TimeZoneObject) getItem(position);
			
			country.setText(obj.location);
			timeZone.setText(obj.gmtOffset);
			timeZone.setTag(obj.value);
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)country.getLayoutParams();
			// getLineCount is zero before the text has been laid out, and then the existing params
			// are kept. A one-line location gets a fixed 32dp height, and a wrapped one uses
			// WRAP_CONTENT.
			if (country.getLineCount() != 0) {
				params.height = country.getLineCount()==1? (int)TelveliaUtil.dpToPx(32.0F, CS_TimeZoneActivity.this):LinearLayout.LayoutParams.WRAP_CONTENT;
				params.topMargin = 0;
			}
			country.setLayoutParams(params);

			// The background is set on every bind from the selected flag, so recycled rows do not
			// keep another row's highlight.
			convertView.setBackgroundResource(obj.selected?R.color.time_zone_item_selected:android.R.color.white);
			
			return convertView;
		}
		
	}
}

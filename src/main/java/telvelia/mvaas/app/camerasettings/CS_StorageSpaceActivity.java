/*
 * Lets the user pick the cyclic storage reserve, a value from 10 to 99, and send it to the
 * layout's camera as disk_i0_cyclic_reserve. onResume registers OnCallback with
 * CameraSettingsManager and shows any value it already holds. Tapping the value opens a picker
 * list, and choosing a row only changes the shown text. Apply sends that text and shows the
 * progress overlay until onSettingsLoaded shows the reply or the error message.
 */
package telvelia.mvaas.app.camerasettings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelia.app.LayoutInfo;
import com.telvelia.util.TelveliaUtil;

import java.util.ArrayList;
import java.util.HashMap;

import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

public class CS_StorageSpaceActivity extends Activity implements View.OnClickListener
{
	private RelativeLayout messageLayout;
	private RelativeLayout progressLayout;
	private LinearLayout pickerLayout;
	private TextView spaceValueText;
	private RelativeLayout progressCancelLayout;
	private TextView applyButton;
	private TextView messageButton;
	private ListView spaceList;
	
	private OnCallback callback = new OnCallback();
	private class OnCallback implements CameraSettingsManager.CallBack
	{	
		@Override
		public void onSettingsLoaded(HashMap<String, String> data)
		{
			// A null result means the load or write failed, so the message overlay is shown;
			// progress is hidden either way.
			if (data != null)
				applyReserve(data);
			else
				messageLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
		}
	}
	
	private void applyReserve(HashMap<String, String> data)
	{
		String reserve = data.get("disk_i0_cyclic_reserve");
		// The value is shown as text and the list is moved to its row; for example, a reserve of
		// 25 selects row 15, which holds "25".
		if (reserve != null)
		{
			spaceValueText.setText(reserve);
			// list values start at 10
			spaceList.setSelection(Integer.parseInt(reserve) - 10);
		}
	}
	
	private String groupName;
	int layoutIndex = -1;
	private LayoutInfo layoutInfo;
	
	public void onClick(View view)
	{
		// Cancel hides the overlay and detaches the callback; nothing here withdraws a request
		// already sent.
		if (view.equals(progressCancelLayout))
		{
			progressLayout.setVisibility(View.GONE);
			CameraSettingsManager.getInstance(this).setCallBack(null);
		}
		else if (view.equals(spaceValueText))
		{
			// The value text toggles the picker; only GONE and VISIBLE are handled, so an
			// INVISIBLE picker stays as it is.
			if (pickerLayout.getVisibility() == View.GONE)
				pickerLayout.setVisibility(View.VISIBLE);
			else if (pickerLayout.getVisibility() == View.VISIBLE)
				pickerLayout.setVisibility(View.GONE);
		}
		else if (view.equals(pickerLayout))
		{
			// Tapping the picker's background closes it without changing the value.
			pickerLayout.setVisibility(View.GONE);
		}
		else if (view.equals(applyButton))
		{
			// Sends whatever the value text currently shows, set either by applyReserve or by a
			// picked row.
			String value = spaceValueText.getText().toString();
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("disk_i0_cyclic_reserve", value);
			CameraSettingsManager.getInstance(this).setCallBack(callback);
			CameraSettingsManager.getInstance(this).setCameraParams(layoutInfo, data);
			pickerLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
		}
		else if (view.equals(messageButton))
		{
			messageLayout.setVisibility(View.GONE);
		}
	}
	
	private class StorageSpaceAdapter extends BaseAdapter
	{
		/**
		 * Fixed 90 entries, "10" to "99", so a position always equals its value minus 10.
		 */
		private ArrayList<String> spaceValues = new ArrayList<String>();
		
		public StorageSpaceAdapter()
		{
			for (int i = 10; i <= 99; i++)
				spaceValues.add(String.valueOf(i));
		}
		
		@Override
		public int getCount()
		{
			return spaceValues.size();
		}

		@Override
		public Object getItem(int position)
		{
			return spaceValues.get(position); 
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			if (view == null)
			{
				view = getLayoutInflater().inflate(R.layout.simple_list_item, null);
				// Minimum row height of 48 dp, converted to pixels once, when the row is first
				// inflated.
				view.setMinimumHeight((int) TelveliaUtil.dpToPx(48,
						CS_StorageSpaceActivity.this));
			}
			TextView textView = (TextView) view.findViewById(R.id.textView);
			textView.setText((String) getItem(position));
			textView.setBackgroundResource(android.R.color.white);
			return view;
		}
		
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_storage_space_activity);
		messageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		pickerLayout = (LinearLayout) findViewById(R.id.pickStroageSpaceLayout);
		pickerLayout.setOnClickListener(this);
		spaceValueText = (TextView) findViewById(R.id.btn_storage_space);
		spaceValueText.setOnClickListener(this);
		progressCancelLayout = (RelativeLayout) findViewById(R.id.progressCancelLayout);
		progressCancelLayout.setOnClickListener(this);
		applyButton = (TextView) findViewById(R.id.btn_apply);
		applyButton.setOnClickListener(this);
		messageButton = (TextView) findViewById(R.id.messageButton1);
		messageButton.setOnClickListener(this);
		spaceList = (ListView) findViewById(R.id.StroageSpaceListView);
		spaceList.setAdapter(new StorageSpaceAdapter());
		spaceList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3)
			{
				// Picking a row only updates the shown value and closes the picker; nothing is
				// sent until Apply is pressed.
				String value = ((TextView) view).getText().toString();
				spaceValueText.setText(value);
				pickerLayout.setVisibility(View.GONE);
			}
		});
		
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null)
		{
			if (bundle.containsKey("LayoutIndex"))  layoutIndex = (int) bundle.getInt("LayoutIndex");
			if (bundle.containsKey("GroupName"))  groupName = (String) bundle.getString("GroupName");
		}
		
		// Looks up the layout from the extras; with no extras, layoutIndex stays -1 and groupName
		// stays null, and both are passed as they are.
		layoutInfo = iViewerLayoutEditor.getLayoutInfo(this, layoutIndex, groupName);
	}
	
	protected void onResume()
	{
		super.onResume();
		CameraSettingsManager.getInstance(this).setCallBack(callback);
		// Shows the manager's current settings if it has any; otherwise the value text is left
		// unchanged.
		HashMap<String, String> data = CameraSettingsManager.getInstance(this).getSettings(layoutInfo);
		
		if (data != null)
			applyReserve(data);
	}
}

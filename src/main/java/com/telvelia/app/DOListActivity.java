/*
 * Shows one switch row per digital output of the selected device and keeps the rows in step with
 * the device over HTTP. While the activity is resumed, a handler message starts a background task.
 * The task posts a GetDO request for outputs 1 to doCount, parses each Val element into a boolean,
 * hands the list to the adapter and schedules the next poll one second later. Tapping a row starts
 * a SetDOTask that writes the opposite of the shown state and flips the row only on status 200.
 * pendingKeys holds rows with a write in flight, and while it is non-empty poll results are
 * dropped.
 */
package com.telvelia.app;

import android.app.ListActivity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.util.TelveliaUtil;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpReturn;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.devicelist.DeviceListAdapter2;
import telvelia.iviewer2.app.R;

public class DOListActivity extends ListActivity {
	/**
	 * Number of outputs, taken from the selected device in onCreate; it stays 0 when no device is
	 * selected, which leaves the list empty and keeps polling from starting.
	 */
	private int doCount;
	private HttpClient httpClient;
	private DeviceInfo deviceInfo;
	private DOListAdapter adapter;
	private boolean launchMode;
	/**
	 * False between onPause and onResume; the handler and both tasks check it so nothing new is
	 * started or applied while paused.
	 */
	private boolean resumed;
	private AsyncTask<Void, Void, List<Boolean>> pollTask;
	/**
	 * Tags of the form DO_<row> for rows whose SetDOTask has not finished; it is changed only from
	 * the click handler, onResume and onPostExecute, all on the main thread.
	 */
	private List<String> pendingKeys;
	private Handler pollHandler;
	
	public DOListActivity() {
		super();
		doCount = 0;
		launchMode = false;
		resumed = true;
		pendingKeys = new ArrayList<String>();
		// Message 0 is the poll tick: each tick runs one request, and the chain continues only
		// through the task's onPostExecute posting the next tick.
		pollHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!resumed) {
					return;
				}
				
				if (msg.what == 0) {
					pollTask = new AsyncTask<Void, Void, List<Boolean>>() {
						@Override
						protected List<Boolean> doInBackground(Void... v) {
							List<Boolean> states = null;
							String url;
							
							// build xml request
							if (Config.SUPPORT_HTTPS == true && deviceInfo.bUseHTTPS == true) {
								// HTTPS on HTTPSPort is used only when both the build flag and the
								// device allow it; otherwise plain HTTP on Port.
								url =
									"https://" +
									deviceInfo.IP +
									":" +
									String.valueOf(deviceInfo.HTTPSPort) +
									"/Tunnel/Message.aspx";
							}
							else {
								url =
									"http://" +
									deviceInfo.IP +
									":" +
									String.valueOf(deviceInfo.Port) +
									"/Tunnel/Message.aspx";
							} 
							
							LinkedList parentIDs = TelveliaUtil.buildParentIdList(deviceInfo.SubStatonID, deviceInfo);
							StringBuilder sb = new StringBuilder();
							
							// Requests every output by 1-based index; for doCount 3 this yields
							// <Idx>1</Idx><Idx>2</Idx><Idx>3</Idx>.
							for (int i = 1; i <= doCount; i++) {
								sb.append("<Idx>")
								  .append(i)
								  .append("</Idx>");
							}
							
							HttpReturn httpReturn =
								httpClient.requestWithHeadersDefault(
									url,
									deviceInfo.UserName, deviceInfo.UserPassword,
									"<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
									"<GetDO>" +
									"<Entry>" +
									"<Name>__self__</Name>" +
									sb.toString() +
									"</Entry>" +
									"</GetDO>",
									parentIDs,
									false
								);
							
							// silent authentication.
							if ((httpReturn.statusCode == 401 && Config.enableDigestAuth == true) &&
								deviceInfo.UserName.isEmpty() == false && deviceInfo.UserPassword.isEmpty() == false) {
								
								// The retry is the same request with the last argument true, made
								// only after a 401 with digest auth enabled and both credentials
								// non-empty.
								httpReturn =
									httpClient.requestWithHeadersDefault(
										url, deviceInfo.UserName, deviceInfo.UserPassword,
										"<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
										"<GetDO>" +
										"<Entry>" +
										"<Name>__self__</Name>" +
										sb.toString() +
										"</Entry>" +
										"</GetDO>", parentIDs, true
									);
							}
							
							// The body is parsed only while resumed and on a 200 with a stream;
							// any other case, or a parse exception, returns null so the rows keep
							// their current states.
							if (
								resumed != false &&
								httpReturn.statusCode == 200 && httpReturn.stream != null) {
								try {
									// parse response
									SAXParserFactory spf = SAXParserFactory.newInstance();
									SAXParser sp = spf.newSAXParser();
									XMLReader xr = sp.getXMLReader();
									GetDOXMLHandler handler = new GetDOXMLHandler();
									xr.setContentHandler(handler);
									xr.parse(new InputSource(httpReturn.stream));
									// One entry per Val element in document order, where the text
									// H gives true and anything else gives false.
									states = handler.getValues();
								}
								catch (Exception e) {
									e.printStackTrace();
								}
							}
							
							return (states);
						}
						protected void onPostExecute(List<Boolean> states) {
							if (resumed == false) {
								return;
							}
							
							if (states != null) {
								// Results are applied only when no write is pending, so a row
								// being toggled is not reverted by a read that may predate the
								// write.
								if (pendingKeys.isEmpty() != false) {
									adapter.setStates(states);
								}
							}
							
							// The next tick is scheduled even after a failed request, so polling
							// retries every second until onPause removes the message.
							pollHandler.sendEmptyMessageDelayed(0, 1000);
						}
					};
					pollTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		};
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.do_list);
		
		launchMode =
			SharedPreferencesUtils.getInt(
				this,
				Config.prefsName,
				"launch_mode",
				Config.LAUNCH_MODE_DEFAULT
			) == Config.LAUNCH_MODE_MVAAS;
		
		getListView().setEmptyView(findViewById(R.id.empty));
		
		deviceInfo = DeviceListAdapter2.getSelectedDevice();
		if (deviceInfo != null) {
			doCount = deviceInfo.DONum;
		}
		
		// The adapter starts with doCount rows all off until the first poll fills them in.
		adapter = new DOListAdapter(doCount);
		setListAdapter(adapter);
		
		httpClient = HttpClientFactory.getInstance().createDefaultClient();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Rows are keyed by 0-based position; SetDOTask.onPostExecute removes the same tag, so a
		// second tap on a row whose write is in flight is ignored.
		String tag = "DO_" + position;
		
		if (pendingKeys.contains(tag) == false) {
			new SetDOTask(position)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			pendingKeys.add(tag);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Cancelling the task and removing queued ticks stops the chain; the flag also stops a
		// finished task's onPostExecute from applying results or rescheduling.
		resumed = false;
		if (doCount > 0) {
			if (pollTask != null) {
				pollTask.cancel(true);
			}
			pollHandler.removeMessages(0);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		if (doCount > 0) {
			// Writes left over from before the pause no longer block poll results.
			pendingKeys.clear();
			pollHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Holds one boolean per output, indexed by 0-based row; true shows the switch on.
	 */
	class DOListAdapter extends BaseAdapter {
		private List<Boolean> states;
		
		DOListAdapter(int count) {
			states = new ArrayList<Boolean>();
			for (int i = 0; i < count; i++) {
				states.add(false);
			}
		}
		
		public void toggle(int position) {
			// Flips one row in place; it is called only after the device answered 200 to a write.
			states.set(position, Boolean.valueOf(states.get(position) == false));
			notifyDataSetChanged();
		}
		
		@Override
		public Boolean getItem(int position) {
			return (states.get(position));
		}
		
		public void setStates(List<Boolean> states) {
			// A response whose value count differs from the row count is ignored as a whole; for 4
			// rows and 3 values nothing changes.
			if (this.states.size() != states.size()) {
				return;
			}
			
			for (int i = 0; i < states.size(); i++) {
				this.states.set(i, states.get(i));
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return states.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = (convertView != null) ? convertView :
				getLayoutInflater().inflate(R.layout.simple_switch_item, null);
			TextView tvDO = (TextView) v.findViewById(R.id.doText);
			// Labels are 1-based: row 0 is shown with 1 put into the DO_x string.
			tvDO.setText(
				String.format(
					getString(R.string.DO_x),
					String.valueOf(position + 1)
				)
			);
			Switch swDO = (Switch) v.findViewById(R.id.doSwitch);
			// The switch neither takes focus nor clicks, so taps reach the row and onListItemClick
			// instead of toggling the switch locally.
			swDO.setFocusable(false);
			swDO.setClickable(false);
			swDO.setChecked(states.get(position).booleanValue());
			
			return v;
		}
	}
	
	/**
	 * Writes one output and returns the HTTP status; the row is flipped on the main thread only
	 * when the device answered 200.
	 */
	class SetDOTask extends AsyncTask<Void, Void, Integer> {
		private int index;
		
		SetDOTask(int index) {
			this.index = index;
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			int statusCode = 0;
			
			// build request
			String url;
			if (Config.SUPPORT_HTTPS == true && deviceInfo.bUseHTTPS == true) {
				url =
					"https://" +
					deviceInfo.IP +
					":" +
					String.valueOf(deviceInfo.HTTPSPort) +
					"/Tunnel/Message.aspx";
			} else {
				url =
					"http://" +
					deviceInfo.IP +
					":" +
					String.valueOf(deviceInfo.Port) +
					"/Tunnel/Message.aspx";
			}
			
			LinkedList parentIDs = TelveliaUtil.buildParentIdList(deviceInfo.SubStatonID, deviceInfo);
			
			StringBuilder sb = new StringBuilder();
			
			// The index sent is 1-based, and the value is the opposite of the shown state. A row
			// showing on (true) sends L and one showing off sends H, matching the poll parser
			// where H reads as true.
			sb.append("<Idx>")
			  .append(index + 1)
			  .append("</Idx>")
			  .append("<Val>")
			  .append(adapter.getItem(index).booleanValue() ? "L" : "H")
			  .append("</Val>");
			
			// send request
			HttpReturn httpReturn = httpClient.requestWithHeadersDefault(url,
					deviceInfo.UserName, deviceInfo.UserPassword, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
							+ "<SetDO>" + "<Entry>" + "<Name>__self__</Name>" + "<DO>" + sb.toString() + "</DO>"
							+ "</Entry>" + "</SetDO>", parentIDs, false);
			
			// silent authentication.
			if ((httpReturn.statusCode == 401 && Config.enableDigestAuth == true) &&
				deviceInfo.UserName.isEmpty() == false && deviceInfo.UserPassword.isEmpty() == false) {
				
				httpReturn = httpClient.requestWithHeadersDefault(url,
					deviceInfo.UserName, deviceInfo.UserPassword, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
							+ "<SetDO>" + "<Entry>" + "<Name>__self__</Name>" + "<DO>" + sb.toString() + "</DO>"
							+ "</Entry>" + "</SetDO>", parentIDs, true);
			}
			
			statusCode = httpReturn.statusCode;
			
			return (Integer.valueOf(statusCode));
		}
		
		@Override
		protected void onPostExecute(Integer status) {
			int statusCode = status.intValue();
			String tag = "DO_" + index;
			
			// The row flips only on 200 while resumed, but the tag is removed in every case so the
			// row can be tapped again.
			if (resumed != false && statusCode == 200) {
				adapter.toggle(index);
			}
			
			pendingKeys.remove(tag);
		}
	}
	
	/**
	 * Collects the text of each Val element as a boolean, in the order the elements close.
	 */
	class GetDOXMLHandler extends DefaultHandler {
        private Boolean value;
        private Boolean inValue;
        private List<Boolean> values;
        
        GetDOXMLHandler() {
            super();
            value = Boolean.FALSE;
            inValue = Boolean.FALSE;
            values = new ArrayList<Boolean>();
        }
        
        public List<Boolean> getValues() {
        	return (new ArrayList<Boolean>(values));
        }
        
        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            if (inValue == Boolean.TRUE) {
                // Only the first characters call after a Val start is used, since the flag is
                // cleared here.
                value = Boolean.valueOf("H".equals(new String(ch, start, length)));
                inValue = Boolean.FALSE;
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            // Every closing tag clears the flag, so text outside Val is ignored; a Val with no
            // text adds the previous value, initially false.
            inValue = Boolean.FALSE;
            if (localName.equals("Val")) {
                values.add(value);
            }
        }
        
        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            if (localName.equals("Val")) {
            	inValue = Boolean.TRUE;
            }
        }
    }
}

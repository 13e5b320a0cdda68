/*
 * Fetches the alarm list from a device's /api/alarm/list endpoint in the background and hands the
 * HTTP status and the parsed items to a Callback. The constructor fixes the host and ports from
 * the DeviceInfo, and buildListUrl chooses the scheme. doInBackground issues the request and, on
 * 200, parses the JSON array into AlarmItems sorted by id. onPostExecute reports unless the task
 * was cancelled.
 */
package telvelia.ivewer.app;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.telvelia.app.AlarmItems;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpReturn;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

import telvelia.mvaas.app.RollingInfo;

public class QueryAlarmListTask extends AsyncTask<String, String, Integer> {

	public interface Callback {
		void onResult(int result,ArrayList<AlarmItems> alarmItems); // http-code
	}

	private DeviceInfo device = null;
	private HttpClient httpClient = null;
	/**
	 * Starts empty, so the callback receives an empty list when the status is not 200 or parsing
	 * fails.
	 */
	private ArrayList<AlarmItems> alarmItems = new ArrayList<>();
	private final String listPath = "/api/alarm/list";

	private String ip = null;
	private String httpsPort = null;
	private String port = null;

	private Callback callback;

	public QueryAlarmListTask(DeviceInfo device, RollingInfo ri, final Callback callback) {
		super();
		this.callback = callback;
		this.device = device;

		httpClient = HttpClientFactory.getInstance().createDefaultClient();

		ip = this.device.IP;
		httpsPort = String.valueOf(this.device.HTTPSPort);
		port = String.valueOf(this.device.Port);
	}

	// return is temporary String
	private String readStream(InputStream is) {
		// Reads the whole stream line by line, ends every line with '\n', and closes the stream;
		// on a read error it returns what was read so far.
		String temp = null;
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuilder builder = new StringBuilder();
		String line;

		try {
			while ((line = in.readLine()) != null) {
				builder.append(line).append('\n');
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		temp = builder.toString();

		return temp;
	}

	private ArrayList<AlarmItems> parseAlarmItems(InputStream stream) throws JSONException {

		JSONArray mJSONArray = new JSONArray(readStream(stream));
		ArrayList<AlarmItems> alarmItems = new ArrayList<>();
		String JSONInList;
		JsonElement json;

		for(int i=0;i<mJSONArray.length();i++){

			// Each array element is turned back into a JSON string and bound to AlarmItems by
			// Gson.
			JSONInList = mJSONArray.get(i).toString();
			json = new JsonParser().parse(JSONInList);
			alarmItems.add(new Gson().fromJson(json, AlarmItems.class));

		}
		// Swaps any later item with a smaller id into position j, which leaves the list in
		// ascending id order. For ids 3, 1, 2 the passes give 1, 3, 2 and then 1, 2, 3.
		for(int j=0;j<alarmItems.size();j++){
			for(int k=j+1;k<alarmItems.size();k++){
				if(alarmItems.get(j).getId() > alarmItems.get(k).getId()){
					Collections.swap(alarmItems,j,k);
				}
			}
		}

		return alarmItems;
	}

	private String buildListUrl() {

		StringBuilder sbURL = new StringBuilder();

		// ServerType 3 always uses HTTPS on HTTPSPort; other types use HTTPS only when bUseHTTPS
		// is set, and plain HTTP on Port otherwise.
		if(device.ServerType == 3){

			sbURL.append("https://").append(ip).append(":").append(httpsPort).append(listPath);

		}else if(device.ServerType != 3) {

		    if(device.bUseHTTPS) {

				sbURL.append("https://").append(ip).append(":").append(httpsPort).append(listPath);

			}else
				sbURL.append("http://").append(ip).append(":").append(port).append(listPath);

		}

		return sbURL.toString();
	}


	@Override
	protected Integer doInBackground(String... params) {

		// Stays 0 when the request throws before a status is read.
		int statusCode = 0;

		try {
			final String url = buildListUrl();
			// Uses a 60 000 ms timeout and the device's stored credentials.
			HttpReturn httpReturn = httpClient.request(url, device.UserName, device.UserPassword, 60000, false);

			statusCode = httpReturn.statusCode;
			if (statusCode == 200) {
				alarmItems = parseAlarmItems(httpReturn.stream);
			}

		}catch(Exception e){
			e.printStackTrace();
		}

		return statusCode;
	}

	@Override
	protected void onPostExecute(Integer result) {

		if (callback == null || isCancelled()) {
			return;
		}
		callback.onResult(result,alarmItems);
	}

	@Override
	protected void onProgressUpdate(String... values) {
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}

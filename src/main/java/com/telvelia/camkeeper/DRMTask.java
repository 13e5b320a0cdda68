/*
 * Runs a native device discovery on an AsyncTask background thread and gathers the replies into
 * static lists shared by every instance. doInBackground clears the lists and starts the native
 * search with DRMCallback as its reply hook. It then polls drmSearchRunOne until a reply marks the
 * search done or the task is cancelled, and releases the search. onPostExecute and onCancelled
 * then notify the optional callback on the UI thread.
 */
package com.telvelia.camkeeper;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DRMTask extends AsyncTask<String, Integer, Integer> {
	
	public interface Callback {
		void onFinished();
	}
	
	//Member Variables
	protected Callback callback;
	private int searchRetries;
	static ArrayList<Map<String, Object>> results = new ArrayList<Map<String, Object>>();	
	static Map<String, Object> resultsByMac = new HashMap<String, Object>();
	private static boolean searchDone = false;
	
    public static void DRMCallback (final String status_code,
    							final String error_messsage,
    							final String address,
    							final int http_port,
    							final int https_port,
    							final int port_for_alarm,
    							final int VAST_support,
    							final short network_type,
    							final String image_firmware_version,
    							final String mac) 
    {    	
    	// A reply whose message equals "done", in any case, only ends the search and adds no
    	// entry.
    	if(error_messsage.equalsIgnoreCase("done")) {
    		searchDone = true;
    	}
    	else {
			Map<String, Object> searchResult = new HashMap<String, Object>();
			searchResult.put("Model", status_code);
			searchResult.put("IP", address);
			searchResult.put("HTTPPort", http_port);
			searchResult.put("HTTPSPort", https_port);
			searchResult.put("FirmwareVersion", image_firmware_version);
	    	searchResult.put("MAC", mac);
    		
	    	// Only replies with VAST_support equal to 82 are kept, and the first reply for each
	    	// MAC wins, so a repeated MAC is dropped.
	    	if(VAST_support==82 && resultsByMac.get(mac) == null)  {
	    		resultsByMac.put(mac, searchResult);
	    		results.add(searchResult);
	    	}
    	}
	}
	
    @Override
    protected void onPreExecute() {
    	
    }
	
	@Override
	protected Integer doInBackground(String... params) {
		String networkInterface = params[0];
		
		String slash = DRMTask.class.getName().replace(".", "/");
		searchDone = false;
		results.clear();
		resultsByMac.clear();
		// params[0] names the interface; 10000 is passed as the discovery buffer size and
		// searchRetries as the retry limit.
		TelveliaJNILib.drmSearchInit(slash, "DRMCallback", networkInterface, 10000, searchRetries);

		while (!searchDone && !isCancelled()) {
			TelveliaJNILib.drmSearchRunOne();
		}
		TelveliaJNILib.drmSearchRelease();
		
		return 0;
	}
	
	// Invoked on the UI thread after calling method publishProgress
    // This method is used to display any form of progress in the user interface while the background computation is still executing
    @Override
    protected void onProgressUpdate(Integer... values) {
    	
   	}
    
    // The system calls this to perform work in the UI thread and delivers the result from doInBackground()
    protected void onPostExecute(Integer result) {
    	Log.i("Demon", "drm onPostExecute " + result);

		if (callback != null) {
			callback.onFinished();
		}
	}
    
    @Override
    protected void onCancelled() {
    	super.onCancelled();
    	// A cancelled search leaves results empty, while resultsByMac keeps its entries until the
    	// next run clears it.
    	results.clear();
		if (callback != null) {
			callback.onFinished();
		}
	}
}

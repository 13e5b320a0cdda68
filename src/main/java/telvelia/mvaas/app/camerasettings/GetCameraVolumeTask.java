/*
 * Runs one HTTP request for a camera channel on an AsyncTask background thread, with an
 * audio-detection callback attached, and lets another thread abort it. doInBackground registers
 * its client under the task's lock unless disconnect came first; disconnect sets the flag under
 * the same lock and cancels the client it finds.
 */
package telvelia.mvaas.app.camerasettings;

import android.os.AsyncTask;
import android.os.Handler;

import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpReturn;
import com.telvelia.util.http.IAudioDetectionCallback;

public class GetCameraVolumeTask extends AsyncTask<String, Integer, HttpReturn>{
	private String username;
	private String password;
	private int channel;
	private Handler handler;
	private boolean started = false;
	private HttpClient client;
	private boolean disconnected = false;
	private IAudioDetectionCallback audioCallback;
	
	public GetCameraVolumeTask(String username, String password, int channel, Handler handler, IAudioDetectionCallback callback) {
		this.username = username;
		this.password = password;
		this.channel = channel;
		this.handler = handler;
		this.audioCallback = callback;
	}
	
	@Override
	protected HttpReturn doInBackground(String... url) {
		HttpReturn response = null;
		HttpClient newClient = HttpClientFactory.getInstance().createDefaultClient();
		newClient.setAudioCallback(audioCallback);
		synchronized (this) {
			if (disconnected) {
				return null;
			}
			client = newClient;
		}
		try {
			// Blocks until the request ends or is cancelled. url[0] must be given, and any
			// exception gives a null result.
			response = newClient.request(url[0], username, password, channel, false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return response;
	}
	
	public void disconnect() {
		HttpClient current;
		synchronized (this) {
			disconnected = true;
			current = client;
		}
		if (current != null) {
			current.cancel();
		}
	}

}

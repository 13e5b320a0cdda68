/*
 * Keeps one PeerConnectionClient per device id, all sharing a single lazily built
 * PeerConnectionFactory, and fans each client's state changes out to every listener registered for
 * that device. connect registers the listener, then either starts the client when its state is 0
 * or tells the new listener the current state at once. When profiling is set, a session start is
 * reported before each fresh connect, and a session end whenever the state becomes 2 or 0, with
 * the client's timings and route type.
 */
package com.telvelia.camkeeper.webrtc;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.PeerConnectionFactory;

public class PeerConnectionManager implements PeerConnectionClient.Callback {
	public interface Callback {
		void onStateChanged(PeerConnectionClient client, int state, String errMsg);
	}

	public interface Profiling {
		void onSessionStart(String deviceId, String protocol);
		void onSessionEnd(String deviceId, String protocol, String connType, String errMsg, Map<String, Long> timings);
	}

	/**
	 * Created on the first getInstance, and the Context of that first call is the one kept.
	 */
	private static PeerConnectionManager instance;

	private Context context;
	private PeerConnectionFactory factory = null;
	private Map<String, PeerConnectionClient> clients = new HashMap<>();
	private Map<String, List<Callback>> listeners = new HashMap<>();
	private Profiling profiling = null;

	public static PeerConnectionManager getInstance(Context context) {
		if (instance == null) {
			instance = new PeerConnectionManager(context);
		}
		return instance;
	}

	private PeerConnectionManager(Context ctx) {
		context = ctx;
	}

	@Override
	public void onStateChanged(String deviceId, int state, String errMsg) {
		// Listeners are only ever added, so every callback passed to connect for this device keeps
		// receiving its changes.
		List<Callback> callbacks = listeners.get(deviceId);
		if (callbacks != null) {
			PeerConnectionClient client = clients.get(deviceId);
			for (Callback callback : callbacks) {
				callback.onStateChanged(client, state, errMsg);
			}
		}
		// 2 = connected, 0 = failed
		if (profiling != null && (state == 2 || state == 0)) {
			PeerConnectionClient client = clients.get(deviceId);
			if (client != null) {
				Map<String, Long> timings = client.getTimings();
				String connType;
				// For state 2, the type stored by the state-6 report just before is used.
				if (state == 2) {
					connType = client.getConnectionType();
				} else {
					connType = "Failed";
				}
				profiling.onSessionEnd(deviceId, "webrtc", connType, errMsg, timings);
			}
		}
	}

	public boolean connect(String deviceId, String serverUri, String authToken, Callback callback) {
		// Clients are kept after failure; a later connect reuses the same client, whose own
		// connect tears down the old session.
		PeerConnectionClient client = clients.get(deviceId);
		if (client == null) {
			if (factory == null) {
				try {
					PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions());
					factory = PeerConnectionFactory.builder().createPeerConnectionFactory();
				} catch (UnsatisfiedLinkError e) {
					// Without WebRTC's native part (as on the JVM) the signalling still runs and
					// the client fails when it would build the peer connection.
					android.util.Log.e("WebRTC", e.toString());
				}
			}
			client = new PeerConnectionClient(factory, context);
			client.setCallback(this);

			clients.put(deviceId, client);
			listeners.put(deviceId, new ArrayList<Callback>());
		}
		List<Callback> callbacks = listeners.get(deviceId);

		callbacks.add(callback);

		// Only state 0 starts a new session. A client in state 1, 2, 4 or 5 is shared, and the new
		// listener gets its current state with an empty message.
		if (client.getState() == 0) {
			if (profiling != null) {
				profiling.onSessionStart(deviceId, "webrtc");
			}
			return client.connect(deviceId, serverUri, authToken);
		} else {
			callback.onStateChanged(client, client.getState(), "");
			return true;
		}
	}

	public HTTPDataChannel getDataChannel(String deviceId) {
		PeerConnectionClient client = clients.get(deviceId);
		// Returns null in any state other than 2, even when the client already holds a channel.
		if (client != null && client.getState() == 2) {
			return client.getDataChannel();
		} else {
			return null;
		}
	}
}

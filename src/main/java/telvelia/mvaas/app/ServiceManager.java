/*
 * Creates one ServiceManager, and with it one SessionManager, on the first get call; later calls
 * return that same instance whatever context they pass.
 */
package telvelia.mvaas.app;

import android.content.Context;

/**
 * Holds the app's one cloud account session.
 */
public class ServiceManager {
	private static ServiceManager instance;
	private final SessionManager sessionManager;

	private ServiceManager(Context context) {
		sessionManager = new SessionManager(context);
	}

	/**
	 * Synchronized so that two threads calling get first cannot build two instances.
	 */
	public static synchronized ServiceManager get(Context context) {
		if (instance == null)
			instance = new ServiceManager(context);
		return instance;
	}

	public SessionManager getSessionManager() {
		return sessionManager;
	}
}

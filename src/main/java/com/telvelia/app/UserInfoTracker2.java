/*
 * Measures the time since construction or the last flush with the elapsed-realtime clock, and logs
 * it together with the mode on each flushEvents call.
 */
package com.telvelia.app;

import android.os.SystemClock;
import android.util.Log;

/** Debug-mode usage tracking of the live grid: how long it was shown, in which mode. */
public class UserInfoTracker2 {
	private final boolean mvaasMode;
	/**
	 * elapsedRealtime keeps counting through sleep and ignores changes to the wall clock, so
	 * setting the clock does not distort the logged span.
	 */
	private long shownSince = SystemClock.elapsedRealtime();

	public UserInfoTracker2(boolean mvaasMode) {
		this.mvaasMode = mvaasMode;
	}

	/** Logs the time shown since the last flush. */
	public void flushEvents() {
		long now = SystemClock.elapsedRealtime();
		Log.i("UserInfoTracker2", (mvaasMode ? "cloud" : "local") + " live view shown " + (now - shownSince) + " ms");
		shownSince = now;
	}
}

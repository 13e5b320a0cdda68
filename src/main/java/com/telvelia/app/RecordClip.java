/*
 * Start and end of one recorded range, stored in public fields that callers set directly.
 */
package com.telvelia.app;

/** One recorded range, in milliseconds since the epoch. */
public class RecordClip {
	public long startTime;
	public long endTime;

	public RecordClip(long startTime, long endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}
}

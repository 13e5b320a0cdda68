/*
 * A segment's end time can be read and pushed later with extendTo.
 */
package com.telvelia.view;

/** A recorded stretch whose end can grow while playback runs on past it. */
public interface RecordSegment {
	long getEndTime();

	void extendTo(long time);
}

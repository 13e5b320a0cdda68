/*
 * Draws a recorded stretch of a timeline as one View, with each clip as a full-height bar placed
 * by its offset from the stretch's start. Times are milliseconds, converted to seconds and scaled
 * by pixelsPerSecond. The stretch is set wholesale with resetClips, grown at either end with
 * addClips, and pushed past its end by extendTo while playback runs.
 */
package com.telvelia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.telvelia.app.RecordClip;

import java.util.ArrayList;
import java.util.List;

/**
 * One stretch of a PlaybackRecordBar from startTime to endTime; its recorded clips are drawn
 * as bars at pixelsPerSecond from its left edge.
 */
public class PlaybackRecord extends View implements RecordSegment {
	private final float pixelsPerSecond;
	/**
	 * Clips are kept in time order by the callers: added at the front when growing at the start,
	 * appended when growing at the end.
	 */
	private final ArrayList<RecordClip> clips = new ArrayList<RecordClip>();
	private final Paint paint = new Paint();
	private long startTime;
	private long endTime;

	public PlaybackRecord(Context context, float pixelsPerSecond) {
		super(context);
		this.pixelsPerSecond = pixelsPerSecond;
		paint.setColor(Color.rgb(0x4F, 0xC3, 0xF7));
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void resetClips(long startTime, long endTime, List<RecordClip> clips) {
		// Replaces the stretch and its clips at once, with no layout change, only a redraw.
		this.clips.clear();
		this.startTime = startTime;
		this.endTime = endTime;
		this.clips.addAll(clips);
		invalidate();
	}

	/** Grows the record at its start (atStart) or its end to take in the given clips. */
	public void addClips(long startTime, long endTime, List<RecordClip> clips, boolean atStart) {
		// The insert position depends only on whether the new end passes the current one. For a
		// record spanning 10000–20000, a call ending at 30000 appends, and one ending at 10000
		// inserts at the front.
		boolean atEnd = endTime > this.endTime;
		if (atStart)
			this.startTime = startTime;
		if (atEnd)
			this.endTime = endTime;
		this.clips.addAll(atEnd ? this.clips.size() : 0, clips);
		invalidate();
	}

	/** Playback ran on to time past the end: the stretch (and its last clip) reaches it. */
	@Override
	public void extendTo(long time) {
		if (time <= endTime)
			return;
		// A last clip that ended exactly at the stretch's end is stretched along with it, so a
		// recording still running stays one bar. Otherwise the stretch grows and leaves a gap. The
		// clip object is the one passed in, so its holder sees the new end too.
		if (!clips.isEmpty() && clips.get(clips.size() - 1).endTime == endTime)
			clips.get(clips.size() - 1).endTime = time;
		endTime = time;
		if (getLayoutParams() != null) {
			// For example, 65000 ms at 2 pixels per second gives a width of 130. Without layout
			// params, before the view is attached, only a redraw happens.
			getLayoutParams().width = (int) Math.ceil((endTime - startTime) / 1000f * pixelsPerSecond);
			requestLayout();
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (RecordClip clip : clips) {
			// With 10 pixels per second, a clip from 5000 to 8000 ms after startTime spans x = 50
			// to 80.
			float left = (clip.startTime - startTime) / 1000f * pixelsPerSecond;
			float right = (clip.endTime - startTime) / 1000f * pixelsPerSecond;
			canvas.drawRect(left, 0, right, getHeight(), paint);
		}
	}
}

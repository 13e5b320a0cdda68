/*
 * Draws recorded time ranges as child bars on a horizontal timeline where one third of the scale
 * width spans an hour. Clip lists arrive through parseClips, which splits text on "DST" into start
 * and end pairs, or through setClips. addClips then either widens an overlapping PlaybackRecord
 * child or adds a new one. A new child is placed at roughly half the base width plus (its start
 * minus baseTime) times pixelsPerSecond, so baseTime sits near the horizontal centre. setScrollX,
 * setTimeInMillis and onOrientationChanged shift every child by a pixel offset and keep baseTime
 * or baseWidth in step with that layout.
 */
package com.telvelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telvelia.app.RecordClip;
import com.telvelia.util.TelveliaUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PlaybackRecordBar extends FrameLayout {

	private int layoutMode;
	private int baseWidth;
	/**
	 * Set once in initLayout as the reciprocal of secondsPerPixel; all time-to-pixel conversions
	 * use it.
	 */
	private float pixelsPerSecond;
	private float secondsPerPixel;
	/**
	 * Time in ms shown at the horizontal centre; 0 means not yet set, and the first new bar in
	 * addClips seeds it.
	 */
	private long baseTime = 0;
	
	/**
	 * Holds the bars that addClips creates; removeAllViews clears it together with the children.
	 */
	protected final ArrayList<PlaybackRecord> records = new ArrayList<PlaybackRecord>();
	
	public PlaybackRecordBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initLayout(context);
	}
	
	/**
	 * Takes the earliest start and latest end of the sorted clips as one span, then checks
	 * children in order. The first child whose start or end falls strictly inside the span is
	 * stretched to cover it and given the clips, which ends the call. A child that already
	 * contains the span also ends the call. Only when no child matches is a new bar added. A null
	 * or empty list does nothing.
	 */
	private void addClips(List<RecordClip> clips) {
		if (clips == null || clips.size() <= 0)
			return;
		
		sortClips(clips);
				
		long startTime = Long.MAX_VALUE;
		long endTime = 0;
		for (RecordClip clip : clips) {
			if (clip.startTime<startTime)
				startTime = clip.startTime;
			if (clip.endTime>endTime)
				endTime = clip.endTime;
		}
		
		for (int i=0 ; i<getChildCount() ; i++) {
			PlaybackRecord record = (PlaybackRecord) getChildAt(i);
			if (startTime<record.getStartTime() && record.getStartTime()<endTime) {
				//clip.start < record.start < clip.end
				ViewGroup.LayoutParams lp = record.getLayoutParams();
				long c1 = record.getStartTime()-startTime;
				// c1 is a long, so c1/1000 truncates to whole seconds before scaling: at 0.1 px/s
				// a 59,999 ms gap becomes 59 s, 5.9 px, cast to 5.
				float w1 = c1/1000*pixelsPerSecond;
				lp.width += (int)w1;
				if (endTime>record.getEndTime())
					lp.width += (int)((endTime-record.getEndTime())/1000*pixelsPerSecond);
				record.setLayoutParams(lp);
				// c2 is negative here because the span starts first, so the bar moves left and its
				// left edge lands at the span start.
				long c2 = startTime-record.getStartTime();
				float x1 = c2/1000*pixelsPerSecond;
				record.setX(record.getX()+x1);
				record.addClips(startTime, endTime, clips, true);
				return;
			} else if (startTime<record.getEndTime() && record.getEndTime()<endTime) {
				//clip.start < record.end < clip.end
				ViewGroup.LayoutParams lp = record.getLayoutParams();
				// Here the span only runs past the bar's end, so the width grows to the right and
				// x is left alone.
				long c = endTime-record.getEndTime();
				float w = c/1000*pixelsPerSecond;
				lp.width += (int)w;
				record.setLayoutParams(lp);
				record.addClips(startTime, endTime, clips, false);
				return;
			} else if (record.getStartTime()<=startTime && endTime<=record.getEndTime()){
				//record.start <= clip.start && clip.end <= record.end
				return;
			}
		}
		
		// recordTime is 23:30:00 GMT on the day before startTime, with milliseconds kept from
		// startTime; it cancels out of the x formula below and only feeds the first baseTime.
		Calendar calender = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.US);
		calender.setTimeInMillis(startTime);
		calender.add(Calendar.DAY_OF_MONTH, -1);
		calender.set(Calendar.HOUR_OF_DAY, 23);
		calender.set(Calendar.MINUTE, 30);
		calender.set(Calendar.SECOND, 0);
		long recordTime = calender.getTimeInMillis();
		// Adds half the base width as time: base width 1080 at 10 s/px gives 540 * 10 * 1000 =
		// 5,400,000 ms.
		long defaultTime = recordTime + (long)(getBaseWidth(getContext())/2 * secondsPerPixel * 1000);
		if (baseTime == 0) {
			baseTime = defaultTime;
		}
		
		PlaybackRecord record = new PlaybackRecord(getContext(), pixelsPerSecond);
		record.resetClips(startTime, endTime, clips);
		
		// After whole-second truncation, ceil rounds the width up: a 3600 s span at 0.1 px/s gives
		// 360 px.
		int width = (int)Math.ceil((endTime-startTime)/1000*pixelsPerSecond);
		LayoutParams layoutParams = new LayoutParams(width, LayoutParams.MATCH_PARENT);
		record.setLayoutParams(layoutParams);
		// Expands to (startTime - baseTime + half-width time) in whole seconds times
		// pixelsPerSecond, so a bar starting at baseTime sits at the centre.
		record.setX((startTime-recordTime+defaultTime-baseTime)/1000*pixelsPerSecond);
		addView(record);
		records.add(record);
	}
	
	private void initLayout(Context context) {
		this.setLayoutDirection(LAYOUT_DIRECTION_LTR);
		
		int width;
		// When isTablet is true, layoutMode is 2 and the scale comes from getDefaultWidth, which
		// is the screen height. Otherwise layoutMode is 1 and the scale uses the screen width.
		// baseWidth is the screen width in both cases.
		if (isTablet(context)) {
			layoutMode = 2;
			width = getDefaultWidth(context);
		} else {
			layoutMode = 1;
			width = getBaseWidth(context);
		}
		
		// width/3 is integer division: width 1080 gives 360 px per hour, so pixelsPerSecond is 0.1
		// and secondsPerPixel is 10.
		pixelsPerSecond = (float)(width/3)/3600;
		secondsPerPixel = 3600/((float)(width/3));
		baseWidth = getBaseWidth(context);
	}
	
	private void sortClips(List<RecordClip> clips) {
		Collections.sort(clips, new Comparator<RecordClip>() {

			@Override
			public int compare(RecordClip clip1, RecordClip clip2) {
				return Long.compare(clip1.startTime, clip2.startTime);
			}
			
		});
	}
	
	/**
	 * After the split, each odd index i holds a start and i+1 the matching end. Each is parsed by
	 * TelveliaUtil.parseTimestamp within the server min/max bounds, and pairs with a non-positive
	 * result are dropped. Three pieces at least are needed for one pair. An exception stops
	 * parsing, but pairs already collected still go to addClips.
	 */
	public synchronized void parseClips(String atsResponse, long mediaServerMinTime, long mediaServerMaxTime) {
		if (atsResponse == null)
			return;
		
		String[] responses = atsResponse.split("DST");
		if (responses.length <= 2)
			return;
				
		ArrayList<RecordClip> clips = new ArrayList<RecordClip>();
		try {
			for (int i=1; i<responses.length; i+=2) {
				long startTime = TelveliaUtil.parseTimestamp(responses[i], 'S', mediaServerMinTime, mediaServerMaxTime);
				long endTime = TelveliaUtil.parseTimestamp(responses[i+1], 'E', mediaServerMinTime, mediaServerMaxTime);
				if (startTime > 0 && endTime > 0)
					clips.add(new RecordClip(startTime, endTime));
			}
		} catch (Exception e) {
			Log.d("tester", "parse start/end time fail :"+e);
		}
		
		addClips(clips);
	}
	
	public synchronized void setClips(List<RecordClip> clips) {
		addClips(clips);
	}
	
	/**
	 * Both ends are inclusive, and the children are checked rather than the records list.
	 */
	public boolean hasRecord(long time) {
		for (int i=0 ; i<getChildCount() ; i++) {
			PlaybackRecord record = (PlaybackRecord) getChildAt(i);
			if (time >= record.getStartTime() && time <= record.getEndTime())
				return true;
		}
		
		return false;
	}
	
	protected int getDefaultWidth(Context context) {
		return TelveliaUtil.getScreenHeight(context);
	}
	
	protected int getBaseWidth(Context context) {
		return TelveliaUtil.getScreenWidth(context);
	}
	
	/**
	 * Returns the child added last, which is not necessarily the latest in time, or null when
	 * there are none.
	 */
	public PlaybackRecord getFinalRecord() {
		if (getChildCount()>0)
			return (PlaybackRecord) getChildAt(getChildCount()-1);
		else
			return null;
	}
	
	protected boolean isTablet(Context context) {
		return TelveliaUtil.isLandscape(context);
	}
		
	/**
	 * Keeps the centre in place by shifting children by half the width change: going from 1080 to
	 * 1920 moves them 420 px right. Nothing happens if the mode is unchanged.
	 */
	public synchronized void onOrientationChanged(int mode) {
		if (layoutMode != mode) {
			int targetWidth = getBaseWidth(getContext());
			int offsetX = targetWidth/2 - baseWidth/2;
			for (int i=0; i<getChildCount(); i++) {
				View child = getChildAt(i);
				child.setX(child.getX()+offsetX);
			}
			layoutMode = mode;
			baseWidth = targetWidth;
		}
	}
	
	@Override
	public void removeAllViews() {
		super.removeAllViews();
		records.clear();
	}
	
	/**
	 * Moving the bars right shows earlier time: at 10 s/px, offsetX 5 moves baseTime back by
	 * 50,000 ms.
	 */
	public synchronized void setScrollX(float offsetX) {
		baseTime -= (long)(secondsPerPixel * offsetX * 1000);
		for (int i=0; i<getChildCount(); i++) {
			View child = getChildAt(i);
			child.setX(child.getX()+offsetX);
		}
	}
	
	/**
	 * Moves bars left by the gap from the old centre time: 60,000 ms later at 0.1 px/s shifts them
	 * 6 px, and millis becomes the centre.
	 */
	public synchronized void setTimeInMillis(long millis) {
		float offsetX = (millis-baseTime)/1000f*pixelsPerSecond;
		for (int i=0 ; i<getChildCount() ; i++) {
			View child = getChildAt(i);
			child.setX(child.getX()-offsetX);
		}
		baseTime = millis;
	}
}

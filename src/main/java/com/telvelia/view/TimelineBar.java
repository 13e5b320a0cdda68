package com.telvelia.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telvelia.util.TelveliaUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Horizontal strip of 24 hour views scrolled by touch; timeInMillis maps to the strip's offset at
 * pixelsPerSecond, and the views wrap around so the strip never runs out.
 */
public class TimelineBar extends FrameLayout {
	protected final ArrayList<TimelineView> hourViews = new ArrayList<TimelineView>(24);
	private int baseWidth;		// The reference width used to re-center when the layout mode changes.
	private int segmentWidth;	// Width of one hour view (a third of the screen).
	private int layoutMode;		// The current layout mode (LANDSCAPE / PORTRAIT)

	private onTimelineScrollCallback scrollCallback;
	private long timeInMillis = 0;

	private float touchDownX;
	private float deltaX;

	private float pixelsPerSecond;
	private float secondsPerPixel;
	private boolean touchable = true;

	public TimelineBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		int screenWidth;

		// Cancel RTL
		setLayoutDirection(LAYOUT_DIRECTION_LTR);

		if (isTablet(context)) {
			screenWidth = computeWidth(context);
			layoutMode = Configuration.ORIENTATION_LANDSCAPE;

		} else {
			screenWidth = computeHeight(context);
			layoutMode = Configuration.ORIENTATION_PORTRAIT;
		}
		// One hour spans a third of the chosen dimension, so three hours are visible; at a width
		// of 1080 an hour is 360 px, giving 0.1 px per second and 10 seconds per pixel.
		segmentWidth = screenWidth / 3;
		pixelsPerSecond = segmentWidth / (3600.0f);
		secondsPerPixel = 3600.0f / segmentWidth;

		// baseWidth always comes from computeHeight, whichever dimension set segmentWidth, so
		// later re-centering compares like with like.
		baseWidth = computeHeight(context);

		addHourViews(context, segmentWidth);
	}

	/**
	 * Shift the view set if needed, and shift each child to their next position.
	 * @param dX The amount the view set was shifted during this touch event.
	 */
	private synchronized void shiftViews(float dX) {
		// hourViews is kept sorted by x; the views left of zero form a prefix, which the loop
		// below counts.
		boolean switchViewOrder = false;
		int leftFrameCount = 0;
		int idx;

		for (TimelineView view : hourViews) {
			if (view.getX() < 0) {
				leftFrameCount++;
			} else {
				break;
			}
		}

		float totalWidth = segmentWidth * hourViews.size();
		// Reduces dX to within half a full cycle (24 segments), since moving by whole cycles
		// changes nothing visually; with 360 px segments a dX of 9000 becomes 9000 - 8640 = 360.
		float deltaXCorrectedTotalWidths = dX - (segmentWidth * hourViews.size()) * Math.round(dX / totalWidth);
		// hour shift (index: 0 ~ 23)
		int shiftAmountInHours = (int) deltaXCorrectedTotalWidths/segmentWidth;
		// hour frame shift, rounded up to a multiple of 4
		int shiftCount = Math.abs(shiftAmountInHours)/4 + 1;
		shiftCount *= 4;

		// Scrolling right with too few views hidden on the left: the last shiftCount views jump
		// one cycle left to fill the gap that opens.
		if (deltaXCorrectedTotalWidths > 0 && leftFrameCount < shiftCount) {
			switchViewOrder = true;
			for (idx = hourViews.size() - shiftCount; idx < hourViews.size(); idx++) {
				// shift from end
				View view = hourViews.get(idx);
				view.setX(view.getX() - totalWidth);
			}
		} else if (deltaXCorrectedTotalWidths < 0 && leftFrameCount > shiftCount) {
			switchViewOrder = true;
			for (idx = 0; idx < shiftCount; idx++) {
				// shift from start
				View view = hourViews.get(idx);
				view.setX(view.getX() + totalWidth);
			}
		}

		// After wrapping, the list order no longer matches x order; sorting restores the prefix
		// rule that the counting loop above depends on.
		if (switchViewOrder) {
			// need to re-order the views
			Collections.sort(hourViews, new Comparator<View>() {
				@Override
				public int compare(View lhs, View rhs) {
					return Integer.valueOf((int)lhs.getX()).compareTo((int)rhs.getX());
				}
			});
		}

		// Applied after wrapping, so the recycled views move into place along with the rest.
		for (View view : hourViews)
			view.setX(view.getX() + deltaXCorrectedTotalWidths);

	}

	protected float toPixels(int px, Context context) {
		return TelveliaUtil.dpToPx(px, context);
	}

	protected int computeWidth(Context context) {
		return TelveliaUtil.getScreenWidth(context);
	}

	protected int computeHeight(Context context) {
		return TelveliaUtil.getScreenHeight(context);
	}

	/**
	 * Children are laid out side by side, hour i at x = i * width, which gives the sorted-by-x
	 * order shiftViews expects.
	 */
	protected void addHourViews(Context context, int width) {

		FrameLayout.LayoutParams layoutParams;

		// create the hour-tick views
		for (int i = 0; i < 24; i++) {
			// create the layout params
			layoutParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT);

			// create the view
			View hourView = new TimelineView(context, i);
			hourView.setLayoutParams(layoutParams);
			hourView.setX(i * width);

			// add it to the collection
			addView(hourView, i);
			hourViews.add((TimelineView) hourView);
		}

	}

	/**
	 *  @return True if this device reports that it is a tablet, False otherwise.
	 */
	protected boolean isTablet(Context context) {
		return TelveliaUtil.isTablet(context);
	}

	/**
	 *  Set layout mode.
	 *  @param mode one of {@link Configuration#ORIENTATION_LANDSCAPE} or
	 *         {@link Configuration#ORIENTATION_PORTRAIT}.
	 */
	public synchronized void onOrientationChanged(int mode) {
		// Nothing to do when the mode is unchanged, so baseWidth stays as it is.
		if (layoutMode == mode)
			return;

		int newWidth = computeHeight(getContext());
		int deltaWidth;

		// Before the first time is set the views have not been positioned, so only baseWidth is
		// updated.
		if (timeInMillis > 0) {

			// get the difference between widths

			deltaWidth = newWidth/2 - baseWidth/2;

			// shift each child

			for (View child : hourViews)
				child.setX(child.getX() + deltaWidth);

		}

		// change the mode

		layoutMode = mode;
		baseWidth = newWidth;

	}

	//-------- ACCESSORS --------//

	public List<TimelineView> getListCopy() {
		return new ArrayList<TimelineView>(hourViews);
	}

	public long getTimeInMillis() {
		return timeInMillis;
	}

	//-------- SETTERS ----------//

	public void setScrollCallback(onTimelineScrollCallback callback) {
		scrollCallback = callback;
	}

	public void release() {
		scrollCallback = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if(touchable) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchDownX = event.getX();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// deltaX is measured from the previous event rather than from the down point,
				// because touchDownX is reset on every move.
				deltaX = (event.getX() - touchDownX);

				touchDownX = event.getX();

				// Dragging right moves back in time; a 5 px drag at 10 s/px subtracts 50000 ms.
				timeInMillis = (timeInMillis - (long)(Math.round(deltaX*secondsPerPixel * 1000)));

				// notify the callback as necessary
				if (scrollCallback != null) scrollCallback.onScroll(timeInMillis, deltaX, false);

				// shift views
				shiftViews(deltaX);

			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// notify the callback as necessary
				if (scrollCallback != null) scrollCallback.onScroll(timeInMillis, deltaX, true);
			}
		}

		// Every event is consumed, even when not touchable, so touches never pass to views
		// underneath.
		return true;
	}

	/*
	 * Set time in milliseconds GMT
	 */
	public void setTimeInMillis (long timeInMillis) {
		float deltaMSeconds;

		// Zero marks the first call: the strip is placed from the GMT hour, minute and second,
		// with the half hour fitted at the centre of the height.
		if (this.timeInMillis == 0) {
			// initialize the position

			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.US);
			cal.setTimeInMillis(timeInMillis);
			int currentHour = cal.get(Calendar.HOUR_OF_DAY);
			int currentMinute = cal.get(Calendar.MINUTE);
			int currentSecond = cal.get(Calendar.SECOND);

			// In seconds despite the name; for 02:30:00 the time part is -9000, and shiftViews
			// converts it through pixelsPerSecond.
			deltaMSeconds = 0
					- currentHour*3600
					- currentMinute*60
					- currentSecond
					+ (long)((computeHeight(getContext())/2)*secondsPerPixel - 1800);

		} else {
			// Later calls shift by the elapsed time in seconds, negated so that advancing time
			// moves the strip left.
			deltaMSeconds = 0 - (float)(timeInMillis - this.timeInMillis)/1000;
		}

		// assign the time for the layout

		this.timeInMillis = timeInMillis;

		// shift the views by deltatime
		shiftViews(deltaMSeconds * pixelsPerSecond);
	}

	public void setTouchable(boolean touchable){
		this.touchable = touchable;
	}

	public interface onTimelineScrollCallback {
		public void onScroll(long timeInMillis, float deltaX, boolean finished);
	}

	/**
	 * Draws one hour: short ticks at both edges, a taller tick in the middle, and the "HH:00"
	 * label centred above it.
	 */
	public class TimelineView extends View {

		private int hour;
		private String label;

		float centerTickHeight;
		float edgeTickHeight;
		float textOffset;

		private Paint linePaint;
		private Paint textPaint;
		private Context context;

		public TimelineView(Context context, int hour) {
			super(context);

			// member variables
			this.context = context;
			this.hour = hour;
			this.label = String.format(Locale.US, "%02d:00",hour);

			// precalculate some values
			this.centerTickHeight = toPixels(6,context);
			this.edgeTickHeight = toPixels(3,context);
			this.textOffset = toPixels(13,context);
		}

		public int getHour() {
			return hour;
		}

		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// create the linePaint and changes the color to gray
			if (linePaint == null) {
				linePaint = new Paint();
				linePaint.setColor(0xFF808080);
				linePaint.setStrokeWidth(2);
			}

			if (textPaint == null) {
				textPaint = new Paint();
				textPaint.setColor(0xFF808080);
				textPaint.setStrokeWidth(1);
				textPaint.setTextSize(toPixels(10,getContext()));
				textPaint.setTextAlign(Paint.Align.CENTER);

				textPaint.setTypeface(TelveliaUtil.getRobotoTypeface(context, false));
			}

			int width = (this.getWidth());
			float height = (this.getHeight());
			float lineHeight = edgeTickHeight;

			canvas.drawLine(0, (height - lineHeight), 0, (height), linePaint);
			canvas.drawLine(width, (height - lineHeight), width, height, linePaint);

			lineHeight = centerTickHeight;

			float widthCenter = width/2f;

			canvas.drawLine(widthCenter, (height - lineHeight), widthCenter, height, linePaint);

			canvas.drawText(
					label,
					widthCenter,
					(height - textOffset),
					textPaint);
		}
	}
}

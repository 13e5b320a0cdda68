/*
 * Lays out date, hour, minute and AM/PM pickers in a row and converts between them and calendar
 * fields. Construction builds the row and sets it to one minute before now. setCalendar pushes one
 * instant into all four pickers, while each getter reads back from specific pickers: year, month
 * and day come only from the date picker, and the hour comes from the hour and AM/PM pickers. An
 * optional year label follows the date picker's year.
 */
package com.telvelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvelia.util.TelveliaUtil;

import java.util.Calendar;
import java.util.Date;

public class ScrollTimePickerDelegate extends LinearLayout {
   private ScrollTimePicker dateSpinner;
   private ScrollTimePicker hourSpinner;
   private ScrollTimePicker minuteSpinner;
   private ScrollTimePicker ampmSpinner;
   private TextView yearLabel = null;
   
   public ScrollTimePicker getAmpmSpinner() {
      return ampmSpinner;
   }
   
   public ScrollTimePicker getDateSpinner() {
      return dateSpinner;
   }
   
   public int getDayOfMonth() {
      return getDate().get(Calendar.DAY_OF_MONTH);
   }
   
   /**
    * The hour picker yields 0 to 11 and PM adds 12, giving 0 to 23. For example, a row showing 12
    * gives 12 with PM and 0 with AM.
    */
   public int getHourOfDay() {
      int ampm = ampmSpinner.getValue();
      int hour = hourSpinner.getValue();
      return ampm == Calendar.PM ? hour + 12 : hour;
   }
   
   public ScrollTimePicker getHourSpinner() {
      return hourSpinner;
   }
   
   public int getMinute() {
      return minuteSpinner.getValue();
   }
   
   public ScrollTimePicker getMinuteSpinner() {
      return minuteSpinner;
   }
   
   /**
    * Calendar.MONTH starts at 0, so January returns 1.
    */
   public int getMonth() {
      return getDate().get(Calendar.MONTH) + 1;
   }
   
   public int getYear() {
      return getDate().get(Calendar.YEAR);
   }
   
   public void resetToNow(Context context) {
      Calendar now = Calendar.getInstance();
      now.add(Calendar.MINUTE, -1);
      setCalendar(now, context);
   }
   
   /**
    * Apart from the date listener, this is the only place the year label gets its text and
    * typeface. The pickers' setTimeInMillis does not fire their listeners, so no change callback
    * results.
    */
   public void setCalendar(Calendar c, Context context) {
      if (yearLabel != null) {
         yearLabel.setText(String.valueOf(c.get(Calendar.YEAR)));
         yearLabel.setTypeface(TelveliaUtil.getRobotoTypeface(context,false));
      }
      dateSpinner.setTimeInMillis(c.getTimeInMillis());
      hourSpinner.setTimeInMillis(c.getTimeInMillis());
      minuteSpinner.setTimeInMillis(c.getTimeInMillis());
      ampmSpinner.setTimeInMillis(c.getTimeInMillis());
   }

   public ScrollTimePickerDelegate(Context _context, AttributeSet _attrs) {
      super(_context, _attrs);

      initViews(_context);
   }
   
   private void initViews(Context _context) {
      LayoutParams dateParam = new LayoutParams(
            (int)TelveliaUtil.dpToPx(140, _context), ViewGroup.LayoutParams.MATCH_PARENT);
      dateSpinner = new ScrollTimePicker(_context, ScrollTimePicker.TYPE_DATE);
      
      // Fires after each date shift, but the label changes only when the centre day crosses into
      // another year.
      dateSpinner.setOnValueChangedListener(new ScrollTimePicker.OnValueChangeListener() {
         @Override
         public void onValueChanged(int _oldYear, int _newYear, Date _newDate) {
            if (_oldYear != _newYear) {
               if (yearLabel != null)
                  yearLabel.setText(String.valueOf(_newYear));
            }
         }
      });
      
      addView(dateSpinner, dateParam);

      LayoutParams hourParam = new LayoutParams(
            (int)TelveliaUtil.dpToPx(40, _context), ViewGroup.LayoutParams.MATCH_PARENT);
      hourParam.leftMargin = (int) TelveliaUtil.dpToPx(20, _context);
      hourSpinner = new ScrollTimePicker(_context, ScrollTimePicker.TYPE_HOUR);
      addView(hourSpinner, hourParam);

      LayoutParams minuteParam = new LayoutParams(
            (int)TelveliaUtil.dpToPx(40, _context), ViewGroup.LayoutParams.MATCH_PARENT);
      minuteParam.leftMargin = (int) TelveliaUtil.dpToPx(20, _context);
      minuteSpinner = new ScrollTimePicker(_context, ScrollTimePicker.TYPE_MINUTE);
      addView(minuteSpinner, minuteParam);

      LayoutParams ampmParam = new LayoutParams(
            (int)TelveliaUtil.dpToPx(48, _context), ViewGroup.LayoutParams.MATCH_PARENT);
      ampmParam.leftMargin = (int) TelveliaUtil.dpToPx(20, _context);
      ampmSpinner = new ScrollTimePicker(_context, ScrollTimePicker.TYPE_AM_PM);
      addView(ampmSpinner, ampmParam);
      resetToNow(_context);
   }
   
   public void setTextColor(int color) {
      dateSpinner.setTextColor(color);
      hourSpinner.setTextColor(color);
      minuteSpinner.setTextColor(color);
      ampmSpinner.setTextColor(color);
   }
   
   public void setTextSize(int size) {
      dateSpinner.setTextSize(size);
      hourSpinner.setTextSize(size);
      minuteSpinner.setTextSize(size);
      ampmSpinner.setTextSize(size);
   }
   
   /**
    * The label stays unfilled until the next setCalendar call or year change, because construction
    * has already run resetToNow.
    */
   public void setYearView(TextView label) {
      yearLabel = label;
   }
   
   /**
    * Uses the date picker's full milliseconds, whose time of day is whatever setCalendar gave it
    * and can differ from the hour and minute pickers after they scroll.
    */
   private Calendar getDate() {
      long timestamp = dateSpinner.getTimeInMillis();
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(timestamp);
      return calendar;
   }
}

/*
 * The same picker row as ScrollTimePickerDelegate plus a seconds picker, five pickers in all, with
 * one shared listener on every picker. After any picker shifts, that listener updates the optional
 * year label when the year changes. If an outer listener is set, it also rebuilds a Date from all
 * the getters and passes it on. setCalendar and resetToNow fill the pickers without firing it.
 */
package com.telvelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvelia.util.TelveliaUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScrollTimePickerDelegate2 extends LinearLayout {
   private ScrollTimePicker dateSpinner;
   private ScrollTimePicker hourSpinner;
   private ScrollTimePicker minuteSpinner;
   private ScrollTimePicker ampmSpinner;
   private ScrollTimePicker secondSpinner;
   private TextView yearLabel = null;


   /**
    * Runs inside a picker's shiftItems after its rows are updated, so the getters already see the
    * new values.
    */
   private ScrollTimePicker.OnValueChangeListener valueListener = new ScrollTimePicker.OnValueChangeListener() {
      @Override
      public void onValueChanged(int _oldYear, int _newYear, Date _newDate) {
         if (_oldYear != _newYear) {
            if (yearLabel != null)
               yearLabel.setText(String.valueOf(_newYear));
         }
         if (listener != null){
            // Fields are joined without zero padding, so for example minute 7 becomes ":7:" rather
            // than ":07:". The string is parsed with this pattern in the default time zone.
            String stringBuilder = getYear() + "/" +
                    getMonth() + "/" +
                    getDayOfMonth() + " " +
                    getHourOfDay() + ":" +
                    getMinute() + ":" +
                    getSecond();
            // If parsing fails, the stack trace is printed and the outer listener receives null.
            Date date = null;
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
            try {
               date = df.parse(stringBuilder);
            } catch (ParseException e) {
               e.printStackTrace();
            }
            listener.onValueChanged(date);
         }
      }
   };

   /**
    * Receives the full date and time assembled from all five pickers.
    */
   public interface OnValueChangeListener{

      void onValueChanged(Date date);
   }

   private OnValueChangeListener listener;

   public void setOnValueChangedListener(OnValueChangeListener _listener)
   {
      listener = _listener;
   }

   public void resetToNow(Context context) {
      Calendar now = Calendar.getInstance();
      now.add(Calendar.MINUTE, -1);
      setCalendar(now, context);
   }

   /**
    * Every picker gets the same instant, and the AM/PM picker reads its half of the day from it,
    * so hour and AM/PM start in step.
    */
   public void setCalendar(Calendar c, Context context) {
      if (yearLabel != null) {
         yearLabel.setText(String.valueOf(c.get(Calendar.YEAR)));
         yearLabel.setTypeface(TelveliaUtil.getRobotoTypeface(context,false));
      }
      dateSpinner.setTimeInMillis(c.getTimeInMillis());
      hourSpinner.setTimeInMillis(c.getTimeInMillis());
      minuteSpinner.setTimeInMillis(c.getTimeInMillis());
      secondSpinner.setTimeInMillis(c.getTimeInMillis());
      ampmSpinner.setTimeInMillis(c.getTimeInMillis());
   }

   public ScrollTimePickerDelegate2(Context _context, AttributeSet _attrs) {
      super(_context, _attrs);

      initViews(_context);
   }

   private void initViews(Context _context) {

      // Packs the pickers from the start edge; widths and margins are fixed dp values converted to
      // pixels.
      setGravity(Gravity.START);
      LayoutParams dateParam = new LayoutParams(
            (int)TelveliaUtil.dpToPx(110, _context), ViewGroup.LayoutParams.MATCH_PARENT);
      dateSpinner = new ScrollTimePicker(_context, ScrollTimePicker.TYPE_DATE);

      dateSpinner.setOnValueChangedListener(valueListener);

      addView(dateSpinner, dateParam);

      LayoutParams hourParam = new LayoutParams(
            (int)TelveliaUtil.dpToPx(40, _context), ViewGroup.LayoutParams.MATCH_PARENT);
      hourParam.leftMargin = (int) TelveliaUtil.dpToPx(15, _context);
      hourSpinner = new ScrollTimePicker(_context, ScrollTimePicker.TYPE_HOUR);
      hourSpinner.setOnValueChangedListener(valueListener);
      addView(hourSpinner, hourParam);

      LayoutParams minuteParam = new LayoutParams(
            (int)TelveliaUtil.dpToPx(40, _context), ViewGroup.LayoutParams.MATCH_PARENT);
      minuteParam.leftMargin = (int) TelveliaUtil.dpToPx(10, _context);
      minuteSpinner = new ScrollTimePicker(_context, ScrollTimePicker.TYPE_MINUTE);
      minuteSpinner.setOnValueChangedListener(valueListener);
      addView(minuteSpinner, minuteParam);


      LayoutParams secondParam = new LayoutParams(
              (int)TelveliaUtil.dpToPx(40, _context), ViewGroup.LayoutParams.MATCH_PARENT);
      secondParam.leftMargin = (int) TelveliaUtil.dpToPx(10, _context);
      secondSpinner = new ScrollTimePicker(_context, ScrollTimePicker.TYPE_SECOND);
      secondSpinner.setOnValueChangedListener(valueListener);
      addView(secondSpinner, secondParam);

      LayoutParams ampmParam = new LayoutParams(
            (int)TelveliaUtil.dpToPx(40, _context), ViewGroup.LayoutParams.MATCH_PARENT);
      ampmParam.leftMargin = (int) TelveliaUtil.dpToPx(12, _context);
      ampmSpinner = new ScrollTimePicker(_context, ScrollTimePicker.TYPE_AM_PM);
      ampmSpinner.setOnValueChangedListener(valueListener);
      addView(ampmSpinner, ampmParam);



      // Runs last, after every picker exists, because setCalendar touches all five.
      resetToNow(_context);
   }

   public void setTextColor(int color) {
      dateSpinner.setTextColor(color);
      hourSpinner.setTextColor(color);
      minuteSpinner.setTextColor(color);
      secondSpinner.setTextColor(color);
      ampmSpinner.setTextColor(color);
   }

   public void setTextSize(int size) {
      dateSpinner.setTextSize(size);
      hourSpinner.setTextSize(size);
      minuteSpinner.setTextSize(size);
      secondSpinner.setTextSize(size);
      ampmSpinner.setTextSize(size);
   }

   /**
    * Year, month and day come only from the date picker's centre row.
    */
   private Calendar getDate() {
      long timestamp = dateSpinner.getTimeInMillis();
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(timestamp);
      return calendar;
   }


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
    * 0 to 11 from the hour picker, plus 12 for PM, gives the HH value used in the parsed string.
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
    * Calendar.MONTH counts from 0, so 1 is added to match the MM field.
    */
   public int getMonth() {
      return getDate().get(Calendar.MONTH) + 1;
   }

   /**
    * The seconds picker's centre value, 0 to 59.
    */
   public int getSecond() {
      return secondSpinner.getValue();
   }

   public int getYear() {
      return getDate().get(Calendar.YEAR);
   }

   public ScrollTimePicker getmSecondSpinner() {
      return secondSpinner;
   }


}

/*
 * A vertical wheel of rows that lets the user drag through days, hours, minutes, seconds or AM/PM,
 * with the row at centerIndex holding the selection. setTimeInMillis fills every row and stores
 * each row's value in its view tag. onTouchEvent turns finger travel into applyScroll calls, which
 * convert each half row of movement into shiftItems calls. shiftItems moves texts and tags between
 * rows, computes the rows that scroll in and then notifies the listener, while getValue and
 * getTimeInMillis read the centre row.
 */
package com.telvelia.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.telvelia.util.TelveliaUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import telvelia.iviewer2.app.R;

public class ScrollTimePicker extends LinearLayout{
   /**
    * For date pickers the two years are those of the centre row before and after a shift; the
    * other types always pass 0 for both.
    */
   public interface OnValueChangeListener {
      public void onValueChanged(int _oldYear, int _newYear, Date _newDate);
   }

   // Picker types passed to the constructor.
   static final int TYPE_DATE = 0;
   static final int TYPE_HOUR = 1;
   static final int TYPE_MINUTE = 2;
   static final int TYPE_SECOND = 3;
   static final int TYPE_AM_PM = 4;

   /**
    * itemCount and centerIndex are static, so every picker shares them: six rows, with two above
    * the centre row and three below it.
    */
   protected static int itemCount = 6;
   protected static int textSize = 18;
   protected static int textColor = Color.WHITE;
   protected final ArrayList<TextView> items;
   protected int itemHeight;
   protected static int centerIndex = 2;
   /**
    * Total finger travel since creation; applyScroll uses only its change from lastScrollY.
    */
   private int scrollOffset;
   protected static int itemHeightDp = 34;

   private final int type;
   private int baseScrollY = 0;
   private int lastTouchY;
   private int lastScrollY;
   private boolean dragging;
   /**
    * True while the AM/PM picker shows AM at the centre; setTimeInMillis sets it and each shift
    * toggles it.
    */
   private boolean flipped;
   private Scroller scroller;
   private OnValueChangeListener listener;
   private Context context;

   /**
    * For AM/PM the argument is a Calendar.AM or Calendar.PM index, and any other index shows
    * blank; otherwise it is epoch milliseconds. Hours use the 12-hour field with 0 shown as 12,
    * space-padded, so 14:05 shows " 2".
    */
   private String formatValue(long _date) {
      if (type == TYPE_AM_PM) {
         if (_date == Calendar.AM) {
            return context.getString(R.string.AM);
         } else if (_date == Calendar.PM) {
            return context.getString(R.string.PM);
         }
         return "";
      }
      
      Calendar c = Calendar.getInstance();
      c.setTimeInMillis(_date);
      if (type == TYPE_DATE) {
         return new SimpleDateFormat("EEE MMM dd", Locale.US).format(c.getTime());
      } else if (type == TYPE_HOUR) {
         int i = c.get(Calendar.HOUR);
         if (i == 0) i = 12;
         return String.format(Locale.US, "%2d", i);
      } else if (type == TYPE_MINUTE) {
         return String.format(Locale.US, "%02d", c.get(Calendar.MINUTE));
      } else if (type == TYPE_SECOND) {
         return String.format(Locale.US, "%02d", c.get(Calendar.SECOND));
      }
      return "";
   }

   protected float toPixels(int _dpi, Context _context) {
      return TelveliaUtil.dpToPx(_dpi, _context);
   }

   /**
    * Reads itemHeight, so that must be set first. Rows start with no tag, so setTimeInMillis must
    * run before any method casts a tag.
    */
   protected void createItems(Context _context) {
      for (int i = 0 ; i < itemCount ; i++) {
         LayoutParams baseParam = new LayoutParams(
               ViewGroup.LayoutParams.MATCH_PARENT,
               itemHeight);

         TextView tv = new TextView(_context);
         tv.setTextSize(textSize);
         tv.setTextColor(textColor);
         if (type == TYPE_DATE)
            tv.setGravity(Gravity.RIGHT | Gravity.CENTER);
         else
            tv.setGravity(Gravity.CENTER);
         addView(tv, baseParam);

         tv.setTypeface(TelveliaUtil.getRobotoTypeface(_context,false));
         items.add(tv);
      }
   }

   /**
    * A negative _delta moves content up and brings later values in at the bottom, while a positive
    * one brings earlier values in at the top. The loop direction lets each row read its source row
    * before that source is overwritten.
    */
   protected void shiftItems(int _delta) {
      if (_delta == 0) return;
      // AM/PM has only two values, so it moves at most one row at a time.
      if (type == TYPE_AM_PM) _delta = Math.max(-1, Math.min(1, _delta));

      int start, end, delta;
      if (_delta < 0) {
         start = 0; end = items.size(); delta = 1;
      }
      else {
         start = items.size() - 1; end = -1; delta = -1;
      }

      // Each shift toggles AM/PM.
      if (type == TYPE_AM_PM) {
         flipped = (!flipped);
      }

      Calendar c = Calendar.getInstance();
      int oldYear = 0;
      if (type == TYPE_DATE) {
         long time = (long)items.get(centerIndex).getTag();
         Date year = new Date(time);
         c.setTimeInMillis(time);
         oldYear = c.get(Calendar.YEAR);
      }

      for (int i = start; i != end; i += delta) {
         TextView tv = items.get(i);

         // Rows whose source is off the list take their own old value moved by -_delta units. For
         // example, minute rows 10:28 to 10:33 with _delta -1 end as 10:29 to 10:34. AM/PM tags
         // are Integer indexes, and the other types hold Long milliseconds.
         int targetIndex = i - _delta;
         if (targetIndex >= 0 && targetIndex < items.size()) {
            TextView target = items.get(targetIndex);
            tv.setText(target.getText());
            tv.setTag(target.getTag());
         }
         else if (type == TYPE_AM_PM){
            int index = (int) tv.getTag() - _delta;
            tv.setText(formatValue(index));
            tv.setTag(index);
         }
         else {
            int unit = -1;
            if (type == TYPE_DATE)
               unit = Calendar.DAY_OF_MONTH;
            else if (type == TYPE_HOUR)
               unit = Calendar.HOUR;
            else if (type == TYPE_MINUTE)
               unit = Calendar.MINUTE;
            else if (type == TYPE_SECOND)
               unit = Calendar.SECOND;
            
            Date date = new Date((long)tv.getTag());
            c.setTimeInMillis((long)tv.getTag());
            c.add(unit, -_delta);
            tv.setText(formatValue(c.getTimeInMillis()));
            tv.setTag(c.getTimeInMillis());
         }
      }

      int newYear = 0;
      if (type == TYPE_DATE) {
         c.setTimeInMillis((long)items.get(centerIndex).getTag());
         newYear = c.get(Calendar.YEAR);
      }
      // Runs after every row is updated, so a listener that reads getValue sees the new centre
      // value.
      if (listener != null)
         listener.onValueChanged(oldYear, newYear, c.getTime());
   }

   /**
    * Only the change in _y since the last call is applied. Once the offset passes half a row from
    * baseScrollY, the rounded number of whole rows goes to shiftItems and the scroll wraps back to
    * within half a row.
    */
   protected void applyScroll(int _x, int _y, boolean _reset) {
      int offsetY = getScrollY();
      int addY = _y - lastScrollY;
      if (items.size() > 0) {
         if (type == TYPE_AM_PM) {
            // AM/PM only has two values, so block scrolling past either end.
            if (flipped && addY < 0) {
               // Cancelling the current offset leaves the scroll at 0.
               addY = -offsetY;
               if (!scroller.isFinished()) scroller.abortAnimation();
            }
            else if (!flipped && addY > 0) {
               addY = -offsetY;
               if (!scroller.isFinished()) scroller.abortAnimation();
            }
         }

         offsetY += addY;
         // With itemHeight 34 and an offset of 40, (40+17)/34 = 1 row shifts up and the offset
         // becomes (40-17)%34-17 = 6. An offset of -40 mirrors this, giving one row down and -6.
         if (offsetY - baseScrollY > itemHeight / 2) {
            shiftItems(-((offsetY - baseScrollY + itemHeight / 2) / itemHeight));
            offsetY =
                  baseScrollY +
                  (offsetY - baseScrollY - itemHeight / 2) % itemHeight -
                  itemHeight / 2;
         }
         else if (baseScrollY - offsetY > itemHeight / 2) {
            shiftItems((baseScrollY - offsetY + itemHeight / 2) / itemHeight);
            offsetY =
                  baseScrollY +
                  itemHeight / 2 -
                  (baseScrollY +
                   itemHeight / 2 - offsetY) % itemHeight;
         }
      }

      super.scrollTo(_x, offsetY);
      lastScrollY = _y;
   }

   /**
    * itemHeight is computed before createItems needs it. context can be stored afterwards, since
    * only formatValue reads it and construction never calls formatValue.
    */
   public ScrollTimePicker(Context _context, int _type) {
      super(_context);

      scroller = new Scroller(_context);

      setGravity(Gravity.CENTER_HORIZONTAL);
      setOrientation(LinearLayout.VERTICAL);

      items = new ArrayList<TextView>(itemCount);
      type = _type;

      itemHeight = (int)toPixels(itemHeightDp, _context);
      createItems(_context);

      context = _context;
   }

   /**
    * AM/PM tags are indexes, not times, so -1 is returned for that type.
    */
   public long getTimeInMillis() {
      if (type == TYPE_AM_PM) return -1;
      return (long)items.get(centerIndex).getTag();
   }

   /**
    * Returns the centre row's day of month, HOUR, MINUTE or SECOND. HOUR runs 0 to 11, so a row
    * shown as 12 gives 0. AM/PM answers from flipped, not from a tag.
    */
   public int getValue() {
      if (type == TYPE_AM_PM) return !flipped ? Calendar.PM : Calendar.AM;

      int unit = -1;
      if (type == TYPE_DATE)
         unit = Calendar.DAY_OF_MONTH;
      else if (type == TYPE_HOUR)
         unit = Calendar.HOUR;
      else if (type == TYPE_MINUTE)
         unit = Calendar.MINUTE;
      else if (type == TYPE_SECOND)
         unit = Calendar.SECOND;
            
      long time = (long)items.get(centerIndex).getTag();
      Calendar c = Calendar.getInstance();
      c.setTimeInMillis(time);
      return c.get(unit);
   }

   /**
    * A press starts a drag and stops any Scroller animation, and every event of the drag is
    * consumed. Moving the finger up grows scrollOffset, which brings in later values. Lifting
    * snaps the scroll to 0 and drops any partial row, while any other action ends the drag without
    * that snap.
    */
   @Override
   public boolean onTouchEvent(MotionEvent _event) {
      int action = _event.getAction();
      int curPos = (int)_event.getY();

      if (action == MotionEvent.ACTION_DOWN) {
         dragging = true;
         if (!scroller.isFinished()) scroller.abortAnimation();
      }

      if (!dragging) 
         return super.onTouchEvent(_event);

      switch (action) {
         case MotionEvent.ACTION_DOWN :
            break;
         case MotionEvent.ACTION_MOVE :
            scrollOffset += lastTouchY - curPos;
            applyScroll(0, scrollOffset, true);
            break;
         case MotionEvent.ACTION_UP :
            super.scrollTo(0, 0);
            dragging = false;
            break;
         default :
            dragging = false;
            break;
      }

      // Updated after every handled event, so the first move is measured from the press point.
      lastTouchY = curPos;
      return true;
   }

   public void setOnValueChangedListener(OnValueChangeListener _listener) {
      listener = _listener;
   }

   /**
    * Changes only this picker's TextView children; the shared static textColor default is
    * untouched.
    */
   public void setTextColor(int color) {
      for (int i = 0 ; i < this.getChildCount() ; i++)
      {
         View view = this.getChildAt(i);
         if( view instanceof TextView)
         {
            TextView textview = (TextView) view;
            textview.setTextColor(color);
         }
      }
   }

   public void setTextSize(float size) {
      for (int i = 0 ; i < this.getChildCount() ; i++)
      {
         View view = this.getChildAt(i);
         if( view instanceof TextView)
         {
            TextView textview = (TextView) view;
            textview.setTextSize(size);
         }
      }
   }

   /**
    * Fills every row without notifying the listener. Time pickers put _time at the centre and step
    * one unit per row. AM/PM rows get indexes from i - 2 upward, so the centre holds i and only
    * the rows with index 0 or 1 show text.
    */
   public void setTimeInMillis(long _time) {
      Date d = new Date(_time);

      Calendar c = Calendar.getInstance();

      if (type == TYPE_AM_PM) {
         c.setTimeInMillis(_time);
         int i = c.get(Calendar.AM_PM);
         flipped = (i == Calendar.AM) ? true : false;
         for (int j = 0 ; j < items.size() ; ++j) {
            TextView tv = items.get(j);
            tv.setText(formatValue(j + i - centerIndex));
            tv.setTag(j + i - centerIndex);
         }
      }
      else {
         int unit = -1;
         if (type == TYPE_DATE)
            unit = Calendar.DAY_OF_MONTH;
         else if (type == TYPE_HOUR)
            unit = Calendar.HOUR;
         else if (type == TYPE_MINUTE)
            unit = Calendar.MINUTE;
         else if (type == TYPE_SECOND)
            unit = Calendar.SECOND;
            
         for (int i = 0 ; i < items.size() ; ++i) {
            c.setTimeInMillis(_time);
            c.add(unit, i - centerIndex);
            TextView tv = items.get(i);
            tv.setText(formatValue(c.getTimeInMillis()));
            tv.setTag(c.getTimeInMillis());
         }
      }
   }
}

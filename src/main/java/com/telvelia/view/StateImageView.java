/*
 * An image view that fades to 30% opacity while pressed and returns to full opacity when released,
 * and records the last resource id it was given.
 */
package com.telvelia.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class StateImageView extends androidx.appcompat.widget.AppCompatImageView {
   private int imageResId = 0;

   public StateImageView(Context _context, AttributeSet _attrs) {
      super(_context, _attrs);
   }
   
   @Override
   public void setImageResource(int _resId) {
      imageResId = _resId;
      super.setImageResource(_resId);
   }

   @Override
   public void setPressed(boolean _pressed) {
      super.setPressed(_pressed);
      setAlpha(_pressed ? .3f : 1f);
   }

}

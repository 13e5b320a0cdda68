/*
 * A one-line, end-ellipsized TextView with a Roboto typeface that, at draw time, breaks its text
 * at a point proportional to the available width. fullText keeps the text callers set, and
 * needsLayout marks that a refit is due after a size, padding or text change. settingText keeps
 * the view's own rewrite from replacing fullText.
 */
package com.telvelia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class SingleLineTextView extends androidx.appcompat.widget.AppCompatTextView {
   private boolean needsLayout;
   private boolean settingText;
   private CharSequence fullText;

   public SingleLineTextView(Context _context, AttributeSet _attrs) {
      super(_context, _attrs);
      configure(_context);
   }

   private void configure(Context _context) {
      settingText = false;
      needsLayout = false;

      setEllipsize(TextUtils.TruncateAt.END);
      setMaxLines(1);
      setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Regular.ttf"));
   }

   /**
    * For example, 40 characters measuring 400 px in 200 px give splitAt 20: characters 0 to 19, a
    * newline, then 21 to 39, so the character at 20 is replaced. splitAt stays below _textLength
    * because _width is smaller than _lineWidth.
    */
   protected CharSequence fitText(float _width, float _lineWidth, int _textLength) {
      CharSequence text = this.fullText;
      if (_width > 0 && _lineWidth > _width && _textLength > 0) {
         int splitAt = (int)((float)_textLength * _width / _lineWidth);
         StringBuilder buf = new StringBuilder(_textLength + 1);
         buf.append(this.fullText, 0, splitAt).append('\n').append(this.fullText, splitAt + 1, _textLength);
         text = buf.toString();
      }
      // setText runs only when the fitted text differs from what is shown.
      if (!text.equals(getText())) {
         settingText = true;
         try {
            setText(text);
         } finally {
            settingText = false;
         }
      }
      return text;
   }

   @Override
   protected void onDraw(Canvas _canvas) {
      if (needsLayout && fullText != null) {
         float width = getMeasuredWidth() - getTotalPaddingLeft() - getTotalPaddingRight();
         // fullText is non-null here; the outer check guards measureText and fitText.
         float measuredTextWidth = getPaint().measureText(fullText.toString());
         fitText(width, measuredTextWidth, fullText != null ? fullText.length() : 0);
         needsLayout = false;
      }
      super.onDraw(_canvas);
   }

   @Override
   protected void onSizeChanged(int _w, int _h, int _oldw, int _oldh) {
      needsLayout = true;
      super.onSizeChanged(_w, _h, _oldw, _oldh);
   }

   @Override
   public void setPadding(int left, int top, int right, int bottom) {
      needsLayout = true;
      super.setPadding(left, top, right, bottom);
   }

   /**
    * TextView's setText(CharSequence) also routes here, so the guard separates external calls from
    * fitText's own call.
    */
   @Override
   public void setText(CharSequence _text, TextView.BufferType _type) {
      if (!settingText) {
         needsLayout = true;
         this.fullText = _text;
      }
      super.setText(_text, _type);
   }
}

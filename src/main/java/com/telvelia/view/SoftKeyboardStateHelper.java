/*
 * Watches global layouts of a content view to report when the soft keyboard opens or closes. On
 * each layout it compares the root view's height with the visible window frame. keyboardVisible
 * makes each transition notify the listeners only once.
 */
package com.telvelia.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

   public interface SoftKeyboardStateListener {
      void onKeyboardShown(int _keyboardHeight);
      void onKeyboardHidden();
   }

   private View contentView;
   private List<SoftKeyboardStateListener> listeners;
   private int keyboardHeight;
   private boolean keyboardVisible;

   public SoftKeyboardStateHelper(View contentView) {
      this.contentView = contentView;
      this.listeners = new ArrayList<SoftKeyboardStateListener>();
      contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
   }

   public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
      // Duplicates are kept, so a listener added twice is notified twice.
      listeners.add(listener);
   }

   private void notifyKeyboardHidden() {
      for (SoftKeyboardStateListener listener : listeners) {
         if (listener != null)
            listener.onKeyboardHidden();
      }
   }

   private void notifyKeyboardShown(int _keyboardHeight) {
      keyboardHeight = _keyboardHeight;
      for (SoftKeyboardStateListener listener : listeners) {
         if (listener != null)
            listener.onKeyboardShown(_keyboardHeight);
      }
   }

   @Override
   public void onGlobalLayout() {
      Rect r = new Rect();
      contentView.getWindowVisibleDisplayFrame(r);
      // For example, a 1920 px root with 1200 px visible gives 720, which is reported as the
      // keyboard height. A difference of exactly 100 changes nothing.
      int heightDiff = contentView.getRootView().getHeight() - (r.bottom - r.top);
      if (!keyboardVisible && heightDiff > 100) {
         keyboardVisible = true;
         notifyKeyboardShown(heightDiff);
      }
      else if (keyboardVisible && heightDiff < 100) {
         keyboardVisible = false;
         notifyKeyboardHidden();
      }
   }

}

/*
 * A page shown when the camera does not answer the survey request. It inflates its layout through
 * data binding, hands the layout the host's Navigation, and underlines the hint text. It then
 * resizes the container and the vertical margins of icon, title and message to fit portrait or
 * landscape.
 */
package com.telvelia.app.wificam;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import static com.telvelia.util.TelveliaUtil.dpToPx;

import telvelia.ezconnect.app.databinding.CameraNotDetectBinding;
import telvelia.iviewer2.app.R;

public class CameraNotDetectedFragment extends Fragment {

  private Context context;
  private LinearLayout rootLayout;
  private ImageView iconView;
  private TextView titleView, messageView, hintView;
  private int lastOrientation = -1;
  /**
   * Set in onCreateView; onActivityCreated relies on it, which holds because the fragment
   * lifecycle calls onCreateView first.
   */
  CameraNotDetectBinding binding;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    context = getActivity();
    rootLayout = binding.container;
    iconView = binding.icon;
    titleView = binding.message;
    messageView = binding.message2;
    hintView = binding.secondaryButton;

    SpannableString ss = new SpannableString(getString(R.string.LED_not_blinking_white));
    UnderlineSpan us = new UnderlineSpan();
    // Underlines the whole string so the hint looks like a link.
    ss.setSpan(us, 0, ss.length(), 0);
    hintView.setText(ss);

    // Resetting the cache forces the sizes to be applied to the new views even if the orientation
    // did not change since the last view was built.
    lastOrientation = -1;
    applyOrientation(getResources().getConfiguration().orientation);
  }

  private void applyOrientation(int orientation) {
    // Skips the work when the orientation is unchanged, so repeated configuration callbacks do not
    // re-lay the view.
    if (lastOrientation != orientation) {
      lastOrientation = orientation;

      // Any orientation that is not landscape, including undefined, takes the taller 328x540 dp
      // portrait layout with larger gaps.
      if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
        LinearLayout.LayoutParams layoutParamsForContainerLayout = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
        layoutParamsForContainerLayout.width = (int) dpToPx(328, context);
        layoutParamsForContainerLayout.height = (int) dpToPx(540, context);
        rootLayout.setLayoutParams(layoutParamsForContainerLayout);

        LinearLayout.LayoutParams layoutParamsForIcon = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        layoutParamsForIcon.topMargin = (int) dpToPx(128, context);
        iconView.setLayoutParams(layoutParamsForIcon);

        LinearLayout.LayoutParams layoutParamsForTitle = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        layoutParamsForTitle.topMargin = (int) dpToPx(44, context);
        titleView.setLayoutParams(layoutParamsForTitle);

        LinearLayout.LayoutParams layoutParamsForMessage = (LinearLayout.LayoutParams) messageView.getLayoutParams();
        layoutParamsForMessage.topMargin = (int) dpToPx(32, context);
        messageView.setLayoutParams(layoutParamsForMessage);
      } else {
        // Landscape keeps the width but cuts the height to 312 dp and shrinks the margins so the
        // content fits the shorter screen.
        LinearLayout.LayoutParams layoutParamsForContainerLayout = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
        layoutParamsForContainerLayout.width = (int) dpToPx(328, context);
        layoutParamsForContainerLayout.height = (int) dpToPx(312, context);
        rootLayout.setLayoutParams(layoutParamsForContainerLayout);

        LinearLayout.LayoutParams layoutParamsForIcon = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        layoutParamsForIcon.topMargin = (int) dpToPx(16, context);
        iconView.setLayoutParams(layoutParamsForIcon);

        LinearLayout.LayoutParams layoutParamsForTitle = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        layoutParamsForTitle.topMargin = (int) dpToPx(24, context);
        titleView.setLayoutParams(layoutParamsForTitle);

        LinearLayout.LayoutParams layoutParamsForMessage = (LinearLayout.LayoutParams) messageView.getLayoutParams();
        layoutParamsForMessage.topMargin = (int) dpToPx(28, context);
        messageView.setLayoutParams(layoutParamsForMessage);
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Only reached when the view survives rotation; otherwise the view is rebuilt and
    // onActivityCreated applies the sizes.
    applyOrientation(newConfig.orientation);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.camera_not_detect, container, false);
    // The host must be MainActivity, or this cast throws.
    binding.setNavigation(((MainActivity) getActivity()).navigation);
    return binding.getRoot();
  }
}

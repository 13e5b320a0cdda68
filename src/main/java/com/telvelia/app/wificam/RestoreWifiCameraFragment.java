/*
 * Shows the instructions for restoring the camera, with an animated icon, and adapts the layout to
 * the screen orientation. Portrait stacks the icon, message and action text in a 328x490 dp box.
 * Landscape widens the box to 580x256 dp, puts the message to the right of the icon and pins the
 * action text to the bottom centre. The layout gets the host's Navigation so its controls can move
 * to other pages.
 */
package com.telvelia.app.wificam;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.media.R;

import static com.telvelia.util.TelveliaUtil.dpToPx;

import telvelia.ezconnect.app.databinding.RestoreCameraBinding;

public class RestoreWifiCameraFragment extends Fragment {

  private Context context;
  private RelativeLayout containerLayout;
  private ImageView iconView;
  private TextView messageText, actionText;
  private int lastOrientation = -1;
  RestoreCameraBinding binding;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    context = getActivity();
    containerLayout = binding.containerLayout;
    iconView = binding.iconView;

    // The layout's icon drawable must be an AnimationDrawable, or this cast fails; the animation
    // is started once the view exists.
    AnimationDrawable animationDrawable = (AnimationDrawable) iconView.getDrawable();
    animationDrawable.start();

    messageText = binding.messageText;
    actionText = binding.actionText;
    applyOrientation(getResources().getConfiguration().orientation);
  }

  private void applyOrientation(int orientation) {
    // Repeated callbacks with the same orientation leave the current layout untouched.
    if (lastOrientation != orientation) {
      lastOrientation = orientation;

      if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
        // The container's params are reused because only its size changes between orientations.
        RelativeLayout.LayoutParams layoutParamsForContainerLayout = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
        layoutParamsForContainerLayout.width = (int) dpToPx(328, context);
        layoutParamsForContainerLayout.height = (int) dpToPx(490, context);
        containerLayout.setLayoutParams(layoutParamsForContainerLayout);

        // The child params are built fresh rather than edited, so rules added for one orientation,
        // such as ALIGN_PARENT_LEFT or RIGHT_OF, never carry over after a rotation.
        RelativeLayout.LayoutParams layoutParamsForIconView = new RelativeLayout.LayoutParams((int) dpToPx(320, context), (int) dpToPx(160, context));
        layoutParamsForIconView.topMargin = (int) dpToPx(30, context);
        layoutParamsForIconView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        iconView.setLayoutParams(layoutParamsForIconView);

        // Placed below the view whose id is icon and given a fixed 152 dp height, so the action
        // text below it keeps the same position.
        RelativeLayout.LayoutParams layoutParamsForMessageText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPx(152, context));
        layoutParamsForMessageText.topMargin = (int) dpToPx(36, context);
        layoutParamsForMessageText.addRule(RelativeLayout.BELOW, R.id.icon);
        messageText.setLayoutParams(layoutParamsForMessageText);

        RelativeLayout.LayoutParams layoutParamsForActionText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPx(48, context));
        layoutParamsForActionText.addRule(RelativeLayout.BELOW, androidx.transition.R.id.message);
        actionText.setLayoutParams(layoutParamsForActionText);
      } else {
        RelativeLayout.LayoutParams layoutParamsForContainerLayout = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
        layoutParamsForContainerLayout.width = (int) dpToPx(580, context);
        layoutParamsForContainerLayout.height = (int) dpToPx(256, context);
        containerLayout.setLayoutParams(layoutParamsForContainerLayout);

        // The 12 dp right margin leaves a gap between the smaller icon and the message placed to
        // its right.
        RelativeLayout.LayoutParams layoutParamsForIconView = new RelativeLayout.LayoutParams((int) dpToPx(260, context), (int) dpToPx(120, context));
        layoutParamsForIconView.topMargin = (int) dpToPx(32, context);
        layoutParamsForIconView.rightMargin = (int) dpToPx(12, context);
        layoutParamsForIconView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParamsForIconView.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconView.setLayoutParams(layoutParamsForIconView);

        // The message wraps its content in landscape and sits right of the icon, 54 dp from the
        // top, so it lines up with the icon.
        RelativeLayout.LayoutParams layoutParamsForMessageText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsForMessageText.topMargin = (int) dpToPx(54, context);
        layoutParamsForMessageText.addRule(RelativeLayout.RIGHT_OF, R.id.icon);
        messageText.setLayoutParams(layoutParamsForMessageText);

        // Pinned to the bottom centre, so the action text stays visible in the shorter landscape
        // box.
        RelativeLayout.LayoutParams layoutParamsForActionText = new RelativeLayout.LayoutParams((int) dpToPx(328, context), (int) dpToPx(48, context));
        layoutParamsForActionText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParamsForActionText.addRule(RelativeLayout.CENTER_HORIZONTAL);
        actionText.setLayoutParams(layoutParamsForActionText);
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Reapplies sizes when rotation is delivered to the existing view instead of rebuilding it.
    applyOrientation(newConfig.orientation);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, telvelia.iviewer2.app.R.layout.restore_camera, container, false);
    // The host must be MainActivity, because the binding takes its Navigation for the page's
    // controls.
    binding.setNavigation(((MainActivity) getActivity()).navigation);
    return binding.getRoot();
  }

}

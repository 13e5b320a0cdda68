/*
 * Shows a card with a blinking green icon, a message and two buttons, and moves those views in
 * code to suit the screen orientation. onCreateView inflates the data-bound layout and hands it
 * the hosting MainActivity and its navigation object, so the fragment works only inside that
 * activity. onActivityCreated then reads the views from that binding, starts the icon animation
 * and applies the first layout. applyLayout keeps the last orientation in currentOrientation and
 * does nothing when asked for the same one again. onConfigurationChanged calls it with each new
 * orientation.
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

import com.telvelia.util.TelveliaUtil;

import telvelia.ezconnect.app.databinding.AddWifiCameraDoneBinding;

public class AddWifiCameraDoneFragment extends Fragment {
	AddWifiCameraDoneBinding binding;
	/**
	 * -1 matches no orientation value, so the first applyLayout call always runs.
	 */
	private int currentOrientation = -1;
	private Context context;

	private RelativeLayout cardLayout;
	private ImageView icon;
	@SuppressWarnings("unused")
	private TextView message, primaryButton, secondaryButton;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Kept for the dpToPx calls in applyLayout, which runs only after this is set.
		context = getActivity();

		cardLayout = binding.container;
		icon = binding.icon;
		icon.setImageResource(telvelia.iviewer2.app.R.drawable.wificam_blinking_green);
		((AnimationDrawable) icon.getDrawable()).start();
		message = binding.messageView;
		primaryButton = binding.cameraListButton;
		secondaryButton = binding.doneButton;

		int orientation = getResources()
				.getConfiguration()
				.orientation;
		// Reset so that a recreated view gets its layout applied even when the orientation has not
		// changed.
		currentOrientation = -1;
		applyLayout(orientation);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyLayout(newConfig.orientation);
	}

	private void applyLayout(int ori) {
		if (currentOrientation == ori) {
			return;
		}
		currentOrientation = ori;

		RelativeLayout.LayoutParams originParams, newParams;
		// Landscape uses a 580 by 256 dp card. The icon sits at the top left, the message to its
		// right, and the two buttons stack at the bottom centre with the primary one 16 dp above
		// the secondary. Sizes are dp values passed to dpToPx and cast to whole pixels.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			// The card's existing params are edited in place, so its other rules and margins stay.
			// Each child view gets fresh params carrying only the rules set here.
			originParams = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
			originParams.width = (int) TelveliaUtil.dpToPx(580, context);
			originParams.height = (int) TelveliaUtil.dpToPx(256, context);
			cardLayout.setLayoutParams(originParams);

			newParams = new RelativeLayout.LayoutParams(
					(int) TelveliaUtil.dpToPx(260, context),
					(int) TelveliaUtil.dpToPx(120, context)
			);
			newParams.rightMargin = (int) TelveliaUtil.dpToPx(12, context);
			newParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			newParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			icon.setLayoutParams(newParams);

			newParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) TelveliaUtil.dpToPx(120, context)
			);
			newParams.addRule(RelativeLayout.ALIGN_TOP, R.id.icon);
			newParams.addRule(RelativeLayout.RIGHT_OF, R.id.icon);
			newParams.addRule(RelativeLayout.CENTER_VERTICAL);
			message.setLayoutParams(newParams);

			newParams = new RelativeLayout.LayoutParams(
					(int) TelveliaUtil.dpToPx(328, context),
					(int) TelveliaUtil.dpToPx(48, context)
			);
			newParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			newParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			secondaryButton.setLayoutParams(newParams);

			newParams = new RelativeLayout.LayoutParams(
					(int) TelveliaUtil.dpToPx(328, context),
					(int) TelveliaUtil.dpToPx(48, context)
			);
			newParams.bottomMargin = (int) TelveliaUtil.dpToPx(16, context);
			newParams.addRule(RelativeLayout.ABOVE, telvelia.iviewer2.app.R.id.button2);
			newParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			primaryButton.setLayoutParams(newParams);
		} else {
			// Any other orientation uses a 328 by 490 dp card. The icon, message, primary button
			// and secondary button stack from top to bottom, with the secondary button 16 dp below
			// the primary.
			originParams = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
			originParams.width = (int) TelveliaUtil.dpToPx(328, context);
			originParams.height = (int) TelveliaUtil.dpToPx(490, context);
			cardLayout.setLayoutParams(originParams);

			newParams = new RelativeLayout.LayoutParams(
					(int) TelveliaUtil.dpToPx(320, context),
					(int) TelveliaUtil.dpToPx(160, context)
			);
			newParams.topMargin = (int) TelveliaUtil.dpToPx(30, context);
			newParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			icon.setLayoutParams(newParams);

			newParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) TelveliaUtil.dpToPx(152, context)
			);
			newParams.topMargin = (int) TelveliaUtil.dpToPx(36, context);
			newParams.addRule(RelativeLayout.BELOW, R.id.icon);
			message.setLayoutParams(newParams);

			newParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) TelveliaUtil.dpToPx(48, context)
			);
			newParams.addRule(RelativeLayout.BELOW, androidx.transition.R.id.message);
			primaryButton.setLayoutParams(newParams);

			newParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) TelveliaUtil.dpToPx(48, context)
			);
			newParams.topMargin = (int) TelveliaUtil.dpToPx(16, context);
			newParams.addRule(RelativeLayout.BELOW, telvelia.iviewer2.app.R.id.button);
			secondaryButton.setLayoutParams(newParams);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, telvelia.iviewer2.app.R.layout.add_wifi_camera_done, container, false);
		// Both casts fail with ClassCastException if the host activity is not a MainActivity.
		binding.setActivity((MainActivity) getActivity());
		binding.setNavigation(((MainActivity) getActivity()).navigation);
		return binding.getRoot();
	}
}

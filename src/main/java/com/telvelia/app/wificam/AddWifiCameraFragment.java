/*
 * Shows a card with a blinking white icon, a message, a button and an underlined LED hint, and
 * moves those views in code to suit the screen orientation. onCreateView inflates the data-bound
 * layout and gives it the hosting MainActivity's loading and navigation values. onActivityCreated
 * then reads the views from that binding, starts the icon animation, underlines the hint text and
 * applies the first layout. applyLayout keeps the last orientation in currentOrientation and
 * returns early when asked for the same one again. onConfigurationChanged calls it with every new
 * orientation.
 */
package com.telvelia.app.wificam;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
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

import telvelia.ezconnect.app.databinding.AddWifiCameraBinding;

public class AddWifiCameraFragment extends Fragment {
	AddWifiCameraBinding binding;
	/**
	 * -1 matches no orientation value, so the first applyLayout call always runs.
	 */
	private int currentOrientation = -1;
	private Context context;

	private RelativeLayout cardLayout;
	private ImageView icon;
	@SuppressWarnings("unused")
	private TextView message, button, ledHint;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();

		cardLayout = binding.container;
		icon = binding.icon;
		icon.setImageResource(telvelia.iviewer2.app.R.drawable.wificam_blinking_white);
		((AnimationDrawable) icon.getDrawable()).start();
		message = binding.message;
		button = binding.selectCameraButton;
		ledHint = binding.restoreCameraButton;
		SpannableString content = new SpannableString(getString(telvelia.iviewer2.app.R.string.LED_not_blinking_white));
		// The underline span covers the whole string, from index 0 to its length.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		ledHint.setText(content);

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
		// Landscape uses a 580 by 256 dp card. The icon sits at the top left with 12 dp margins
		// and the message to its right, 24 dp down. The 328 by 48 dp button is centred 32 dp below
		// the icon, and the hint sits under the button, left-aligned with it. Sizes are dp values
		// passed to dpToPx and cast to whole pixels.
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
			newParams.topMargin = (int) TelveliaUtil.dpToPx(12, context);
			newParams.rightMargin = (int) TelveliaUtil.dpToPx(12, context);
			newParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			newParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			icon.setLayoutParams(newParams);

			newParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT
			);
			newParams.topMargin = (int) TelveliaUtil.dpToPx(24, context);
			newParams.addRule(RelativeLayout.RIGHT_OF, R.id.icon);
			message.setLayoutParams(newParams);

			newParams = new RelativeLayout.LayoutParams(
					(int) TelveliaUtil.dpToPx(328, context),
					(int) TelveliaUtil.dpToPx(48, context)
			);
			newParams.topMargin = (int) TelveliaUtil.dpToPx(32, context);
			newParams.addRule(RelativeLayout.BELOW, R.id.icon);
			newParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			button.setLayoutParams(newParams);

			newParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT
			);
			newParams.addRule(RelativeLayout.BELOW, telvelia.iviewer2.app.R.id.button);
			newParams.addRule(RelativeLayout.ALIGN_LEFT, telvelia.iviewer2.app.R.id.button);
		} else {
			// Any other orientation uses a 328 by 490 dp card, with the icon, message, full-width
			// button and hint stacked from top to bottom.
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
			button.setLayoutParams(newParams);

			newParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT
			);
			newParams.addRule(RelativeLayout.BELOW, telvelia.iviewer2.app.R.id.button);
		}
		// newParams now holds the hint's params from whichever branch ran. They are applied once
		// here for both orientations, together with a 16 dp top padding.
		ledHint.setLayoutParams(newParams);
		ledHint.setPadding(0, (int) TelveliaUtil.dpToPx(16, context), 0, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, telvelia.iviewer2.app.R.layout.add_wifi_camera, container, false);
		// Both casts need the host activity to be a MainActivity; the binding takes that
		// activity's loading and navigation fields.
		binding.setEnabled(((MainActivity) getActivity()).loading);
		binding.setNavigation(((MainActivity) getActivity()).navigation);
		return binding.getRoot();
	}
}

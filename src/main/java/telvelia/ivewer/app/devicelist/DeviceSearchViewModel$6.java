package telvelia.ivewer.app.devicelist;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides the count text up by twice its height over 500 ms, then hides the panel.
 */
class DeviceSearchViewModel$6 implements Runnable {

	DeviceSearchViewModel viewModel;

	@Override
	public void run() {
		viewModel.animator = ObjectAnimator.ofFloat(viewModel.binding.countText,
				"translationY", 0, -(viewModel.binding.countText.getHeight() * 2));
		viewModel.animator.setDuration(500);
		viewModel.animator.start();

		// The panel ends up INVISIBLE whether the animation ends or is cancelled. The listener is
		// added after start(), which still runs because the animation begins on a later frame.
		viewModel.animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				viewModel.setPanelVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {
				viewModel.setPanelVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}
}

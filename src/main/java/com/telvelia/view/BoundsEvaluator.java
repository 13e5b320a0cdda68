/*
 * Interpolates each edge linearly; for example, left going from 0 to 100 at fraction 0.25 gives
 * 25, truncated toward zero, and a new Rect is returned for each frame.
 */
package com.telvelia.view;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

/** Animates a drawable's bounds from one Rect to another. */
public class BoundsEvaluator implements TypeEvaluator<Rect> {
	@Override
	public Rect evaluate(float fraction, Rect start, Rect end) {
		return new Rect(start.left + (int) ((end.left - start.left) * fraction),
				start.top + (int) ((end.top - start.top) * fraction),
				start.right + (int) ((end.right - start.right) * fraction),
				start.bottom + (int) ((end.bottom - start.bottom) * fraction));
	}
}

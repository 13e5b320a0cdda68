/*
 * Pages of a ViewPager, each holding a reusable FrameLayout that the stream view is put into. The
 * container outlives the fragment's view, so it can be filled before the page is shown and re-used
 * when the page's view is recreated.
 */
package com.telvelia.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/** A page of the single view's pager; the middle one holds the stream. */
public class StreamPageFragment extends Fragment {
	public StreamContainer streamContainer;

	public static StreamPageFragment newInstance(Context context) {
		StreamPageFragment fragment = new StreamPageFragment();
		// The container is made up front so a caller can add the stream view before the fragment
		// has a view.
		fragment.streamContainer = new StreamContainer(context);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fragment recreated by the system through its no-argument constructor has no container
		// yet and gets an empty one.
		if (streamContainer == null)
			streamContainer = new StreamContainer(inflater.getContext());
		// A view can have only one parent, so a container still attached from an earlier view of
		// this page is detached before it is returned again.
		if (streamContainer.getParent() != null)
			((ViewGroup) streamContainer.getParent()).removeView(streamContainer);
		return streamContainer;
	}

	public static class StreamContainer extends FrameLayout {
		public StreamContainer(Context context) {
			super(context);
		}

		public void addStreamingView(View view) {
			// Clearing first keeps at most one stream view in the container.
			removeAllViews();
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}
}

/*
 * Hides the inflated children at startup and appends a toggle button after them. The toggle shows
 * or hides all other children together, and a tap on any item collapses the menu before reporting.
 */
package com.telvelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import telvelia.iviewer2.app.R;

/**
 * A button that unfolds its child items (declared in the layout, each with an id); a tap on an
 * item folds the menu and reports the item's id.
 */
public class FloatingActionMenu extends LinearLayout {
	public interface OnMenuItemClickListener {
		void onMenuItemClick(int id);
	}

	private OnMenuItemClickListener listener;
	private ImageView menuButton;

	public FloatingActionMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View item = getChildAt(i);
			item.setVisibility(View.GONE);
			item.setOnClickListener(v -> {
				setExpanded(false);
				if (listener != null)
					listener.onMenuItemClick(v.getId());
			});
		}
		menuButton = new ImageView(getContext());
		menuButton.setImageResource(R.drawable.btn_relayout);
		// The state is read from the first child, so the layout must declare at least one item;
		// with none, child 0 is the button itself.
		menuButton.setOnClickListener(v -> setExpanded(getChildAt(0).getVisibility() != View.VISIBLE));
		addView(menuButton);
	}

	private void setExpanded(boolean expanded) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != menuButton)
				getChildAt(i).setVisibility(expanded ? View.VISIBLE : View.GONE);
		}
	}

	public View getItemView(int id) {
		return findViewById(id);
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Disabling also collapses the menu; this needs onFinishInflate to have run, since that is
		// where menuButton is set.
		menuButton.setEnabled(enabled);
		if (!enabled)
			setExpanded(false);
	}
}

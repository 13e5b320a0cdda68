package com.telvelia.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small rounded count shown over a corner of a target view: the target is wrapped in a frame
 * that also holds the badge. Positions: 1 top left, 2 top right, 3 bottom left, 4 bottom right.
 */
public class BadgeView extends TextView {
    private final GradientDrawable background = new GradientDrawable();
    private int position = 2;
    private int marginH, marginV;

    public BadgeView(Context context, View target) {
        super(context);
        background.setCornerRadius(100);
        setBackground(background);
        setGravity(Gravity.CENTER);
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(2 * pad, 0, 2 * pad, 0);
        setVisibility(GONE);
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) return;
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(context);
        frame.setId(target.getId()); // sibling layout rules that name the target keep working
        parent.addView(frame, index, params);
        frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        applyLayout();
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setBadgePosition(int position) {
        this.position = position;
        applyLayout();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        marginH = horizontal;
        marginV = vertical;
        applyLayout();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void applyLayout() {
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) return;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.gravity = (position <= 2 ? Gravity.TOP : Gravity.BOTTOM) | (position % 2 == 1 ? Gravity.START : Gravity.END);
        lp.setMargins(marginH, marginV, marginH, marginV);
        setLayoutParams(lp);
    }
}

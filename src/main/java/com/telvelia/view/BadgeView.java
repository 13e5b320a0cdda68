/*
 * Creates a text badge and inserts it into the target's RelativeLayout right after the target, so
 * it draws above it. applyLayout turns the position number into alignment rules against the
 * target's id, and every setter reapplies them. The badge starts hidden until show is called.
 */
package com.telvelia.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A small rounded count shown over a corner of a target view that sits in a RelativeLayout: the
 * badge is the target's next sibling, aligned to it. Positions: 1 top left, 2 top right, 3 bottom
 * left, 4 bottom right.
 */
public class BadgeView extends TextView {
    private final GradientDrawable background = new GradientDrawable();
    private final View target;
    private int position = 2;
    private int marginH, marginV;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        // A radius far larger than the badge makes its ends fully round, giving a pill shape for
        // wide counts.
        background.setCornerRadius(100);
        setBackground(background);
        setGravity(Gravity.CENTER);
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(2 * pad, 0, 2 * pad, 0);
        setVisibility(GONE);
        // The target must already sit in a RelativeLayout and have an id for the cast and the
        // alignment rules to work.
        RelativeLayout parent = (RelativeLayout) target.getParent();
        parent.addView(this, parent.indexOfChild(target) + 1, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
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
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        // Positions 1 and 2 align tops and 3 and 4 align bottoms; removing the opposite rule keeps
        // a position change from leaving both set.
        lp.addRule(position <= 2 ? RelativeLayout.ALIGN_TOP : RelativeLayout.ALIGN_BOTTOM, target.getId());
        lp.removeRule(position <= 2 ? RelativeLayout.ALIGN_BOTTOM : RelativeLayout.ALIGN_TOP);
        // Odd positions align the start edge and even ones the end, so position 4 gives bottom and
        // end.
        lp.addRule(position % 2 == 1 ? RelativeLayout.ALIGN_START : RelativeLayout.ALIGN_END, target.getId());
        lp.removeRule(position % 2 == 1 ? RelativeLayout.ALIGN_END : RelativeLayout.ALIGN_START);
        lp.setMargins(marginH, marginV, marginH, marginV);
        setLayoutParams(lp);
    }
}

/*
 * A LinearLayout whose selected state also shows or hides a close icon at the right end of its
 * descendant TextView with id name.
 */
package com.telvelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import telvelia.iviewer2.app.R;

public class TokenLayout extends LinearLayout {

    public TokenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // A TextView with id name must exist below this layout; if there is none, tv is null and
        // both calls below throw.
        TextView tv = (TextView) findViewById(R.id.name);
        if (selected)
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.close_x, 0);
        else
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}

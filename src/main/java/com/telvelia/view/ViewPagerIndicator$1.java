package com.telvelia.view;

import android.view.View;

class ViewPagerIndicator$1 implements android.view.View.OnClickListener {
    ViewPagerIndicator indicator;

    public void onClick(View v) {
        // The clicked dot's tag must be an Integer page index.
        int index = ((Integer) v.getTag()).intValue();
        indicator.viewPager.setCurrentItem(index);
    }
}

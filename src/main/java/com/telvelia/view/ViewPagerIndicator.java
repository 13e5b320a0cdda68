/*
 * Draws a row of page dots for a ViewPager and highlights the dot for the current page.
 * setViewPager registers this view as the pager's page listener. Each page change then redraws the
 * dots and is passed on to an optional listener. Tapping a dot turns the pager to that dot's page.
 */
package com.telvelia.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import telvelia.iviewer2.app.R;

public class ViewPagerIndicator extends LinearLayout
        implements OnPageChangeListener
{
    private static final String TAG = ViewPagerIndicator.class.getSimpleName();
    private List<ImageView> indicators = new ArrayList<>();
    ViewPager viewPager;
    private OnPageChangeListener pageChangeListener;

    /** Turns the pager to the clicked dot's page; the dot's tag must be an Integer page index. */
    final OnClickListener dotClickListener = new OnClickListener() {
        // Relies on viewPager being set; a dot can exist only after setViewPager has run
        // setCurrentItem.
        public void onClick(View v) {
            int index = ((Integer) v.getTag()).intValue();
            viewPager.setCurrentItem(index);
        }
    };

    public OnPageChangeListener getOnPageChangeListener() {
        return pageChangeListener;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Forwarded only when a listener was set through setOnPageChangeListener.
     */
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Redraws the dots before forwarding, so the listener sees the indicator already updated.
     */
    public void onPageSelected(int position) {
        setCurrentItem(position);

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void setCurrentItem(int position) {
        if (viewPager != null && viewPager.getAdapter() != null) {
            // One dot per adapter page: dots for pages added since the last call are made here,
            // each tagged with its page index for dotClickListener.
            final int count = viewPager.getAdapter().getCount();
            // For example, if the adapter grows from 3 pages to 5, dots tagged 3 and 4 are added.
            // Dots are never removed when the count shrinks, and this loop does not touch them.
            while (indicators.size() < count) {
                ImageView dot = new ImageView(getContext());
                dot.setTag(indicators.size());
                dot.setOnClickListener(dotClickListener);
                addView(dot);
                indicators.add(dot);
            }
            for (int i = 0; i < count; i++) {
                ImageView imageView = indicators.get(i);
                if (imageView != null) {
                    imageView.setImageResource(i == position ? R.drawable.page_indicator_dot_selected : R.drawable.page_indicator_dot_normal);
                }
            }
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Replaces any listener already on the pager. A caller who also needs page events must pass
     * its listener to setOnPageChangeListener. The pager must not be null, and the dots are built
     * right away for its current page.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        viewPager.setOnPageChangeListener(this);
        setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * Takes only a Context, with no AttributeSet.
     */
    protected ViewPagerIndicator(Context context) {
        super(context);
    }
}

/*
 * Serves a fixed list of fragments by index; the list must keep its order and size while the pager
 * shows it.
 */
package com.telvelia.app;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** The single view's three pages; paging to an outer one changes the camera. */
class LayoutPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    LayoutPagerAdapter(SingleViewActivity activity, FragmentManager manager, List<Fragment> fragments) {
        // With this behavior only the page on screen is resumed and the others stay started, so
        // work tied to onResume runs for the current page alone.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

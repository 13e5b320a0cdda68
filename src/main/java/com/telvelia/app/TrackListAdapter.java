/*
 * Feeds the counting panel at most one row: the current layout's name with a switch. setLayoutInfo
 * replaces the layout and redraws the list. The switch reflects the counting controller's
 * visibility and passes changes to the activity's setCountingEnabled.
 */
package com.telvelia.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import telvelia.iviewer2.app.R;

/** The counting panel: one switch that shows or hides counting for a camera that supports it. */
class TrackListAdapter extends BaseAdapter {
    private final SingleViewActivity activity;
    private final CountingController counting;
    private LayoutInfo layoutInfo;

    TrackListAdapter(SingleViewActivity activity, CountingController counting) {
        this.activity = activity;
        this.counting = counting;
    }

    void setLayoutInfo(LayoutInfo info) {
        layoutInfo = info;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // There are zero rows without a layout or when the layout lacks counting, so getView is
        // only asked for a row while layoutInfo is set.
        return layoutInfo != null && layoutInfo.SupportCounting ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        // Every position returns the same layout, since there is at most one row.
        return layoutInfo;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.simple_switch_item, parent, false);
        ((TextView) view.findViewById(R.id.doText)).setText(layoutInfo.HostName);
        Switch show = (Switch) view.findViewById(R.id.doSwitch);
        // The listener is removed before setChecked, so restoring the state on a recycled view
        // does not fire setCountingEnabled; it is attached again afterwards.
        show.setOnCheckedChangeListener(null);
        show.setChecked(counting.isVisible());
        show.setOnCheckedChangeListener((button, checked) -> activity.setCountingEnabled(checked));
        return view;
    }
}

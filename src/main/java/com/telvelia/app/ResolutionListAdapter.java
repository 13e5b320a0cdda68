/*
 * Lists the layout's Resolutin names as text rows and marks the row at UserSetStream as selected.
 * The list is read from the activity on every call, so it always follows the current layout.
 */
package com.telvelia.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telvelia.iviewer2.app.R;

/** The streams of the camera on screen, one row per resolution; the stream in use is selected. */
class ResolutionListAdapter extends BaseAdapter {
    private final SingleViewActivity activity;

    ResolutionListAdapter(SingleViewActivity activity) {
        this.activity = activity;
    }

    /**
     * A null layout or a null Resolutin gives an empty list, so the adapter shows no rows.
     */
    private String[] streams() {
        LayoutInfo info = activity.getLayoutInfo();
        return info == null || info.Resolutin == null ? new String[0] : info.Resolutin;
    }

    @Override
    public int getCount() {
        return streams().length;
    }

    @Override
    public Object getItem(int position) {
        return streams()[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position; the rows have no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. The cast needs the inflated simple_list_item root to
        // be a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.simple_list_item, parent, false));
        view.setText(streams()[position]);
        // The selected state marks the stream in use, which ResolutionClickListener compares
        // against.
        view.setSelected(activity.getLayoutInfo().UserSetStream == position);
        return view;
    }
}

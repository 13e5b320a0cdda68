/*
 * Lists the non-null entries of the activity's layout list by HostName, and keeps each row's
 * position in that list as its item ID. The activity's layoutIndex marks the selected row. A tap
 * on another row stores that row's index there and switches the single view: it updates the
 * layout, stops the stream, and starts a new one if the view accepts it. refresh must be called
 * again whenever the list changes.
 */
package com.telvelia.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import telvelia.iviewer2.app.R;

/**
 * A storage device's cameras (the layouts of its group); a tap shows that camera in the single
 * view.
 */
class StorageListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final SingleViewActivity activity;
    /**
     * indexes and names run in parallel. Row i shows names[i] and stands for list position
     * indexes[i]; the two differ once null entries are skipped.
     */
    private final List<Integer> indexes = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    StorageListAdapter(android.content.Context context, SingleViewActivity activity) {
        this.activity = activity;
        refresh();
    }

    void refresh() {
        indexes.clear();
        names.clear();
        LayoutInfoList list = activity.getLayoutInfoList();
        // A null list gives no rows. For example, entries [A, null, B] give rows A and B with
        // indexes 0 and 2.
        for (int i = 0; list != null && i < list.getList().size(); i++) {
            LayoutInfo info = (LayoutInfo) list.getList().get(i);
            if (info != null) {
                indexes.add(i);
                names.add(info.HostName);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return indexes.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.simple_list_item, parent, false));
        view.setText(names.get(position));
        // The Integer unboxes here, so the values are compared, not references.
        view.setSelected(indexes.get(position) == activity.layoutIndex);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The panel closes and the bottom bar comes back even when the tapped camera is already
        // shown.
        activity.hidePanel(activity.storageLayout, activity.storageButton);
        activity.setBottomActionbarVisible(true);
        if (indexes.get(position) == activity.layoutIndex)
            return;
        // The layout is updated before the old stream stops, and a new stream starts only when
        // setStreamingView returns true.
        activity.layoutIndex = indexes.get(position);
        LayoutInfo info = activity.getLayoutInfo();
        activity.updateLayout(info);
        activity.stopStream();
        if (activity.setStreamingView(info))
            activity.startStreaming(info, true);
        // Redraws the rows so the selection mark moves to the new layoutIndex.
        notifyDataSetChanged();
    }
}

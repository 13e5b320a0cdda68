/*
 * Lists one switch per digital output of the current layout slot, reading and sizing the shared
 * doStates array that DoSwitchListener and the stream also use.
 */
package com.telvelia.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Arrays;

import telvelia.iviewer2.app.R;

/**
 * The camera's digital outputs, one switch each (its tag is the output number, from 1); the states are
 * the screen's doStates, as the stream last reported them.
 */
class DoListAdapter extends BaseAdapter {
    private final SingleViewActivity activity;

    DoListAdapter(SingleViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        LayoutInfo info = activity.getLayoutInfo();
        int count = info == null ? 0 : info.DoNum;
        // getCount also keeps doStates the right length: a new slot or a changed DoNum replaces it
        // with all false, losing earlier states; with no slot the length is 0.
        if (activity.doStates == null || activity.doStates.length != count) {
            activity.doStates = new Boolean[count];
            Arrays.fill(activity.doStates, false);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return activity.doStates[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.simple_switch_item, parent, false);
        ((TextView) view.findViewById(R.id.doText)).setText("DO " + (position + 1));
        Switch doSwitch = (Switch) view.findViewById(R.id.doSwitch);
        // The listener is taken off before setChecked so that filling a recycled switch does not
        // send a change to the camera, then put back.
        doSwitch.setOnCheckedChangeListener(null);
        // The tag holds the output number counted from 1, so position 0 is DO 1.
        doSwitch.setTag(position + 1);
        doSwitch.setChecked(activity.doStates[position]);
        doSwitch.setOnCheckedChangeListener(activity.doSwitchListener);
        return view;
    }
}

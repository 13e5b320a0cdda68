/*
 * Shows the add-device choices as a list inside the host activity and forwards each tap to
 * AddDeviceController. onCreateView inflates the layout; onActivityCreated then fills the list
 * from the controller's adapter, wires the clicks and sets the header title.
 */
package com.telvelia.app;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.media.R;

import com.telvelia.util.TelveliaUtil;

public class AddDeviceFragment extends Fragment {

    private AddDeviceController controller;

    private void setupTitle(Activity activity) {
        TextView title = activity.findViewById(androidx.media.R.id.title);
        // Below Android O the title gets the Roboto typeface from code; from O on, the typeface is
        // left as the layout sets it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            title.setTypeface(TelveliaUtil.getRobotoTypeface(getActivity(), false));
        title.setText(telvelia.iviewer2.app.R.string.Add_devices);
    }

    /**
     * newInstance is the only place the shown code sets the controller that the click and adapter
     * calls depend on.
     */
    public static AddDeviceFragment newInstance(AddDeviceController controller) {
        AddDeviceFragment fragment = new AddDeviceFragment();
        fragment.controller = controller;
        return fragment;
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position goes straight to selectItem, which reads the action code stored at that
        // position.
        controller.selectItem(position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        // The list and the title are looked up through the activity rather than through this
        // fragment's view, so they are found once the inflated layout is attached to the activity
        // window.
        ListView list = activity.findViewById(telvelia.iviewer2.app.R.id.list);
        list.setAdapter(controller.createAdapter(activity));
        list.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));

        setupTitle(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(telvelia.iviewer2.app.R.layout.add_device_list, container, false);
    }
}

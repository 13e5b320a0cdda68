/*
 * Builds the list of ways to add a device and turns a tapped row into the matching screen launch.
 * The constructor reads two resource arrays. createAdapter maps each how_to_add_device entry to a
 * title, and selectItem maps the same entry to a launcher, so the two arrays must stay in step.
 * showFragment places an AddDeviceFragment that calls back into this controller for both the
 * adapter and the clicks.
 */
package com.telvelia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.util.TelveliaUtil;

import telvelia.ivewer.app.iViewerAddNewCameraActivity;
import telvelia.iviewer2.app.R;

public class AddDeviceController {
    /**
     * Each entry is both an index into titles and the action code read by selectItem: 0 is the
     * camera list, 1 is P2P and 2 is add camera.
     */
    private final int[] howToAdd;
    private final String[] titles;
    private FragmentManager fragmentManager;
    private Activity activity;

    public AddDeviceController(Activity activity, FragmentManager fragmentManager) {
        Resources res = activity.getResources();
        titles = res.getStringArray(R.array.all_add_device_title);
        howToAdd = res.getIntArray(R.array.how_to_add_device);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Row i shows titles[howToAdd[i]], so with howToAdd {1, 2} the rows are titles[1] and
     * titles[2]. Below Android O the custom adapter applies the Roboto typeface; from O on, a
     * plain ArrayAdapter fills the same layout and text view.
     */
    public BaseAdapter createAdapter(Context context) {
        String[] howToAddTitles = new String[howToAdd.length];
        for (int i = 0; i < howToAddTitles.length; i++)
            howToAddTitles[i] = titles[howToAdd[i]];

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return new CustomFontAdapter(context, R.layout.add_device_list_item, howToAddTitles);
        else
            return new ArrayAdapter<>(context, R.layout.add_device_list_item, androidx.media.R.id.text, howToAddTitles);
    }

    // for API < Oreo only
    class CustomFontAdapter extends ArrayAdapter<String> {
        LayoutInflater inflater;

        public CustomFontAdapter(@NonNull Context context, int resource, @NonNull String[] objects) {
            super(context, resource, objects);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row still carries the previous item's text, so the typeface and text are
            // set on every call, not only after inflation.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.add_device_list_item, parent, false);

            TextView tv = convertView.findViewById(androidx.media.R.id.text);
            tv.setTypeface(TelveliaUtil.getRobotoTypeface(getContext(), false));
            tv.setText(getItem(position));

            return convertView;
        }
    }

    public void openCameraList() {
        Intent intent = new Intent();
        intent.setClass(activity, CameraListActivity.class);
        // Every launcher here uses request code 0, so the hosting Activity sees the same code
        // whichever screen returns.
        activity.startActivityForResult(intent, 0);
    }

    public void openAddCamera() {
        Intent intent = new Intent();
        // A stored launch_mode equal to Config.LAUNCH_MODE_MVAAS opens the MVaaS add screen; a missing
        // value reads as Config.LAUNCH_MODE_DEFAULT and falls through to the iViewer screen.
        if (SharedPreferencesUtils.getInt(activity, Config.prefsName, "launch_mode", Config.LAUNCH_MODE_DEFAULT) == Config.LAUNCH_MODE_MVAAS) {
            intent.setClassName(activity, "telvelia.mvaas.app.MVaaSAddNewCameraActivity"); // built with the cloud add screens
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("Mode", 0);
            intent.putExtras(bundle);
            intent.setClass(activity, iViewerAddNewCameraActivity.class);
        }
        activity.startActivityForResult(intent, 0);
    }

    public void openAddP2P() {
        Intent intent = new Intent();
        intent.setClass(activity, AddP2PActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    public void selectItem(int position) {
        // Matches on the action code stored for that row rather than on the position. With
        // howToAdd {1, 2}, a tap on row 0 opens the P2P screen. Codes other than 0, 1 and 2 do
        // nothing.
        switch (howToAdd[position]) {
            case 0:
                openCameraList();
                break;
            case 1:
                openAddP2P();
                break;
            case 2:
                openAddCamera();
                break;
        }
    }

    public void showFragment() {
        // The new fragment goes into the R.id.fragments container and is handed this controller
        // through newInstance.
        fragmentManager.beginTransaction().add(R.id.fragments, AddDeviceFragment.newInstance(this)).commit();
    }
}

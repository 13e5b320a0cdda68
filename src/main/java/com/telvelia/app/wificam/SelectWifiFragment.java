/*
 * Shows the Wi-Fi networks held by the activity's CameraController and routes a tap: open networks
 * ("None" security) are joined at once and the connecting screen is shown, while others go to the
 * password screen through the activity's navigation. Taps are ignored while the shared loading
 * flag is set, and a tap on the header text acts as Back.
 */
package com.telvelia.app.wificam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import telvelia.ezconnect.app.databinding.SelectWifiBinding;
import telvelia.iviewer2.app.R;

public class SelectWifiFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    SelectWifiBinding binding;

    @Override
    public void onClick(View v) {
        // The header text is the only view given this listener, so it works as a back button.
        getActivity().onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.select_wifi, container, false);
        binding.setWifiEnabled(((MainActivity) getActivity()).loading);
        binding.setCameraController(((MainActivity) getActivity()).cameraController);
        binding.apList.setOnItemClickListener(this);
        binding.headerText.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!((MainActivity) getActivity()).loading.get()) {
            // The tapped position indexes the same list the binding gave the list view, and the
            // element is cast to AccessPoint.
            AccessPoint ap = (AccessPoint) ((MainActivity) getActivity()).cameraController.getAccessPoints().get(position);
            if (ap != null) {
                if ("None".equals(ap.security)) {
                    // Open networks need no password, connect right away
                    ((MainActivity) getActivity()).cameraController.connectToAccessPoint(ap);
                    ((MainActivity) getActivity()).navigation.showConnecting();
                }
                else {
                    ((MainActivity) getActivity()).navigation.showSetupWifi(ap);
                }
            }
        }
    }
}

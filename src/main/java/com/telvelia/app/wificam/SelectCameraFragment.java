/*
 * Lets the user pick a camera's Wi-Fi network from a scanned list and join it through the
 * activity's shared WifiController. onCreateView asks for coarse location, takes the controller
 * from MainActivity and binds it with the activity's loading flag; onActivityCreated then starts
 * scanning. A tap stops scanning and joins the chosen entry, or, without fine location permission,
 * stores the position and asks for it first so that onRequestPermissionsResult can finish the
 * join.
 */
package com.telvelia.app.wificam;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import telvelia.ezconnect.app.databinding.SelectCameraBinding;
import telvelia.iviewer2.app.R;

public class SelectCameraFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Position tapped while fine location was missing; -1 means none, and the deferred join checks
     * for it.
     */
    int pendingPosition = -1;

    SelectCameraBinding binding;

    WifiController wifiController;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so wifiController is already assigned here.
        wifiController.enableScanning();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        if (result != PackageManager.PERMISSION_GRANTED) {
            // This goes through the activity's requestPermissions, so its result reaches the
            // activity rather than this fragment's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, 0);
        }
        wifiController = ((MainActivity) getActivity()).wifiController;
        binding = DataBindingUtil.inflate(inflater, R.layout.select_camera, container, false);
        binding.setEnabledState(((MainActivity) getActivity()).loading);
        binding.setWifiController(wifiController);
        binding.accessPointList.setOnItemClickListener(this);
        return binding.getRoot();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Scanning stops first, so updateScanResults no longer rewrites the list while the tapped
        // position is used to index it.
        wifiController.stopScanning();
        int result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // No join is started while the shared loading flag is set.
            if (!((MainActivity) getActivity()).loading.get()) {
                wifiController.connectAccessPoint(position);
            }
        }
        else {
            // Remember the selection so it can be connected once the permission is granted
            pendingPosition = position;
            requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissions.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!((MainActivity) getActivity()).loading.get() && pendingPosition != -1) {
                    wifiController.connectAccessPoint(pendingPosition);
                }
            }
        }
    }
}

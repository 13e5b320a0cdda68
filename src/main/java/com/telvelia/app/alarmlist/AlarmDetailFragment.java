package com.telvelia.app.alarmlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import telvelia.ezconnect.app.databinding.AlarmDetailFragmentBinding;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.iviewer2.app.R;

/**
 * One alarm of a server: its device, channel, name, type, time and state. Set device and alarm
 * before the fragment is added; they are kept across a rebuild.
 */
public class AlarmDetailFragment extends Fragment {
    public DeviceInfo device;
    public VASTNotificationResponse.Item alarm;

    public static AlarmDetailFragment newInstance() {
        return new AlarmDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system rebuilds (rotation, process death) gets its device and alarm back.
        if (savedInstanceState != null) {
            device = (DeviceInfo) savedInstanceState.getSerializable("device");
            alarm = savedInstanceState.getParcelable("alarm");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("device", device);
        outState.putParcelable("alarm", alarm);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AlarmDetailFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.alarm_detail_fragment, container, false);
        AlarmDetailViewModel viewModel = new AlarmDetailViewModel();
        if (device != null)
            viewModel.deviceName.set(device.Name);
        if (alarm != null) {
            viewModel.channel.set(String.valueOf(alarm.cameraIndex));
            viewModel.eventInfo.set(alarm.alarmName);
            viewModel.eventType.set(alarm.eventType);
            viewModel.eventTime.set(alarm.eventTime);
            viewModel.status.set(alarm.status);
        }
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }
}

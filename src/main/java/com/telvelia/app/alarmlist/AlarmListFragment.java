/*
 * Shows the open alarms of one device in a swipe-to-refresh list and, when the activity was
 * started from an alarm notification, opens that alarm's detail on top. onCreateView builds the
 * binding and the refresh listener, and onActivityCreated then uses that binding to wire up the
 * view model, adapter and layout manager and start the first load. The device is restored across
 * recreation through the saved-state bundle. A callback on the view model's loading flag links the
 * two sides: the fragment stops its swipe spinner when loading turns on and redraws the list when
 * it turns off.
 */
package com.telvelia.app.alarmlist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Objects;

import telvelia.ezconnect.app.databinding.AlarmListFragmentBinding;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.iviewer2.app.R;

public class AlarmListFragment extends Fragment {

    /**
     * Set by the caller after newInstance. It is copied into the view model and adapter in
     * onActivityCreated and is saved and restored under the "deviceInfo" key.
     */
    public DeviceInfo deviceInfo;

    private AlarmListViewModel viewModel;

    private AlarmListFragmentBinding binding;

    public static AlarmListFragment newInstance() {
        return new AlarmListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system rebuilds (rotation, process death) gets its device back.
        if (savedInstanceState != null)
            deviceInfo = (DeviceInfo) savedInstanceState.getSerializable("deviceInfo");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("deviceInfo", deviceInfo);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModelProvider(this) scopes the view model to this fragment, so it can outlive a
        // configuration change. Its context, device and adapter are still reassigned on every
        // call.
        viewModel = new ViewModelProvider(this).get(AlarmListViewModel.class);
        FragmentActivity activity = getActivity();
        viewModel.context = activity;
        viewModel.deviceInfo = deviceInfo;
        // A new adapter is built on each call, replacing the one held by a retained view model,
        // and loadAlarms below refills it.
        viewModel.adapter = new AlarmListAdapter(activity, activity.getSupportFragmentManager(), deviceInfo);
        binding.setViewModel(viewModel);
        binding.alarmRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.alarmRecyclerView.setAdapter(viewModel.adapter);
        viewModel.loadAlarms();

        Intent pushIntent = activity.getIntent();
        VASTNotificationResponse.Item alarm = pushIntent.getParcelableExtra("vastNotifyData");
        // Checking savedInstanceState keeps a recreated fragment from adding the detail a second
        // time, because the fragment manager restores the back stack on its own.
        if (alarm != null && savedInstanceState == null) {
            AlarmDetailFragment detailFragment = AlarmDetailFragment.newInstance();
            detailFragment.device = deviceInfo;
            detailFragment.alarm = alarm;
            // The detail is added over the list in R.id.container under the tag "detail" and put
            // on the back stack, so Back returns to the list.
            activity.getSupportFragmentManager().beginTransaction().add(R.id.container, detailFragment, "detail").addToBackStack("detail").commit();
        }

        // Fires on every change of loading. If the flag is now true, it only stops the swipe
        // spinner. If it is now false, it redraws the whole list, because onPostExecute clears and
        // refills the adapter's items rather than changing single rows.
        viewModel.loading.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (viewModel.loading.get()) {
                    binding.refreshLayout.setRefreshing(false);
                } else {
                    Objects.requireNonNull(binding.alarmRecyclerView.getAdapter()).notifyDataSetChanged();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding must exist before onActivityCreated, which reads binding.refreshLayout and
        // alarmRecyclerView.
        binding = DataBindingUtil.inflate(inflater, R.layout.alarm_list_fragment, container, false);
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull goes through refresh, which sets loading to true; the callback above then
                // stops the spinner.
                viewModel.refresh();
            }
        });
        return binding.getRoot();
    }
}

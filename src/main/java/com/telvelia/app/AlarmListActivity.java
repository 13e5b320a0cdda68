/*
 * Hosts the alarm list and alarm detail fragments, and chooses which device's alarms to show. A
 * launch carrying "vastNotifyData" looks up that item's device id in the saved device list; any
 * other launch uses the device selected in DeviceListAdapter2. onBackPressed uses the same launch
 * flag to close the activity from a detail page.
 */
package com.telvelia.app;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telvelia.app.alarmlist.AlarmDetailFragment;
import com.telvelia.app.alarmlist.AlarmListFragment;
import com.telvelia.app.alarmlist.VASTNotificationResponse;

import java.util.List;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.devicelist.DeviceListAdapter2;
import telvelia.iviewer2.app.R;

public class AlarmListActivity extends FragmentActivity {
    /**
     * Set in onCreate from the launch intent and read only by onBackPressed.
     */
    private boolean hasVastData = false;

    @Override
    public void onBackPressed() {
        // The last fragment in the manager's list is treated as the one on top.
        List<Fragment> frgs = getSupportFragmentManager().getFragments();
        if (!frgs.isEmpty()) {
            Fragment frg = frgs.get(frgs.size() - 1);
            // opened from a notification: close instead of returning to the list
            if (frg instanceof AlarmDetailFragment && hasVastData)
                finish();
            else
                super.onBackPressed();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_list);
        AlarmListFragment alarmListFrg;
        // After recreation the fragment manager restores the fragments itself, so a new list
        // fragment is built only on first creation.
        if (savedInstanceState == null) {
            alarmListFrg = AlarmListFragment.newInstance();
            VASTNotificationResponse.Item vastData = getIntent().getParcelableExtra("vastNotifyData");
            if (vastData != null) {
                hasVastData = true;
                DeviceInfoList list = DeviceInfoList.load(this, Config.iviewerDeviceKey);
                alarmListFrg.deviceInfo = list.findDevice(vastData.deviceId);
            } else {
                hasVastData = false;
                alarmListFrg.deviceInfo = DeviceListAdapter2.getSelectedDevice();
            }

            // commitNow attaches the list fragment synchronously, before onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, alarmListFrg)
                    .commitNow();
        }
    }
}

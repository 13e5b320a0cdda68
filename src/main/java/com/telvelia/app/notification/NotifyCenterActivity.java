/*
 * Hosts the notification screen. onCreate builds a Navigation, reads an optional eventData item
 * from the launching intent and shows the notification list with that item as the pending one. The
 * shared handler forwards each portal message to the list fragment, and also to the live view
 * while one is open.
 */
package com.telvelia.app.notification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.MVaaSAdapter;
import telvelia.mvaas.app.PortalWrapper;
import telvelia.mvaas.app.retrofit.response.NotificationResponse;

public class NotifyCenterActivity extends FragmentActivity {
    NotificationResponse.Item eventData;
    Navigation navigation;
    PortalWrapper portalWrapper;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            navigation.notifyCenterFragment.handleMessage(msg);
            if (navigation.singleViewFragment != null) navigation.singleViewFragment.handleEventMessage(msg);

        }
    };

    @Override
    public void onBackPressed() {
        if (navigation.handleBack()) return;

        // Back that the live view did not consume pops it, so the reference is dropped and
        // messages stop going to it.
        navigation.singleViewFragment = null;

        // When launched with an event, the caller receives RESULT_OK with backFromEvent set to
        // true.
        if (eventData != null) {
            Intent intent = new Intent();
            intent.putExtra("backFromEvent", true);
            setResult(RESULT_OK, intent);
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_center_activity);

        portalWrapper = (PortalWrapper) MVaaSAdapter.getInstance(this).getPortal();

        navigation = new Navigation(this, getSupportFragmentManager(), handler);

        eventData = getIntent().getParcelableExtra("eventData");
        navigation.showNotifyCenter(eventData);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on every resume so portal replies reach this activity's handler.
        portalWrapper.setHandler(handler);
    }
}

/*
 * Checks the notification centre against a fresh PortalStandIn for each test, seeded with the
 * shared account, one camera it owns and two notifications on that camera, Motion before
 * Tampering. After signing in, the test loads the account's cameras into layouts and opens the
 * centre. It deletes the second notification through the confirmation panel and then taps the one
 * that remains. The portal must then show that notification as read, and the activity must have
 * both added a "live" SingleViewFragment and started SingleViewActivity for that camera's group
 * and layout index.
 */
package com.telvelia.app;

import static com.telvelia.app.NotificationsTest.USER;
import static com.telvelia.app.NotificationsTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvelia.app.notification.NotifyCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PortalStandIn;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.MVaaSAdapter;

/** The notification centre against the portal stand-in's notifications of the account's camera. */
@RunWith(RobolectricTestRunner.class)
public class NotifyCenterTest {
    static final String CAMERA = "0002D1000001";
    private PortalStandIn portal;

    @Before
    public void signIn() throws Exception {
        // Shared JSON prefix for both notifications; each entry is closed by appending its
        // eventName and a brace.
        String notification = "{\"user\": \"" + USER + "\", \"camera\": \"" + CAMERA + "\", \"eventName\": ";
        portal = PortalStandIn.start(0, "{\"accounts\": [{\"email\": \"" + USER + "\", \"password\": \"demopass1\", \"servicePolicy\": true}],"
                + " \"cameras\": [{\"id\": \"" + CAMERA + "\", \"name\": \"Front door\", \"owner\": \"" + USER + "\"}],"
                + " \"notifications\": [" + notification + "\"Motion\"}, " + notification + "\"Tampering\"}]}");
        NotificationsTest.signIn(portal);
    }

    @After
    public void stop() {
        portal.stop();
    }

    @Test
    public void centreListsDeletesOneAfterAskingAndATapMarksItReadAndOpensItsCamera() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The cameras group name is mvaasCamerasKey joined to the account by "@"; the live
        // fragment and the started intent must both carry this exact name.
        String cameras = Config.mvaasCamerasKey + "@" + USER;
        // the account's cameras become its layouts, as after a login
        MVaaSAdapter.getInstance(context).getPortal().queryAllCameras(USER);
        // Querying the cameras builds the layouts asynchronously; the camera must sit at index 0
        // in the group, since the tap later expects layout index 0.
        await(() -> iViewerLayoutEditor.indexOfCamera(context, CAMERA, cameras) == 0);

        NotifyCenterActivity activity = Robolectric.buildActivity(NotifyCenterActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.data);
        await(() -> list.getAdapter().getItemCount() == 2);
        // RecyclerView binds view holders only after measure and layout; without them row() would
        // find no holder.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Motion", ((TextView) row(list, 0).findViewById(R.id.eventName)).getText().toString());

        row(list, 1).findViewById(R.id.event_delete_btn).performClick();
        // Idling the main looper lets the confirmation panel that the delete button posted become
        // visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.check_layout).getVisibility());
        TextView confirm = activity.findViewById(R.id.check_ok);
        assertEquals(activity.getString(R.string.This_notification_will_be_deleted_permanently_Are_you_sure_you_want_to_delete), confirm.getText().toString());
        confirm.performClick();
        // The wait requires both the portal's removal and the adapter's shrink, so the list has
        // been refreshed before the remaining row is checked.
        await(() -> portal.notifications.size() == 1 && list.getAdapter().getItemCount() == 1);
        assertEquals("Motion", portal.notifications.get(0).eventName);

        // Laying out again rebinds position 0 to the remaining notification after the removal.
        list.layout(0, 0, 480, 800);
        row(list, 0).performClick();
        await(() -> portal.notifications.get(0).read);
        shadowOf(Looper.getMainLooper()).idle();
        SingleViewFragment live = (SingleViewFragment) activity.getSupportFragmentManager().findFragmentByTag("live");
        assertEquals(cameras, live.cameraId);
        assertEquals(0, live.layoutIndex);
        Intent single = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleViewActivity.class.getName(), single.getComponent().getClassName());
        assertEquals(cameras, single.getStringExtra("GroupName"));
        assertEquals(0, single.getIntExtra("LayoutIndex", -1));
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so
     * calling this before layout throws a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

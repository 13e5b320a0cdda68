/*
 * Drives DeviceListActivity2 under Robolectric over the three saved devices that DeviceListFixture
 * writes before each test. open builds the activity with the device-list key and lets its startup
 * work run. rows lays the RecyclerView out and reads each row's name. touch feeds made-up motion
 * events to the list, so the activity's own touch handling picks the row. One test picks a row and
 * checks the result handed back to the grid; the other marks favourites, reorders them in edit
 * mode, then opens a second activity to see that both were stored.
 */
package telvelia.ivewer.app.devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.telvelia.app.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import telvelia.iviewer2.app.R;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivity2Test {

    @Before
    public void saveDevices() {
        // The fixture clears the static tab flags and the adapter's selected device, then rewrites
        // the stored lists, so each test starts from the same state whatever the previous one
        // saved.
        DeviceListFixture.save(RuntimeEnvironment.getApplication(), false);
    }

    private static ActivityController<DeviceListActivity2> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity2.class)
                .putExtra("DeviceListName", Config.iviewerDeviceKey);
        // setup() runs the lifecycle through resume; idling the main looper afterwards runs work
        // posted during startup, such as filling the list, before any row is read.
        ActivityController<DeviceListActivity2> controller = Robolectric.buildActivity(DeviceListActivity2.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.device_list);
        // A RecyclerView only creates child views once it is measured and laid out, and
        // getChildCount counts only the rows that fit in the 480x800 area.
        DeviceListFixture.layOut(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name_text)).getText().toString());
        return names;
    }

    /** A touch in the middle of the row: local coordinates for the list, screen ones as raw. */
    private static void touch(View list, int action, View row) {
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // x is 100 pixels into the list and y is the row's vertical centre in screen terms; e.g.
        // with the list at screen (0, 50) and a row at top 96 with height 96, y = 50 + 96 + 48 =
        // 194. obtain sets both raw and local coordinates to these, and offsetLocation then moves
        // only the local ones back by the list's screen position, so raw stays on the screen.
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + 100, at[1] + row.getTop() + row.getHeight() / 2f, 0);
        event.offsetLocation(-at[0], -at[1]);
        list.dispatchTouchEvent(event);
    }

    @Test
    public void listsTheSavedDevicesAndReturnsThePickedOneToTheGrid() {
        DeviceListActivity2 activity = open().get();
        assertEquals(List.of("Cameras (2)", "Office NVR", "Store NVR"), rows(activity));

        RecyclerView list = activity.findViewById(R.id.device_list);
        // Child 0 is the cameras group row, so child 1 is Office NVR.
        View office = list.getChildAt(1);
        touch(list, MotionEvent.ACTION_DOWN, office);
        touch(list, MotionEvent.ACTION_UP, office);
        // Lets the posted click handling finish before the finish state and result are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("Reload", false));
        // The pick is kept in a static on the adapter, which is why the fixture resets it to null
        // before each test.
        assertEquals("NVR-OFFICE", DeviceListAdapter2.getSelectedDevice().UID);
    }

    @Test
    public void favouritesAndTheirOrderSurviveARestart() {
        DeviceListActivity2 activity = open().get();
        RecyclerView list = activity.findViewById(R.id.device_list);
        rows(activity);
        // Each press puts a row under touch before onClickFavorite is called with a null view;
        // ACTION_CANCEL then ends the gesture without an ACTION_UP, so no row click is delivered
        // (a click would finish the activity, as in the first test).
        for (int row : new int[]{2, 1}) {
            touch(list, MotionEvent.ACTION_DOWN, list.getChildAt(row));
            activity.onClickFavorite(null);
            touch(list, MotionEvent.ACTION_CANCEL, list.getChildAt(row));
        }
        // After list_radio is clicked, the expected rows are the two favourited NVRs followed by a
        // favourite-cameras entry with no cameras.
        activity.findViewById(R.id.list_radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Office NVR", "Store NVR", "My favorite cameras (0)"), rows(activity));

        activity.findViewById(R.id.editor_text).performClick();
        ((DeviceListAdapter2) list.getAdapter()).onItemMove(0, 1);
        // Leaving edit mode must store the new order, because the second activity below is a fresh
        // instance that sees only what was saved.
        activity.findViewById(R.id.done_text).performClick();

        // No fixture call runs between the two opens, so this activity reads the favourites and
        // order the first one wrote.
        DeviceListActivity2 restarted = open().get();
        assertEquals(List.of("Store NVR", "Office NVR", "My favorite cameras (0)"), rows(restarted));
    }
}

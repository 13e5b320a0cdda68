/*
 * Checks the tree-style DeviceListActivity, opened by the same device-list extra. The fixture is
 * saved with the Annex sub-station under Office NVR. At first the tree shows only top-level
 * entries. Tapping Office NVR's expand control inserts Annex directly below it. rows lays the
 * ListView out at a fixed size and reads each row's tree_name.
 */
package telvelia.ivewer.app.devicelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.telvelia.app.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import telvelia.iviewer2.app.R;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

    private static List<String> rows(ListView tree) {
        DeviceListFixture.layOut(tree);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tree.getChildCount(); i++)
            names.add(((TextView) tree.getChildAt(i).findViewById(R.id.tree_name)).getText().toString());
        return names;
    }

    @Test
    public void theTreeListOpensByItsIntentAndExpandsAServer() {
        // true adds Annex as a child of NVR-OFFICE, so it stays hidden until its parent is
        // expanded.
        DeviceListFixture.save(RuntimeEnvironment.getApplication(), true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity.class)
                .putExtra("DeviceListName", Config.iviewerDeviceKey);
        DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
        ListView tree = activity.findViewById(R.id.mainTreeView);
        assertEquals(List.of("Cameras", "Office NVR", "Store NVR"), rows(tree));

        // Child 1 is Office NVR; the idle lets the expansion reach the ListView before the rows
        // are read again.
        tree.getChildAt(1).findViewById(R.id.tree_expand).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Cameras", "Office NVR", "Annex", "Store NVR"), rows(tree));
    }
}

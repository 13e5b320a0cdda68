/*
 * Opens DeviceSearchActivity over the fixture's devices and types two queries into its search
 * field. After each one it checks the result ListView's adapter and the no-match text. "stor" must
 * match only Store NVR, so the search must accept a partial, lower-case text. "garden" matches
 * nothing and must bring up the empty message.
 */
package telvelia.ivewer.app.devicelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.telvelia.app.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telvelia.iviewer2.app.R;

@RunWith(RobolectricTestRunner.class)
public class DeviceSearchActivityTest {

    @Test
    public void searchListsJustTheMatchesOrShowsTheEmptyMessage() {
        DeviceListFixture.save(RuntimeEnvironment.getApplication(), false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSearchActivity.class)
                .putExtra("DeviceListName", Config.iviewerDeviceKey);
        DeviceSearchActivity activity = Robolectric.buildActivity(DeviceSearchActivity.class, intent).setup().get();
        // Runs work posted during startup so the search field and results list are wired before
        // typing.
        shadowOf(Looper.getMainLooper()).idle();
        EditText search = activity.findViewById(R.id.search_edit);
        ListView results = activity.findViewById(R.id.list_view);

        search.setText("stor");
        // Filtering is finished through the main looper, so it is idled after each setText before
        // the adapter is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.getAdapter().getCount());
        // The results adapter holds DeviceInfo items, so the match's Name is read directly.
        assertEquals("Store NVR", ((telvelia.ivewer.app.DeviceInfo) results.getAdapter().getItem(0)).Name);
        assertEquals(View.GONE, activity.findViewById(R.id.no_match_text).getVisibility());

        search.setText("garden");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, results.getAdapter().getCount());
        // The message shows only when the adapter is empty; with one match it stayed GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_match_text).getVisibility());
    }
}

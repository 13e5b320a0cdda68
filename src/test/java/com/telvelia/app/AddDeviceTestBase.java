/*
 * Before each test, starts a DeviceStandIn holding a camera cam1 and a two-channel NVR nvr1, both
 * with password pw, and stops it afterwards. Subclasses drive the real screens with the static
 * helpers. choose and open go from the add-devices chooser to a screen, type fills fields, await
 * polls until a condition holds, and text reads what views show.
 */
package com.telvelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import standin.DeviceStandIn;
import telvelia.iviewer2.app.R;

/** The device stand-in the add-device tests drive the screens against, and their helpers. */
public abstract class AddDeviceTestBase {
    protected DeviceStandIn devices;

    @Before
    public void start() throws Exception {
        devices = DeviceStandIn.start(String.join("\n", "devices=cam1,nvr1", "search=0",
                "cam1.name=Front door", "cam1.model=FD8169A", "cam1.password=pw",
                "nvr1.kind=nvr", "nvr1.name=Office", "nvr1.user=admin", "nvr1.password=pw", "nvr1.channels=2"));
        // Points telvelia.drm.port at this test's DeviceStandIn search port, replacing any earlier
        // test's value.
        System.setProperty("telvelia.drm.port", String.valueOf(devices.searchPort()));
    }

    @After
    public void stop() {
        devices.stop();
    }

    /**
     * Runs up to 500 rounds, each advancing the main looper by 20 ms and sleeping 20 ms so other
     * threads can run, about 10 s in all; the final assertion fails the test if done never became
     * true.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Picks a row of the "add devices" chooser and starts the screen it opens. */
    static <T extends Activity> T choose(int row, Class<T> screen) {
        // Each call sets up a new chooser.
        return open(Robolectric.setupActivity(AddDeviceActivity.class), row, screen);
    }

    static <T extends Activity> T open(AddDeviceActivity chooser, int row, Class<T> screen) {
        ListView list = chooser.findViewById(R.id.list);
        shadowOf(list).performItemClick(row);
        Intent next = shadowOf(chooser).peekNextStartedActivity();
        // Fails when the row opens a different screen than expected.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The text a view shows, with its children's. */
    public static String text(View view) {
        // Non-text views contribute an empty string, and each child's text follows after a space,
        // depth first; e.g. a layout holding "A" and "B" yields " A B".
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all.append(' ').append(text(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException when the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

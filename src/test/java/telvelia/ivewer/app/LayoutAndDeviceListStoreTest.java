/*
 * Saves a layout group holding one camera and one empty slot, and a device list with one NVR
 * marked as a favorite. Both are then read back through the same calls the app uses, checking that
 * nothing is lost and that the password is not written as readable text.
 */
package telvelia.ivewer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.telvelia.app.LayoutInfo;
import com.telvelia.app.LayoutInfoList;
import com.telvelia.util.FileOperation;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The device list and a layout group saved and read back the way the app stores them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutAndDeviceListStoreTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void layoutGroupIsRestoredWithItsEmptySlotsAndNotStoredInTheClear() {
        LayoutInfo layout = iViewerLayoutEditor.createDefaultLayoutInfo();
        layout.CameraID = "cam-1";
        layout.CameraUserPassword = "secret-pw";
        LayoutInfoList list = new LayoutInfoList();
        list.getLayouts().add(layout);
        // A null entry is an empty slot and must come back as null in the same place.
        list.getLayouts().add(null);
        iViewerLayoutEditor.saveLayoutList(ctx, list, "group-a");

        // ISO-8859-1 maps each byte to one character, so any stored bytes can be searched without
        // a decoding error.
        assertFalse(new String(FileOperation.readFile(ctx, "group-a"), StandardCharsets.ISO_8859_1).contains("secret-pw"));
        LayoutInfoList back = iViewerLayoutEditor.loadLayoutList(ctx, "group-a");
        // count includes the empty slot, while getLayoutCount counts only the filled one.
        assertEquals(2, back.count());
        assertEquals(1, back.getLayoutCount());
        // Reading by camera id goes back to storage and must yield the password as it was set.
        assertEquals("secret-pw", iViewerLayoutEditor.findLayoutByCameraId(ctx, "cam-1", "group-a").CameraUserPassword);
        assertNull(back.getLayouts().get(1));
    }

    @Test
    public void deviceListKeepsDevicesAndFavoritesAcrossSaveAndLoad() {
        DeviceInfoList list = DeviceInfoList.load(ctx, "devices");
        DeviceInfo nvr = new DeviceInfo();
        nvr.UID = "nvr-1";
        nvr.Name = "Front NVR";
        nvr.IP = "127.0.0.1";
        nvr.Port = 8080;
        list.addDevice(nvr);
        list.addFavorite(nvr);
        DeviceInfoList.saveList(ctx, list, "devices");

        DeviceInfoList back = DeviceInfoList.load(ctx, "devices");
        assertEquals("Front NVR", back.findDevice("nvr-1").Name);
        assertTrue(back.hasDevice("127.0.0.1", 8080));
        assertTrue(back.isFavorite("nvr-1"));
        // A key with nothing saved under it loads as an empty list rather than failing.
        assertEquals(0, DeviceInfoList.load(ctx, "other-list").size());
    }
}

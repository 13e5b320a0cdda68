/*
 * Writes the stored data the device list screens read, and gives lists a fixed size for layout.
 * save resets the static selection state held by the view model and the adapter. It then appends
 * the cameras group and the NVRs to the stored device list and saves it under the iViewer key.
 * Last, it saves two camera layouts under the cameras group, which is the count behind the row
 * "Cameras (2)". layOut is called before reading rows so that rows exist and have positions.
 */
package telvelia.ivewer.app.devicelist;

import android.content.Context;
import android.view.View;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.LayoutInfoList;

import java.util.LinkedList;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.iViewerLayoutEditor;

/** Three saved devices as the app stores them: the cameras group with two cameras, two NVRs (the first with a sub-station). */
final class DeviceListFixture {
    /**
     * Only UID, Name and Type differ between devices; address, port and user are the same for all,
     * since the list screens and the tests work from names and types.
     */
    static DeviceInfo device(String uid, String name, int type) {
        DeviceInfo d = new DeviceInfo();
        d.UID = uid;
        d.Name = name;
        d.Type = type;
        d.IP = "127.0.0.1";
        d.Port = 1;
        d.UserName = "admin";
        d.UserPassword = "";
        return d;
    }

    static void save(Context context, boolean withSubStation) {
        // These flags and the selected device are static, so a new activity does not clear them;
        // without this reset a test would inherit the previous test's tab and pick.
        DeviceListActivity2ViewModel.myFavoritesSelected.set(false);
        DeviceListActivity2ViewModel.allDevicesSelected.set(false);
        DeviceListAdapter2.setSelectedDevice(null);
        DeviceInfoList list = DeviceInfoList.load(context, Config.iviewerDeviceKey);
        // Entries are appended in the order the flat list shows them: group, Office NVR, Annex
        // (only when asked), Store NVR.
        list.datalist.add(device(Config.camerasGroupName, Config.camerasGroupName, Config.TYPE_CAMERA_GROUP));
        list.datalist.add(device("NVR-OFFICE", "Office NVR", Config.TYPE_SERVER));
        if (withSubStation) {
            DeviceInfo annex = device("NVR-ANNEX", "Annex", Config.TYPE_SERVER);
            // Annex names Office NVR as its parent by both ID and Name in SubStatonID, which is
            // what places it under that server in the tree.
            DeviceInfo.ParentInfo parent = new DeviceInfo.ParentInfo();
            parent.ID = "NVR-OFFICE";
            parent.Name = "Office NVR";
            annex.SubStatonID = new LinkedList<>();
            annex.SubStatonID.add(parent);
            list.datalist.add(annex);
        }
        list.datalist.add(device("NVR-STORE", "Store NVR", Config.TYPE_SERVER));
        DeviceInfoList.save(context, list, Config.iviewerDeviceKey);

        LayoutInfoList cameras = new LayoutInfoList();
        for (String name : new String[]{"Front Door", "Back Yard"}) {
            LayoutInfo camera = iViewerLayoutEditor.createDefaultLayoutInfo();
            camera.GroupName = Config.camerasGroupName;
            camera.HostName = name;
            camera.CameraIP = "127.0.0." + (cameras.getLayouts().size() + 2);
            cameras.getLayouts().add(camera);
        }
        // Saved under the same name the group device uses as its UID and Name.
        iViewerLayoutEditor.saveLayoutList(context, cameras, Config.camerasGroupName);
    }

    /** Lays a list out at a phone's size, so its rows exist and have their places. */
    static void layOut(View list) {
        // EXACTLY specs force 480x800 whatever the parent would allow, and layout then places the
        // list at the origin so its children get positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}

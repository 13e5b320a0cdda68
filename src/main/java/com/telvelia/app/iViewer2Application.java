package com.telvelia.app;

import java.util.HashSet;
import java.util.Set;

import telvelia.ivewer.app.iViewerLayoutEditor;

/** The manifest's application. */
public class iViewer2Application extends TELVELIAApplication {

    /** Addresses ("ip:port") of the local cameras whose door-bell rings are listened for. */
    private final Set<String> ringAddresses = new HashSet<>();

    /** Listens for the rings of every camera of the local camera group. */
    public void startRingEvents() {
        int count = iViewerLayoutEditor.countLayouts(this, Config.camerasGroupName, true);
        for (int i = 0; i < count; i++) {
            LayoutInfo info = iViewerLayoutEditor.getLayoutAt(this, i, Config.camerasGroupName);
            if (info != null) {
                ringAddresses.add(info.CameraIP + ":" + info.CameraPort);
            }
        }
    }

    /** Stops listening for the rings of the camera of info, which is being changed or removed. */
    public void stopRingEvent(LayoutInfo info) {
        if (info != null) {
            ringAddresses.remove(info.CameraIP + ":" + info.CameraPort);
        }
    }
}

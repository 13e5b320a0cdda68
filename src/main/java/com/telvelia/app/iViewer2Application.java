package com.telvelia.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.telvelia.camkeeper.TelveliaJNILib;

import java.util.HashMap;
import java.util.Map;

import telvelia.ivewer.app.iViewerLayoutEditor;

/** The manifest's application. */
public class iViewer2Application extends TELVELIAApplication {

    /** SIP 180 Ringing: the status a door bell's session reports when the door bell calls. */
    private static final int RINGING = 180;

    /** Set by ringStatus while a session is read. */
    private static boolean rang;

    /** The SIP sessions of the watched door bells, by their address ("ip:port"). */
    private final Map<String, Long> ringSessions = new HashMap<>();

    private Thread ringWatch;

    @Override
    public void onCreate() {
        super.onCreate();
        startRingEvents();
    }

    /** Watches the door bells ("DB" models with a SIP port) of the local camera group for rings. */
    public synchronized void startRingEvents() {
        if (!Config.RING_ENABLED)
            return;
        String slash = iViewer2Application.class.getName().replace(".", "/");
        int count = iViewerLayoutEditor.loadLayoutList(this, Config.camerasGroupName).getCount(); // slots, empty ones included
        for (int i = 0; i < count; i++) {
            LayoutInfo info = iViewerLayoutEditor.getLayoutAt(this, i, Config.camerasGroupName);
            if (info == null || !info.ModelName.contains("DB") || info.CameraSIPPort <= 0
                    || ringSessions.containsKey(ringAddress(info)))
                continue;
            long sip = TelveliaJNILib.createSip(info.CameraIP, info.CameraUserName, info.CameraUserPassword,
                    info.CameraSIPPort, info.CameraID, slash, "ringStatus");
            if (sip != 0)
                ringSessions.put(ringAddress(info), sip);
        }
        if (ringWatch == null && !ringSessions.isEmpty()) {
            ringWatch = new Thread(this::watchRings, "ring-events");
            ringWatch.setDaemon(true);
            ringWatch.start();
        }
    }

    /** Stops watching the door bell of info, which is being changed or removed. */
    public synchronized void stopRingEvent(LayoutInfo info) {
        Long sip = info == null ? null : ringSessions.remove(ringAddress(info));
        if (sip != null)
            TelveliaJNILib.releaseSip(sip);
    }

    /** Called from native code by name with the status of the session being read. */
    public static void ringStatus(int status) {
        if (status == RINGING)
            rang = true;
    }

    private static String ringAddress(LayoutInfo info) {
        return info.CameraIP + ":" + info.CameraPort;
    }

    /** Reads the sessions every 200 ms until none is left; a ring opens the live grid with it. */
    private void watchRings() {
        while (true) {
            synchronized (this) {
                if (ringSessions.isEmpty()) {
                    ringWatch = null;
                    return;
                }
                for (Map.Entry<String, Long> session : ringSessions.entrySet()) {
                    rang = false;
                    TelveliaJNILib.sipUploadAudioData(session.getValue(), null, 0, 0);
                    if (rang)
                        ring(session.getKey());
                }
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** LiveViewActivity's handleRingIntent opens the single view of the door bell with talk. */
    private void ring(String address) {
        Intent intent = new Intent().setClassName(this, "telvelia.ivewer.app.LiveViewActivity")
                .putExtra("Ring", address)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        new Handler(Looper.getMainLooper()).post(() -> startActivity(intent));
    }
}

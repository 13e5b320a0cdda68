/*
 * Checks the app's SIP talk and door-bell ring paths by playing the bell's SIP end with a loopback
 * UDP socket. addBell writes that socket's port into the bell's parameters, so every SIP packet
 * the app sends arrives at receive and replies go back to its sender through send. microphone
 * makes AudioRecord return fixed samples so the sent audio can be checked byte by byte. Tests
 * block on the socket with a timeout, poll the views with AddDeviceTestBase.await, and stop ring
 * watching and the DeviceStandIn in finally blocks.
 */
package com.telvelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.telvelia.app.AddDeviceTestBase.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import standin.DeviceStandIn;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.LiveViewActivity;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

/**
 * Talk from the single view to a camera's SIP end (a UDP socket here, through the native SIP
 * stand-in), and a door bell's ring. Runs in the one Robolectric sandbox of every test that reaches JNI.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkAndRingTest {
    /**
     * Port 0 takes a free port; JUnit builds a new instance for each test, so each test has its
     * own socket.
     */
    private final DatagramSocket sip = new DatagramSocket(0, InetAddress.getLoopbackAddress());

    public TalkAndRingTest() throws Exception {
        // With the 5 s timeout a packet that never comes fails the test with
        // SocketTimeoutException instead of hanging it.
        sip.setSoTimeout(5000);
    }

    @After
    public void close() {
        // The audio source is static in ShadowAudioRecord, so it is cleared to keep it from
        // feeding the next test.
        ShadowAudioRecord.clearSource();
        sip.close();
    }

    private DatagramPacket receive() throws Exception {
        // A 2048-byte buffer; a longer datagram would be cut to that length.
        DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
        sip.receive(p);
        return p;
    }

    private static String text(DatagramPacket p) {
        // Decodes only the bytes actually received, not the whole buffer.
        return new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII);
    }

    private void send(String text, DatagramPacket to) throws Exception {
        byte[] b = text.getBytes(StandardCharsets.US_ASCII);
        // The reply goes to the address the packet came from, which is the app's own SIP socket.
        sip.send(new DatagramPacket(b, b.length, to.getSocketAddress()));
    }

    /** The microphone: 20 ms of samples 0x0102 a read. */
    private static void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Every sample is 0x0102 and each read sleeps 20 ms, pacing reads like a live
                // microphone; an interrupt ends the read with 0 samples.
                Arrays.fill(data, offset, offset + size, (short) 0x0102);
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
    }

    /** A door bell whose SIP end is this test's socket, added as the add-camera screen adds it. */
    private DeviceStandIn addBell(iViewer2Application app) throws Exception {
        DeviceStandIn devices = DeviceStandIn.start(String.join("\n", "devices=bell", "bell.model=FD-DB01",
                "bell.password=pw", "bell.param.capability_protocol_sip=1",
                "bell.param.network_sip_port=" + sip.getLocalPort(), "bell.param.network_rtsp_s0_accessname=live1s1.sdp"));
        StringBuilder info = new StringBuilder();
        // Builds the parameter text handed to addCameraLayout: one name='value' per CRLF-ended
        // line.
        devices.device("bell").params().forEach((k, v) -> info.append(k).append("='").append(v).append("'\r\n"));
        iViewerLayoutEditor.addCameraLayout(app, "127.0.0.1", devices.port("bell"), "root", "pw", info.toString(),
                Config.camerasGroupName, false);
        DeviceInfoList list = DeviceInfoList.load(app, Config.iviewerDeviceKey);
        list.addDefaultDevice(); // as the add-camera screen's onPause
        DeviceInfoList.saveList(app, list, Config.iviewerDeviceKey);
        return devices;
    }

    @Test
    public void aDoorBellRingOpensItsSingleViewWhichTalksUntilStopped() throws Exception {
        iViewer2Application app = (iViewer2Application) RuntimeEnvironment.getApplication();
        DeviceStandIn devices = addBell(app);
        // Layout 0 of the cameras group is the bell; its CameraID is what the talk session
        // registers with.
        LayoutInfo bell = iViewerLayoutEditor.getLayoutAt(app, 0, Config.camerasGroupName);
        try {
            app.startRingEvents();
            // The first packet is expected once ring watching starts; answering 200 OK accepts it,
            // and INVITE then rings the bell.
            DatagramPacket register = receive(); // the added door bell is watched
            send("SIP/2.0 200 OK", register);
            send("INVITE", register);
            // A one-element array because the lambda cannot assign a local; once it holds the
            // intent, the || stops later polls from taking further intents.
            Intent[] ring = new Intent[1];
            await(() -> ring[0] != null || (ring[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(LiveViewActivity.class.getName(), ring[0].getComponent().getClassName());
            // The Ring extra names the ringing bell as host:port.
            assertEquals("127.0.0.1:" + devices.port("bell"), ring[0].getStringExtra("Ring"));

            // Only create is run: onCreate reads the Ring extra and starts the single view on its
            // own.
            Activity grid = Robolectric.buildActivity(LiveViewActivity.class, ring[0]).create().get(); // reads the ring
            Intent single = shadowOf(grid).getNextStartedActivity();
            assertTrue(single.getBooleanExtra("isEventSIP", false));
            // Ring watching is stopped here, so the next packet the socket receives is expected to
            // be the talk session's REGISTER.
            app.stopRingEvent(bell);

            microphone();
            SingleViewActivity view = Robolectric.buildActivity(SingleViewActivity.class, single).setup().get();
            DatagramPacket talk = receive(); // talk starts with the view
            assertEquals("REGISTER root " + bell.CameraID + "\n", text(talk));
            send("SIP/2.0 200 OK", talk);
            // The talk audio view is shown once the REGISTER has been answered with 200 OK.
            await(() -> view.findViewById(R.id.talkAudio).getVisibility() == View.VISIBLE);
            DatagramPacket samples = receive();
            // Each audio packet is 320 bytes; the first sample 0x0102 is sent low byte first, 0x02
            // then 0x01.
            assertEquals(320, samples.getLength());
            assertEquals(0x02, samples.getData()[0]);
            assertEquals(0x01, samples.getData()[1]);

            // Tapping the talk button again ends the session.
            SingleViewTest.tap(view.talkButton);
            Thread.sleep(100);
            // After 100 ms for packets already on their way, the timeout drops to 300 ms; late
            // counts the packets that still arrive before a 300 ms gap throws and ends the loop.
            sip.setSoTimeout(300);
            int late = 0;
            try {
                for (; late < 50; late++) receive(); // what was on its way, then nothing
            } catch (SocketTimeoutException stopped) {
                assertTrue(late < 50);
            }
        } finally {
            // Stopping again in finally also covers a failure before the first stop; the bell's
            // server is stopped last.
            app.stopRingEvent(bell);
            devices.stop();
        }
    }

    @Test
    public void aRefusedTalkSessionShowsItsDisconnection() throws Exception {
        iViewer2Application app = (iViewer2Application) RuntimeEnvironment.getApplication();
        DeviceStandIn devices = addBell(app);
        try {
            microphone();
            // Starts the single view directly with the extras the grid passes, skipping the ring.
            Intent intent = new Intent(app, SingleViewActivity.class).putExtra("LayoutIndex", 0)
                    .putExtra("GroupName", Config.camerasGroupName)
                    .putExtra("DeviceInfo", DeviceInfoList.load(app, Config.iviewerDeviceKey).findDevice(Config.camerasGroupName));
            SingleViewActivity view = Robolectric.buildActivity(SingleViewActivity.class, intent).setup().get();
            SingleViewTest.tap(view.talkButton);
            View talk = view.findViewById(R.id.talkLayout);
            // The talk panel is shown as soon as the button is tapped, before the SIP end answers.
            assertEquals(View.VISIBLE, talk.getVisibility());
            // The first packet of the session is refused with 486 Busy Here.
            send("SIP/2.0 486 Busy Here", receive());
            // The panel first shows the disconnection and is closed a moment later, so the wait is
            // on GONE.
            await(() -> talk.getVisibility() == View.GONE); // shown disconnected, closed a moment later
            assertEquals(View.GONE, view.findViewById(R.id.talkAudio).getVisibility());
        } finally {
            devices.stop();
        }
    }
}

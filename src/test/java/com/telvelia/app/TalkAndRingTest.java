package com.telvelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telvelia.camkeeper.SipTarget;
import com.telvelia.camkeeper.TalkListener;
import com.telvelia.camkeeper.TwoWayAudio;

import java.lang.reflect.Proxy;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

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

/**
 * Talk to a camera's SIP end (a UDP socket here, through the native SIP stand-in), and a door
 * bell's ring. Runs in the one Robolectric sandbox of every test that reaches JNI.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkAndRingTest {
    private final DatagramSocket sip = new DatagramSocket(0, InetAddress.getLoopbackAddress());
    private final List<String> states = new CopyOnWriteArrayList<>();

    public TalkAndRingTest() throws Exception {
        sip.setSoTimeout(5000);
    }

    @After
    public void close() {
        ShadowAudioRecord.clearSource();
        sip.close();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private DatagramPacket receive() throws Exception {
        DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
        sip.receive(p);
        return p;
    }

    private static String text(DatagramPacket p) {
        return new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII);
    }

    private void send(String text, DatagramPacket to) throws Exception {
        byte[] b = text.getBytes(StandardCharsets.US_ASCII);
        sip.send(new DatagramPacket(b, b.length, to.getSocketAddress()));
    }

    /** Starts talk as the single view does; the camera's SIP end answers the registration. */
    private TwoWayAudio talk(String answer) throws Exception {
        // the microphone: 20 ms of samples 0x0102 a read
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (short) 0x0102);
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        TwoWayAudio talk = TwoWayAudio.getInstance();
        talk.setTarget(new SipTarget("127.0.0.1", sip.getLocalPort(), "root", "pw", "0002D1000100"));
        talk.setListener((TalkListener) Proxy.newProxyInstance(TalkListener.class.getClassLoader(),
                new Class<?>[] {TalkListener.class}, (proxy, method, args) -> states.add(method.getName())));
        talk.start();
        DatagramPacket register = receive();
        assertEquals("REGISTER root 0002D1000100\n", text(register));
        send(answer, register);
        return talk;
    }

    @Test
    public void talkSendsTheMicrophoneUntilStopped() throws Exception {
        TwoWayAudio talk = talk("SIP/2.0 200 OK");
        await(() -> states.contains("onTalkReady"));
        DatagramPacket samples = receive();
        assertEquals(320, samples.getLength());
        assertEquals(0x02, samples.getData()[0]);
        assertEquals(0x01, samples.getData()[1]);

        talk.stop();
        Thread.sleep(100);
        sip.setSoTimeout(300);
        int late = 0;
        try {
            for (; late < 50; late++) receive(); // what was on its way, then nothing
        } catch (SocketTimeoutException stopped) {
            assertTrue(late < 50);
        }
    }

    @Test
    public void aRefusedSessionShowsItsMessage() throws Exception {
        talk("SIP/2.0 486 Busy Here");
        await(() -> states.contains("onTalkDisconnected"));
        assertEquals(List.of("onTalkConnecting", "onTalkFailed", "onTalkDisconnected"), states);
        TwoWayAudio.getInstance().stop();
    }

    @Test
    public void aDoorBellRingOpensItsSingleViewWithTalk() throws Exception {
        DeviceStandIn devices = DeviceStandIn.start(String.join("\n", "devices=bell", "bell.model=FD-DB01",
                "bell.password=pw", "bell.param.capability_protocol_sip=1",
                "bell.param.network_sip_port=" + sip.getLocalPort()));
        iViewer2Application app = (iViewer2Application) RuntimeEnvironment.getApplication();
        try {
            // what the add-camera screen does with the camera's parameters once it answers
            StringBuilder info = new StringBuilder();
            devices.device("bell").params().forEach((k, v) -> info.append(k).append("='").append(v).append("'\r\n"));
            iViewerLayoutEditor.addCameraLayout(app, "127.0.0.1", devices.port("bell"), "root", "pw", info.toString(),
                    Config.camerasGroupName, false);
            app.startRingEvents();
            DeviceInfoList list = DeviceInfoList.load(app, Config.iviewerDeviceKey);
            list.addDefaultDevice(); // as the add-camera screen's onPause
            DeviceInfoList.saveList(app, list, Config.iviewerDeviceKey);

            DatagramPacket register = receive(); // the added door bell is watched
            send("SIP/2.0 200 OK", register);
            send("INVITE", register);
            Intent[] ring = new Intent[1];
            await(() -> ring[0] != null || (ring[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(LiveViewActivity.class.getName(), ring[0].getComponent().getClassName());
            assertEquals("127.0.0.1:" + devices.port("bell"), ring[0].getStringExtra("Ring"));

            Activity grid = Robolectric.buildActivity(LiveViewActivity.class, ring[0]).create().get(); // reads the ring
            Intent single = shadowOf(grid).getNextStartedActivity();
            assertEquals("com.telvelia.app.SingleViewActivity", single.getComponent().getClassName());
            assertTrue(single.getBooleanExtra("isEventSIP", false));
        } finally {
            app.stopRingEvent(iViewerLayoutEditor.getLayoutAt(app, 0, Config.camerasGroupName));
            devices.stop();
        }
    }
}

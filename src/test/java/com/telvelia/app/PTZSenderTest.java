package com.telvelia.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telvelia.util.http.HttpClientFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.DeviceStandIn;
import telvelia.ivewer.app.iViewerLayoutEditor;

/** PTZ commands as the single view sends them (a left/right swipe, a preset tap) reach the camera. */
@RunWith(RobolectricTestRunner.class)
public class PTZSenderTest {
    @Test
    public void swipesAndPresetRecallReachTheCamera() throws Exception {
        DeviceStandIn devices = DeviceStandIn.start("devices=cam1\ncam1.password=pw\ncam1.ptz=1\ncam1.presets=Door,Gate\n");
        int port = devices.port("cam1");
        String params = HttpClientFactory.getInstance().createDefaultClient()
                .fetchText("http://127.0.0.1:" + port + "/cgi-bin/viewer/getparam.cgi", "root", "pw", 5000, true).text;
        iViewerLayoutEditor.addCameraLayout(RuntimeEnvironment.getApplication(), "127.0.0.1", port, "root", "pw", params, Config.camerasGroupName, false);
        LayoutInfo info = iViewerLayoutEditor.getLayoutAt(RuntimeEnvironment.getApplication(), 0, Config.camerasGroupName);
        List<Integer> results = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.what);
            }
        };
        new PTZSender(null, info, handler, "", 5, "", "Left");
        new PTZSender(null, info, handler, "", 5, "", "Right");
        new PTZSender(null, info, handler, "", 4, "", "1");
        for (int i = 0; i < 100 && results.size() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String sent = String.join("\n", devices.device("cam1").requests());
        devices.stop();
        assertTrue(sent, sent.contains("camctrl.cgi?channel=0&camid=1&move=left"));
        assertTrue(sent, sent.contains("camctrl.cgi?channel=0&camid=1&move=right"));
        assertTrue(sent, sent.contains("recall.cgi?channel=0&recall=Gate"));
    }
}

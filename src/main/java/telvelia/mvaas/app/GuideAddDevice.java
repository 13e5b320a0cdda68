/*
 * Static screen: onCreate only shows the guide layout, and the activity holds no state or handlers
 * of its own.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.os.Bundle;

import telvelia.iviewer2.app.R;

/**
 * The "how to add a camera" guide opened from the add-camera page's link.
 */
public class GuideAddDevice extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mvaas_guide_add_device);
    }
}

/*
 * Opens the focus adjustment screen for one camera layout. It reads a layout index and a
 * serialized DeviceInfo from the launching intent, looks up that layout in the cameras group, and
 * wires both into a request helper. The helper and the layout are handed to a factory that builds
 * the screen's view model.
 */
package telvelia.ivewer.app.focusadjustment

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.telvelia.app.Config
import telvelia.ivewer.app.DeviceInfo
import telvelia.ivewer.app.iViewerLayoutEditor
import telvelia.iviewer2.app.R

class FocusAdjustmentActivity : AppCompatActivity() {


    private lateinit var viewModel: FocusAdjustmentViewModel

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_focus_adjustment)

        val extras = intent.extras
        // The caller must put LayoutIndex in the intent; getInt falls back to 0 when the key is
        // absent, which selects the first layout.
        val layoutIndex = extras?.getInt("LayoutIndex") as Int
        val layoutInfo = iViewerLayoutEditor.getLayoutAt(this, layoutIndex, Config.camerasGroupName)
        val deviceInfo = extras?.getSerializable("DeviceInfo") as DeviceInfo


        val factory = FocusAdjustmentViewModelFactory(
            application,
            FocusAdjustmentRequestHelper(layoutInfo, deviceInfo),
            layoutInfo
            )
        // ViewModelProvider keeps the view model across configuration changes, so the factory only
        // runs when no instance exists yet.
        viewModel = ViewModelProvider(this, factory).get(FocusAdjustmentViewModel::class.java)
    }

}

/*
 * Shows the camera settings screen bound to CameraSettingsViewModel, finds the selected layout
 * entry from the launching intent's index and group name, and starts the orientation capability
 * query. Three setting rows each open another screen and pass on the same extras bundle. It then
 * builds a focus status request from the cameras-group entry at the same index and the passed
 * device info, and starts the zoom/focus check only when a request is produced.
 */
package telvelia.ivewer.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.telvelia.app.Config
import telvelia.ezconnect.app.databinding.CameraSettingsBinding
import telvelia.ivewer.app.focusadjustment.FocusAdjustmentActivity
import telvelia.ivewer.app.focusadjustment.FocusAdjustmentCommandSender
import telvelia.ivewer.app.focusadjustment.FocusAdjustmentRequestHelper
import telvelia.ivewer.app.focusadjustment.FocusAdjustmentRequestParam
import telvelia.ivewer.app.orientation.OrientationActivity
import telvelia.iviewer2.app.R

class CameraSettingsActivity : AppCompatActivity() {

    private fun openGeneralSettings(bData: Bundle, view: View) {
        val intent = Intent(this, GeneralSettings::class.java)
        // Copying all the extras forward gives the target screen the same LayoutIndex, GroupName
        // and DeviceInfo this screen received.
        intent.putExtras(bData)
        startActivity(intent)
    }

    private fun openFocusAdjustment(bData: Bundle, view: View) {
        val intent = Intent(this, FocusAdjustmentActivity::class.java)
        intent.putExtras(bData)
        startActivity(intent)
    }

    private fun openOrientationSettings(bData: Bundle, view: View) {
        val intent = Intent(this, OrientationActivity::class.java)
        intent.putExtras(bData)
        startActivity(intent)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewModel = ViewModelProvider(this).get(CameraSettingsViewModel::class.java)
        val binding: CameraSettingsBinding =
            DataBindingUtil.setContentView(this, R.layout.camera_settings)
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        // Without extras or a group name, onCreate returns after binding, so no layout loads, no
        // click listeners are set and every flag keeps its false default.
        val bData = intent.extras ?: return
        val index = bData.getInt("LayoutIndex")
        val group = bData.getString("GroupName") ?: return

        val info = iViewerLayoutEditor.getLayoutAt(this, index, group)
        // This must come before loadVideoSetting, which reads the camera address, ports and
        // credentials from layoutInfo.
        viewModel.layoutInfo = info
        viewModel.loadVideoSetting()
        binding.secondSettingItem.root.setOnClickListener {
            openGeneralSettings(bData, it)
        }

        binding.firstSettingItem.root.setOnClickListener {
            openFocusAdjustment(bData, it)
        }
        binding.thirdSettingItem.root.setOnClickListener {
            openOrientationSettings(bData, it)
        }
        // This uses the same index but looks it up in the cameras group, not in the group passed
        // in the intent.
        val infoCameraGroup = iViewerLayoutEditor.getLayoutAt(this, index, Config.camerasGroupName)
        val deviceInfo = bData.getSerializable("DeviceInfo") as DeviceInfo
        val requestHelper = FocusAdjustmentRequestHelper(infoCameraGroup, deviceInfo)
        val requestParam: FocusAdjustmentRequestParam? = requestHelper.createStatusRequest()
        val commandSender = FocusAdjustmentCommandSender()
        // When createStatusRequest returns null, no check runs and zoomFocusSupported stays false.
        if (requestParam != null)
            viewModel.checkZoomFocusSupport(commandSender, requestParam)
    }
}

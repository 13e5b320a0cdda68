/*
 * Holds what the camera settings layout binds to: a loading flag and two capability flags, all
 * false at first. loadVideoSetting queries the camera's orientation setting on the IO dispatcher
 * with layoutInfo's connection data, then parses the reply back on the main thread.
 * checkZoomFocusSupport runs the given sender and copies its result. Both set loading to true and
 * back to false, so if they overlap, the first to finish clears it.
 */
package telvelia.ivewer.app

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telvelia.app.Config
import com.telvelia.app.LayoutInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import telvelia.ivewer.app.focusadjustment.FocusAdjustmentCommandSender
import telvelia.ivewer.app.focusadjustment.FocusAdjustmentRequestParam
import telvelia.ivewer.app.orientation.OrientationCommandSender

class CameraSettingsViewModel(application: Application) : AndroidViewModel(application) {
    private val commandSender = OrientationCommandSender()
    var layoutInfo: LayoutInfo = LayoutInfo()
    val loading = MutableLiveData(false)
    val orientationSupported = MutableLiveData(false)
    val zoomFocusSupported = MutableLiveData(false)

    // Orientation is supported when the orientation capability line lists rotation, flip or mirror.
    private fun parseCapabilities(response: String){
        try {
            // The reply is split on CRLF. A matching line sets the flag, and if several lines
            // match, the last one decides.
            val capabilities = response.split("\r\n")
            for (item in capabilities) {
                if (item.contains("capability_videoin_c0_orientation")) {
                    val isSupport = if (item.contains("rotation")) true
                    else item.contains("flip") || item.contains("mirror")
                    orientationSupported.value = isSupport
                }
            }
        } catch (ex: Exception) {
        }
    }

    fun loadVideoSetting() {
        loading.value = true
        // HTTPS is used only when both the global switch and the layout's own flag are on, and the
        // port follows that choice.
        val useHttps = Config.ENABLE_HTTPS && layoutInfo.bUseHTTPS
        viewModelScope.launch {
            val schd = withContext(Dispatchers.IO) { commandSender.getOrientationSetting(
                layoutInfo.CameraUserName, layoutInfo.CameraUserPassword,
                layoutInfo.CameraIP,
                if (useHttps) layoutInfo.CameraHTTPSPort else layoutInfo.CameraPort, useHttps) }
            // A non-200 code or an empty body skips parsing, which leaves orientationSupported
            // unchanged.
            if (schd.code == 200 && schd.response != "") {
                parseCapabilities(schd.response)
            }
            loading.value = false
        }
    }

    fun checkZoomFocusSupport(sender: FocusAdjustmentCommandSender, param: FocusAdjustmentRequestParam) {
        loading.value = true
        viewModelScope.launch {
            sender.isSupportZoomFocus(param)
            // The flag is read from the sender after isSupportZoomFocus returns, so it reflects
            // that call.
            zoomFocusSupported.value = sender.isZoomFocusSupported
            loading.value = false
        }
    }
}

/*
 * Builds remote focus and zoom requests for one camera, choosing the route by
 * `layoutInfo.LayoutType`. Station layouts send an XML body through the server's
 * `/Tunnel/Message.aspx`, with server credentials, the substation ID chain and the AD flag. Camera
 * layouts send a `/remotefocus.cgi` query string to the camera's `/cgi-bin/admin`, with camera
 * credentials. Each create method only composes the body and hands it to one of the two private
 * builders. Any other layout type returns null, and so does a stop request on a station layout, so
 * callers must handle null.
 */
package telvelia.ivewer.app.focusadjustment

import com.telvelia.app.Config
import com.telvelia.app.LayoutInfo
import com.telvelia.util.TelveliaUtil
import java.util.LinkedList

import telvelia.ivewer.app.DeviceInfo

open class FocusAdjustmentRequestHelper(private val layoutInfo: LayoutInfo,
                                        private val deviceInfo: DeviceInfo) {
    /**
     * No shown code changes this, so every camera request targets channel 0.
     */
    private var channel = 0
    /**
     * Every camera-mode body starts with this path, followed by the query string.
     */
    private val focusCgiPath = "/remotefocus.cgi"

    private fun buildCameraRequest(postBuf: String): FocusAdjustmentRequestParam {
        // HTTPS needs both the build flag and the layout flag, and the port follows the same test;
        // with bUseHTTPS true but ENABLE_HTTPS false the result is http with CameraPort.
        val httpHeader = if (Config.ENABLE_HTTPS && layoutInfo.bUseHTTPS) "https://" else "http://"
        val cameraURL = httpHeader + layoutInfo.CameraIP + ':' +
                (if (Config.ENABLE_HTTPS && layoutInfo.bUseHTTPS) layoutInfo.CameraHTTPSPort else layoutInfo.CameraPort) +
                "/cgi-bin/admin"
        // substationIds and adAuth are left at their null and false defaults.
        return FocusAdjustmentRequestParam(cameraURL, layoutInfo.CameraUserName, layoutInfo.CameraUserPassword, postBuf)
    }

    private fun buildServerRequest(postBuf: String): FocusAdjustmentRequestParam {
        // Only tunnel requests carry the substation ID chain (empty for a station reached directly)
        // and the AD auth flag; camera requests leave both at their defaults.
        val subStationIDs = TelveliaUtil.buildParentIdList(deviceInfo.SubStatonID, deviceInfo) ?: LinkedList()
        val httpHeader = if (Config.ENABLE_HTTPS && layoutInfo.bUseHTTPS) "https://" else "http://"
        // Same scheme and port rule as the camera URL, but using the server address and ports.
        val postURL = httpHeader + layoutInfo.ServerIP + ':' +
                (if (Config.ENABLE_HTTPS && layoutInfo.bUseHTTPS) layoutInfo.ServerHTTPSPort else layoutInfo.ServerPort) +
                "/Tunnel/Message.aspx"
        return FocusAdjustmentRequestParam(postURL, layoutInfo.ServerUserName, layoutInfo.ServerUserPassword, postBuf, subStationIDs, layoutInfo.bADAuth)
    }

    // Layout type 2 goes through the server tunnel, type 1 talks to the camera directly
    open fun createStatusRequest(): FocusAdjustmentRequestParam? {
        val postBuf: String
        when (layoutInfo.LayoutType) {
            Config.LAYOUT_STATION -> {
                // RtspName must have at least three entries; its third is the camera identifier,
                // tagged Camera here but ID in the set requests.
                postBuf = "<GetRemoteFocusStatus><Camera>${layoutInfo.RtspName[2]}</Camera></GetRemoteFocusStatus>"
                return buildServerRequest(postBuf)
            }
            Config.LAYOUT_CAMERA -> {
                // Example: with channel 0 this gives "/remotefocus.cgi?channel=0&function="
                // followed by GET_STATUS's value.
                postBuf = "$focusCgiPath?channel=${channel}&function=${CameraFunc.GET_STATUS.value}"
                return buildCameraRequest(postBuf)
            }
            else -> {
                return null
            }
        }
    }

    open fun createAutoFocusRequest(scan: Boolean): FocusAdjustmentRequestParam? {
        val postBuf: String
        // The scan flag chooses a full-range "scan" or "auto", in tunnel mode and on the camera CGI.
        val function = if (scan) "scan" else "auto"
        if (layoutInfo.LayoutType == Config.LAYOUT_STATION) {
            // Only Function varies here; Position stays 0 and the focus window is switched off
            // with a fixed position and size.
            postBuf = "<SetRemoteFocus><ID>${layoutInfo.RtspName[2]}</ID><Function>${function}</Function><Position>0</Position><EnableFocusWnd>0</EnableFocusWnd><WndPos>0,0</WndPos><WndSize>192x144</WndSize></SetRemoteFocus>"
            return buildServerRequest(postBuf)

        } else if (layoutInfo.LayoutType == Config.LAYOUT_CAMERA) {
            // The camera CGI takes CameraFunc values rather than the "scan"/"auto" strings used in
            // the tunnel XML.
            postBuf = "$focusCgiPath?channel=${channel}&function=${if (scan) CameraFunc.SCAN.value else CameraFunc.AUTO.value}"
            return buildCameraRequest(postBuf)
        }
        return null
    }

    open fun createFocusRequest(position: Int): FocusAdjustmentRequestParam? {
        val postBuf: String
        if (layoutInfo.LayoutType == Config.LAYOUT_STATION) {
            // The position is inserted unchanged, with no range check; position 37 becomes
            // <Position>37</Position>.
            postBuf = "<SetRemoteFocus><ID>${layoutInfo.RtspName[2]}</ID><Function>focus</Function><Position>${position}</Position><EnableFocusWnd>0</EnableFocusWnd><WndPos>0,0</WndPos><WndSize>192x144</WndSize></SetRemoteFocus>"
            return buildServerRequest(postBuf)

        } else if (layoutInfo.LayoutType == Config.LAYOUT_CAMERA) {
            // Example: position 37 gives "...&direction=direct&function=" plus FOCUS's value and
            // "&position=37".
            postBuf = "$focusCgiPath?channel=${channel}&direction=direct&function=${CameraFunc.FOCUS.value}&position=${position}"
            return buildCameraRequest(postBuf)
        }
        return null
    }

    open fun createZoomRequest(position: Int): FocusAdjustmentRequestParam? {
        val postBuf: String
        if (layoutInfo.LayoutType == Config.LAYOUT_STATION) {
            // The zoom message has no focus-window fields, unlike the focus messages.
            postBuf = "<SetRemoteZoom><ID>${layoutInfo.RtspName[2]}</ID><Function>zoom</Function><Position>${position}</Position></SetRemoteZoom>"
            return buildServerRequest(postBuf)

        } else if (layoutInfo.LayoutType == Config.LAYOUT_CAMERA) {
            // Same shape as the focus request, but with the ZOOM function.
            postBuf = "$focusCgiPath?channel=${channel}&direction=direct&function=${CameraFunc.ZOOM.value}&position=${position}"
            return buildCameraRequest(postBuf)
        }
        return null
    }

    open fun createStopRequest(): FocusAdjustmentRequestParam? {
        val postBuf: String
        if (layoutInfo.LayoutType == Config.LAYOUT_STATION) {
            // Stop has no tunnel message, so station layouts get null here just as unknown layout
            // types do.
            return null

        } else if (layoutInfo.LayoutType == Config.LAYOUT_CAMERA) {
            postBuf = "$focusCgiPath?channel=${channel}&function=${CameraFunc.STOP.value}"
            return buildCameraRequest(postBuf)
        }
        return null
    }
}

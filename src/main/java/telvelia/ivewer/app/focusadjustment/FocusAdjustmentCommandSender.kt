/*
 * Sends remote zoom and focus commands to a camera or station over HTTP and reports failures as
 * ApiFail. Every public call goes through request, which runs on the IO dispatcher, posts either
 * directly or through a tunnel, and returns the response body. getRemoteFocus reads the body as
 * key=value text, converts it to a Status, and maps it into a RemoteFocus. isSupportZoomFocus
 * probes the device with getRemoteFocus and stores the result, so isZoomFocusSupported reads false
 * until that probe has succeeded.
 */
package telvelia.ivewer.app.focusadjustment

import androidx.annotation.MainThread
import com.telvelia.util.http.HttpClient
import com.telvelia.util.http.HttpClientFactory
import com.telvelia.util.http.HttpClientUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class FocusAdjustmentCommandSender {

    private val tag = "FocusAdjustmentCommandSender"

    private var httpClient: HttpClient = HttpClientFactory.getInstance().createDefaultClient()

    /**
     * Passed as the timeout argument on both the direct and the tunnel path.
     */
    private val timeout = 5000

    private val successCode: Int = 200

    private var _isZoomFocusSupported: Boolean = false

    val isZoomFocusSupported get() = _isZoomFocusSupported

    @MainThread
    @Throws(ApiFail::class)
    open suspend fun getRemoteFocus(requestParam: FocusAdjustmentRequestParam): RemoteFocus {
        val dataText = request(requestParam, "get remote focus")
        val status = parseStatus(dataText)

        // The zoom range is passed first and the focus range second, in the same order as the two
        // names in the list. Each enable field becomes a FocusState.
        return RemoteFocus(
            1,
            arrayListOf("zoom", "focus"),
            FocusRangeState(status.ZOOM_MINI, status.ZOOM_MAX, status.ZOOM_POSITION, FocusState.fromCode(status.ZOOM_STATUS)),
            FocusRangeState(status.FOCUS_MINI, status.FOCUS_MAX, status.FOCUS_POSITION, FocusState.fromCode(status.FOCUS_STATUS)),
        )
    }

    /**
     * All eight fields must parse as integers. A value such as "abc" makes toInt throw, and the
     * catch turns that into ApiFail.
     */
    @Throws(ApiFail::class)
    private fun parseStatus(text: String): Status {
        val status: Status

        try {
            val zoomMini = HttpClientUtil.extractValue(text, "remote_focus_zoom_motor_start=")
            val zoomMax = HttpClientUtil.extractValue(text, "remote_focus_zoom_motor_end=")
            val zoomPosition = HttpClientUtil.extractValue(text, "remote_focus_zoom_motor=")
            val zoomStatus = HttpClientUtil.extractValue(text, "remote_focus_zoom_enable=")

            val focusMini = HttpClientUtil.extractValue(text, "remote_focus_focus_motor_start=")
            val focusMax = HttpClientUtil.extractValue(text, "remote_focus_focus_motor_end=")
            val focusPosition = HttpClientUtil.extractValue(text, "remote_focus_focus_motor=")
            val focusStatus = HttpClientUtil.extractValue(text, "remote_focus_focus_enable=")

            status = Status(
                zoomMini.toInt(),
                zoomMax.toInt(),
                zoomPosition.toInt(),
                zoomStatus.toInt(),
                focusMini.toInt(),
                focusMax.toInt(),
                focusPosition.toInt(),
                focusStatus.toInt()
            )

        } catch (ex: NumberFormatException) {
            throw ApiFail(ex.message ?: "Convert result to status fail. Error message:" + ex.message)
        }

        return status
    }

    /**
     * zoom, focus, autoFocus and stopFocus differ only in the action label used in error messages.
     * The command itself travels in requestParam, and the response body is discarded.
     */
    @MainThread
    @Throws(ApiFail::class)
    open suspend fun zoom(requestParam: FocusAdjustmentRequestParam) {
        request(requestParam, "zoom")
    }

    @MainThread
    @Throws(ApiFail::class)
    open suspend fun focus(requestParam: FocusAdjustmentRequestParam) {
        request(requestParam, "focus")
    }

    @MainThread
    @Throws(ApiFail::class)
    open suspend fun autoFocus(requestParam: FocusAdjustmentRequestParam) {
        request(requestParam, "auto focus")
    }

    @MainThread
    @Throws(ApiFail::class)
    open suspend fun stopFocus(requestParam: FocusAdjustmentRequestParam) {
        request(requestParam, "stop focus")
    }

    /**
     * Only ApiFail counts as "unsupported". Any other exception propagates and leaves the flag
     * unchanged.
     */
    suspend fun isSupportZoomFocus(requestParam: FocusAdjustmentRequestParam) {
        return withContext(Dispatchers.IO) {
            try {
                getRemoteFocus(requestParam)
                _isZoomFocusSupported = true
            } catch (ex: ApiFail) {
                _isZoomFocusSupported = false
            }
        }
    }

    private suspend fun request(requestParam: FocusAdjustmentRequestParam, action: String): String {
        // Stays empty when the response has no stream.
        var resultText = ""
        withContext(Dispatchers.IO){
            // A camera request's post buffer is the CGI path and query, appended to the URL; a
            // tunnel request (one with substation IDs) posts its XML message to the station.
            val httpResponse = try {
                if (requestParam.substationIds != null) {
                    httpClient.requestWithHeaders(
                        requestParam.url,
                        requestParam.username,
                        requestParam.password,
                        requestParam.postBuf,
                        timeout,
                        requestParam.substationIds,
                        requestParam.adAuth
                    )
                } else {
                    // The direct path has no separate body, so postBuf is concatenated onto the
                    // URL.
                    httpClient.request(
                        requestParam.url + requestParam.postBuf,
                        requestParam.username,
                        requestParam.password,
                        timeout,
                        false
                    )
                }
            } catch (ex: Exception) {
                // Network and client errors all surface as ApiFail. When the exception has no
                // message, the text is "<action> failed".
                throw ApiFail(ex.message ?: "$action failed")
            }

            // The body is read before the status check, so a failed request can include the
            // device's reply in its error message.
            httpResponse?.stream?.let {
                resultText = HttpClientUtil.readText(it)
            }
            // Only exactly 200 counts as success; for example, a 204 still throws.
            if (httpResponse.statusCode != successCode) {
                throw ApiFail("$action failed. Error message:$resultText")
            }
        }

        return resultText
    }

    /**
     * Holds the raw integers parsed from the status text before they are mapped to FocusRangeState
     * values.
     */
    data class Status (
        val ZOOM_MINI: Int,
        val ZOOM_MAX: Int,
        val ZOOM_POSITION: Int,
        val ZOOM_STATUS: Int,
        val FOCUS_MINI: Int,
        val FOCUS_MAX: Int,
        val FOCUS_POSITION: Int,
        val FOCUS_STATUS: Int,
    )

    /**
     * The single failure type callers catch: transport errors, non-200 replies and unparsable
     * status all end here.
     */
    class ApiFail(message: String) : Exception(message)
}

/*
 * Fetches a camera snapshot for one saved layout and caches the bitmap in
 * StreamingController.snapshotMap. getSnapshotKey loads the layout, asks buildSnapshotUrl for a
 * JPEG URL that depends on the layout type, and derives the cache key from it. If nothing is
 * cached or a refresh is forced, it starts a GetCameraCGITask on the AsyncTask thread pool. The
 * result comes back through the callback: the key on success, or an empty string on failure.
 * Otherwise the callback runs at once with the cached key.
 */
package telvelia.ivewer.app.orientation

import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask

import com.telvelia.app.Config
import com.telvelia.app.LayoutInfo
import com.telvelia.app.SnapshotController
import com.telvelia.camkeeper.StreamingController
import com.telvelia.util.TelveliaUtil

import telvelia.ivewer.app.DeviceInfo
import telvelia.ivewer.app.GetCameraCGITask
import telvelia.ivewer.app.iViewerLayoutEditor
import telvelia.mvaas.app.MVaaSAdapter

class OrientationSnapshotGetter(
    private val context: Context,
    private val layoutIndex: Int,
    private val groupName: String,
    private val deviceInfo: DeviceInfo
){
    /**
     * Returns an empty string for any layout type other than station, camera, P2P or MVaaS, since
     * only MVaaS fills the else branch.
     */
    private fun buildSnapshotUrl(layout: LayoutInfo, deviceInfo: DeviceInfo): String {
        // HTTPS needs both the global switch and the layout's own flag, and this choice also picks
        // the HTTPS or plain port below.
        val useHttps = Config.ENABLE_HTTPS && layout.bUseHTTPS
        val protocol = if (useHttps) "https://" else "http://"
        val url = when (layout.LayoutType) {
            Config.LAYOUT_STATION -> {
                val cameraCgiPath = TelveliaUtil.buildParentPath(deviceInfo.SubStatonID, deviceInfo)
                val cameraPort = if (useHttps) layout.ServerHTTPSPort else layout.ServerPort
                var tmpUrl = if (SnapshotController.supportsSnapshot(deviceInfo)) {
                    "$protocol${layout.ServerIP}:$cameraPort$cameraCgiPath/Snapshot/snapshot.cgi?camera=${layout.RtspName[2]}"
                } else {
                    "$protocol${layout.ServerIP}:$cameraPort${cameraCgiPath}/CamConfig/${layout.RtspName[2]}/cgi-bin/viewer/video.jpg"
                }
                // The channel is 1-based, so UserSetChannel 3 becomes channelid=2. The separator
                // is & because the snapshot.cgi form already carries ?camera=.
                if (1 < layout.UserSetChannel) {
                    tmpUrl += (if (tmpUrl.contains('?')) "&" else "?") + "channelid=${layout.UserSetChannel - 1}"
                }
                tmpUrl
            }
            Config.LAYOUT_CAMERA -> {
                val cameraPort = if (useHttps) layout.CameraHTTPSPort else layout.CameraPort
                var tmpUrl = "$protocol${layout.CameraIP}:$cameraPort/cgi-bin/viewer/video.jpg"
                // A channel is added only for cameras with more than one video input;
                // UserSetChannel 1 gives channelid=0.
                if (1 < layout.NVideoIn) {
                    tmpUrl += "?channelid=${layout.UserSetChannel - 1}"
                }
                tmpUrl
            }
            Config.LAYOUT_P2P -> {
                var tmpUrl = "/cgi-bin/viewer/video.jpg"
                // With webrtc the URL stays relative; otherwise it is routed through the local
                // MVaaS tunnel on 127.0.0.1.
                if (!layout.hasFeature("webrtc")) {
                    // Local port of the MVaaS tunnel to the camera; 0 or less means no connection
                    val localPort = MVaaSAdapter.getInstance(context).resolveConnection(layout.CameraID, layout.CameraPort, true)
                    tmpUrl = if (localPort > 0) {
                        "http://127.0.0.1:$localPort/cgi-bin/viewer/video.jpg"
                    } else {
                        ""
                    }
                }
                if (1 < layout.NVideoIn) {
                    tmpUrl += "?channelid=${layout.UserSetChannel - 1}"
                }
                tmpUrl
            }
            else -> {
                var tmpUrl = ""
                if (Config.LAYOUT_MVAAS == layout.LayoutType) {
                    val sessionID = TelveliaUtil.getSessionId(context)
                    tmpUrl = SnapshotController.getMVaaSNVRURL(context, layout, sessionID)
                }
                tmpUrl
            }
        }
        return url
    }

    fun getSnapshotKey(forceUpdate: Boolean, callback: (key: String) -> Unit): String? {
        val layout = iViewerLayoutEditor.getLayoutAt(context, layoutIndex, groupName)
        val url = buildSnapshotUrl(
            layout,
            deviceInfo
        )
        // P2P snapshots are keyed by camera ID because their URL can hold a local tunnel port. All
        // other types are keyed by the URL itself.
        val key = if (layout.LayoutType == Config.LAYOUT_P2P) layout.CameraID else url
        val oldBitmap = StreamingController.snapshotMap[key]

        // With forceUpdate and a cached bitmap, the old key is still returned below while the new
        // fetch runs.
        if (forceUpdate || oldBitmap == null) {
            val username: String
            val password: String
            // Station layouts authenticate with the server account; the MVaaS, camera and P2P
            // types use the camera account.
            if (layout.LayoutType == Config.LAYOUT_MVAAS || layout.LayoutType == Config.LAYOUT_CAMERA || layout.LayoutType == Config.LAYOUT_P2P) {
                username = layout.CameraUserName
                password = layout.CameraUserPassword
            } else {
                username = layout.ServerUserName
                password = layout.ServerUserPassword
            }

            val task = GetCameraCGITask(
                layout,
                username,
                password,
                60000,
                object : GetCameraCGITask.Callback {
                    override fun onResult(
                        responseCode: Int,
                        type: GetCameraCGITask.GetCGIType,
                        result: Any?,
                        sUrl: String
                    ) {
                        // Results of other types are ignored, and in that case the callback is
                        // never called.
                        if (type != GetCameraCGITask.GetCGIType.eBITMAP) {
                            return
                        }

                        if (responseCode == 404) {
                            // Retry with the path cut off before "viewer"
                            val listCmd = arrayListOf<String>()
                            sUrl.split("viewer").forEach {
                                listCmd.add(it)
                            }
                            if (1 == listCmd.size) {
                                callback("")
                                return
                            }
                            val noGIFurl = listCmd[0] + "video.jpg"
                            val taskSend = GetCameraCGITask(
                                layout,
                                username,
                                password,
                                60000,
                                this,
                                GetCameraCGITask.GetCGIType.eBITMAP,
                                null,
                                layout.bADAuth
                            )
                            taskSend.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR,
                                noGIFurl
                            )
                            return
                        } else if (responseCode != 200) {
                            callback("")
                            return
                        }

                        val bitmap = result as? Bitmap
                        if (bitmap == null) {
                            callback("")
                            return
                        } else {
                            // The cache is read again at result time instead of reusing the outer
                            // oldBitmap. The entry is set to null before recycling so the map
                            // never holds a recycled bitmap.
                            val oldBitmap = StreamingController.snapshotMap[key]

                            if (oldBitmap != null) {
                                StreamingController.snapshotMap.put(key, null)
                                oldBitmap.recycle()
                            }
                            StreamingController.snapshotMap.put(key, bitmap)

                            callback(key)
                        }

                    }

                },
                GetCameraCGITask.GetCGIType.eBITMAP,
                null,
                layout.bADAuth
            )
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url)
        } else {
            callback(key)
        }

        // The key is non-null only when a cached bitmap existed at call time. A null result means
        // no snapshot is cached yet, and the key arrives only through the callback.
        return if (oldBitmap != null) {
            key
        } else {
            null
        }
    }
}

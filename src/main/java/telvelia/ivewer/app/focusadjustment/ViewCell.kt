/*
 * Drives one camera or video-server stream: startStreaming reads the LayoutInfo to pick fit mode,
 * play mode, port and stream name, configures the StreamingController, registers this object as
 * its callback and starts it. Disconnection and authorization failure both call reconnect, which
 * schedules a restart three seconds later. The scheduled task first stops the current stream
 * through cancelReconnect and then runs startStreaming again, so every such failure leads to
 * another delayed attempt. All other streaming events are ignored.
 */
package telvelia.ivewer.app.focusadjustment

import com.telvelia.app.Config
import com.telvelia.app.LayoutInfo
import com.telvelia.camkeeper.StreamingController
import com.telvelia.camkeeper.StreamingController.DisconnectType
import com.telvelia.camkeeper.StreamingController.StreamingCallback
import com.telvelia.common.AsyncTask
import com.telvelia.common.AsyncTaskProvider
import com.telvelia.util.TelveliaUtil

/**
 * View cell
 * The view cell works as a 'proxy' to trigger the streaming of its 'internal' streaming view.
 * The view cell also listens to the events of the streaming and reconnects on disconnection or authorization failure.
 */
open class ViewCell
/**
 * Instantiates a new view cell.
 *
 * @param streamingView the streaming view
 */
//--- constructor ---
constructor(
        //--- properties ---

        /** The cell info. */
        private val layoutInfo: LayoutInfo,

        /** The streaming view. */
        private val streamingView: StreamingController) : StreamingCallback
{
    // Holds the most recently scheduled restart; it is null until reconnect first runs, so
    // cancelReconnect cancels something only after a restart has been scheduled.
    private var reconnectTask: AsyncTaskProvider? = null
    /**
     * Cancel the timed reconnection and stop the streaming.
     */
    open fun cancelReconnect()
    {
        reconnectTask?.cancel()
        // The stream is stopped even when no restart is pending, so this call also ends a running
        // stream.
        streamingView.stop()
    }

    fun reconnect()
    {
        // Restart the streaming after a delay of 3 seconds.
        reconnectTask = AsyncTask()
        // The delay is in milliseconds; the task stops the old stream before starting again, so
        // each restart begins from a stopped controller.
        reconnectTask!!.runDelayed(3000) {
            cancelReconnect()
            startStreaming()
        }
    }


    /*
     * Implementation for streaming callback.
     */

    override fun onRetry(context: Any?)
    {
        // Do nothing.
    }



    override fun onConnected(context: Any?)
    {
        // Do nothing.
    }

    // Every kind of disconnect leads to the same delayed restart; disconnectType is not examined.
    override fun onDisconnected(context: Any?, disconnectType: DisconnectType?)
    {
        reconnect()
    }

    override fun onStreamEnd(context: Any?){

    }

    // A failed login is retried after the delay with the same credentials from layoutInfo.
    override fun onAuthorizationFailed(context: Any?)
    {
        reconnect()
    }

    override fun onCustomEvent(context: Any?, type: Int, data: String?)
    {
        // Do nothing.
    }

    override fun onTimeUpdate(context: Any?, timestamp: Long)
    {
        // Do nothing.
    }

    override fun onResolutionChanged(context: Any?, width: Int, height: Int)
    {
        // Do nothing.
    }

    override fun onRolling(context: Any?)
    {
        // Do nothing.
    }

    override fun onSpeedChanged(context: Any?, speed: Int)
    {
        // Do nothing.
    }

    override fun onMountTypeChanged(context: Any?, mountTypeReg: Int)
    {
        // Do nothing.
    }

    /**
     * Start the streaming by activating the underlying streaming view.
     */
    open fun startStreaming()
    {
        val cfg = this.layoutInfo
        // Cameras and video servers need different configure calls; any layout type other than
        // LAYOUT_CAMERA is handled as a server.
        if (cfg.LayoutType == Config.LAYOUT_CAMERA)
        {
            //--- IP camera ---

            val _codec = if ((cfg.Codec != null)) TelveliaUtil.getCodecFlag(cfg.Codec[cfg.UserSetStream]) else -1
            // The value 0 is only a starting value and is replaced in both branches below.
            var _port = 0

            // HTTPS is used only when it is enabled both globally in Config and for this layout;
            // it always uses fit mode, high play mode and the HTTPS port.
            if (Config.ENABLE_HTTPS && cfg.bUseHTTPS)
            {
                streamingView.setFitMode(true)
                streamingView.setHighPlayMode()
                _port = cfg.CameraHTTPSPort
            }
            else
            {
                streamingView.setFitMode(false)
                // Over plain HTTP, a LAN address lets the controller set its play mode through
                // updatePlayMode, while a WAN address is forced to high play mode.
                if (TelveliaUtil.isLanAddress(cfg.CameraIP))
                {
                    streamingView.updatePlayMode()
                }
                else // WAN
                {
                    streamingView.setHighPlayMode()
                }
                _port = cfg.CameraPort
            }
            // UserSetStream selects both the RTSP name and the codec entry; the codec flag is -1
            // when the layout has no codec list.
            streamingView.configureCamera(cfg.CameraIP, cfg.CameraUserName, cfg.CameraUserPassword, _port, cfg.CameraRTSPPort, cfg.RtspName[cfg.UserSetStream], _codec)
            streamingView.setMediaChannel(cfg.UserSetStream)
            streamingView.setStreamIndex(cfg.UserSetChannel)
        }
        else
        {
            //--- ND video server ---

            if(Config.ENABLE_HTTPS && cfg.bUseHTTPS)
            {
                streamingView.setFitMode(true)
                streamingView.setHighPlayMode()
                // Servers use the first RTSP name with the one-based stream number appended, so a
                // UserSetStream of 0 appends 1.
                streamingView.configureServer(cfg.ServerIP, cfg.ServerUserName, cfg.ServerUserPassword, cfg.ServerHTTPSPort, cfg.RtspName[0] + (cfg.UserSetStream + 1), cfg.bADAuth)
            }
            else
            {
                streamingView.setFitMode(false)
                streamingView.updatePlayMode()
                streamingView.configureServer(cfg.ServerIP, cfg.ServerUserName, cfg.ServerUserPassword, cfg.ServerPort, cfg.RtspName[0] + (cfg.UserSetStream + 1), cfg.bADAuth)
            }
        }

        // The callback is set before start so that events from the new session are delivered to
        // this cell.
        streamingView.setCallback(this, null)
        streamingView.start()
    }
}

/*
 * Holds the observable state that the crowd-control layout binds to and turns connection events
 * into display values. connect shows loading, registers a fresh EventCallback with the shared
 * manager and asks it to connect the device. The callback stores the capacity and the count, picks
 * the current or the available figure for the label, and maps the status and camera codes to
 * colours, texts and icons. OnRadioCheckedChange switches the figure and records the mode in
 * isCurrentMode, so later status updates keep showing the chosen count.
 */
package telvelia.mvaas.app

import android.content.Context
import android.view.View
import android.widget.RadioGroup
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import telvelia.ivewer.app.DeviceInfo
import telvelia.iviewer2.app.R

class CrowdControlViewModel(context: Context, device: DeviceInfo?) {

    /**
     * capacity is set from config updates and currentCount from status updates. Together they
     * drive getAvailable.
     */
    private var capacity: Int = 0
    private var peopleCount: Int = 0
    private var currentCount: Int = 0

    /**
     * Holds a colour resource id, not a resolved colour value.
     */
    val bkgColor: ObservableInt = ObservableInt(R.color.crowd_control_bkg)
    val countLabel: ObservableField<String> = ObservableField("-")

    val currentText: ObservableField<String> = ObservableField("")
    val message: ObservableField<String> = ObservableField("")
    val countVisibility: ObservableInt = ObservableInt(View.VISIBLE)
    val progressVisibility: ObservableInt = ObservableInt(View.GONE)
    val statusText: ObservableField<String> = ObservableField("")
    val statusIcon: ObservableInt = ObservableInt(1)

    /**
     * loading goes true in connect and false on the first status update or error.
     */
    val loading: ObservableBoolean = ObservableBoolean(false)
    val error: ObservableBoolean = ObservableBoolean(false)
    val subtitle: ObservableField<String> = ObservableField("")
    val isCurrentMode: ObservableBoolean = ObservableBoolean(true)

    val isReady: ObservableBoolean = ObservableBoolean(false)

    private var context: Context?
    private var device: DeviceInfo?

    private fun getAvailable(): Int {
        // Clamped at zero. With capacity 50 and count 62, -12 becomes 0. With capacity 50 and
        // count 20, the result is 30.
        val v = capacity - currentCount
        return if (v < 0) 0 else v
    }

    init {
        this.context = context
        this.device = device
    }

    fun getCurrentCount(): Int {
        return currentCount
    }

    fun connect() {
        loading.set(true)
        // Resets the background so a previous status colour does not show while reconnecting.
        bkgColor.set(R.color.crowd_control_bkg)
        // The callback is registered before connect, so events from this attempt reach this view
        // model.
        val callBack = EventCallback()
        CrowdControlManager.getInstance(context).setCallBack(callBack)
        CrowdControlManager.getInstance(context).connect(device)
    }

    /* event call back */
    inner class EventCallback : CrowdControlManager.CallBack {
        override fun onConfigUpdated(capacity: Int, peopleCount: Int) {
            setCapacity(capacity)
            setPeopleCount(peopleCount)

            // Shows the capacity as text, for example 80 becomes "80".
            currentText.set(capacity.toString())
        }

        override fun onStatusUpdated(count: Int, status: Int, cameraState: Int) {
            // Both views are hidden first, so only the matching status branch shows one. An
            // unknown status code leaves both hidden and keeps the previous background.
            countVisibility.set(View.GONE)
            progressVisibility.set(View.GONE)
            loading.set(false)

            // set current count
            setCurrentCount(count)
            // In current mode the label shows the raw count. Otherwise it shows the clamped
            // capacity minus count.
            var value = if (isCurrentMode.get()) getCurrentCount() else getAvailable()
            countLabel.set(value.toString())

            // set status
            when (status) {
                // Status 0 shows the count view only and leaves statusIcon and statusText as they
                // were.
                0 -> {
                    bkgColor.set(R.color.crowd_control_bkg)
                    countVisibility.set(View.VISIBLE)
                }
                1 -> {
                    bkgColor.set(R.color.crowd_control_enter_bkg)
                    statusIcon.set(1)
                    progressVisibility.set(View.VISIBLE)
                    statusText.set(context?.getString(R.string.ENTER))
                }
                2 -> {
                    bkgColor.set(R.color.crowd_control_caution_bkg)
                    statusIcon.set(2)
                    progressVisibility.set(View.VISIBLE)
                    statusText.set(context?.getString(R.string.CAUTION))
                }
                3 -> {
                    bkgColor.set(R.color.crowd_control_stop_bkg)
                    statusIcon.set(3)
                    progressVisibility.set(View.VISIBLE)
                    statusText.set(context?.getString(R.string.STOP))
                }
            }

            // set cameras state
            when (cameraState) {
                // Other camera codes leave the previous message in place.
                0 -> message.set(context?.getString(R.string.Please_set_camera_connection_to_NVR))
                1 -> message.set(context?.getString(R.string.All_cameras_are_working_well))
                2 -> message.set(context?.getString(R.string.Please_check_camera_connection_with_NVR))
            }
        }

        override fun onError(message: String) {
            // The message argument is not shown anywhere. Only the loading and error flags change.
            loading.set(false)
            error.set(true)
        }
    }

    inner class OnRadioCheckedChange : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            // The mode is kept, so later status updates show the same count.
            // Any other checked id leaves the label and subtitle unchanged.
            if (checkedId == R.id.btn_available) {
                isCurrentMode.set(false)
                // Uses the last stored values, so before any update this shows 0.
                countLabel.set(getAvailable().toString())
                subtitle.set(context?.getString(R.string.AVAILABLE))
            } else if (checkedId == R.id.btn_current) {
                isCurrentMode.set(true)
                countLabel.set(getCurrentCount().toString())
                subtitle.set(context?.getString(R.string.CURRENT))
            }
        }
    }

    /**
     * These setters only store the value. Nothing bound changes until the next status update or
     * segment change.
     */
    fun setCapacity(capacity:Int) {
        this.capacity = capacity
    }

    fun setPeopleCount(peopleCount:Int) {
        this.peopleCount = peopleCount
    }

    fun setCurrentCount(currentCount:Int) {
        this.currentCount = currentCount
    }

    companion object
}

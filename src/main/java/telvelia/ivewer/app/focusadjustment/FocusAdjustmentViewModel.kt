/*
 * Drives a remote lens's zoom and focus from UI events and mirrors its reported state into
 * LiveData. Each user action builds a request through requestHelper and sends it with
 * commandSender inside viewModelScope. After an auto-focus or zoom command, a polling coroutine
 * reads status about once a second and passes it to updateFocusState until both zoom and focus
 * report Stop. updateFocusState derives autoFocusing and buttonStatus from the focus state and
 * restarts polling while auto-focus runs, and the observing flag allows only one poller at a time.
 */
package telvelia.ivewer.app.focusadjustment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telvelia.app.LayoutInfo
import com.telvelia.common.ButtonStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class FocusAdjustmentViewModel(
    appContext: Application,
    private val requestHelper: FocusAdjustmentRequestHelper,
    val layoutInfo: LayoutInfo
) : AndroidViewModel(appContext) {

    private val application =  getApplication<Application>()

    val remoteFocus = MutableLiveData(RemoteFocus())

    val autoFocusing = MutableLiveData(false)

    val buttonStatus = MutableLiveData(ButtonStatus.Normal)

    val autoFocusLoading = MutableLiveData(false)

    val focusLoading = MutableLiveData(false)

    val sliderEnabled = MutableLiveData(true)

    private var observing = false

    private val commandSender = FocusAdjustmentCommandSender()

    private fun startAutoFocus(){
        autoFocusing.value = true
        // autoFocusing was just set to true, so this always yields Loading, which makes the next
        // click go to stopAutoFocus.
        buttonStatus.value = if (autoFocusing.value!!) ButtonStatus.Loading else ButtonStatus.Normal
        viewModelScope.launch {
            try{
                // A null request or a failed send lands in the catch below, which clears
                // autoFocusing.
                val param = requestHelper.createAutoFocusRequest(focusLoading.value!!)!!
                commandSender.autoFocus(param)
                startObserveFocusState()
            }catch (e:Exception){
                autoFocusing.value = false
            }
        }
    }

    private fun startObserveFocusState(delayMill:Long = 0): Job {
        return viewModelScope.launch{
            // A second caller returns at once while a poll is running, so its requested delay is
            // dropped.
            if(observing){
                return@launch
            }
            observing = true
            delay(delayMill)
            while (isActive) {
                try{
                    val result = commandSender.getRemoteFocus(requestHelper.createStatusRequest()!!)
                    updateFocusState(result)
                    // Polling ends only when both axes report Stop, and errors just retry after
                    // one second.
                    if(result.zoom.state == FocusState.Stop && result.focus.state == FocusState.Stop){
                        break
                    }
                    delay(1000)
                }catch (e:Exception){
                    delay(1000)
                }
            }
            // Reset after the loop so that a later command can start a new poll.
            observing = false
        }
    }

    private fun stopAutoFocus(){
        launchTask {
            autoFocusing.value = false
            buttonStatus.value = if (autoFocusing.value!!) ButtonStatus.Loading else ButtonStatus.Normal
            commandSender.stopFocus(requestHelper.createStopRequest()!!)
        }
    }

    /**
     * Any exception from the task is discarded, so a value already written to the LiveData stays
     * even if the send fails.
     */
    private fun launchTask(task: suspend CoroutineScope.() -> Unit){
        viewModelScope.launch {
            try{
                task.invoke(this)
            }catch (e:Exception){
            }
        }
    }

    /**
     * Nothing is caught here, so the caller must handle request or network failures.
     */
    suspend fun initZoomFocus(){
        val remote = commandSender.getRemoteFocus(requestHelper.createStatusRequest()!!)
        updateFocusState(remote)
    }

    fun onAutoFocusClick(){
        // A status that is neither Normal nor Loading makes the click do nothing.
        if(buttonStatus.value!! == ButtonStatus.Normal) startAutoFocus() else if(buttonStatus.value!! == ButtonStatus.Loading) stopAutoFocus()
    }

    fun onFocusStepDown(){
        // For example, with value 5 and min 0, the new index 4 is sent, but at value 0 the index
        // -1 is below min and nothing is sent.
        val newIndex = remoteFocus.value!!.focus.value -1
        if(newIndex >= remoteFocus.value!!.focus.min) onFocusSliderTouchUp(newIndex.toFloat())
    }

    fun onFocusStepUp(){
        val newIndex = remoteFocus.value!!.focus.value + 1
        if(newIndex <= remoteFocus.value!!.focus.max) onFocusSliderTouchUp(newIndex.toFloat())
    }

    fun onFocusSliderTouchUp(value: Float) {
        launchTask {
            remoteFocus.value!!.focus.value = value.toInt()
            // Reassigning the same mutated object makes LiveData notify its observers.
            remoteFocus.value = remoteFocus.value
            commandSender.focus(requestHelper.createFocusRequest(value.toInt())!!)
        }
    }

    fun onZoomStepDown(){
        val newIndex = remoteFocus.value!!.zoom.value -1
        if(newIndex >= remoteFocus.value!!.zoom.min) onZoomSliderTouchUp(newIndex.toFloat())
    }

    fun onZoomStepUp(){
        val newIndex = remoteFocus.value!!.zoom.value +1
        if(newIndex <= remoteFocus.value!!.zoom.max) onZoomSliderTouchUp(newIndex.toFloat())
    }

    fun onZoomSliderTouchUp(value: Float){
        launchTask {
            // Mutated in place without reassigning, so observers see the new zoom only when the
            // poll that starts 2000 ms later posts fresh state.
            remoteFocus.value!!.zoom.value = value.toInt()
            commandSender.zoom(requestHelper.createZoomRequest(value.toInt())!!)
            startObserveFocusState(2000)
        }
    }

    fun updateFocusState(remoteFocus: RemoteFocus) {
        this.remoteFocus.value = remoteFocus
        // Both AutoFocus and FocusScan count as auto-focusing.
        autoFocusing.value = remoteFocus.focus.state == FocusState.AutoFocus || remoteFocus.focus.state == FocusState.FocusScan
        buttonStatus.value = if (autoFocusing.value!!) ButtonStatus.Loading else ButtonStatus.Normal
        // Called from inside the poll loop as well, but the observing guard keeps this from
        // starting a second loop.
        if(autoFocusing.value!!){
            startObserveFocusState()
        }
    }
}

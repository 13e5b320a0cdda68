/*
 * Shows a zoom and focus adjustment screen next to a live stream, with all state kept in the
 * activity-scoped view model. Creating the view first starts the view model's initial zoom/focus
 * load in the view lifecycle scope. It then inflates a data-bound layout whose auto/manual toggle
 * writes `autoFocusLoading`, and whose two sliders send their value only on touch release. A
 * streaming controller is added to the right pane, wrapped in a `ViewCell` and started. Destroying
 * the view cancels that cell's reconnect before the fragment's own teardown.
 */
package telvelia.ivewer.app.focusadjustment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.slider.Slider
import com.telvelia.app.Config
import com.telvelia.camkeeper.StreamingController

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.launch

import telvelia.ezconnect.app.databinding.FragmentFocusAdjustmentBinding
import telvelia.iviewer2.app.R

class FocusAdjustmentFragment : Fragment() {

    /**
     * Scoped to the host activity, so this instance and its LiveData outlive a recreated fragment
     * view.
     */
    private val viewModel: FocusAdjustmentViewModel by activityViewModels()
    /**
     * Assigned only in onCreateView; onDestroyView reads it, so it relies on onCreateView having
     * completed.
     */
    private lateinit var viewCell: ViewCell

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // lifecycleScope runs on the main thread and is cancelled with the view, so a load still
        // pending when the view goes away is dropped.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                viewModel.initZoomFocus()
            } catch (e: Exception) {
                // Leave the screen shortly after the initial request fails
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        // The task runs on the Timer's own thread about 1000 ms later; the safe
                        // call skips finish if the fragment is no longer attached by then.
                        activity?.finish()
                    }
                }, 1000)
            }
        }

        val view = DataBindingUtil.inflate<FragmentFocusAdjustmentBinding>(inflater, R.layout.fragment_focus_adjustment, container, false)
        with(view) {
            // Binding to the fragment lets the layout's LiveData expressions refresh on their own.
            lifecycleOwner = this@FocusAdjustmentFragment
            viewModel = this@FocusAdjustmentFragment.viewModel
            with(toggleGroup) {
                // The `!!` needs the view model to hold a value here, otherwise inflation throws.
                val autoFocusLoading = this@FocusAdjustmentFragment.viewModel.autoFocusLoading.value!!
                val buttonId = if (autoFocusLoading) R.id.auto else R.id.manual
                // The initial check happens before the listener is added, so restoring the mode
                // does not fire onModeChecked and write the same value back.
                check(buttonId)
                addOnButtonCheckedListener(::onModeChecked)
            }
            // The right slider drives zoom and the left one drives focus; dragging sends nothing,
            // only the final value on release.
            rightSlider.slider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {

                override fun onStartTrackingTouch(slider: Slider) {
                }

                override fun onStopTrackingTouch(slider: Slider) {
                    this@FocusAdjustmentFragment.viewModel.onZoomSliderTouchUp(slider.value)
                }
            })

            leftSlider.slider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {

                override fun onStartTrackingTouch(slider: Slider) {
                }

                override fun onStopTrackingTouch(slider: Slider) {
                    this@FocusAdjustmentFragment.viewModel.onFocusSliderTouchUp(slider.value)
                }
            })

            // also() adds the controller to rightLayout before it is handed to the ViewCell.
            val controller = StreamingController(activity, true, Config.ENABLE_HW_DECODE, "iviewer2").also { rightLayout.addView(it) }
            val layoutInfo = this@FocusAdjustmentFragment.viewModel.layoutInfo
            viewCell = ViewCell(layoutInfo, controller)
            viewCell.startStreaming()
        }
        return view.root
    }

    @SuppressLint("NonConstantResourceId")
    private fun onModeChecked(group: MaterialButtonToggleGroup, checkedId: Int, isChecked: Boolean) {
        // The toggle group reports both the button that lost the check and the one that gained it;
        // only the gained event writes, so one mode switch yields one update.
        if (!isChecked) return
        // Example: tapping the manual button sets false, tapping auto sets true.
        viewModel.autoFocusLoading.value = checkedId == R.id.auto
    }

    private val views = mutableMapOf<Int, View>()
    override fun onDestroyView() {
        // Runs while the view still exists, before super tears it down.
        viewCell.cancelReconnect()
        super.onDestroyView()
        clearViews()
    }

    fun clearViews() {
        views.clear()
    }
}

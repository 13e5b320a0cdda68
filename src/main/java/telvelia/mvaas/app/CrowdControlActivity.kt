/*
 * Shows one device's crowd-control status in portrait, with its views data-bound to
 * CrowdControlViewModel. onCreate reads a device-list name and index from the intent, loads that
 * device, builds the binding and the view model, then wires the views. The connection follows the
 * lifecycle: onResume connects unless an error is showing, onPause disconnects the shared
 * CrowdControlManager, and the retry button clears the error before reconnecting.
 */
package telvelia.mvaas.app

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import info.hoang8f.android.segmented.SegmentedGroup
import telvelia.ezconnect.app.databinding.ActivityCrowdControlBinding
import telvelia.ivewer.app.DeviceInfoList
import telvelia.iviewer2.app.R

class CrowdControlActivity : Activity() {
    private lateinit var mViewModel: CrowdControlViewModel
    private lateinit var mDataBinding: ActivityCrowdControlBinding

    private fun initViews() {
        mDataBinding.errorLayout.retryButton.setText(R.string.TRY_AGAIN)
        mDataBinding.errorLayout.errorMessage.setText(R.string.Failed_to_connect_to_device)
        mDataBinding.loadingLayout.loadingMask.setBackgroundColor(resources.getColor(R.color.crowd_control_bkg))
        mDataBinding.errorLayout.retryButton.setOnClickListener { view: View ->
            onRetryClick(view)
        }
        // The listener is an inner-class instance of the view model, so a segment change updates
        // the view model's label, subtitle and mode directly.
        val segmentedGroup = findViewById<SegmentedGroup>(telvelia.ezconnect.app.R.id.segmentedGroup)!!
        segmentedGroup.setOnCheckedChangeListener(mViewModel.OnRadioCheckedChange())
        // consume touches so they do not reach the views underneath
        mDataBinding.loadingLayout.loadingMask.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            onPreviewTouch(view, motionEvent)
        }
        mDataBinding.errorLayout.errorMask.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            onStatusTouch(view, motionEvent)
        }
    }

    private fun onRetryClick(view: View) {
        mViewModel.error.set(false)
        mViewModel.connect();
    }

    private fun onPreviewTouch(view: View, motionEvent: MotionEvent): Boolean {
        return true
    }

    private fun onStatusTouch(view: View, motionEvent: MotionEvent): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crowd_control)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val deviceListName = intent.getStringExtra("deviceListName")
        // A missing extra gives -1, which is passed to getDevice unchecked here.
        val deviceListIndex = intent.getIntExtra("deviceListIndex", -1)
        val dis = DeviceInfoList.load(this, deviceListName)
        val device = dis.getDevice(deviceListIndex)
        // The binding must exist before initViews reads its layouts. The view model must also
        // exist first, because initViews builds the segment listener from it.
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_crowd_control)
        mViewModel = CrowdControlViewModel(this, device)
        mDataBinding.setViewModel(mViewModel)
        initViews()
    }

    override fun onPause() {
        // The manager is looked up again here, so disconnect reaches whatever connection the view
        // model started through getInstance.
        CrowdControlManager.getInstance(this).disconnect()
        super.onPause()
    }

    override fun onResume() {
        // While the error flag is set, resuming does not reconnect. Only the retry button clears
        // it and connects.
        if (!mViewModel.error.get()) {
            mViewModel.connect();
        }

        super.onResume()
    }
}

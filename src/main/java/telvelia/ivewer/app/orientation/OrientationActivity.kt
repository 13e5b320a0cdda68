/*
 * Shows a camera snapshot and lets the user rotate, flip or mirror it, with the settings
 * themselves kept in OrientationViewModel. onCreate reads the layout index, group name and
 * DeviceInfo from the intent extras, gives the view model a snapshot getter and the LayoutInfo,
 * binds the layout and wires each button to a view model call. Observers then react to three
 * LiveData values. A change in status closes the screen one second after a failed read or a
 * successful save. A new snapshot loads a cached bitmap, and a new viewTransform redraws the
 * preview through an image matrix.
 */
package telvelia.ivewer.app.orientation

import android.graphics.Matrix
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.telvelia.app.LayoutInfo
import com.telvelia.camkeeper.StreamingController
import java.util.Timer
import java.util.TimerTask
import telvelia.ezconnect.app.databinding.ActivityOrientationBinding
import telvelia.ivewer.app.DeviceInfo
import telvelia.ivewer.app.iViewerLayoutEditor
import telvelia.iviewer2.app.R

class OrientationActivity : AppCompatActivity()
{
    private lateinit var mPreview: ImageView
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // If the extras, the group name or a DeviceInfo are absent, onCreate returns before any
        // content view or view model is set up.
        val intent = intent.extras
                ?: return
        val layoutIndex = intent.getInt("LayoutIndex")
        val groupName = intent.getString("GroupName")
                ?: return
        val device = intent.getSerializable("DeviceInfo") as? DeviceInfo
                ?: return

        // The view model receives its snapshot getter and setting before loadSnapshot and
        // loadOrientationSetting are called at the end of onCreate.
        val snapshotGetter = OrientationSnapshotGetter(this, layoutIndex, groupName, device)
        val viewModel: OrientationViewModel = ViewModelProvider(this).get(OrientationViewModel::class.java)
        viewModel.setSnapshotGetter(snapshotGetter)
        val layoutInfo: LayoutInfo = iViewerLayoutEditor.getLayoutInfo(this, layoutIndex, groupName)
        viewModel.setting = layoutInfo

        val binding = DataBindingUtil.setContentView<ActivityOrientationBinding>(this, R.layout.activity_orientation)
        // Setting the lifecycle owner lets the bound layout follow the view model's LiveData.
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        mPreview = binding.previewSnapshot
        binding.orientationRightButton.root.setOnClickListener { view: View -> onClockwiseClicked(viewModel, view) }
        binding.orientationLeftButton.root.setOnClickListener  { view: View -> onAntiClockwiseClicked(viewModel, view) }
        binding.orientationFlipButton.root.setOnClickListener  { view: View -> onFlipClicked(viewModel, view) }
        binding.orientationMirrorButton.root.setOnClickListener  { view: View -> onMirrorClicked(viewModel, view) }
        binding.orientationSuccessOrFailedView.goBack.setOnClickListener {view: View -> onCloseClicked(this, view) }
        binding.orientationSuccessOrFailedView.tryAgain.setOnClickListener {view: View -> onRetryClicked(viewModel, view) }
        (binding.orientationLoadingView.drawable as AnimationDrawable).start()
        // The observers are tied to this activity, so they stop receiving updates once it is
        // destroyed.
        viewModel.status.observe(this) { status: OrientationStatus? -> onStatusChanged(viewModel, this, status) }
        viewModel.snapshot.observe(this) { url: String? -> onSnapshotChanged(binding, url) }
        viewModel.viewTransform.observe(this) { transform: ViewTransform? -> onTransformChanged(this, transform) }
        // Both loads start after the observers are registered, so their results reach the handlers
        // below.
        viewModel.loadSnapshot()
        viewModel.loadOrientationSetting()
    }

    private fun onClockwiseClicked(viewModel: OrientationViewModel, view: View)
    {
        viewModel.rotate(OrientationType.Clockwise)
    }

    private fun onAntiClockwiseClicked(viewModel: OrientationViewModel, view: View)
    {
        viewModel.rotate(OrientationType.AntiClockwise)
    }

    private fun onMirrorClicked(viewModel: OrientationViewModel, view: View)
    {
        viewModel.rotate(OrientationType.Mirror)
    }

    private fun onFlipClicked(viewModel: OrientationViewModel, view: View)
    {
        viewModel.rotate(OrientationType.Flip)
    }

    private fun onCloseClicked(activity: OrientationActivity, view: View)
    {
        activity.finish()
    }

    private fun onRetryClicked(viewModel: OrientationViewModel, view: View)
    {
        // Retry only resets status to Ready; it does not reload the snapshot or the setting.
        viewModel.status.postValue(OrientationStatus.Ready)
    }

    private fun onStatusChanged(viewModel: OrientationViewModel, activity: OrientationActivity, status: OrientationStatus?)
    {
        when (status) {
            // Both final states wait one second on a Timer thread, reset status and then finish
            // the activity; postValue is used because run is not on the main thread.
            OrientationStatus.GetOrientationSettingFail ->
            {
                Timer().schedule(object : TimerTask()
                {
                    override fun run()
                    {
                        viewModel.status.postValue(OrientationStatus.Ready)
                        activity.finish()
                    }
                }, 1000)
            }
            OrientationStatus.SaveOrientationSettingSuccess ->
            {
                Timer().schedule(object : TimerTask()
                {
                    override fun run()
                    {
                        viewModel.status.postValue(OrientationStatus.Ready)
                        activity.finish()
                    }
                }, 1000)
            }
            else -> {}
        }
    }

    private fun onSnapshotChanged(binding: ActivityOrientationBinding, url: String?)
    {
        // A null or empty URL means there is no snapshot, and a centred failure icon is shown
        // instead.
        if(url.isNullOrEmpty())
        {
            binding.previewSnapshot.scaleType = ImageView.ScaleType.CENTER
            binding.previewSnapshot.setImageResource(R.drawable.cell_failed_small)
        }
        else
        {
            // The URL serves only as a key into the controller's bitmap cache; no image is fetched
            // here.
            val bitmap = StreamingController.bitmapCache[url]
            binding.previewSnapshot.scaleType = ImageView.ScaleType.FIT_CENTER
            binding.previewSnapshot.setImageBitmap(bitmap)
        }
    }

    private fun onTransformChanged(activity: OrientationActivity, transform: ViewTransform?)
    {
        // A null transform throws at this point.
        activity.applyTransform(transform!!)
    }

    private fun applyTransform(transform: ViewTransform)
    {
        // Padding is subtracted so the image is fitted to the content area only.
        val availableWidth = mPreview.width - mPreview.paddingLeft - mPreview.paddingRight
        val availableHeight = mPreview.height - mPreview.paddingTop - mPreview.paddingBottom
        // Width and height are zero before the view has been laid out; in that case no matrix is
        // applied and the current scale type stays.
        if (availableWidth == 0 || availableHeight == 0) return
        val matrix = Matrix()
        var drawableWidth = mPreview.drawable.intrinsicWidth
        var drawableHeight = mPreview.drawable.intrinsicHeight
        // Moving the drawable's centre to the origin makes the rotation, flip and mirror that
        // follow act about the centre.
        matrix.postTranslate((-drawableWidth / 2f), (-drawableHeight / 2f))
        matrix.postRotate(transform.rotation.toFloat())
        if (transform.flip)
        {
            // Flip negates y to turn the image upside down, and mirror negates x to swap left and
            // right.
            matrix.postScale(1f, -1f)
        }
        if (transform.mirror)
        {
            matrix.postScale(-1f, 1f)
        }
        // A quarter turn swaps the image's on-screen width and height, so fitting and re-centring
        // use the swapped size.
        if (transform.rotation == 90 || transform.rotation == 270)
        {
            val temp = drawableHeight
            drawableHeight = drawableWidth
            drawableWidth = temp
        }
        // This moves the transformed image back so that its top-left corner sits at the origin.
        matrix.postTranslate((drawableWidth / 2f), (drawableHeight / 2f))
        var scale = 1.0f
        var dx = 0f
        var dy = 0f
        // Comparing cross products avoids division. If the image is proportionally wider than the
        // view, width limits the scale and the image is centred vertically; otherwise height
        // limits it and it is centred horizontally. Example: a 400x300 drawable rotated 90 becomes
        // 300x400. In a 600x600 area, 180000 is not above 240000, so scale is 600/400 = 1.5 and dx
        // is (600 - 450) / 2 = 75.
        if ((drawableWidth * availableHeight) > (availableWidth * drawableHeight))
        {
            scale = availableWidth.toFloat() / drawableWidth.toFloat()
            dy = (availableHeight - (drawableHeight.toFloat() * scale)) * 0.5f
        }
        else
        {
            scale = availableHeight.toFloat() / drawableHeight.toFloat()
            dx = (availableWidth - (drawableWidth.toFloat() * scale)) * 0.5f
        }
        matrix.postScale(scale, scale)
        // The offsets are rounded to whole pixels.
        matrix.postTranslate(Math.rint(dx.toDouble()).toFloat(), Math.rint(dy.toDouble()).toFloat())
        // The MATRIX scale type is required for imageMatrix to take effect.
        mPreview.scaleType = ImageView.ScaleType.MATRIX
        mPreview.imageMatrix = matrix
    }
}

/*
 * Keeps the camera video orientation (flip, mirror, rotation angle) for a settings screen and
 * exposes it as LiveData. loadOrientationSetting fetches raw key='value' lines on a background
 * coroutine, and parseOrientationSettings fills the capability flags, the angle list and the
 * current values. rotate only changes local state and the preview ViewTransform, while
 * saveOrientationSetting sends flip, mirror and the chosen angle to the camera, then waits for a
 * fresh snapshot before reporting success. setting and setSnapshotGetter must be set before
 * loading, saving or loadSnapshot, because the getter is lateinit.
 */
package telvelia.ivewer.app.orientation

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.telvelia.app.Config
import com.telvelia.app.LayoutInfo

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class OrientationViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Both network calls run on this dispatcher, so results reach LiveData through postValue.
     */
    private var dispatcher: CoroutineDispatcher = Dispatchers.Default
    private lateinit var orientationSnapshotGetter: OrientationSnapshotGetter
    private val commandSender = OrientationCommandSender()

    /** snapshot */
    val snapshot: MutableLiveData<String> = MutableLiveData("")
    var setting: LayoutInfo = LayoutInfo()
        set(value) {
            field = value
        }
    val status = MutableLiveData(OrientationStatus.Ready)

    val loading = MutableLiveData(false)

    /** 是否支援旋轉功能 */
    val rotationEnabled = MutableLiveData(false)
    val flipState = MutableLiveData(false)
    val mirrorState = MutableLiveData(false)

    /** cgi value  */
    val orientation = VideoOrientation()

    /** 各旋轉度數選項 */
    private var rotationOptions: ArrayList<Int> = arrayListOf()

    /** View 的變形度數  */
    val viewTransform = MutableLiveData(ViewTransform())

    /** flip 與 mirror 設定不同時為 true，旋轉方向相反  */
    private var reversed: Boolean = false

    /**
     * Wraps forward and needs a non-empty option list; with options [0,90,180,270], index 3
     * becomes 0.
     */
    private fun nextRotationIndex(): Int {
        return (orientation.rotationIndex + 1) % rotationOptions.size
    }

    /**
     * Wraps backward; with four options, index 0 becomes 3.
     */
    private fun previousRotationIndex(): Int {
        val target = orientation.rotationIndex - 1

        if (target < 0) {
            return rotationOptions.size - 1
        }
        return orientation.rotationIndex - 1
    }

    /**
     * Lines are split on CRLF, and the first key contained in a line decides its branch. Any parse
     * error, such as a non-numeric value, posts GetOrientationSettingFail instead of throwing.
     */
    private fun parseOrientationSettings(rawString: String) {

        try {
            var value = 0

            rawString.split("\r\n").forEach {
                when {
                    it.contains("capability_videoin_c0_orientation") -> {
                        // Support is read from whether each word appears anywhere in the
                        // capability line.
                        rotationEnabled.postValue(it.contains("rotation"))
                        flipState.postValue(it.contains("flip"))
                        mirrorState.postValue(it.contains("mirror"))
                    }
                    it.contains("capability_videoin_c0_rotationangle") -> {
                        // For example, rotationangle='0,90,180,270' yields [0,90,180,270]: the
                        // text after the opening quote is taken and the closing quote is dropped.
                        rotationOptions =
                            it.substringAfter("capability_videoin_c0_rotationangle='")
                                .dropLast(1)
                                .split(",")
                                .map { it.toInt() } as ArrayList<Int>
                    }
                    it.contains("videoin_c0_flip") -> {
                        orientation.flip = it.substringAfter("videoin_c0_flip='")
                            .dropLast(1)
                            .toInt()
                    }
                    it.contains("videoin_c0_mirror") -> {
                        orientation.mirror = it.substringAfter("videoin_c0_mirror='")
                            .dropLast(1)
                            .toInt()
                    }
                    // The angle is only stored here and mapped to an index after the loop, since
                    // the option list may arrive on a later line.
                    it.contains("videoin_c0_rotate") -> {
                        value = it.substringAfter("videoin_c0_rotate='")
                            .dropLast(1)
                            .toInt()
                    }
                }
            }

            // An angle of 180 with options [0,90,180,270] gives index 2; an angle missing from the
            // list gives -1.
            orientation.rotationIndex = rotationOptions.indexOf(value)
            // The direction is reversed when exactly one of flip or mirror is set.
            reversed = (orientation.flip != orientation.mirror)

        } catch (e: Exception) {
            status.postValue(OrientationStatus.GetOrientationSettingFail)
        }
    }

    open fun loadOrientationSetting() {
        loading.value = true

        // HTTPS is used only when both the global config and this camera allow it, and the port
        // follows that choice.
        val useHttps = Config.ENABLE_HTTPS && setting.bUseHTTPS
        CoroutineScope(dispatcher).launch {

            val response = commandSender.getOrientationSetting(
                setting.CameraUserName,
                setting.CameraUserPassword,
                setting.CameraIP,
                if (useHttps) setting.CameraHTTPSPort else setting.CameraPort,
                useHttps
            )
            // An empty body counts as a failure even with code 200.
            if (response.code == 200 && response.response != "") {
                parseOrientationSettings(response.response)
            } else {
                status.postValue(OrientationStatus.GetOrientationSettingFail)
            }
            loading.postValue(false)
        }
    }

    /**
     * snapshot first takes the getter's return value, then the callback replaces it when the image
     * key arrives.
     */
    fun loadSnapshot(){
        snapshot.value = orientationSnapshotGetter.getSnapshotKey(true){
            snapshot.value = it
        }
    }

    open fun saveOrientationSetting() {
        loading.value = true

        // When rotation is unsupported, 0 is sent regardless of the stored index.
        val rotate = if (rotationEnabled.value == true) {
            rotationOptions[orientation.rotationIndex]
        } else {
            0
        }

        val useHttps = Config.ENABLE_HTTPS && setting.bUseHTTPS
        CoroutineScope(dispatcher).launch {
            val response = commandSender.setOrientationSetting(
                setting.CameraUserName,
                setting.CameraUserPassword,
                setting.CameraIP,
                if (useHttps) setting.CameraHTTPSPort else setting.CameraPort,
                orientation.flip,
                orientation.mirror,
                rotate,
                useHttps
            )
            if (response.code == 200) {
                // Waits 3000 ms, then takes a new snapshot; loading is cleared and success is
                // posted only from that snapshot's callback.
                delay(3000)
                orientationSnapshotGetter.getSnapshotKey(true) {
                    loading.postValue(false)
                    status.postValue(OrientationStatus.SaveOrientationSettingSuccess)
                }
            } else {
                loading.postValue(false)
                status.postValue(OrientationStatus.SaveOrientationSettingFail)
            }
        }
    }

    open fun rotate(type: OrientationType) {
        val currTransform: ViewTransform = viewTransform.value!!
        val currRotation = orientation.rotationIndex

        when (type) {
            OrientationType.Flip -> {
                orientation.flip = if (orientation.flip ==0) 1 else 0 // 切換狀態
                currTransform.flip = currTransform.flip.not()
            }
            OrientationType.Mirror -> {
                orientation.mirror = if (orientation.mirror == 0 ) 1 else 0 // 切換狀態
                currTransform.mirror = currTransform.mirror.not()
            }
            OrientationType.Clockwise, OrientationType.AntiClockwise -> {
                // Clockwise moves to the next index unless reversed, and anticlockwise moves to
                // the previous one unless reversed.
                val isFlip = (type == OrientationType.Clockwise)
                if (isFlip != reversed) {
                    orientation.rotationIndex = nextRotationIndex()
                } else {
                    orientation.rotationIndex = previousRotationIndex()
                }
                // 方向相反時，View 的變形度數反向累加
                val isRotate = !reversed

                // For example, moving from index 3 to 0 in [0,90,180,270] gives a delta of -270,
                // so a preview at 270 becomes 0.
                val delta =
                    rotationOptions[orientation.rotationIndex] - rotationOptions[currRotation]

                if (isRotate) {
                    currTransform.rotation = currTransform.rotation + delta
                } else {
                    currTransform.rotation = currTransform.rotation - delta
                }
            }
        }
        // Recomputed after a flip or mirror toggle, so the next rotation uses the new direction.
        reversed = (orientation.flip != orientation.mirror)
        // Brings the value back into 0..359, so 270+90 becomes 0 and 0-90 becomes 270.
        if (currTransform.rotation >= 360) {
            currTransform.rotation -= 360
        }
        if (currTransform.rotation < 0) {
            currTransform.rotation += 360
        }

        // The same mutated object is set again so observers are notified.
        viewTransform.value = currTransform
    }
    fun setSnapshotGetter(getter: OrientationSnapshotGetter){
        orientationSnapshotGetter = getter
    }
}

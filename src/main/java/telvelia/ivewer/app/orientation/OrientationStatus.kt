package telvelia.ivewer.app.orientation

/**
 * Outcome states for reading and saving an orientation setting.
 */
enum class OrientationStatus {
    Ready,
    GetOrientationSettingFail,
    SaveOrientationSettingSuccess,
    SaveOrientationSettingFail,
}

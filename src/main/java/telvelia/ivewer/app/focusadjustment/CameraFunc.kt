/*
 * Lists the camera control commands, each paired with the lowercase string it carries.
 */
package telvelia.ivewer.app.focusadjustment

enum class CameraFunc(val value: String) {
    GET_STATUS("getstatus"),
    AUTO("auto"),
    SCAN("scan"),
    FOCUS("focus"),
    ZOOM("zoom"),
    STOP("stop")
}

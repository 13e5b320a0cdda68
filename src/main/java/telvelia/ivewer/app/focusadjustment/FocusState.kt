/*
 * Maps the device's numeric focus status codes to states, both when Gson reads them as JSON
 * strings and through fromCode for plain integers.
 */
package telvelia.ivewer.app.focusadjustment

import com.google.gson.annotations.SerializedName

enum class FocusState {
    @SerializedName("0")
    Stop,
    @SerializedName("1")
    Zooming,
    @SerializedName("2")
    Focusing,
    @SerializedName("3")
    AutoFocus,
    @SerializedName("4")
    FocusScan,
    @SerializedName("5")
    Positioning,
    @SerializedName("8")
    Disable,
    @SerializedName("12")
    ResetFocus;

    companion object {
        fun fromCode(code: Int): FocusState {
            // Codes 6, 7, 9–11 and any other unlisted code fall back to Stop; for example,
            // fromCode(7) gives Stop, the same as fromCode(0).
            return when (code) {
                1 -> Zooming
                2 -> Focusing
                3 -> AutoFocus
                4 -> FocusScan
                5 -> Positioning
                8 -> Disable
                12 -> ResetFocus
                else -> Stop
            }
        }
    }
}

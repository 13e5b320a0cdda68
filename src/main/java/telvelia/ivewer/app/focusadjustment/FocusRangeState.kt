/*
 * Holds a motor range, a mutable current position and a status, read from the JSON keys
 * motorStart, motorEnd, motor and status.
 */
package telvelia.ivewer.app.focusadjustment

import com.google.gson.annotations.SerializedName

data class FocusRangeState(
    @SerializedName("motorStart")
    val min: Int = 0,
    @SerializedName("motorEnd")
    val max: Int = 100,
    @SerializedName("motor")
    var value: Int = 20,
    @SerializedName("status")
    val state: FocusState? = FocusState.AutoFocus
)

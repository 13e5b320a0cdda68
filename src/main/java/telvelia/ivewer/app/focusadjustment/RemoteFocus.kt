/*
 * Data holder pairing zoom and focus range states with a private support flag and option list.
 */
package telvelia.ivewer.app.focusadjustment

data class RemoteFocus(private val support: Int = 1,
                       private val option: ArrayList<String> = ArrayList(),
                       val zoom: FocusRangeState = FocusRangeState(),
                       val focus: FocusRangeState = FocusRangeState())

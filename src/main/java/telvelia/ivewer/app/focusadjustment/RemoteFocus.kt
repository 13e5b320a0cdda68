package telvelia.ivewer.app.focusadjustment

data class RemoteFocus(private val support: Int = 1,
                       private val option: ArrayList<String> = ArrayList(),
                       private val zoom: FocusRangeState? = FocusRangeState(),
                       private val focus: FocusRangeState? = FocusRangeState())
{

    fun getFocus(): FocusRangeState?
    {
        return focus
    }

    fun getZoom():FocusRangeState?
    {
        return zoom
    }
}

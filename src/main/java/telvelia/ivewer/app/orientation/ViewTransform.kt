package telvelia.ivewer.app.orientation

/** View 影像實際變形度數  */
data class ViewTransform(
    var rotation: Int = 0,
    var flip: Boolean = false,
    var mirror: Boolean = false
)

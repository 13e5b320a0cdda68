package telvelia.ivewer.app.orientation

/** 對 camera 設定的 cgi value  */
data class VideoOrientation(
    var rotationIndex: Int = -1,
    var flip: Int = 0,
    var mirror: Int = 0
)

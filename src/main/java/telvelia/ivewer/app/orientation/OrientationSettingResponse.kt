/*
 * Carries a CGI call's result code and response text, defaulting to zero and empty text.
 */
package telvelia.ivewer.app.orientation

data class OrientationSettingResponse(
    val code: Int = 0,
    val response: String = "")

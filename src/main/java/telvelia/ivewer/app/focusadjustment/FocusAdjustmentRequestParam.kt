/*
 * Holds one request's URL, credentials and body; camera requests keep the null and false defaults
 * of the last two fields, which tunnel requests fill.
 */
package telvelia.ivewer.app.focusadjustment

import java.util.LinkedList

data class FocusAdjustmentRequestParam(val url: String,
                                       val username: String,
                                       val password: String,
                                       val postBuf: String,
                                       val substationIds: LinkedList<String>? = null,
                                       val adAuth: Boolean = false) {
    companion object
}

/*
 * Adds nothing to MessageHideTask; running it hides the same message overlay.
 */
package com.telvelia.app;

/** Hides a formatted message once its delay has passed, as MessageHideTask does for a plain one. */
class FormattedMessageHideTask extends MessageHideTask {
    FormattedMessageHideTask(SingleViewActivity activity) {
        super(activity);
    }
}

package app.strings

import app.backup2.AdManager

/** The messages shown when a rewarded ad cannot be played. */
object AdMessages {
    /** No ad is loaded yet (or rewarded ads are off in this build's beta). */
    fun notReady(): String = AdManager.getAdLoadErrorMessage()
}

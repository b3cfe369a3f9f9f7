package app.ui5

/** The quick sim's settings: with autoContinue, a quick sim behind an interstitial is only marked pending. */
object QuickSimConfig {
    val autoContinue = false
}

/*
 * Fades an AdView banner and its container in or out, driven by shared AppState. The view's tag
 * records the last request, 1 from toggleBanner and 0 from showBanner, so a repeat of the same
 * request returns early.
 */
@file:JvmName("AdViewKt")

package app.ui5

import com.google.android.gms.ads.AdView
import app.draft.AppServices
import app.state.AppState
import app.ui4.ViewInitializer

fun AdView.toggleBanner() {
    // On the main menu, toggling defers to showBanner.
    if (AppState.lastValue == "MainMenu") {
        showBanner()
        return
    }
    if (getTag()?.equals(1) == true) return
    this.tag = 1
    clearAnimation()
    AppServices.mainActivity.bannerAdContainer.clearAnimation()
    if (AppState.bannerHidden || AppState.bannerSuppressed) {
        fadeAlpha(this, 200, updateVis = false)
    } else {
        val adView = AppState.adView
        if (adView?.parent == null) {
            AppServices.mainActivity.bannerAdContainer.addView(AppState.adView)
        }
        fadeTo(this, 200, initialize = this.isHidden, callback = { ViewInitializer(this, 29)() })
    }
    fadeTo(AppServices.mainActivity.bannerAdContainer, 200, initialize = this.isHidden)
}

fun AdView.showBanner(duration: Int = 200) {
    if (getTag() == 0) return
    setTag(0)
    fadeAlpha(this, duration, updateVis = false)
    fadeAlpha(AppServices.mainActivity.bannerAdContainer, duration, updateVis = false)
}

package app.ui3

import android.view.View
import app.draft.AppServices
import app.ads.AnimationHandle
import app.state.AppState

/**
 * tag tracks banner state: 0 means hidden, 1 means shown. A repeat call in the same state does
 * nothing.
 */
internal fun AnimationHandle.hideBanner(duration: Int = 200) {
    if (tag == 0) return
    tag = 0
    fadeAlphaTo(duration) { alpha = 0f }
    AppServices.mainActivity.bannerAdContainer.fadeAlphaTo(duration)
}

internal fun AnimationHandle.showBanner() {
    val duration = 200
    // On "MainMenu" the banner is always hidden instead.
    if (AppState.lastValue.equals("MainMenu")) {
        hideBanner()
        return
    }
    if (tag == 1) return
    tag = 1
    clearAnimation()
    AppServices.mainActivity.bannerAdContainer.clearAnimation()
    if (!AppState.bannerDisabled && !AppState.bannerSuspended) {
        // Attaches only when currentFlow has no parent, since adding a view that already has one
        // throws.
        if (AppState.adView?.parent == null) {
            AppServices.mainActivity.bannerAdContainer.addView(AppState.adView)
        }
        // isHidden is read before the lambda makes the view visible.
        fadeAlpha(duration, fromHidden = isHidden) { visibility = View.VISIBLE }
    } else {
        fadeAlphaTo(duration)
    }
    AppServices.mainActivity.bannerAdContainer.fadeAlpha(duration, fromHidden = isHidden)
}

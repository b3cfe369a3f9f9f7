package app.ui3

import android.view.View
import app.draft.AppServices
import android.view.animation.DecelerateInterpolator
import com.google.android.gms.ads.AdView
import app.state.AppState

/**
 * tag tracks banner state: 0 means hidden, 1 means shown. A repeat call in the same state does
 * nothing.
 */
internal fun AdView.hideBanner(duration: Int = 200) {
    if (tag == 0) return
    tag = 0
    fadeAlphaTo(duration) { alpha = 0f }
    AppServices.mainActivity.bannerAdContainer.fadeAlphaTo(duration)
}

internal fun AdView.showBanner() {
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
        fadeAlpha(this, duration, 0, DecelerateInterpolator(), 1f, isHidden, true, { visibility = View.VISIBLE }, 0)
    } else {
        fadeAlphaTo(duration)
    }
    fadeAlpha(AppServices.mainActivity.bannerAdContainer, duration, 0, DecelerateInterpolator(), 1f, isHidden, true, {}, 0)
}

/**
 * The banner calls in the form the screens write them: BannerHelper.updateBanner(adView) shows
 * the banner (or hides it on the main menu), as adView.showBanner() does.
 */
object BannerHelper {
    @JvmStatic fun updateBanner(adView: AdView) = adView.showBanner()

    /** mask is the defaults mask of the compiled call; showBanner has no argument it could select. */
    @JvmStatic fun showBanner(adView: AdView, mask: Int) = adView.showBanner()
}

package app.ui3

import com.google.android.gms.ads.AdView

/** FlowViews.hide(adView) hides the banner, as adView.hideBanner() does. */
object FlowViews {
    @JvmStatic fun hide(adView: AdView) = adView.hideBanner()
}

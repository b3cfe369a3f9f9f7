/*
 * Shows the SBC screen. onCreateView inflates and keeps the layout only once. On every call it
 * turns on action mode, sets the "SBC" title icon, plays the bar animation with delay and toggles
 * the ad banner. onTransitionEnd only sets the initialized flag.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.storage.Analytics
import app.draft.AppServices
import app.market.AnimatedFragment
import app.state.AppState
import app.ui5.ResourceUtils
import app.ui5.setBottomMargin
import app.ui5.setTitleContent
import app.ui5.toggleActionMode
import app.ui5.toggleBanner
import com.jaldavan.madfut.customViews.playBarAnimationWithDelay

class DraftFragment : AnimatedFragment() {
    private lateinit var rootView: View
    /**
     * Set true on the first finished transition and never reset here.
     */
    var initialized: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "Draft"
        Analytics.getInstance().log("fragment_" + AppState.lastValue)
        // Reusing rootView keeps the same view across repeated onCreateView calls.
        if (!this::rootView.isInitialized) {
            rootView = inflater.inflate(2131493065, container, false)
            setBottomMargin(rootView)
        }
        toggleActionMode(true)
        val drawable = ResourceUtils.loadDrawableBitmap("ic_sbc")
        setTitleContent(drawable, "SBC", 0.45f)
        AppServices.alertDialog.playBarAnimationWithDelay()
        // adView is nullable, so the banner is toggled only when an ad view exists.
        AppState.adView?.toggleBanner()
        return rootView
    }

    override fun onTransitionEnd() {
        if (!initialized) {
            initialized = true
        }
    }
}

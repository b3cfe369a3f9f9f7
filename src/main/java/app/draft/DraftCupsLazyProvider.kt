/*
 * Supplies views of a DraftSummaryFragment and runs its draft cups actions, one per kind number
 * set at construction. Kind 0 is the tap action for the cups entry, kind 6 fades in the draft
 * points area, and kind 7 is the fade-end step that DraftButtonsLazyProvider attaches to
 * galdeRexButton.
 */
package app.draft

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.jaldavan.madfut.R

import app.market.ClickerGuard
import app.market.FragmentNavigator

import com.jaldavan.madfut.customViews.TeamRatingStars

import app.mainmenu.SwitchFunctionC

import app.draft.AppServices

import ui.fadeAlpha
import ui.fadeScaleImage
import ui.pulseView
import ui.setTouchEnabled

import kotlin.Unit

class DraftCupsLazyProvider(val target: DraftSummaryFragment, val kind: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val adsHelper = AppServices.getAdsHelper()
                // Nothing happens, not even the button animation, when the ads helper reports 14
                // as locked.
                if (!adsHelper.isLocked(14)) {
                    target.galdeRexButton.fadeScaleImage()
                    target.fatalButton.fadeScaleImage()

                    // Both buttons are shrunk first. A listed name then goes through
                    // FragmentNavigator.runOrRestartOnCrash with SwitchFunctionC(11); otherwise it
                    // goes to showFragment with the screen name.
                    if (ClickerGuard.isPackageListed("DraftCupsMenu")) {
                        FragmentNavigator.runOrRestartOnCrash(SwitchFunctionC(11))
                    } else {
                        FragmentNavigator.showFragment(6, "DraftCupsMenu")
                    }
                }
                Unit
            }
            1 -> target.rootView.findViewById<ProgressBar>(R.id.draftCupsProgress)
            2 -> target.rootView.findViewById<ImageView>(R.id.draftButtoncup)
            3 -> target.rootView.findViewById<TextView>(R.id.draftText)
            4 -> target.rootView.findViewById<TeamRatingStars>(R.id.teamRatingStars)
            5 -> target.rootView.findViewById<View>(R.id.topView)
            6 -> {
                target.draftPointsArea.fadeAlpha(500)
                Unit
            }
            7 -> {
                target.galdeRexButton.setTouchEnabled(true)
                target.galdeRexButton.pulseView(1.03f, 1000L)
                Unit
            }
            else -> target.rootView.findViewById<View>(R.id.quarterFinals)
        }
    }
}

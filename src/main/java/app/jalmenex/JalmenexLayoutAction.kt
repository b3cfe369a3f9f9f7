/*
 * Runs one of six steps by kind against the shared PackOpenerFragment. Kinds 1 to 3 return views
 * from the root view. The rest return Unit after resetting the card area scale, locking the top
 * card, or fading out the surrounding UI.
 */
package app.jalmenex

import android.widget.ImageView
import app.draft.AppServices
import app.state.AppState
import app.ui5.*
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.GradientView
import com.jaldavan.madfut.customViews.RoundedView

// Jalmenex screen callbacks, chosen by kind: layout resets, lazy view lookups and fading out the surrounding UI.
class JalmenexLayoutAction(val screen: PackOpenerFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            screen.topCardArea.scale = 1.0F
            Unit
        }
        1 -> screen.rootView.findViewById<RoundedView>(R.id.boostBackgroundContainer)
        2 -> screen.rootView.findViewById<ImageView>(R.id.reward2Image)
        3 -> screen.rootView.findViewById<GradientView>(R.id.pageTitle)
        4 -> {
            // Top card interaction is turned off before the action buttons are refreshed.
            screen.topCard.setInteractive(false)
            PackOpenerAnimations.updateActionButtons(screen, true)
            Unit
        }
        else -> {
            // The safe call skips null entries, and each remaining view fades over 40 frames.
            arrayOf(AppServices.alertDialog, screen.bonusArea, screen.bonusAreaNoInternet, screen.packShadow).forEach {
                it?.fadeAlphaImmediate(AppUtils.framesToMillis(40))
            }
            // The banner, toolbar, title and background all use the same 40-frame timing.
            AppState.adView?.showBanner(1)
            AppServices.mainActivity.toolBar.fadeAlphaImmediate(AppUtils.framesToMillis(40))
            AppServices.mainActivity.titleView.fadeAlphaImmediate(AppUtils.framesToMillis(40))
            screen.jalmenexBackgroundView.fadeTo(AppUtils.framesToMillis(40), null, null, 0.0F, true)
            Unit
        }
    }
}

/*
 * Runnable that performs one deferred UI step, chosen by an integer kind set at construction. The
 * untyped target is cast to the type that kind expects, so a mismatched pair throws
 * ClassCastException only when run. Kinds outside the handled set do nothing.
 */
package app.ui3

import app.draft.AppServices
import app.draft2.SimulationFragment
import app.state.InviteType
import app.ui4.OnlineLoadingDialog
import app.ui5.TextViewAnimations
import com.jaldavan.madfut.customViews.CardBig

class DeferredViewAction(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        // 0 relayouts a big card, 1 calls a callback, 2 animates the loading tip, 3 scrolls the
        // simulation. The Unity Ads kind is in DeferredViewActionInternals.
        when (kind) {
            0 -> {
                val target = target as CardBig
                target.requestLayout()
            }
            1 -> {
                val target = target as Function0<Unit>
                target.invoke()
            }
            2 -> {
                val target = target as OnlineLoadingDialog
                // The tip text depends on loadingType. Random trading gets the shortest hint. A
                // sent invite also names the level requirement, read from the shared alert dialog
                // at run time. Every other type gets the general hint. 300 is passed through as
                // the last argument.
                TextViewAnimations.animateNumber(
                    target.tipLabel,
                    if (target.loadingType == InviteType.tradingRandom) {
                        "Make sure your game is downloaded from the official Google Play Store."
                    } else if (target.loadingType == InviteType.tradingSendInvite) {
                        "Make sure your game is downloaded from the official Google Play Store, the other player is online, their level is ${AppServices.alertDialog.levelRequirement} or higher, username is correct, and you both have latest update."
                    } else {
                        "Make sure your game is downloaded from the official Google Play Store, the other player is online, username is correct, and you both have latest update."
                    },
                    300
                )
            }
            3 -> {
                val target = target as SimulationFragment
                target.scrollToLatestEvent()
            }
        }
    }
}

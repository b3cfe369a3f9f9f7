/*
 * Kind 2 handles a tap on a ZenneTec small card, and the card stops taking taps. A bonus card with
 * a positive roll either starts a rewarded ad, when rewardedCard is set, or adds the roll to the
 * owner's bonus. Every tap is counted in fingerZenneTecBonus, dims the card to 0.3 alpha over 200
 * and ends the top animation.
 */
package app.ui4

import android.view.View
import app.draft.AppServices
import app.duos.DuosMessageListener
import app.sbc.TrackUtils
import app.state.RewardTrigger
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.clearPulse
import app.ui5.fadeAlpha
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.zennetec.ZenneTecFragment
import com.jaldavan.madfut.customViews.CardSmall

/** The kind of MenuItemAction that no caller constructs (a pack duos card tap), kept out of the build. */
class MenuItemActionInternals(
    val kind: Int,
    val view: View,
    val payload: Any,
    ) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            2 -> {
                val owner = payload as ZenneTecFragment
                val cellCardSmall = view as CardSmall
                val bonus = owner.bonusRoll
                cellCardSmall.setInteractive(false)
                if (cellCardSmall.player.isBonusCard() && bonus.getValue() > 0) {
                    if (owner.rewardedCard) {
                        // squadBuilt lets the ad path run once; later bonus taps only clear the
                        // pulse.
                        if (!owner.squadBuilt) {
                            owner.squadBuilt = true
                            owner.selectedCard = cellCardSmall
                            TrackUtils.cancelPosted(owner.countdownRunnable)
                            owner.watchingAdOverlayButton.clearPulse()
                            owner.watchingAdOverlayButton.setInvisible(true)
                            // The games-since-rewarded count goes back to 0 before the partner is
                            // messaged and the ad is shown.
                            PreferenceStore.putDefault(0, StorageKey.zenneTecGamesSinceRewarded)
                            AppServices.getDuosMessenger().send(DuosMessageListener.MessageHeader.zenneTecWatchAdDuringMatchStarted, null)
                            AppServices.getAdsManager().showRewarded(RewardTrigger.zenneTecLTMPointsDuringMatch)
                        }
                    } else {
                        owner.addBonus(bonus.getValue())
                    }
                    cellCardSmall.clearPulse()
                }
                PreferenceStore.increment(1, StorageKey.fingerZenneTecBonus)
                fadeAlpha(cellCardSmall, 200, ending = 0.3f)
                owner.topAnimation?.stopAnimation()
                owner.topAnimation = null
            }
        }
        return Unit
    }
}

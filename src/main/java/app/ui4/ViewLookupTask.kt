/*
 * Packs a receiver and an integer kind into a function that the caller runs later. Each kind casts
 * the receiver to one fixed view or fragment type, so a kind paired with a different receiver
 * fails with ClassCastException. Most kinds just find a child view by id. The others show or
 * dismiss dialogs, record a trade acceptance, follow up a rating or submit a vote. Unlisted kinds
 * such as 5, 11, 21 and 23 to 26 also reach the else branch.
 */
package app.ui4

import app.ui5.setImageOrResource
import app.ui5.ResourceUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.backup2.SocialLinkOpener
import app.draft.AppServices
import app.duos.DuosMessageListener
import app.fragments.MyCardsFragment
import app.fragments.PlayerPickFragment
import app.fragments.StoreFragment
import app.draft2.LeagueTableFragment
import app.draft3.DraftCupsFragment
import app.zalbedor.ZalbeDorFragment
import app.backup.BackupConfirmFragment
import app.screens.NationUsernameFragment
import app.market.FragmentNavigator
import app.state.AppState
import app.state.Transition
import app.ui3.MessageBanner
import app.ui5.fadeTo
import app.ui5.removeFromParent
import app.ui5.setInteractive
import com.jaldavan.madfut.R

/**
 * Deferred view lookup or UI action on [receiver]; [kind] selects which.
 */
class ViewLookupTaskInternals(
    val receiver: Any,
    val kind: Int,
) : () -> Any? {
    /**
     * Lookup kinds return the found view and action kinds return Unit. Any kind above 28 falls
     * through to ZalbeDorFragment.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (receiver as TeamComparisonView).findViewById<ImageView>(R.id.badge)
        1 -> (receiver as RewardsPanel).findViewById<TextView>(R.id.title)
        2 -> { (receiver as DuosChatDialog).showDialog(); Unit }
        3 -> (receiver as PreMatchDialogView).findViewById<TextView>(R.id.skip)
        4 -> { (receiver as EvoResultView).playAnimation(Transition.slide); Unit }
        6 -> (receiver as SeasonRewardView).findViewById<ImageView>(R.id.image)
        7 -> (receiver as JalveToResultView).findViewById<TextView>(R.id.cardText)
        8 -> (receiver as PurchaseDialogView).findViewById<TextView>(R.id.description)
        9 -> (receiver as HeaderView).findViewById<View>(R.id.box)
        10 -> (receiver as DraftCupsMenu).findViewById<ImageView>(R.id.icon)
        12 -> (receiver as ZenneTecRewardsView).findViewById<ImageView>(R.id.packImage)
        13 -> (receiver as VersusCountdownView).findViewById<ImageView>(R.id.bannerImage)
        14 -> (receiver as RewardDialogView3).findViewById<TextView>(R.id.title)
        // Logs the rating as rate_us_ followed by the number. A 5 opens the store review page, and
        // any other value shows a thank-you message. show() then runs in both cases.
        15 -> (receiver as RatingDialogView).run {
            FragmentNavigator.logEvent("rate_us_$rating")
            if (rating == 5) { AppServices.urlHelper.openStoreReview(SocialLinkOpener.LinkType.appStore) }
            else { AppServices.loginDialog.show(string = "Thank you for your feedback.") }
            show()
            Unit
        }
        16 -> (receiver as RewardsView).findViewById<View>(R.id.background)
        17 -> (receiver as SuperRoundView).findViewById<ImageView>(R.id.roundImage)
        18 -> (receiver as TradeDialog).let { d ->
            if (!AppServices.tradingFragment.tradeFinished && AppState.tradingActive) {
                d.acceptedLeft = true
                d.acceptButton.setInteractive(false)
                AppServices.duosMessageListener.send(
                    DuosMessageListener.MessageHeader.tradingCompleteTradeAccept, null
                )
                d.iconLeft.setImageOrResource(ResourceUtils.getDrawableId("dialog_trading_complete_trade_accept"))
                // If the right side has already accepted, both sides are in. Cancel is locked and
                // the trade offer is sent, and on the host the duos message listener is also
                // flushed.
                if (d.acceptedRight) {
                    d.cancelButton.setInteractive(false)
                    d.sendTradeOffer()
                    if (AppServices.tradingFragment.isHost) {
                        AppServices.duosMessageListener.flush()
                    }
                }
            }
        }
        19 -> { (receiver as CodeEntryPanel).dismissDialog(); Unit }
        20 -> (receiver as VoteView).run {
            // While votesA is -1 (counts not fetched yet), nothing is updated or written.
            if (votesA != -1) {
                updateResults()
                // The vote goes to votesQueue in a document keyed by the user id. Because set
                // replaces that document, a repeat vote by the same user overwrites the earlier
                // entry instead of adding one.
                AppState.getFirestore().collection("votesQueue").document(AppServices.userInfo.userId())
                    .set(
                        mapOf(
                            "voteId" to vote.id.toString(),
                            "option" to myOption,
                            "year" to AppState.level,
                        )
                    )
            }
            Unit
        }
        22 -> (receiver as MyCardsFragment).rootView.findViewById<ConstraintLayout>(R.id.buttonPanel)
        // The other fragment kinds search under rootView. This one uses requireView(), which
        // throws IllegalStateException if the fragment has no view yet.
        27 -> (receiver as LeagueTableFragment).requireView().findViewById<View>(R.id.leagueFlag)
        else -> (receiver as ZalbeDorFragment).rootView.findViewById<View>(R.id.buttonAreaZalbeDor)
    }
}

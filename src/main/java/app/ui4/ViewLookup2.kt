/*
 * A no-argument callback whose kind selects either a child-view lookup on a particular screen or a
 * closing action. Most kinds cast the target to the expected view and return the child found by a
 * fixed id, so a target of the wrong type throws a ClassCastException. Kinds with no branch,
 * namely 3, 5, 11, 17, 19 and 20, return null. The action kinds close the daily login, header,
 * message box and vote views or re-sort a cards screen, and they return Unit.
 */
package app.ui4

import app.ui2.RewardsDialog
import app.ui2.RewardPromptView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.players.sortPlayers
import app.ui3.ConfirmDialog
import app.fragments.BadgesFragment
import app.fragments.MyCardsFragment
import app.fragments.PlayerPickFragment
import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.state.InviteType
import app.state.RewardTrigger
import app.state.StorageKey
import app.state.Transition
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.ui5.fadeAlpha
import app.ui5.fadeInLoadingDefault as fadeInDefault
import app.ui5.fadeTo
import app.ui5.getViewId
import app.ui5.setGone
import app.ui5.setInteractive
import app.ui5.slideOut
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.realm.Player
import kotlin.Unit

class ViewLookup2Internals(val target: Any, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        val a: Int = kind
        val b: Any = target
        val any: Any? = when (a) {
            0 -> { val ui4 = b as DailyLoginView
                // isShowing is cleared before the fades and the slide begin, and ViewFactory(ui4,
                // 3) runs only once the slide-out finishes.
                AppServices.dailyLogin().isShowing = false
                ui4.bottomGradientView.fadeAlpha(50)
                ui4.downloadNewAppButton.fadeAlpha(100)
                slideOut(ui4, ui4.dialog, ui4.background, callback = { ViewFactory(ui4, 3)() })
                AppServices.badgeNotifier().clear(StorageKey.specialBadgeLoginRewards)
                Unit
            }
            1 -> (b as GaldeRexChooseView).findViewById<ImageView>(2131296731)
            2 -> (b as CardRevealView).findViewById<ImageView>(2131296731)
            4 -> (b as PenaltyShootoutDialog).findViewById<TextView>(2131296813)
            6 -> (b as GaldeRexMatchDialog).findViewById<ImageView>(2131296731)
            7 -> (b as RewardsDialog).findViewById<ImageView>(2131296898)
            8 -> (b as PreMatchDialogView).findViewById<TextView>(2131297764)
            9 -> (b as RewardsView2).findViewById<View>(2131296408)
            10 -> (b as RewardPromptView).findViewById<View>(2131297068)
            12 -> { val ui4: View = b as RewardDialogView2
                val list = ArrayList<TextView>(4)
                // Ids are resolved from the names rewardAmount1 through rewardAmount4, so index 0
                // holds the first amount.
                for (i in 1..4) list.add(ui4.findViewById(getViewId("rewardAmount$i")))
                list
            }
            13 -> (b as RewardPickView).findViewById<View>(2131298192)
            // Kinds 14, 18 and 26 accept any View as the target, unlike the screen-specific casts.
            14 -> (b as View).findViewById<ImageView>(2131296665)
            15 -> (b as PlayerCardRevealView).findViewById<ImageView>(2131296728)
            16 -> { val ui4 = b as HeaderView
                ui4.dismiss(false)
                Unit
            }
            18 -> (b as View).findViewById<TextView>(2131297858)
            21 -> (b as ClubLeagueView).findViewById<TextView>(2131297775)
            22 -> (b as ChallengeRewardView).findViewById<TextView>(2131298017)
            23 -> (b as EmotePanel).findViewById<View>(2131296408)
            24 -> { val ui4 = b as MessageBoxView
                ui4.dismiss()
                Unit
            }
            25 -> { val ui4 = b as VoteView
                val vote = AppServices.voteButtonHelper.vote
                // The shared vote and its stored preference are cleared only when they belong to
                // this dialog's vote, so closing an unrelated vote leaves them in place.
                if (vote != null && ui4.vote.id == vote.id) {
                    AppServices.voteButtonHelper.vote = null
                    PreferenceStore.remove2(StorageKey.vote)
                }
                ui4.hideDialog(Transition.slide)
                Unit
            }
            26 -> (b as View).findViewById<ImageView>(2131298065)
            27 -> (b as BadgesFragment).rootView.findViewById<RecyclerView>(2131296906)
            28 -> { val ui4 = b as MyCardsFragment
                ui4.sortType = AppState.tokenModel.sortType
                // The full card list is re-sorted only in latestPlayers mode, while the adapter's
                // list is re-sorted in every mode.
                if (AppState.mode == GameMode.latestPlayers) {
                    ui4.cards = sortPlayers(ui4.cards, AppState.tokenModel.sortType)
                }
                val adapter = ui4.adapter
                val list: List<Player> = sortPlayers(ui4.adapter.players, AppState.tokenModel.sortType)
                adapter.players = list
                ui4.recyclerView.fadeInDefault()
                Unit
            }
            else -> null
        }
        return any
    }
}

/*
 * Turns an integer id into one deferred UI step for the main screens, run by calling the object
 * with no arguments. Each call to invoke runs the chosen branch again, so view and adapter
 * branches build a new instance every time. Lookup branches return whatever findViewById finds in
 * the main activity at that moment. Side-effect branches act on AppServices, AppState and
 * FragmentNavigator and return Unit. Callers tell the outcomes apart by the runtime type of the
 * result.
 */
package app.actions

import app.draft.AppServices
import android.util.Log
import android.view.View
import android.widget.ImageView
import app.adapters.SimpleFriendsAdapter
import app.ui2.SpecialBadgeAdapter
import app.market.FragmentNavigator
import app.model.AnimationType
import app.state.AppState
import app.backup2.ConsentFormListener
import app.ui.views.MessageToast
import app.ui2.BackHost
import app.ui4.GaldeRexOneOnOneDialog
import app.ui4.RewardsDialogView2
import app.ui2.PlayerListDialog
import app.ui2.ProgressScreen
import app.ui2.SquadTutorialView
import app.ui2.VoteDialogView
import app.ui4.VoteView
import app.ui4.RankRewardsView
import app.ui3.TextViewUtils
import app.ui3.ViewExtensions
import app.ui3.BannerHelper as ViewsMixin
import app.util.RandomUtils
import com.google.android.ump.UserMessagingPlatform
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.FatalTopBar

/**
 * Maps a numeric action id to one deferred UI step. Ids 0 to 6, 15 and 24 build a new view or
 * adapter. Ids 26, 27 and any unlisted id look up an existing view. The rest run side effects and
 * return Unit, and ids 10, 11 and 19 to 23 do nothing.
 */
class ScreenActionInternals(
    val actionId: Int
) : () -> Any? {
    /**
     * Nothing is cached between calls, so invoking the same id twice repeats its navigation,
     * animation or object creation.
     */
    override fun invoke(): Any? {
        return when (actionId) {
            0 -> GaldeRexOneOnOneDialog(AppServices.mainActivity)
            1 -> RewardsDialogView2(AppServices.mainActivity)
            2 -> PlayerListDialog(AppServices.mainActivity)
            3 -> ProgressScreen(AppServices.mainActivity)
            4 -> SquadTutorialView(AppServices.mainActivity)
            5 -> RankRewardsView(AppServices.mainActivity)
            6 -> BackHost(AppServices.mainActivity)
            7 -> { FragmentNavigator.showFragment(4, "TeldeRixSquad")
                Unit
            }
            // Animates the color of the points label toward white. The two numbers are passed to
            // TextViewUtils unchanged.
            8 -> { TextViewUtils.animateTextColor(AppServices.customViews.ltmPointsLabel, RandomUtils.color(R.color.white), 300, 1000)
                Unit
            }
            9 -> {
                val helper = AppServices.adsHelper
                Log.i("blah", "[UMP] Presenting privacy options form...")
                // The Google UMP library shows the privacy options form over the main activity.
                // The listener receives the ads helper that was captured just above.
                UserMessagingPlatform.showPrivacyOptionsForm(AppServices.mainActivity, ConsentFormListener(helper, true))
                Unit
            }
            10 -> Unit
            11 -> Unit
            // The deletion request is made first, and the confirmation text is shown right after
            // that call returns.
            12 -> { AppServices.requestAccountDeletion()
                AppServices.appPreferences.show(string = "Request to delete online account has been submitted.")
                Unit
            }
            13 -> { FragmentNavigator.showFragment(6, "PlayerPick")
                Unit
            }
            // The top bar's turn is started before the fragment resumes, so the turn state is
            // already set when resume runs.
            14 -> { FatalTopBar.startTurn(AppServices.fatalFragment.topBar, 2)
                     AppServices.fatalFragment.resume()
                Unit
            }
            15 -> SimpleFriendsAdapter()
            16 -> { FragmentNavigator.navigateToDefault(2, AppServices.galdeRex.lineup)
                Unit
            }
            19 -> Unit
            20 -> Unit
            21 -> Unit
            22 -> Unit
            23 -> Unit
            24 -> SpecialBadgeAdapter()
            25 -> {
                // The banner is refreshed only when an ad view exists. Otherwise this id returns
                // Unit and has no effect.
                val currentFlow = AppState.adView
                if (currentFlow != null) {
                    ViewsMixin.updateBanner(currentFlow)
                }
                Unit
            }
            // findViewById returns null when the id is not in the activity's current view
            // hierarchy, so callers of ids 26, 27 and the fallback must handle null.
            26 -> AppServices.mainActivity.findViewById<ImageView>(R.id.surviveButton)
            27 -> AppServices.mainActivity.findViewById<ImageView>(R.id.cardCrush_sm)
            28 -> {
                val helper = AppServices.voteButtonHelper
                val button = helper.button
                // The vote button is hidden and the fragment is marked as opened and refreshed
                // before either vote dialog is shown.
                ViewExtensions.setVisible(button, false)
                // The non-null assertion throws if votesFragment is unset, so this id must run
                // only after that fragment exists.
                AppServices.votesFragment!!.votesOpened = true
                AppServices.votesFragment!!.refresh()
                // Show the results when an option was already chosen, otherwise the voting view.
                val vote = helper.vote
                if (vote != null && vote.selectedOption != "") {
                    (AppServices.voteDialogViewLazy.value as VoteDialogView).show(AnimationType.slide)
                } else {
                    (AppServices.voteViewLazy.value as VoteView).show(AnimationType.slide)
                }
                // The analytics event is logged after the dialog is shown, whichever of the two
                // dialogs was chosen.
                FragmentNavigator.logAnalyticsEvent("votes_button_clicked")
                Unit
            }

            else -> AppServices.mainActivity.findViewById<View>(R.id.closeTopRightButton)
        }
    }
}

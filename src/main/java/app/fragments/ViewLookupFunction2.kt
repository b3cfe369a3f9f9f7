/*
 * Runs one of several fixed actions against the object in index when invoked, chosen by the code
 * in fl. Most codes cast index to a screen type and return one child view found by id from its
 * root view. Codes 17, 19, 20 and 22 perform an action instead and return Unit. Any code not
 * matched returns index itself unchanged. Each invocation repeats the lookup or action; nothing is
 * cached.
 */
package app.fragments

import app.ui5.PreferenceStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.backup.BackupConfirmFragment
import app.cards2.DraftPuzzlesFragment
import app.cards2.LtmPointsHolder
import app.draft.AppServices
import app.draft2.DraftFragment
import app.draft2.DraftLeaguesFragment
import app.draft2.DraftMenuFragment
import app.draft2.DraftSummaryFragment
import app.draft2.LeagueTableFragment
import app.draft2.SimulationFragment
import app.draft3.GaldeRexFragment
import app.draft3.GaldeRexSquadsFragment
import app.draft3.DraftCupsFragment
import app.zalbedor.ZalbeDorFragment
import app.zalbedor.ZalbeDorMenuFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.MelreNexFragment
import app.telderix.TeldeRixSquadFragment
import app.telderix.PlayerPickFragment
import app.lineup.AiModeOverlay
import app.market.FragmentNavigator.postDelayed
import app.objectives.ObjectivesFragment
import app.zennetec.ZenneTecMenuFragment
import app.zennetec.ZenneTecSquadFragment
import app.screens.NationUsernameFragment
import app.state.AppState
import app.state.GameMode
import app.state.RewardTrigger
import app.state.StorageKey
import app.trading.TradingFragment
import app.ui3.TutorialHintView
import app.ui5.fadeTo
import com.jaldavan.madfut.customViews.CardBig

/**
 * index must be of the type the chosen fl case casts to, or the cast throws.
 */
class ViewLookupFunction2Internals(val index: Any, val fl: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (fl) {
            0 -> return (index as ScreenHost).rootView.findViewById<TextView>(2131298083)




            4 -> return (index as DraftFragment).rootView.findViewById<ImageView>(2131296524)

            5 -> return (index as DraftLeaguesFragment).rootView.findViewById<RecyclerView>(2131297804)

            6 -> return (index as DraftMenuFragment).rootView.findViewById<ImageView>(2131298347)

            7 -> return (index as DraftSummaryFragment).rootViewOrThrow().findViewById<View>(2131297133)


            9 -> return (index as SimulationFragment).rootView.findViewById<View>(2131298913)

            10 -> return (index as GaldeRexFragment).rootView.findViewById<ImageView>(2131299129)

            11 -> return (index as GaldeRexSquadsFragment).rootView.findViewById<ImageView>(2131298941)


            13 -> return (index as ZalbeDorFragment).rootView.findViewById<ImageView>(2131296853)

            14 -> return (index as ZalbeDorMenuFragment).rootView.findViewById<TextView>(2131298367)

            15 -> return (index as DraftPuzzlesFragment).rootView.findViewById<TextView>(2131298399)

            // Uses requireView() rather than a rootView field.
            16 -> return (index as LtmPointsHolder).requireView().findViewById<View>(2131297918)

            17 -> {
                (index as FatalMatchFragment).onMatchFinished()
                return Unit
            }

            18 -> return (index as FatalMenuFragment).rootView.findViewById<TextView>(2131298684)

            19 -> {
                (index as FatalMyClubSquadFragment).saveSquadState()
                // On the latest level it navigates to the fatalMyClub mode. Otherwise it resets
                // services and sets the overlay to that mode.
                if (AppState.isLatestLevel()) {
                    AppServices.navigator().navigate(GameMode.fatalMyClub)
                } else {
                    AppServices.reset()
                    AiModeOverlay.setMode(GameMode.fatalMyClub)
                }
                return Unit
            }

            20 -> {
                (index as MelreNexFragment).also {
                    // The claim button's repeating fade starts on every invocation, whether or not
                    // the hint below is shown.
                    it.claimRewardsButton.fadeTo(300, 100, repeat = true)
                    // Show the tutorial hint for claiming rewards only once
                    if (it.upgradeAnimator == null && !PreferenceStore.getBoolean(StorageKey.fingerMelreNexClaimRewards)) {
                        // The flag is stored before the hint is built, so later invocations skip
                        // this block.
                        PreferenceStore.putDefault(true, StorageKey.fingerMelreNexClaimRewards)
                        it.upgradeAnimator = TutorialHintView(
                            AppServices.mainActivity,
                            it.claimRewardsButton,
                            "",
                            0.4f,
                            0.5f
                        ).also { it.restartAnimation() }
                    }
                }
                return Unit
            }


            22 -> {
                (index as TeldeRixSquadFragment).let { fragment ->
                    AppServices.adTransitionView().showLoading(
                        RewardTrigger.teldeRixNewSquad,
                        AppState.marketModel.count() == 0 || fragment.squadPlayers.isEmpty() || PreferenceStore.getInt(StorageKey.teldeRixLossStreak) >= 2
                    )
                }
                return Unit
            }

            23 -> return (index as ObjectivesFragment).rootView.findViewById<RecyclerView>(2131298423)

            24 -> return (index as ZenneTecMenuFragment).rootView.findViewById<TextView>(2131298367)

            25 -> return (index as ZenneTecSquadFragment).rootView.findViewById<ImageView>(2131296843)

            26 -> return (index as TradingFragment).requireRootView().findViewById<View>(2131296485)
        }
        // Reached by codes without a case, after the action branches that did not return early.
        return index
    }
}

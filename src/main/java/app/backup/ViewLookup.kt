/*
 * Implements a zero-argument function object whose behaviour is chosen by the integer type it was
 * created with, paired with an owner that it casts to the matching fragment or value. Most
 * branches look up one view by numeric id in the owner's root view and return it, so callers can
 * use the object as a lazy view getter. A few branches instead run a UI action and return Unit:
 * they prepare and show the rewarded-card view, re-enable a chat button, update a squad, show a
 * fragment or fade trading controls. The owner must match the type, or the cast throws
 * ClassCastException.
 */
package app.backup

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ActionListener
import app.callbacks.SbcFragment
import app.cards2.DraftPuzzlesFragment
import app.core.players.cardPositionsToPlayers
import app.core.puzzles.PuzzlesFragment
import app.core.puzzles.PuzzlesMenuFragment
import app.core.squadbuilder.SquadBuilderFragment
import app.draft.AppServices
import app.draft2.ActionRouter
import app.draft2.DraftFragment
import app.draft2.DraftSummaryFragment
import app.draft2.LeagueTableFragment
import app.draft2.SimulationFragment
import app.draft3.GaldeRexFragment
import app.zalbedor.ZalbeDorMenuFragment
import app.evolutions.EvolutionsFragment
import app.evolutions.EvosStandardMenuFragment
import app.telderix.BannerHolder
import app.telderix.FatalDraftFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.MelreNexFragment
import app.telderix.TeldeRixLtmMenuFragment
import app.telderix.TeldeRixSquadFragment
import app.telderix.PlayerPickFragment
import app.market.FragmentNavigator
import app.zennetec.ZenneTecFragment
import app.zennetec.ZenneTecMenuFragment
import app.zennetec.ZenneTecSquadFragment
import app.state.AppState
import app.state.RatingStage
import app.trading.TradingFragment
import app.trading.TradingMenuFragment
import app.ui4.ViewActionFunction
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.fadeTo
import app.ui5.overshootScale
import app.ui5.setInteractive
import app.ui5.setInvisible
import com.airbnb.lottie.LottieAnimationView

// Resolves views and runs UI callbacks for several screens; type selects the action.
class ViewLookupInternals(val owner: Any, val type: Int) : () -> Any? {

    /**
     * Any type other than 0 to 27 falls through to else and is handled as a TradingMenuFragment
     * lookup.
     */
    override fun invoke(): Any? {
        val type = this.type
        val owner = this.owner
        return when (type) {
            0 -> (owner as BackupFragment).rootView.findViewById<ImageView>(2131298928)
            1 -> (owner as DraftFragment).rootView.findViewById<ImageView>(2131298349)
            2 -> (owner as DraftSummaryFragment).rootView.findViewById<TextView>(2131297815)
            3 -> (owner as LeagueTableFragment).rootView.findViewById<View>(2131298539)
            4 -> (owner as SimulationFragment).rootView.findViewById<LottieAnimationView>(2131299123)
            5 -> (owner as GaldeRexFragment).rootView.findViewById<TextView>(2131297748)
            6 -> (owner as ZalbeDorMenuFragment).rootView.findViewById<ImageView>(2131298220)
            7 -> (owner as DraftPuzzlesFragment).rootView.findViewById<View>(2131296501)
            8 -> (owner as EvolutionsFragment).rootView.findViewById<View>(2131298734)
            // This branch reads the fragment's view property rather than rootView.
            9 -> (owner as EvosStandardMenuFragment).view.findViewById<RecyclerView>(2131298423)
            10 -> (owner as FatalDraftFragment).rootView.findViewById<ProgressBar>(2131298295)
            11 -> (owner as FatalMatchFragment).rootView.findViewById<ImageView>(2131298135)
            12 -> (owner as FatalMenuFragment).rootView.findViewById<TextView>(2131297996)
            13 -> (owner as FatalMyClubSquadFragment).rootView.findViewById<View>(2131297312)
            14 -> {
                val rtgFragment = owner as MelreNexFragment
                val delay = 300
                // The claim button is disabled and its animation stopped before ActionRouter with
                // 11 is scheduled after the same delay used for the scale-in below.
                rtgFragment.claimRewardsButton.setInteractive(false)
                rtgFragment.claimAnimation?.stopAnimation()
                FragmentNavigator.postDelayed(delay, ActionRouter(rtgFragment, 11))
                val rewardView = AppServices.rewardedCardView
                // The shared reward flag is cleared and the rating is read once, so every resource
                // name below uses the same stage.
                AppState.rewardFlag = false
                val rating = AppServices.draftLeaguesHelperInstance.getCurrentStage().rating
                // The Lottie view is hidden and set to progress 0 before the stage animation
                // loads, so the animation starts from the beginning.
                rewardView.lottie.setInvisible(true)
                rewardView.lottie.c()
                rewardView.lottie.setProgress(0.0f)
                // Example: for a rating of 99 the raw resource and asset folder are both
                // lottie_fatal_rtg_stage_99, and the rewarded background is
                // fatal_rtg_stage_rewards_rewarded_99.
                rewardView.lottie.setAnimation(ResourceUtils.getRawId("lottie_fatal_rtg_stage_$rating"))
                rewardView.lottie.setImageAssetsFolder("lottie_fatal_rtg_stage_$rating")
                rewardView.completedTitle.setInvisible(true)
                rewardView.button.setInvisible(true)
                rewardView.rewarded.setInvisible(true)
                val rewardedBackground = ResourceUtils.getDrawableId("fatal_rtg_stage_rewards_rewarded_$rating")
                // Only Error subclasses are caught here, so an exception from
                // setBackgroundResource still propagates.
                try {
                    rewardView.rewarded.setBackgroundResource(rewardedBackground)
                } catch (e: Error) {
                    // a failed background load is ignored
                }
                AppServices.draftLeaguesHelperInstance
                // Button amounts are fixed at 1 super round and 3000 LTM points, while the
                // rewarded values are 6000 LTM points and a super round count chosen by stage.
                rewardView.buttonSuperRound.setText(1.toString())
                AppServices.draftLeaguesHelperInstance
                rewardView.buttonLtmPoints.setText(AppUtils.formatShortNumber(3000))
                val leaguesHelper = AppServices.draftLeaguesHelperInstance
                // stage99 gives 3, stage89 gives 4 and any other stage gives 5.
                rewardView.rewardedSuperRound.setText(
                    (if (leaguesHelper.getCurrentStage() == RatingStage.stage99) 3
                    else if (leaguesHelper.getCurrentStage() == RatingStage.stage89) 4 else 5).toString()
                )
                AppServices.draftLeaguesHelperInstance
                rewardView.rewardedLtmPoints.setText(AppUtils.formatShortNumber(6000))
                // The view is attached only when it has no parent, because Android's addView
                // rejects a child that already has one.
                if (rewardView.parent == null) {
                    AppServices.getMainActivity().getRootLayout().addView(rewardView)
                }
                // Uses the same delay value, 300, as the postDelayed call above, and passes a
                // ViewActionFunction bound to the reward view as the callback.
                rewardView.overshootScale(delay, null, null, 0.0f, true, false, ViewActionFunction(rewardView, 12), 46)
                Unit
            }
            15 -> (owner as BannerHolder).rootView.findViewById<ImageView>(2131298501)
            16 -> (owner as PlayerPickFragment).rootView.findViewById<TextView>(2131296973)
            17 -> (owner as TeldeRixLtmMenuFragment).rootView.findViewById<TextView>(2131298199)
            18 -> (owner as TeldeRixSquadFragment).rootView.findViewById<View>(2131296703)
            19 -> {
                (owner as ZenneTecFragment).chatButton.setInteractive(true)
                Unit
            }
            20 -> (owner as ZenneTecMenuFragment).rootView.findViewById<ImageView>(2131298341)
            21 -> {
                val squadFragment = owner as ZenneTecSquadFragment
                // Passes the blinking card's player, the fragment's cards converted to players and
                // its formation to updateSquad.
                AppServices.getSquadHelper().updateSquad(AppState.blinkingCard.player, cardPositionsToPlayers(squadFragment.getCards()), squadFragment.formation)
                Unit
            }
            // Uses requireRootView() instead of the rootView field.
            22 -> (owner as PuzzlesFragment).requireRootView().findViewById<ProgressBar>(2131296862)
            23 -> (owner as PuzzlesMenuFragment).rootView.findViewById<View>(2131297918)
            24 -> (owner as SquadBuilderFragment).rootView.findViewById<ImageView>(2131296853)
            25 -> (owner as SbcFragment).rootView.findViewById<TextView>(2131296967)
            26 -> {
                // Here the owner is a String, which is passed to showFragment together with 6.
                FragmentNavigator.showFragment(6, owner as String)
                Unit
            }
            27 -> {
                // readyLeft is hidden, then the confirm button and hold-to-confirm label fade to
                // 0.5 over 200; only the button's fade carries the ActionListener callback.
                val tradingFragment = owner as TradingFragment
                tradingFragment.readyLeft.setInvisible(true)
                val duration = 200
                tradingFragment.confirmButton.fadeTo(0.5f, duration, null, 0.0f, ActionListener(tradingFragment, 1), 124)
                tradingFragment.holdToConfirmLabel.fadeTo(0.5f, duration, null, 0.0f, null, 252)
                Unit
            }
            else -> (owner as TradingMenuFragment).rootView.findViewById<TextView>(2131297944)
        }
    }
}

/*
 * Runs one of many fixed actions or view lookups chosen by kind. In each case target is cast to
 * the type that case needs. Most cases return a view found by id in the target's rootView. Some
 * cases act on the UI and return Unit. Kind 25 returns a list of badges. Any kind not listed, for
 * example 0, 1, 2, 4, 6, 8, 19 or 26, falls to the last branch. That branch needs target to be a
 * PointsView and builds a PointsView.State from it.
 */
package app.fragments

import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewpager.widget.ViewPager
import app.backup.BackupConfirmFragment
import app.callbacks.SbcMenuFragment
import app.core.puzzles.PuzzlesFragment
import app.core.realm.PointsView
import app.core.squadbuilder.SquadsFragment
import app.backup2.BannerManager
import app.draft2.DraftFragment
import app.draft2.SimulationFragment
import app.draft2.Tutorial
import app.draft3.DraftCupsFragment
import app.zalbedor.ZalbeDorFragment
import app.zalbedor.ZalbeDorMenuFragment
import app.zalbedor.ZalbeDorRanksFragment
import app.evolutions.EvolutionsFragment
import app.evolutions.EvosMenuFragment
import app.telderix.BannerHolder
import app.telderix.FatalDraftFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.TeldeRixFragment
import app.jalveto.JalveToFragment2
import app.lists.ListUtils
import app.zennetec.ZenneTecFragment
import app.zennetec.ZenneTecMenuFragment
import app.zennetec.ZenneTecSquadFragment
import app.screens.NationUsernameFragment
import app.draft.AppServices
import app.state.RewardTrigger
import app.state.AppState
import app.state.ConfirmType
import app.state.ScreenSize
import app.state.StorageKey
import app.trading.TradingFragment
import app.trading.TradingInvitesFragment
import app.ui.filters.LeagueFilterFragment
import app.ui5.fadeAlpha
import app.utils.idFromName
import app.ui5.setClickAction
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.utils.translateIn
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.ChooseFormationCell
import com.jaldavan.madfut.customViews.SBCBadge

/**
 * A target that does not match the type its kind expects throws ClassCastException on the cast.
 */
class ViewLookupActionInternals(public val target: Any?, public val kind: Int) : () -> Any? {
  override operator fun invoke(): Any? = when (kind) {
      // Opens the bench, fades the tutorial label and animation, and rebinds the tutorial view's
      // click action.
      3 -> with (target as DraftFragment) {
      openBench()
      tutorialLabel.fadeAlpha(200)
      // Only the animation fade carries an end action.
      tutorialLottie.fadeAlpha(200, endActionGenerator = BoostHost(this, 7))
      tutorialView.setClickAction(Tutorial(this, 1))
      Unit
    }
      5 -> {
      (target as SimulationFragment).continueButton.setInteractive(true)
      Unit
    }
      // As with every findViewById lookup here, the result is null if the id is not in that
      // layout.
      7 -> (target as ZalbeDorFragment).rootView.findViewById<HorizontalScrollView>(R.id.draft_duos_scroll_view)
      9 -> (target as ZalbeDorRanksFragment).rootView.findViewById<TextView>(R.id.draft_duos_ranks_info_tv)
      10 -> {
      (target as CardSmall).update()
      Unit
    }
      11 -> (target as EvolutionsFragment).rootView.findViewById<ProgressBar>(R.id.evos_menu_loading_pb)
      12 -> (target as EvosMenuFragment).rootView.findViewById<TextView>(R.id.evos_menu_success_tv)
      13 -> (target as FatalDraftFragment).rootView.findViewById<Guideline>(R.id.fatal_content_guideline)
      14 -> (target as FatalMatchFragment).rootView.findViewById<FrameLayout>(R.id.fatal_match_content_layout)
      15 -> (target as FatalMyClubSquadFragment).rootView.findViewById<View>(R.id.fatal_squad_main)
      16 -> (target as BannerHolder).rootView.findViewById<View>(R.id.badge_menu_star_ic)
      17 -> (target as TeldeRixFragment).rootView.findViewById<View>(R.id.fatal_sim_main)
      18 -> (target as LeagueFilterFragment).rootView.findViewById<ProgressBar>(R.id.evos_menu_loading_pb)
      20 -> (target as ZenneTecFragment).rootView.findViewById<ConstraintLayout>(R.id.pack_duos_bottom_sect)
      21 -> (target as ZenneTecMenuFragment).rootView.findViewById<View>(R.id.pack_duos_menu_info_tv)
      22 -> (target as ZenneTecSquadFragment).rootView.findViewById<View>(R.id.pack_duos_squad_fode_iv)
      23 -> (target as PuzzlesFragment).rootView.findViewById<FrameLayout>(R.id.puzzles_container)
      24 -> (target as SquadsFragment).rootView.findViewById<ViewPager>(R.id.viewpager)
      // Builds the names standardBadge1 to standardBadge3 and returns their badges in that order.
      25 -> with (target as SbcMenuFragment) {
      // Badge views are looked up by their resource names standardBadge1..3
      Array(3) { "standardBadge" + (it + 1) }.map { rootView.findViewById<SBCBadge>(it.idFromName()) }
    }
      27 -> with (target as TradingInvitesFragment) {
      // Copying the index into a local lets the null check below smart-cast it.
      val index = selectedIndex
      if (index != null) {
        // getOrNull turns an index out of range into null, so a stale index logs nothing and
        // accepts nothing.
        val invite = AppServices.tradingManager.invites().getOrNull(index)
        if (invite != null) {
          AppServices.analytics.log(RewardTrigger.tradingAcceptInvite)
          AppServices.tradingManager.acceptInvite(invite)
          // Loading is shown only after an invite has actually been accepted.
          setLoading(true)
        }
      }
      Unit
    }
      28 -> with (target as BannerManager) {
      // The dialog closes for every confirm type. Only restartDraft and puzzlesSkip do anything
      // more.
      AppServices.dialogHost.close()
      val confirmType = type
      if (confirmType == ConfirmType.restartDraft) {
        val formationView = AppServices.chooseFormationView
        // Both flags are set before the formation view is shown.
        AppState.draftRestarted = true
        AppState.resumeAllowed = false
        // Refill the formation cells with up to six formation names
        ListUtils.reorder(AppServices.formations.names as List<*>).take(6).forEachIndexed { index, name ->
          (formationView.cells[index] as ChooseFormationCell).set(name as String)
        }
        // The view is made visible before translateIn starts on it.
        formationView.setInvisible(false)
        formationView.translateIn(ScreenSize.width(), 0, 0)
      } else if (confirmType == ConfirmType.puzzlesSkip) {
        // For a skipped puzzle, only the puzzles screen spinner area is shown.
        AppServices.puzzlesScreen.spinnerArea.setInvisible(false)
      }
      Unit
    }
      else -> with (target as PointsView) {
      // source is read once, so both State arguments come from the same object.
      val current = source
      // The new state keeps source, its current value and extra.
      PointsView.State(current, current.value, extra)
    }
  }
}

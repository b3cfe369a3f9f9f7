/*
 * Provides one Function0 that serves many screens: kind picks both the type the owner is cast to
 * and the job to run. Most kinds find one view, or a list of views, by id in the owner's root, so
 * the call can back a lazy property. The rest do a one-off action and return Unit: enabling
 * buttons, showing a black screen, scrolling a list, removing a view, ending a season, confirming
 * a player pick, hiding the keyboard or hiding an area. No state lives here beyond the owner and
 * kind given at construction.
 */
package app.ui4

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.backup.BackupConfirmFragment
import app.callbacks.SbcFragment
import app.core.puzzles.PuzzlesFragment
import app.core.puzzles.PuzzlesMenuFragment
import app.core.squadbuilder.SquadsFragment
import app.draft.AppServices
import app.draft2.DraftSummaryFragment
import app.draft2.LeagueTableFragment
import app.draft2.SimulationFragment
import app.draft2.ViewSupplier
import app.draft3.GaldeRexFragment
import app.draft3.DraftCupsFragment
import app.zalbedor.ZalbeDorFragment
import app.zalbedor.ZalbeDorMenuFragment
import app.evolutions.EvolutionsFragment
import app.evolutions.EvosMenuFragment
import app.telderix.FatalDraftFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMenuFragment
import app.telderix.MelreNexFragment
import app.telderix.TeldeRixSquadFragment
import app.fragments.BadgesFragment
import app.fragments.PlayerPickFragment
import app.fragments.ViewLookup
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.zennetec.ZenneTecMenuFragment
import app.zennetec.ZenneTecSquadFragment
import app.screens.NationUsernameFragment
import app.state.AppState
import app.state.MatchResult
import app.ui.filters.NationFiltersFragment
import app.ui3.ConfirmDialog
import app.ui5.ResourceUtils
import app.ui5.TextViewAnimations.animateNumber
import app.ui3.getSearchBar
import app.ui5.KeyboardUtils.hideKeyboard
import app.ui5.removeFromParent
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.smoothScrollWhenLaidOut
import app.ui5.startTransition2
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.TeldeRixSquadTopArea
import com.jaldavan.madfut.customViews.MyEditText
import kotlin.jvm.internal.Ref

class LazyViewInitializer(
    @JvmField val owner: Any,
    @JvmField val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Each kind fixes the owner's type, so a mismatched pair throws ClassCastException at the
        // cast. Kinds outside 0 to 26 reach else, which needs an SbcFragment owner.
        return when (kind) {
            0 -> (owner as View).findViewById<View>(R.id.titleImageView)
            1 -> {
                val fragment = owner as BadgesFragment
                // Returns the three labels in the order 25, 50, 100, following the order of the id
                // list.
                listOf(
                    R.id.badgeBoost25DescriptionLabel,
                    R.id.badgeBoost50DescriptionLabel,
                    R.id.badgeBoost100DescriptionLabel,
                ).map { id -> fragment.requireView().findViewById<TextView>(id) }
            }
            2 -> {
                val fragment = owner as PlayerPickFragment
                // Makes both buttons interactive again. The branch returns Unit, so it can serve
                // as a callback.
                fragment.getOpenMoreButton().setInteractive(true)
                fragment.getExitButton().setInteractive(true)
                Unit
            }
            3 -> (owner as NationUsernameFragment).requireRootView()
                .findViewById<View>(R.id.continueButton)
            4 -> (owner as BackupConfirmFragment).requireRootView()
                .findViewById<TextView>(R.id.cancelRestoreButton)
            5 -> (owner as DraftSummaryFragment).requireView()
                .findViewById<TextView>(R.id.objectivesLabel)
            6 -> {
                val fragment = owner as app.draft2.LeagueTableFragment
                // ViewLookup with 9 runs only once the black screen has been shown, not right
                // away.
                ClickerGuard.showBlackScreen(onShown = { ViewLookup(fragment, 9)() })
                Unit
            }
            7 -> (owner as app.draft2.SimulationFragment).requireView()
                .findViewById<RecyclerView>(R.id.cellsRecyclerView)
            8 -> (owner as GaldeRexFragment).rootView
                .findViewById<TextView>(R.id.resetPreviewButton)
            9 -> {
                val fragment = owner as DraftCupsFragment
                val recyclerView = fragment.recyclerView
                // Scroll to the currently selected cup, or to the top when it is not listed.
                val foundIndex = fragment.adapter.cups.indexOfFirst { item ->
                    item.cupId == AppServices.galdeRex.cupId
                }
                // indexOfFirst gives -1 when no cup matches, and that maps to position 0. A match
                // at index 3 scrolls to 3.
                smoothScrollWhenLaidOut(recyclerView, if (foundIndex != -1) foundIndex else 0)
                Unit
            }
            10 -> (owner as ZalbeDorFragment).rootView
                .findViewById<FrameLayout>(R.id.zalbeDorGridPreview)
            11 -> (owner as ZalbeDorMenuFragment).rootView
                .findViewById<View>(R.id.pvpMenuButton)
            12 -> {
                // The owner is the captured reference of an enclosing lambda.
                ((owner as Ref.ObjectRef<*>).element as View).removeFromParent()
                Unit
            }
            13 -> (owner as EvolutionsFragment).rootView
                .findViewById<TextView>(R.id.positionButton)
            14 -> (owner as EvosMenuFragment).requireView()
                .findViewById<TextView>(R.id.shiningStarsButton)
            15 -> (owner as FatalDraftFragment).requireView()
                .findViewById<View>(R.id.myClubButton)
            16 -> (owner as app.telderix.FatalMatchFragment).requireView()
                .findViewById<View>(R.id.animatedGradientImageView)
            17 -> {
                val fragment = owner as FatalMenuFragment
                // Looks up the ids by name through getViewId, so index 0 of the returned list is
                // myClubSeriesImage1 and index 6 is myClubSeriesImage7.
                val keys = arrayOf(
                    "myClubSeriesImage1",
                    "myClubSeriesImage2",
                    "myClubSeriesImage3",
                    "myClubSeriesImage4",
                    "myClubSeriesImage5",
                    "myClubSeriesImage6",
                    "myClubSeriesImage7",
                )
                // The capacity and the loop bound are both 7, matching the key count, so all three
                // change together.
                val imageViews = ArrayList<ImageView>(7)
                var index = 0
                while (index < 7) {
                    imageViews.add(
                        fragment.requireView().findViewById<ImageView>(
                            ResourceUtils.getViewId(keys[index]),
                        ),
                    )
                    index += 1
                }
                imageViews
            }
            18 -> {
                val fragment = owner as MelreNexFragment
                // At or above maxPoints the season ends at once. Below it, a dialog asks first;
                // for example, with current 90 and max 100 the dialog shows.
                if (AppServices.draftLeaguesHelperInstance.points.current() >=
                    AppServices.draftLeaguesHelperInstance.maxPoints()
                ) {
                    fragment.onSeasonEnded()
                } else {
                    // The message quotes the win and loss LTM points from MatchResult, and
                    // confirming calls onSkipMatchesConfirmed. The other literals are passed as
                    // they stand.
                    ConfirmDialog.showDialog(
                        AppServices.dialogHost,
                        "END SEASON",
                        "Are you sure you want to skip matches with your final team and start a new season? These final matches give a lot of LTM points: " +
                            MatchResult.win.fatalRTGLTMPoints + " points for a win, and " +
                            MatchResult.loss.fatalRTGLTMPoints + " points for a loss.",
                        "END SEASON",
                        2,
                        "",
                        ResourceUtils.getDrawableId("prompt_background_fatal_rtg"),
                        listOf(
                            ResourceUtils.parseColorOrDefault("#E0772D"),
                            ResourceUtils.parseColorOrDefault("#E13222"),
                        ),
                        0,
                        fragment::onSkipMatchesConfirmed,
                        624,
                    )
                }
                Unit
            }
            19 -> {
                val fragment = owner as app.telderix.PlayerPickFragment
                // Turned off before either path runs, and neither path here turns it back on.
                fragment.confirmButton.setInteractive(interactive = false)
                // While the label reads SELECT PLAYER, this call only moves toward confirmation.
                // Any other label commits the pick.
                if (
                    fragment.confirmButtonLabel.text ==
                    "SELECT PLAYER"
                ) {
                    // The selected flag keeps the background transition and the text change to a
                    // single run, even if this branch is reached again.
                    if (!fragment.selected) {
                        fragment.selected = true
                        fragment.confirmButtonBackground.startTransition2(
                            200L,
                        )
                        animateNumber(
                            fragment.confirmButtonLabel,
                            "CONFIRM",
                            200,
                        )
                    }
                    // ViewSupplier with 11 runs after 200, the same length as both animations.
                    FragmentNavigator.runDelayed(200, ViewSupplier(fragment, 11))
                } else {
                    // Locks every cell so the choice cannot change while navigation runs.
                    for (cellLayout in fragment.cellLayouts) {
                        cellLayout.setInteractive(interactive = false)
                    }
                    // Clears the offered picks and stores the chosen player, and only then marks
                    // the screen ready and navigates with 7.
                    AppServices.draftLeaguesHelperInstance.picks = emptyList()
                    AppServices.draftLeaguesHelper.selectedPlayer = fragment.pickedPlayer
                    AppState.screenReady = true
                    FragmentNavigator.navigateAnimated(7, null)
                }
                Unit
            }
            20 -> (owner as TeldeRixSquadFragment).rootView
                .findViewById<TeldeRixSquadTopArea>(R.id.top)
            // rootView() is nullable, and the !! throws NullPointerException when it returns null.
            21 -> (owner as NationFiltersFragment).rootView()!!
                .findViewById<RecyclerView>(R.id.cellsRecyclerView)
            22 -> (owner as ZenneTecMenuFragment).rootView
                .findViewById<ImageView>(R.id.countdownTimerImageView)
            23 -> {
                val fragment = owner as ZenneTecSquadFragment
                val state = app.zennetec.ZenneTecSquadFragment.partnerData
                fragment.rootView.findViewById<ImageView>(R.id.decorationImageView)
            }
            24 -> (owner as PuzzlesFragment).requireRootView()
                .findViewById<ImageView>(R.id.animatedGradientImageView)
            25 -> (owner as PuzzlesMenuFragment).requireView()
                .findViewById<View>(R.id.myPuzzlesButton)
            26 -> {
                // Hides the keyboard for the search bar's text field and returns nothing useful.
                val editText: MyEditText = (owner as SquadsFragment).getSearchBar().editText
                hideKeyboard(editText)
                Unit
            }
            else -> {
                (owner as SbcFragment).conditionsArea.setInvisible(true)
                Unit
            }
        }
    }
}

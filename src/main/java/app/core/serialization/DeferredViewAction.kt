/*
 * Bundles many small deferred lookups and UI side effects into one Function0, chosen by an integer
 * case and applied to a stored target object. Each call to invoke runs the chosen branch again
 * from scratch. Most branches cast the target to one screen type and find a child view by id. A
 * few build ordered lists of views from generated id names, and others change state, start
 * animations or resolve a file. The caller must pair each case index with a target of the matching
 * type.
 */
package app.core.serialization

import android.content.Context
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.backup.BackupFragment
import app.backup2.StatTracker
import app.cards2.DraftPuzzlesFragment
import app.callbacks.SbcFragment
import app.callbacks.SbcMenuFragment
import app.core.ads.AdsCache
import app.core.puzzles.PuzzlesFragment
import app.core.squadbuilder.SquadBuilderFragment
import app.core.squadbuilder.SquadsFragment
import app.draft.AppServices
import app.draft2.DraftFragment
import app.draft2.DraftSummaryFragment
import app.draft2.SimulationFragment
import app.draft3.GaldeRexFragment
import app.draft3.GaldeRexSquadsFragment
import app.telderix.BannerHolder
import app.telderix.FatalDraftFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.MelreNexFragment
import app.telderix.TeldeRixLtmMenuFragment
import app.fragments.BadgesFragment
import app.fragments.MyCardsFragment
import app.fragments.PlayerPickFragment
import app.fragments.ViewLookupFunction2
import app.models.UserInfo
import app.objectives.ObjectivesFragment
import app.zennetec.ZenneTecFragment
import app.zennetec.ZenneTecSquadFragment
import app.scheduling.maybeCancel
import app.scheduling.scheduleAfter
import app.state.AppState
import app.state.GameMode
import app.storage.resolveFile
import app.text.ImageLoader
import app.trading.TradingFragment
import app.trading.TradingMenuFragment
import app.ui.filters.PositionsFilterFragment
import app.ui4.PreMatchDialog
import app.ui4.RewardsView
import app.ui4.RtgPreMatchDialog
import app.ui4.ScreenCallback
import app.ui4.ViewAction2
import app.ui5.animateProgress
import app.ui5.formatNumber
import app.ui5.getDrawableId
import app.ui5.getViewId
import app.ui5.removeFromParent
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.slideIn
import app.ui5.translateX
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.CardWithPosition
import java.util.Locale
import app.fragments.rootView
import app.fragments.rootViewOrThrow
import app.fragments.requireRootView

/**
 * Holds no cache: target and caseIndex are fixed at construction, and any result is recomputed on
 * every invoke.
 */
class DeferredViewActionInternals(@JvmField val target: Any?, @JvmField val caseIndex: Int) : Function0<Any?> {

    /**
     * Each branch casts target without a check, so a target of the wrong type throws
     * ClassCastException; a caseIndex with no branch of its own, including a negative one, falls
     * to the last branch.
     */
    override operator fun invoke(): Any? = when (caseIndex) {
        // A null descriptor makes the safe calls yield null, which is passed to build as is;
        // otherwise the list keeps the type parameter order.
        0 -> SerializerUtils.build(
            (target as DuelState).descriptor?.typeParametersSerializers()?.map { it.descriptor }
        )
        1 -> (target as BadgesFragment).requireRootView().findViewById<ProgressBar>(R.id.badgeProgress_)
        2 -> (target as MyCardsFragment).rootView.findViewById<TextView>(R.id.ml_)
        4 -> (target as BackupFragment).rootView.findViewById<ImageView>(R.id.backupImage)
        5 -> (target as DraftFragment).rootView.findViewById<LottieAnimationView>(R.id.tileShortcut)
        6 -> (target as DraftSummaryFragment).rootViewOrThrow().findViewById<ProgressBar>(R.id.fatalDraftDiv3Progress)
        7 -> {
            // This branch only has side effects: it disables the continue button before showing
            // the default rewards, and returns Unit instead of a view.
            val view = (target as SimulationFragment).continueButton
            view.setInteractive(false)
            RewardsView.showDefault(AppServices.objectivesHelper)
            Unit
        }
        8 -> (target as GaldeRexFragment).rootView.findViewById<ImageView>(R.id.disqualificationBadge)
        9 -> {
            val squads = target as GaldeRexSquadsFragment
            // Generates the names cardRight1 through cardRight11; i + 1 makes them one-based, so i
            // = 0 yields cardRight1.
            arrayOfNulls<String>(11).let { result ->
                var i = 0
                while (i < 11) {
                    result[i] = "cardRight" + (i + 1)
                    i++
                }
                result
            }.let { idNames ->
                ArrayList<CardWithPosition>(idNames.size).let { cards ->
                    var i = 0
                    while (i < idNames.size) {
                        // Each name is turned into an id at run time through getViewId, and the
                        // list keeps slot order, so index 0 holds the cardRight1 view.
                        cards.add(squads.rootView.findViewById(getViewId(idNames[i++])))
                    }
                    cards
                }
            }
        }
        10 -> (target as DraftPuzzlesFragment).rootView.findViewById<View>(R.id.card)
        11 -> (target as FatalDraftFragment).rootView.findViewById<TextView>(R.id.fdDivision)
        13 -> {
            val draftMenu = target as FatalMenuFragment
            // Uses the same scheme with seven names, simRewardImage1 to simRewardImage7, gathered
            // as ImageViews.
            arrayOfNulls<String>(7).let { result ->
                var i = 0
                while (i < 7) {
                    result[i] = "simRewardImage" + (i + 1)
                    i++
                }
                result
            }.let { idNames ->
                ArrayList<ImageView>(idNames.size).let { cards ->
                    var i = 0
                    while (i < idNames.size) {
                        cards.add(draftMenu.rootView.findViewById(getViewId(idNames[i++])))
                    }
                    cards
                }
            }
        }
        14 -> {
            (target as FatalMyClubSquadFragment).animating = false
            Unit
        }
        15 -> {
            val rtg = target as MelreNexFragment
            // The blinking card is refreshed whether or not the flare is shown.
            AppState.blinkingCard.refresh()

            if (AppServices.draftLeaguesHelperInstance.showFlare) {
                val flare = rtg.flare
                // The drawable name ends with the current card's rating, so a rating of 85 asks
                // for fatal_rtg_flare_85.
                val flareId = getDrawableId(
                    "fatal_rtg_flare_" + AppServices.draftLeaguesHelperInstance.currentCard().rating
                )
                // An Error from setting the background is swallowed, so the flare is still made
                // visible and animated below.
                try {
                    flare.setBackgroundResource(flareId)
                } catch (e: Error) {
                }
                rtg.flare.setInvisible(false)

                translateX(rtg.flare, -rtg.flare.width, 0, 1000, null, null, ViewLookupFunction2(rtg, 20), 56)
            }
            Unit
        }
        16 -> (target as BannerHolder).rootView.findViewById<View>(R.id.bannerMinimise)
        17 -> (target as TeldeRixLtmMenuFragment).rootView.findViewById<View>(R.id.fatalLtmPack)
        // Returns the resolved file after registering it with AdsCache, because also passes its
        // receiver through.
        19 -> (target as Context).resolveFile("firebaseSessions/sessionConfigsDataStore.data")
                .also { AdsCache.register(it) }

        20 -> {
            val progressBar = (target as ObjectivesFragment).topBarProgressBar
            val group = AppState.currentObjectivesGroup
            // The ratio is scaled by 1000 and truncated. Taking the max with 1.0f keeps the
            // divisor at least 1, so a total of 3 with 4 remaining gives 750, while 0 remaining
            // divides by 1 and gives 3000.
            animateProgress(progressBar, 0, (group.getTotalCount() / Math.max(group.getRemainingNeeded(), 1.0f) * 1000).toInt(), 0)
            Unit
        }
        21 -> (target as ZenneTecFragment).rootView.findViewById<CardBig>(R.id.cardBig)
        22 -> {
            (target as ZenneTecSquadFragment).timeoutTask.maybeCancel()
            AppServices.fatalMyClub.squadRequest()
            Unit
        }
        23 -> (target as PuzzlesFragment).requireRootView().findViewById<TextView>(2131296539)
        24 -> (target as SquadsFragment).rootView.findViewById<ProgressBar>(R.id.badgeProgress_)
        25 -> (target as SquadBuilderFragment).rootView.findViewById<HorizontalScrollView>(R.id.cards)
        26 -> {
            val sbc = target as SbcFragment
            // Builds card1 to card11 for this layout in the same one-based order.
            arrayOfNulls<String>(11).let { result ->
                var i = 0
                while (i < 11) {
                    result[i] = "card" + (i + 1)
                    i++
                }
                result
            }.let { idNames ->
                ArrayList<CardWithPosition>(idNames.size).let { cards ->
                    var i = 0
                    while (i < idNames.size) {
                        cards.add(sbc.rootView.findViewById(getViewId(idNames[i++])))
                    }
                    cards
                }
            }
        }
        27 -> (target as SbcMenuFragment).rootView.findViewById<TextView>(R.id.tv1)
        28 -> (target as TradingFragment).requireRootView().findViewById<TextView>(R.id.tiFlag)
        else -> (target as TradingMenuFragment).rootView.findViewById<ImageView>(R.id.tradingImage)
    }
}

/*
 * Packs many small deferred jobs into one Function0, where an integer kind picks the behaviour and
 * an untyped target is supplied at construction. invoke either looks up views from the target
 * fragment's rootView and returns them, singly or as a List built from numbered view ids, or
 * performs a side effect on the target and returns Unit. Any kind not matched by the when falls
 * through to treating the target as an app.core.realm.G_2 holder. Because the class implements
 * Function0, a caller can keep an instance as a no-argument function and run it later, and each
 * call repeats the lookup or action.
 */
package app.screens

import app.backup.BackupConfirmFragment
import app.backup2.AdManager
import app.cards2.DraftPuzzlesFragment
import app.callbacks.SbcFragment
import app.callbacks.SbcMenuFragment
import app.chemistry.ChemistryUtils
import app.core.players.cardPositionsToPlayers
import app.core.puzzles.PuzzlesMenuFragment
import app.core.squadbuilder.SquadBuilderFragment
import app.dotd.DotdManager
import app.draft.AppServices
import app.draft.CompletionAction
import app.draft2.DraftFragment
import app.draft2.LeagueTableFragment
import app.draft3.DraftCupsFragment
import app.zalbedor.ZalbeDorFragment
import app.zalbedor.ZalbeDorMenuFragment
import app.zalbedor.ZalbeDorRanksFragment
import app.evolutions.EvolutionsFragment
import app.telderix.FatalDraftFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.TeldeRixFragment
import app.telderix.TeldeRixSquadFragment
import app.telderix.PlayerPickFragment
import app.jalveto.JalveToFragment
import app.jalveto.JalveToFragment2
import app.market.FragmentNavigator
import app.zennetec.ZenneTecFragment
import app.zennetec.ZenneTecMenuFragment
import app.zennetec.ZenneTecRanksFragment
import app.state.AppState
import app.state.RewardTrigger
import app.trading.TradingFragment
import app.ui4.DeferredViewAction2
import app.ui4.PlayerCardDialog
import app.ui5.clearPulse
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.getViewId
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.jalmenex.PackOpenerFragment
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.RewardCover
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import io.realm.kotlin.internal.interop.NativePointer
import kotlin.jvm.functions.Function0
import app.fragments.rootView

class LazyLookupInternals : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            2 -> return (target as DraftFragment).rootView.findViewById<ConstraintLayout>(R.id.container2)
            3 -> return (target as LeagueTableFragment).rootView.findViewById<ListView>(R.id.listView)
            5 -> return (target as ZalbeDorFragment).rootView.findViewById<View>(R.id.djsFrame)
            6 -> {
                val f = target as ZalbeDorMenuFragment
                // Builds the ids marketFullWidthCover1 to marketFullWidthCover3 from i = 0, 1, 2,
                // so index 0 holds marketFullWidthCover1.
                return List(3) { i -> f.rootView.findViewById<RewardCover>(getViewId("marketFullWidthCover" + (i + 1))) }
            }
            8 -> {
                (target as DraftPuzzlesFragment).updateChemistry(false)
                return Unit
            }
            9 -> return (target as EvolutionsFragment).rootView.findViewById<TextView>(R.id.packNameText)
            10 -> return (target as FatalDraftFragment).rootView.findViewById<Guideline>(R.id.guideline)
            11 -> {
                val f = target as FatalMatchFragment
                // The slider is blocked before the page change, and DeferredViewAction2 with kind
                // 17 is queued to run 200 ms later.
                f.sliderArea.setInteractive(false)
                FragmentNavigator.postDelayed(200, DeferredViewAction2(f, 17))
                // Toggles between the first two pages with smooth scrolling: page 0 goes to 1,
                // while page 1 or any higher page goes back to 0.
                f.viewPager.setCurrentItem(if (f.viewPager.currentItem == 0) 1 else 0, true)
                return Unit
            }
            12 -> return (target as FatalMenuFragment).rootView.findViewById<ImageView>(R.id.managerStatsHeader)
            13 -> {
                val f = target as FatalMyClubSquadFragment
                // Returns boostAllCards1 to boostAllCards4 in order, with index 0 holding
                // boostAllCards1.
                return List(4) { i -> f.rootView.findViewById<ImageView>(getViewId("boostAllCards" + (i + 1))) }
            }

            14 -> return (target as PlayerPickFragment).rootView.findViewById<ImageView>(R.id.backgroundImage)
            15 -> {
                val f = target as TeldeRixFragment
                return List(3) { i -> f.rootView.findViewById<TextView>(getViewId("headerFatalStatsLeft" + (i + 1))) }
            }
            16 -> return (target as TeldeRixSquadFragment).rootView.findViewById<View>(R.id.simSquadManagerArea)
            17 -> {
                val f = target as JalveToFragment
                // The buttons are hidden and faded and noThanksPressed is set before the rewarded
                // ad is shown with the jalveToExtraLife trigger.
                f.hideButtons()
                f.extraLifeButton.clearPulse()
                f.extraLifeButton.fadeAlpha(200)
                f.noThanksButton.fadeAlpha(200)
                f.noThanksPressed = true
                AppServices.getRewardedAds().show(RewardTrigger.jalveToExtraLife)
                return Unit
            }
            19 -> return (target as ZenneTecFragment).rootView.findViewById<View>(R.id.rackFrame)
            20 -> return (target as ZenneTecMenuFragment).rootView.findViewById<ImageView>(R.id.zenneTecMenuHeader)
            21 -> return (target as ZenneTecRanksFragment).rootView.findViewById<TextView>(R.id.tip1View)

            22 -> {
                PlayerCardDialog.show(AppServices.getMainActivity(), (target as CardSmall).player)
                return Unit
            }
            24 -> {
                val f = target as SquadBuilderFragment
                // Stores the blinking card's player together with the players mapped from the
                // squad's card positions, under the current squad name.
                AppServices.lazyCachedFlags().storeSquadPlayer(AppState.blinkingCard.player, cardPositionsToPlayers(f.cards), f.squadName)
                return Unit
            }
            25 -> {
                val f = target as SbcFragment
                // Drops the blinking card's player id from the SBC's chosen ids. It then refreshes
                // the links, the prepared chemistry, the rating bar and the submit button in that
                // order, and finally hides the delete and card-info buttons.
                f.playerIds.remove(AppState.blinkingCard.player.id)
                AppState.blinkingCard.doNotRefreshFromRealm()
                AppServices.getSwitchCardsHelper().reset()

                AppServices.getLinksDrawer().updateChemistry(f.cards, f.linksArea, f.lastSquadName, f.ratingChemistryBar)
                AppServices.prepareChemistry()
                ChemistryUtils.updateBar(f.cards, f.ratingChemistryBar)
                f.updateSubmitButton()
                f.deleteButton.setInvisible(true)
                f.cardInfoButton.setInvisible(true)
                return Unit
            }
            26 -> return (target as SbcMenuFragment).rootView.findViewById<View>(R.id.sbcMenuFrame)
            // TradingFragment is read through requireRootView rather than a rootView property.
            27 -> return (target as TradingFragment).requireRootView().findViewById<ImageView>(R.id.tradingPopupBackground)
            28 -> {
                (target as DotdManager).fetchAfterDelay()
                return Unit
            }
            else -> {
                // Default branch for every kind not listed above, so the target must be this
                // holder type. The value returned is whatever v6.r0_2 gives after the holder's e
                // value is cast to NativePointer.
                val holder = target as app.core.realm.G_2
                return holder.c.let { cacheWrapper ->
                    cacheWrapper.c().t()
                    v6.r0_2(holder.e.value as NativePointer, cacheWrapper, holder.a)
                }
            }
        }
    }

    /**
     * Always sets kind 22, so invoke shows the player card dialog for the given card.
     */
    constructor(packOpener: PackOpenerFragment, target: CardSmall) {
        this.kind = 22
        this.target = target
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Fixed at construction. kind and target must agree, since invoke casts target to the type
     * each kind expects and a mismatch throws ClassCastException.
     */
    private val kind: Int
    private val target: Any?
}

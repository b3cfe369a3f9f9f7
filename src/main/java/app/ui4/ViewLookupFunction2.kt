/*
 * Maps a target and a kind number to one action. Most kinds cast target to a given fragment or
 * view and return one view, or a list of views, from its layout. Kinds 2, 8, 14, 20 and 25 do work
 * and return Unit instead. Every branch casts target without checking, so the caller must pass the
 * type that matches the kind, or a ClassCastException is thrown. Results come back as Any and must
 * be cast by the caller.
 */
package app.ui4

import app.ui5.KeyboardUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.backup.BackupFragment
import app.cards2.DraftPuzzlesFragment
import app.core.puzzles.PuzzlesFragment
import app.core.serialization.DeferredViewAction
import app.draft.AppServices
import app.draft2.DraftFragment
import app.draft2.LeagueTableFragment
import app.draft3.GaldeRexFragment
import app.draft3.GaldeRexSquadsFragment
import app.zalbedor.ZalbeDorMenuFragment
import app.evolutions.EvolutionsFragment
import app.telderix.BannerHolder
import app.telderix.FatalDraftFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.TeldeRixLtmMenuFragment
import app.telderix.TeldeRixSquadFragment
import app.telderix.PlayerPickFragment
import app.fragments.BadgesFragment
import app.fragments.MarketFragment
import app.fragments.MyCardsFragment
import app.fragments.PlayerPickFragment as PlayerPickFragment2
import app.objectives.ObjectivesFragment
import app.zennetec.ZenneTecFragment
import app.zennetec.ZenneTecSquadFragment
import app.screens.NationUsernameFragment
import app.sbc.TeamNames
import app.state.AppState
import app.ui.filters.PositionsFilterFragment
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.animateTintColor
import app.ui5.fadeAlpha
import app.ui5.fadeInLoadingDefault
import app.ui5.fadeTo
import app.ui5.isHidden
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.translateX
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.RewardCover

/**
 * Kinds with no branch, such as 3, 6 and 18, and anything above 28 fall to else and treat target
 * as a PuzzlesFragment.
 */
class ViewLookupFunction2(private val target: Any, private val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val owner = target as VoteView2
                return owner.findViewById<ImageView>(R.id.vote_bg_cover_saved_image)
            }
            1 -> {
                val owner = target as JalmenexSettingsView
                return owner.findViewById<View>(R.id.jalmenexSettingsButton)
            }
            // The cast only checks that target is a Function0; the block runs once and its result
            // is dropped.
            2 -> {
                val block = target as Function0<Unit>
                block.invoke()
                return Unit
            }
            4 -> {
                val owner = target as BadgesFragment
                // Branches that call requireView need the fragment's view to exist, otherwise
                // requireView throws IllegalStateException.
                return owner.requireView().findViewById<ImageView>(R.id.backroundBadgesCover)
            }
            5 -> {
                val owner = target as MarketFragment
                return owner.requireView().findViewById<View>(R.id.docputly)
            }
            7 -> {
                val owner = target as PlayerPickFragment2
                return owner.getRequireView().findViewById<View>(R.id.cardDummy)
            }
            8 -> {
                val owner = target as NationUsernameFragment
                // The keyboard is hidden before the text is read, and null text ends the branch
                // with nothing changed.
                owner.hideKeyboard()
                val teamName = owner.nationTextField.text?.toString() ?: return Unit
                // Scans the current extra ids in order and keeps the first whose nation_ name
                // equals the typed text exactly. For example, if TeamNames.names["nation_12"]
                // matches, the icon becomes the drawable nation_badge_12. With no match the icon
                // stays as it was.
                val teamId = AppState.getCurrentExtraIds().firstNotNullOfOrNull { id ->
                    val nationId = id
                    if (TeamNames.names["nation_$nationId"] == teamName) nationId else null
                }
                teamId?.let { id ->
                    owner.nationIcon.setImageOrResource(ResourceUtils.drawableOf("nation_badge_$id"))
                }
                return Unit
            }
            9 -> {
                val owner = target as BackupFragment
                return owner.requireView().findViewById<ImageView>(R.id.backgroundBackupCover)
            }
            10 -> {
                val owner = target as DraftFragment
                return owner.requireView().findViewById<View>(R.id.draftMyClub)
            }
            11 -> {
                val owner = target as LeagueTableFragment
                // Searches inside leaderboardHeader rather than the fragment's root view.
                return owner.leaderboardHeader.findViewById<View>(R.id.leaderboardHeaderResultsHeader)
            }
            12 -> {
                val owner = target as GaldeRexFragment
                return owner.rootView.findViewById<ImageView>(R.id.testBackground)
            }
            13 -> {
                val owner = target as GaldeRexSquadsFragment
                // Index 0 holds cardLeft1 and index 10 holds cardLeft11.
                return (1..11).map { owner.rootView.findViewById<CardWithPosition>(ResourceUtils.idOf("cardLeft$it")) }
            }
            14 -> {
                val owner = target as ZalbeDorMenuFragment
                val playOverlay = owner.playOverlay
                // Toggles on the overlay's state. When it is hidden, every events banner is hidden
                // and made non-interactive, then the overlay fades in over 200 ms and
                // ViewLookupFunction3(owner, 14) runs when the fade ends. When it is showing,
                // fadeAlpha(200) runs instead.
                if (playOverlay.isHidden) {
                    owner.eventsBanner.value.forEach {
                        it.setInvisible(true)
                        it.setInteractive(false)
                    }
                    playOverlay.fadeTo(200, fadeIn = true, onEnd = { ViewLookupFunction3(owner, 14)() })
                } else {
                    playOverlay.fadeAlpha(200)
                }
                return Unit
            }
            15 -> {
                val owner = target as DraftPuzzlesFragment
                return owner.requireView().findViewById<View>(R.id.backgroundView)
            }
            16 -> {
                val owner = target as EvolutionsFragment
                return owner.requireView().findViewById<View>(R.id.evolutionsLoadingInner)
            }
            17 -> {
                val owner = target as FatalDraftFragment
                return owner.requireView().findViewById<TextView>(R.id.fatalDraftTimeLabel)
            }
            19 -> {
                val owner = target as FatalMenuFragment
                return owner.requireView().findViewById<View>(R.id.weekOfLocalDayCover)
            }
            20 -> {
                val owner = target as FatalMyClubSquadFragment
                // Only re-enables the boost button.
                owner.boostButton.setInteractive(true)
                return Unit
            }
            21 -> {
                val owner = target as BannerHolder
                return owner.getContainerView().findViewById<TextView>(R.id.fatalDraftBannerLabel)
            }
            22 -> {
                val owner = target as PlayerPickFragment
                return owner.requireView().findViewById<ConstraintLayout>(R.id.draftPlayerPick)
            }
            23 -> {
                val owner = target as TeldeRixLtmMenuFragment
                // Three covers, index 0 for marketCover1 through index 2 for marketCover3.
                return (1..3).map { owner.getRootView().findViewById<RewardCover>(ResourceUtils.idOf("marketCover$it")) }
            }
            24 -> {
                val owner = target as TeldeRixSquadFragment
                return owner.requireView().findViewById<View>(R.id.addBtn)
            }
            25 -> {
                val owner = target as PositionsFilterFragment
                // The flag lives on the shared myCardsFragment, so flipping it here changes it for
                // that fragment too; the animation follows the new value.
                AppServices.myCardsFragment.primaryPositionsOnly = !AppServices.myCardsFragment.primaryPositionsOnly
                if (AppServices.myCardsFragment.primaryPositionsOnly) {
                    // When on, the tint goes from #666666 to the primary colour and the thumb
                    // moves to 0.42 of the switch width. When off, the tint reverses and the thumb
                    // moves to 0.03 of the width. For a 200 px switch that is 84 px versus 6 px.
                    owner.primaryPositionsSwitchBackground.animateTintColor(ResourceUtils.parseColorOrDefault("#666666"), AppUtils.getColorCompat(R.color.colorPrimary), 200)
                    val thumb = owner.primaryPositionsSwitchThumb
                    thumb.translateX(thumb.getX(), owner.primaryPositionsSwitch.width * 0.42f, 200)
                } else {
                    owner.primaryPositionsSwitchBackground.animateTintColor(AppUtils.getColorCompat(R.color.colorPrimary), ResourceUtils.parseColorOrDefault("#666666"), 200)
                    val thumb = owner.primaryPositionsSwitchThumb
                    thumb.translateX(thumb.getX(), owner.primaryPositionsSwitch.width * 0.03f, 200)
                }
                return Unit
            }
            26 -> {
                val owner = target as ObjectivesFragment
                // Two covers, rewardCover1 at index 0 and rewardCover2 at index 1.
                return (1..2).map { owner.requireView().findViewById<RewardCover>(ResourceUtils.idOf("rewardCover$it")) }
            }
            27 -> {
                val owner = target as ZenneTecFragment
                return owner.rootView.findViewById<ImageView>(R.id.backgroundZenneTec)
            }
            28 -> {
                val owner = target as ZenneTecSquadFragment
                return owner.rootView.findViewById<TextView>(R.id.testLabelDetails)
            }
            else -> {
                // Uses requireRootView rather than requireView.
                val owner = target as PuzzlesFragment
                return owner.requireRootView().findViewById<View>(R.id.backgroundPuzzles)
            }
        }
    }
}

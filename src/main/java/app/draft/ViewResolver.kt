/*
 * Resolves a view or runs a view action for a target object chosen by an integer code. Most codes
 * cast the target to one holder or custom view type and return one child found by resource id; a
 * target of the wrong type throws ClassCastException, and a missing id yields null. Code 7 runs
 * the LTM card upgrade for a card holder, code 12 redraws formation links, code 17 sets image
 * bounds, and codes 11 and 19 return lists of views. There is no code 24, so it falls to the else
 * branch with every other unmatched code, which casts the target to BonusDialogView.
 */
package app.draft

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui2.CardAdapter
import app.ui2.ChemistryAdapter
import app.ui2.EvolutionsAdapter
import app.adapters.FatalPickAdapter
import app.ui2.FormationAdapter
import app.adapters.HolderActions
import app.ui2.MatchEventAdapter
import app.ui2.MyClubSeriesAdapter
import app.ui2.NationAdapter
import app.ui2.ObjectivesAdapter
import app.ui2.ObjectivesGroupAdapter
import app.ui2.SbcCellAdapter
import app.ui2.SimMatchAdapter
import app.adapters.TextColorReset
import app.ui2.TokenAdapter
import app.ui4.ViewBindingAction
import app.callbacks.CardHolderActions
import app.ui4.BonusDialogView
import app.dialogs.ImagePopupView
import app.extensions.animateFade
import app.extensions.animateTextColor
import app.ui5.decodeBitmapResource
import app.extensions.drawableByName
import app.ui5.fadeTo
import app.ui5.getColorCompat
import app.extensions.idByName
import app.ui3.popIn
import app.ui5.setBackgroundSafely
import app.ui5.setBounds
import app.ui5.setGone
import app.ui5.setInteractive
import app.extensions.setPreference
import app.ui5.transitionDrawable
import app.extensions.withSign
import app.services.StatsTracker
import app.state.AppState
import app.state.GameMode
import app.market.OverlayHost
import app.market.FragmentNavigator
import app.util.runDelayed
import app.ui3.NotificationBar
import app.ui3.RatingFilterView
import app.ui3.RewardBadgeView
import app.ui3.RewardQueryView
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.customViews.ChoosePlayerCell
import com.jaldavan.madfut.customViews.GaldeRexKnockoutScreen
import com.jaldavan.madfut.customViews.FatalMyClubSquadTopArea
import com.jaldavan.madfut.customViews.MelreNexTopArea
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.customViews.TeldeRixSquadTopArea
import com.jaldavan.madfut.customViews.LeagueButton
import com.jaldavan.madfut.customViews.PotdConditionView
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.addLtmPoints
import com.jaldavan.madfut.realm.Player

class ViewResolverInternals(val target: Any?, val action: Int) : () -> Any? {
    override fun invoke(): Any? = when (action) {
        // No child view is cached; each call runs a fresh findViewById on the target.
        0 -> (target as MainActivity).findViewById<FrameLayout>(2131297319)
        1 -> (target as ChemistryAdapter.ChemViewHolder).itemView.findViewById<TextView>(2131298710)
        2 -> (target as FatalPickAdapter.FatalPickAdapterHolder).itemView.findViewById<ImageView>(2131296932)
        3 -> (target as EvolutionsAdapter.EvolutionViewHolder).itemView.findViewById<TextView>(2131296934)
        4 -> (target as MyClubSeriesAdapter.MyClubSeriesViewHolder).itemView.findViewById<RewardCover>(2131298478)
        5 -> (target as SimMatchAdapter.SimMatchViewHolder).itemView.findViewById<TextView>(2131296381)
        6 -> (target as NationAdapter.NationHolder).itemView.findViewById<TextView>(2131298017)
        7 -> (target as CardAdapter.CardViewHolder).let { holder ->
            val duration = 200
            // The button is locked at once; within this call it is unlocked again only when points
            // are short, so customizable players leave it locked.
            holder.upgradeButton.setInteractive(false)
            if (holder.player.customizableFields().not()) {
                // The first tap previews the stat gains, the second one buys the upgrade.
                if (holder.isAnimating) {
                    // The check is strictly greater than: a cost of 500 with 500 points proceeds,
                    // while 501 is rejected.
                    if (holder.ratingValue > AppServices.ltmRepository().points) {
                        val priceTextView = holder.upgradeButtonPriceLabel
                        AppServices.alertDialog.ltmPointsLabel.animateTextColor(getColorCompat(2131034203), 300, onEnd = SimpleActions(3))
                        // The original color is read before the color animation starts, so
                        // TextColorReset can restore it when the animation ends.
                        val originalColor = priceTextView.currentTextColor
                        priceTextView.animateTextColor(getColorCompat(2131034203), 300, onEnd = TextColorReset(priceTextView, originalColor))
                        AppServices.loginDialog.show("Not enough LTM Points.")
                        holder.upgradeButton.setInteractive(true)
                    } else {
                        AppServices.ltmCardsScreen?.contentView?.setGone(false)
                        AppState.isBusy = false
                        // Points are deducted by passing the negated cost.
                        AppServices.alertDialog.addLtmPoints(-holder.ratingValue)
                        // The thresholds are read before the upgrade and handed to the delayed
                        // ViewBindingAction.
                        val targetStats = holder.thresholds
                        // Requests level + 1 and stores the returned card on the holder.
                        holder.upgradedCard = AppServices.ltmRepository().upgrade(holder.player, holder.player.level + 1, true)
                        AppServices.ltmCardsScreen?.let { screen ->
                            screen.cardAdapter?.let { cardAdapter ->
                                cardAdapter.cards = AppServices.ltmRepository().cards().map { it.id }.map { Player.findByIdOrNew(it) }
                            }
                        }
                        // When the level read here equals maxLevel, a preference keyed by the
                        // player id is set and a mode stat is counted.
                        if (holder.player.level == holder.player.maxLevel) {
                            setPreference(holder.player.id, true)
                            val stats = AppServices.statsTracker()
                            // jalveTo and teldeRix both count toward jalveToLTMCards; zenneTec,
                            // draftPuzzles and zalbeDor each have their own stat; any other mode
                            // counts nothing.
                            if (AppState.mode != GameMode.jalveTo && AppState.mode != GameMode.teldeRix) {
                                if (AppState.mode == GameMode.zenneTec) {
                                    stats.addToStat(StatsTracker.StatType.zenneTecLTMCards)
                                } else if (AppState.mode == GameMode.draftPuzzles) {
                                    stats.addToStat(StatsTracker.StatType.draftPuzzlesLTMCards)
                                } else if (AppState.mode == GameMode.zalbeDor) {
                                    stats.addToStat(StatsTracker.StatType.zalbeDorLTMCards)
                                }
                            } else {
                                stats.addToStat(StatsTracker.StatType.jalveToLTMCards)
                            }
                        }
                        FragmentNavigator.logEvent("ltm_cards_upgrade")
                        val mode = AppState.mode
                        // The animation is reloaded only when the game mode differs from the one
                        // last loaded into this holder.
                        if (mode != holder.lottieMode) {
                            holder.lottieMode = mode
                            holder.lottie.setAnimation(decodeBitmapResource(holder.lottieArrow))
                        }
                        // Cancelling and rewinding to progress 0 makes repeated upgrades replay
                        // from the start.
                        holder.lottie.cancelAnimation()
                        holder.lottie.setProgress(0f)
                        holder.lottie.setGone(false)
                        holder.lottie.playAnimation()
                        // Follow-up steps run at fixed offsets from this tap: 1,000 ms, 1,200 ms,
                        // then 2,000 ms, in that order.
                        runDelayed(1_000) { HolderActions(holder, 6)() }
                        runDelayed(1_200) { ViewBindingAction(holder, targetStats, 1)() }
                        runDelayed(2_000) { SuccessCallback(holder, 7)() }
                    }
                } else {
                    holder.isAnimating = true
                    holder.changeRatingArea.animateFade(duration, onEnd = null)
                    holder.upgradeButtonBackground.transitionDrawable.startTransition(duration)
                    holder.labelTransitionRunning = true
                    holder.upgradeLabelImage.transitionDrawable.startTransition(duration)
                    holder.buttonTransitionRunning = true
                    // CardHolderActions code 7 runs when the price label's fade to black ends.
                    holder.upgradeButtonPriceLabel.animateTextColor(Color.BLACK, duration, onEnd = CardHolderActions(holder, 7))
                    val targetStats = holder.thresholds
                    // The order is rating, pace, shooting, passing, dribbling, defending,
                    // physical, skill moves, weak foot; the thresholds must hold at least nine
                    // entries in this same order.
                    val values = listOf(holder.player.rating, holder.player.pace, holder.player.shooting, holder.player.passing, holder.player.dribbling, holder.player.defending, holder.player.physical, holder.player.skillMoves, holder.player.weakFoot)
                    // Example: rating 85 with threshold 87 gives delta 2, a visible label in the
                    // holder's variant bubble; delta -1 gives a red bubble with white text; delta
                    // 0 hides that label.
                    val deltas = (0..8).map { i -> targetStats[i] - values[i] }
                    for (i in 0 until 9) {
                        holder.labels[i].setGone(deltas[i] == 0)
                        holder.labels[i].setBackgroundSafely(drawableByName(if (deltas[i] < 0) "ltm_cards_upgrade_bubble_red" else holder.variant))
                        holder.labels[i].text = withSign(deltas[i])
                        holder.labels[i].setTextColor(if (deltas[i] < 0) Color.WHITE else holder.maxRatingKey)
                        holder.labels[i].popIn(duration, 0, animated = true, reversed = false)
                    }
                    holder.cardView.name.animateFade(duration, 0)
                    // The screen keeps a reference to the holder being upgraded.
                    AppServices.ltmCardsScreen?.upgradingHolder = holder
                    holder.closeButton.fadeTo(0.5f, duration)
                    holder.maxRating.animateFade(duration, onEnd = null)
                }
            }
            Unit
        }
        8 -> (target as ObjectivesAdapter.ObjectiveViewHolder).itemView.findViewById<ImageView>(2131296803)
        9 -> (target as ObjectivesGroupAdapter.ObjectivesGroupViewHolder).itemView.findViewById<ImageView>(2131296699)
        10 -> (target as MatchEventAdapter.MatchEventViewHolder).itemView.findViewById<View>(2131297833)
        // Returns the two images in the order of their listed ids.
        11 -> (target as SbcCellAdapter.SbcCellHolder).let { holder -> listOf(2131298485, 2131298486).map { holder.itemView.findViewById<ImageView>(it) } }
        12 -> (target as FormationAdapter.FormationViewHolder).let { holder ->
            AppServices.linkDrawer().drawLinks(AppServices.squadScreen().positionedCards(), holder.formation, AppServices.squadScreen().linksArea)
            Unit
        }
        13 -> (target as TokenAdapter.TokenViewHolder).itemView.findViewById<TextView>(2131296364)
        14 -> (target as ChoosePlayerCell).findViewById<TextView>(2131297120)
        15 -> (target as GaldeRexKnockoutScreen).findViewById<TextView>(2131299037)
        16 -> (target as FatalMyClubSquadTopArea).findViewById<TextView>(2131298322)
        17 -> {
            (target as ImageView).setBounds()
            Unit
        }
        18 -> (target as MelreNexTopArea).findViewById<TextView>(2131297156)
        19 -> (target as TeldeRixDuelScreen).let { screen ->
            // The labels are looked up by their resource names percentLabelsLeft1..3.
            val names = Array(3) { "percentLabelsLeft" + (it + 1) }
            // Each name is converted to an id with idByName and looked up on the duel screen, so
            // the list keeps the order 1 to 3.
            val labels = ArrayList<TextView>(3)
            for (i in 0 until 3) {
                labels.add(screen.findViewById(idByName(names[i])))
            }
            labels
        }
        20 -> (target as TeldeRixSquadTopArea).findViewById<TextView>(2131298611)
        21 -> (target as RatingFilterView).findViewById<View>(2131298339)
        22 -> (target as LeagueButton).findViewById<TextView>(2131298133)
        23 -> (target as NotificationBar).findViewById<TextView>(2131298393)
        25 -> (target as PotdConditionView).findViewById<View>(2131297818)
        // Code 24 has no branch of its own and, like any unmatched code, falls through to the else
        // branch below.
        26 -> (target as RewardQueryView).findViewById<ImageView>(2131296673)
        else -> (target as BonusDialogView).findViewById<ImageView>(2131298513)
    }
}

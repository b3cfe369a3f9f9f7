/*
 * Runs one action on a rating-card holder, chosen by an integer code when the object is invoked as
 * a function. Codes 0, 2, 3 and 4 only look up and return a view from the holder. Code 1 lowers
 * the card's rating by one step toward its base rating. Any other code runs a two-press upgrade.
 * The first press previews the stat changes and sets holder.isAnimating, and the second press
 * spends LTM points, raises the rating and schedules the rest of the animation on the main thread.
 * While a rating change runs, the steps hide ratingView's invisibility and clear
 * AppState.interactionEnabled to block other input.
 */
package app.adapters

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player
import app.backup2.StatTracker
import helpers.colorOf
import helpers.signedNumber
import app.state.AppState
import app.state.GameMode
import app.ui5.Prefs
import ui.animateAlpha
import ui.animateTextColor
import app.ui5.fadeIn
import app.ui5.fadeOut
import app.ui5.getDrawableId
import app.ui3.setBackgroundResourceSafe
import app.ui5.setInvisible
import app.ui5.setTouchEnabled
import app.ui5.transitionDrawable
import app.autoclick.LongPressTouchListener
import utils.logAnalyticsEvent
import app.util.postDelayedOnMain

class UpgradeClickAction : () -> Any? {
    val holder: ChooseDialogAnimator.RatingViewHolder
    val action: Int
    constructor(actionClass: ChooseDialogAnimator.RatingViewHolder, specificAction: Int) {
        holder = actionClass
        action = specificAction
    }

    override fun invoke(): Any? {
        return when (action){
            0 -> {
                holder.view.findViewById<ImageView>(R.id.back)
            }
            1 -> {
                AppServices.ltmScreen?.ratingView()?.setInvisible(false)
                AppState.interactionEnabled = false
                // A downgrade is allowed only while the rating is above the base rating stored
                // under the player's name. At the base rating, the else branch runs instead.
                if (holder.player.rating > AppServices.ltmCards().baseRatings[holder.player.name]!!) {
                    if (!AppState.hapticsDisabled) AppServices.activity().rootView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY_RELEASE)
                    // This reads the stats table entry for the target rating (index rating-1)
                    // before setRating replaces holder.player.
                    val statsHolder = AppServices.ltmCards().statsByRating[holder.player.name]!![holder.player.rating - 1]!!
                    holder.player = AppServices.ltmCards().setRating(holder.player, holder.player.rating - 1, true)
                    // The screen's adapter list is rebuilt from the stored cards' ids so it shows
                    // the changed rating.
                    AppServices.ltmScreen?.adapter?.cards = AppServices.ltmCards().cards.map { it.id }.map { Player.fromId(it) }
                    holder.card.rating.text = holder.player.rating.toString()
                    val nums = holder.card.nums
                    // The three numberViews come first, then the card's nums. Each view takes the
                    // stat at the same index, so the stats table must list values in that order.
                    for ((index, stat) in listOf(holder.numberViews[0], holder.numberViews[1], holder.numberViews[2]).plus(nums).withIndex()) {
                        stat.text = statsHolder[index].toString()
                    }
                    holder.refreshNumbers()
                    AppServices.ltmScreen?.ratingView()?.setInvisible(true)
                    AppState.interactionEnabled = true
                } else {
                    (holder.leftButton.getTag(R.id.interactionName) as? LongPressTouchListener)?.cancelTimer()
                    (holder.rightButton.getTag(R.id.interactionName) as? LongPressTouchListener)?.cancelTimer()
                    AppServices.ltmScreen?.ratingView()?.setInvisible(true)
                    AppState.interactionEnabled = true
                }
                Unit
            }
            2 -> {
                holder.view.findViewById<ImageView>(R.id.dbplayer)
            }
            3 -> {
                holder.view.findViewById<TextView>(R.id.ltmButtonText)
            }
            4 -> {
                holder.view.findViewById<View>(R.id.positionArea)
            }
            else -> {
                val duration = 200
                // The button is disabled at once so repeated taps cannot run the upgrade twice.
                // Only the not-enough-points path turns it back on here.
                holder.upgradeButton.setTouchEnabled(false)
                if (!holder.player.isStaffIdVariant) {
                    // isAnimating set means the preview from an earlier press is showing, so this
                    // press commits the upgrade.
                    if (holder.isAnimating) {
                        if (holder.upgradePrice > AppServices.ltmCards().points()) {
                            val shotsType = holder.upgradeButtonPriceLabel
                            AppServices.statusBar().ltmPointsLabel.animateTextColor(colorOf(R.color.red_text), 300,
                                    onEnd = { AppServices.statusBar().resetLtmPointsColor() })
                            // The price label's colour is captured before the red flash so it can
                            // be restored when the flash ends.
                            val currentTextColor = shotsType.currentTextColor
                            shotsType.animateTextColor(colorOf(R.color.red_text), 300,
                                    onEnd = { shotsType.setTextColor(currentTextColor) })
                            AppServices.messageBanner().showMessage("Not enough LTM Points.")
                            holder.upgradeButton.setTouchEnabled(true)
                        } else {
                            AppServices.ltmScreen?.ratingView()?.setInvisible(false)
                            AppState.interactionEnabled = false
                            // Points are deducted before the rating changes.
                            AppServices.statusBar().addLtmPoints(-holder.upgradePrice)
                            // The tier values are read before setRating changes holder.player.
                            // They are used 1.2 s later to animate the stats.
                            val newTiers = holder.ratingTiers
                            holder.player =
                                    AppServices.ltmCards().setRating(holder.player, holder.player.rating + 1, true)
                            AppServices.ltmScreen?.adapter?.cards = AppServices.ltmCards().cards.map { it.id }.map { Player.fromId(it) }
                            // Reaching priceValue stores true under the player's id and adds one
                            // to the stat for the current mode. jalveTo and teldeRix share one
                            // stat, and other modes add nothing.
                            if (holder.player.rating == holder.player.priceValue) {
                                Prefs.put(true, holder.player.id)
                                val statToIncrement: StatTracker.StatType?
                                when {
                                    AppState.mode == GameMode.jalveTo || AppState.mode == GameMode.teldeRix -> {
                                        statToIncrement = StatTracker.StatType.jalveToLTMCards
                                    }
                                    AppState.mode == GameMode.zenneTec -> {
                                        statToIncrement = StatTracker.StatType.zenneTecLTMCards
                                    }
                                    AppState.mode == GameMode.draftPuzzles -> {
                                        statToIncrement = StatTracker.StatType.draftPuzzlesLTMCards
                                    }
                                    else -> {
                                        statToIncrement = null
                                    }
                                }
                                if (statToIncrement != null) AppServices.stats().addStat(statToIncrement)
                            }
                            logAnalyticsEvent("ltm_cards_upgrade")
                            val state = AppState.mode
                            // The animation image is decoded again only when the mode differs from
                            // the one it was last decoded for.
                            if (state != holder.puzzleType) {
                                holder.puzzleType = state
                                var bitmap: Bitmap? = null
                                try {
                                    bitmap = BitmapFactory.decodeResource(AppServices.activity().resources, holder.upgradeImageResource)
                                } catch (e: Error) {
                                    // a failed decode leaves the animation's image cleared
                                }
                                holder.lottie.updateBitmap("image_0", bitmap)
                            }
                            holder.lottie.c()
                            // Progress is set back to 0 and the view shown so each upgrade
                            // animation starts from its beginning.
                            holder.lottie.setProgress(0f)
                            holder.lottie.setInvisible(false)
                            holder.lottie.e()
                            // The follow-up steps rely on these delays for their order: the card
                            // appears at 1.0 s, the stats animate at 1.2 s, and the upgrade
                            // finishes at 2.0 s.
                            postDelayedOnMain(1000) {
                                holder.showUpgradedCard()
                            }
                            postDelayedOnMain(1200) {
                                holder.animateStatsTo(newTiers)
                            }
                            postDelayedOnMain(2000) {
                                holder.finishUpgrade()
                            }
                        }
                    } else {
                        // This is the first press: it enters preview mode and marks both drawable
                        // transitions as running.
                        holder.isAnimating = true
                        holder.changeRatingArea.fadeOut(duration, onEnd = null)
                        holder.upgradeButtonBackground.transitionDrawable().startTransition(200)
                        holder.isButtonTransitioning = true
                        holder.upgradeLabelImage.transitionDrawable().startTransition(200)
                        holder.isLabelTransitioning = true
                        holder.upgradeButtonPriceLabel.animateTextColor(Color.BLACK, duration,
                                onEnd = { holder.updatePriceLabel() })
                        val plusArray = holder.ratingTiers
                        val player = holder.player

                        val playerStats = arrayOf(player.pac, player.sho, player.pas, player.dri,
                                player.def, player.phy, player.attack, player.control, player.defense)
                        // The change per stat is tier minus current value across nine stats.
                        // Example: pac 80 with tier 83 shows "+3" on bubbleBackground, tier 78
                        // shows a red bubble with white text, and tier 80 hides the label.
                        val plusNums = (0..8).map { index -> plusArray[index] - playerStats[index] }.toTypedArray()
                        for (i in 0..8) {
                            holder.statLabels[i].setInvisible(plusNums[i] == 0)
                            holder.statLabels[i].setBackgroundResourceSafe(getDrawableId(
                                    if (plusNums[i] < 0) "ltm_cards_upgrade_bubble_red" else holder.bubbleBackground))
                            holder.statLabels[i].text = signedNumber(plusNums[i])
                            holder.statLabels[i].setTextColor(if (plusNums[i] < 0) Color.WHITE else holder.textColor)
                            holder.statLabels[i].fadeIn(duration, 0, resetAlpha = true, hideOnEnd = false)
                        }
                        holder.card.name.fadeOut(duration, 0)
                        // The screen keeps a reference to this holder as its current ratingHolder.
                        AppServices.ltmScreen?.ratingHolder = holder
                        // The close button is dimmed to half opacity rather than hidden during the
                        // preview.
                        holder.closeButton.animateAlpha(0.5f, duration)
                        holder.maxRating.fadeOut(duration, onEnd = null)
                    }
                }
                Unit
            }
        }
    }
}

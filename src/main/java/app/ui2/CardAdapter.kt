/*
 * Shows a list of Player cards as RecyclerView cells whose art depends on AppState.mode, and runs
 * each cell's upgrade, close and rating-change interactions. onCreateViewHolder inflates a cell
 * sized from the screen width. onBindViewHolder reloads the player by id, picks a set of
 * drawable-name keys for the mode, turns them into images and two-layer TransitionDrawables, and
 * sets visibility from isMaxUpgraded. CardViewHolder wires its listeners once in init, and they
 * share the flags isAnimating, labelTransitionRunning and buttonTransitionRunning, which bind,
 * reset and the click handlers all read and clear. The rating-area state and the upgrade price
 * come from AppServices.getConfig() tables, looked up by key and by the player's rating.
 */
package app.ui2

import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.draft.AppServices
import app.draft.ViewResolver
import app.market.HoldTouchListener
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.ui3.animateTextColor
import app.ui5.fadeIn
import app.ui5.fadeOut
import app.ui5.formatWithCommas
import app.ui5.getDrawableCompat
import app.ui5.getDrawableId
import app.ui3.getTransitionDrawable
import app.ui5.setClickActionWithView
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui3.ViewExtensions.setSize
import app.ui5.setTouchActions
import app.ui5.setTransitionDrawable

import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.realm.Player

/**
 * Uses a single view type, so every holder this adapter creates or binds is a CardViewHolder.
 */
class CardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list does not notify the RecyclerView by itself, so the caller has to do
     * that after replacing it.
     */
    var cards: List<Player> = emptyList()
    /**
     * Computed once when the adapter is built, at 91.5% of the screen width. For example, a 1080
     * px wide screen gives 988.2 px, and onCreateViewHolder makes the cell 988.2 × 1.2725 ≈ 1257.5
     * px tall.
     */
    val cardWidth = ScreenMetrics.screenWidth() * 0.915F

    override fun getItemCount(): Int = cards.size

    /**
     * Holders are recycled across positions and modes, so every mode-dependent field and every
     * visibility and alpha this method touches has to be set on each bind. Otherwise values from
     * the previous card or mode would stay.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns CardViewHolder.
        val holder = viewHolder as CardViewHolder
        val player = cards[position]
        // The player is reloaded by id, and the !! throws if no record is found. The listeners and
        // the price lookup read this reloaded record, while the card view and the stat labels
        // below are filled from the list entry.
        holder.player = Player.findById(player.id)!!

        // Each branch sets the same nine drawable-name keys, plus tintColor and lottieArrow. The
        // named modes also set the three change-rating images right away, but the else branch does
        // not, so those ImageViews keep the images from an earlier bind or from the layout.
        when (AppState.mode) {
            GameMode.draftPuzzles -> {
                holder.cellBackgroundKey = "ltm_cards_draft_puzzles_cell_background"
                holder.closeButtonKey = "ltm_cards_draft_puzzles_close_button"
                holder.fatalStatsKey = "ltm_cards_draft_puzzles_fatal_stats"
                holder.labelConfirmKey = "ltm_cards_draft_puzzles_label_confirm"
                holder.labelUpgradeKey = "ltm_cards_draft_puzzles_label_upgrade"
                holder.maxRatingKey = "ltm_cards_draft_puzzles_max_rating"
                holder.upgradeBubbleGreenKey = "ltm_cards_draft_puzzles_upgrade_bubble_green"
                holder.upgradeButtonKey = "ltm_cards_draft_puzzles_upgrade_button"
                holder.upgradeButtonHighlightedKey = "ltm_cards_draft_puzzles_upgrade_button_highlighted"
                holder.changeRatingAreaBackground.setImageOrResource(getDrawableId("ltm_cards_draft_puzzles_change_rating_background"))
                holder.changeRatingButtonPlus.setImageOrResource(getDrawableId("ltm_cards_draft_puzzles_change_rating_plus"))
                holder.changeRatingButtonMinus.setImageOrResource(getDrawableId("ltm_cards_draft_puzzles_change_rating_minus"))
                // -16777216 is opaque black as an ARGB int. teldeRix uses -1, which is opaque
                // white.
                holder.tintColor = -16777216
                // Only draftPuzzles, teldeRix and zalbeDor have their own arrow name. melreNex,
                // jalveTo, zenneTec and the else branch all use "ltm_cards_lottie_arrow".
                holder.lottieArrow = getDrawableId("ltm_cards_draft_puzzles_lottie_arrow")
            }
            GameMode.teldeRix -> {
                holder.cellBackgroundKey = "ltm_cards_fatal_sim_cell_background"
                holder.closeButtonKey = "ltm_cards_fatal_sim_close_button"
                holder.fatalStatsKey = "ltm_cards_fatal_sim_fatal_stats"
                holder.labelConfirmKey = "ltm_cards_fatal_sim_label_confirm"
                holder.labelUpgradeKey = "ltm_cards_fatal_sim_label_upgrade"
                holder.maxRatingKey = "ltm_cards_fatal_sim_max_rating"
                holder.upgradeBubbleGreenKey = "ltm_cards_fatal_sim_upgrade_bubble_green"
                holder.upgradeButtonKey = "ltm_cards_fatal_sim_upgrade_button"
                holder.upgradeButtonHighlightedKey = "ltm_cards_fatal_sim_upgrade_button_highlighted"
                holder.changeRatingAreaBackground.setImageOrResource(getDrawableId("ltm_cards_fatal_sim_change_rating_background"))
                holder.changeRatingButtonPlus.setImageOrResource(getDrawableId("ltm_cards_fatal_sim_change_rating_plus"))
                holder.changeRatingButtonMinus.setImageOrResource(getDrawableId("ltm_cards_fatal_sim_change_rating_minus"))
                holder.tintColor = -1
                holder.lottieArrow = getDrawableId("ltm_cards_fatal_sim_lottie_arrow")
            }
            GameMode.melreNex -> {
                holder.cellBackgroundKey = "ltm_cards_fatal_rtg_cell_background"
                holder.closeButtonKey = "ltm_cards_fatal_rtg_close_button"
                holder.fatalStatsKey = "ltm_cards_fatal_rtg_fatal_stats"
                holder.labelConfirmKey = "ltm_cards_fatal_rtg_label_confirm"
                holder.labelUpgradeKey = "ltm_cards_fatal_rtg_label_upgrade"
                holder.maxRatingKey = "ltm_cards_fatal_rtg_max_rating"
                holder.upgradeBubbleGreenKey = "ltm_cards_fatal_rtg_upgrade_bubble_green"
                holder.upgradeButtonKey = "ltm_cards_fatal_rtg_upgrade_button"
                holder.upgradeButtonHighlightedKey = "ltm_cards_fatal_rtg_upgrade_button_highlighted"
                holder.changeRatingAreaBackground.setImageOrResource(getDrawableId("ltm_cards_fatal_rtg_change_rating_background"))
                holder.changeRatingButtonPlus.setImageOrResource(getDrawableId("ltm_cards_fatal_rtg_change_rating_plus"))
                holder.changeRatingButtonMinus.setImageOrResource(getDrawableId("ltm_cards_fatal_rtg_change_rating_minus"))
                holder.tintColor = -16777216
                holder.lottieArrow = getDrawableId("ltm_cards_lottie_arrow")
            }
            GameMode.jalveTo -> {
                holder.cellBackgroundKey = "ltm_cards_higher_lower_cell_background"
                holder.closeButtonKey = "ltm_cards_higher_lower_close_button"
                holder.fatalStatsKey = "ltm_cards_higher_lower_fatal_stats"
                holder.labelConfirmKey = "ltm_cards_higher_lower_label_confirm"
                holder.labelUpgradeKey = "ltm_cards_higher_lower_label_upgrade"
                holder.maxRatingKey = "ltm_cards_higher_lower_max_rating"
                holder.upgradeBubbleGreenKey = "ltm_cards_higher_lower_upgrade_bubble_green"
                holder.upgradeButtonKey = "ltm_cards_higher_lower_upgrade_button"
                holder.upgradeButtonHighlightedKey = "ltm_cards_higher_lower_upgrade_button_highlighted"
                holder.changeRatingAreaBackground.setImageOrResource(getDrawableId("ltm_cards_higher_lower_change_rating_background"))
                holder.changeRatingButtonPlus.setImageOrResource(getDrawableId("ltm_cards_higher_lower_change_rating_plus"))
                holder.changeRatingButtonMinus.setImageOrResource(getDrawableId("ltm_cards_higher_lower_change_rating_minus"))
                holder.tintColor = -16777216
                holder.lottieArrow = getDrawableId("ltm_cards_lottie_arrow")
            }
            GameMode.zenneTec -> {
                holder.cellBackgroundKey = "ltm_cards_pack_duos_cell_background"
                holder.closeButtonKey = "ltm_cards_pack_duos_close_button"
                holder.fatalStatsKey = "ltm_cards_pack_duos_fatal_stats"
                holder.labelConfirmKey = "ltm_cards_pack_duos_label_confirm"
                holder.labelUpgradeKey = "ltm_cards_pack_duos_label_upgrade"
                holder.maxRatingKey = "ltm_cards_pack_duos_max_rating"
                holder.upgradeBubbleGreenKey = "ltm_cards_pack_duos_upgrade_bubble_green"
                holder.upgradeButtonKey = "ltm_cards_pack_duos_upgrade_button"
                holder.upgradeButtonHighlightedKey = "ltm_cards_pack_duos_upgrade_button_highlighted"
                holder.changeRatingAreaBackground.setImageOrResource(getDrawableId("ltm_cards_pack_duos_change_rating_background"))
                holder.changeRatingButtonPlus.setImageOrResource(getDrawableId("ltm_cards_pack_duos_change_rating_plus"))
                holder.changeRatingButtonMinus.setImageOrResource(getDrawableId("ltm_cards_pack_duos_change_rating_minus"))
                holder.tintColor = -16777216
                holder.lottieArrow = getDrawableId("ltm_cards_lottie_arrow")
            }
            GameMode.zalbeDor -> {
                holder.cellBackgroundKey = "ltm_cards_draft_duos_cell_background"
                holder.closeButtonKey = "ltm_cards_draft_duos_close_button"
                holder.fatalStatsKey = "ltm_cards_draft_duos_fatal_stats"
                holder.labelConfirmKey = "ltm_cards_draft_duos_label_confirm"
                holder.labelUpgradeKey = "ltm_cards_draft_duos_label_upgrade"
                holder.maxRatingKey = "ltm_cards_draft_duos_max_rating"
                holder.upgradeBubbleGreenKey = "ltm_cards_draft_duos_upgrade_bubble_green"
                holder.upgradeButtonKey = "ltm_cards_draft_duos_upgrade_button"
                holder.upgradeButtonHighlightedKey = "ltm_cards_draft_duos_upgrade_button_highlighted"
                holder.changeRatingAreaBackground.setImageOrResource(getDrawableId("ltm_cards_draft_duos_change_rating_background"))
                holder.changeRatingButtonPlus.setImageOrResource(getDrawableId("ltm_cards_draft_duos_change_rating_plus"))
                holder.changeRatingButtonMinus.setImageOrResource(getDrawableId("ltm_cards_draft_duos_change_rating_minus"))
                holder.tintColor = -16777216
                holder.lottieArrow = getDrawableId("ltm_cards_draft_duos_lottie_arrow")
            }
            else -> {
                holder.cellBackgroundKey = "ltm_cards_cell_background"
                holder.closeButtonKey = "ltm_cards_close_button"
                holder.fatalStatsKey = "ltm_cards_fatal_stats"
                holder.labelConfirmKey = "ltm_cards_label_confirm"
                holder.labelUpgradeKey = "ltm_cards_label_upgrade"
                holder.maxRatingKey = "ltm_cards_max_rating"
                holder.upgradeBubbleGreenKey = "ltm_cards_upgrade_bubble_green"
                holder.upgradeButtonKey = "ltm_cards_upgrade_button"
                holder.upgradeButtonHighlightedKey = "ltm_cards_upgrade_button_highlighted"
                holder.tintColor = -16777216
                holder.lottieArrow = getDrawableId("ltm_cards_lottie_arrow")
            }
        }

        // The keys chosen above are resolved to drawable ids only here, after the when, so all
        // modes share this one resolution path.
        holder.backgroundImage.setImageOrResource(getDrawableId(holder.cellBackgroundKey))
        // Both flags are cleared because the new TransitionDrawables below start on their first
        // layer. A recycled holder left with both flags true would make the first press of
        // upgradeButton take the purchase branch.
        holder.labelTransitionRunning = false
        holder.buttonTransitionRunning = false
        // Layer 0 is the upgrade label and layer 1 is the confirm label. startTransition(200) in
        // the press handler cross-fades to confirm, and reset reverses it.
        holder.upgradeLabelImage.setTransitionDrawable(TransitionDrawable(
            arrayOf<Drawable?>(
                getDrawableCompat(getDrawableId(holder.labelUpgradeKey)),
                getDrawableCompat(getDrawableId(holder.labelConfirmKey))
            )
        ))
        // Same pattern for the button: the normal background on layer 0 and the highlighted one on
        // layer 1, driven together with the label.
        holder.upgradeButtonBackground.setTransitionDrawable(TransitionDrawable(
            arrayOf<Drawable?>(
                getDrawableCompat(getDrawableId(holder.upgradeButtonKey)),
                getDrawableCompat(getDrawableId(holder.upgradeButtonHighlightedKey))
            )
        ))
        holder.closeButton.setImageOrResource(getDrawableId(holder.closeButtonKey))
        holder.fatalStatsBackground.setImageOrResource(getDrawableId(holder.fatalStatsKey))
        holder.maxRatingView.setImageOrResource(getDrawableId(holder.maxRatingKey))
        holder.cardView.bindPlayer(player)
        // The price comes from getRatingValue, which reads holder.player set above. A configured
        // price of 25000 is shown with thousands separators.
        holder.upgradePriceLabel.text = formatWithCommas(holder.getRatingValue())
        // The three stat labels follow a fixed order: attack, control, defense.
        holder.statLabels[0].text = player.attack.toString()
        holder.statLabels[1].text = player.control.toString()
        holder.statLabels[2].text = player.defense.toString()
        holder.lottie.setInvisible(true)
        // For a max-upgraded card the max-rating badge is shown and the upgrade label and button
        // are hidden. For any other card it is the other way round.
        holder.maxRatingView.setInvisible(!player.isMaxUpgraded)
        holder.upgradeLabelImage.setInvisible(player.isMaxUpgraded)
        holder.upgradeButton.setInvisible(player.isMaxUpgraded)
        // Reset to full alpha because the background click and reset animate these views. A
        // recycled holder may still carry the alpha left by an earlier fade.
        holder.upgradeLabelImage.alpha = 1.0F
        holder.upgradeButton.alpha = 1.0F

        // These labels are shown only by a background click, so every fresh bind starts with them
        // hidden.
        for (label in holder.labels) {
            label.setInvisible(true)
        }

        // Must run after holder.player is assigned, because it reads the player's rating and
        // upgradeKey to show or hide the change-rating controls.
        holder.updateRatingArea()
    }

    /**
     * The view type argument is ignored, since every cell uses the same layout and size.
     */
    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(group.context).inflate(R.layout.activity_rec_complete_d, group, false)
        // The cell is given a fixed size before the holder is built. The height is 1.2725 times
        // the width.
        setSize(view, cardWidth, cardWidth * 1.2725F)
        return CardViewHolder(view)
    }

    /**
     * Each view is looked up lazily on first access, and init touches several of them, so those
     * lookups happen at construction. player is lateinit and assigned in onBindViewHolder, so a
     * listener firing before the first bind would throw UninitializedPropertyAccessException.
     */
    class CardViewHolder(@JvmField val rootView: View) : RecyclerView.ViewHolder(rootView) {
        lateinit var player: Player

        val backgroundImage: ImageView by lazy { rootView.findViewById(R.id.prankEmojiCount1) }
        val cardView: CardBig by lazy { rootView.findViewById(R.id.cardGold6Mobile) }
        val fatalStatsBackground: ImageView by lazy { rootView.findViewById(R.id.saleCount) }
        val statLabels: List<TextView> by lazy { listOf(rootView.findViewById(R.id.pflPicture), rootView.findViewById(R.id.pickText2), rootView.findViewById(R.id.pickText3)) }
        val labels: List<TextView> by lazy { listOf(rootView.findViewById(R.id.chat_admin_label), rootView.findViewById(R.id.online_label), rootView.findViewById(R.id.team_label)) }
        val closeButton: ImageView by lazy { rootView.findViewById(R.id.chat_adminRelative1) }
        val upgradeLabelImage: ImageView by lazy { rootView.findViewById(R.id.knockout_view1) }
        val upgradeButton: View by lazy { rootView.findViewById(R.id.activity_mailboxLinear) }
        val upgradeButtonBackground: ImageView by lazy { rootView.findViewById(R.id.payoffRel1) }
        val upgradePriceLabel: TextView by lazy { rootView.findViewById(R.id.prankTitle1) }
        val lottie: LottieAnimationView by lazy { rootView.findViewById(R.id.translatableTextField) }
        val maxRatingView: ImageView by lazy { rootView.findViewById(R.id.button2q3) }
        val changeRatingArea: View by lazy { rootView.findViewById(R.id.button2_relative1) }
        val changeRatingAreaBackground: ImageView by lazy { rootView.findViewById(R.id.txtOrderSet) }
        val changeRatingButtonPlus: ImageView by lazy { rootView.findViewById(R.id.number3) }
        val changeRatingButtonMinus: ImageView by lazy { rootView.findViewById(R.id.camera_frame) }
        val holdToChange: TextView by lazy { rootView.findViewById(R.id.hold_to_change_label) }

        /**
         * Set by the background click and cleared only when the close button's fade-in or fade-out
         * ends, or at the start of reset. While it is true, further background taps are ignored.
         */
        var isAnimating = false
        /**
         * Each flag is true once its TransitionDrawable has been started toward layer 1. Both true
         * means the confirm state is showing and the next press buys.
         */
        var labelTransitionRunning = false
        var buttonTransitionRunning = false
        var lottieArrow = 0
        var tintColor = -1
        var variant: GameMode = GameMode.none
        /**
         * These hold drawable resource names, not ids. They stay empty until the first bind fills
         * them for the current mode.
         */
        var cellBackgroundKey = ""
        var closeButtonKey = ""
        var fatalStatsKey = ""
        var labelConfirmKey = ""
        var labelUpgradeKey = ""
        var maxRatingKey = ""
        var upgradeBubbleGreenKey = ""
        var upgradeButtonKey = ""
        var upgradeButtonHighlightedKey = ""

        init {
            // The first press only switches the label and the button to their confirm art. The
            // purchase branch is reached only when both flags are already set.
            upgradeButton.setPressScale(0.95F) {
                // The second press, on the confirm label, buys the upgrade.
                if (labelTransitionRunning && buttonTransitionRunning) return@setPressScale ViewResolver(this, 7)().let { }
                // Each transition is started only once, so repeated presses do not restart it. The
                // flags are set at once, so a second press is treated as the purchase even before
                // the 200 ms cross-fade ends.
                if (!labelTransitionRunning) {
                    upgradeLabelImage.getTransitionDrawable().startTransition(200)
                    labelTransitionRunning = true
                }
                if (!buttonTransitionRunning) {
                    upgradeButtonBackground.getTransitionDrawable().startTransition(200)
                    buttonTransitionRunning = true
                }
            }
            // The close button undoes the background-click state and any pending upgrade
            // confirmation through reset.
            closeButton.setPressScale(0.95F) { reset() }
            // Both buttons get the same pair of callbacks. updateRatingArea rechecks whether the
            // rating sits at either end of its range, and fadeOutLabels puts the card name back
            // over the stat labels.
            changeRatingButtonPlus.setTouchActions({ updateRatingArea() }, ::fadeOutLabels)
            changeRatingButtonMinus.setTouchActions({ updateRatingArea() }, ::fadeOutLabels)
            // The tap is accepted only when no animation is running, the card is not max-upgraded,
            // and the background is not fully transparent. The sequence swaps the name and upgrade
            // controls for the three stat labels.
            backgroundImage.setClickActionWithView { view ->
                val canClick = !isAnimating && !player.isMaxUpgraded && view.alpha > 0.0F
                if (canClick) {
                    isAnimating = true
                    cardView.name.fadeOut(200)
                    upgradeLabelImage.fadeOut(200)
                    upgradeButton.fadeOut(200)
                    maxRatingView.fadeOut(200)
                    changeRatingArea.fadeOut(200)
                    labels.forEachIndexed { index, label ->
                        label.setInvisible(false)
                        // Only the last label's fade-in end triggers the close button's fade-in.
                        // isAnimating is cleared only when that fade-in finishes, so the whole
                        // sequence of about 400 ms blocks new taps.
                        label.fadeIn(200, onEnd = {
                            if (index == labels.size - 1) {
                                closeButton.fadeIn(200, onEnd = {
                                    isAnimating = false
                                })
                            }
                        })
                    }
                    // canClick already excludes max-upgraded cards, so this call always takes the
                    // hiding branch of updateRatingArea.
                    updateRatingArea()
                }
            }
        }

        // Hides the stat labels again and brings the card name back.
        fun fadeOutLabels() {
            // The labels are only faded, not marked invisible. The next background click calls
            // setInvisible(false) before fading them in again.
            for (label in labels) {
                label.fadeOut(200)
            }
            cardView.name.fadeIn(200)
        }

        /**
         * The change-rating controls exist only for max-upgraded cards. Each end of the range
         * disables its button and dims it to 0.5 alpha.
         */
        fun updateRatingArea() {
            if (player.isMaxUpgraded) {
                changeRatingArea.setInvisible(false)
                holdToChange.setInvisible(false)
                // For example, with maxRating 90 and rating 90, the plus button is not interactive
                // and is dimmed. At rating 89 it is enabled at full alpha.
                changeRatingButtonPlus.setInteractive(player.rating != player.maxRating)
                changeRatingButtonPlus.alpha = if (player.rating == player.maxRating) 0.5F else 1.0F
                // The minimum comes from the config's minRatings entry for the player's
                // upgradeKey. If there is no entry, the lookup gives null, which never equals the
                // Int rating, so the minus button stays enabled.
                changeRatingButtonMinus.setInteractive(!(AppServices.getConfig().minRatings[player.upgradeKey] == player.rating))
                changeRatingButtonMinus.alpha = if (AppServices.getConfig().minRatings[player.upgradeKey] == player.rating) 0.5F else 1.0F
                return
            }
            // Any card that is not max-upgraded hides the controls and the hold hint.
            changeRatingArea.setInvisible(true)
            holdToChange.setInvisible(true)
        }

        fun reset() {
            isAnimating = false

            // The hold listeners keep their repeat timers as view tags.
            (changeRatingButtonMinus.getTag(R.id.payoffRel1) as? HoldTouchListener)?.cancelTimer()
            (changeRatingButtonPlus.getTag(R.id.payoffRel1) as? HoldTouchListener)?.cancelTimer()
            // Runs after the hold timers are cancelled, so a held plus or minus cannot change the
            // rating after the enabled states are recomputed here.
            updateRatingArea()

            // For max-upgraded cards, the confirm art is reversed only in the fade-out's end
            // callback, so the swap back happens while the views are hidden. Other cards reverse
            // it right away and then fade back in.
            if (player.isMaxUpgraded) {
                upgradeLabelImage.fadeOut(200)
                upgradeButton.fadeOut(200, onEnd = {
                    if (buttonTransitionRunning) {
                        upgradeButtonBackground.getTransitionDrawable().reverseTransition(200)
                        buttonTransitionRunning = false
                    }
                    if (labelTransitionRunning) {
                        upgradeLabelImage.getTransitionDrawable().reverseTransition(200)
                        labelTransitionRunning = false
                    }
                })
                maxRatingView.fadeIn(200)
                changeRatingArea.fadeIn(200)
            } else {
                if (buttonTransitionRunning) {
                    upgradeButtonBackground.getTransitionDrawable().reverseTransition(200)
                    buttonTransitionRunning = false
                }
                if (labelTransitionRunning) {
                    upgradeLabelImage.getTransitionDrawable().reverseTransition(200)
                    labelTransitionRunning = false
                }
                // Restores the alpha without changing the views' visibility.
                upgradeLabelImage.fadeIn(200, makeVisible = false)
                upgradeButton.fadeIn(200, makeVisible = false)
                // These two views were faded by the background click. Only their alpha is restored
                // here, and whether they show is still decided by bind and updateRatingArea.
                maxRatingView.fadeIn(200, makeVisible = false)
                changeRatingArea.fadeIn(200, makeVisible = false)
            }
            // The price text colour is always animated back to -1 over 200 ms, whatever colour it
            // had before.
            upgradePriceLabel.animateTextColor(-1, 200)
            // isAnimating is also cleared at the start of reset, so a background tap is accepted
            // even while this fade-out is still running.
            closeButton.fadeOut(200, onEnd = {
                isAnimating = false
            })
            // The price is rewritten only when it differs, for example after a rating change that
            // lands on another row of the cost table.
            if (upgradePriceLabel.text.toString() != formatWithCommas(getRatingValue())) {
                upgradePriceLabel.text = formatWithCommas(getRatingValue())
            }
            fadeOutLabels()
            // The toolbar's selection is cleared whenever a card is reset, if a toolbar fragment
            // is present.
            AppServices.toolbarFragment?.selection = null
        }

        /**
         * Both lookups use !!, so a missing table for the upgradeKey, or a missing row, throws.
         * For rating 85, the list returned is the one keyed 86.
         */
        fun getThresholds(): List<Int> {
            val ratingTable = AppServices.getConfig().thresholdTable[player.upgradeKey]!!
            return ratingTable[player.rating + 1]!!
        }

        // Upgrade price for the current rating, 10000 when none is configured.
        fun getRatingValue(): Int {
            val costs = AppServices.getConfig().upgradeCosts[AppState.upgradeCostKey]
            // Substituting an empty map makes a missing cost table behave the same as a missing
            // rating row, so both fall through to the default.
            val cost = (costs ?: HashMap())[player.rating]
            return cost?.price ?: 10000
        }
    }
}

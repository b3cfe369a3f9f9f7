/*
 * Binds a list of Player records to card cells in a RecyclerView. Each cell shows a large card,
 * three stats, a price label, and upgrade and rating-change controls themed by the current
 * AppState.mode. The adapter inflates each cell at a fixed size derived from screen width and
 * hands the player to CardViewHolder.bind. bind reloads the player by id, picks drawable keys for
 * the mode and sets the starting visibility of each control. Every touch on the upgrade, close,
 * plus, minus or background views funnels into updateUpgradeViews, which stops long-press timers,
 * refreshes the rating-change area and animates the controls back. The holder's player is
 * lateinit, so bind must run before any of those handlers fire.
 */
package app.adapters

import android.graphics.Color
import android.graphics.drawable.TransitionDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.autoclick.LongPressTouchListener
import app.draft.AppServices
import app.images.loadDrawableButtonImage
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.ui3.StringUtils
import app.ui3.animateTextColor
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.getTransitionDrawable
import app.ui3.setClickHandler
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setPressScaleAndAlpha
import app.ui3.setPressTwoCallbacks
import app.ui3.setSize
import app.ui3.setTouchEnabled
import app.ui5.setTransitionDrawable
import app.utils.getDrawable
import app.utils.getFormattedNumber
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.realm.Player

/**
 * Adapter whose items come straight from players; each position maps to one CardViewHolder that is
 * rebound whenever it is reused.
 */
class CardAdapter : RecyclerView.Adapter<CardAdapter.CardViewHolder>() {

    /**
     * Holds one cell's views and its per-mode theme state; bind rewrites every theme field, so a
     * recycled holder carries over only the views that bind leaves untouched.
     */
    class CardViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Set only in bind, from Player.fromId rather than from the passed instance; reading it
         * before bind throws UninitializedPropertyAccessException, including from the click
         * handlers wired in init.
         */
        lateinit var player: Player
        var mode = GameMode.none
        var textColor: Int = Color.WHITE
        /**
         * Two parsed colours, one per half of the mode's dash-separated pair; every bind branch
         * assigns it.
         */
        lateinit var gradientColors: List<Int>
        /**
         * Drawable name keys chosen per mode in bind and resolved through
         * StringUtils.getDrawableId; every branch of bind overwrites them before they are
         * resolved.
         */
        var cellBackgroundKey: String = ""
        var closeButtonKey: String = ""
        var fatalStatsKey: String = ""
        var confirmLabelKey: String = ""
        var upgradeLabelKey: String = ""
        var maxRatingKey: String = ""
        var upgradeBubbleKey: String = ""
        var upgradeButtonKey: String = ""
        var upgradeButtonHighlightedKey: String = ""
        /**
         * True while the matching TransitionDrawable has been run forward; updateUpgradeViews
         * reverses it only when set and then clears it, so a reverse is never applied twice in a
         * row.
         */
        var isLabelTransitioning = false
        var isButtonTransitioning = false
        /**
         * Raised when a plus or minus press goes down; cleared by updateUpgradeViews and again
         * inside the close button's fade callback.
         */
        var isAnimating = false
        /**
         * Drawable id of the arrow, resolved per mode in bind.
         */
        var arrowResource: Int = 0

        // Views
        val cardView: CardBig by lazy { view.findViewById<CardBig>(R.id.card_big_summer24) }
        /**
         * Views are looked up lazily on first access; the init block touches the five touch
         * targets, so those lookups run at construction.
         */
        val backgroundImage: ImageView by lazy { view.findViewById<ImageView>(R.id.background) }
        val fatalStatsBackground: ImageView by lazy { view.findViewById<ImageView>(R.id.fatal_stats_background) }
        /**
         * First three of the card's stat texts; if statTexts has fewer, take returns a shorter
         * list and bind's statValues[2] throws IndexOutOfBoundsException.
         */
        val statValues: List<TextView> by lazy {
            cardView.statTexts.take(3)
        }
        /**
         * Labels shown over the stats; bind hides them and animateStatsOut animates them.
         */
        val statLabels: List<TextView> by lazy {
            listOf(
                view.findViewById(R.id.renard_s),
                view.findViewById(R.id.renard_s_1),
                view.findViewById(R.id.renard_s_2)
            )
        }
        val closeButton: ImageView by lazy { view.findViewById<ImageView>(R.id.close_button) }
        val upgradeLabelImage: ImageView by lazy { view.findViewById<ImageView>(R.id.material_button_upgrade) }
        val upgradeButton: View by lazy { view.findViewById<View>(R.id.progress_bar_archer_status) }
        val upgradeButtonBackground: ImageView by lazy { view.findViewById<ImageView>(R.id.material_button_upgrade_tint) }
        val upgradeButtonPriceLabel: TextView by lazy { view.findViewById<TextView>(R.id.coins) }
        val lottie: LottieAnimationView by lazy { view.findViewById<LottieAnimationView>(R.id.progress_bar_archer_status_info) }
        val maxRating: ImageView by lazy { view.findViewById<ImageView>(R.id.arrows_slideshow) }
        val changeRatingArea: View by lazy { view.findViewById<View>(R.id.zozor_balanced_character) }
        val changeRatingAreaBackground: ImageView by lazy { view.findViewById<ImageView>(R.id.tv_finals_stats_ko) }
        val changeRatingButtonPlus: ImageView by lazy { view.findViewById<ImageView>(R.id.rating_plus) }
        val changeRatingButtonMinus: ImageView by lazy { view.findViewById<ImageView>(R.id.reload_demo) }
        val holdToChange: TextView by lazy { view.findViewById<TextView>(R.id.hold_to_change) }

        /**
         * Wires every interactive view to updateUpgradeViews. Plus and minus use separate down and
         * up callbacks, so isAnimating is raised on press and the reset runs on release.
         */
        init {
            upgradeButton.setPressScaleAndAlpha(clickedScale = 0.95f) { updateUpgradeViews() }
            closeButton.setPressScaleAndAlpha(clickedScale = 0.95f) { updateUpgradeViews() }
            // The down callback marks the holder as animating and returns true.
            changeRatingButtonPlus.setPressTwoCallbacks(
                down = { isAnimating = true; true },
                up = { updateUpgradeViews() }
            )
            changeRatingButtonMinus.setPressTwoCallbacks(
                down = { isAnimating = true; true },
                up = { updateUpgradeViews() }
            )
            // A tap on the cell background also runs the full reset.
            backgroundImage.setClickHandler {
                updateUpgradeViews()
            }
        }

        // Price of the player's current rating, 10000 when none is configured
        fun getPriceForRating(): Int {
            return AppServices.getLtmDress().getPrice[player.rating]?.get() ?: 10000
        }

        /**
         * Looks up player.name, then the entry for the next rating up. Each !! throws
         * NullPointerException when its key is missing; for example, rating 90 needs an entry
         * under 91.
         */
        fun getRatingListForPlayer(): List<Int> {
            return AppServices.getLtmDress().getRatingsByPlayer[player.name]!![player.rating + 1]!!
        }

        /**
         * Returns the cell to its resting look by stopping repeat timers, refreshing plus and
         * minus, then fading controls according to whether the player is the variant.
         */
        fun updateUpgradeViews() {
            isAnimating = false
            (changeRatingButtonMinus.getTag(R.id.main_menu_button_turbo) as? LongPressTouchListener)?.cancelTimer()
            (changeRatingButtonPlus.getTag(R.id.main_menu_button_turbo) as? LongPressTouchListener)?.cancelTimer()
            // Runs before the branch, so the enabled state and alpha of plus and minus already
            // match the current rating when the fades start.
            updateChangeRatingArea()
            // Variant players lose the upgrade label and button; the button is marked invisible
            // only inside the callback handed to fadeAlphaTo.
            if (player.isStaffIdVariant) {
                upgradeLabelImage.fadeAlphaTo(200)
                upgradeButton.fadeAlphaTo(200) {
                    upgradeButton.setInvisible(true)
                }
                maxRating.fadeAlpha(200)
                changeRatingArea.fadeAlpha(200)
            } else {
                // reverseTransition(200) moves the background from the highlighted layer back to
                // the first layer over 200 ms; the flag guard keeps a drawable that was never
                // started forward from being reversed.
                if (isButtonTransitioning) {
                    upgradeButtonBackground.getTransitionDrawable().reverseTransition(200)
                    isButtonTransitioning = false
                }
                if (isLabelTransitioning) {
                    upgradeLabelImage.getTransitionDrawable().reverseTransition(200)
                    isLabelTransitioning = false
                }
                // For non-variant players, the label, button, max-rating image and change area are
                // faded with explicit extra arguments instead of the defaults the variant branch
                // uses.
                upgradeLabelImage.fadeAlpha(200, null, null, 0f, false, false)
                upgradeButton.fadeAlpha(200, null, null, 0f, false, false)
                maxRating.fadeAlpha(200, null, null, 0f, false, false)
                changeRatingArea.fadeAlpha(200, null, null, 0f, false, false)
            }
            // Price text colour goes back to white on every path.
            upgradeButtonPriceLabel.animateTextColor(Color.WHITE, 200)
            closeButton.fadeAlphaTo(200) {
                isAnimating = false
            }
            // The label is only reassigned when the formatted price differs from what is shown; a
            // rating with no price entry shows 10000 formatted.
            if (upgradeButtonPriceLabel.text.toString() != getPriceForRating().getFormattedNumber()) {
                upgradeButtonPriceLabel.text = getPriceForRating().getFormattedNumber()
            }
            animateStatsOut()
            // Clears any pending completion callback on rewardsHelper; nothing happens when
            // rewardsHelper is null.
            AppServices.rewardsHelper?.onCompleteAnimation = null
        }

        /**
         * Animates the three stat labels and the card's name view.
         */
        fun animateStatsOut() {
            statLabels.forEach { it.fadeAlphaTo(200) }
            cardView.name.fadeAlpha(200)
        }

        /**
         * Shows the plus/minus area only for variant players. Plus is disabled and dimmed to 0.5
         * when rating equals priceValue, and minus likewise when rating equals the minimum stored
         * for player.name. Example: rating 84 with a minimum of 84 disables minus and leaves plus
         * enabled unless priceValue is also 84.
         */
        fun updateChangeRatingArea() {
            if (player.isStaffIdVariant) {
                changeRatingArea.setInvisible(false)
                holdToChange.setInvisible(false)
                changeRatingButtonPlus.setTouchEnabled(player.rating != player.priceValue)
                changeRatingButtonPlus.alpha = if (player.rating == player.priceValue) 0.5f else 1f
                // If getMinRatingByPlayer has no entry for the name, the lookup yields null, the
                // comparison is false and minus stays enabled.
                changeRatingButtonMinus.setTouchEnabled(player.rating != AppServices.getLtmDress().getMinRatingByPlayer[player.name])
                changeRatingButtonMinus.alpha = if (player.rating == AppServices.getLtmDress().getMinRatingByPlayer[player.name]) 0.5f else 1f
            } else {
                changeRatingArea.setInvisible(true)
                holdToChange.setInvisible(true)
            }
        }

        /**
         * Reloads the player by id and chooses theme keys and colours for AppState.mode. It then
         * applies the drawables, fills card, price and stats, and finally sets the starting
         * visibility and alpha of each control.
         */
        fun bind(player: Player) {
            this.player = Player.fromId(player.id)
            // Each named mode sets the same ten fields plus the three change-rating images. The
            // else branch skips those three images, so they keep whatever this view last held.
            when (AppState.mode) {
                GameMode.melreNex -> {
                    textColor = Color.BLACK
                    cellBackgroundKey = "ltm_cards_fatal_rtg_cell_background"
                    closeButtonKey = "ltm_cards_fatal_rtg_close_button"
                    fatalStatsKey = "ltm_cards_fatal_rtg_fatal_stats"
                    confirmLabelKey = "ltm_cards_fatal_rtg_label_confirm"
                    upgradeLabelKey = "ltm_cards_fatal_rtg_label_upgrade"
                    maxRatingKey = "ltm_cards_fatal_rtg_max_rating"
                    upgradeBubbleKey = "ltm_cards_fatal_rtg_upgrade_bubble_green"
                    upgradeButtonKey = "ltm_cards_fatal_rtg_upgrade_button"
                    upgradeButtonHighlightedKey = "ltm_cards_fatal_rtg_upgrade_button_highlighted"

                    changeRatingAreaBackground.setImageOrResource(
                        StringUtils.getDrawableId("ltm_cards_fatal_rtg_change_rating_background")
                    )
                    changeRatingButtonPlus.setImageOrResource(
                        StringUtils.getDrawableId("ltm_cards_fatal_rtg_change_rating_plus")
                    )
                    changeRatingButtonMinus.setImageOrResource(
                        StringUtils.getDrawableId("ltm_cards_fatal_rtg_change_rating_minus")
                    )

                    // Splitting the string on the dash yields two hex strings; Color.parseColor
                    // turns each into one ARGB Int.
                    gradientColors = "#F07200-#F50600"
                        .split("-")
                        .map(Color::parseColor)

                    // Arrow
                    arrowResource = StringUtils.getDrawableId("ltm_cards_lottie_arrow")
                }
                GameMode.draftPuzzles -> {
                    textColor = Color.BLACK
                    cellBackgroundKey = "ltm_cards_draft_puzzles_cell_background"
                    closeButtonKey = "ltm_cards_draft_puzzles_close_button"
                    fatalStatsKey = "ltm_cards_draft_puzzles_fatal_stats"
                    confirmLabelKey = "ltm_cards_draft_puzzles_label_confirm"
                    upgradeLabelKey = "ltm_cards_draft_puzzles_label_upgrade"
                    maxRatingKey = "ltm_cards_draft_puzzles_max_rating"
                    upgradeBubbleKey = "ltm_cards_draft_puzzles_upgrade_bubble_green"
                    upgradeButtonKey = "ltm_cards_draft_puzzles_upgrade_button"
                    upgradeButtonHighlightedKey = "ltm_cards_draft_puzzles_upgrade_button_highlighted"

                    changeRatingAreaBackground.setImageOrResource(
                        StringUtils.getDrawableId("ltm_cards_draft_puzzles_change_rating_background")
                    )
                    changeRatingButtonPlus.setImageOrResource(
                        StringUtils.getDrawableId("ltm_cards_draft_puzzles_change_rating_plus")
                    )
                    changeRatingButtonMinus.setImageOrResource(
                        StringUtils.getDrawableId("ltm_cards_draft_puzzles_change_rating_minus")
                    )

                    // Both halves are the same colour, so the list holds two equal values.
                    gradientColors = "#08F468-#08F468"
                        .split("-")
                        .map(Color::parseColor)

                    // Arrow
                    arrowResource = StringUtils.getDrawableId("ltm_cards_draft_puzzles_lottie_arrow")
                }

                GameMode.jalveTo -> {
                    textColor = Color.BLACK
                    cellBackgroundKey = "ltm_cards_higher_lower_cell_background"
                    closeButtonKey = "ltm_cards_higher_lower_close_button"
                    fatalStatsKey = "ltm_cards_higher_lower_fatal_stats"
                    confirmLabelKey = "ltm_cards_higher_lower_label_confirm"
                    upgradeLabelKey = "ltm_cards_higher_lower_label_upgrade"
                    maxRatingKey = "ltm_cards_higher_lower_max_rating"
                    upgradeBubbleKey = "ltm_cards_higher_lower_upgrade_bubble_green"
                    upgradeButtonKey = "ltm_cards_higher_lower_upgrade_button"
                    upgradeButtonHighlightedKey = "ltm_cards_higher_lower_upgrade_button_highlighted"

                    changeRatingAreaBackground.setImageOrResource(
                        StringUtils.getDrawableId("ltm_cards_higher_lower_change_rating_background")
                    )
                    changeRatingButtonPlus.setImageOrResource(
                        StringUtils.getDrawableId("ltm_cards_higher_lower_change_rating_plus")
                    )
                    changeRatingButtonMinus.setImageOrResource(
                        StringUtils.getDrawableId("ltm_cards_higher_lower_change_rating_minus")
                    )

                    gradientColors = "#DF5D2C-#F0D247"
                        .split("-")
                        .map(Color::parseColor)

                    // Arrow
                    arrowResource = StringUtils.getDrawableId("ltm_cards_lottie_arrow")

                }

                GameMode.zenneTec -> {
                    textColor = Color.BLACK
                    cellBackgroundKey = "ltm_cards_pack_duos_cell_background"
                    closeButtonKey = "ltm_cards_pack_duos_close_button"
                    fatalStatsKey = "ltm_cards_pack_duos_fatal_stats"
                    confirmLabelKey = "ltm_cards_pack_duos_label_confirm"
                    upgradeLabelKey = "ltm_cards_pack_duos_label_upgrade"
                    maxRatingKey = "ltm_cards_pack_duos_max_rating"
                    upgradeBubbleKey = "ltm_cards_pack_duos_upgrade_bubble_green"
                    upgradeButtonKey = "ltm_cards_pack_duos_upgrade_button"
                    upgradeButtonHighlightedKey = "ltm_cards_pack_duos_upgrade_button_highlighted"

                    changeRatingAreaBackground.setImageOrResource(
                        StringUtils.getDrawableId("ltm_cards_pack_duos_change_rating_background")
                    )
                    changeRatingButtonPlus.setImageOrResource(
                        StringUtils.getDrawableId("ltm_cards_pack_duos_change_rating_plus")
                    )
                    changeRatingButtonMinus.setImageOrResource(
                        StringUtils.getDrawableId("ltm_cards_pack_duos_change_rating_minus")
                    )

                    gradientColors = "#FAAB15-#FF2900"
                        .split("-")
                        .map(Color::parseColor)

                    // Arrow
                    arrowResource = StringUtils.getDrawableId("ltm_cards_lottie_arrow")

                }

                GameMode.teldeRix -> {
                    // teldeRix is the only branch that sets white text.
                    textColor = Color.WHITE
                    cellBackgroundKey = "ltm_cards_fatal_sim_cell_background"
                    closeButtonKey = "ltm_cards_fatal_sim_close_button"
                    fatalStatsKey = "ltm_cards_fatal_sim_fatal_stats"
                    confirmLabelKey = "ltm_cards_fatal_sim_label_confirm"
                    upgradeLabelKey = "ltm_cards_fatal_sim_label_upgrade"
                    maxRatingKey = "ltm_cards_fatal_sim_max_rating"
                    upgradeBubbleKey = "ltm_cards_fatal_sim_upgrade_bubble_green"
                    upgradeButtonKey = "ltm_cards_fatal_sim_upgrade_button"
                    upgradeButtonHighlightedKey = "ltm_cards_fatal_sim_upgrade_button_highlighted"

                    changeRatingAreaBackground.setImageOrResource(
                        StringUtils.getDrawableId("ltm_cards_fatal_sim_change_rating_background")
                    )
                    changeRatingButtonPlus.setImageOrResource(
                        StringUtils.getDrawableId("ltm_cards_fatal_sim_change_rating_plus")
                    )
                    changeRatingButtonMinus.setImageOrResource(
                        StringUtils.getDrawableId("ltm_cards_fatal_sim_change_rating_minus")
                    )

                    gradientColors = "#1DB8FF-#0C4DFF"
                        .split("-")
                        .map(Color::parseColor)

                    // Arrow
                    arrowResource = StringUtils.getDrawableId("ltm_cards_fatal_sim_lottie_arrow")
                }

                else -> {
                    textColor = Color.BLACK
                    cellBackgroundKey = "ltm_cards_cell_background"
                    closeButtonKey = "ltm_cards_close_button"
                    fatalStatsKey = "ltm_cards_fatal_stats"
                    confirmLabelKey = "ltm_cards_label_confirm"
                    upgradeLabelKey = "ltm_cards_label_upgrade"
                    maxRatingKey = "ltm_cards_max_rating"
                    upgradeBubbleKey = "ltm_cards_upgrade_bubble_green"
                    upgradeButtonKey = "ltm_cards_upgrade_button"
                    upgradeButtonHighlightedKey = "ltm_cards_upgrade_button_highlighted"

                    gradientColors = "#FAAB15-#FF2900"
                        .split("-")
                        .map(Color::parseColor)
                    // Arrow
                    arrowResource = StringUtils.getDrawableId("ltm_cards_lottie_arrow")
                }
            }

            // Resources are applied after the when, so every branch, including else, goes through
            // the same loading path.
            backgroundImage.setImageOrResource(StringUtils.getDrawableId(cellBackgroundKey))
            // Two-layer transitions: layer 0 holds the upgrade label or the plain button, and
            // layer 1 holds the confirm label or the highlighted button; updateUpgradeViews
            // reverses toward layer 0.
            upgradeLabelImage.setTransitionDrawable(
                TransitionDrawable(
                    arrayOf(
                        getDrawable(StringUtils.getDrawableId(upgradeLabelKey)),
                        getDrawable(StringUtils.getDrawableId(confirmLabelKey)),
                    )
                )
            )
            upgradeButtonBackground.setTransitionDrawable(
                TransitionDrawable(
                    arrayOf(
                        getDrawable(StringUtils.getDrawableId(upgradeButtonKey)),
                        getDrawable(StringUtils.getDrawableId(upgradeButtonHighlightedKey)),
                    )
                )
            )
            loadDrawableButtonImage(closeButtonKey, closeButton)
            fatalStatsBackground.setImageOrResource(StringUtils.getDrawableId(fatalStatsKey))
            maxRating.setImageOrResource(StringUtils.getDrawableId(maxRatingKey))

            // Card, price and stats come from the reloaded this.player, not from the parameter.
            cardView.bindPlayer(this.player, false)
            upgradeButtonPriceLabel.text = "${getPriceForRating().getFormattedNumber()}"

            statValues[0].text = "${this.player.attack}"
            statValues[1].text = "${this.player.control}"
            statValues[2].text = "${this.player.defense}"
            // Starting state: lottie and stat labels hidden, and variant players see the
            // max-rating image instead of the upgrade label and button.
            lottie.setInvisible(true)
            maxRating.setInvisible(!this.player.isStaffIdVariant)
            upgradeLabelImage.setInvisible(this.player.isStaffIdVariant)
            upgradeButton.setInvisible(this.player.isStaffIdVariant)
            // Alpha is reset to 1 because updateUpgradeViews fades these views, and a recycled
            // holder would otherwise keep the faded value.
            upgradeLabelImage.alpha = 1f
            upgradeButton.alpha = 1f
            statLabels.forEach { it.setInvisible(true) }
            // Applies the plus/minus enabled state for the newly bound player.
            updateChangeRatingArea()
        }
    }

    /**
     * Backing list read by position; it is a plain var, so assigning it does not by itself notify
     * the RecyclerView.
     */
    var players: List<Player> = emptyList()
    /**
     * Computed once when the adapter is built; a 1080 px wide screen gives 988.2.
     */
    val cardWidth = ScreenMetrics.getScreenWidth() * 0.915f

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        // bind reloads from the id, so only the entry's id is read here.
        holder.bind(players[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        // Inflated with attachToRoot false, since RecyclerView attaches the view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_view_holder, parent, false)

        // Height is width times 1.2725; at 988.2 wide that is about 1257.5.
        view.setSize(cardWidth, cardWidth * 1.2725f)

        return CardViewHolder(view)
    }

    /**
     * Matches players, so an empty list shows no cells.
     */
    override fun getItemCount(): Int = players.size
}

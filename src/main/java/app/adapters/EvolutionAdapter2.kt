/*
 * Fills a RecyclerView list of Challenge items using two layouts, chosen by whether a challenge
 * has any players. A challenge without players shows its name, up to three requirement icons and
 * labels parsed from "type,value" strings, and four stat totals summed from its upgrade strings. A
 * challenge with players shows two CardSmall cards, current and needed points, two tier markers
 * and a progress bar whose width is computed from the tier index and the points earned.
 * getItemViewType and onBindViewHolder test the same condition, so each holder's layout matches
 * the data bound to it. Every cell is sized to the screen width minus 20dp, with a fixed 1078:541
 * width-to-height ratio.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.challenge.Challenge
import app.challenge3.TeamNames
import app.state.AppState
import app.state.ScreenMetrics
import app.squad.CardThemes
import app.ui3.DrawableResourceHelper
import app.ui3.ImageViewHelper
import app.ui3.ViewExtensions
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import app.util.RandomUtils
import java.util.Locale

class EvolutionAdapter2 : RecyclerView.Adapter<EvolutionAdapter2.EvolutionViewHolder>() {
    /**
     * Every callback reads this list by position; assigning it does not redraw anything, so the
     * adapter has to be notified after replacing it.
     */
    var evolutions: List<Challenge> = emptyList()
    /**
     * Computed once when the adapter is created, so cells made later still use the screen width
     * from that moment.
     */
    val cardWidth =
        ScreenMetrics.screenWidth() - RandomUtils.dpToPx(20).toInt()

    override fun getItemCount() = evolutions.size

    /**
     * Holds view lookups for both layouts; each lookup is lazy, so it only runs when the matching
     * branch of onBindViewHolder uses that view.
     */
    class EvolutionViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val nameLabel by lazy { itemView.findViewById<TextView>(R.id.nameLabel) }
        val primaryCard by lazy { itemView.findViewById<CardSmall>(R.id.primaryCard) }
        val secondaryCard by lazy { itemView.findViewById<CardSmall>(R.id.secondaryCard) }
        val progressBackground by lazy { itemView.findViewById<View>(R.id.progressBackground) }

        val pointsCurrent by lazy { itemView.findViewById<TextView>(R.id.pointsCurrent) }
        val pointsNeeded by lazy { itemView.findViewById<TextView>(R.id.pointsNeeded) }
        val progressBar by lazy { itemView.findViewById<View>(R.id.progressBar) }
        val progressCorner by lazy { itemView.findViewById<ImageView>(R.id.progressCorner) }

        val progressMarkerLeft by lazy { itemView.findViewById<ImageView>(R.id.progressMarkerLeft) }
        val progressMarkerRight by lazy { itemView.findViewById<ImageView>(R.id.progressMarkerRight) }
        val completedCorner by lazy { itemView.findViewById<ImageView>(R.id.completedCorner) }
        val completedLabel by lazy { itemView.findViewById<TextView>(R.id.completedLabel) }
        val missingBaseCardLabel by lazy { itemView.findViewById<TextView>(R.id.missingBaseCardLabel) }
        val missingBaseCardBubble by lazy { itemView.findViewById<ImageView>(R.id.missingBaseCardBubble) }

        /**
         * There are three fixed slots, so only the first three requirements of a challenge are
         * ever shown.
         */
        val requirementIcons by lazy {
            listOf<ImageView>(
                itemView.findViewById(R.id.requirementIcon1),
                itemView.findViewById(R.id.requirementIcon2),
                itemView.findViewById(R.id.requirementIcon3)
            )
        }
        val requirementLabels by lazy {
            listOf<TextView>(
                itemView.findViewById(R.id.requirementLabel1),
                itemView.findViewById(R.id.requirementLabel2),
                itemView.findViewById(R.id.requirementLabel3)
            )
        }

        val firstStatTotal by lazy { itemView.findViewById<TextView>(R.id.firstStatTotal) }
        val secondStatTotal by lazy { itemView.findViewById<TextView>(R.id.secondStatTotal) }
        val thirdStatTotal by lazy { itemView.findViewById<TextView>(R.id.thirdStatTotal) }
        val fourthStatTotal by lazy { itemView.findViewById<TextView>(R.id.fourthStatTotal) }

        /**
         * Replaced on every bind, so it tracks the challenge this recycled cell is currently
         * showing.
         */
        var boundEvolution = Challenge()

        init {
            // A tap calls SelectionUtils.notifySelectionIfSelected with this cell's own view.
            ViewExtensions.addPressEffect(view, 0.99f, onClick = { SelectionUtils.notifySelectionIfSelected(itemView) })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EvolutionViewHolder {
        val width = cardWidth
        return if (viewType == ITEM_VIEW_TYPE_EMPTY) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.little_bell_cell, parent, false)
            // The height is width × 541 / 1078; for example, a width of 1058px gives a height of
            // about 531px.
            ViewExtensions.setSize(view, width, width * 541.0f / 1078.0f)
            EvolutionViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.little_arrow_cell, parent, false)
            ViewExtensions.setSize(view, width, width * 541.0f / 1078.0f)
            EvolutionViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val evolution = evolutions[position]
        // A challenge with an empty players list gets the requirement layout, and any other
        // challenge gets the card layout.
        return if (evolution.players.isEmpty()) ITEM_VIEW_TYPE_EMPTY else ITEM_VIEW_TYPE_FULL
    }

    override fun onBindViewHolder(
        holder: EvolutionViewHolder,
        position: Int
    ) {
        val evolution = evolutions[position]
        val titleText = evolution.name
        val requirements = evolution.standardRequirements
        val upgrades = evolution.standardUpgrades
        val pointTargets = evolution.points
        // Set before branching, so both layouts record the bound challenge.
        holder.boundEvolution = evolution
        if (evolution.players.isEmpty()) {
            holder.nameLabel.setText(titleText)
            val requirementIconResources: MutableList<Int?> = ArrayList()
            // Each requirement must contain a comma, because index [1] throws otherwise. Icons
            // come from drawable names built from the type, or from the target id for club, league
            // and nation. When AppState.mode is 0, club and league use a shared icon instead. A
            // type that matches no branch adds no icon.
            for (req in requirements) {
                val rawType = req.split(",")[0]
                val targetId = req.split(",")[1]
                when (rawType) {
                    "DEF", "DRI", "PAC", "PAS", "PHY", "SHO" -> {
                        val statName = rawType.lowercase(Locale.ROOT)
                        requirementIconResources.add(DrawableResourceHelper.getDrawableId("evos_list_requirement_$statName"))
                    }

                    "club" -> {
                        requirementIconResources.add(
                            DrawableResourceHelper.getDrawableId(
                                if (AppState.mode == 0) "sbc_condition_ic_same_club" else "club_large_$targetId"
                            )
                        )
                    }

                    "league" -> {
                        requirementIconResources.add(
                            DrawableResourceHelper.getDrawableId(
                                if (AppState.mode == 0) "sbc_condition_ic_same_league" else "league_large_$targetId"
                            )
                        )
                    }

                    "nation" -> {
                        requirementIconResources.add(DrawableResourceHelper.getDrawableId("nation_large_$targetId"))
                    }

                    "position" -> requirementIconResources.add(
                        DrawableResourceHelper.getDrawableId("sbc_condition_ic_formation")
                    )

                    "rating" -> requirementIconResources.add(
                        DrawableResourceHelper.getDrawableId("sbc_condition_ic_rating")
                    )

                    "color" -> {
                        AppServices.getCardColorHelper()
                        requirementIconResources.add(CardThemes.getMicroIcon(targetId))
                    }

                    "defense", "control", "attack" -> requirementIconResources.add(
                        DrawableResourceHelper.getDrawableId(
                            "evos_list_requirement_$rawType"
                        )
                    )
                }
            }
            val requirementTexts = ArrayList<String>()
            for (req in requirements) {
                val rawType = req.split(",")[0]
                val rawValue = req.split(",")[1]
                // For a "lo-hi" value the prefix is chosen in this order: "80-80" gives "Exactly
                // 80 ", "0-75" gives "Max 75 ", "85-99" gives "Min 85 ", and "70-85" falls through
                // to "70-85 ". Because of that order, "0-0" yields "Exactly 0 ".
                val lower = if (rawValue.contains("-")) rawValue.split("-")[0] else ""
                val upper = if (rawValue.contains("-")) rawValue.split("-")[1] else ""
                val prefix = when {
                    lower == upper -> "Exactly $lower "
                    lower == "0" -> "Max $upper "
                    upper == "99" -> "Min $lower "
                    else -> "$rawValue "
                }
                // Club, league and nation names are looked up as "kind_value" in TeamNames.names,
                // with "ERROR" used when the key is missing. Only the stat, rating and
                // defense/control/attack labels use the range prefix.
                when (rawType) {
                    "DEF", "DRI", "PAC", "PAS", "PHY", "SHO" -> requirementTexts.add(prefix + rawType)
                    "club" -> requirementTexts.add(
                        TeamNames.names["club_$rawValue"]
                            ?: "ERROR"
                    )

                    "league" -> requirementTexts.add(
                        TeamNames.names["league_$rawValue"]
                            ?: "ERROR"
                    )

                    "nation" -> requirementTexts.add(
                        TeamNames.names["nation_$rawValue"]
                            ?: "ERROR"
                    )
                    "position" -> requirementTexts.add("$rawValue Cards")
                    "rating" -> requirementTexts.add(prefix + "Rated")
                    "color" -> requirementTexts.add(AppServices.getCardColorHelper().getDisplayName(rawValue))
                    "defense", "control", "attack" -> requirementTexts.add(prefix + rawType.replaceFirstChar { it.uppercase() })
                }
            }
            // True for stat, position and rating requirements, whose icons get tinted below. All
            // three lists are built in the same requirement order and are read together by slot
            // index.
            val metricFormatFlags = ArrayList<Boolean>()
            for (req in requirements) {
                when (req.split(",")[0]) {
                    "DEF", "DRI", "PAC", "PAS", "PHY", "SHO", "position", "rating" -> metricFormatFlags.add(
                        true
                    )

                    else -> metricFormatFlags.add(false)
                }
            }
            // Slots past the last requirement are cleared with resource 0 and a null label, so a
            // recycled cell shows no leftover requirement.
            for (i in 0..2) {
                if (i < requirements.size) {
                    ImageViewHelper.setImageOrResource(holder.requirementIcons[i], requirementIconResources[i])
                    holder.requirementLabels[i].setText(requirementTexts[i])
                    if (metricFormatFlags[i]) {
                        // -1 is the ARGB int 0xFFFFFFFF, an opaque white tint. The other icons
                        // have their filter cleared because holders are reused.
                        holder.requirementIcons[i].setColorFilter(-1)
                    } else {
                        holder.requirementIcons[i].clearColorFilter()
                    }
                } else {
                    ImageViewHelper.setImageOrResource(holder.requirementIcons[i], 0)
                    holder.requirementLabels[i].setText(null as CharSequence?)
                }
            }
            // Each upgrade string must hold at least four comma-separated integers, and total k
            // sums field k across all upgrades. For example, "1,0,2,0" and "3,1,0,0" give +4, +1,
            // +2 and +0, while an empty upgrades list gives +0 four times.
            val metricTotals = IntArray(4) { index ->
                upgrades.sumOf { upgrade -> upgrade.split(",").get(index).toInt() }
            }
            holder.firstStatTotal.setText("+${metricTotals[0]}")
            holder.secondStatTotal.setText("+${metricTotals[1]}")
            holder.thirdStatTotal.setText("+${metricTotals[2]}")
            holder.fourthStatTotal.setText("+${metricTotals[3]}")
            return
        } else {
            holder.nameLabel.setText(titleText)
            val primaryCardTarget = holder.primaryCard
            // A complete challenge shows pickPlayer() on the main card and an incomplete one shows
            // the player for its current tier; the second card always shows lastPlayer().
            val primaryPlayer = if (evolution.isComplete()) evolution.pickPlayer() else evolution.playerAtTier()
            primaryCardTarget.set(primaryPlayer)
            holder.secondaryCard.set(evolution.lastPlayer())
            holder.pointsCurrent.setText(evolution.getTotalPoints().toString())
            holder.pointsNeeded.setText(pointTargets.sum().toString())
            // Completion hides the point counts, the markers and the bar, and shows the completed
            // label and corner. A flagged first player hides the current points and the progress
            // background, shows the missing-base-card label and bubble, and dims the markers and
            // bar to 0.3 alpha.
            ViewExtensions.setInvisible(holder.pointsCurrent, evolution.isComplete() || evolution.isFirstPlayerFlagged())
            ViewExtensions.setInvisible(holder.pointsNeeded, evolution.isComplete())
            ViewExtensions.setInvisible(holder.completedLabel, !evolution.isComplete())
            ViewExtensions.setInvisible(holder.completedCorner, !evolution.isComplete())
            ViewExtensions.setInvisible(holder.missingBaseCardLabel, !evolution.isFirstPlayerFlagged())
            ViewExtensions.setInvisible(holder.missingBaseCardBubble, !evolution.isFirstPlayerFlagged())
            ViewExtensions.setInvisible(holder.progressMarkerLeft, evolution.isComplete())
            ViewExtensions.setInvisible(holder.progressMarkerRight, evolution.isComplete())
            holder.progressMarkerLeft.setAlpha(if (evolution.isFirstPlayerFlagged()) 0.3f else 1.0f)
            holder.progressMarkerRight.setAlpha(if (evolution.isFirstPlayerFlagged()) 0.3f else 1.0f)
            // The left marker takes the full-tier colour once tierIndex reaches 1 and the right
            // marker once it reaches 2, unless the first player is flagged.
            holder.progressMarkerLeft.setColorFilter(
                RandomUtils.getColor(
                    if (evolution.isFirstPlayerFlagged() || evolution.tierIndex() == 0) R.color.evolutionsProgressEmptyTier else R.color.evolutionsProgressFullTier
                )
            )
            holder.progressMarkerRight.setColorFilter(
                RandomUtils.getColor(
                    if (evolution.isFirstPlayerFlagged() || evolution.tierIndex() <= 1) R.color.evolutionsProgressEmptyTier else R.color.evolutionsProgressFullTier
                )
            )
            ViewExtensions.setInvisible(holder.progressCorner, evolution.isComplete())
            ViewExtensions.setInvisible(holder.progressBar, evolution.isComplete())
            ViewExtensions.setInvisible(holder.progressBackground, evolution.isFirstPlayerFlagged())
            holder.progressCorner.setAlpha(if (evolution.isFirstPlayerFlagged()) 0.3f else 1.0f)
            holder.progressBar.setAlpha(if (evolution.isFirstPlayerFlagged()) 0.3f else 1.0f)
            // Uses the same base as cardWidth, but without rounding dpToPx, then scales it by
            // fixed factors to get the full bar width, called T below.
            val containerWidth0 =
                (ScreenMetrics.screenWidth() - RandomUtils.dpToPx(20)) * 0.5018553f
            val targetWidth = 0.114f * containerWidth0 * 6.8958335f
            // Bar width depends on the current tier and the points gathered within it
            var barWidth = if (evolution.isFirstPlayerFlagged()) {
                // With a flagged first player the bar is always the full width T, whatever the
                // points.
                targetWidth
            } else if (evolution.isComplete()) {
                0.0f
            } else {
                // Within each tier the width shrinks linearly as that tier's points grow. The
                // ratio is points earned in the tier divided by that tier's pointTargets entry, so
                // pointTargets needs an entry for every tier reached.
                if (evolution.tierIndex() == 0) {
                    (evolution.getTotalPoints().toFloat() / pointTargets[0]).let { ratio ->
                        if (ratio == 0.0f) {
                            targetWidth
                        } else {
                            // In tier 0, exactly zero points keeps the width at T, but any
                            // positive ratio starts from 0.903T. A ratio of 0.5 gives 0.903T −
                            // 0.097T = 0.806T, and a ratio of 1 gives 0.709T.
                            0.903f * targetWidth - 0.194f * targetWidth * ratio
                        }
                    }
                } else if (evolution.tierIndex() != 1) {
                    if (evolution.tierIndex() == 2) {
                        // In tier 2 the ratio is points beyond the first two targets divided by
                        // the third target; a ratio of 0 gives 0.197T and a ratio of 1 gives 0.
                        // Any tier past 2 gets 0.
                        targetWidth * 0.197f * (1.0f - (evolution.getTotalPoints().toFloat() - pointTargets[1] - pointTargets[0]) / pointTargets[2])
                    } else {
                        0.0f
                    }
                } else {
                    // In tier 1 the ratio is points beyond the first target divided by the second;
                    // ratios of 0, 0.5 and 1 give 0.672T, 0.4525T and 0.233T.
                    0.672f * targetWidth - 0.439f * targetWidth * ((evolution.getTotalPoints().toFloat() - pointTargets[0]) / pointTargets[1])
                }
            }
            val layoutParams = holder.progressBar.layoutParams
            // The width is truncated to whole pixels. Reassigning the params makes the view lay
            // out again at the new width.
            layoutParams.width = barWidth.toInt()
            holder.progressBar.layoutParams = layoutParams
        }
    }

    companion object {
        /**
         * View type ids returned by getItemViewType and compared in onCreateViewHolder.
         */
        private const val ITEM_VIEW_TYPE_EMPTY = 0
        private const val ITEM_VIEW_TYPE_FULL = 1
    }
}

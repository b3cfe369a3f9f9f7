/*
 * Binds a list of evolution challenges to RecyclerView cells of two kinds, chosen by whether a
 * challenge has any players. For a challenge with no players, onBindViewHolder builds three lists
 * (icons, labels, white-tint flags) from the same requirement strings, fills up to four icon and
 * label slots from them, and sums the upgrade columns into four totals. For a challenge with
 * players, it shows two cards and points text, toggles the state overlays, and sizes a progress
 * bar from the current tier and the points earned within it.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.sbc.TeamNames
import app.state.AppState
import app.state.ScreenMetrics
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.setSize
import challenge.SbcChallenge
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import java.util.ArrayList
import java.util.Locale

class EvolutionAdapter : RecyclerView.Adapter<EvolutionAdapter.EvoViewHolder>() {

    /**
     * Assigning a new list does not notify the RecyclerView, so callers must raise the change
     * themselves. getItemViewType, getItemCount and onBindViewHolder all index this list directly.
     */
    var evolutions: List<SbcChallenge> = emptyList()
    /**
     * Computed once when the adapter is built, from the screen width at that moment minus 20dp.
     * onCreateViewHolder uses it to size every cell.
     */
    val itemWidth: Int = ScreenMetrics.viewWidth - AppUtils.dpToPx(20).toInt()

    override fun getItemViewType(position: Int): Int {
        // Type 0 selects the fragment_evos_list_item_new layout in onCreateViewHolder and the
        // requirements branch in onBindViewHolder. Type 1 selects the tiered-progress layout and
        // branch.
        return if (evolutions[position].players.isEmpty()) 0 else 1
    }

    override fun getItemCount(): Int = evolutions.size

    /**
     * Each view lookup is lazy, so findViewById runs once per holder, on first access. The lookup
     * result is then reused every time the holder is rebound.
     */
    class EvoViewHolder(@JvmField val root: View) : RecyclerView.ViewHolder(root) {
        /**
         * Holds a placeholder SbcChallenge until onBindViewHolder assigns the challenge for the
         * current position.
         */
        var evo = SbcChallenge()
        val title by lazy { root.findViewById<TextView>(R.id.evos_list_item_title) }
        val card by lazy { root.findViewById<CardSmall>(R.id.evos_list_item_card) }
        val cardBase by lazy { root.findViewById<CardSmall>(R.id.evos_list_item_card0) }
        val progressBackground by lazy { root.findViewById<View>(R.id.evos_list_item_progress) }
        val progressBar by lazy { root.findViewById<View>(R.id.evos_list_item_progress0) }
        val pointsCurrent by lazy { root.findViewById<TextView>(R.id.evos_list_item_progress1) }
        val pointsNeeded by lazy { root.findViewById<TextView>(R.id.evos_list_item_progress_max) }
        val progressCorner by lazy { root.findViewById<ImageView>(R.id.evos_list_item_progress2) }
        val progressMarkerLeft by lazy { root.findViewById<ImageView>(R.id.evos_list_item_progress_step1) }
        val progressMarkerRight by lazy { root.findViewById<ImageView>(R.id.evos_list_item_progress_step2) }
        val completedCorner by lazy { root.findViewById<ImageView>(R.id.evos_list_item_completed_corner) }
        val completedLabel by lazy { root.findViewById<TextView>(R.id.evos_list_item_completed_text) }
        val missingBaseCardLabel by lazy { root.findViewById<TextView>(R.id.evos_list_item_missing_card_label) }
        val missingBaseCardBubble by lazy { root.findViewById<ImageView>(R.id.evos_list_item_missing_card_bubble) }
        /**
         * Resolves the ids evos_list_item_stat1_icon through stat4_icon by name at runtime, so the
         * four slots come back in order 1 to 4.
         */
        val chemIcons by lazy { (0..3).map { root.findViewById<ImageView>(root.resources.getIdentifier("evos_list_item_stat${it + 1}_icon", "id", root.context.packageName)) } }
        val chemLabels by lazy { (0..3).map { root.findViewById<TextView>(root.resources.getIdentifier("evos_list_item_stat${it + 1}_label", "id", root.context.packageName)) } }
        val statTotalFirst by lazy { root.findViewById<TextView>(R.id.evos_list_item_stat1) }
        val statTotalSecond by lazy { root.findViewById<TextView>(R.id.evos_list_item_stat2) }
        val statTotalThird by lazy { root.findViewById<TextView>(R.id.evos_list_item_stat3) }
        val statTotalFourth by lazy { root.findViewById<TextView>(R.id.evos_list_item_stat4) }
        val fullChemIcon by lazy { root.findViewById<ImageView>(R.id.evos_list_item_full_chem) }
        val fullChemLabel by lazy { root.findViewById<TextView>(R.id.evos_list_item_full_chem_label) }

        init {
            // Pressing scales the cell to 0.99. The click builds a LazyScreenBinder from this
            // holder and invokes it, so the holder must already be bound when it is tapped.
            root.setPressScale(0.99f) { app.adapters.LazyScreenBinder(this, 0)() }
        }

        /** The evolution the cell shows, as the cell's click action (LazyScreenBinder) reads it. */
        val boundEvolution: SbcChallenge get() = evo
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EvoViewHolder {
        val width = itemWidth
        if (viewType == 0) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.fragment_evos_list_item_new, parent, false)
            // Both cell types get the same aspect ratio, with height equal to width × 541/1078.
            // For a width of 1000 px this gives a height of about 501.9 px.
            v.setSize(width, width.toFloat() * 541.0f / 1078.0f)
            return EvoViewHolder(v)
        }
        val v = LayoutInflater.from(parent.context).inflate(R.layout.fragment_evos_list_item, parent, false)
        v.setSize(width, width.toFloat() * 541.0f / 1078.0f)
        return EvoViewHolder(v)
    }

    override fun onBindViewHolder(holder: EvoViewHolder, position: Int) {
        val evo = evolutions[position]
        val isCompleted = evo.fullChem
        val name = evo.name
        val standardUpgrades = evo.standardUpgrades
        val standardRequirements = evo.standardRequirements
        val pricesAndRewards = evo.thresholds

        // Stored on the holder so the click action in the holder's init block can read the
        // challenge later.
        holder.evo = evo

        if (evo.players.isEmpty()) {
            holder.title.text = name
            val icons = ArrayList<Int>()
            for (part in standardRequirements) {
                // Each requirement is a "stat,value" string, and each part needs at least one
                // comma or the [1] index throws. The stat before the comma picks the icon
                // resource.
                val stat = part.split(",")[0]
                val value = part.split(",")[1]
                when (stat) {
                    "league" -> {
                        icons.add(
                            ResourceUtils.getDrawableId(
                                if (AppState.counter == 0) "sbc_condition_ic_same_league"
                                else "league_large_$value"
                            )
                        )
                    }
                    "club" -> {
                        icons.add(
                            ResourceUtils.getDrawableId(
                                if (AppState.counter == 0) "sbc_condition_ic_same_club"
                                else "club_large_$value"
                            )
                        )
                    }
                    "color" -> {
                        icons.add(app.squad.CardThemes.getMicroColor(value))
                    }
                    "nation" -> {
                        icons.add(ResourceUtils.getDrawableId("nation_large_$value"))
                    }
                    "attack", "control", "defense" -> {
                        icons.add(ResourceUtils.getDrawableId("evos_list_requirement_$stat"))
                    }
                    "PAC", "SHO", "PAS", "DRI", "PHY", "DEF" -> {
                        icons.add(ResourceUtils.getDrawableId("evos_list_requirement_${stat.lowercase(Locale.ROOT)}"))
                    }
                    "rating" -> {
                        icons.add(ResourceUtils.getDrawableId("sbc_condition_ic_rating"))
                    }
                    "position" -> {
                        icons.add(ResourceUtils.getDrawableId("sbc_condition_ic_formation"))
                    }
                    else -> {}
                }
            }
            val labels = ArrayList<String?>()
            for (part in standardRequirements) {
                var stat = part.split(",")[0]
                val value = part.split(",")[1]
                // A range value looks like "lower-upper"
                val max = if (value.contains("-"))
                    value.split("-")[0] else ""
                val min = if (value.contains("-"))
                    value.split("-")[1] else ""
                var condition: String = if (max == min) {
                    "Exactly " + max
                } else if (max == "0") {
                    "Max " + min
                } else if (min == "99") {
                    "Min " + max
                } else {
                    "$value "
                }
                when (stat) {
                    "league" -> {
                        // League, club and nation labels come from TeamNames.names under the key
                        // "<stat>_<value>". A missing key shows the literal text ERROR.
                        labels.add(TeamNames.names["league_$value"] ?: "ERROR")
                    }
                    "club" -> {
                        labels.add(TeamNames.names["club_$value"] ?: "ERROR")
                    }
                    "color" -> {
                        labels.add(AppServices.cardColors.colorName(value))
                    }
                    "nation" -> {
                        labels.add(TeamNames.names["nation_$value"] ?: "ERROR")
                    }
                    "attack", "control", "defense" -> {
                        // The condition is followed directly by the capitalised stat name, so
                        // "60-80" with the attack stat gives "60-80 Attack".
                        labels.add(
                            StringBuilder(condition)
                                .append(stat.replaceFirstChar { it.uppercase() })
                                .toString()
                        )
                    }
                    "PAC", "SHO", "PAS", "DRI", "PHY", "DEF" -> {
                        labels.add(condition + stat)
                    }
                    "rating" -> {
                        labels.add(condition + "Rated")
                    }
                    "position" -> {
                        // The three group names are passed through ResourceUtils.normalizeSpacing.
                        // Any other position value gets " Cards" appended.
                        labels.add(when (value) {
                            "attackers", "midfielders", "defenders" -> ResourceUtils.normalizeSpacing(value)
                            else -> "$value Cards"
                        })
                    }
                    else -> {}
                }
            }
            // Individual stat, position and rating requirements get a white tint. Every other kind
            // keeps its drawable's own colours.
            val defaultWhiteTint = ArrayList<Boolean>()
            for (part in standardRequirements) {
                val stat = part.split(",")[0]
                when (stat) {
                    "PAC", "SHO", "PAS", "DRI", "PHY", "DEF" -> defaultWhiteTint.add(true)
                    "position" -> defaultWhiteTint.add(true)
                    "rating" -> defaultWhiteTint.add(true)
                    else -> defaultWhiteTint.add(false)
                }
            }
            // Exactly four slots exist. Slots beyond the number of requirements are blanked, and
            // any requirements past the fourth are not shown.
            for (i in 0..3) {
                if (i < standardRequirements.size) {
                    // The icons, labels and defaultWhiteTint lists are all read with the same
                    // index i as standardRequirements.
                    holder.chemIcons[i].setImageOrResource(icons[i])
                    holder.chemLabels[i].text = labels[i]
                    if (defaultWhiteTint[i]) {
                        // -0x1 is the colour int 0xFFFFFFFF, which is opaque white.
                        holder.chemIcons[i].setColorFilter(-0x1)
                    } else {
                        holder.chemIcons[i].clearColorFilter()
                    }
                } else {
                    holder.chemIcons[i].setImageOrResource(0)
                    holder.chemLabels[i].text = null
                }
            }
            // Each upgrade string needs at least four comma-separated integers, otherwise split or
            // toInt throws. The upgrades are summed column by column: ["2,0,1,0","1,3,0,0"] shows
            // +3, +3, +1 and +0.
            holder.statTotalFirst.text = "+" + standardUpgrades.sumOf {
                it.split(",")[0].toInt()
            }
            holder.statTotalSecond.text = "+" + standardUpgrades.sumOf {
                it.split(",")[1].toInt()
            }
            holder.statTotalThird.text = "+" + standardUpgrades.sumOf {
                it.split(",")[2].toInt()
            }
            holder.statTotalFourth.text = "+" + standardUpgrades.sumOf {
                it.split(",")[3].toInt()
            }
            // The full-chem marker and its label appear only when the challenge's fullChem flag is
            // set.
            holder.fullChemIcon.setInvisible(!isCompleted)
            holder.fullChemLabel.setInvisible(!isCompleted)
            // This return stops cells with no players from reaching the tiered-progress code
            // below.
            return
        }

        holder.title.text = name
        // A completed challenge shows the player chosen by pickRepresentativePlayer. Otherwise the
        // card shows the player for the current tier.
        holder.card.set(if (evo.isComplete()) evo.pickRepresentativePlayer() else evo.playerAtTier())
        holder.cardBase.set(evo.lastPlayer())
        holder.pointsCurrent.text = evo.totalPoints().toString()
        holder.pointsNeeded.text = pricesAndRewards.sum().toString()

        // The points counter is hidden once the challenge is complete, and also while
        // isFirstPlayerActive is true.
        holder.pointsCurrent.setInvisible(evo.isComplete() || evo.isFirstPlayerActive())
        holder.pointsNeeded.setInvisible(evo.isComplete())
        holder.completedLabel.setInvisible(!evo.isComplete())
        holder.completedCorner.setInvisible(!evo.isComplete())
        holder.missingBaseCardLabel.setInvisible(!evo.isFirstPlayerActive())
        holder.missingBaseCardBubble.setInvisible(!evo.isFirstPlayerActive())
        holder.progressMarkerLeft.setInvisible(evo.isComplete())
        holder.progressMarkerRight.setInvisible(evo.isComplete())

        // While isFirstPlayerActive is true, the markers and the bar are dimmed to 30% alpha.
        holder.progressMarkerLeft.alpha = if (evo.isFirstPlayerActive()) 0.3f else 1.0f
        holder.progressMarkerRight.alpha = if (evo.isFirstPlayerActive()) 0.3f else 1.0f
        // The left marker takes the active colour from tier 1 upward and the right marker from
        // tier 2 upward. Neither is active while isFirstPlayerActive is true.
        holder.progressMarkerLeft.setColorFilter(
            if (!evo.isFirstPlayerActive() && evo.currentTier() != 0)
                AppUtils.getColorCompat(R.color.evos_progress_marker_active)
            else
                AppUtils.getColorCompat(R.color.evos_progress_marker)
        )
        holder.progressMarkerRight.setColorFilter(
            if (!evo.isFirstPlayerActive() && evo.currentTier() > 1)
                AppUtils.getColorCompat(R.color.evos_progress_marker_active)
            else
                AppUtils.getColorCompat(R.color.evos_progress_marker)
        )
        holder.progressCorner.setInvisible(evo.isComplete())
        holder.progressBar.setInvisible(evo.isComplete())
        holder.progressBackground.setInvisible(evo.isFirstPlayerActive())
        holder.progressCorner.alpha = if (evo.isFirstPlayerActive()) 0.3f else 1.0f
        holder.progressBar.alpha = if (evo.isFirstPlayerActive()) 0.3f else 1.0f

        // Bar width depends on the current tier and the points earned within it
        val maxWidth = (ScreenMetrics.viewWidth - AppUtils.dpToPx(20)) * 0.5018553f * 0.114f * 6.8958335f
        var barWidth = maxWidth
        // While isFirstPlayerActive is true, the bar keeps the full maxWidth.
        if (!evo.isFirstPlayerActive()) {
            if (!evo.isComplete()) {
                when (evo.currentTier()) {
                    0 -> {
                        // Progress is measured against thresholds[0]. With thresholds
                        // [100,200,300] and 50 points, progress is 0.5 and the width is maxWidth ×
                        // (0.903 − 0.097) = 0.806 × maxWidth. With zero points the bar stays at
                        // the full maxWidth.
                        val progress = evo.totalPoints().toFloat() / pricesAndRewards[0]
                        if (progress != 0.0f) {
                            barWidth = maxWidth * 0.903f - maxWidth * 0.194f * progress
                        }
                    }
                    1 -> {
                        // Points earned beyond the first threshold are divided by the second. With
                        // 200 points, (200 − 100) / 200 = 0.5, giving a width of 0.4525 ×
                        // maxWidth.
                        val progress = (evo.totalPoints().toFloat() - pricesAndRewards[0]) / pricesAndRewards[1]
                        barWidth = maxWidth * 0.672f - maxWidth * 0.439f * progress
                    }
                    2 -> {
                        // This tier needs at least three thresholds. With 450 points, (450 − 300)
                        // / 300 = 0.5, giving a width of 0.0985 × maxWidth.
                        val progress = (evo.totalPoints().toFloat() - pricesAndRewards[1] - pricesAndRewards[0]) / pricesAndRewards[2]
                        barWidth = maxWidth * 0.197f * (1.0f - progress)
                    }
                    else -> {
                        // Any tier above 2 empties the bar, and so does a completed challenge.
                        barWidth = 0.0f
                    }
                }
            } else {
                barWidth = 0.0f
            }
        }

        val params = holder.progressBar.layoutParams
        params.width = barWidth.toInt()
        // The params object is assigned back to the view because setting layoutParams makes the
        // view request a new layout. Changing params.width alone would not resize the bar.
        holder.progressBar.layoutParams = params
    }
}

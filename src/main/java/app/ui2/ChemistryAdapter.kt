/*
 * Feeds a RecyclerView with a chemistry summary: a banner row at each end, then at most one row
 * for all self-chem players, one row per special-chem player and one row per chemistry triple. The
 * three lists are read on every count and bind, so the caller sets them and then notifies the
 * adapter. Type 0 rows are banners, and type 1 rows share one layout. onBindViewHolder picks the
 * section of a type 1 row from its offset past the first banner.
 */
package app.ui2

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.draft.chemistry
import app.core.ads.ChemistryCalculator
import app.draft.models
import app.state.ScreenMetrics
import app.ui5.ResourceUtils
import app.ui5.dpToPx
import app.ui5.setImageOrResource
import app.ui5.setImageOrResourceSafe
import app.ui5.setSize
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player
import kotlin.math.min

class ChemistryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var chemistryTriples: List<Triple<String, Int, Int>> = emptyList()
    var specialChemPlayers: List<Player> = emptyList()
    var selfChemPlayers: List<Player> = emptyList()

    /**
     * Fixed when the adapter is built, from the screen size at that moment; compact mode bases it
     * on view height instead of width. Both branches subtract 16 dp and truncate to whole pixels.
     */
    val itemWidth = if (ScreenMetrics.isCompactMode) {
        (ScreenMetrics.viewHeight * .6 * 1.0 * .95 - 16.dpToPx().toInt()).toInt()
    } else {
        (ScreenMetrics.viewWidth * .91 * .95 - 16.dpToPx().toInt()).toInt()
    }

    /**
     * For example, 2 self-chem players, 3 special players and 4 triples give 1 + 3 + 4 + 2 = 10
     * rows, with banners at positions 0 and 9.
     */
    override fun getItemCount() = selfSectionCount() + specialChemPlayers.size + chemistryTriples.size + 2

    override fun getItemViewType(position: Int) = if (position == 0 || position == itemCount - 1) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, types: Int): RecyclerView.ViewHolder {
        val itemWidth = itemWidth
        return if (types == 0) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_chemistry_banner, parent, false)

            itemView.setSize(itemWidth, 20.dpToPx().toInt())

            ChemViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_chemistry, parent, false)

            // Content rows keep a 750:128 shape, so a row 750 px wide is 128 px tall, rounded down
            // by the integer division.
            itemView.setSize(itemWidth, itemWidth * 128 / 750)

            ChemViewHolder(itemView)
        }
    }

    /**
     * Lookups are lazy and cached per holder; banner holders never run them because binding skips
     * the first and last positions.
     */
    class ChemViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val view: View get() = rootView
        val countText by lazy { rootView.findViewById<TextView>(R.id.chem_item_num) }
        val icon by lazy { rootView.findViewById<ImageView>(R.id.chem_ic) }
        val descriptionText by lazy { rootView.findViewById<TextView>(R.id.chem_item_text) }
        val chemIcons by lazy {
            listOf(
                rootView.findViewById<ImageView>(R.id.chem_1),
                rootView.findViewById<ImageView>(R.id.chem_2),
                rootView.findViewById<ImageView>(R.id.chem_3)
            )
        }
        val chemistryIcon by lazy { rootView.findViewById<ImageView>(R.id.chem_icon) }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as ChemViewHolder
        val chemIcons by holder::chemIcons
        val chemistryIcon by holder::chemistryIcon
        val count by holder::countText
        val icon by holder::icon
        val text by holder::descriptionText

        // The first and last rows are static banners
        if (position != 0 && position != itemCount - 1) {
            // In the 10-row example, index 0 is the self row, 1 to 3 are the special players and 4
            // to 7 are the triples.
            val index = position - 1

            if (index < selfSectionCount()) {
                val players = selfChemPlayers

                count.text = players.size.toString()
                icon.setImageOrResource(ResourceUtils.getDrawableId("ic_special_chem_big"))
                icon.setColorFilter(Color.WHITE)
                text.text = "${players.joinToString(", ", transform = Player::name)} automatically ${if (players.size == 1) "has" else "have"} 3 chem"

                // Rows are recycled, so markers left by a triple row are cleared here and in the
                // special branch.
                chemIcons.forEach { it.setImageOrResource(0) }
                chemistryIcon.setImageOrResource(0)
            } else if (index < selfSectionCount() + specialChemPlayers.size) {
                val player = specialChemPlayers[index - selfSectionCount()]

                // Counts the entries of models.players that share this player's color, not the
                // size of the special list.
                count.text = models.players.filter { it.color == specialChemPlayers[index - selfSectionCount()].color }.size.toString()
                icon.setImageOrResourceSafe(chemistry.load(player.color))

                val clubP = player.getChemLevel("club")
                val leagueP = player.getChemLevel("league")
                val countryP = player.getChemLevel("nation")
                val selfP = if (player.specialChem.contains("self")) player.getChemLevel("self") else 0

                // Three integers summing above 3 cannot all be 1 or less, so when this is true at
                // least one bonus appears in text2.
                val isAll3Chem = clubP + leagueP + countryP > 3

                // With club 2, league 1 and nation 3 this builds "+2 to their Club, +3 to their
                // Nation"; bonuses of 1 or less are left out.
                var text2 = ""
                if (clubP > 1) text2 = "+$clubP to their Club"
                if (leagueP > 1) text2 = "$text2${if (text2.isNotEmpty()) ", " else ""}+$leagueP to their League"
                if (countryP > 1) text2 = "$text2${if (text2.isNotEmpty()) ", " else ""}+$countryP to their Nation"
                text.text =
                    if (selfP > 0 && isAll3Chem) "${AppServices.getCardColorHelper().getDisplayName(player.color)} cards automatically have $selfP chem and give $text2"
                    else if (selfP > 0) "${AppServices.getCardColorHelper().getDisplayName(player.color)} cards automatically have $selfP chem"
                    else "${AppServices.getCardColorHelper().getDisplayName(player.color)} cards give $text2"

                chemIcons.forEach { it.setImageOrResource(0) }
                chemistryIcon.setImageOrResource(0)
            } else {
                val group = chemistryTriples[index - selfSectionCount() - specialChemPlayers.size]

                count.text = group.third.toString()
                icon.setImageOrResource(ResourceUtils.getDrawableId("${group.first}_large_${group.second}"))
                text.text = null
                ChemistryCalculator.updateChemistryMarkers(chemIcons, chemistryIcon, group.first, group.third)
            }
        }
    }

    /**
     * 1 when any self-chem player exists, else 0, so all of them share one row.
     */
    fun selfSectionCount() = min(selfChemPlayers.size, 1)
}

/*
 * Shows a chemistry list in a RecyclerView. Positions 0 and itemCount-1 are title rows, and the
 * rows between them show one entry per player followed by one per special-card triple. The cell
 * width is computed once at construction from the screen size and fixes the width and height of
 * every row. Player rows build their text from the card's chem levels and clear the chem markers.
 * Special-card rows hand the marker icons to ChemistryCalculator. Both lists are plain assignable
 * fields that are read at bind time.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player
import app.ui5.dpToPx as dp
import model.Screen
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import app.ui5.setSize
import app.core.ads.ChemistryCalculator

/**
 * Title rows (view type 0) are inflated and sized but never bound, so they keep whatever their
 * layout shows.
 */
class ChemistryAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var players: List<Player> = listOf()
    var specialCards: List<Triple<String, Int, Int>> = listOf()

    /**
     * Width in pixels shared by every row, computed once, so later screen changes are not picked
     * up.
     */
    val cellSize: Int

    init {
        val width: Double
        val factor: Double
        if (Screen.isTablet()) {
            width = Screen.height() * 0.6
            factor = 1.0
        } else {
            width = Screen.width().toDouble()
            factor = 0.91
        }
        // Phones use 91% of the width and tablets use 60% of the height. Example: on a 1080 px
        // wide phone where dp(16) is 42 px, 1080*0.91*0.95 = 933.66, minus 42 gives 891.
        cellSize = (width * factor * 0.95 - dp(16).toInt()).toInt()
    }

    /**
     * The +2 is the two title rows. With 3 players and 2 special cards there are 7 items: 0 and 6
     * are titles, 1–3 are players and 4–5 are special cards.
     */
    override fun getItemCount(): Int { return (players.size + specialCards.size + 2) }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 || position == itemCount - 1) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val size = cellSize
        return if (viewType == 0) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_chemistry_title, parent, false)
            itemView.setSize(size, dp(20).toInt())
            ChemIngredientViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_chemistry, parent, false)
            // Keeps a 750:128 aspect ratio using integer division. A cellSize of 891 gives
            // 891*128/750 = 152 px.
            val barHeight = size * 128 / 750
            itemView.setSize(size, barHeight)
            ChemIngredientViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ingredientHolder = holder as ChemIngredientViewHolder
        // Each delegated val forces the holder's lazy findViewById the first time it is read, then
        // reuses the cached view.
        val descriptionText by ingredientHolder.descriptionText
        val countLabel by ingredientHolder.countLabel
        val icon by ingredientHolder.icon
        val chemIcons by ingredientHolder.chemIcons
        val chemistryIcon by ingredientHolder.chemistryIcon
        if (position != 0 && position != itemCount -1) {
            // Player rows come first, so position-1 indexes players until it passes players.size.
            if (position - 1 < players.size) {
                val item = players[position - 1]
                // The count shows how many club players share this card's colour, not how many
                // match this exact player.
                val allPlayers = AppServices.myClub().players.filter { it.color == players[position - 1].color }
                countLabel.text = allPlayers.size.toString()
                icon.setImageOrResource(AppServices.chemStyles().iconName(item.color))
                val clubChems = item.getChemLevel("club")
                val leagueChems = item.getChemLevel("league")
                val nationChems = item.getChemLevel("nation")
                val selfChems: Int
                // Self chem counts only when specialChem contains "self" with exact case;
                // otherwise it is treated as 0.
                if (item.specialChem.contains("self", ignoreCase = false)) {
                    selfChems = item.getChemLevel("self")
                } else {
                    selfChems = 0
                }
                val total = clubChems + leagueChems +nationChems
                // A total above 3 means at least one link gives more than the default. For
                // example, club 2, league 1, nation 1 gives 4, so chemStr becomes "+2 to their
                // Club".
                val multiple = total > 3
                var chemStr = ""
                // A link adds text only when its level is above 1. Parts are joined with ", " in
                // the order Club, League, Nation.
                if (clubChems > 1) {
                    chemStr += "+$clubChems to their Club"
                }
                if (leagueChems > 1) {
                    if (chemStr.isNotEmpty()) { chemStr += ", " }
                    chemStr += "+${leagueChems} to their League"
                }
                if (nationChems > 1) {
                    if (chemStr.isNotEmpty()) { chemStr += ", " }
                    chemStr += "+${nationChems} to their Nation"
                }
                if (selfChems > 0 && multiple) {
                    descriptionText.text = "${AppServices.getCardColorHelper().getDisplayName(item.color)} cards automatically have $selfChems chem and give $chemStr"
                } else if (selfChems > 0) {
                    descriptionText.text = "${AppServices.getCardColorHelper().getDisplayName(item.color)} cards automatically have $selfChems chem"
                } else {
                    descriptionText.text = "${AppServices.getCardColorHelper().getDisplayName(item.color)} cards give $chemStr"
                }

                // Player rows clear all four chem markers and the chemistry icon, because a
                // recycled holder may still show a special card's markers.
                for (i in chemIcons) {
                    i.setImageOrResource(0)
                }
                chemistryIcon.setImageOrResource(0)
                return
            }
            // Special cards follow the players, so the index subtracts the leading title and all
            // player rows.
            val item = specialCards[position - 1 - players.size]
            countLabel.text = item.third.toString()
            // The drawable name is built from the first two triple values; ("x", 2, 4) loads
            // "x_large_2".
            icon.setImageOrResource(getDrawableId("${item.first}_large_${item.second}"))
            // Cleared because a recycled holder may still carry a player row's description.
            descriptionText.text = null
            ChemistryCalculator.updateChemistryMarkers(chemIcons, chemistryIcon, item.first, item.third)
            return
        }
    }

    /**
     * Every view lookup is lazy, so each holder searches its own layout once per view on first
     * bind. chemIcons keeps the chem1–chem4 order.
     */
    class ChemIngredientViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val countLabel = lazy { view.findViewById<TextView>(R.id.text) }
        val icon = lazy { view.findViewById<ImageView>(R.id.squad_image) }
        val descriptionText = lazy { view.findViewById<TextView>(R.id.rewardAmount) }
        val chemIcons = lazy {
            listOf(R.id.chem1, R.id.chem2, R.id.chem3, R.id.chem4).map { view.findViewById<ImageView>(it) }
        }
        val chemistryIcon = lazy { view.findViewById<ImageView>(R.id.chemistry) }
    }
}

/*
 * Fills a RecyclerView grid with one square cell per card colour key, sized like the club grid.
 * Keys starting with all_ are group cells: a tap sends them to navigateToQualitySelection, and
 * binding sums the counts of a base key and its rare key or, for all_special, derives a total from
 * every card in PlayerCache. Any other key opens TeamListActivity with that colour and shows one
 * count in zenneTec mode or owned over total otherwise. The bound key is stored on the recycled
 * holder so the tap handler always acts on the cell's current colour.
 */
package app.ui2

import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.squad.PlayerCache
import app.cards.CardTypes
import app.draft.AppServices
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import app.ui5.setImageOrResourceSafe
import app.ui5.setPressFeedback
import app.ui5.setSize

class CollectionAdapter : RecyclerView.Adapter<CollectionAdapter.CollectionHolder>() {
    /**
     * Colour keys in display order; an all_ prefix changes both how a key is bound and what a tap
     * does.
     */
    var items: List<String> = emptyList()
    /**
     * Number of leading positions that may be highlighted; 0 highlights none.
     */
    var unlockedCount: Int = 0
    /**
     * Side of each square cell, a quarter of the view width read once at construction, e.g. 1080
     * gives 270.
     */
    val itemSize: Int = ScreenMetrics.getViewWidth() / 4

    inner class CollectionHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val logoView: ImageView by lazy { root.findViewById(R.id.logo_card) }
        val nameView: TextView by lazy { root.findViewById(R.id.attr_club) }
        val countView: TextView by lazy { root.findViewById(R.id.tv_league_club_nation) }
        /**
         * Key of the colour last bound; the tap handler reads it at tap time, so it follows the
         * holder through recycling.
         */
        var color: String = ""

        init {
            root.setPressFeedback { val context = root.context
                // Shown as one of My cards' filters, the cell sets that filter and My cards comes back.
                if (AppState.lastValue == "FiltersColors") { app.draft.ViewLookups(this, 6)(); return@setPressFeedback }
                // Only the prefix separates group keys such as all_gold from single colours; a
                // plain key that happened to start with all_ would also skip TeamListActivity.
                if (color.startsWith("all_")) {
                    navigateToQualitySelection(color)
                } else {
                    val intent = Intent(context, TeamListActivity::class.java)
                    // The list type is card in zenneTec mode and collection otherwise, and the
                    // colour key is passed on unchanged.
                    intent.putExtra(MainActivity.EXTRA_TEAM_TYPE, if (AppState.mode == GameMode.zenneTec) "card" else "collection")
                    intent.putExtra(TeamListActivity.EXTRA_COLOR_ID, color)
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionHolder {
        // Inflated without attaching, as RecyclerView attaches it, then forced to an itemSize
        // square.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_collection, parent, false)
        val size = itemSize
        view.setSize(size, size)
        return CollectionHolder(view)
    }

    override fun onBindViewHolder(holder: CollectionHolder, pos: Int) {
        val color = items[pos]
        holder.color = color
        // Each listed all_ key pairs a base key with its rare key; an all_ key missing from this
        // when falls through to the else branch and is bound as a single colour, though a tap
        // still treats it as a group.
        when (color) {
            "all_ucl" -> {
                holder.nameView.text = AppServices.cardTypeInfo().getDisplayName(color)
                holder.logoView.setImageOrResource(ResourceUtils.getDrawableId("my_cards_ic_all_ucl"))
                // Owned and total are sums over both keys with a missing key as 0, e.g. 3 owned
                // ucl plus 2 owned ucl_rare shows 5 over the summed total.
                val own = listOf("ucl", "ucl_rare").sumOf { AppServices.collectionStats().getOwnedNameCounts()[it] ?: 0 }
                val total = listOf("ucl", "ucl_rare").sumOf { AppServices.collectionStats().getNameCounts()[it] ?: 0 }
                holder.countView.text = "$own / $total"
            }
            "all_bronze" -> {
                holder.nameView.text = AppServices.cardTypeInfo().getDisplayName(color)
                holder.logoView.setImageOrResource(ResourceUtils.getDrawableId("my_cards_ic_all_bronze"))
                val own = listOf("bronze", "rare_bronze").sumOf { AppServices.collectionStats().getOwnedNameCounts()[it] ?: 0 }
                val total = listOf("bronze", "rare_bronze").sumOf { AppServices.collectionStats().getNameCounts()[it] ?: 0 }
                holder.countView.text = "$own / $total"
            }
            "all_silver" -> {
                holder.nameView.text = AppServices.cardTypeInfo().getDisplayName(color)
                holder.logoView.setImageOrResource(ResourceUtils.getDrawableId("my_cards_ic_all_silver"))
                val own = listOf("silver", "rare_silver").sumOf { AppServices.collectionStats().getOwnedNameCounts()[it] ?: 0 }
                val total = listOf("silver", "rare_silver").sumOf { AppServices.collectionStats().getNameCounts()[it] ?: 0 }
                holder.countView.text = "$own / $total"
            }
            "all_gold" -> {
                holder.nameView.text = AppServices.cardTypeInfo().getDisplayName(color)
                holder.logoView.setImageOrResource(ResourceUtils.getDrawableId("my_cards_ic_all_gold"))
                val own = listOf("gold", "rare_gold").sumOf { AppServices.collectionStats().getOwnedNameCounts()[it] ?: 0 }
                val total = listOf("gold", "rare_gold").sumOf { AppServices.collectionStats().getNameCounts()[it] ?: 0 }
                holder.countView.text = "$own / $total"
            }
            "all_special" -> {
                holder.nameView.text = AppServices.cardTypeInfo().getDisplayName(color)
                holder.logoView.setImageOrResource(ResourceUtils.getDrawableId("my_cards_ic_all_special"))
                // Every card in PlayerCache counts toward the special figure before the regular
                // types are taken away.
                val totalAll = PlayerCache.allCards().size
                val own = AppServices.collectionStats().totalCount
                // Special cards are all cards minus those of the regular card types
                val normal = CardTypes.cardTypeKeys.sumOf { AppServices.collectionStats().getNameCounts()[it] ?: 0 }
                // e.g. 9000 cards with 7500 in the regular types gives 1500, shown against
                // collectionStats().totalCount as the owned side.
                val special = totalAll - normal
                holder.countView.text = "$own / $special"
            }
            else -> {
                holder.nameView.text = AppServices.cardTypeInfo().getDisplayName(color)
                // Single colours take the theme's small icon through the Safe setter rather than
                // setImageOrResource used for the group cells.
                holder.logoView.setImageOrResourceSafe(app.squad.CardThemes.getSmallIcon(color))
                holder.countView.text =
                    if (AppState.mode == GameMode.zenneTec) {
                        (AppServices.zenneTecFragment.cardTypeCounts[color] ?: 0).toString()
                    } else {
                        val own = AppServices.collectionStats().getOwnedNameCounts()[color] ?: 0
                        val total = AppServices.collectionStats().getNameCounts()[color] ?: 0
                        "$own / $total"
                    }
            }
        }
        // The first unlockedCount entries are highlighted
        if (pos < unlockedCount && AppServices.profile().status().isActive()) {
            holder.nameView.setTextColor(ResourceUtils.parseColorOrDefault("#00FFFF"))
            holder.countView.setTextColor(ResourceUtils.parseColorOrDefault("#00FFFF"))
        } else {
            // Reset to white on every bind so a reused, previously highlighted holder does not
            // keep the highlight colour.
            holder.nameView.setTextColor(Color.WHITE)
            holder.countView.setTextColor(Color.WHITE)
        }
    }

    override fun getItemCount(): Int = items.size
}

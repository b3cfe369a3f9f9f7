/*
 * Fills a quarter-width grid with collection summary cells. Five aggregate keys ("all_special",
 * "all_gold", "all_silver", "all_bronze", "all_ucl") get fixed icons and summed counts. Any other
 * key is treated as a single colour, with its micro icon and a per-colour count. The first
 * unlockedCount positions turn cyan when the profile has a local ucl. A tap hands the bound key
 * and its count label to CollectionsContainerFragment.showTeams.
 */
package app.adapters

import com.jaldavan.madfut.R
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.player.utils.cardRarities
import app.squad.CardThemes
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import app.ui5.setPressFeedback
import app.ui5.setSize
import androidx.fragment.app.FragmentManager

@SuppressLint("SetTextI18n")
class CollectionSummaryAdapter : RecyclerView.Adapter<CollectionSummaryAdapter.CollectionSummaryViewHolder>() {
    private val itemSize = ScreenMetrics.screenWidth() / 4
    var collectionKeys = listOf<String>()
    /**
     * Leading positions eligible for the cyan tint. Unlike ClubAdapter, the test here does not
     * check the token model's ucl.
     */
    var unlockedCount = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionSummaryViewHolder {
        val clubView = parent.inflateView(R.layout.my_cards_collection_summary_cell, parent, false)
        clubView.setSize(itemSize, itemSize)
        return CollectionSummaryViewHolder(clubView)
    }

    override fun onBindViewHolder(holder: CollectionSummaryViewHolder, position: Int) {
        val collection = collectionKeys[position]
        // Kept on the holder because the tap listener, set once in init, must see the key bound
        // most recently.
        holder.color = collection

        when (collection) {
            "all_special" -> {
                holder.name.text = AppServices.getCardColorHelper().getDisplayName(collection)
                holder.logo.setImageOrResource(ResourceUtils.getDrawableId("my_cards_ic_all_special"))
                // The left figure is getMissingCount(). The right figure is the size of
                // specialCards minus the totals of every colour in cardRarities, with absent
                // colours counted as 0. For example, 500 special cards and rarity totals of 120
                // give 380.
                holder.count.text = "${AppServices.getCollectionsHelper().getMissingCount()} / ${AppServices.getCollectionsHelper().specialCards.size - cardRarities.sumOf { AppServices.getCollectionsHelper().totalByColor[it] ?: 0 }}"
            }
            "all_gold" -> {
                holder.name.text = AppServices.getCardColorHelper().getDisplayName(collection)
                holder.logo.setImageOrResource(ResourceUtils.getDrawableId("my_cards_ic_all_gold"))
                // Sums the plain and rare gold entries. Absent keys count as 0, so this branch
                // never throws. Owned 10 + 4 of 50 + 20 shows "14 / 70".
                holder.count.text = "${arrayOf("gold", "rare_gold").map { AppServices.getCollectionsHelper().ownedByColor[it] ?: 0 }.sum()} / ${arrayOf("gold", "rare_gold").map { AppServices.getCollectionsHelper().totalByColor[it] ?: 0 }.sum()}"
            }
            "all_silver" -> {
                holder.name.text = AppServices.getCardColorHelper().getDisplayName(collection)
                holder.logo.setImageOrResource(ResourceUtils.getDrawableId("my_cards_ic_all_silver"))
                // Same summing as the gold case, over "silver" and "rare_silver".
                holder.count.text = "${arrayOf("silver", "rare_silver").map { AppServices.getCollectionsHelper().ownedByColor[it] ?: 0 }.sum()} / ${arrayOf("silver", "rare_silver").map { AppServices.getCollectionsHelper().totalByColor[it] ?: 0 }.sum()}"
            }
            "all_bronze" -> {
                holder.name.text = AppServices.getCardColorHelper().getDisplayName(collection)
                holder.logo.setImageOrResource(ResourceUtils.getDrawableId("my_cards_ic_all_bronze"))
                // Same summing, over "bronze" and "rare_bronze".
                holder.count.text = "${arrayOf("bronze", "rare_bronze").map { AppServices.getCollectionsHelper().ownedByColor[it] ?: 0 }.sum()} / ${arrayOf("bronze", "rare_bronze").map { AppServices.getCollectionsHelper().totalByColor[it] ?: 0 }.sum()}"
            }
            "all_ucl" -> {
                holder.name.text = AppServices.getCardColorHelper().getDisplayName(collection)
                holder.logo.setImageOrResource(ResourceUtils.getDrawableId("my_cards_ic_all_ucl"))
                // The rare key here is "ucl_rare", in the opposite order to the "rare_*" keys
                // above.
                holder.count.text = "${arrayOf("ucl", "ucl_rare").map { AppServices.getCollectionsHelper().ownedByColor[it] ?: 0 }.sum()} / ${arrayOf("ucl", "ucl_rare").map { AppServices.getCollectionsHelper().totalByColor[it] ?: 0 }.sum()}"
            }
            else -> {
                holder.name.text = AppServices.getCardColorHelper().getDisplayName(collection)
                // Single colours use the micro icon, while CollectionProgressAdapter uses the
                // small one.
                holder.logo.setImageOrResource(CardThemes.getMicroIcon(collection))
                // zenneTec shows a single count, with 0 when the key is absent. In other modes
                // both maps must hold the key, or the !! throws.
                holder.count.text = if (AppState.mode == GameMode.zenneTec) {
                    AppServices.getZenneTecFragmentHelper().countsByColor[collection] ?: 0
                } else {
                    "${AppServices.getCollectionsHelper().ownedByColor[collection]!!} / ${AppServices.getCollectionsHelper().totalByColor[collection]!!}"
                }.toString()
            }
        }

        // With unlockedCount 2, positions 0 and 1 turn cyan only if hasLocalUcl is true.
        if (position < unlockedCount && AppServices.getMainActivity().profile.hasLocalUcl) {
            val cyan = Color.parseColor("#00FFFF")
            holder.name.setTextColor(cyan)
            holder.count.setTextColor(cyan)
        } else {
            // Resetting to white stops a recycled holder from keeping an earlier cyan tint.
            holder.name.setTextColor(Color.WHITE)
            holder.count.setTextColor(Color.WHITE)
        }
    }

    override fun getItemCount() = collectionKeys.size

    inner class CollectionSummaryViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val logo: ImageView by view.lazyBinding(R.id.logo)
        val name: TextView by view.lazyBinding(R.id.clubNameLabel)
        val count: TextView by view.lazyBinding(R.id.countLabel)
        var color = ""

        init {
            view.setPressFeedback {
                // Looks up the fragment from this cell's view when tapped, and passes the count
                // label so the fragment can use it.
                FragmentManager.findFragment<CollectionsContainerFragment>(view).showTeams(color, count)
            }
        }
    }
}

/*
 * Binds a list of club ids into square grid cells, each a quarter of the screen wide, showing each
 * club's name, large logo and a collection count. In zenneTec mode the count is one number from
 * the zenneTec helper. In other modes it is "owned / total" from the collections helper. The first
 * highlightedCount cells turn cyan only while the profile has a local ucl and the token model's
 * ucl is -1. A tap passes the holder's current club id and count label to the enclosing
 * CollectionsContainerFragment.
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
import app.challenge3.TeamNames

@SuppressLint("SetTextI18n")
class ClubAdapter : RecyclerView.Adapter<ClubAdapter.ClubViewHolder>() {
    /**
     * Computed once per adapter with integer division, so a screen width of 1080 gives 270-unit
     * cells.
     */
    private val itemSize = ScreenMetrics.screenWidth() / 4
    /**
     * List order fixes positions, and the highlight test depends on position. Assigning a new list
     * does not refresh rows by itself.
     */
    var clubIds = listOf<Int>()
    /**
     * Number of leading positions eligible for the cyan tint; 0 turns the tint off.
     */
    var highlightedCount = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClubViewHolder {
        val clubView = parent.inflateView(R.layout.my_cards_club_cell, parent, false)
        clubView.setSize(itemSize, itemSize)
        return ClubViewHolder(clubView)
    }

    override fun onBindViewHolder(holder: ClubViewHolder, position: Int) {
        val clubId = clubIds[position]
        // Holders are recycled, so the id is stored here for the click listener, which is set once
        // in init.
        holder.clubId = clubId

        // A club with no entry under "club_<id>" gets null text.
        holder.name.text = TeamNames.namesById["club_$clubId"]

        holder.logo.setImageOrResource("club_large_$clubId".id.resolveDrawable())

        // In zenneTec mode only a single count is shown, with 0 for clubs absent from
        // countsByClub. Otherwise both collection maps must hold this id, or the !! throws.
        holder.count.text = if (AppState.mode == GameMode.zenneTec) {
            AppServices.getZenneTecFragmentHelper().countsByClub[clubId] ?: 0
        } else {
            "${AppServices.getCollectionsHelper().ownedByClub[clubId]!!} / ${AppServices.getCollectionsHelper().totalByClub[clubId]!!}"
        }.toString()

        // With highlightedCount 3, only positions 0, 1 and 2 can be tinted, and only while both
        // profile conditions hold.
        val highlight = position < highlightedCount
                && AppServices.getMainActivity().profile.hasLocalUcl
                && AppState.tokenModel.ucl == -1

        if (highlight) {
            val cyan = Color.parseColor("#00FFFF")
            holder.name.setTextColor(cyan)
            holder.count.setTextColor(cyan)
        } else {
            // White must be set explicitly, or a recycled holder would keep the cyan from an
            // earlier bind.
            holder.name.setTextColor(Color.WHITE)
            holder.count.setTextColor(Color.WHITE)
        }
    }

    override fun getItemCount() = clubIds.size

    inner class ClubViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var clubId = 0
        val logo: ImageView by view.lazyBinding(R.id.logo)
        val name: TextView by view.lazyBinding(R.id.clubNameLabel)
        val count: TextView by view.lazyBinding(R.id.countLabel)

        init {
            view.setPressFeedback {
                // Reads clubId when tapped, so it always acts on the club bound most recently.
                findFragment<CollectionsContainerFragment>().showClubTeams(clubId, count)
            }
        }
    }
}

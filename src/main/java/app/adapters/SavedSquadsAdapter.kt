/*
 * Shows a list of SavedSquad entries in fixed-ratio RecyclerView cells, one cell per squad. Each
 * cell shows the name, a rating and chemistry bar, and then either draft score details or a badge
 * circle. Each ChemistryCardHolder looks up its child views through lazy properties, so a view is
 * found only on first use and reused on later rebinds of that holder. onCreateViewHolder inflates
 * and sizes a cell, and onBindViewHolder overwrites its contents from squads at the given position
 * and records that squad in the holder.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.state.ScreenMetrics
import app.squad.SavedSquad
import app.text.toIntOrDefault
import app.ui3.AnimInterpolators
import app.ui3.ImageViewHelper
import app.ui3.ProgressUtils
import app.ui3.StringUtils
import app.ui3.ViewExtensions
import app.util.RandomUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RatingChemistryBarSmall
import n8.S
import n8.z0

internal class SavedSquadsAdapter : RecyclerView.Adapter<SavedSquadsAdapter.ChemistryCardHolder>() {
    /**
     * Read by position in onBindViewHolder and sized by getItemCount; it starts empty, so a new
     * adapter shows no cells.
     */
    var squads: List<SavedSquad> = listOf()
    /**
     * Computed once, when the adapter is created, from the screen width and 0.7, then used as the
     * width of every cell.
     */
    private val cellScale: Float = AnimInterpolators.percentOf(ScreenMetrics.screenWidth(), 0.7f)

    /**
     * The lateinit squad field is set by onBindViewHolder, so nothing may read it before the
     * holder has been bound once.
     */
    class ChemistryCardHolder(val view: View) : RecyclerView.ViewHolder(view) {
        lateinit var squad: SavedSquad
        // Each lazy is built from a helper given this holder and a small index, so one helper
        // class serves several views by index. The value is typed Any? and cast to a concrete view
        // at each use.
        val cellBackground: Lazy<Any?> = lazy(BadgeFinder(this, 0))
        val nameLabel: Lazy<Any?> = lazy(PlayerImageViews(this, 1))
        val ratingBar: Lazy<Any?> = lazy(CardChemistryViews(this, 1))
        val circleArea: Lazy<Any?> = lazy(TextViewLookup(this, 1))
        val circleBigImage: Lazy<Any?> = lazy(BadgeFinder(this, 2))
        val firstStatLabel: Lazy<Any?> = lazy(SavedSquadAction(this, 2))
        val circleLeaguesIcon: Lazy<Any?> = lazy(PlayerImageViews(this, 2))
        val secondStatLabel: Lazy<Any?> = lazy(SavedSquadAction(this, 0))
        val circleNationsIcon: Lazy<Any?> = lazy(PlayerImageViews(this, 0))
        val draftPlayBanner: Lazy<Any?> = lazy(CardChemistryViews(this, 0))
        val draftScoreLabel: Lazy<Any?> = lazy(TextViewLookup(this, 0))
        val ptsUnitLabel: Lazy<Any?> = lazy(BadgeFinder(this, 1))

        init {
            // Pressing a cell scales it to 0.98, and SavedSquadAction with index 1 runs when that
            // press effect ends.
            ViewExtensions.setPressScaleAndAlpha(view, scale = 0.98f, onEnd = SavedSquadAction(this, 1))
        }
    }

    override fun getItemCount(): Int {
        return squads.size
    }

    override fun onBindViewHolder(holder: ChemistryCardHolder, position: Int) {
        val squad = squads.get(position)
        holder.squad = squad
        (holder.nameLabel.value as TextView).setText(squad.name.uppercase())
        val ratingBar = holder.ratingBar.value as RatingChemistryBarSmall
        // Rating and chemistry are each calculated once, and that one number feeds the bar value,
        // its text and, for rating, the stars.
        val rating = squad.rating.calculate()
        ratingBar.setRatingValue(rating)
        ratingBar.rating.setText(Integer.valueOf(rating).toString())
        ratingBar.ratingStars.set(rating)
        val chemistry = squad.chemistry.calculate()
        ratingBar.setChemistryValue(chemistry)
        ratingBar.chemistry.setText(Integer.valueOf(chemistry).toString())
        // The chemistry progress bar is set to the chemistry value, with 0 passed as both the
        // first and the last argument.
        ProgressUtils.setTo(ratingBar.chemistryProgressBar, 0, chemistry, 0)
        // Both branches set the background, draft banner, score labels and circle area visibility,
        // so moving a recycled holder between draft and regular squads resets those views.
        if (squad.isDraft()) {
            ImageViewHelper.setImageOrResource(holder.cellBackground.value as ImageView, StringUtils.getDrawableId("saved_squads_cell_background_draft"))
            // The play banner is hidden once the draft has been played and shown while it has not.
            ViewExtensions.setInvisible(holder.draftPlayBanner.value as ImageView, squad.draftPlayed)
            (holder.draftScoreLabel.value as TextView).setText(RandomUtils.formatNumber(squad.draftPoints.toFloat()))
            (holder.ptsUnitLabel.value as TextView).setText("PTS")
            ViewExtensions.setInvisible(holder.circleArea.value as View, true)
        } else {
            ImageViewHelper.setImageOrResource(holder.cellBackground.value as ImageView, StringUtils.getDrawableId("saved_squads_cell_background"))
            ViewExtensions.setInvisible(holder.draftPlayBanner.value as ImageView, true)
            (holder.draftScoreLabel.value as TextView).setText(null)
            (holder.ptsUnitLabel.value as TextView).setText(null)
            ViewExtensions.setInvisible(holder.circleArea.value as View, false)
            // An empty badge key shows the league and nation counts with their icons and clears
            // the big image by passing resource 0.
            if (squad.badgeKey.length == 0) {
                ImageViewHelper.setImageOrResource(holder.circleBigImage.value as ImageView, 0)
                (holder.firstStatLabel.value as TextView).setText(Integer.valueOf(squad.leagueCount).toString())
                (holder.secondStatLabel.value as TextView).setText(Integer.valueOf(squad.nationCount).toString())
                ViewExtensions.setInvisible(holder.circleLeaguesIcon.value as ImageView, false)
                ViewExtensions.setInvisible(holder.circleNationsIcon.value as ImageView, false)
            } else {
                val badgeKey = squad.badgeKey
                // The key is tested for league, then nation, then club, and any other key is
                // treated as a card theme. The first match wins, so this order decides the result
                // when a key passes more than one test.
                val i2 = if (badgeKey.S("league", false)) {
                    // For league, nation and club, z0 receives the key length minus 7, 7 and 5,
                    // and its result is read as an int with 0 as the fallback before being
                    // appended to the drawable name. League and club ids pass through
                    // orPlaceholder; nation ids do not.
                    RandomUtils.orPlaceholder(StringUtils.getDrawableId("league_large_" + badgeKey.z0(badgeKey.length - 7).toIntOrDefault(0)))
                } else if (badgeKey.S("nation", false)) {
                    StringUtils.getDrawableId("nation_badge_" + badgeKey.z0(badgeKey.length - 7).toIntOrDefault(0))
                } else if (badgeKey.S("club", false)) {
                    RandomUtils.orPlaceholder(StringUtils.getDrawableId("club_large_" + badgeKey.z0(badgeKey.length - 5).toIntOrDefault(0)))
                } else {
                    // For theme keys, z0 receives the length minus 6, and its result goes to
                    // getMicroColor, whose return is used as the image resource.
                    val themeKey = badgeKey.z0(badgeKey.length - 6)
                    AppServices.cardThemes().getMicroColor(themeKey)
                }
                // When a badge is shown, the stat labels are cleared and both count icons hidden,
                // the reverse of the empty-key case.
                ImageViewHelper.setImageOrResource(holder.circleBigImage.value as ImageView, i2)
                (holder.firstStatLabel.value as TextView).setText(null)
                (holder.secondStatLabel.value as TextView).setText(null)
                ViewExtensions.setInvisible(holder.circleLeaguesIcon.value as ImageView, true)
                ViewExtensions.setInvisible(holder.circleNationsIcon.value as ImageView, true)
            }
        }
    }
    /**
     * Every cell gets the same size: cellScale wide and cellScale × 270 / 1110 high. For example,
     * a cellScale of 777 gives a height of 189.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChemistryCardHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_saved_squad, parent, false)
        // Cells keep a 1110:270 width-to-height ratio
        ViewExtensions.setSize(view, cellScale, (this.cellScale * 270.0f) / 1110.0f)
        return ChemistryCardHolder(view)
    }
}

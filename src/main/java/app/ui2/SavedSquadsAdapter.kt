/*
 * Shows saved squads as fixed-ratio list cells. onCreateViewHolder inflates and sizes each cell,
 * and onBindViewHolder fills the holder's views from the squad at that position. Binding chooses
 * between a draft layout with points and a layout with a circle that shows either league and
 * nation counts or one image derived from specialAttribute. Holders are reused, so each branch
 * either sets or hides every view the other branch fills. Views are found once per holder, on
 * first use, and kept.
 */
package app.ui2

import com.jaldavan.madfut.R
import app.draft.AppServices
import app.squad.Squad
import app.state.ScreenMetrics
import app.ui.callbacks.ViewActionResolver
import app.ui2.ViewLookupAction2
import app.ui2.ViewLookupTask
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.scaleIfEnabled
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.setSize
import app.util.ValueConverter
import java.util.Locale
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaldavan.madfut.customViews.RatingChemistryBarSmall

class SavedSquadsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
   /**
    * Both getItemCount and binding read this list, so, as RecyclerView requires, the adapter has
    * to be notified when it is replaced.
    */
   var squads: List<Squad> = emptyList()
   /**
    * Width given to every cell; the height is derived from it in onCreateViewHolder.
    */
   val cellScale: Float = ScreenMetrics.getViewWidth().scaleIfEnabled(0.7F)

   override fun getItemCount(): Int {
      return this.squads.size
   }

   override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      val localViewHolder: SavedSquadsAdapter.SavedSquadViewHolder = holder as SavedSquadsAdapter.SavedSquadViewHolder
      val squad: Squad = this.squads.get(position)
      localViewHolder.squad = squad
      (localViewHolder.titleLabel.value as TextView).setText(squad.squadName.uppercase(Locale.ROOT))
      // The bar's numeric value, text and stars are all set from the same rating so they agree,
      // and chemistry is animated afterwards on the same view.
      val ratingBar: RatingChemistryBarSmall = localViewHolder.ratingChemistryBar.value as RatingChemistryBarSmall
      val rating: Int = squad.rating.value
      ratingBar.ratingValue = rating
      ratingBar.rating.setText(rating.toString())
      ratingBar.ratingStars.set(rating)
      (localViewHolder.ratingChemistryBar.value as RatingChemistryBarSmall).animateChemistry(squad.chemistry.value)
      // Draft squads show points instead of the circle. The whole circle area is hidden rather
      // than its children cleared, and the other branch always resets them.
      if (squad.hasDraftPoints()) {
         (localViewHolder.cellBackground.value as ImageView).setImageOrResource(ResourceUtils.getDrawableId("saved_squads_cell_background_draft"))
         (localViewHolder.draftPlayBanner.value as ImageView).setInvisible(squad.isPlayed)
         (localViewHolder.pointsValue.value as TextView).setText(AppUtils.formatWithCommas(squad.draftPoints))
         (localViewHolder.pointsLabel.value as TextView).setText("PTS")
         (localViewHolder.circleArea.value as View).setInvisible(true)
      } else {
         (localViewHolder.cellBackground.value as ImageView).setImageOrResource(ResourceUtils.getDrawableId("saved_squads_cell_background"))
         (localViewHolder.draftPlayBanner.value as ImageView).setInvisible(true)
         (localViewHolder.pointsValue.value as TextView).setText(null as CharSequence?)
         (localViewHolder.pointsLabel.value as TextView).setText(null as CharSequence?)
         (localViewHolder.circleArea.value as View).setInvisible(false)
         // An empty specialAttribute means counts are shown: leagues as the main value and nations
         // as the sub value, with the big image cleared to 0.
         if (squad.specialAttribute.length == 0) {
            (localViewHolder.circleBigImage.value as ImageView).setImageOrResource(0)
            (localViewHolder.circleValue.value as TextView).setText(squad.leagues.toString())
            (localViewHolder.circleSubValue.value as TextView).setText(squad.nations.toString())
            (localViewHolder.circleLeaguesIcon.value as ImageView).setInvisible(false)
            (localViewHolder.circleNationsIcon.value as ImageView).setInvisible(false)
         } else {
            // Typed Any? so each branch's result, whatever its type, goes to the same
            // setImageOrResource call.
            val imageId: Any?
            if (squad.specialAttribute.endsWith("league", false)) {
               val attribute: String = squad.specialAttribute
               // League and club images go through AppUtils.getLogoResource, while the nation
               // badge id is used as returned.
               imageId = AppUtils.getLogoResource(ResourceUtils.getDrawableId("league_large_" + ValueConverter.convert(0, attribute.take(attribute.length - 7))))
            } else if (squad.specialAttribute.endsWith("nation", false)) {
               val attribute: String = squad.specialAttribute
               imageId = ResourceUtils.getDrawableId("nation_badge_" + ValueConverter.convert(0, attribute.take(attribute.length - 7)))
            } else if (squad.specialAttribute.endsWith("club", false)) {
               val attribute: String = squad.specialAttribute
               imageId = AppUtils.getLogoResource(ResourceUtils.getDrawableId("club_large_" + ValueConverter.convert(0, attribute.take(attribute.length - 5))))
            } else {
               val attribute: String = squad.specialAttribute
               val imageKey: String = attribute.take(attribute.length - 6)
               imageId = app.squad.CardThemes.getMicroIcon(imageKey)
            }

            (localViewHolder.circleBigImage.value as ImageView).setImageOrResource(imageId)
            (localViewHolder.circleValue.value as TextView).setText(null as CharSequence?)
            (localViewHolder.circleSubValue.value as TextView).setText(null as CharSequence?)
            (localViewHolder.circleLeaguesIcon.value as ImageView).setInvisible(true)
            (localViewHolder.circleNationsIcon.value as ImageView).setInvisible(true)
         }
      }

   }

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      val view = parent.inflateLayout(R.layout.saved_squads_adapter, parent, false)
      // Keeps a 1110:270 proportion between the two sizes, so a cell scale of 1110 gives 270 and
      // 555 gives 135.
      view.setSize(this.cellScale, this.cellScale * 270.0f / 1110.0f)
      return SavedSquadsAdapter.SavedSquadViewHolder(view)
   }

   class SavedSquadViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
      val rootView: View
      /**
       * Set on every bind, so it names the squad last shown in this holder.
       */
      var squad: Squad? = null
      /**
       * Each view is found on first access and cached for the life of the holder. Values are Any?,
       * so every use casts to the expected widget.
       */
      val cellBackground: Lazy<Any?> = lazy { rootView.findViewById<View>(R.id.cellBackground) }
      val titleLabel: Lazy<Any?> = lazy { rootView.findViewById<View>(R.id.titleLabel) }
      val ratingChemistryBar: Lazy<Any?> = lazy { rootView.findViewById<View>(R.id.ratingChemistryBar) }
      val circleArea: Lazy<Any?> = lazy { rootView.findViewById<View>(R.id.circleArea) }
      val circleBigImage: Lazy<Any?> = lazy { rootView.findViewById<View>(R.id.circleBigImage) }
      val circleValue: Lazy<Any?> = lazy { rootView.findViewById<View>(R.id.circleValue) }
      val circleLeaguesIcon: Lazy<Any?> = lazy { rootView.findViewById<View>(R.id.circleLeaguesIcon) }
      val circleSubValue: Lazy<Any?> = lazy { rootView.findViewById<View>(R.id.circleSubValue) }
      val circleNationsIcon: Lazy<Any?> = lazy { rootView.findViewById<View>(R.id.circleNationsIcon) }
      val draftPlayBanner: Lazy<Any?> = lazy { rootView.findViewById<View>(R.id.draftPlayBanner) }
      val pointsValue: Lazy<Any?> = lazy { rootView.findViewById<View>(R.id.pointsValue) }
      val pointsLabel: Lazy<Any?> = lazy { rootView.findViewById<View>(R.id.pointsLabel) }

      init {
         this.rootView = rootView
         // Press feedback scales the cell to 0.98, and release is handled by a ViewActionResolver
         // built from this holder with index 12.
         rootView.setPressScale(0.98F, onRelease = ViewActionResolver(this, 12))
      }
   }
}

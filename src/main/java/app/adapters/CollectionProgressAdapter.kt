/*
 * Shows each colour collection as a cell a third of the screen wide, with its small card icon,
 * display name and a progress ring filled to the owned percentage. A collection at 100% or more
 * gets the highlighted background, and the ring's invisibility flag follows the same test. Tapping
 * a cell opens BadgesFragment's collection progress for the collection key bound to that cell.
 */
package app.adapters

import com.jaldavan.madfut.R
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.state.ScreenMetrics
import app.squad.CardThemes
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressFeedback
import app.ui5.setSize
import app.fragments.BadgesFragment
import androidx.fragment.app.FragmentManager
import com.jaldavan.madfut.customViews.ProgressRing

@SuppressLint("SetTextI18n")
class CollectionProgressAdapter : RecyclerView.Adapter<CollectionProgressAdapter.CollectionProgressViewHolder>() {
    private val itemSize = ScreenMetrics.screenWidth() / 3
    var collectionKeys = listOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionProgressViewHolder {
        val view = parent.inflateView(R.layout.badges_main_collection_cell, parent, false)
        // Multiplying before dividing keeps integer precision. A width of 360 gives 48240 / 128 =
        // 376 tall, slightly taller than wide.
        view.setSize(itemSize, (itemSize * 134) / 128)
        return CollectionProgressViewHolder(view)
    }

    override fun onBindViewHolder(holder: CollectionProgressViewHolder, position: Int) {
        val collection = collectionKeys[position]
        // Stored so the tap handler, created once per holder, uses the collection bound most
        // recently.
        holder.color = collection

        holder.card.setImageOrResource(CardThemes.getSmallIcon(collection))

        // Owned times 100 divided by total, in floats. For example, 30 of 40 gives 75. Both maps
        // must hold the key, or the !! throws.
        val percentage = (AppServices.getCollectionsHelper().ownedByColor[collection]!!.toFloat() * 100f) / AppServices.getCollectionsHelper().totalByColor[collection]!!.toFloat()
        holder.progressRing.progress = percentage

        // The 100% test is shared with the ring on the next lines. An owned count above the total
        // still counts as complete.
        val backgroundImage = if (percentage >= 100f) "collections_background_highlighted" else "collections_background_black"
        holder.backgroundImage.setImageOrResource(ResourceUtils.getDrawableId(backgroundImage))

        holder.progressRing.setInvisible(percentage >= 100f)

        holder.nameLabel.text = AppServices.getCardColorHelper().getDisplayName(collection)
    }

    override fun getItemCount() = collectionKeys.size

    class CollectionProgressViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val backgroundImage: ImageView by view.lazyBinding(R.id.backgroundImage)
        val card: ImageView by view.lazyBinding(R.id.cardImage)
        val progressRing: ProgressRing by view.lazyBinding(R.id.progressRing)
        val nameLabel: TextView by view.lazyBinding(R.id.nameLabel)
        var color = ""

        init {
            view.setPressFeedback {
                // Reads color when tapped, not when bound.
                FragmentManager.findFragment<BadgesFragment>(view).showCollectionsProgress(color)
            }
        }
    }
}

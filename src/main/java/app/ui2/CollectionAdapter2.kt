/*
 * Shows a grid of color collections, each cell with the color's image, a label and a progress ring
 * for the owned share of that color. onCreateViewHolder sizes each inflated cell, and
 * onBindViewHolder fills it from the colors list and the collection stats. The holder's press
 * handler reads the color that the latest bind stored on it, so a tap opens the players screen for
 * whatever color the recycled cell now shows.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.state.ScreenMetrics
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import app.ui5.setImageOrResourceSafe
import app.ui5.setInvisible
import app.ui5.setPressFeedback
import app.ui5.setSize
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ProgressRing

class CollectionAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Computed once when the adapter is built, using integer division; for example, a view width
     * of 1080 gives 360 per cell.
     */
    val cellSize2 = ScreenMetrics.getViewWidth() / 3

    var colors: List<String> = emptyList()

    override fun getItemCount(): Int {
        return colors.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CollectionViewHolder

        val progressRing = holder.progressRing

        val color = colors[position]
        // Stored on the holder so the press handler, set up once in init, sends the color
        // currently bound to this recycled cell.
        holder.color = color

        val card = holder.card.value
        card.setImageOrResourceSafe(
            AppServices.getCollectionHelper()
                .loadColorImage(color)
        )

            // Percentage of the collection that is owned
            val details = (AppServices.getCollectionStats()
                .getOwnedCounts()[color] ?: 0) * 100f /
                            (AppServices.getCollectionStats()
                            .getTotalCounts()[color] ?: 1)

        // A missing owned count is read as 0 and a missing total as 1; for example, 30 owned of 40
        // gives 75, and a color absent from both maps gives 0.
        progressRing.value.setProgress(details)

        holder.backgroundImage.value.setImageOrResource(
            when {
            // The same 100 threshold drives setInvisible on the ring below, so a complete
            // collection switches background and ring together.
            details >= 100f -> ResourceUtils.getDrawableId("collections_background_highlighted")
            else -> ResourceUtils.getDrawableId("collections_background_black")
            }
        )


        progressRing.value.setInvisible(details >= 100f)

        holder.label.value.text = AppServices.getCollectionHelper().labelFor(color)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_color_collection, parent, false)

        // Height is the width times 134/128 in integer math; for example, a 360 cell is 376 tall.
        view.setSize(cellSize2.toFloat(), (cellSize2 * 134 / 128).toFloat())

        return CollectionViewHolder(view)
    }

    class CollectionViewHolder(private val root: View) : RecyclerView.ViewHolder(root) {
        val backgroundImage = lazy { root.findViewById<ImageView>(R.id.backgroundImage) }
        val card = lazy { root.findViewById<ImageView>(R.id.card) }
        val progressRing = lazy { root.findViewById<ProgressRing>(R.id.progressRing) }
        val label = lazy { root.findViewById<TextView>(R.id.label) }
        var color: String = ""
        init {
            root.setPressFeedback {

                app.state.AppState.text = color
                app.market.FragmentNavigator.showFragment(6, "CollectionsPlayers")
            }
        }
    }
}

/*
 * Draws the chemistry link lines between the cards of a formation into a FrameLayout. When debug
 * mode is off, layoutCards clears the layout and reads the formation's neighbour lists from the
 * chemistry calculator. It then adds one LinkGlowView for each linked pair of card indices.
 */
package app.squad

import com.jaldavan.madfut.R
import android.widget.FrameLayout
import app.draft.AppServices
import app.state.AppState
import app.ui3.LinkGlowView
import com.jaldavan.madfut.customViews.CardWithPosition
import app.util.RandomUtils

class FormationRenderer() {
    val rowSpacing = RandomUtils.color(R.color.link_spacing)
    val columnSpacing = RandomUtils.color(R.color.link_spacing_5)
    val offsetX = RandomUtils.color(R.color.link_spacing_2)
    val offsetY = RandomUtils.color(R.color.link_spacing_3)
    fun layoutCards(cards: List<CardWithPosition>, formation: String, layout: FrameLayout) {
        if (!AppState.debugEnabled) {
            layout.removeAllViews()
            val plotted = HashSet<String>()
            @Suppress("UNCHECKED_CAST")
            val links = (AppServices.chemistryCalculator.neighbourLinks as Map<String, Map<Int, List<Int>>>)[formation]!!
            for (lowerIndex in links.keys.sorted()) {
                val higherIndex = links[lowerIndex]!!
                higherIndex.forEach { it ->
                    // each pair of cards is linked only once
                    if (!plotted.contains("" + it + lowerIndex)) {
                        plotted.add("" + lowerIndex + it)
                        // Cards are indexed by formation slot, so cards must hold an entry for
                        // every index that appears in the links.
                        val linkView = LinkGlowView(AppServices.mainActivity, cards[lowerIndex], cards[it], -1)
                        layout.addView(linkView)
                    }
                }
            }
        }
    }
}

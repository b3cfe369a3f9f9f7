/*
 * Shows each SbcChallenge in a RecyclerView as a card row with a fixed aspect ratio.
 * onCreateViewHolder inflates the card layout and sizes it from the screen width. onBindViewHolder
 * reads the challenge's state to toggle labels, tint and dim the markers, and set the progress bar
 * width. That state is whether it is complete, whether the first player is active, its current
 * tier, and its points against its thresholds. Assigning evolutions does not refresh the list by
 * itself, so the caller must notify the adapter after replacing it.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall

import challenge.SbcChallenge

import app.state.ScreenMetrics

import app.ui5.AppUtils
import app.ui5.setInvisible
import app.ui5.setSize
import app.ui5.setPressScale

class EvolutionsAdapter : RecyclerView.Adapter<EvolutionsAdapter.EvolutionViewHolder>() {

    /**
     * Each child view is found on first access and then reused, so a recycled row skips repeated
     * lookups.
     */
    class EvolutionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val nameLabel by lazy { itemView.findViewById<TextView>(R.id.nameTextView) }
            val currentCard by lazy { itemView.findViewById<CardSmall>(R.id.playerSeventeen) }
            val neededCard by lazy { itemView.findViewById<CardSmall>(R.id.playerSeventeen2) }
            val pointsCurrentLabel by lazy { itemView.findViewById<TextView>(R.id.progressTextView2) }
            val pointsNeededLabel by lazy { itemView.findViewById<TextView>(R.id.progressTextView3) }
            val progressBar by lazy { itemView.findViewById<View>(R.id.progressBar) }
            val progressBackground by lazy { itemView.findViewById<View>(R.id.progressBackground) }
            val progressCorner by lazy { itemView.findViewById<ImageView>(R.id.progressCorner) }
            val progressMarkerLeft by lazy { itemView.findViewById<ImageView>(R.id.progressMarkerLeft) }
            val progressMarkerRight by lazy { itemView.findViewById<ImageView>(R.id.progressMarkerRight) }
            val completedCorner by lazy { itemView.findViewById<ImageView>(R.id.completedCorner) }
            val completedLabel by lazy { itemView.findViewById<TextView>(R.id.completedLabel) }
            val missingBaseCardLabel by lazy { itemView.findViewById<TextView>(R.id.missingBaseCardLabel) }
            val missingBaseCardBubble by lazy { itemView.findViewById<ImageView>(R.id.missingBaseCardBubble) }

            /**
             * Overwritten on every bind, so the press handler set up in init sees the item the row
             * currently shows, not the one it was created for.
             */
            var evolution: SbcChallenge = SbcChallenge()

            init {
                itemView.setPressScale(0.99f) { ViewResolver(this, 1)() }
            }
        }

        /**
         * Computed once, when the adapter is built, from the screen width minus 20dp.
         */
        private val cardWidth = ScreenMetrics.getViewWidth() - AppUtils.dpToPx(20).toInt()
        /**
         * A read-only list that must be replaced as a whole; getItemCount and onBindViewHolder
         * both index it directly.
         */
        var evolutions = listOf<SbcChallenge>()

        override fun getItemCount() = evolutions.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EvolutionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_evolution_card, parent, false)
            // Height keeps the 1078:541 ratio, so a width of 1000px gives a height of about 502px.
            view.setSize(cardWidth, cardWidth * 541f / 1078f)
            return EvolutionViewHolder(view)
        }

        override fun onBindViewHolder(holder: EvolutionViewHolder, position: Int) {
            val evolution = evolutions[position]
            val thresholds = evolution.thresholds

            holder.evolution = evolution

            holder.nameLabel.text = evolution.name
            // A complete challenge shows firstPlayer in the current slot; otherwise the slot shows
            // the player for the tier reached.
            holder.currentCard.set(if (evolution.isComplete()) evolution.firstPlayer() else evolution.playerAtTier())
            holder.neededCard.set(evolution.lastPlayer())
            holder.pointsCurrentLabel.text = evolution.totalPoints().toString()
            // The needed total is the sum of all thresholds, so [100, 200, 300] shows 600.
            holder.pointsNeededLabel.text = thresholds.sum().toString()
            // Current points are hidden both when complete and when the first player is active; in
            // the second case the missing-base label and bubble show instead.
            holder.pointsCurrentLabel.setInvisible(evolution.isComplete() || evolution.isFirstPlayerActive())
            holder.pointsNeededLabel.setInvisible(evolution.isComplete())
            holder.completedLabel.setInvisible(!evolution.isComplete())
            holder.completedCorner.setInvisible(!evolution.isComplete())
            holder.missingBaseCardLabel.setInvisible(!evolution.isFirstPlayerActive())
            holder.missingBaseCardBubble.setInvisible(!evolution.isFirstPlayerActive())

            holder.progressMarkerLeft.setInvisible(evolution.isComplete())
            holder.progressMarkerRight.setInvisible(evolution.isComplete())

            holder.progressMarkerLeft.alpha = if (evolution.isFirstPlayerActive()) 0.3f else 1f
            holder.progressMarkerRight.alpha = if (evolution.isFirstPlayerActive()) 0.3f else 1f

            // The left marker turns orange from tier 1 and the right marker from tier 2; both stay
            // grey while the first player is active.
            holder.progressMarkerLeft.setColorFilter(
                if (evolution.isFirstPlayerActive() || evolution.currentTier() == 0)
                    AppUtils.getColorCompat(R.color.colorText2)
                else
                    AppUtils.getColorCompat(R.color.colorOrange)
            )

            holder.progressMarkerRight.setColorFilter(
                if (evolution.isFirstPlayerActive() || evolution.currentTier() <= 1)
                    AppUtils.getColorCompat(R.color.colorText2)
                else
                    AppUtils.getColorCompat(R.color.colorOrange)
            )

            holder.progressCorner.setInvisible(evolution.isComplete())
            holder.progressBar.setInvisible(evolution.isComplete())
            holder.progressBackground.setInvisible(evolution.isFirstPlayerActive())
            holder.progressCorner.alpha = if (evolution.isFirstPlayerActive()) 0.3f else 1f
            holder.progressBar.alpha = if (evolution.isFirstPlayerActive()) 0.3f else 1f

            // The bar covers the part still to go, so its width shrinks as points are earned
            val fullWidth = (ScreenMetrics.getViewWidth() - AppUtils.dpToPx(20)) * 0.5018553f * 0.114f * 6.8958335f
            val progress = evolution.run {
                when {
                    // Order matters because the first-player case is checked before completion, so
                    // that state always gets a full-width bar.
                    isFirstPlayerActive() -> fullWidth
                    isComplete() -> 0f
                    currentTier() == 0 -> {
                        val progress = totalPoints().toFloat() / thresholds[0]
                        // With thresholds[0] = 100 and 50 points, progress is 0.5 and the width is
                        // 0.806 × fullWidth; with zero points the bar jumps to fullWidth rather
                        // than 0.903 × fullWidth.
                        if (progress != 0f) 0.903f * fullWidth - fullWidth * 0.194f * progress else fullWidth
                    }
                    // With thresholds [100, 200] and 200 points, the fraction is 0.5 and the width
                    // is 0.4525 × fullWidth; thresholds must hold an entry for each tier reached,
                    // or indexing throws.
                    currentTier() == 1 -> 0.672f * fullWidth - fullWidth * 0.439f * ((totalPoints().toFloat() - thresholds[0]) / thresholds[1])
                    // The width falls linearly from 0.197 × fullWidth to zero as points move
                    // through thresholds[2].
                    currentTier() == 2 -> fullWidth * 0.197f * (1f - (totalPoints().toFloat() - thresholds[1] - thresholds[0]) / thresholds[2])
                    else -> 0f
                }
            }

            holder.progressBar.apply {
                // The width is truncated to whole pixels, and assigning layoutParams requests a
                // new layout.
                layoutParams = layoutParams.apply { width = progress.toInt() }
            }
        }
    }

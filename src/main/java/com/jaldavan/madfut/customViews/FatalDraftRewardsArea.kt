/*
 * Gives typed access to parts of a rewards panel by their position among the children, not by id,
 * so every getter depends on the layout keeping its children in a fixed order. Nothing is cached:
 * each read walks the children again and casts, so a reordered or missing child throws at that
 * read.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class FatalDraftRewardsArea(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet, 0) {
    val badge: ImageView
        get() = this.getChildAt(6) as ImageView

    val ptsWordLabel: TextView
        get() = this.pointsArea.getChildAt(3) as TextView

    val backgroundImage: ImageView
        get() = this.getChildAt(0) as ImageView

    /**
     * Child 3 is a nested layout. ptsWordLabel, pointsBackground and pointsLabel all index into it
     * through this getter, so moving it shifts all three.
     */
    val pointsArea: ConstraintLayout
        get() = this.getChildAt(3) as ConstraintLayout

    val pointsBackground: ImageView
        get() = this.pointsArea.getChildAt(0) as ImageView

    val pointsLabel: TextView
        get() = this.pointsArea.getChildAt(1) as TextView

    val rewardCovers: List<RewardCover>
        get() {
            // The range is inclusive, giving the four children 12 to 15. The capacity of 10 only
            // presizes the list.
            val indices = 12..15
            val collection = ArrayList<RewardCover>(10)
            for (item in indices) {
                collection.add(this.getChildAt(item) as RewardCover)
            }

            val list: List<RewardCover> = collection
            return list
        }
    val rewardAmounts: List<TextView>
        get() {
            val indices = 18..20
            val collection = ArrayList<TextView>(10)
            for (item in indices) {
                val commonLayout = this.getChildAt(item) as ConstraintLayout
                val textView = commonLayout.getChildAt(0) as TextView
                collection.add(textView)
            }

            // The label at child 21 comes first, followed by the three reward amounts
            val list = listOf(this.getChildAt(21) as TextView) + collection
            return list
        }
}

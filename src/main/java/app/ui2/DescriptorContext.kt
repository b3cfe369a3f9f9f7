/*
 * Runs one of two deferred updates on a recycler view holder, chosen by kind, casting holder and
 * data to suit that branch. Kind 0 slides a cup's knockout marker along by round; other kinds bump
 * a card's shown rating by one and fill its stat labels from a list of numbers.
 */
package app.ui2

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.content.GaldeRex
import app.state.ScreenMetrics
import app.util.ValueConverter

public class DescriptorContext(
    @JvmField public val holder: RecyclerView.ViewHolder,
    @JvmField public val data: Any?,
    @JvmField public val kind: Int,
) : Function0<Unit> {

    public override fun invoke() {
        when (kind) {
            0 -> {
                val btn = holder as CupsFragment.CupViewHolder
                val droughtDays = data as GaldeRex
                val value = btn.knockoutStageMarker.value as ImageView
                val offset = ScreenMetrics.screenWidth * 0.226f
                // Throws if the draft cups fragment is null. Example: with screenWidth 1000,
                // itemWidth 800 and round index 2, x is 800*0.055*2 + 226 = 314.
                val fragment = AppServices.draftCupsFragment!!
                // Moves the marker one step further for each round the cup has reached
                value.x = fragment.adapter.itemWidth * 0.055f * droughtDays.currentRoundIndex + offset
            }
            else -> {
                val cardHolder = holder as CardListAdapter.CardViewHolder
                val descriptorListEntry = data as List<*>
                val rating = cardHolder.cardView.rating
                val s = cardHolder.cardView.rating.text.toString()
                // A rating shown as 85 becomes 86.
                rating.text = (ValueConverter.parseIntOr(0, s) + 1).toString()
                // The data list needs at least three entries plus one per num, in label order;
                // each number is truncated to Int.
                val nums: List<TextView> = cardHolder.cardView.nums
                (listOf(
                    cardHolder.statLabels[0] as TextView,
                    cardHolder.statLabels[1] as TextView,
                    cardHolder.statLabels[2] as TextView,
                ) + nums).forEachIndexed { i, label ->
                    label.text = (descriptorListEntry[i] as Number).toInt().toString()
                }
            }
        }
    }
}

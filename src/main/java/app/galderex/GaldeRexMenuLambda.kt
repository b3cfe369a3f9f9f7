package app.galderex

import androidx.recyclerview.widget.RecyclerView
import com.jaldavan.madfut.R

/** Filter button clicks and the recycler view lookup of the draft cups menu. */
internal class GaldeRexMenuLambda(
    private val fragment: GaldeRexMenuFragment,
    private val kind: Int,
) : () -> Any? {
    /**
     * Kinds 0 and 1 select a filter; any other kind returns the cups recycler view.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> fragment.selectFilter(fragment.filterSortByDate)
        1 -> fragment.selectFilter(fragment.filterInProgress)
        else -> fragment.rootView.findViewById<RecyclerView>(R.id.draftCupsRecycler)
    }
}

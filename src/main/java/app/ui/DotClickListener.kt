/*
 * Moves the indicator's pager to this dot's position when it is tapped.
 */
package app.ui

import android.view.View
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

class DotClickListener(
    val indicator: WormDotsIndicator,
    val position: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val worm = indicator
        if (!worm.getDotsClickable()) return
        val pager = worm.getPager()
        // A missing pager counts as zero pages, so nothing happens.
        if (position < (pager?.getCount() ?: 0))
            worm.getPager()!!.b(position)
    }
}

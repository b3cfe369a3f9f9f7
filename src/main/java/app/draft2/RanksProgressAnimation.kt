package app.draft2

import app.ui5.animateIntValue

/** Animates the ranks progress bar to the share of [current] out of [total]. */
class RanksProgressAnimation(@JvmField val owner: DraftFragment, @JvmField val current: Int, @JvmField val total: Int) :
    () -> Any {
    override fun invoke(): Any {
        val fragment = owner
        // The target width is the track's unfilled share. With current 3, total 4 and a 400-wide
        // track, the bar animates from its width to 100 over 500 ms.
        animateIntValue(
            fragment.ranksProgressBar,
            fragment.ranksProgressBar.width,
            (1 - current.toFloat() / total) * fragment.ranksProgressTrack.width,
            500, null, null
        )
        return Unit
    }
}

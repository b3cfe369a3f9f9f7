package app.draft

import app.ui4.DraftSounds
import com.jaldavan.madfut.R

/**
 * The two press clicks of res/raw (MarketFlowFactory kind 3): the alternative click once the draft
 * has reached its last stage, the usual click otherwise.
 */
object PressSounds {
    val specialSound: Int = R.raw.click_alt
    val defaultSound: Int = R.raw.click_new
}

/** Plays one of the raw sounds through the app's sound player (muted apps stay silent). */
fun DraftSounds.play(resId: Int) = playSound(resId)

package app.screens

import app.ui3.FatalPickRoundResult
import com.jaldavan.madfut.customViews.FatalPickScreen
import kotlin.jvm.internal.Ref

/**
 * The extra round's closing step (kind 2, posted by FatalPickScreenTask kind 8 after its three stat
 * steps): the round's result on their shared total, as app.ui3.FatalPickRoundResult judges it.
 */
class FatalPickScreenAction(val kind: Int, val screen: FatalPickScreen, val score: Ref.IntRef) : () -> Unit {
    override fun invoke() = FatalPickRoundResult(screen, score)()
}

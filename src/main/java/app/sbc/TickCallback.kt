package app.sbc

import app.autoclick.LongPressTouchListener
import app.ui3.HandlerUtils.secondsSince

/**
 * The 100 ms tick of a held press: once the press has lasted 0.4 s (the click limit), every tick
 * repeats the listener's press action until the press ends and the timer stops.
 */
class TickCallback(private val listener: LongPressTouchListener, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (secondsSince(listener.pressTime) >= 0.4f) listener.onLongPress()
    }
}

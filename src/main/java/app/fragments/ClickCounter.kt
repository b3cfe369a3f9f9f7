package app.fragments

/** A count of taps, started again by [reset]. */
class ClickCounter {
    var count = 0

    fun reset() {
        count = 0
    }
}

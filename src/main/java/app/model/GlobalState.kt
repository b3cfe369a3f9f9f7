package app.model

/** Which limited-time event is running; Player.isInActiveEvent reads its id. */
object GlobalState {
    class Event(val id: Int)

    /** The running event; id -1 while none is. */
    var activeEvent = Event(-1)
}

package app.ui2

/** The player's account as the collection grids ask it: whether its subscription is active. */
class UserProfile {
    /** Set only by a confirmed subscription purchase; no purchase service is connected, so it stays false. */
    var subscriptionActive = false

    fun status() = Status(subscriptionActive)

    class Status(private val active: Boolean) {
        fun isActive() = active
    }
}

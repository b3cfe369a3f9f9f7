package sessions

/**
 * Subscriber to session events.
 */
interface SessionSubscriber {
    /** Identifier of this subscriber type. */
    val subscriberName: SubscriberName

    /** Whether this subscriber is enabled. */
    val isEnabled: Boolean

    /**
     * Receives the details of the current session.
     */
    fun subscribe(sessionDetails: SessionDetails)

    /**
     * Identifies the type of session subscriber.
     */
    enum class SubscriberName { CRASHLYTICS, PERFORMANCE, MATT_SAYS_HI }

    /**
     * Container for session metadata passed to subscribers.
     *
     * @property sessionId Current session identifier
     */
    data class SessionDetails(val sessionId: String)
}

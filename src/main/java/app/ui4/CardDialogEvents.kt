package app.ui4

/**
 * The card dialog's events and the in-process publish/subscribe they go through: handlers are
 * registered by event class and each published event reaches the handlers of its class, in the
 * order they subscribed. A class published as such (publishing(LifecycleMessage::class.java))
 * reaches the handlers of that class.
 */
object CardDialogEvents {
    private val handlers = HashMap<Class<*>, MutableList<(Any) -> Unit>>()

    fun subscribe(type: Class<*>, handler: (Any) -> Unit) {
        handlers.getOrPut(type) { ArrayList() }.add(handler)
    }

    fun unsubscribe(type: Class<*>, handler: (Any) -> Unit) {
        handlers[type]?.remove(handler)
    }

    fun publish(event: Any) {
        val type = event as? Class<*> ?: event.javaClass
        handlers[type]?.toList()?.forEach { it(event) }
    }
}

/** Asks for the fatal (RTG) lineup at the position of the card whose fatal button was pressed. */
data class MelreNexLineup(val position: String)

/** Published (as its class) when the card dialog has finished sliding out. */
class LifecycleMessage

fun publish(event: Any) = CardDialogEvents.publish(event)

/** A callback that publishes the event when it runs (at the end of a slide). */
fun publishing(event: Any): () -> Unit = { publish(event) }

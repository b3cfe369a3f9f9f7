package app.realm.util

import java.util.concurrent.ThreadFactory

/**
 * A simple factory used for creating threads with custom names.
 */
class NamedThreadFactory(
    private val threadName: String,
) : ThreadFactory {

    /**
     * Every thread from one factory gets the same name, and its priority is reset to normal
     * instead of inheriting the creating thread's priority.
     */
    override fun newThread(action: Runnable): Thread {
        val thread = Thread(action)
        thread.name = threadName
        thread.priority = Thread.NORM_PRIORITY
        return thread
    }
}

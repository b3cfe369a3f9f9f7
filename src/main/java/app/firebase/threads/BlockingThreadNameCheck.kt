/*
 * Tells whether ThreadNames.threadName starts with the Firebase blocking thread prefix.
 */
package app.firebase.threads

internal class BlockingThreadNameCheck : () -> Boolean {
    override fun invoke(): Boolean =
        ThreadNames.threadName.startsWith("Firebase Blocking Thread #")
}

/*
 * Tells whether ThreadNames.threadName starts with the Firebase background thread prefix.
 */
package app.firebase.threads

internal class BackgroundThreadNameCheck : () -> Boolean {
    override fun invoke(): Boolean =
        ThreadNames.threadName.startsWith("Firebase Background Thread #")
}

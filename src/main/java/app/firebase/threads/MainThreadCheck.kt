/*
 * Returns true when the calling thread is not the main looper's thread.
 */
package app.firebase.threads

import android.os.Looper

internal class MainThreadCheck : () -> Boolean {
    override fun invoke(): Boolean =
        !Looper.getMainLooper().isCurrentThread
}

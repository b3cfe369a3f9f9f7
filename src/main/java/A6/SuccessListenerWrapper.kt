package A6

import android.util.Log
import app.online2.OnlineQueue
import com.google.android.gms.tasks.OnFailureListener

/**
 * The failure side of a Firestore write, picked by kind. Kind 13: OnlineQueue's queue entry could
 * not be written, so no opponent can find this invite; the failure is logged.
 */
class SuccessListenerWrapper(private val target: Any, private val kind: Int) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        when (kind) {
            13 -> Log.e("blah", "[ONLINE] queue entry of ${OnlineQueue.getUid()} not written", exception)
            else -> Log.e("blah", "[ONLINE] ${target.javaClass.simpleName} write $kind failed", exception)
        }
    }
}

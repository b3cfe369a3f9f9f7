package app.squad

import com.google.android.gms.tasks.OnSuccessListener

/**
 * The app's branches of the merged callback class (the library ones stay in CallbackAdapterInternals):
 * as a success listener (kinds 3 and 8) it hands the result to the function it wraps, and as a
 * posted task (kind 1) it runs the action it wraps.
 */
class CallbackAdapter(val target: Any?, val kind: Int) : OnSuccessListener<Any?>, Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        when (kind) {
            3 -> (target as (Any?) -> Any?).invoke(result)
            8 -> (target as (Any?) -> Any?).invoke(result)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        (target as () -> Any?).invoke()
    }
}

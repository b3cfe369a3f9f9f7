package app.tasks

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Hands a fetched document to the handler that reads it. kind numbers the call site (the
 * handlers of the live data each have their own).
 */
class SuccessListener(private val handler: (Any?) -> Any?, private val kind: Int) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        handler(result)
    }
}

/*
 * Adapts one payload to three callback interfaces, each method casting it to the type that method
 * needs, so an instance works only for the callback matching its payload; any other call throws
 * ClassCastException.
 */
package messaging

import app.duos.MatchmakingManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task

class TaskListener(private val payload: Any?) : OnCompleteListener<Any?>, Executable, OnFailureListener {
    override fun execute(): Any? {
        val batch = payload as Batch
        batch.items.snapshot().forEach { batch.sink.add(it, 1) }
        return null
    }

    override fun onComplete(task: Task<Any?>) {
        (payload as TitleHolder).taskSource.trySetResult(null)
    }

    override fun onFailure(e: Exception) {
        (payload as MatchmakingManager).scheduleTimeout(5000)
    }
}

/*
 * Dispatches by type to one of seven jobs. Type 0 marks a stream open and schedules a type-1
 * StreamTask, and 1 shows a countdown's lottie view and calls f() on it. Type 2 completes a
 * messaging intent that ran too long, 3 and 4 hand the target to static runners, and 5 restarts an
 * online matchmaking search. Any other type passes a source's current value to a sink under a
 * semaphore.
 */
package app.tasks

import android.util.Log
import app.countdown.CountdownScreen
import app.deferred.DeferredAction
import app.dispatch.SinkDispatcher
import app.duos.MatchmakingManager
import app.messaging.ServiceIntentBinder
import app.streams.StreamTask
import app.support.DebugLogger
import app.ui5.setGone

class MultiTaskRunnable(val target: Any, val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val observer = target as com.google.firebase.firestore.remote.a_2.c_2

                val stream = observer.`this$0`
                DebugLogger.log(stream.javaClass.simpleName, "(%x) Stream is open", System.identityHashCode(stream))

                stream.i = StreamState.Open
                stream.m.c()

                // Schedule the delayed task only if none is pending yet.
                if (stream.a_5 == null) {
                    // Keeping the returned handle in a_5 makes the null check above skip
                    // scheduling on later opens while a_5 is non-null.
                    stream.a_5 = stream.f.b(
                        stream.h,
                        com.google.firebase.firestore.remote.a_2.q,
                        StreamTask(
                            stream,
                            1
                        )
                    )
                }
            }
            1 -> {
                val lottieCountdown = (target as CountdownScreen).lottieCountdown
                lottieCountdown.setGone(false)
                // After the cast above, target is smart-cast to CountdownScreen, so this is the
                // same view that was just shown.
                target.lottieCountdown.f()
            }
            2 -> {
                val titleHolder  = target as ServiceIntentBinder.TitleHolder
                Log.w("FirebaseMessaging","Service took too long to process intent: ${titleHolder.intent.action} finishing.")

                // trySetResult does nothing if the completion is already set, so this timeout and
                // a late normal finish do not conflict.
                titleHolder.completion.trySetResult(null)
            }
            3 -> DeferredAction.execute(target as DeferredAction)
            4 -> com.vungle.ads.internal.load.c_2.a(target as com.vungle.ads.internal.load.c_2)
            5 -> {
                val matchmakingServer1V1Online = target as MatchmakingManager

                Log.d("blah", "[ONLINE] retry search")
                // The old search is cancelled and the room left before the queue is joined again
                // with the same invitedUsername.
                matchmakingServer1V1Online.cancelMatchmaking2()
                matchmakingServer1V1Online.leaveRoom2()

                matchmakingServer1V1Online.joinQueue(matchmakingServer1V1Online.invitedUsername)
            }
            else -> {
                val dispatcher = (target as SinkDispatcher)
                val semaphore = dispatcher.semaphore
                val sink = dispatcher.sink
                // Nothing is sent while sink is null. acquired records whether a permit is held,
                // so an interrupt during acquire skips accept and never releases a permit that was
                // not taken.
                if (sink != null) {
                    var acquired = false
                    try {
                        semaphore.acquire()
                        acquired = true
                        sink.accept(dispatcher.source.current())
                    } catch (ie: InterruptedException) {
                    } finally {
                        if (acquired) semaphore.release()
                    }
                }
            }
        }
    }
}

/*
 * Runs one of many unrelated deferred jobs, chosen by opcode, against a target and an argument
 * given at construction; bundling them as one Runnable lets each job be handed to an executor or
 * handler the same way. Each branch casts target and argument to the types it needs, so a
 * mismatched pair throws ClassCastException when run() executes, not when the task is built.
 * Opcodes 0 to 17 pick a fixed branch. Every other value, negative ones included, runs the
 * argument and then releases a permit on the target executor's semaphore.
 */
package task.runner

import app.tasks.TaskFuture

import app.scheduling.PoolRegistry

import android.app.Activity
import android.content.Context
import android.view.MotionEvent

import androidx.work.impl.workers.ConstraintTrackingWorker

import com.applovin.impl.h3
import com.applovin.impl.i5_2
import com.applovin.impl.j3_2
import com.applovin.impl.m2_2
import com.applovin.impl.q2_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAd
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdEventListener
import com.applovin.impl.t0_2
import com.applovin.impl.v1_2
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinBidTokenCollectionListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.FirebaseFirestoreException

import app.ui3.HandlerUtils

import app.async.ObservableFuture
import app.auth.User
import app.client.StoreClient
import app.coroutines.ResumableContinuation
import app.dispatch.Dispatcher
import app.futures.BaseFuture
import app.index.IndexTask
import app.inject.Deferred
import app.inject.ValueProvider
import app.keys.DocumentKey
import app.listeners.StateListener
import app.mutation.MutationBatch
import app.queue.QueueTask
import app.remote.StreamObserver
import app.rpc.Call
import app.tracking.StateTracker
import app.util.BoundedExecutor
import app.installation.Logger
import app.work.WorkerLogging

import java.util.Arrays

class TaskRunner(
    val opcode: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {
    override fun run() {
        when (opcode) {
            // Hands a value to a deferred provider once. The placeholder check happens before the
            // lock. The handler swap and the delegate assignment then happen together under the
            // provider's monitor.
            0 -> {
                val provider = target as DeferredProvider
                val value = argument as ValueProvider

                // provide() may only replace the initial placeholder once
                if (provider.delegate !== DeferredProvider.NOT_PROVIDED) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val handler: Deferred.Handler
                synchronized(provider) {
                    handler = provider.handler
                    provider.handler = null
                    provider.delegate = value
                }
                // The handler runs after the lock is released, so its code never runs while the
                // provider's monitor is held.
                handler.handle(value)
            }

            // Completes the outer future of a TaskFuture.Runner with null on success, or with the
            // thrown exception on failure. Only Exception is caught, so an Error escapes and the
            // future is left incomplete.
            1 -> {
                val runnable = target as Runnable
                val outer = (argument as TaskFuture.Runner).`this$0`
                try {
                    runnable.run()
                    outer.set(null)
                } catch (th: Exception) {
                    outer.setException(th)
                }
            }

            2 -> {
                val poolRegistry = target as PoolRegistry
                val future = argument as ObservableFuture<*>
                // Propagates cancellation: if the registry's future ended in a Cancellation, the
                // given future is cancelled with interruption allowed; otherwise nothing happens.
                if (poolRegistry.future.value is BaseFuture.Cancellation) {
                    future.cancel(true)
                }
            }

            // Opcodes 3 to 12 only forward target and argument, cast to the ad library's types, to
            // a static method of that library.
            3 -> com.applovin.impl.adview.a_2.a(
                target as com.applovin.impl.adview.a_2,
                argument as MotionEvent
            )
            4 -> i5_2.e(
                target as i5_2,
                argument as h3
            )

            5 -> j3_2.b(
                target as j3_2,
                argument as Context
            )

            6 -> m2_2.f(
                target as m2_2,
                argument as com.applovin.impl.sdk.ad.b_2
            )

            7 -> q2_2.n(
                target as AppLovinAdClickListener,
                argument as AppLovinAd
            )

            8 -> q2_2.o(
                target as AppLovinNativeAdEventListener,
                argument as AppLovinNativeAd
            )

            9 -> com.applovin.impl.sdk.l_2.b(
                target as com.applovin.impl.sdk.l_2,
                argument as AppLovinBidTokenCollectionListener
            )

            10 -> t0_2.a(
                target as t0_2,
                argument as Activity
            )

            11 -> v1_2.d(
                target as com.applovin.impl.adview.g_2,
                argument as Runnable
            )

            12 -> AppLovinAdapterAdViewListener.a(
                target as AppLovinAdapterAdViewListener,
                argument as AppLovinAd
            )

            13 -> {
                // currentState is read separately for each listener, in list order.
                val listeners = target as List<StateListener>
                val tracker = argument as StateTracker
                for (listener in listeners) {
                    listener.onStateChanged(tracker.currentState)
                }
            }

            14 -> {
                val constraintTrackingWorker = target as ConstraintTrackingWorker
                val completed = argument as ObservableFuture<androidx.work.c_2.a_2>
                // The check of g and the update of h both happen inside one synchronized block on
                // f.
                synchronized(constraintTrackingWorker.f) {
                    if (constraintTrackingWorker.g) {
                        val future = constraintTrackingWorker.h
                        val logTag: String = WorkerLogging.TAG

                        future.set(androidx.work.c_2.a_2.b_2())
                    } else {
                        constraintTrackingWorker.h
                            .setFuture(completed)
                    }
                    Unit
                }
            }

            // Resumes the continuation directly on the given dispatcher, with Unit as its value.
            15 -> (target as ResumableContinuation).resumeDirectly(
                argument as Dispatcher,
                Unit
            )

            16 -> {
                val client = target as StoreClient
                val user = argument as User

                // The assertion fails before anything is logged if the sync engine has not been
                // created yet.
                HandlerUtils.hardAssert(client.syncEngine != null, "SyncEngine not yet initialized")
                Logger.debug(
                    "FirestoreClient",
                    "Credential changed. Current user: %s",
                    user.id
                )
                val syncEngine = client.syncEngine
                // The new user is stored even when it equals the old one. Only a different user
                // triggers the local reset below.
                val sameUser = syncEngine.currentUser.equals(user)
                syncEngine.currentUser = user
                if (!sameUser) {
                    // Fail these tasks with an error indicating that the task has been cancelled due to a user change.
                    val pendingCallbacks = syncEngine.pendingWritesCallbacks
                    val it = pendingCallbacks.entries.iterator()
                    while (it.hasNext()) {
                        for (taskCompletionSource in it.next().value as List<TaskCompletionSource<*>>) {
                            taskCompletionSource.setException(
                                FirebaseFirestoreException(
                                    "'waitForPendingWrites' task is cancelled due to User change.",
                                    FirebaseFirestoreException.Code.CANCELLED
                                )
                            )
                        }
                    }
                    pendingCallbacks.clear()
                    val localStore: com.google.firebase.firestore.local.i = syncEngine.localStore
                    val persistence = localStore.a
                    // Mutation batches must be read before localStore.c(user) switches the user,
                    // so the previous user's keys are still visible. The second read, after the
                    // restart transactions, gets the new user's batches.
                    val oldBatches: List<MutationBatch> = localStore.c.j()
                    localStore.c(user)
                    persistence.runTransaction("Start IndexManager", IndexTask(localStore, 14))
                    persistence.runTransaction(
                        "Start MutationQueue",
                        QueueTask(localStore, 12)
                    )
                    val newBatches: List<MutationBatch> = localStore.c.j()
                    // Collect the keys touched by the mutations of both users
                    var changedKeys = DocumentKey.EMPTY_KEY_SET
                    // E.g. old batches touching documents A and B and new ones touching B and C
                    // give the key set {A, B, C}, with B kept only once.
                    for (batches in Arrays.asList(oldBatches, newBatches)) {
                        for (batch in batches) {
                            for (mutation in batch.mutations) {
                                changedKeys = changedKeys.insert(mutation.key)
                            }
                        }
                    }
                    syncEngine.notifyChanges(localStore.f.b(changedKeys), null)
                }
                // The stream restart check runs on every credential change, including a change to
                // the same user.
                val remoteStore = syncEngine.remoteStore
                if (remoteStore.f) {
                    Logger.debug("RemoteStore", "Restarting streams for new credential.")
                    remoteStore.d()
                }
            }

            // Passes the call listener to the observer's onEvent.
            17 -> {
                (target as StreamObserver).onEvent(argument as Call.Listener)
            }

            else -> {
                // The permit is released in finally, so it is returned whether the runnable
                // finishes or throws, and any exception still propagates.
                val executor = target as BoundedExecutor
                val runnable2 = argument as Runnable
                try {
                    runnable2.run()
                } finally {
                    executor.semaphore.release()
                }
            }
        }
    }
}

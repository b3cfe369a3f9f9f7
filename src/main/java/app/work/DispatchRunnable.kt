/*
 * Runs one deferred action chosen by a numeric task type and casts a stored receiver to what that
 * task needs. The branches deliver a value to a listener under a semaphore, persist a marked
 * metadata map, run deferred activity actions, and reschedule garbage collection. They also react
 * to search input, ad-load failure, countdown and tap events, start a constraint-tracked delegate
 * worker, and mark a remote stream open. Several branches hand follow-up work to other runnables
 * or futures instead of finishing inline, and the garbage-collection branch queues another run
 * with its own type. A second constructor fixes the type to the popup-reveal branch.
 */
package app.work

import android.util.Log
import android.view.View

import androidx.work.ListenableWorker
import androidx.work.impl.workers.ConstraintTrackingWorker

import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.google.firebase.messaging.FirebaseMessaging
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.SearchBar

import compat.ActivityDelegate

import config.FeatureFlag
import app.state.AppState

import constraints.ConstraintTrackingLog

import core.Strings

import executors.DirectExecutor

import futures.BaseFuture

import game.TapScreen
import game.TapTouchListener

import gc.CollectGarbageTask

import handlers.PopupRevealCallback

import app.draft.AppServices
import main.TaskCallback

import metadata.MetadataStore

import notice.NoticeBar

import app.online2.OnlineQueue

import relays.RelayRunnable

import remote.StreamState

import screens.CountdownScreen

import store.SwitchRunnable

import support.Logging
import support.TaskQueue

import tasks.SelectorRunnable

import tracking.ConstraintTracking
import tracking.ConstraintsTracker

import ui.MaskedPopup
import ui.Popup
import ui.UiTasks

import utils.AppResources
import utils.MaskAnimations
import utils.RemoteSettings
import app.ui3.Animations
import utils.ViewVisibility

import views.ClosablePopupView
import views.RewardsView

import workmanager.WorkManagerHolder

import worklog.LogcatWorkLogger
import worklog.WorkLogger

import java.util.Collections
import java.util.HashMap

/** Runs one of several small tasks on [target], chosen by [taskType]. */
class DispatchRunnableInternals : Runnable {
    /**
     * Selects the branch in run(). 5, 17 and any value not listed reach the final case, which
     * expects a stream callback as target.
     */
    @JvmField
    val taskType: Int

    /**
     * Cast in run() to the type its branch needs; a mismatch throws ClassCastException.
     */
    @JvmField
    val target: Any

    constructor(receiver: Any, type: Int) {
        this.taskType = type
        this.target = receiver
    }

    /**
     * Shortcut for the popup branch: type 8 reveals the popup's mask layout.
     */
    constructor(popup: MaskedPopup) {
        this.taskType = 8
        this.target = popup
    }

    override fun run() {
        when (this.taskType) {
            0 -> {
                val publisher = this.target as Publisher
                val semaphore = publisher.semaphore
                val listener = publisher.listener
                // With no listener, nothing is read from the source.
                if (listener != null) {
                    var acquired = false
                    try {
                        // The read and the callback both run while a permit is held, so at most as
                        // many of them run at once as the semaphore has permits.
                        semaphore.acquire()
                        acquired = true
                        listener.onValue(publisher.source.read())
                    } catch (unused: InterruptedException) {
                        // Interrupted while waiting; the value is dropped.
                    } finally {
                        // acquired stays false if acquire() was interrupted, so a permit that was
                        // never taken is never released.
                        if (acquired) semaphore.release()
                    }
                }
            }

            1 -> {
                val task = this.target as PendingTask
                task.execute()
            }

            2 -> {
                val installations = this.target as com.google.firebase.installations.a_2
                installations.b()
            }

            3 -> {
                val messaging = this.target as FirebaseMessaging
                // g() runs only when the check on f succeeds; otherwise this branch does nothing.
                if (messaging.f.a()) {
                    messaging.g()
                }
            }

            4 -> {
                val writer = this.target as MetadataStore.MapWriter
                var map: Map<*, *>? = null
                writer.queuedWrite.set(null)
                synchronized(writer) {
                    // Only a marked map is written. The entries are copied under the map's own
                    // lock into a new HashMap wrapped as unmodifiable, so later changes to the
                    // entries do not reach what is stored.
                    if (writer.current.isMarked) {
                        val reference = writer.current.reference
                        synchronized(reference) {
                            map = Collections.unmodifiableMap(HashMap(reference.entries))
                        }
                        val current = writer.current
                        // The mark is cleared but the reference is kept, so a second run with no
                        // new changes writes nothing.
                        current.set(current.reference, false)
                    }
                }
                // The storage write runs after both locks are released, and isInternal is passed
                // through unchanged.
                if (map != null) {
                    val store = writer.outer
                    store.storage.writeMap(store.sessionId, map, writer.isInternal)
                }
            }

            6 -> {
                val delegate = this.target as ActivityDelegate
                delegate.invalidateOptionsMenu()
            }

            7 -> {
                val holder = this.target as ActivityDelegate.DeferredAction
                val action = holder.action
                // A null action is skipped, and a run action is cleared so it runs at most once.
                // If run() throws, the field is not cleared.
                if (action != null) {
                    action.run()
                    holder.action = null
                }
            }

            8 -> {
                val popup = this.target as Popup
                val layout = (popup as MaskedPopup).maskLayout
                // Without a mask layout nothing is revealed. Otherwise the reveal lasts 1600 ms
                // and gets a PopupRevealCallback for the same popup.
                if (layout != null) {
                    MaskAnimations.reveal(layout, 1600, false, PopupRevealCallback(popup as MaskedPopup), 13)
                }
            }

            9 -> MaxAdViewImpl.k(this.target as MaxAdViewImpl)
            10 -> com.applovin.impl.sdk.k_2.i(this.target as com.applovin.impl.sdk.k_2)
            11 -> {
                val scheduler = this.target as com.google.firebase.firestore.local.n_2.a_2
                val localStore = scheduler.b
                val collector = scheduler.`this$0`
                // Submits a garbage-collection pass over the local store, labelled Collect
                // garbage, through the store's d1 call.
                localStore.a.d1(
                    "Collect garbage",
                    CollectGarbageTask(localStore, collector)
                )
                scheduler.c = true
                val d = com.google.firebase.firestore.local.n_2.d
                // Schedules another run with the same scheduler and type 11 after delay d under
                // the GARBAGE_COLLECTION timer kind, so each pass queues the next.
                scheduler.a.b(TaskQueue.TimerKind.GARBAGE_COLLECTION, d, DispatchRunnable(scheduler, 11))
            }

            12 -> {
                val indicator = this.target as com.tbuonomo.viewpagerdotsindicator.a_2
                indicator.d()
            }

            13 -> {
                val view: View = this.target as CardSmall
                val defaultIndex = CardSmall.DEFAULT_INDEX
                view.requestLayout()
            }

            14 -> {
                val bar = this.target as SearchBar
                val delegate = bar.delegate
                if (delegate != null) {
                    // A search runs only when a delegate is set, and the query is the input's
                    // current text.
                    delegate.onSearch(AppResources.textOf(bar.input))
                }
            }

            15 -> {
                val noticeBar = this.target as NoticeBar
                // TaskCallback with type 11 is handed to hide() as its completion.
                noticeBar.hide(TaskCallback(11))
            }

            16 -> {
                val rewardsView = this.target as RewardsView
                // Handles the couldn't-load case shown in the message: busy is cleared on the
                // shared ad state before the notice is shown.
                AppServices.adState().busy = false
                val noticeBar = AppServices.noticeBar()
                NoticeBar.show(
                    noticeBar,
                    if (RemoteSettings.isEnabled(FeatureFlag.isRewardedInBetaDisabled)) "Video ads are not available at the moment."
                    else "Couldn't load an ad.",
                    2000L,
                    2
                )
                val spinner = rewardsView.spinner
                // The spinner is hidden and the claim button is re-enabled and pulsed with 1.03f
                // and 1000 ms, so the user can try again.
                ViewVisibility.hide(spinner, true)
                val claimRewardsButton = rewardsView.claimRewardsButton
                ViewVisibility.enable(claimRewardsButton, true)
                val claimRewardsButton1 = rewardsView.claimRewardsButton
                Animations.pulse(claimRewardsButton1, 1.03f, 1000L)
            }

            18 -> {
                val worker = this.target as ConstraintTrackingWorker
                // Nothing happens if the result future h was already cancelled.
                if (worker.h.value !is BaseFuture.Cancellation) {
                    val className = worker.inputData
                        .b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                    val logger = WorkLogger.get()
                    // A null or empty class name means there is no delegate, and the result is
                    // Failure.
                    if (className != null && className.length != 0) {
                        worker.i = worker.workerFactory.a(worker.applicationContext, className, worker.e)
                        // If the factory returns null for the class name, the result is also
                        // Failure.
                        if (worker.i == null) {
                            logger.debug(ConstraintTrackingLog.TAG, "No worker to delegate to.")
                            worker.h.set(ListenableWorker.Result.Failure())
                        } else {
                            val workManager = WorkManagerHolder.getInstance(worker.applicationContext)
                            val workSpecDao = workManager.database.workSpecDao()
                            val id = worker.id.toString()
                            val workSpec = workSpecDao.findSpec(id)
                            // If no work spec is stored for this worker's id, the result is
                            // Failure with no log entry.
                            if (workSpec == null) {
                                val tag = ConstraintTrackingLog.TAG
                                worker.h.set(ListenableWorker.Result.Failure())
                            } else {
                                val trackers = workManager.trackers
                                val tracker = ConstraintsTracker(trackers)
                                val dispatcher = workManager.taskExecutor.taskCoroutineDispatcher()
                                val job = ConstraintTracking.listen(tracker, workSpec, dispatcher, worker)
                                // When h completes, SelectorRunnable with type 22 runs for the
                                // constraint-listening job through a DirectExecutor.
                                worker.h.addListener(SelectorRunnable(job, 22), DirectExecutor())
                                // Constraints are checked once here. If they are met the delegate
                                // starts now; if not, the result is Retry and the delegate never
                                // starts.
                                if (tracker.areAllConstraintsMet(workSpec)) {
                                    logger.debug(ConstraintTrackingLog.TAG, "Constraints met for delegate " + className)
                                    try {
                                        val delegate = worker.i!!
                                        val future = delegate.startWork()
                                        // Once the delegate's future completes, RelayRunnable with
                                        // type 14 hands it to worker on the background executor.
                                        future.addListener(RelayRunnable(14, worker, future), worker.backgroundExecutor)
                                    } catch (throwable: Throwable) {
                                        val tag = ConstraintTrackingLog.TAG
                                        val message = Strings.concat(
                                            "Delegated worker ",
                                            className,
                                            " threw exception in startWork."
                                        )
                                        // The stack trace is logged only when the logger's minimum
                                        // level is 3 (Log.DEBUG) or lower.
                                        if ((logger as LogcatWorkLogger).minLevel <= 3) {
                                            Log.d(tag, message, throwable)
                                        }
                                        // Under lock f, g decides the outcome: true gives Retry,
                                        // matching the log line, and false gives Failure.
                                        synchronized(worker.f) {
                                            if (worker.g) {
                                                logger.debug(tag, "Constraints were unmet, Retrying.")
                                                worker.h.set(ListenableWorker.Result.Retry())
                                            } else {
                                                worker.h.set(ListenableWorker.Result.Failure())
                                            }
                                        }
                                    }
                                } else {
                                    logger.debug(
                                        ConstraintTrackingLog.TAG,
                                        "Constraints not met for delegate " + className + ". Requesting retry."
                                    )
                                    worker.h.set(ListenableWorker.Result.Retry())
                                }
                            }
                        }
                    } else {
                        logger.error(ConstraintTrackingLog.TAG, "No worker to delegate to.")
                        worker.h.set(ListenableWorker.Result.Failure())
                    }
                }
            }

            19 -> {
                val screen = this.target as CountdownScreen
                val view = screen.lottieCountdown
                ViewVisibility.show(view, false)
                screen.lottieCountdown.e()
            }

            20 -> {
                val screen = this.target as TapScreen
                // Haptic feedback is skipped when app state disables it.
                if (!AppState.hapticsDisabled) {
                    AppServices.activity().rootView().performHapticFeedback(8)
                }
                AppServices.engine().submit(screen.selection)
                // actionTaken is set before UI action 6 runs.
                AppState.actionTaken = true
                UiTasks.runAction(6, null)
                screen.touchArea().setOnTouchListener(null)
                screen.touchArea().setOnTouchListener(TapTouchListener(screen))
            }

            else -> {
                // Reached for types 5, 17 and any unlisted value. The target must be the stream
                // callback whose this$0 is the stream.
                val args = arrayOfNulls<Any>(1)
                val stream = (this.target as com.google.firebase.firestore.remote.a_2.c_2).`this$0`
                val simpleName = stream.javaClass.simpleName
                // The stream's identity hash is logged in hex, so separate stream instances can be
                // told apart in the log.
                args[0] = System.identityHashCode(stream)
                Logging.debug(simpleName, "(%x) Stream is open", *args)
                // The state becomes Open before m.a() is called.
                stream.i_3 = StreamState.Open
                stream.m.a()
                // A timer is scheduled only when none is held, so repeated opens keep a single
                // pending SwitchRunnable with type 27.
                if (stream.a_5 == null) {
                    stream.a_5 = stream.f.b(
                        stream.h,
                        com.google.firebase.firestore.remote.a_2.q,
                        SwitchRunnable(stream, 27)
                    )
                }
            }
        }
    }
}

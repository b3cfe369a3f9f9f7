/*
 * Runs one of several unrelated deferred jobs on the object it is given, chosen by the integer
 * type. Type 0 calls d() on a dots indicator, 1 animates a DotdView, 2 locks a two-card choice
 * screen, 3 re-reads and updates an installation entry, 4 persists pending metadata keys, and 5
 * performs a PostedAction. Any other value runs a ConstraintTrackingWorker delegate. The target is
 * cast inside each branch, so a target that doesn't match its type fails there with
 * ClassCastException.
 */
package app.pagerdots

import app.actions.PostedAction
import app.constraints.ConstraintSet
import app.constraints.ConstraintWatcher
import app.executors.DirectExecutor
import app.futures.BaseFuture
import app.listeners.IdListener
import app.locks.ProcessLock
import app.metadata.MetadataHolder
import app.market.FragmentNavigator
import app.persistence.InstallationStore
import app.ui4.GaldeRexChooseView2
import app.ui4.ViewActionFunction5
import app.state.ScreenMetrics
import app.firestore.KeyFormat
import app.ui5.ResourceUtils
import app.ui5.fadeTo
import app.ui5.setInteractive
import app.ui5.translateY
import app.ui3.DotdView
import app.ui3.MultiActionRunnable
import app.work.ConstraintTrackingTag
import app.workimpl.WorkRuntime
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.o_2
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.google.firebase.installations.FirebaseInstallationsException
import java.io.IOException
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

class WorkerRunnable(val target: Any, val type: Int) : Runnable {

    override fun run() {

        when (type) {
            0 -> {
                val dotsIndicatorAttacher = target as com.tbuonomo.viewpagerdotsindicator.a_2
                dotsIndicatorAttacher.d()

            }
            1 -> {

                val dotdView = target as DotdView
                // Both positions come from ScreenMetrics, and the second is lower by the view's
                // height plus getRowCount(). For example, a scale of 1000, a height of 80 and a
                // row count of 20 give 1000 and 900.
                dotdView.translateY(
                    ScreenMetrics.getScale(),
                    ScreenMetrics.getScale() - dotdView.height - ScreenMetrics.getRowCount(),
                    200)
            }


            2 -> {
                val view = target as GaldeRexChooseView2



                // Disable buttons and cards
                view.buttonLeft.setInteractive(false)
                view.buttonRight.setInteractive(false)
                view.cardLeft.setInteractive(false)
                view.cardRight.setInteractive(false)
                // Buttons and cards are made non-interactive before choiceMade is set, so no
                // further input reaches the screen once the choice counts as made.
                view.choiceMade = true

                // The !! throws NullPointerException if the event has no timer.
                view.event.timer!!.active = false

                // Change label
                view.timerLabel.setTextColor(ResourceUtils.parseColorOrDefault("#E21B24"))

                // Only the stat view at statIndex fades on each card.
                view.cardLeft.getStatNumView(view.statIndex).fadeTo<View>(300)
                view.cardRight.getStatNumView(view.statIndex).fadeTo<View>(300)

                // The left player is recorded as the selection before a type-4 ViewActionFunction5
                // is scheduled with a delay of 2500.
                view.selectedPlayer = view.playerLeft
                FragmentNavigator.postDelayed(2500, ViewActionFunction5(view,4))
            }
            3 -> {
                val installations = target as com.google.firebase.installations.a_2
                val lock = com.google.firebase.installations.a_2.m
                // The entry is read while holding both the static monitor m and a ProcessLock on
                // the app context. acquire may return null, hence the safe call, and the finally
                // releases the process lock even if the read throws.
                val entry = synchronized(lock) {
                    val app = installations.a_5
                    app.checkActive()
                    val processLock = ProcessLock.acquire(app.context)
                    try {
                        installations.c.c()
                    } finally {
                        processLock?.release()
                    }
                }
                // Entries in REGISTER_ERROR or UNREGISTERED go through e(entry). Any other entry
                // goes through b(entry) only when d.a(entry) is true; otherwise the run ends
                // without writing.
                val updated = try {
                    if (entry.status() == InstallationStore.Status.REGISTER_ERROR
                        || entry.status() == InstallationStore.Status.UNREGISTERED) {
                        installations.e(entry)
                    } else {
                        if (!installations.d.a(entry)) {
                            return
                        }
                        installations.b(entry)
                    }
                } catch (e: FirebaseInstallationsException) {
                    // A FirebaseInstallationsException is handed to f, and the run ends before
                    // anything is stored.
                    installations.f(e)
                    return
                }
                // The updated entry is written under the same two locks used for the read.
                synchronized(lock) {
                    val app = installations.a_5
                    app.checkActive()
                    val processLock = ProcessLock.acquire(app.context)
                    try {
                        installations.c.b(updated)
                    } finally {
                        processLock?.release()
                    }
                }
                synchronized(installations) {
                    // Listeners run only when the id differs between the entry read and the
                    // updated one. This happens under the instance monitor that also guards j.
                    if (installations.k.size != 0 && !TextUtils.equals(entry.id, updated.id)) {
                        for (listener in installations.k as HashSet<IdListener>) {
                            listener.onIdChanged()
                        }
                    }
                }
                // Only a REGISTERED entry's id is cached in j.
                if (updated.status() == InstallationStore.Status.REGISTERED) {
                    val id = updated.id
                    synchronized(installations) {
                        installations.j = id
                    }
                }
                // A REGISTER_ERROR result is reported to f as an exception. For any other result,
                // registrationStatus decides: NOT_GENERATED and ATTEMPT_MIGRATION go to f with an
                // IOException, and everything else goes to g.
                if (updated.status() == InstallationStore.Status.REGISTER_ERROR) {
                    FirebaseInstallationsException.a_2.BAD_CONFIG
                    installations.f(FirebaseInstallationsException())
                } else {
                    val status = updated.registrationStatus
                    if (status != InstallationStore.Status.NOT_GENERATED && status != InstallationStore.Status.ATTEMPT_MIGRATION) {
                        installations.g(updated)
                    } else {
                        installations.f(IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."))
                    }
                }

            }
            4 -> {
                val keysMap = target as MetadataHolder.KeysMap
                // queuedWrite is reset before the pending mark is checked.
                keysMap.queuedWrite.set(null)
                // Under the keysMap monitor, a set mark means there are unsaved keys. They are
                // copied into an unmodifiable HashMap snapshot under the store's own monitor, and
                // the mark is cleared while the same reference is kept. An unmarked reference
                // yields null, and nothing is persisted.
                val obtained = synchronized(keysMap) {
                    if (keysMap.pending.isMarked) {
                        val store = keysMap.pending.getReference()
                        val copy = synchronized(store) {
                            Collections.unmodifiableMap(
                                HashMap(
                                    store.values
                                )
                            )
                        }
                        keysMap.pending.set(keysMap.pending.getReference(), false)
                        copy
                    } else {
                        null
                    }
                }
                if (obtained != null) {
                    val holder = keysMap.owner
                    // Persisting happens outside the keysMap lock and uses the copied snapshot, so
                    // later edits to the store do not change what is written here.
                    holder.storage.persistKeys(holder.sessionId, obtained, keysMap.mode)
                }
            }
            5 -> {
                (target as PostedAction).perform()
            }
            else -> {

                val worker = target as ConstraintTrackingWorker

                // If future d already holds a Cancelled value, the run ends without setting d.
                if (worker.d.value is BaseFuture.Cancelled) {
                    return
                }
                // The delegate's class name is read from input data under this key. An empty or
                // missing name completes d with a_3() and ends the run.
                val str = worker.inputData.b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                val logger = o_2.d()
                if (TextUtils.isEmpty(str)) {

                    logger.b(ConstraintTrackingTag.tag, "No worker to delegate to.")
                    val future = worker.d
                    future.set(androidx.work.n_2.a_2.a_3())
                    return
                }
                // The factory builds the delegate from that name, and a null delegate also
                // completes d with a_3().
                worker.e = worker.workerFactory.a(worker.applicationContext, str, worker.a)
                if (worker.e == null) {
                    logger.a(ConstraintTrackingTag.tag, "No worker to delegate to.")
                    val future = worker.d
                    future.set(androidx.work.n_2.a_2.a_3())

                    return
                }
                val workRuntime = WorkRuntime.getInstance(worker.applicationContext)
                val database = workRuntime.database
                val specDao = database.specDao()
                val id = worker.id
                // The work spec is looked up by this worker's id as a string, and a missing spec
                // also completes d with a_3().
                val spec = specDao.getSpec(id.toString())
                if (spec == null) {
                    val future = worker.d
                    future.set(androidx.work.n_2.a_2.a_3())

                    return
                }
                val trackers = workRuntime.trackers
                val constraints = ConstraintSet(trackers)
                val taskExecutor = workRuntime.workTaskExecutor
                // Constraint listening starts before the check and is tied to d. When d completes,
                // a type-5 MultiActionRunnable is run through DirectExecutor.
                val job = ConstraintWatcher.listen(constraints, spec, taskExecutor.taskCoroutineDispatcher, worker)
                worker.d.addListener(MultiActionRunnable(job, 5), DirectExecutor())

                // Unmet constraints complete d with b_2(), the value this code logs as a retry
                // request.
                if (!constraints.allMet(spec)) {
                    logger.a(ConstraintTrackingTag.tag, "Constraints not met for delegate $str. Requesting retry.")
                    val future = worker.d
                    future.set(androidx.work.n_2.a_2.b_2())

                    return
                }
                logger.a(ConstraintTrackingTag.tag, "Constraints met for delegate $str")
                try {

                    // The delegate's future gets a listener, built from the worker and that
                    // future, that runs on the worker's background executor.
                    val listenableFuture = worker.e!!.startWork()
                    val backgroundExecutor = worker.backgroundExecutor
                    listenableFuture.addListener(com.vungle.ads.internal.ui.d_2(1, worker, listenableFuture), backgroundExecutor)
                    return
                } catch (e: Throwable) {

                    val message = KeyFormat.join("Delegated worker ", str, " threw exception in startWork.")
                    // The exception is logged at debug level only when the logger's level c is 3
                    // or below.
                    if ((logger as o_2.a_2).c <= 3) {
                        Log.d(ConstraintTrackingTag.tag, message, e)
                    }
                    // Under lock b, flag c chooses the outcome: when c is set, d completes with
                    // b_2(), the retry value; otherwise it completes with a_3().
                    synchronized(worker.b) {
                        if (worker.c) {
                            logger.a(ConstraintTrackingTag.tag, "Constraints were unmet, Retrying.")

                            val future = worker.d
                            future.set(androidx.work.n_2.a_2.b_2())
                            return
                        }
                        val future = worker.d
                        future.set(androidx.work.n_2.a_2.a_3())
                        return
                    }
                }
            }
        }
    }
}

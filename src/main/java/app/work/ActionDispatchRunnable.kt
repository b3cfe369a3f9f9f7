/*
 * Executes one deferred action per instance: the constructor stores a receiver and a numeric task
 * type, and run() casts the receiver to what that task expects and does a short piece of work on
 * it. The branches close a stream, persist a preference-backed queue or a marked session id, start
 * jobs and sync work, handle time running out on a quiz view and a higher-or-lower screen, react
 * to a connectivity timeout, and rethrow a stored Throwable. Instances share no state; each branch
 * touches only its receiver and static helpers. If the receiver does not match the task type, the
 * cast in run() throws ClassCastException.
 */
package app.work

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.google.firebase.firestore.local.X_2
import com.jaldavan.madfut.customViews.CardWithPosition

import config.HigherLowerMode

import core.ConnectionState

import app.jalveto.JalveToFragment
import jalveto.JalveToTask

import app.text.ImageLoader

import jobs.JobRunner

import app.view.ViewGroupIterable

import listeners.DialogRevealCallback

import metadata.MetadataStore

import predicates.ViewPredicate

import remote.ConnectivityTracker

import runners.ScheduledRunnable

import seq.FilteredSequence

import store.PrefsQueue

import streams.StreamUtils

import sync.SyncController

import ui.MaskedDialog
import ui.Popup
import ui.UiTasks

import utils.AppResources
import utils.Assertions
import utils.ImageViews
import utils.MaskAnimations
import app.ui3.Animations
import utils.ViewVisibility

import views.CountdownView
import views.QuizViewTask
import views.TimedQuizView

import java.io.ByteArrayInputStream
import java.util.Locale

import kotlin.jvm.functions.Function0

/** Runs one of several small tasks on [target], chosen by [taskType]. */
class ActionDispatchRunnableInternals : Runnable {
    /**
     * Selects the branch in run(). 6 and any value without its own branch fall through to the
     * final case, which treats target as a Throwable.
     */
    @JvmField
    val taskType: Int

    /**
     * Receiver for the chosen branch. Its runtime type must match what that branch casts to.
     */
    @JvmField
    val target: Any

    /**
     * The receiver comes first and the type second, the reverse of the field order.
     */
    constructor(receiver: Any, type: Int) {
        this.taskType = type
        this.target = receiver
    }

    override fun run() {
        // s holds the id read under the lock in branch 3 so the write can happen after the lock is
        // released. z stays true there only when the id was marked. In branch 18 z is still true
        // when the assertion reads it.
        var s: String? = null
        var z = true
        when (this.taskType) {
            0 -> {
                StreamUtils.close(this.target as ByteArrayInputStream)
            }

            1 -> {
                (this.target as com.google.firebase.installations.a_2).b()
            }

            2 -> {
                val queue = this.target as PrefsQueue
                // Locking on the item collection keeps it from changing while it is iterated and
                // serialized.
                synchronized(queue.items) {
                    val editor = queue.preferences.edit()
                    val key = queue.key
                    val builder = StringBuilder()
                    // Every item is followed by the separator, including the last one. Items a and
                    // b with separator ; give the string a;b;.
                    for (item in queue.items) {
                        builder.append(item)
                        builder.append(queue.separator)
                    }
                    // commit() writes synchronously, so this run blocks until the preferences are
                    // stored.
                    editor.putString(key, builder.toString()).commit()
                }
            }

            3 -> {
                val store = this.target as MetadataStore
                // The mark works as a pending-write flag and is read and cleared together under
                // the lock. A second run with no newly marked value writes nothing.
                synchronized(store.idReference) {
                    if (store.idReference.isMarked) {
                        s = store.idReference.reference
                        store.idReference.set(s, false)
                    } else {
                        z = false
                    }
                }
                // The storage write runs outside the lock, which is held only for the
                // read-and-clear step.
                if (z) {
                    store.storage.writeId(store.sessionId, s)
                }
            }

            4 -> {
                JobRunner.runPending(this.target as JobRunner)
            }

            5 -> {
                val controller = this.target as SyncController
                // Only queues a new ScheduledRunnable with type 12 on the controller's executor.
                // That work runs later on the executor.
                controller.executor.execute(ScheduledRunnable(controller, 12))
            }

            7 -> {
                (this.target as Function0<*>).invoke()
            }

            8 -> {
                MaxFullscreenAdImpl.m(this.target as MaxFullscreenAdImpl)
            }

            9 -> {
                com.applovin.impl.sdk.b_2.a(this.target as com.applovin.impl.sdk.b_2)
            }

            10 -> {
                com.applovin.impl.sdk.d_2.c(this.target as com.applovin.impl.sdk.d_2)
            }

            11 -> {
                com.applovin.impl.sdk.k_2.l(this.target as com.applovin.impl.sdk.k_2)
            }

            12 -> {
                (this.target as com.google.firebase.firestore.local.i).c.start()
            }

            13 -> {
                (this.target as X_2).a
                    .execSQL("CREATE TABLE data_migrations (migration_name TEXT, PRIMARY KEY (migration_name))")
            }

            14 -> {
                val view: View = this.target as CardWithPosition
                val defaultIndex = CardWithPosition.DEFAULT_INDEX
                view.requestLayout()
            }

            15 -> {
                val quizView = this.target as TimedQuizView
                for (view in quizView.buttons) {
                    // Every answer button is disabled first, so no more answers can be given once
                    // time is up.
                    ViewVisibility.enable(view!!, false)
                }
                quizView.timeUp = true
                // The !! throws NullPointerException if the event has no state.
                val state = quizView.event.state!!
                state.active = false
                val timerLabel = quizView.timerLabel
                // The timer label switches to a fixed color to mark the time-up state.
                timerLabel.setTextColor(Color.parseColor("#E21B24"))
                val card = quizView.card
                val children = ViewGroupIterable(card)
                val predicate = ViewPredicate(4)
                val sequence = FilteredSequence(children, true, predicate)
                val iterator = FilteredSequence.FilteringIterator(sequence)
                // Only card children that pass the predicate are faded, each toward alpha 0 over
                // 300 ms.
                while (iterator.hasNext()) {
                    Animations.fadeAlpha(iterator.next() as View, 300, null, null, 0.0f, false, false, null, 126)
                }
                // QuizViewTask with type 0 runs on the main thread 2500 ms later, well after the
                // 300 ms fades end.
                UiTasks.postDelayedOnMain(2500, QuizViewTask(quizView, 0))
            }

            16 -> {
                (this.target as CountdownView).startCountdown()
            }

            17 -> {
                val fragment = this.target as JalveToFragment
                // Same time-up flow as the quiz branch: recolor the timer, hide the action
                // buttons, then show and pop in the times-up image.
                val timerLabel = fragment.timerLabel
                timerLabel.setTextColor(Color.parseColor("#E21B24"))
                fragment.hideActionButtons()
                val resultImage = fragment.resultImage
                ImageViews.setImage(resultImage, AppResources.drawableNamed("higher_lower_times_up"))
                val resultImage1 = fragment.resultImage
                val duration: Int? = 200
                Animations.popIn(resultImage1, 0.5f, duration, null, 0.0f, null, 252)
                // The message fades toward alpha 0 in 100 ms, half the 200 ms used for the buttons
                // and the next-card area.
                val messageLabel = fragment.messageLabel
                Animations.fadeAlphaTo(messageLabel, 100, null, null, 0.0f, false, null, 126)
                val lowerButton = fragment.lowerButton
                Animations.fadeAlphaTo(lowerButton, duration, null, null, 0.0f, false, null, 126)
                val higherButton = fragment.higherButton
                Animations.fadeAlphaTo(higherButton, duration, null, null, 0.0f, false, null, 126)
                val nextCardArea = fragment.nextCardArea
                Animations.fadeAlphaTo(nextCardArea, duration, null, null, 0.0f, false, null, 126)
                val indicator: ImageView
                val imageName: String
                // Both branches take the indicator at highlightIndex. Only the image name differs:
                // the rating image when the category is rating, the stat image otherwise.
                if (fragment.currentCategory == HigherLowerMode.rating) {
                    val item = fragment.thisCard.jalveToIndicators.get(fragment.highlightIndex)
                    indicator = item as ImageView
                    imageName = "higher_lower_card_rating_red"
                } else {
                    val item = fragment.thisCard.jalveToIndicators.get(fragment.highlightIndex)
                    indicator = item as ImageView
                    imageName = "higher_lower_card_stat_red"
                }
                ImageLoader.loadInto(imageName, indicator)
                // After one second, JalveToTask with type 5 continues the flow on the main thread.
                UiTasks.postDelayedOnMain(1000, JalveToTask(fragment, 5))
            }

            18 -> {
                val tracker = this.target as ConnectivityTracker
                tracker.timeout = null
                // z is true here, so the check passes only while the state is still UNKNOWN. Any
                // other state means the timer should have been cancelled before it fired.
                Assertions.check(
                    if (tracker.state != ConnectionState.UNKNOWN) false else z,
                    "Timer should be canceled if we transitioned to a different state."
                )
                val locale = Locale.ENGLISH
                tracker.logFailure("Backend didn't respond within 10 seconds\n")
                // A timeout that fires while the state is UNKNOWN always ends in OFFLINE, after
                // the failure is logged.
                tracker.updateState(ConnectionState.OFFLINE)
            }

            else -> {
                // Reached for type 6 and any type outside 0 to 18. The target must be a Throwable,
                // and this branch never returns normally.
                val e = this.target as Throwable
                // An OutOfMemoryError is rethrown as a new OutOfMemoryError with the original as
                // its cause, so callers still see that Error type. Any other Throwable is wrapped
                // in a RuntimeException.
                if (e is OutOfMemoryError) {
                    val e1: Throwable = OutOfMemoryError("Firestore (26.0.2) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.")
                    e1.initCause(e)
                    throw e1
                }
                throw RuntimeException("Internal error in Cloud Firestore (26.0.2).", e)
            }
        }
    }
}

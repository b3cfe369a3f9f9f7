/*
 * Runs one deferred action, chosen by an integer code, on a target object whose concrete type
 * depends on that code, so a single Runnable class can serve many small callbacks. run switches on
 * action and casts target to the type that branch expects, and a mismatched pair throws
 * ClassCastException when run. Most branches forward to one method of the target. A few carry
 * their own logic: syncing a messaging retention preference, sending process lifecycle pause and
 * stop events, a one-time overlay rebuild in a local database, resizing a dots indicator, applying
 * a formation pick, resolving a match turn timeout, and resetting a rewarded-card view after an ad
 * fails to load.
 */
package app.dispatch

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.CoroutineWorker

import app.ui.views.AlertDialogs
import app.ui.views.CardSmallHideAction
import app.ui.views.DotdChallengeView
import app.ui.views.TimedActionRunner
import app.ui.views.TutorialHintView
import app.ui4.RewardedCardView
import app.ui3.Animations as AnimationsKt
import app.ui3.CardAnimator
import app.ui3.PrefsStore
import app.ui3.ViewExtensions
import app.ui2.FormationAdapter
import app.draft.AppServices
import app.actions.ScreenFactory
import app.state.AppState
import app.model.Location
import app.state.MatchResult
import app.model.StorageKey
import app.galderex.GaldeRexMatchFragment
import app.market.FragmentNavigator
import concurrent.SuccessListener
import contract.PendingRefresh
import futures.WorkState
import mutations.MutationBatch
import reporting.ReportSink
import rpc.IpcClient
import rpc.IpcRequest
import tracking.MatchTracker
import users.UserKey
import app.util.RandomUtils
import util.arrays.ArrayUtils
import util.arrays.ListUtils
import watch.StreamHealth

import com.applovin.impl.c1_2
import com.applovin.impl.c4_2
import com.applovin.impl.d6_2
import com.applovin.impl.h0_2
import com.applovin.impl.i8
import com.applovin.impl.l8_2
import com.applovin.impl.w1_2
import com.applovin.impl.z1_2
import com.applovin.impl.sdk.k_2
import com.applovin.impl.sdk.network.b_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.local.M_2
import com.google.firebase.firestore.local.N_2
import com.google.firebase.firestore.local.f_2
import com.google.firebase.firestore.local.l_2
import com.google.firebase.messaging.FirebaseMessaging
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.FatalPickScreenButton
import com.jaldavan.madfut.customViews.FatalTopBar

import java.io.IOException

/**
 * Runs one of several deferred actions on [target], chosen by [action].
 */
class ActionRunnerInternals(
    val target: Any,
    val action: Int,
) : Runnable {
    /**
     * Callers must pair each action code with the matching target type. Beyond target itself,
     * branches read and write only global objects such as AppState and AppServices.
     */
    override fun run() {
        when (action) {
            0 -> {
                val messaging = target as FirebaseMessaging
                val context: Context = messaging.context
                Checks.initialize(context)
                val rpcHolder = messaging.d
                val retain = messaging.f()
                val prefs = PrefsHelper.prefsOf(context)
                // missing is an Int used as a flag: it is 1 when proxy_retention has never been
                // stored, so the sync runs even if the default of false happens to equal retain.
                var missing = 0
                if (!prefs.contains("proxy_retention")) {
                    missing = 1
                }
                // The setting is sent only when it is absent or differs from the current f()
                // value, which avoids a redundant IPC call when nothing changed.
                if (missing != 0 || prefs.getBoolean("proxy_retention", false) != retain) {
                    val rpcClient = rpcHolder.rpc
                    val task: Task<*>
                    // Only an rpc side whose reported version code is at least 241100000 gets the
                    // request. Older ones get an already-failed Task with SERVICE_NOT_AVAILABLE,
                    // so both paths reach the same listener registration.
                    if (rpcClient.metadata.versionCode() >= 241100000) {
                        val bundle = Bundle()
                        bundle.putBoolean("proxy_retention", retain)
                        val ipcClient = IpcClient.getInstance(rpcClient.context)
                        // The id is read and incremented under the client's monitor, so two
                        // senders that synchronize on the same client cannot take the same id.
                        val requestId = synchronized(ipcClient) {
                            ipcClient.nextRequestId++
                        }
                        task = ipcClient.send(IpcRequest(requestId, 4, bundle))
                    } else {
                        task = Tasks.forException<Any>(IOException("SERVICE_NOT_AVAILABLE"))
                    }
                    // On the failed-Task path the success listener never fires, so EvoDialogView
                    // is invoked only after a successful send.
                    task.addOnSuccessListener(
                        SuccessListener(0),
                        EvoDialogView(context, retain)
                    )
                }

                // f() is called again instead of reusing retain, so e() depends on the value at
                // this point rather than the value captured before the send.
                if (messaging.f()) {
                    messaging.e()
                }
            }

            1 -> {
                val worker = target as CoroutineWorker
                // When the state held in f.a is WorkState.Cancelled, e is cancelled with a null
                // cause. For any other state nothing happens.
                if (worker.f.a is WorkState.Cancelled) {
                    worker.e.cancel(null)
                }
            }

            2 -> {
                val owner = target as ProcessLifecycleOwner
                val registry = owner.f
                // When b is 0, c is set and ON_PAUSE goes to the registry from f. ON_STOP follows
                // only if a is also 0 and c is true, and then d is set. Because c can remain true
                // from an earlier run, ON_STOP can be sent even when b is not 0 now.
                if (owner.b == 0) {
                    owner.c = true
                    registry.f(Lifecycle.Event.ON_PAUSE)
                }

                if (owner.a == 0 && owner.c) {
                    registry.f(Lifecycle.Event.ON_STOP)
                    owner.d = true
                }
            }

            // Codes 3 through 14 each forward to one member of the target, with no other logic
            // here.
            3 -> ReportSink.flush(target as ReportSink)
            4 -> (target as c1_2).notifyDataSetChanged()
            5 -> c4_2.d(target as c4_2)
            6 -> d6_2.g(target as d6_2)
            7 -> h0_2.k(target as h0_2)
            8 -> i8.e(target as i8)
            9 -> l8_2.c(target as WebView)
            10 -> k_2.j(target as k_2)
            11 -> b_2.d(target as b_2)
            12 -> w1_2.D(target as w1_2)
            13 -> z1_2.D(target as z1_2)
            14 -> (target as com.google.firebase.firestore.local.i).b.start()
            15 -> {
                // Rebuilds the overlays of every user once, then clears the pending migration entry.
                val schema = target as N_2
                val flags = arrayOf(false)
                val database = schema.a
                // The query result is passed to l_2 along with flags, a one-element array the
                // callback can write. The rebuild below runs only if flags[0] is true afterwards.
                database.q1("SELECT migration_name FROM data_migrations").b(l_2(flags, 1))
                if (flags[0]) {
                    val uids = HashSet<String>()
                    // use closes the cursor even if reading throws. The HashSet would also drop
                    // repeated uids.
                    database.q1("SELECT DISTINCT uid FROM mutation_queues").c().use { cursor ->
                        while (cursor.moveToNext()) {
                            uids.add(cursor.getString(0))
                        }
                    }

                    val documentSource = database.f

                    for (uid in uids) {
                        val user = UserKey(uid)
                        // H0 is called here for I0 and again below for f_2, so it runs twice for
                        // each user.
                        val queue = database.I0(user, database.H0(user))
                        val keys = HashSet<Any?>()

                        // The keys of every batch in the user's queue are merged into one set, so
                        // a key touched by several batches appears once.
                        for (batch in (queue as M_2).j()) {
                            keys.addAll((batch as MutationBatch).keys())
                        }

                        val overlayCache = database.G0(user)
                        val indexManager = database.H0(user)
                        // The unchecked cast only fits the declared parameter type of d and
                        // changes nothing at run time. The documents d returns for these keys go
                        // to f on an f_2 built from the same source, queue, overlay cache and
                        // index manager.
                        @Suppress("UNCHECKED_CAST")
                        f_2(documentSource, queue, overlayCache, indexManager)
                            .f(documentSource.d(keys as Set<Nothing>))
                    }

                    // The BUILD_OVERLAYS row is deleted only after every user has been handled. If
                    // an exception escapes the loop first, the row stays in place.
                    database.p1(
                        "DELETE FROM data_migrations WHERE migration_name = ?",
                        "BUILD_OVERLAYS"
                    )
                }
            }

            16 -> {
                val indicator = target as com.tbuonomo.viewpagerdotsindicator.a_2
                val dots = indicator.a
                // g must be non-null, because each g!! throws otherwise. The number of dots is
                // matched to g.count: a(index) is called once per missing dot and f() once per
                // extra dot. With 3 dots and a count of 5, a(0) and a(1) run. With 6 dots and a
                // count of 4, f() runs twice.
                if (dots.size < indicator.g!!.count) {
                    val missingDots = indicator.g!!.count - dots.size
                    for (index in 0 until missingDots) {
                        indicator.a(index)
                    }
                } else if (dots.size > indicator.g!!.count) {
                    val dotCount = dots.size
                    val extraDots = dotCount - indicator.g!!.count
                    for (index in 0 until extraDots) {
                        indicator.f()
                    }
                }

                indicator.e()

                for (dot in dots) {
                    // toInt truncates d toward zero, so a width of 12.8f becomes 12.
                    dot.layoutParams.width = indicator.d.toInt()
                    dot.requestLayout()
                }

                // Only when g.e() is true: d() runs, then a fresh listener from b() is registered
                // with g.a and called at once with 0.0f and g.b(), rather than waiting for its
                // first callback.
                if (indicator.g!!.e()) {
                    indicator.g!!.d()
                    val pageListener = indicator.b()
                    indicator.g!!.a(pageListener)
                    pageListener.a(0.0f, indicator.g!!.b())
                }
            }

            17 -> {
                val holder = target as FormationAdapter.FormationViewHolder
                // suppressClick is set first, so a click handled while this work runs already sees
                // it as true.
                holder.suppressClick = true
                if (!AppState.hapticsDisabled) {
                    AppServices.getMainActivity().getContentView()
                        .performHapticFeedback(8)
                }

                // formationPicked is set before navigation and applyFormation(true), so any code
                // they run can read the new value.
                AppState.formationPicked = true
                FragmentNavigator.navigateToDefault(6, null)
                holder.applyFormation(true)
            }

            18 -> (target as CardBig).requestLayout()
            19 -> {
                val view = target as CardSmall
                val frame = view.shimmerFrame
                // When shimmerFrame is null no animation starts. Otherwise the frame is animated
                // with CardSmallHideAction(0, view) passed to the animator.
                if (frame != null) {
                    CardAnimator.animate(frame, 1600, false, CardSmallHideAction(0, view), 13)
                }
            }

            21 -> {
                // Turn timer ran out: picks for the player or ends the match after repeated inactivity.
                val self = target as FatalTopBar
                Log.i("blah", "Time is up")
                // timeUp is set here and never cleared in this method, so a later run for the same
                // bar does nothing.
                if (!self.timeUp) {
                    self.timeUp = true
                    val timerLabel: TextView = self.timerLabel
                    timerLabel.setTextColor(Color.parseColor("#E21B24"))
                    val overlay = AppServices.getGaldeRexMatchFragmentHelper()
                    overlay.show("Time is up. Please wait...", true)
                    val left = Location.left
                    // Only when draftSide equals Location.left does the timeout lead to a pick or
                    // a match end. For any other side the waiting overlay is shown and is not
                    // hidden here.
                    if (AppState.draftSide == left) {
                        // inactivityCount is incremented before the comparison. Starting from 0,
                        // the first timeout gives 1 and makes an automatic pick, and the second
                        // gives 2, which records the match as dnf and shows the inactivity dialog.
                        if (++self.inactivityCount >= 2) {
                            PrefsStore.put(true, StorageKey.matchFinished)
                            AppServices.getFatalHelper()
                            MatchTracker.refreshMatchState()
                            MatchTracker.recordResult(AppServices.getFatalHelper(), MatchResult.dnf)
                            AlertDialogs.show(
                                AppServices.getSquadHelper(),
                                "MATCH ENDED",
                                "You have been inactive for too long.",
                                "OK", 1, null, null, null, 0, ScreenFactory(11),
                                992
                            )
                        } else {
                            // If the pick screen is hidden, a random card whose view has a touch
                            // listener is shown as a new round. Otherwise the card already on
                            // screen is used.
                            val pickScreen = AppServices.getFatalFragment().pickScreen
                            if (ViewExtensions.isHidden(pickScreen)) {
                                val cards = AppServices.getFatalFragment().cards
                                val candidates = ArrayList<Any?>()

                                for (item in cards) {
                                    val card = (item as CardWithPosition).card
                                    if (ViewExtensions.hasTouchListener(card)) {
                                        candidates.add(item)
                                    }
                                }

                                val chosen = RandomUtils.pick(candidates) as CardWithPosition
                                val chosenCard = chosen.card
                                // On the left pick side the button comes from
                                // RandomUtils.nextInt(0, 2). On the other side it is the raw value
                                // of typeRight's opposite. Either way the result indexes
                                // buttonsLeft.
                                val buttonIndex = if (AppState.pickSide == Location.left) {
                                    RandomUtils.nextInt(0, 2)
                                } else {
                                    AppServices.getFatalFragment().pickScreen.typeRight
                                        .opposite.raw
                                }

                                AppServices.getFatalFragment().pickScreen.showNewRound(chosenCard)
                                val screen = AppServices.getFatalFragment().pickScreen
                                val buttons = AppServices.getFatalFragment().pickScreen.buttonsLeft
                                screen.onButtonPicked(buttons[buttonIndex] as FatalPickScreenButton)
                            } else {
                                // Attack, control and defense of cardLeft, each with the left
                                // bonus, are listed in that order, and the position of the best
                                // one is used directly as the button index.
                                val stats = ArrayUtils.toList(
                                    arrayOf(
                                        AppServices.getFatalFragment().pickScreen.cardLeft.attackWithBonus(left),
                                        AppServices.getFatalFragment().pickScreen.cardLeft.controlWithBonus(left),
                                        AppServices.getFatalFragment().pickScreen.cardLeft.defenseWithBonus(left)
                                    )
                                )
                                val buttonIndex = if (AppState.pickSide == left) {
                                    // indexOf returns the first match, so ties go to the earlier
                                    // stat: for stats 80, 85 and 85 the index is 1.
                                    val best = ListUtils.max(stats)!!
                                    stats.indexOf(best)
                                } else {
                                    AppServices.getFatalFragment().pickScreen.typeRight
                                        .opposite.raw
                                }

                                val screen = AppServices.getFatalFragment().pickScreen
                                val buttons = AppServices.getFatalFragment().pickScreen.buttonsLeft
                                screen.onButtonPicked(buttons[buttonIndex] as FatalPickScreenButton)
                            }

                            // The waiting overlay is hidden only after an automatic pick. The
                            // match-end branch leaves it shown.
                            AppServices.getGaldeRexMatchFragmentHelper().hide()
                        }
                    }
                }
            }

            22 -> (target as TutorialHintView).startAnimation()
            23 -> {
                val self = target as RewardedCardView
                // Clears the ads helper's loading flag and schedules the failure message, then
                // hides the spinner and shows the button with a pulse from pulseView.
                AppServices.getAdsHelper().isLoading = false
                TimedActionRunner.schedule(
                    AppServices.getAppPreferences(),
                    "Couldn't load an ad.", 1000L, 2
                )
                val spinner = self.spinner
                ViewExtensions.setInvisible(spinner, true)
                val spinnerView = self.spinner
                ViewExtensions.setInvisible(spinnerView, true)
                val button = self.button
                ViewExtensions.setVisible(button, true)
                val buttonView = self.button
                AnimationsKt.pulseView(buttonView, 1.03f, 1000L)
            }

            24 -> (target as PendingRefresh).refresh()
            25 -> {
                val self = target as Toolbar
                // M or its b may be null, and the safe calls turn the collapse into a no-op in
                // either case.
                val presenter = self.M
                val item = presenter?.b
                item?.collapseActionView()
            }

            26 -> {
                val fragment = target as GaldeRexMatchFragment
                // isAutoPlayEnabled is set before scheduleAutoAdvance, so the scheduled step sees
                // it enabled.
                fragment.isAutoPlayEnabled = true
                fragment.scheduleAutoAdvance()
            }

            else -> {
                // Every code without its own branch lands here, including 20 and any value above
                // 26, so the target must be this stream type or the cast throws. i_3 becomes
                // Healthy only when c() is true and is left unchanged otherwise.
                val stream = target as com.google.firebase.firestore.remote.a_2
                val connected = stream.c()
                if (connected) {
                    stream.i_3 = StreamHealth.Healthy
                }
            }
        }
    }
}

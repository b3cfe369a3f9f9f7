/*
 * Runs one of five unrelated actions chosen by mode, casting data to the type that action needs.
 * The actions are padding four league table lists, showing and starting a countdown animation,
 * rebuilding per-user overlays while a migration entry is recorded, a banner view call, or queuing
 * a search task. Any mode other than 0 to 3 takes the search branch.
 */
package app.draft2

import app.telderix.TeldeRixFragment
import app.ui3.SearchBarTask
import app.ui5.AppUtils
import app.ui5.setGone
import app.collections.ArrayUtils
import app.auth.UserKey
import com.google.firebase.firestore.local.Y_2
import com.google.firebase.firestore.local.Z_2
import com.google.firebase.firestore.local.a0_2
import com.google.firebase.firestore.local.h
import com.unity3d.services.banners.BannerView
import android.content.Context
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * If data does not match the cast in the chosen branch, a ClassCastException is thrown, but only
 * when run executes.
 */
class ActionRunnable(val data: Any, val mode: Int) : Runnable {
	override fun run() {
		when (mode) {
			0 -> {
				val ltfrag = data as LeagueTableFragment
				// For example, a 120px stage button with dpToPx(30) returning 60 gives 180px of
				// bottom padding.
				val bottomPadding: Int =
					ltfrag.leagueStageButton.height + AppUtils.dpToPx(30).toInt()
				for (listView in ArrayUtils.toList(
					ltfrag.leaguePlayerGoalsListView.value as ListView,
					ltfrag.leaguePlayerAssistsListView.value as ListView,
					ltfrag.playerGoalsRcyclerView.value as RecyclerView,
					ltfrag.playerAssistsRecyclerView.value as RecyclerView
				)) {
					// Without this, items would be cut off at the padding edge instead of
					// scrolling through it.
					listView.setClipToPadding(false)
					listView.setPadding(
						listView.paddingLeft,
						listView.paddingTop,
						listView.paddingRight,
						bottomPadding
					)
				}
			}
			1 -> {
				val prefrag = data as TeldeRixFragment
				prefrag.countdownLottie.setGone(false)
				prefrag.countdownLottie.f()
			}
			2 -> {
				val it = data as a0_2
				// A one-element array lets the Z_2 callback set a flag that this method then
				// reads.
				val migrationFlag = arrayOf(false)
				it.a.H0("SELECT migration_name FROM data_migrations")
					.b(Z_2(migrationFlag))
				if (migrationFlag[0]) {
					val set = HashSet<String>()
					it.a.H0("SELECT DISTINCT uid FROM mutation_queues").c()
						.use { cursor ->
							while (cursor.moveToNext()) {
								set.add(cursor.getString(0))
							}
						}
					val serializer = it.a.f
					// Recalculate overlays for every user that has queued mutations
					for (str in set) {
						val uk = UserKey(str)
						val u = it.a
						val overlayGroup = u.U(uk, u.S(uk))
						val set2 = HashSet<Any>()
						for (mutationBatch in (overlayGroup as Y_2).j()) {
							set2.addAll(mutationBatch.keys())
						}
						val u2 = it.a
						h(
							serializer,
							overlayGroup,
							u2.Q(uk),
							u2.S(uk)
						).f(
							serializer.a(
								set2
							)
						)
					}
					// The row is removed only after every user is processed, so a throw earlier
					// leaves it in place.
					it.a.G0(
						"DELETE FROM data_migrations WHERE migration_name = ?",
						"BUILD_OVERLAYS"
					)
				}
			}
			3 -> BannerView.a(data as BannerView)
			else -> {
				// With zero core threads and zero keep-alive, the single worker ends as soon as
				// the queue is empty, and each run builds a new executor.
				ThreadPoolExecutor(
					0,
					1,
					0L,
					TimeUnit.MILLISECONDS,
					LinkedBlockingQueue()
				).execute(
					SearchBarTask(
						data as Context,
						3
					)
				)
			}
		}
	}
}

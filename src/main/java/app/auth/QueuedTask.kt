/*
 * A Runnable that picks one of several unrelated actions by its integer kind and applies it to
 * target, cast to the type that action needs. Kind 0 starts a token fetch: SignInCallback
 * continues it on the manager's task executor, and RefreshFailureListener handles failures on the
 * scheduler's executor. Kind 2 handles a player cell being picked, and its steps differ by game
 * mode. There it updates AppState, redraws card links, refreshes the squad views and hides the
 * selection overlay.
 */
package app.auth

import android.widget.FrameLayout
import app.draft.AppServices
import app.draft2.SimulationFragment
import app.state.GameMode
import app.state.AppState
import app.game.Side
import app.lists.syncCards
import app.screens.ScreenController
import app.stream.StreamState
import app.ui5.cellSlot
import app.ui5.selectedSlot
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.ChoosePlayerCell
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.ads.UnityAds

/**
 * The target must match the type that kind casts it to, or run() throws ClassCastException. Any
 * kind outside 0 to 5, negatives included, falls through to the last branch.
 */
class QueuedTask(
    val target: Any,
    val kind: Int,
) : java.lang.Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val scheduler = target as RefreshScheduler
                val manager = scheduler.manager
                // The token task is continued by SignInCallback kind 0, whose then() caches the
                // token and plans the next refresh.
                manager.provider.getToken().onSuccessTask(manager.taskExecutor, SignInCallback(manager, 0))
                    .addOnFailureListener(scheduler.executor, RefreshFailureListener(scheduler, 0))
            }
            1 -> {
                val stream = target as com.google.firebase.firestore.remote.a_2
                // The stream is set to Healthy only when c() returns true; otherwise its state is
                // left as it is.
                if (stream.c()) {
                    stream.i = StreamState.Healthy
                }
            }
            2 -> {
                val cell = target as ChoosePlayerCell
                val mode = AppState.mode
                val zalbeDor = GameMode.zalbeDor
                // in duos only an unpaired cell on the left side may be picked
                if (mode != zalbeDor || !cell.isPaired && AppState.draftSide != Side.right) {
                    cell.isPicked = true
                    val currentMode = AppState.mode
                    if (currentMode == zalbeDor) {
                        cell.markChosen(true)
                    } else if (currentMode == GameMode.draftPuzzles) {
                        if (!AppState.hapticsDisabled) {
                            ViewTaskHelper.performHaptic(8)
                        }
                        AppState.selectedPlayer.set(cell.card.player)
                        val drawer = AppServices.linksDrawer
                        val list: List<CardWithPosition> = AppServices.puzzleSquad.cardViews
                        val layout: FrameLayout = AppServices.puzzleSquad.linksArea
                        drawer.drawLinks(list, layout, AppServices.puzzleSquad.puzzleLinks, null)
                        AppServices.puzzleSquad.setSelecting(false)
                        AppServices.selectionOverlay.alpha = 0.0f
                    } else {
                        if (!AppState.hapticsDisabled) {
                            ViewTaskHelper.performHaptic(8)
                        }
                        // At stage 0 the cell's slot is mapped through cellSlots to an index into
                        // smallCards, and that CardSmall is replaced.
                        if (AppServices.draftSquad.stage == 0) {
                            AppState.replaceCard(
                                (AppServices.draftSquad.smallCards as List<*>)
                                    [(AppServices.draftBoard.cellSlots[cellSlot(cell)] as Number).toInt()] as CardSmall
                            )
                        }
                        AppState.selectedPlayer.set(cell.card.player)
                        // Links are redrawn only when selectedSlot gives a value below 11.
                        if (selectedSlot(AppState.selectedPlayer) < 11) {
                            val drawer = AppServices.linksDrawer
                            val list: List<CardWithPosition> = AppServices.draftSquad.cardViews
                            val layout: FrameLayout = AppServices.draftSquad.linksArea
                            drawer.drawLinks(list, layout, AppServices.draftSquad.draftLinks, AppServices.draftSquad.formation)
                        }
                        // The refresh runs before syncCards re-syncs the small cards with the
                        // current formation; picking mode ends last.
                        AppServices.refreshDraft()
                        syncCards(AppServices.draftSquad.smallCards as List<*>, AppServices.draftSquad.formation)
                        AppServices.selectionOverlay.alpha = 0.0f
                        AppServices.draftSquad.setPicking(false)
                    }
                }
            }
            3 -> (target as ScreenController).refresh()
            4 -> UnityAds.d(target as IUnityAdsTokenListener)
            5 -> (target as SimulationFragment).update()
            else -> com.vungle.ads.internal.executor.f_2.c(target as com.vungle.ads.internal.executor.f_2)
        }
    }
}

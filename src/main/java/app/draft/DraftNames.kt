package app.draft

import android.view.View
import app.gens.YearChanger
import app.ui5.translateX
import app.jalmenex.PackOpenerFragment
import app.lineup.SeriesStore
import app.market.FragmentNavigator
import app.squad.TradingState
import app.state.AppState
import app.state.GameMode
import app.vote.SuccessCallback
import app.zennetec.ZenneTecFragment
import app.ui2.ChoosePlayerDialog
import app.core.squadbuilder.SquadBuilderFragment
import app.telderix.MelreNexState
import app.zalbedor.ZalbeDorFragment

/**
 * Starts a fatal-mode draft at the default level: the mode is set and the fatal draft screen opens
 * (its return screen remembered, the saved squads loaded, then the overlay).
 */
fun TradingState.startDraft(mode: GameMode) {
    AppState.mode = mode
    AppServices.fatalDraft.showScreen()
}

/** The draft duos' pick count on this side (23 once every pick is made, when the draft can finish). */
var ZalbeDorFragment.stage: Int
    get() = draftSideRight
    set(value) { draftSideRight = value }

/** After a year's content has been unpacked, every helper is loaded again from it. */
fun YearChanger.Companion.reset() = YearChanger.reloadAllHelpers()

/**
 * The online fatal my club match is ready (DuosMessageListener, DraftFlowFactory kind 14): the
 * search's loading dialog slides away, as kind 14 does in the fatal draft's start
 * (ButtonActionCallback); FatalErrorAction then opens the match over the squad screen.
 */
fun SeriesStore.close() = AppServices.loadingScreen.show()

/** The online rating-road match is ready (DuosMessageListener, DeferredAction kind 16): its screen opens. */
fun MelreNexState.refresh() = FragmentNavigator.showFragment(6, "MelreNex")

/** The no-internet cover of the pack opener's bonus area, taken away once a rewarded bonus is granted. */
val PackOpenerFragment.bonusBlockingView get() = bonusAreaNoInternet

/** The pick dialog's position title, cleared once the dialog has slid away (ButtonActionCallback kind 13). */
val ChoosePlayerDialog.strategyText get() = title

/** The squad screen's bench scroller, taken back to its start when a pick round ends. */
fun SquadBuilderFragment.scrollContainer() = benchScrollView

/** A vote's title: the middle name, between the two options (an empty one counts as no vote). */
val SuccessCallback.title get() = nameMiddle

/** After the pre-match countdown the pack duos board comes in: the conditions, counters and timer pop in. */
fun ZenneTecFragment.showBoardElements() = animateHudIn()

/** A slide with the dialogs' 200 ms and an end action (the pick dialog leaving, ButtonActionCallback kind 13). */
fun View.translateX(from: Number, to: Number, onEnd: () -> Unit) = translateX(from, to, 200, onEnd = onEnd)

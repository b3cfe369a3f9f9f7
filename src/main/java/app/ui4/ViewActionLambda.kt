/*
 * Bundles many small UI actions into one no-argument function object, so a single class can be
 * handed around as a callback and pick its work by the integer kind fixed at construction. Most
 * kinds cast target to a specific view type and return one child found by resource id. Kinds 5 and
 * 13 return lists of children looked up by generated names. The remaining kinds perform side
 * effects, such as detaching views, choosing a defending player, filling reward cells, or laying
 * out and animating menu buttons, and return Unit. If kind does not match the runtime type of
 * target, the cast fails with a ClassCastException.
 */
package app.ui4

import com.jaldavan.madfut.R
import app.ui2.RewardsDialog
import app.ui2.RewardPromptView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cards.CardQuery
import app.data.shuffledCopy
import app.draft.AppServices
import app.draft.ZallaLinActions
import app.draft3.chooseLeftDefense
import app.draft3.chooseRightDefense
import app.sbc.TrackUtils
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.ui3.DuelRevealTask
import app.ui5.AppUtils
import app.ui5.KeyboardUtils
import app.ui5.ResourceUtils
import app.ui5.fadeTo
import app.ui5.getBounds
import app.ui3.ViewExtensions.getCenterX
import app.ui5.overshootScale
import app.ui5.removeFromParent
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.slideOut
import app.ui5.translateX
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.realm.Player

/**
 * Runs one of several view lookups or view actions on [target], chosen by [kind].
 */
class ViewActionLambda(
    val target: Any?,
    val kind: Int
) : () -> Any? {
    /**
     * Each call is evaluated afresh and nothing is cached, so invoking the same instance twice
     * repeats the lookup or, for side-effect kinds, repeats the action.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val view: DailyLoginView = target as DailyLoginView
                // Returns the child found under this id, or null when the view has none; callers
                // receive it typed only as Any?, so they must cast it back themselves.
                return view.findViewById<RewardCover?>(2131296894)
            }
            1 -> {
                val view: GaldeRexChooseView = target as GaldeRexChooseView
                // clearViews is called first, before the chosen player is handed to a defense
                // chooser.
                view.clearViews()
                // session is asserted with !!, so invoking kind 1 while the event has no session
                // throws; an active session sends playerLeft to the left-defense chooser,
                // otherwise it goes to the right one.
                if (view.event.session!!.active) {
                    chooseLeftDefense(AppServices.galdeRexMatchFragment, view.playerLeft)
                } else {
                    chooseRightDefense(AppServices.galdeRexMatchFragment, view.playerLeft)
                }
                return Unit
            }
            2 -> {
                val view: GaldeRexGuessDialog = target as GaldeRexGuessDialog
                // The dialog's posted runnable is cancelled through TrackUtils before the dialog
                // is detached; the outline is nullable and is detached only when present.
                TrackUtils.cancelPosted(view.runnable)
                view.removeFromParent()
                val outline: ImageView? = view.buttonOutline
                if (outline != null) {
                    outline.removeFromParent()
                }
                // Uses the same active-session split as kind 1 and the same !! on session, but
                // forwards correctPlayer instead of playerLeft.
                if (view.event.session!!.active) {
                    chooseLeftDefense(AppServices.galdeRexMatchFragment, view.correctPlayer)
                } else {
                    chooseRightDefense(AppServices.galdeRexMatchFragment, view.correctPlayer)
                }
                return Unit
            }
            3 -> {
                val view: PenaltyShootoutDialog = target as PenaltyShootoutDialog
                return view.findViewById<ImageView?>(2131296730)
            }
            4 -> {
                val view: ChoiceDialogView = target as ChoiceDialogView
                return view.findViewById<View?>(2131297742)
            }
            5 -> {
                val view: GaldeRexMatchDialog = target as GaldeRexMatchDialog
                // Generates the names target1 through target12, since index 0 maps to target1; the
                // returned list therefore has twelve entries in that order.
                val names: Array<String> = Array(12) { index ->
                    "target${index + 1}"
                }
                val views: MutableList<ImageView> = ArrayList(names.size)
                for (item in names) {
                    // Each id is resolved at run time from its generated name through
                    // ResourceUtils.getViewId, not from a compiled constant.
                    views.add(view.findViewById<ImageView>(ResourceUtils.getViewId(item)))
                }
                return views
            }
            6 -> {
                val view: ZalbeDorRewardsView = target as ZalbeDorRewardsView
                return view.findViewById<ImageView?>(2131298229)
            }
            7 -> {
                val view: ImageView = target as ImageView
                // Kind 7 only detaches the given image view and returns Unit.
                view.removeFromParent()
                return Unit
            }
            8 -> {
                val view: TeamComparisonView = target as TeamComparisonView
                return view.findViewById<TextView?>(2131296868)
            }
            9 -> {
                val view: RewardsDialog = target as RewardsDialog
                // Background interaction is switched off before slideOut starts; when slideOut
                // calls back, a new ZallaLinActions(3) is created and invoked.
                view.dialogBackground.setInteractive(false)
                slideOut(view, view.dialog, view.dialogBackground, callback = { ZallaLinActions(3)() })
                return Unit
            }
            10 -> {
                val view: ZenneTecDialog = target as ZenneTecDialog
                return view.findViewById<View?>(R.id.background)
            }
            11 -> {
                val view: PreMatchDialogView = target as PreMatchDialogView
                return view.findViewById<ImageView?>(2131296416)
            }
            12 -> {
                val view: EvoResultView = target as EvoResultView
                return view.findViewById<View?>(R.id.dialog_032c)
            }
            13 -> {
                val view: RewardPromptView = target as RewardPromptView
                // Produces x2RewardsBubble1 and x2RewardsBubble2 and resolves them the same way as
                // kind 5, giving a two-item list.
                val names: Array<String> = Array(2) { index ->
                    "x2RewardsBubble${index + 1}"
                }
                val views: MutableList<ImageView> = ArrayList(names.size)
                for (item in names) {
                    views.add(view.findViewById<ImageView>(ResourceUtils.getViewId(item)))
                }
                return views
            }
            14 -> {
                val view: PlayMatchView = target as PlayMatchView
                return view.findViewById<ImageView?>(R.id.cancelButton_01a0)
            }
            15 -> {
                val view: RewardDialogView2 = target as RewardDialogView2
                return view.findViewById<View?>(R.id.background)
            }
            16 -> {
                val view: RewardPickView = target as RewardPickView
                // AppServices.refresh() runs before any player is drawn.
                AppServices.refresh()
                val ids: MutableSet<Int> = HashSet()
                val players: MutableList<Player> = ArrayList()
                // Each triple is passed as minRating, maxRating and mean, in that order. For
                // example, the first pick asks for a special-priced player rated 89 to 93 with
                // mean 45.
                val player1: List<Int> = listOf(89, 93, 45)
                val player2: List<Int> = listOf(87, 90, 55)
                val player3: List<Int> = listOf(84, 88, 50)
                val player4: List<Int> = listOf(84, 87, 50)
                val player5: List<Int> = listOf(83, 86, 40)
                val player6: List<Int> = listOf(80, 84, 40)
                val playerStats: List<List<Int>> = listOf(player1, player2, player3, player4, player5, player6)
                var index = 0
                while (index < 6) {
                    val stats: List<Int> = playerStats[index]
                    // The ids set gains one baseId per pick and is passed to every later query, so
                    // the sixth query receives the five base ids chosen before it.
                    val player: Player = CardQuery(priceLevel = "special", minRating = stats[0], maxRating = stats[1], mean = stats[2]).pickPlayer(ids)
                    players.add(player)
                    ids.add(player.baseId)
                    index += 1
                }
                // The six picks are drawn band by band, then passed through shuffledCopy before
                // being assigned one per cell. view.cells must hold at least six entries, or the
                // indexing throws.
                val shuffled: List<Player> = shuffledCopy(players)
                index = 0
                while (index < 6) {
                    view.cells[index].card.set(shuffled[index])
                    index += 1
                }
                index = 0
                while (index < 6) {
                    val iView: View = view.cells[index] as View
                    // Each cell starts at scale 0.5 and animates over 300 ms after a delay of
                    // index*100, so cell 0 starts at once and cell 5 after 500 ms; every cell gets
                    // its own DuelRevealTask carrying its index.
                    overshootScale(iView, 0.5f, 300, index * 100, 1.0f, callback = DuelRevealTask(index, view))
                    index += 1
                }
                return Unit
            }
            17 -> {
                val view: PurchaseDialogView = target as PurchaseDialogView
                return view.findViewById<View?>(2131296664)
            }
            18 -> {
                val view: VersusCountdownView = target as VersusCountdownView
                return view.findViewById<ProgressBar?>(2131298713)
            }
            19 -> {
                val view: HeaderView = target as HeaderView
                return view.findViewById<ImageView?>(2131297354)
            }
            20 -> {
                val view: DraftCupsMenu = target as DraftCupsMenu
                // 300 is used both as the backdrop fade length and as each button's slide
                // duration; 100 is the stagger between buttons.
                val fadeDuration: Int = 300
                val moveDelay: Int = 100
                // Alpha is set to fully opaque before any placement or animation begins.
                view.alpha = 1.0f
                // Placement depends first on the last screen state, compared as the strings
                // SquadBuilder and DraftSummary, and only otherwise on view.mode.
                val state = AppState.lastValue
                if (state == "SquadBuilder") {
                    // buttonX is the left edge that centres the online button at 80% of the width:
                    // with width 1080 and button width 200 it is 864 - 100 = 764.
                    view.buttonX = ScreenMetrics.getViewWidth() * 0.8f - view.onlineButton.getWidth() / 2
                    val button: ImageView = view.onlineButton
                    val params: ConstraintLayout.LayoutParams = view.onlineButton.layoutParams as ConstraintLayout.LayoutParams
                    // The bottom margin adds the row count, the height of the squad builder
                    // fragment's squad button, and 15 dp converted to pixels.
                    params.setMargins(0, 0, 0, ScreenMetrics.getRowCount() + AppServices.getSquadBuilderFragment().getSquadButton().value.getHeight() + AppUtils.dpToPx(15).toInt())
                    button.layoutParams = params
                } else if (state == "DraftSummary") {
                    view.buttonX = getCenterX(AppServices.getDraftSummaryFragment()!!.getFatalButton()) - view.onlineButton.getWidth() / 2
                    val button: ImageView = view.onlineButton
                    val params: ConstraintLayout.LayoutParams = view.onlineButton.layoutParams as ConstraintLayout.LayoutParams
                    // Here the reference button height is scaled by 1.2 and truncated by toInt, so
                    // a 100 px button contributes 120 and a 101 px button contributes 121.
                    params.setMargins(0, 0, 0, ScreenMetrics.getRowCount() + (AppServices.getDraftSummaryFragment()!!.getFatalButton().getHeight() * 1.2).toInt() + AppUtils.dpToPx(15).toInt())
                    button.layoutParams = params
                } else {
                    // Modes other than the three checked below leave buttonX and the online
                    // button's margins as they were.
                    val mode: GameMode = view.mode
                    if (mode == GameMode.fatalDraft) {
                        // In fatalDraft mode the button centres at 75.4% of the width instead of
                        // 80%, and the margin uses the fatal draft fragment's button height.
                        view.buttonX = ScreenMetrics.getViewWidth() * 0.754f - view.onlineButton.getWidth() / 2
                        val button: ImageView = view.onlineButton
                        val params: ConstraintLayout.LayoutParams = view.onlineButton.layoutParams as ConstraintLayout.LayoutParams
                        params.setMargins(0, 0, 0, ScreenMetrics.getRowCount() + AppServices.getFatalDraftFragment().getClassicButton().value.getHeight() + AppUtils.dpToPx(15).toInt())
                        button.layoutParams = params
                    } else if (mode == GameMode.fatalMyClub) {
                        view.buttonX = ScreenMetrics.getViewWidth() * 0.8f - view.onlineButton.getWidth() / 2
                        val button: ImageView = view.onlineButton
                        val params: ConstraintLayout.LayoutParams = view.onlineButton.layoutParams as ConstraintLayout.LayoutParams
                        params.setMargins(0, 0, 0, ScreenMetrics.getRowCount() + AppServices.getMyClubFragment().getMyClubButton().value.getHeight() + AppUtils.dpToPx(15).toInt())
                        button.layoutParams = params
                    } else if (mode == GameMode.melreNex) {
                        view.buttonX = ScreenMetrics.getViewWidth() * 0.8f - view.onlineButton.getWidth() / 2
                        val button: ImageView = view.onlineButton
                        val params: ConstraintLayout.LayoutParams = view.onlineButton.layoutParams as ConstraintLayout.LayoutParams
                        params.setMargins(0, 0, 0, ScreenMetrics.getRowCount() + AppServices.getRtgFragment().getRtgButton().getHeight() + AppUtils.dpToPx(15).toInt())
                        button.layoutParams = params
                    }
                }
               // The backdrop fades over fadeDuration with initialize set; its callback creates
               // ViewLookupSupplier(view, 17), invokes it, and ignores the result.
               fadeTo(view.backdropView, fadeDuration, initialize = true, callback = { ViewLookupSupplier(view, 17)() })
                // In DraftSummary the sim, offline and online buttons start at the negative of
                // their bounds' left edge and slide to buttonX with no delay, 100 ms and 200 ms
                // respectively.
                if (AppState.lastValue == "DraftSummary") {
                    view.simButton.setInvisible(false)
                    view.offlineButton.setInvisible(false)
                    view.onlineButton.setInvisible(false)
                    view.simButton.x = -view.simButton.getBounds().left.toFloat()
                    view.offlineButton.x = -view.offlineButton.getBounds().left.toFloat()
                    view.onlineButton.x = -view.onlineButton.getBounds().left.toFloat()
                    translateX(view.simButton, -view.simButton.getBounds().left, view.buttonX, fadeDuration, null, null, ViewFactory(view, 20))
                    translateX(view.offlineButton, -view.offlineButton.getBounds().left, view.buttonX, fadeDuration, moveDelay, onEnd = { ScreenCallback(view, 17)() })
                    translateX(view.onlineButton, -view.onlineButton.getBounds().left, view.buttonX, fadeDuration, 200, onEnd = { LazyViewAction(view, 20)() })
                } else if (AppState.lastValue == "SquadBuilder") {
                    // In SquadBuilder three buttons start at the view's right edge and slide left
                    // to buttonX; only the fatal-draft button waits, by moveDelay.
                    view.draftCupsButton.setInvisible(false)
                    view.draftLeaguesButton.setInvisible(false)
                    view.fatalDraftButton.setInvisible(false)
                    view.draftCupsButton.x = ScreenMetrics.getViewWidth().toFloat()
                    view.draftLeaguesButton.x = ScreenMetrics.getViewWidth().toFloat()
                    view.fatalDraftButton.x = ScreenMetrics.getViewWidth().toFloat()
                    // Only this button's end handler is written inline and turns its interaction
                    // back on; the other buttons create and invoke handler objects when their
                    // slide ends.
                    translateX(view.draftCupsButton, ScreenMetrics.getViewWidth(), view.buttonX, fadeDuration, onEnd = { view.draftCupsButton.setInteractive(true) })
                    translateX(view.draftLeaguesButton, ScreenMetrics.getViewWidth(), view.buttonX, fadeDuration, onEnd = { ViewActionFunction5(view, 20)() })
                    translateX(view.fatalDraftButton, ScreenMetrics.getViewWidth(), view.buttonX, fadeDuration, moveDelay, onEnd = { ViewAction(view, 20)() })
                } else {
                    // In every other state only the offline and online buttons slide in from the
                    // right edge, with the online one starting 100 ms later.
                    view.offlineButton.setInvisible(false)
                    view.onlineButton.setInvisible(false)
                    view.offlineButton.x = ScreenMetrics.getViewWidth().toFloat()
                    view.onlineButton.x = ScreenMetrics.getViewWidth().toFloat()
                    translateX(view.offlineButton, ScreenMetrics.getViewWidth(), view.buttonX, fadeDuration, onEnd = { ViewActionFunction(view, 19)() })
                    translateX(view.onlineButton, ScreenMetrics.getViewWidth(), view.buttonX, fadeDuration, moveDelay, onEnd = { ViewBindingAction(view, 18)() })
                }
                return Unit
            }
            21 -> {
                val view: VersusCountdownView = target as VersusCountdownView
                return view.findViewById<TextView?>(2131298023)
            }
            22 -> {
                val view: RewardDialogView3 = target as RewardDialogView3
                return view.findViewById<ImageView?>(2131298476)
            }
            23 -> {
                val view: ConfirmDialogView = target as ConfirmDialogView
                return view.findViewById<ImageView?>(2131297134)
            }
            24 -> {
                val view: ChallengeRewardView = target as ChallengeRewardView
                // Kind 24 only calls show on the view and returns Unit.
                view.show()
                return Unit
            }
            25 -> {
                val view: SuperRoundView = target as SuperRoundView
                return view.findViewById<ImageView?>(2131296988)
            }
            26 -> {
                val panel: CodeEntryPanel = target as CodeEntryPanel
                // Passes the panel's editText to KeyboardUtils.hideKeyboard and returns Unit.
                KeyboardUtils.hideKeyboard(panel.editText)
                return Unit
            }
            27 -> {
                val view: VoteView = target as VoteView
                return view.findViewById<TextView?>(2131297822)
            }
            28 -> {
                val view: JalmenexSettingsView = target as JalmenexSettingsView
                return view.findViewById<TextView?>(2131297959)
            }
            else -> {
                (target as () -> Any?).invoke()
                // Any kind outside 0 to 28 treats target as a no-argument function, invokes it,
                // discards its result and returns Unit; a target that is not such a function fails
                // at the cast.
                Unit
            }
        }
    }
}

/*
 * Acts as a no-argument function whose integer selector, fixed at construction, picks one of many
 * unrelated results each time it is invoked. Depending on the selector, it builds a dialog or
 * adapter, fades an overlay, submits an account deletion and shows a toast, or toggles the banner.
 * Other selectors navigate to a fragment, start a draft or set the chat mode, convert the banner
 * height to pixels, build a commentary map, or group cached players by rating. Most branches reach
 * shared state through the AppServices and AppState singletons and return Unit, while the rest
 * return the object or collection they create.
 */
package app.draft

import android.view.View
import app.backup2.AdManager
import app.squad.PlayerCache
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.sim.ChatHelper
import app.state.AppState
import app.state.GameMode
import app.state.RewardTrigger
import app.trading.TradingFragment
import app.ui2.PlayerCardAdapter
import app.ui2.SbcGroupAdapter
import app.ui3.showToast
import app.ui4.GaldeRexMatchDialog
import app.ui4.IntroDialog
import app.ui5.AppUtils
import app.ui5.fadeAlpha
import app.ui5.toggleBanner
import kotlin.jvm.functions.Function0

/**
 * Each instance always runs the same branch, because selector never changes; 10 and every number
 * not listed, negatives included, fall into the final player-grouping branch.
 */
class CardLayoutListener(
    @JvmField val selector: Int
) : Function0<Any?> {

    /**
     * The return type is Any?, so callers must know which selector they built to cast the result,
     * for example an IntroDialog for 0 or a Map for 20.
     */
    override fun invoke(): Any? {
        return when (selector) {
            0 -> IntroDialog(AppServices.getMainActivity())
            1 -> GaldeRexMatchDialog(AppServices.getMainActivity())
            // The !! throws a NullPointerException when mainMenuFragment is not set yet, instead
            // of returning null.
            2 -> AppServices.mainMenuFragment!!.getVotesButton()
            3 -> {
                val overlay: View = AppServices.getTeldeRixDuelScreen().duelGoalOverlay
                // The overlay is faded but not returned, so callers only get Unit.
                overlay.fadeAlpha(250, 500)
                Unit
            }
            4 -> {
                AppServices.requestAccountDeletion()
                // The toast appears as soon as the request call returns, so its wording reports a
                // submitted request, not a finished deletion.
                AppServices.getLoginDialog().showToast(
                    "Request to delete online account has been submitted."
                )
                Unit
            }
            5 -> {
                // The fragment returned here is discarded; the reset on the next line goes through
                // TradingFragment's static member, not through this instance.
                AppServices.getTradingFragment()
                TradingFragment.resetTradingSession()
                Unit
            }
            6 -> PlayerCardAdapter()
            // Selectors 7 and 8 do nothing and just return Unit.
            7 -> Unit
            8 -> Unit
            9 -> {
                // When no ad view exists, the let block is skipped and nothing toggles; selector
                // 16 repeats this exact action.
                AppState.adView?.let { it.toggleBanner() }
                Unit
            }
            11 -> {
                AppServices.getOnlineInvitesHelperInstance().refresh()
                Unit
            }
            12 -> {
                AppServices.adTransitionView.showLoading(RewardTrigger.galdeRexPreMatch, false)
                Unit
            }
            13 -> {
                // Selectors 13 and 18 both show fragment 6 and differ only in the tag string
                // passed.
                FragmentNavigator.showFragment(6, "LTMCards")
                Unit
            }
            14 -> {
                // On the latest level the fatal draft starts right away; otherwise only the chat
                // helper's mode is set to fatalDraft and no draft is started here.
                if (AppState.isLatestLevel()) {
                    AppServices.getTradingHelper().startDraft(mode = GameMode.fatalDraft)
                } else {
                    AppServices.getChatHelper()
                    ChatHelper.setMode(GameMode.fatalDraft)
                }
                Unit
            }
            15 -> {
                ClickerGuard.hideBlackScreen()
                Unit
            }
            16 -> {
                AppState.adView?.let { it.toggleBanner() }
                Unit
            }
            17 -> SbcGroupAdapter()
            18 -> {
                FragmentNavigator.showFragment(6, "Badges")
                Unit
            }
            19 -> {
                AppServices.getAdManager()
                // The dp height is turned into pixels and then truncated toward zero by toInt, so
                // a converted value of 131.7 becomes 131.
                AppUtils.dpToPx(dp = AdManager.adaptiveBannerSize().height).toInt()
            }
            // The upper-case tokens in these lines are returned exactly as written; this branch
            // does no substitution.
            20 -> {
                // Defensive commentary lines keyed by id
                val names = arrayOf(
                    1 to "DEF shows incredible athleticism to get back and tackle GS^, who would have been 1-on-1 with the keeper.",
                    2 to "Off the line! ASS^'s cross finds GS^ alone in the center. The shot beats the goalkeeper, but DEF recovers to clear!",
                    3 to "DEF show incredible athleticism to get back and make a tackle.",
                    4 to "Off the line! GS^'s shot beats the goalkeeper, but DEF clears.",
                    5 to "GS^ gets a shot out, but it's blocked by DEF.",
                    6 to "It's a lucky block, as GS^'s shot hits DEF in the back.",
                    7 to "ASS^ puts a cross into the box, but DEF heads it clear.",
                    8 to "DEF dispossesses ASS^, who holds onto the ball for too long.",
                    9 to "GS^ gets the ball, but DEF quickly nicks it.",
                    10 to "DEF uses strength to win the ball inside the penalty area.",
                    11 to "DEF jumps at the shot and makes a terrific block.",
                    12 to "Off the line! DEF clears the ball just outside the top corner.",
                    13 to "DEF gets in front of the cross and clears.",
                    14 to "DEF slides in to divert the ball behind for a corner.",
                    15 to "DEF has to be alert to break a promising attack by OPPTEAM.",
                    16 to "DEF times the challenge to perfection to win the ball in the box.",
                    17 to "DEF rises highest in the box and heads clear for OPPTEAM.",
                    18 to "DEF goes for it to produce a solid block.",
                    19 to "DEF manages to deflect the ball out for a corner.",
                    20 to "DEF performs well, nodding ASS^'s cross away from GS^.",
                    21 to "DEF does enough to fend off the OPPTEAM player.",
                    22 to "DEF is watchful and breaks up the attack.",
                    23 to "DEF is sharp at the back to intercept ASS^'s pass.",
                    24 to "DEF gets back on the edge of the box to halt the attacker's run.",
                    25 to "DEF charges in with a robust challenge. No foul!",
                    26 to "DEF does brilliantly to prevent GS^ from latching onto the ball.",
                    27 to "DEF does well to recover and block ASS^'s cross into the middle.",
                    28 to "DEF puts body on the line to deflect the shot over the bar.",
                    29 to "It's a really good challenge by DEF to prevent a big chance.",
                    30 to "GS^'s shot is well blocked by DEF.",
                    31 to "Great defensive header by DEF.",
                    32 to "GS^ tries to dribble past DEF, but gets dispossessed.",
                    33 to "GS^ is denied by a super block a few yards out!",
                    34 to "The ball finds GS^, but the shot is blocked by DEF.",
                    35 to "DEF leaps in front of the shot.",
                    36 to "ASS^'s pass is intercepted by DEF.",
                    37 to "DEF reads the game well and intercepts the pass.",
                    38 to "DEF makes a great challenge to win the ball.",
                    39 to "DEF's tackle is perfect. It's a crucial intervention!",
                    40 to "DEF's tackle stops OPPTEAM's attack.",
                    41 to "DEF wins back possession with a well-timed tackle.",
                    42 to "DEF gets back and wins the ball.",
                    43 to "DEF gets back and makes a super tackle in the box.",
                    44 to "GS^'s shot beats the goalkeeper, but DEF recovers to clear.",
                    45 to "DEF does well to block a low powerful strike.",
                    46 to "DEF doesn't know much about GS^'s shot, but makes a lucky block.",
                    47 to "DEF does well to clear a dangerous cross into the box.",
                    48 to "Pass finds GS^, but DEF quickly nicks the ball.",
                    49 to "GS^ and DEF battle for the ball, and the defender wins it.",
                    50 to "The shot was heading in, but DEF makes a fantastic block.",
                    51 to "DEF gets in front of the pass, and clears it for a corner.",
                    52 to "DEF makes a great sliding tackle to stop the attack.",
                    53 to "DEF gets ahead of GS^ and clears the cross.",
                    54 to "DEF makes a great block after GS^'s shot.",
                    55 to "DEF does well to stay with GS^ and intercept the pass.",
                    56 to "DEF's tackle wins the ball and sends the opponent to the ground.",
                    57 to "DEF stands strong to fend off the opponent, and earns a goal-kick.",
                    58 to "Great defending! DEF gets the ball cleanly.",
                    59 to "DEF clears the ball easily.",
                    60 to "DEF slides and blocks the shot from a narrow angle."
                )
                // toMap keeps the declaration order of the pairs, and a repeated key would keep
                // only its last text; keys 1 to 60 are all distinct, so the map holds 60 entries.
                names.toMap()
            }
            else -> {
                // Remaining players of the pool, grouped by rating
                PlayerCache.allPlayers()
                    .filter { player -> !player.isHidden() && !player.isUnavailable() && !player.isExcluded }
                    .groupBy { player -> player.rating }
            }
        }
    }
}

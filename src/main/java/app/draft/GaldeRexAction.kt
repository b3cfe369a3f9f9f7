/*
 * Maps an integer kind to one deferred operation: invoking an instance either builds and returns
 * an object (a dialog, an adapter, a view, an ID string, a number or a text map) or performs a
 * navigation or UI side effect. Because the class implements Function0, an instance can be handed
 * to anything expecting a no-argument function, and nothing runs until it is called. Nothing is
 * cached, so every invoke repeats the work, for example building a new dialog or a new map each
 * time. Callers receive Any? and must know which kind they asked for in order to cast the result.
 */
package app.draft

import android.provider.Settings
import android.widget.TextView
import app.market.FragmentNavigator
import app.state.AppState
import app.state.ScreenMetrics
import app.ui2.MatchAdapter
import app.ui2.PurchasableAdapter
import app.ui4.TradeDialog
import app.ui4.UsernameDialog
import app.ui5.toggleBanner

/**
 * Lazily evaluated actions and values, selected by [kind].
 */
class GaldeRexAction(val kind: Int) : Function0<Any?> {
  /**
   * Returns whatever the selected branch evaluates to; branches that end in Unit exist only for
   * their side effects.
   */
  override operator fun invoke(): Any? {
    // Any kind outside 0 to 15, negative ones included, falls through to the MelreNex render
    // rather than failing.
    return when (kind) {
      // Kinds 0 and 1 construct a new dialog against the main activity on every call.
      0 -> TradeDialog(AppServices.getMainActivity())
      1 -> UsernameDialog(AppServices.getMainActivity())
      // Reads the Android ID from secure settings through the main activity's content resolver. If
      // the lookup yields null, the fixed fallback string is returned instead, so this kind never
      // returns null.
      2 -> Settings.Secure.getString(AppServices.getMainActivity().getContentResolver(), "android_id") ?: "vXo"
      3 -> FragmentNavigator.showFragment(2, "GaldeRex")
      4 -> {
        // Fails fast when the multiplayer helper was never initialized
        if (!AppState.flagV) AppServices.multiplayerHelper

        val cup2 = AppServices.getTradingFragment().getPanelView()
        // A height of zero is treated as already collapsed. Any nonzero value triggers the
        // collapse, for example 240, and so do the negative MATCH_PARENT and WRAP_CONTENT
        // constants.
        if (cup2.getLayoutParams().height != 0) {
          AppServices.getTradingFragment().collapsePanel()
        }
        Unit
      }
      5 -> Unit
      // Returns the TextView found by its resource id in the main activity, without modifying it.
      6 -> AppServices.getMainActivity().findViewById<TextView>(2131298505)
      7 -> {
        // With no opening holder set, the call is skipped and the branch still returns Unit.
        PurchasableAdapter.openingHolder?.setSelectedState(true)
        Unit
      }
      8 -> MatchAdapter()
      // Kinds 9, 10 and 11, like the else branch, all pass 6 to showFragment and differ only in
      // the tag string.
      9 -> FragmentNavigator.showFragment(6, "GaldeRexMatch")
      10 -> FragmentNavigator.showFragment(6, "LTMMarket")
      11 -> FragmentNavigator.showFragment(6, "TeldeRix")
      12 -> {
        // Toggles the banner only when an ad view exists; otherwise nothing happens and Unit is
        // returned.
        AppState.adView?.let { ad -> ad.toggleBanner() }
        Unit
      }
      // Yields an Int rather than performing an action: 7 in compact mode, 4 otherwise.
      13 -> if (ScreenMetrics.isCompactMode) 7 else 4
      14 -> {
        // The hub refresh runs whenever flagZ is false or the current objective is disabled.
        // Animated navigation happens only when both conditions hold. Because of short-circuiting,
        // currentObjective is read only when flagZ is true. The branch yields the result of
        // whichever call runs.
        if (!AppState.flagZ || !AppState.currentObjective.enabled) {
          AppServices.getHubFragment().refresh()
        } else { FragmentNavigator.navigateAnimated(6, null) }
      }
      // Builds a new read-only map from the keys 1 through 59 to commentary lines on every call.
      // The uppercase tokens GK, GS^, ASS^ and OPPTEAM are kept verbatim, and this code
      // substitutes none of them.
      15 -> mapOf(
        1 to "Fantastic awareness and speed from GK, who sprints from goal to beat GS^ to the ball and clear.",
        2 to "ASS^'s cross finds GS^, who volleys hard but straight at GK, who chose position perfectly.",
        3 to "Fantastic awareness and speed from GK to rush out and clear.",
        4 to "GS^ shoots straight at GK, who chose position perfectly.",
        5 to "GS^ strikes well, but it's saved by GK.",
        6 to "Good save! GS^'s shot is stopped by GK from close range.",
        7 to "Super save! GK came rushing in to sweep the ball away.",
        8 to "The pass finds GS^, but the shot is straight at GK.",
        9 to "GK gets to the ball first and clears it.",
        10 to "GS^ curls a shot into the corner, but GK gets a strong hand to it.",
        11 to "GS^ was 1-on-1, but GK smothers the shot from close range.",
        12 to "GK gets down to push a curling shot away.",
        13 to "GS^'s powerful strike is straight at GK, who catches the ball.",
        14 to "GS^ tries to squeeze it from a tight angle, but GK stops it.",
        15 to "GK has no trouble collecting the ball.",
        16 to "GS^ hammers a powerful shot, but GK is there to clear it.",
        17 to "GS^ lets the ball get away, and GK collects it.",
        18 to "GK raises a strong fist to block the shot.",
        19 to "GK rushes forward, slides and blocks the shot.",
        20 to "But GK smothers the ball before GS^ arrives.",
        21 to "GS^ unleashes a missile, but it's straight at GK.",
        22 to "GK makes the save, and the follow-up is over the bar.",
        23 to "GK has to be on the spot to put away ASS^'s cross.",
        24 to "GS^ thought the ball is in the net, but GK makes a super save.",
        25 to "GK is alert and smothers the shot.",
        26 to "GK gets down quickly to stop the shot into the bottom corner.",
        27 to "GS^ only had the goalkeeper to beat, but GK made a great save.",
        28 to "It was a great chance for OPPTEAM, but GK smothers the ball.",
        29 to "Double save! GK parries the first shot, then stops the follow-up with the feet.",
        30 to "GK rises highest in the area to stop ASS^'s cross.",
        31 to "GK gets in front of a low cross to prevent a tap-in.",
        32 to "GK makes a diving save at the far post.",
        33 to "GK gets down quickly to stop ASS^'s cross.",
        34 to "GK sees the pass and clears it before it reaches the attacker.",
        35 to "Save! GK guesses right, and dives to parry the ball.",
        36 to "GS^ is denied! It's a decent penalty, but GK gets fingertips to it!",
        37 to "GK saves it! Defender is first to the rebound and clears it.",
        38 to "What a save! GK dives, but puts the ball out with the feet.",
        39 to "GK sprints from goal to beat GS^ to the ball and clear.",
        40 to "GS^'s strike is powerful, but GK chose the position well.",
        41 to "GK makes a comfortable save to deny GS^.",
        42 to "Great save! GK stops GS^'s low shot with the feet.",
        43 to "GS^ was 1-on-1, but GK rushed out and claimed the ball.",
        44 to "GK reads the attack well, and sends the ball out for a corner.",
        45 to "GK reads the game well and claims the ball.",
        46 to "GK makes a fantastic save and puts it out for a corner.",
        47 to "GK shows great reaction and makes a save from close range.",
        48 to "The shot was going into the far corner, but GK pushes it away.",
        49 to "GS^ fires on target, but GK makes a confident save.",
        50 to "GK makes a save with the feet to stop a shot from tight angle.",
        51 to "GS^'s shot is predictable and doesn't trouble GK.",
        52 to "GK raises a strong fist to block the cross.",
        53 to "GK slides and blocks the shot from a narrow angle.",
        54 to "But GK smothers it.",
        55 to "The ball loops towards the top corner, but GK puts it away.",
        56 to "GK makes an excellent save with the feet.",
        57 to "GK manages to block the shot from a narrow angle.",
        58 to "GS^ thumps in a low strike, but GK is alert.",
        59 to "GK denies GS^ with a top save."
      )
      else -> FragmentNavigator.showFragment(6, "MelreNex")
    }
  }
}

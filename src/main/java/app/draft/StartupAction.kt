/*
 * Maps an integer kind to one startup or navigation step, run through a single no-argument invoke.
 * Some kinds build a fresh object and return it. Others open a screen through
 * FragmentNavigator.showFragment with a number and a string tag, change fields on the shared
 * AppState, or wrap a further callback in ClickerGuard.showBlackScreen. Kind 6 reports a device
 * check as a Boolean, and kind 14 returns a fixed table of commentary lines keyed by number. A
 * kind is fixed when the object is built, so repeated invokes of one instance repeat the same
 * step.
 */
package app.draft

import android.os.Build
import app.squad.Squad
import app.draft2.ActionRouter
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.sbc.SbcChallenge2
import app.state.AppState
import app.ui2.NationAdapter
import app.ui4.GiftCodeDialog
import app.ui4.PlayerCardRevealView
import app.ui5.toggleBanner

/** A no-argument callback whose action is chosen by [kind]. */
class StartupAction(@JvmField val kind: Int) : () -> Any? {
    /**
     * Results differ by kind: 0, 1 and 11 build a new object, 6 yields a Boolean, 14 yields
     * the map that mapOf builds from its pairs, and the rest yield Unit. Callers must cast with the
     * kind in mind.
     */
    override fun invoke(): Any? = when (kind) {
        // Builds a new view on every invoke, passing AppServices.mainActivity to its constructor,
        // so two invokes never return the same instance.
        0 -> PlayerCardRevealView(AppServices.mainActivity)
        // Like kind 0, this makes a fresh dialog each call and hands it back without showing it;
        // the caller decides what to do with it.
        1 -> GiftCodeDialog(AppServices.mainActivity)
        // Navigation kinds return Unit explicitly so every branch of the when yields a value of
        // type Any?.
        2 -> { FragmentNavigator.showFragment(4, "TeldeRixSquad"); Unit }
        // Only sets the flag; nothing is shown or navigated here, so any effect depends on later
        // readers of AppState.flagSmallS.
        3 -> { AppState.flagSmallS = true; Unit }
        // Passes 6 as the first argument, as kinds 7 and 13 do, while kinds 2 and 12 pass 4.
        4 -> { FragmentNavigator.showFragment(6, "PlayerPick"); Unit }
        // Kind 5 has no effect and returns Unit, the same result as any kind not listed.
        5 -> Unit
        // True on a Xiaomi, Redmi or Poco device that reports a MIUI version.
        6 -> if (listOf(*arrayOf("xiaomi", "redmi", "poco")).contains(Build.BRAND.lowercase())) {
            // A null return counts the same as a blank value, so either case makes
            // the result false.
            val miuiVersion = ClickerGuard.getSystemProperty("ro.miui.ui.version.name")
            // Folds the two failing cases into one flag: a null lookup and a value of only spaces
            // both count as no MIUI version.
            val noMiuiVersion = miuiVersion == null || miuiVersion.isBlank()
            val osVersion = ClickerGuard.getSystemProperty("ro.mi.os.version.name")
            if (osVersion != null) {
                osVersion.isBlank()
            }
            // The returned value rests only on the MIUI property. Example: brand "Redmi"
            // lowercases to "redmi", which is in the list; a property of "x" gives true, while ""
            // or null gives false.
            !noMiuiVersion
        } else false
        // Opens the screen tagged DraftLeaguesMenu without touching AppState, unlike kinds 12 and
        // 13 which set state first.
        7 -> { FragmentNavigator.showFragment(6, "DraftLeaguesMenu"); Unit }
        // AppState.objectiveModel is read inside the lambda, so the router gets whatever model is
        // set when showBlackScreen runs the callback, not when this kind is invoked.
        8 -> { ClickerGuard.showBlackScreen(null) { ActionRouter(AppState.objectiveModel, 19)() }; Unit }
        // Same pattern as kind 8, with a ScreenCallbacks of kind 11 as the deferred step.
        9 -> { ClickerGuard.showBlackScreen(null) { ScreenCallbacks(11)() }; Unit }
        // The ?. call skips the toggle when adView is null, and the branch still returns Unit
        // either way.
        10 -> { AppState.adView?.toggleBanner(); Unit }
        // A new adapter per invoke; callers that need one shared adapter must keep the returned
        // instance themselves.
        11 -> NationAdapter()
        // The fresh Squad is assigned before the fragment is requested, so anything that reads
        // playerPickModel after the request sees the new Squad rather than the previous one.
        12 -> { AppState.playerPickModel = Squad(); FragmentNavigator.showFragment(4, "SquadBuilder"); Unit }
        // As in kind 12, state is set before navigation: pageState becomes
        // SbcChallenge2.Category.live first, then the SBCList fragment is requested.
        13 -> { AppState.pageState = SbcChallenge2.Category.live; FragmentNavigator.showFragment(6, "SBCList"); Unit }
        // Builds a new map on every invoke with keys 1 to 113, each mapped to a Pair of a text
        // line and a Boolean. Keys run without gaps, so get returns null only for keys outside
        // that range, such as 0 or 114. Each key appears once, so no entry overwrites another.
        // mapOf keeps insertion order, so iteration runs from 1 upward. Tokens such as ASS, GS,
        // TEAM, OPPTEAM, DEF^ and GK^ are stored as written; nothing here replaces them. For
        // example, key 1 carries true and key 2 carries false.
        14 -> mapOf(*arrayOf(Pair(1, Pair("It was a beautiful pass from ASS, but GS drags a tame shot straight into goalkeeper's arms.", true)), Pair(2, Pair("ASS's pass is too heavy for GS. TEAM miss a big chance to counter. ", false)), Pair(3, Pair("ASS crosses to the near post as GS moves towards the far.", false)), Pair(4, Pair("ASS's cross finds GS unmarked in the center, but a first-time effort is wide.", true)), Pair(5, Pair("GS drags a tame shot straight into goalkeeper's arms.", true)), Pair(6, Pair("ASS's pass is too heavy for GS.", false)), Pair(7, Pair("ASS misplaces a cross and apologizes.", false)), Pair(8, Pair("ASS's cross finds GS unmarked in the center, but the shot is wide.", true)), Pair(9, Pair("GS hits the shot first time, but it's just over the bar.", true)), Pair(10, Pair("ASS gets the ball caught in the feet.", false)), Pair(11, Pair("ASS's pass is behind GS. Great chance wasted!", false)), Pair(12, Pair("GS's great run is eventually cut out by DEF^.", true)), Pair(13, Pair("GS's first touch was great, but it's judged offside.", true)), Pair(14, Pair("The cross finds GS, but the shot lacks power.", true)), Pair(15, Pair("Over the bar! GS can't keep the header down.", true)), Pair(16, Pair("ASS and GS get into each other's way, and the chance is lost.", true)), Pair(17, Pair("It's just over the bar!", true)), Pair(18, Pair("ASS's corner misses everyone in the box.", false)), Pair(19, Pair("GS does not time the run well, and the offside flag goes up.", true)), Pair(20, Pair("GS's heavy first touch sends it out of play.", true)), Pair(21, Pair("GS takes it first time, but it's well off the target.", true)), Pair(22, Pair("ASS's cross is over GS's head, and it goes out of play.", false)), Pair(23, Pair("ASS picks out GS, but the header flies over the crossbar.", true)), Pair(24, Pair("GS gets to the cross, but the shot goes wide.", true)), Pair(25, Pair("Off the bar! GS's header is powerful. Unlucky.", true)), Pair(26, Pair("TEAM free-kick comes to nothing in the end. Goal-kick.", false)), Pair(27, Pair("The ball goes out of play on the touchline.", false)), Pair(28, Pair("Ball is in the net, but referee's offside flag is up.", true)), Pair(29, Pair("GS chests the ball down, volleys it, but it flies wide.", true)), Pair(30, Pair("ASS decides to go for a strike instead of passing, but it's well off.", false)), Pair(31, Pair("GS tries to guide it into the top corner, but gets too much on it.", true)), Pair(32, Pair("GS goes for a powerful strike, but it's off target.", true)), Pair(33, Pair("GS only manages to smash the ball out for a goal-kick.", true)), Pair(34, Pair("GS meets the cross but the header drifts wide of the right post.", true)), Pair(35, Pair("OPPTEAM surround the attacker to prevent a breakthrough.", true)), Pair(36, Pair("The ball bounces off the surface and travels for a throw-in.", false)), Pair(37, Pair("GS hesitates for too long and allows DEF^ to close and make a block. ", true)), Pair(38, Pair("GS rises highest but can only guide the header over the bar.", true)), Pair(39, Pair("GS goes for a volley, but slices the effort. Goal-kick.", true)), Pair(40, Pair("GS cannot force through the OPPTEAM defenders.", true)), Pair(41, Pair("GS fails to make a clean contact with ASS's cross.", true)), Pair(42, Pair("ASS can't make enough contact, and the pass is intercepted.", false)), Pair(43, Pair("GS guides the effort off target with a curling strike.", true)), Pair(44, Pair("GS's shot travels harmlessly wide of the left post.", true)), Pair(45, Pair("GS attacks the delivery, but the header is off the target.", true)), Pair(46, Pair("GS sends a tame effort straight into the hands of GK^.", true)), Pair(47, Pair("GS commits an attacking foul and gives away a free-kick.", true)), Pair(48, Pair("But the attack fizzles out.", true)), Pair(49, Pair("It's a well worked corner, but GS's shot is too gentle.", true)), Pair(50, Pair("A poor first touch from GS sees TEAM lose possession.", true)), Pair(51, Pair("A poor first touch from GS and the ball gets away.", true)), Pair(52, Pair("GS can't get on the end of the pass, which was a little too strong.", false)), Pair(53, Pair("GS should have done better! The glancing header is too high.", true)), Pair(54, Pair("GS receives the pass, but cannot get a shot out.", true)), Pair(55, Pair("GS's dribbling is good, but the shot lacks power.", true)), Pair(56, Pair("ASS's pass lacks in quality, and GK^ gathers easily.", false)), Pair(57, Pair("ASS fires a poor shot with the weaker foot.", false)), Pair(58, Pair("ASS's cross is too long and goes out of play.", false)), Pair(59, Pair("GS takes a crack from distance but the effort is over the bar.", true)), Pair(60, Pair("GS latches onto the pass, but the shot is wide.", true)), Pair(61, Pair("Ball is in the back of the net, but VAR rules it out for offside!", true)), Pair(62, Pair("GS tries to chip it over GK^, but it sails over the bar.", true)), Pair(63, Pair("Shocking miss from GS. It looked easier to score!", true)), Pair(64, Pair("GS dribbles past defenders and takes a strike at goal, but misses.", true)), Pair(65, Pair("GS hammers a powerful shot straight at GK^.", true)), Pair(66, Pair("GS hits it first time from the edge of the box, but it's wide.", true)), Pair(67, Pair("GS slips the ball through DEF^'s legs, but then loses the ball.", true)), Pair(68, Pair("GS's first touch is not good enough.", true)), Pair(69, Pair("Poor pass. TEAM miss a great chance to counter.", false)), Pair(70, Pair("ASS's cross misses open GS.", false)), Pair(71, Pair("GS is unmarked in the box, but the effort is wide.", true)), Pair(72, Pair("GS's shot beats GK^ but hits the post.", true)), Pair(73, Pair("The ball gets away from ASS, and DEF^ clears.", false)), Pair(74, Pair("ASS's great run is eventually cut out by DEF^.", false)), Pair(75, Pair("GS fails to time the run and offside flag is up.", true)), Pair(76, Pair("The cross finds GS, who then fumbles the shot.", true)), Pair(77, Pair("GS flicks a header on, but it's over the bar.", true)), Pair(78, Pair("Just outside the post!", true)), Pair(79, Pair("ASS's cross sails over everyone and out of play.", false)), Pair(80, Pair("GS slices the first-time effort well wide.", true)), Pair(81, Pair("ASS swings a cross in, but it misses GS.", false)), Pair(82, Pair("GS wastes ASS's great cross into the box.", true)), Pair(83, Pair("GS leaps above DEF, but the superb header hits the bar.", true)), Pair(84, Pair("ASS hooks the ball to GS, but it goes out of play.", false)), Pair(85, Pair("TEAM think they scored, but VAR judges it offside.", true)), Pair(86, Pair("GS volleys it towards the top corner but misses.", true)), Pair(87, Pair("Selfish from ASS, who decides to go for a strike.", false)), Pair(88, Pair("GS tries to guide it into the corner, but the strike goes over the bar.", true)), Pair(89, Pair("GS goes for a long-range strike, but it's over the bar.", true)), Pair(90, Pair("GS gets on the end of the pass, but the shot is wide.", true)), Pair(91, Pair("GS gets at the end of a cross, but the header is wide.", true)), Pair(92, Pair("GS takes too much time and gets dispossessed.", true)), Pair(93, Pair("Under pressure from defenders, GS heads over the bar.", true)), Pair(94, Pair("GS goes for a volley, but can't make a good contact.", true)), Pair(95, Pair("GS tries to bring ASS's cross down, but the touch is poor.", true)), Pair(96, Pair("ASS's pass is not accurate enough and gets intercepted.", false)), Pair(97, Pair("GS's curling shot travels just wide of the post.", true)), Pair(98, Pair("GS strikes the ball cleanly with the weak foot but misses.", true)), Pair(99, Pair("GS gets feet in a muddle and cannot get a shot out.", true)), Pair(100, Pair("GS's shot lacks power, and GK^ gathers easily.", true)), Pair(101, Pair("ASS's pass is not accurate, and GK^ smothers it.", false)), Pair(102, Pair("GS fires a poor shot with the weaker foot.", true)), Pair(103, Pair("GS curls a shot from distance, but the effort is wide.", true)), Pair(104, Pair("GS can't bring the pass under control.", true)), Pair(105, Pair("ASS cross misses open GS at the post.", false)), Pair(106, Pair("ASS's cross finds GS unmarked in the box, but the first-time effort is wide.", true)), Pair(107, Pair("ASS's corner is not dangerous and easily cleared.", false)), Pair(108, Pair("GS's first-time shot is well off target.", true)), Pair(109, Pair("It's a great floating cross, but GS can't keep the volley on target.", true)), Pair(110, Pair("GS with a great header, but it's off the bar.", true)), Pair(111, Pair("The goal will not stand, as attacker was marginally offside.", true)), Pair(112, Pair("Poor effort from ASS, who should have passed it.", false)), Pair(113, Pair("ASS^ cross comes to nothing.", false))))
        else -> Unit
    }
}

package app.draft

import android.os.Build
import app.squad.Squad
import I6.k_2
import J6.H_2
import J6.m_2
import app.draft2.ActionRouter
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.sbc.SbcChallenge2
import app.state.AppState
import app.ui2.NationAdapter
import app.ui4.GiftCodeDialog
import app.ui4.PlayerCardRevealView
import app.ui5.toggleBanner
import o8.q_2

/** A no-argument callback whose action is chosen by [kind]. */
class StartupAction(@JvmField val kind: Int) : () -> Any? {
    /**
     * Results differ by kind: 0, 1 and 11 build a new object, 6 yields a Boolean, 14 yields
     * whatever H_2.M builds from its pairs, and the rest yield Unit. Callers must cast with the
     * kind in mind.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> PlayerCardRevealView(AppContext.mainActivity)
        1 -> GiftCodeDialog(AppContext.mainActivity)
        2 -> { FragmentNavigator.showFragment(4, "TeldeRixSquad"); Unit }
        // Only the flag is set here, with no navigation. Code that reads AppState.flagSmallS sees
        // the change.
        3 -> { AppState.flagSmallS = true; Unit }
        4 -> { FragmentNavigator.showFragment(6, "PlayerPick"); Unit }
        // This kind intentionally does nothing and returns Unit, so it can be passed wherever an
        // action is required.
        5 -> Unit
        // True on a Xiaomi, Redmi or Poco device that reports a MIUI version.
        6 -> if (m_2.Y(arrayOf("xiaomi", "redmi", "poco")).contains(Build.BRAND.lowercase())) {
            // A null return counts the same as a value that q_2.O accepts, so either case makes
            // the result false.
            val miuiVersion = ClickerGuard.getSystemProperty("ro.miui.ui.version.name")
            val noMiuiVersion = miuiVersion == null || q_2.O(miuiVersion)
            val osVersion = ClickerGuard.getSystemProperty("ro.mi.os.version.name")
            if (osVersion != null) {
                q_2.O(osVersion)
            }
            // Only the MIUI property decides the result, and only on brands listed above.
            // Build.BRAND is lowercased first so that brand casing does not change the outcome.
            !noMiuiVersion
        } else false
        7 -> { FragmentNavigator.showFragment(6, "DraftLeaguesMenu"); Unit }
        // Both black-screen kinds pass null and 3. Only the callback differs: an ActionRouter over
        // the current objective model with 19 here, and ScreenCallbacks(11) below.
        8 -> { ClickerGuard.showBlackScreen(null, ActionRouter(AppState.objectiveModel, 19), 3); Unit }
        9 -> { ClickerGuard.showBlackScreen(null, ScreenCallbacks(11), 3); Unit }
        // A null adView makes this a no-op that still returns Unit.
        10 -> { AppState.adView?.toggleBanner(); Unit }
        11 -> NationAdapter(null)
        // The model is replaced before navigation so SquadBuilder starts from a fresh Squad rather
        // than one left from an earlier pick. Swapping these two calls could let the screen bind
        // to the old model.
        12 -> { AppState.playerPickModel = Squad(); FragmentNavigator.showFragment(4, "SquadBuilder"); Unit }
        // pageState is set before the list is shown so SBCList opens on the live category.
        // Reversing the order could let it read the previous value.
        13 -> { AppState.pageState = SbcChallenge2.Category.live; FragmentNavigator.showFragment(6, "SBCList"); Unit }
        // Keys run from 1 to 113 with no gaps or repeats, and each pairs a line of text with a
        // flag. Uppercase tokens such as ASS, GS, TEAM, OPPTEAM, DEF^ and GK^ are kept exactly as
        // written, as are trailing spaces on some lines. A new entry should take the next unused
        // key.
        14 -> H_2.M(arrayOf(k_2(1, k_2("It was a beautiful pass from ASS, but GS drags a tame shot straight into goalkeeper's arms.", true)), k_2(2, k_2("ASS's pass is too heavy for GS. TEAM miss a big chance to counter. ", false)), k_2(3, k_2("ASS crosses to the near post as GS moves towards the far.", false)), k_2(4, k_2("ASS's cross finds GS unmarked in the center, but a first-time effort is wide.", true)), k_2(5, k_2("GS drags a tame shot straight into goalkeeper's arms.", true)), k_2(6, k_2("ASS's pass is too heavy for GS.", false)), k_2(7, k_2("ASS misplaces a cross and apologizes.", false)), k_2(8, k_2("ASS's cross finds GS unmarked in the center, but the shot is wide.", true)), k_2(9, k_2("GS hits the shot first time, but it's just over the bar.", true)), k_2(10, k_2("ASS gets the ball caught in the feet.", false)), k_2(11, k_2("ASS's pass is behind GS. Great chance wasted!", false)), k_2(12, k_2("GS's great run is eventually cut out by DEF^.", true)), k_2(13, k_2("GS's first touch was great, but it's judged offside.", true)), k_2(14, k_2("The cross finds GS, but the shot lacks power.", true)), k_2(15, k_2("Over the bar! GS can't keep the header down.", true)), k_2(16, k_2("ASS and GS get into each other's way, and the chance is lost.", true)), k_2(17, k_2("It's just over the bar!", true)), k_2(18, k_2("ASS's corner misses everyone in the box.", false)), k_2(19, k_2("GS does not time the run well, and the offside flag goes up.", true)), k_2(20, k_2("GS's heavy first touch sends it out of play.", true)), k_2(21, k_2("GS takes it first time, but it's well off the target.", true)), k_2(22, k_2("ASS's cross is over GS's head, and it goes out of play.", false)), k_2(23, k_2("ASS picks out GS, but the header flies over the crossbar.", true)), k_2(24, k_2("GS gets to the cross, but the shot goes wide.", true)), k_2(25, k_2("Off the bar! GS's header is powerful. Unlucky.", true)), k_2(26, k_2("TEAM free-kick comes to nothing in the end. Goal-kick.", false)), k_2(27, k_2("The ball goes out of play on the touchline.", false)), k_2(28, k_2("Ball is in the net, but referee's offside flag is up.", true)), k_2(29, k_2("GS chests the ball down, volleys it, but it flies wide.", true)), k_2(30, k_2("ASS decides to go for a strike instead of passing, but it's well off.", false)), k_2(31, k_2("GS tries to guide it into the top corner, but gets too much on it.", true)), k_2(32, k_2("GS goes for a powerful strike, but it's off target.", true)), k_2(33, k_2("GS only manages to smash the ball out for a goal-kick.", true)), k_2(34, k_2("GS meets the cross but the header drifts wide of the right post.", true)), k_2(35, k_2("OPPTEAM surround the attacker to prevent a breakthrough.", true)), k_2(36, k_2("The ball bounces off the surface and travels for a throw-in.", false)), k_2(37, k_2("GS hesitates for too long and allows DEF^ to close and make a block. ", true)), k_2(38, k_2("GS rises highest but can only guide the header over the bar.", true)), k_2(39, k_2("GS goes for a volley, but slices the effort. Goal-kick.", true)), k_2(40, k_2("GS cannot force through the OPPTEAM defenders.", true)), k_2(41, k_2("GS fails to make a clean contact with ASS's cross.", true)), k_2(42, k_2("ASS can't make enough contact, and the pass is intercepted.", false)), k_2(43, k_2("GS guides the effort off target with a curling strike.", true)), k_2(44, k_2("GS's shot travels harmlessly wide of the left post.", true)), k_2(45, k_2("GS attacks the delivery, but the header is off the target.", true)), k_2(46, k_2("GS sends a tame effort straight into the hands of GK^.", true)), k_2(47, k_2("GS commits an attacking foul and gives away a free-kick.", true)), k_2(48, k_2("But the attack fizzles out.", true)), k_2(49, k_2("It's a well worked corner, but GS's shot is too gentle.", true)), k_2(50, k_2("A poor first touch from GS sees TEAM lose possession.", true)), k_2(51, k_2("A poor first touch from GS and the ball gets away.", true)), k_2(52, k_2("GS can't get on the end of the pass, which was a little too strong.", false)), k_2(53, k_2("GS should have done better! The glancing header is too high.", true)), k_2(54, k_2("GS receives the pass, but cannot get a shot out.", true)), k_2(55, k_2("GS's dribbling is good, but the shot lacks power.", true)), k_2(56, k_2("ASS's pass lacks in quality, and GK^ gathers easily.", false)), k_2(57, k_2("ASS fires a poor shot with the weaker foot.", false)), k_2(58, k_2("ASS's cross is too long and goes out of play.", false)), k_2(59, k_2("GS takes a crack from distance but the effort is over the bar.", true)), k_2(60, k_2("GS latches onto the pass, but the shot is wide.", true)), k_2(61, k_2("Ball is in the back of the net, but VAR rules it out for offside!", true)), k_2(62, k_2("GS tries to chip it over GK^, but it sails over the bar.", true)), k_2(63, k_2("Shocking miss from GS. It looked easier to score!", true)), k_2(64, k_2("GS dribbles past defenders and takes a strike at goal, but misses.", true)), k_2(65, k_2("GS hammers a powerful shot straight at GK^.", true)), k_2(66, k_2("GS hits it first time from the edge of the box, but it's wide.", true)), k_2(67, k_2("GS slips the ball through DEF^'s legs, but then loses the ball.", true)), k_2(68, k_2("GS's first touch is not good enough.", true)), k_2(69, k_2("Poor pass. TEAM miss a great chance to counter.", false)), k_2(70, k_2("ASS's cross misses open GS.", false)), k_2(71, k_2("GS is unmarked in the box, but the effort is wide.", true)), k_2(72, k_2("GS's shot beats GK^ but hits the post.", true)), k_2(73, k_2("The ball gets away from ASS, and DEF^ clears.", false)), k_2(74, k_2("ASS's great run is eventually cut out by DEF^.", false)), k_2(75, k_2("GS fails to time the run and offside flag is up.", true)), k_2(76, k_2("The cross finds GS, who then fumbles the shot.", true)), k_2(77, k_2("GS flicks a header on, but it's over the bar.", true)), k_2(78, k_2("Just outside the post!", true)), k_2(79, k_2("ASS's cross sails over everyone and out of play.", false)), k_2(80, k_2("GS slices the first-time effort well wide.", true)), k_2(81, k_2("ASS swings a cross in, but it misses GS.", false)), k_2(82, k_2("GS wastes ASS's great cross into the box.", true)), k_2(83, k_2("GS leaps above DEF, but the superb header hits the bar.", true)), k_2(84, k_2("ASS hooks the ball to GS, but it goes out of play.", false)), k_2(85, k_2("TEAM think they scored, but VAR judges it offside.", true)), k_2(86, k_2("GS volleys it towards the top corner but misses.", true)), k_2(87, k_2("Selfish from ASS, who decides to go for a strike.", false)), k_2(88, k_2("GS tries to guide it into the corner, but the strike goes over the bar.", true)), k_2(89, k_2("GS goes for a long-range strike, but it's over the bar.", true)), k_2(90, k_2("GS gets on the end of the pass, but the shot is wide.", true)), k_2(91, k_2("GS gets at the end of a cross, but the header is wide.", true)), k_2(92, k_2("GS takes too much time and gets dispossessed.", true)), k_2(93, k_2("Under pressure from defenders, GS heads over the bar.", true)), k_2(94, k_2("GS goes for a volley, but can't make a good contact.", true)), k_2(95, k_2("GS tries to bring ASS's cross down, but the touch is poor.", true)), k_2(96, k_2("ASS's pass is not accurate enough and gets intercepted.", false)), k_2(97, k_2("GS's curling shot travels just wide of the post.", true)), k_2(98, k_2("GS strikes the ball cleanly with the weak foot but misses.", true)), k_2(99, k_2("GS gets feet in a muddle and cannot get a shot out.", true)), k_2(100, k_2("GS's shot lacks power, and GK^ gathers easily.", true)), k_2(101, k_2("ASS's pass is not accurate, and GK^ smothers it.", false)), k_2(102, k_2("GS fires a poor shot with the weaker foot.", true)), k_2(103, k_2("GS curls a shot from distance, but the effort is wide.", true)), k_2(104, k_2("GS can't bring the pass under control.", true)), k_2(105, k_2("ASS cross misses open GS at the post.", false)), k_2(106, k_2("ASS's cross finds GS unmarked in the box, but the first-time effort is wide.", true)), k_2(107, k_2("ASS's corner is not dangerous and easily cleared.", false)), k_2(108, k_2("GS's first-time shot is well off target.", true)), k_2(109, k_2("It's a great floating cross, but GS can't keep the volley on target.", true)), k_2(110, k_2("GS with a great header, but it's off the bar.", true)), k_2(111, k_2("The goal will not stand, as attacker was marginally offside.", true)), k_2(112, k_2("Poor effort from ASS, who should have passed it.", false)), k_2(113, k_2("ASS^ cross comes to nothing.", false))))
        else -> { if (AppContext.tradingFragment.enabled) AppContext.melreNexHelper.refresh(); Unit }
    }
}

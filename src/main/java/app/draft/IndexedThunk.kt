/*
 * Defers one of several results, chosen by a fixed integer, until the object is called: it builds
 * one of two views, sets a flag in AppState, opens a named fragment through FragmentNavigator,
 * toggles the app's banner view, or returns a table of attack commentary templates. IndexedThunk
 * is itself a no-argument function returning Any?, so callers can hold it and call it later, and
 * nothing runs until invoke does. No result is cached, so every call repeats its branch. The
 * result is typed Any?, so a caller has to know which index it passed before it can cast the
 * value. The template map has keys 1 to 163, each used once, and nothing here replaces the TEAM,
 * OPPTEAM, GS, ASS or DEF^ tokens inside the strings.
 */
package app.draft

import app.ui2.SquadTutorialView
import app.sbc.SbcChallenge2
import app.state.AppState
import app.state.GameMode
import app.lineup.AiModeOverlay
import app.market.FragmentNavigator
import app.ui4.SuperRoundView
import app.ui5.toggleBanner

/** Shared lazy thunk; [index] picks the view, action or value it produces. */
// The kinds no app code constructs stand in IndexedThunkInternals, which the build leaves out.
class IndexedThunk(val index: Int) : () -> Any? {
    /**
     * Evaluates the branch for index on every call. Calling the same instance twice builds two
     * separate views or two maps, and repeats any navigation or flag write.
     */
    override fun invoke(): Any? {
        // Dispatch matches exact values. Indexes 0 and 1 give views, 2 to 6 and 8 to 10 give side
        // effects, and every other index, including 7, 11 and negatives, falls through to the
        // template map. For example, IndexedThunk(7)() and IndexedThunk(-1)() both return the
        // 163-entry map rather than Unit. A lookup in that map with 0 or 164 gets null, because
        // its keys start at 1 and stop at 163.
        return when (index) {
            // AppServices.mainActivity is read when invoke runs, not when the thunk is created.
            // The activity must therefore be available at call time, and each call passes it to a
            // new SuperRoundView.
            0 -> SuperRoundView(AppServices.mainActivity)
            // Works like index 0: a fresh SquadTutorialView is built from AppServices.mainActivity
            // on every call.
            1 -> SquadTutorialView(AppServices.mainActivity)
            // A block whose last statement is an assignment evaluates to Unit. Indexes 2, 3 and 4
            // therefore all set the same flag to true and return Unit, and calling them again
            // leaves the flag true.
            2 -> { AppState.flagSmallS = true }
            3 -> { AppState.flagSmallS = true }
            4 -> { AppState.flagSmallS = true }
            // Has no side effect and returns Unit, so a caller cannot tell it apart from indexes 2
            // to 4 by the result alone.
            5 -> Unit
            // Returns whatever showFragment returns. Indexes 6, 9 and 10 all pass 6 as the first
            // argument and differ only in the string they pass.
            6 -> { FragmentNavigator.showFragment(6, "PastDotds") }
            // The safe call skips the toggle when adView is null, and in that case this branch
            // returns null instead of Unit. Otherwise it returns the result of toggleBanner on the
            // current adView.
            8 -> { AppState.adView?.let { it.toggleBanner() } }
            // Same call as index 6, with "LTMCards" as the string argument.
            9 -> { FragmentNavigator.showFragment(6, "LTMCards") }
            // pageState is assigned before showFragment is called, so any read of it during that
            // call already sees SbcChallenge2.Category.standard. The assignment is not undone
            // afterwards, so the value stays set after the fragment is shown.
            10 -> { AppState.pageState = SbcChallenge2.Category.standard; FragmentNavigator.showFragment(6, "SBCGroups") }
            // Attack commentary templates keyed by id
            else -> mapOf(
            Pair(1,"TEAM are trying to play on the counter following a corner. GS races onto a long ball…"),
            Pair(2,"ASS finds space on the right and has time to wait for teammates to get forward…"),
            Pair(3,"Incredible pace and ball control from ASS who easily outruns the marker on the right…"),
            Pair(4,"Counter-attack! GS races onto a long ball…"),
            Pair(5,"ASS has space on the right and waits for teammates…"),
            Pair(6,"Incredible pace and ball control from GS…"),
            Pair(7,"PENALTY! It was a clumsy challenge by the defender…"),
            Pair(8,"ASS times the run perfectly and puts a cross into the box…"),
            Pair(9,"ASS gets into a good position and swings a cross in…"),
            Pair(10,"ASS squares the ball into the box…"),
            Pair(11,"Good counter-attack! ASS cuts the ball into the box…"),
            Pair(12,"DEF^ slices a clearance, and it falls to GS…"),
            Pair(13,"It's a brilliant cross into the box from ASS…"),
            Pair(14,"OPPTEAM defenders are under pressure…"),
            Pair(15,"GS makes a great run past several OPPTEAM players…"),
            Pair(16,"ASS takes a heavy touch, but the ball bounces into GS's path…"),
            Pair(17,"GS in a lot of space at the edge of the box…"),
            Pair(18,"ASS brings a pass down with a brilliant first touch…"),
            Pair(19,"GS makes a direct run through midfield…"),
            Pair(20,"ASS tries to pick out GS's run with a through ball…"),
            Pair(21,"ASS swings in a deep cross into the box…"),
            Pair(22,"GS gets at the end of a long pass…"),
            Pair(23,"PENALTY! DEF^ caught GS with a late challenge."),
            Pair(24,"ASS sends the corner to the near post…"),
            Pair(25,"ASS does well to earn a corner."),
            Pair(26,"ASS swings a cross in from the corner…"),
            Pair(27,"After a lengthy VAR check, TEAM have a penalty!"),
            Pair(28,"Close! GS's first attempt is blocked, but there might be another chance…"),
            Pair(29,"TEAM have a free-kick on the wing…"),
            Pair(30,"ASS holds the ball and allows teammates to get forward…"),
            Pair(31,"Great play by GS who plays a one-two with ASS…"),
            Pair(32,"ASS pulls away from DEF^ on the right…"),
            Pair(33,"GS drifts into the box from the right…"),
            Pair(34,"ASS chips a cross into the far post…"),
            Pair(35,"DEF^ gives it away to GS in the box…"),
            Pair(36,"It's a great run down the left from ASS…"),
            Pair(37,"TEAM have a free-kick just outside the box…"),
            Pair(38,"Great overlapping run by GS down the middle…"),
            Pair(39,"GS links up well with ASS on the left…"),
            Pair(40,"GS takes a ball past DEF^ in the box…"),
            Pair(41,"TEAM take a short corner, and ASS looks to cross the ball…"),
            Pair(42,"TEAM have another corner coming up…"),
            Pair(43,"Off the bar by GS! But OPPTEAM's goal is not safe yet…"),
            Pair(44,"TEAM's counter-attack looks dangerous…"),
            Pair(45,"ASS spots a darting run by GS…"),
            Pair(46,"GS with a great opportunity in front of goal…"),
            Pair(47,"GS skips past DEF^ and into the penalty area…"),
            Pair(48,"ASS flicks it in-behind the defence for GS to chase down…"),
            Pair(49,"Wonderful delivery by ASS into the box…"),
            Pair(50,"The ball rebounds to GS in the penalty area…"),
            Pair(51,"PENALTY! GS smashes a strike at goal and it hits DEF^'s arm."),
            Pair(52,"ASS and GS break forward quickly on the counter…"),
            Pair(53,"DEF^ makes a poor clearance on the edge of the penalty area…"),
            Pair(54,"ASS attempts an ambitious pass over the top for GS…"),
            Pair(55,"ASS finds space down the right flank…"),
            Pair(56,"GS collects the ball left by ASS…"),
            Pair(57,"ASS swings a free-kick from the flank…"),
            Pair(58,"ASS is brought down by DEF^ in a dangerous position…"),
            Pair(59,"GS charges down the right flank…"),
            Pair(60,"ASS angles the ball over the top for GS to chase…"),
            Pair(61,"ASS and GS combine on the left side with a quick one-two…"),
            Pair(62,"GS tries to work out of tight quarters on the right flank…"),
            Pair(63,"ASS sends a deep ball down the right flank for GS…"),
            Pair(64,"ASS drifts inside and offloads to GS down the left side…"),
            Pair(65,"ASS swings a dangerous cross into the box…"),
            Pair(66,"OPPTEAM only clear the corner as far as GS…"),
            Pair(67,"TEAM have a free-kick in a very dangerous position…"),
            Pair(68,"OPPTEAM struggle to clear ASS's delivery from a free-kick…"),
            Pair(69,"ASS controls a long ball, and sends a low cross into the box…"),
            Pair(70,"ASS releases GS with a well-timed pass…"),
            Pair(71,"ASS bursts forward before GS takes over…"),
            Pair(72,"ASS sends GS through on goal…"),
            Pair(73,"GS tries to weave through the OPPTEAM defence…"),
            Pair(74,"ASS tries to squeeze the ball towards GS in the final third…"),
            Pair(75,"ASS clips the ball over the top for GS…"),
            Pair(76,"GS is given space and time at the edge of the box…"),
            Pair(77,"GS plays a one-two with ASS in the box…"),
            Pair(78,"GS runs at the OPPTEAM defence…"),
            Pair(79,"GS has space on the counter…"),
            Pair(80,"GS collects the ball inside their own half and charges forward…"),
            Pair(81,"It's a bright run down the right from ASS..."),
            Pair(82,"It's a good run down the left from ASS…"),
            Pair(83,"GS goes on a fantastic run through the heart of OPPTEAM midfield…"),
            Pair(84,"GS shows great balance and skill in the penalty area…"),
            Pair(85,"ASS is looking to get forward on the left flank…"),
            Pair(86,"ASS does well to draw some defenders in before passing…"),
            Pair(87,"ASS has a pocket of space…"),
            Pair(88,"TEAM are breaking away with pace…"),
            Pair(89,"ASS finds some space and squares the ball to GS…"),
            Pair(90,"TEAM counter quickly after a corner…"),
            Pair(91,"TEAM patiently work the ball around the penalty area…"),
            Pair(92,"ASS flashes some skills and wins a free-kick…"),
            Pair(93,"GS shrugs off two defenders…"),
            Pair(94,"Big chance! GS rises to meet a great corner…"),
            Pair(95,"Corner taken quickly…"),
            Pair(96,"GS is making a great run in behind the defence…"),
            Pair(97,"It is a good position for a TEAM free-kick…"),
            Pair(98,"Great play by ASS, who spins the marker and then switches the play…"),
            Pair(99,"GS skips past two defenders with quick touches..."),
            Pair(100,"ASS bends a corner into the box…"),
            Pair(101,"GS gets open in the penalty area…"),
            Pair(102,"PENALTY! DEF^ hits the ball with an elbow."),
            Pair(103,"ASS delivers a corner towards the near post…"),
            Pair(104,"GS ventures forward from their own half…"),
            Pair(105,"ASS's cross causes confusion in the OPPTEAM box…"),
            Pair(106,"OPPTEAM concede a free-kick in a dangerous position…"),
            Pair(107,"GS receives the ball on the left side of the box from ASS…"),
            Pair(108,"There is a scramble in the penalty area following a corner…"),
            Pair(109,"ASS lays it off for GS…"),
            Pair(110,"OPPTEAM defence is caught high up the pitch…"),
            Pair(111,"ASS slides GS through on goal…"),
            Pair(112,"GS wins a free-kick on the left side…"),
            Pair(113,"GS receives the ball from ASS down the middle…"),
            Pair(114,"ASS lifts a cross into the box for GS to attack…"),
            Pair(115,"GS lines up a drive from distance…"),
            Pair(116,"GS dribbles past defenders, stops, and looks up…"),
            Pair(117,"GS tries to curl the shot towards the goal…"),
            Pair(118,"ASS sees GS ahead with a path at goal…"),
            Pair(119,"Corner kick. GS gets ahead of DEF^ at the near post…"),
            Pair(120,"ASS earns a corner and will take it."),
            Pair(121,"ASS floats a free-kick delivery towards the far post…"),
            Pair(122,"ASS does well to hold the ball under pressure…"),
            Pair(123,"GS plays a one-two with ASS to open some space…"),
            Pair(124,"ASS drills a low cross into a dangerous area…"),
            Pair(125,"GS drifts into the box from the right…"),
            Pair(126,"ASS spots GS's run to the far post and chips the ball…"),
            Pair(127,"GS avoids a tackle by DEF^, and is through on goal…"),
            Pair(128,"ASS takes a free-kick just outside the box…"),
            Pair(129,"GS plays a quick one-two with ASS at the edge of the box…"),
            Pair(130,"GS uses pace against OPPTEAM defence…"),
            Pair(131,"GS goes down inside the penalty area… It's a penalty!"),
            Pair(132,"ASS and GS take a short corner, and GS tries to cut inside…"),
            Pair(133,"GS smashes the woodwork, and rushes in for the rebound…"),
            Pair(134,"GS gets on the ball in the final third…"),
            Pair(135,"ASS makes a lovely pass over the top…"),
            Pair(136,"ASS's powerful cross finds GS at the near post…"),
            Pair(137,"GS uses strength to see off DEF^ in the box…"),
            Pair(138,"GS chases down a through ball from ASS…"),
            Pair(139,"PENALTY! DEF^ gets across a shot and carelessly handles the ball."),
            Pair(140,"ASS finds space down the left flank…"),
            Pair(141,"ASS swings a free-kick from the flank…"),
            Pair(142,"GS drifts inside and goes past two defenders…"),
            Pair(143,"OPPTEAM struggle to clear ASS's delivery from a corner…"),
            Pair(144,"GS bursts forward…"),
            Pair(145,"GS and goalkeeper both rush towards the ball…"),
            Pair(146,"GS tries to weave through the OPPTEAM defence…"),
            Pair(147,"GS is charging down the middle…"),
            Pair(148,"ASS tries to tee up GS at the edge of the box…"),
            Pair(149,"GS goes on a fantastic run down the middle…"),
            Pair(150,"ASS is looking to get forward on the right flank…"),
            Pair(151,"ASS floats a cross towards the far post."),
            Pair(152,"ASS squares the ball to GS in the middle…"),
            Pair(153,"GS avoids a tackle and sprints forward."),
            Pair(154,"GS will have a free-kick just outside the box…"),
            Pair(155,"TEAM are breaking at devastating speed…"),
            Pair(156,"ASS curls in a free-kick towards the left side…"),
            Pair(157,"PENALTY! DEF^ goes into a tackle but misses the ball."),
            Pair(158,"GS receives the ball on the right side of the box from ASS…"),
            Pair(159,"GS links up well with ASS on the right…"),
            Pair(160,"ASS and GS combine on the right side with a quick one-two…"),
            Pair(161,"GS drifts into the box from the left…"),
            Pair(162,"GS charges down the left flank…"),
            Pair(163,"GS tries to work out of tight quarters on the left flank…")
        )
        }
    }
}

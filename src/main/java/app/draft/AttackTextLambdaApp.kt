/*
 * Returns a value chosen by id each time the function is called. Id 4 sets AppState.flagSmallS and
 * returns Unit, and id 7 returns a new TokenAdapter. Any other id returns one line of attack
 * commentary, picked by ArrayUtils.pickRandom from a fixed list. The lines hold the literal tokens
 * TEAM and OPPTEAM, which this code returns as they are.
 */
package app.draft

import app.compat.ArrayUtils
import app.state.AppState
import app.ui2.TokenAdapter

/**
 * Only the kinds app code constructs are here (4, 7, and 11 as the else branch); the others stay in
 * AttackTextLambdaInternals, which the build leaves out.
 */
class AttackTextLambda(val id: Int) : () -> Any? {
    /**
     * Nothing is cached, so each call builds its result again. Two calls with the default id can
     * return different lines, and two calls with id 7 return two different adapters.
     */
    override fun invoke(): Any? = when (id) {
        4 -> {
            // The flag is set as a side effect. In Kotlin an assignment is not an expression, so
            // the branch ends in Unit to give the when a value.
            AppState.flagSmallS = true
            Unit
        }
        // A fresh adapter is constructed on every invoke, and this class keeps no reference to it.
        7 -> TokenAdapter()
        else -> ArrayUtils.pickRandom(
            arrayOf(
                "TEAM are putting the pressure on OPPTEAM in their half…",
                "TEAM are pressing high up the field…",
                "TEAM are dominating possession and making their way to the opposition's box…",
                "TEAM are pressing for a goal…",
                "TEAM players exchange passes and make it into OPPTEAM's area…",
                "TEAM are playing wonderful attacking football…",
                "TEAM are looking great in attack and have a good chance to score…",
                "TEAM go on a counter-attack to create a chance of their own…",
                "TEAM pin OPPTEAM into their third…",
                "TEAM are pushing forward…",
                "Big chance for TEAM…",
                "TEAM are on the attack again…",
                "TEAM are attacking in numbers…",
                "TEAM have a chance to to score…",
                "TEAM are passing well to open up some spaces…",
                "TEAM break forward quickly…",
                "TEAM create a great opportunity…",
                "TEAM have a great chance…",
                "TEAM have a fantastic chance to score…",
                "TEAM go on a promising attack…",
                "TEAM are looking dangerous in the final third…",
                "OPPTEAM defenders are under pressure…",
                "TEAM's attack looks dangerous…",
                "TEAM are breaking away with pace…",
                "TEAM counter quickly…",
                "TEAM catch the OPPTEAM's defense high up the pitch…",
                "TEAM are attacking at devastating speed…",
                "TEAM create a good chance…",
                "TEAM play some incisive passes to get forward…",
                "TEAM work the ball around up the pitch…",
                "Great chance for TEAM…",
                "Fantastic attack by TEAM…",
                "TEAM are getting forward and have a chance to score…"
            )
        )
    }
}

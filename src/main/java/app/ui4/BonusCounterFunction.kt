/*
 * Animates the holder's two bonus counters when invoked, passing each stored bonus value and its
 * matching constructor target to animateCounter with a linear interpolator.
 */
package app.ui4

import android.view.animation.LinearInterpolator
import app.ui5.animateCounter
import kotlin.jvm.functions.Function0

class BonusCounterFunction(val target: BingoPanelHolder, val leftTarget: Int, val rightTarget: Int): Function0<Any?> {
    override fun invoke(): Any? {
        val target = target;
        target.bonus1Left.animateCounter(0, target.valueBonus1Left, leftTarget, LinearInterpolator());
        target.bonus1Right.animateCounter(0, target.valueBonus1Right, rightTarget, LinearInterpolator());
        return Unit;
    }
}

package app.jalmenex

import app.ui5.AppUtils
import app.ui5.fadeAlpha

/**
 * Pack opener jalmenex floor: kind 3 fades the floor's green lines, the step the final reveal hands
 * on. The kinds no caller builds stay in JalmenexFloorAction2Internals.
 */
class JalmenexFloorAction2(
    val owner: PackOpenerFragment,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            3 -> {
                fadeAlpha(
                    owner.jalmenexFinalRevealGreenLinesFloor,
                    AppUtils.framesToMillis(10),
                    AppUtils.framesToMillis(40)
                )
                Unit
            }
            else -> Unit
        }
    }
}

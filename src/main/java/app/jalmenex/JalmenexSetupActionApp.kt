package app.jalmenex

import app.ui5.AppUtils
import app.ui5.fadeAlpha

/**
 * Pack opener jalmenex step: kind 3 fades the wall's green lines, the step the final reveal hands
 * on. The kinds no caller builds stay in JalmenexSetupActionInternals.
 */
class JalmenexSetupAction(
    val owner: PackOpenerFragment,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            3 -> {
                fadeAlpha(
                    owner.jalmenexFinalRevealGreenLinesWall,
                    AppUtils.framesToMillis(10),
                    AppUtils.framesToMillis(40)
                )
                Unit
            }
            else -> Unit
        }
    }
}

package app.jalmenex

import app.ui5.AppUtils
import app.ui5.fadeAlpha

/**
 * Jalmenex callbacks of [PackOpenerFragment]; [index] selects which one runs: 4, the fog's fade the
 * final reveal hands on. The other indices, which no caller builds, stay in JalmenexLambdaInternals.
 */
class JalmenexLambda(
    val target: PackOpenerFragment,
    val index: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (index) {
            4 -> {
                target.jalmenexFinalRevealFog.fadeAlpha(AppUtils.framesToMillis(8))
                Unit
            }
            else -> Unit
        }
    }
}

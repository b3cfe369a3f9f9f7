package app.draft

import I8.d_2

/**
 * The library branch of CardLayoutListener: kind 10 returns a value of the JSON library's own
 * internals, which no app code constructs. It stays here, left out of the build.
 */
class CardLayoutListenerInternals(
    @JvmField val selector: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (selector) {
            10 -> d_2.b
            else -> Unit
        }
    }
}

package app.actions

import app.market.FragmentNavigator

/**
 * The lazy values and actions the app builds by [length]; the library branches of the same
 * R8-merged class stand in [ScreenFactoryInternals].
 */
class ScreenFactory(
    @JvmField val length: Int,
) : Function0<Any?> {

    /**
     * Invoked when the value needs to be computed
     */
    override fun invoke(): Any? = when (this.length) {
        8 ->
            {
                FragmentNavigator.showFragment(4, "FatalMyClubSquad")
                Unit
            }
        21 -> Unit
        // Matches one or more Unicode combining diacritical marks in a row.
        23 -> Regex("\\p{InCombiningDiacriticalMarks}+")
        else -> Unit
    }
}

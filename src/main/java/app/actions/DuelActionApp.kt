package app.actions

/**
 * The kinds app code constructs: 23, 24 and 25, the default callbacks of the app.ui3 animations,
 * which do nothing. The other kinds are in DuelActionInternals.
 */
class DuelAction(
    val actionId: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (actionId) {
            23 -> Unit
            24 -> Unit
            25 -> Unit
            else -> Unit
        }
    }
}

package app.services

/**
 * Completion callbacks run when a list has faded in, selected by kind. Kind 7, the store's today
 * list, has nothing left to do once the list shows.
 */
class AppearCallback(private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            7 -> Unit
        }
    }
}

/*
 * Stops any animation on the fragment's cached layout, then drops its reference.
 */
package app.cards2

internal class ClearPendingRequest(private val receiver: DraftPuzzlesFragment) : () -> Unit {

    override fun invoke() {
        receiver.cachedLayoutB?.stopAnimation()
        receiver.cachedLayoutB = null
    }

}

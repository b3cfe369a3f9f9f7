package app.ui4

import app.fragments.PlayerPickFragment
import app.ui5.setInteractive

/**
 * The player pick screen's "open more" button: with picks of the current kind left, the next
 * pick is drawn and its cards revealed as on the screen's first opening.
 */
fun ChallengeReviewFunction(fragment: PlayerPickFragment, kind: Int): () -> Unit = {
    // The buttons stop taking taps until the new pick's reveal shows them again.
    fragment.getOpenMoreButton().setInteractive(false)
    fragment.getExitButton().setInteractive(false)
    fragment.loadPicks()
    fragment.populateCards()
}

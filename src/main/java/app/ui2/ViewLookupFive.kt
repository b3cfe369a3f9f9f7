/*
 * Deferred callback for a GaldeRexShootDialog, selected by kind. Kind 2 collects the twelve target
 * image views by name, and kinds 0 and 3 or higher look up single views. Kind 1 sets up a shot
 * round. It binds both player cards, resets every target image, decides how many of the twelve
 * targets count as correct and tags them in shuffled order. It then schedules follow-up actions at
 * 300 ms and 1350 ms.
 */
package app.ui2

import android.widget.ImageView
import android.widget.TextView
import app.market.FragmentNavigator
import app.collections.ArrayUtils
import app.collections.ListUtils
import app.util.RandomUtils
import app.ui3.fadeAlpha
import app.ui5.setImageOrResource
import app.ui3.viewIdByName

// Runs one of several callbacks for [owner], selected by [kind].
class ViewLookupFive(
    val owner: GaldeRexShootDialog,
    val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> return owner.findViewById<TextView>(2131296756)
            1 -> {
                val self = owner
                with(self.cardLeft) {
                    bindPlayer(self.playerLeft, false)
                }
                with(self.cardRight) {
                    bindPlayer(self.playerRight, false)
                }
                for (target in self.targets) {
                    target.setImageOrResource(self.targetEmpty)
                }

                val diff = self.playerLeft.rating - self.playerRight.rating
                // Index of the first threshold the rating difference reaches, or -1 if none.
                val bucketIndex = self.ratingDiffs.indexOfFirst { diff >= it }
                // A nonzero numCorrect is kept. Otherwise it is read from the goal or save odds
                // table, at the event's key and the rating bucket.
                if (self.numCorrect == 0) {
                    val odds = if (self.event.isGoalAttempt()) self.goalOdds else self.saveOdds
                    self.numCorrect = odds[self.event.oddsKey]!![bucketIndex]
                }
                // For random-target events with a non-defensive left player, any earlier count is
                // replaced by RandomUtils.randomInt(1, 2).
                if (self.event.usesRandomTargets() && !self.playerLeft.isDefensive) {
                    self.numCorrect = RandomUtils.randomInt(1, 2)
                }

                // With numCorrect 3, this builds three 1 tags and nine 0 tags, and shuffling
                // places the correct targets at random positions.
                val correct = Array(self.numCorrect) { 1 }
                val incorrect = Array(12 - self.numCorrect) { 0 }
                val markers = ListUtils.shuffled(ArrayUtils.asList(ArrayUtils.concat(
                    correct,
                    incorrect
                )))
                for (index in 0 until 12) {
                    self.targets[index].setTag(markers[index])
                }

                self.cardLeft.fadeAlpha(
                    duration = 300
                )
                self.cardRight.fadeAlpha(
                    duration = 300
                )
                // The first action waits for the 300 ms card fades to end, and the callback
                // follows at 1350 ms.
                FragmentNavigator.postDelayedOnMain(300, ShootDialogAction(self, 2))
                FragmentNavigator.postDelayedOnMain(1350, ShootDialogCallback(self, 2))
                return Unit
            }
            // Finds the views by the resource names target1 through target12, in order.
            2 -> return (0 until 12).map { index ->
                owner.findViewById<ImageView>(viewIdByName("target" + (index + 1)))
            }
            else -> return owner.findViewById<ImageView>(2131296688)
        }
    }
}

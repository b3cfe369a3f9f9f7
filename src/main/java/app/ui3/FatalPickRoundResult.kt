/*
 * Ends a fatal pick extra round. It counts the round, reads the running score from the shared
 * integer and picks a winner side and result. It then fades the bar background to the result's
 * image and schedules the follow-up steps.
 */
package app.ui3

import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import app.draft.AppServices
import app.draft.LazyAppFactory
import app.market.FragmentNavigator
import app.state.MatchResult
import app.ui.views.FatalPickScreenTask
import app.model.Location
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.setTransitionDrawable
import app.ui5.startTransition2
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.FatalPickScreen
import kotlin.jvm.internal.Ref

class FatalPickRoundResult(
    private val screen: FatalPickScreen,
    private val ref: Ref.IntRef
) : Function0<Unit> {

    override fun invoke() {
        AppServices.zalbeDorHelper.roundCount++
        val winnerSide = if (Math.abs(ref.element) <= 5) {
            Location.bottom
        } else if (ref.element > 5) {
            Location.left
        } else {
            Location.right
        }
        screen.winnerSide = winnerSide
        val matchResult = if (Math.abs(ref.element) <= 5) {
            MatchResult.draw
        } else if (ref.element > 5) {
            MatchResult.win
        } else {
            MatchResult.loss
        }
        // The second layer is looked up by a drawable name ending in the result.
        screen.extraRoundBarBackground.setTransitionDrawable(
            TransitionDrawable(
                arrayOf<Drawable>(
                    AppUtils.getDrawableCompat(R.drawable.default_gradient_background_horizontal),
                    AppUtils.getDrawableCompat(ResourceUtils.getDrawableId("fatal_pick_extra_round_${matchResult}"))
                )
            )
        )
        screen.extraRoundBarBackground.startTransition2(600)
        screen.showWinner()
        // The three follow-ups run 1700, 1900 and 2300 ms after this call, after the 600 ms fade
        // has finished.
        FragmentNavigator.postDelayed(1700, FatalPickScreenTask(screen, 7))
        FragmentNavigator.postDelayed(1900, FatalPickScreenFunction0(screen, 1))
        FragmentNavigator.postDelayed(2300, LazyAppFactory(screen, 3))
    }
}

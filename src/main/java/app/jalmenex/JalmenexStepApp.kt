package app.jalmenex

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import app.draft.AppServices
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui5.scaleViewIn
import app.util.RandomUtils

/**
 * One deferred step of the pack opener screen, selected by its index: the store-pack settle steps
 * showCardsAndRewards posts (23 buttons, 26 grid reveal), 21 the resting positions kept once the
 * screen is laid out, and 28, the dots' shrink the final reveal
 * hands on. The walkout's steps no caller builds stay in JalmenexStepInternals.
 */
class JalmenexStep(
  val step: Int,
  val owner: PackOpenerFragment
) : Function0<Any?> {

  override fun invoke(): Any? {
    when (step) {
      23 -> {
        AppServices.getCustomViews().initAppState()
        owner.updateBottomButtons(true)
        return Unit
      }
      26 -> {
        owner.recyclerView.setAlpha(1.0f)
        val cardViews = mutableListOf<View>()
        val gridLayoutManager = owner.recyclerView.getLayoutManager() as GridLayoutManager
        val spanCount = gridLayoutManager.getSpanCount()
        // RecyclerView children are only the attached item views, so cards scrolled out of view
        // are not collected or faded in.
        val childCount = owner.recyclerView.getChildCount()
        var i = 0
        while (i < childCount) {
          cardViews.add(owner.recyclerView.getChildAt(i))
          i++
        }
        val comparator = CardPositionComparator(spanCount, owner)
        // Cards fade in one after another in their sorted order.
        cardViews.sortedWith { a, b -> comparator(a, b) }.forEachIndexed { index, cardView ->
          cardView.fadeAlpha(
            duration = 300,
            startDelay = index * 50,
            interpolator = AccelerateDecelerateInterpolator(),
            fadeIn = true
          )
        }
        return Unit
      }
      21 -> {
        // The eight y values are stored in this fixed order, so any reader of playerWeights must
        // use the same order.
        owner.playerWeights = listOf(
          owner.coverFrontBottom.y,
          owner.coverMiddleBottom.y,
          owner.coverBackBottom.y,
          owner.coverFrontTop.y,
          owner.coverMiddleTop.y,
          owner.coverBackTop.y,
          owner.topCard.y,
          owner.topCardArea.y
        )
        return Unit
      }
      28 -> {
        // The dots shrink from 2.4 to 2.2 scale while fading over the same duration.
        owner.jalmenexFinalRevealDots.scaleViewIn(
          startScale = 2.4f,
          endScale = 2.2f,
          duration = RandomUtils.animDuration(20)
        )
        owner.jalmenexFinalRevealDots.fadeAlphaTo(
          duration = RandomUtils.animDuration(20)
        )
        return Unit
      }
    }
    return Unit
  }
}

package app.jalmenex

import android.view.View

class JalmenexClickHandler(
  val action: Int,
  val owner: PackOpenerFragment
) : Function1<View, Any?> {

  /**
   * Actions 0 and 1 both reveal the players; every other value skips the jalmenex.
   */
  override fun invoke(clickedView: View): Any? {
    when (action) {
      0 -> {
        owner.revealPlayers()
        return Unit
      }
      1 -> {
        owner.revealPlayers()
        return Unit
      }
      else -> {
        owner.skipJalmenex()
        return Unit
      }
    }
  }
}

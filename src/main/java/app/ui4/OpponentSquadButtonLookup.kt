/*
 * Runs one of two actions on a TeamComparisonView: kind 0 enables the view-opponent-squad button
 * and returns Unit, and other kinds return the opponent ImageView.
 */
package app.ui4

import android.widget.ImageView
import app.ui5.setInteractive
import com.jaldavan.madfut.R

class OpponentSquadButtonLookup(
  val owner: TeamComparisonView,
  val type: Int,
) : () -> Any? {
  override fun invoke(): Any? {
    return when (type) {
      0 -> {
        owner.viewOpponentSquadButton.setInteractive(true)
        Unit
      }
      else -> owner.findViewById<ImageView>(R.id.opponent_imageview)
    }
  }
}

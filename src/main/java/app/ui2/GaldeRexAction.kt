/*
 * Runs the one-on-one steps of a GaldeRexOneOnOneView, chosen by kind. Kind 0 loads both rows of
 * cards and pulses the top row. Kind 1 settles the duel: on a matching side it picks an assist and
 * a chance type, shows commentary and slides the view away; otherwise it fades the match
 * background and hands off to GaldeRexExitAction kind 0. Kind 2 shimmers the right card, and any
 * other kind looks up container_draft_team_view.
 */
package app.ui2

import android.widget.ImageView
import app.draft.AppServices
import app.content.MatchCommentary
import app.content.MatchCommentary.ChanceType
import app.state.ScreenMetrics
import app.ui3.detachFromParent
import app.ui3.fadeAlphaTo
import app.ui3.pulseView
import app.ui3.setHidden
import app.ui3.translateX
import app.utils.randomBetween
import app.utils.weightedPick
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player

class GaldeRexAction(
  val owner: GaldeRexOneOnOneView,
  val kind: Int
) : () -> Any? {

  override fun invoke(): Any? {
    return when (kind) {
      0 -> {
        // Each cell reads the player at its own index, so playersLeft and playersRight need at
        // least as many entries as their rows have cells; cards start at zero alpha but not
        // hidden.
        owner.topCells.forEachIndexed { i, cell ->
          cell.card.set(owner.playersLeft[i])
          cell.card.alpha = 0f
          cell.card.setHidden(false)
        }
        owner.bottomCells.forEachIndexed { i, cell ->
          cell.card.set(owner.playersRight[i])
          cell.card.alpha = 0f
          cell.card.setHidden(false)
        }
        owner.topCells.forEach { it.pulseView(1.03f, 800.toLong()) }
      }
      1 -> {
        val animSpeed = 200
        val delay = 0
        // Scores for a left team on the left side or a non-left team on the right side; event.team
        // must not be null here.
        if ((owner.event.team!!.isLeft && owner.event.isLeftSide) || (!owner.event.team!!.isLeft && owner.event.isRightSide)) {
          val weight1 = 15
          val weight2 = 10
          val weight3 = 20
          owner.event.primaryPlayer = if (owner.event.isLeftSide) owner.playerLeft else owner.playerRight
          val players: List<Player> = if (owner.event.isLeftSide) AppServices.getGaldeRexMatchHelper().leftPlayers else AppServices.getGaldeRexMatchHelper().rightPlayers
          // Assist candidates leave out defensive players and the primary player, matched by id.
          val playersWeighted: MutableList<Player> = ArrayList()
          for (p in players) {
            if (p.isDefensive()) continue
            if (p.id == owner.event.primaryPlayer.getId()) continue
            playersWeighted.add(p)
          }
          val weights: MutableList<Int> = ArrayList()
          // Weight is control squared: control 80 gives 6400 against 3600 for control 60, so about
          // 1.8 times as likely.
          for (p in playersWeighted) weights.add(p.control * p.control)
          owner.event.assistPlayer = playersWeighted.weightedPick(weights)
          val shot: MatchCommentary = owner.event
          if (owner.event.isLeftSide && shot.isVisible) {
            shot.chanceType = listOf(ChanceType.oneOnOne, ChanceType.tapIn, ChanceType.penalty).random()
            AppServices.getPackHelper().numCorrect = randomBetween(10, 11)
          } else {
            // Weights pair by position: oneOnOne and headerShot 15, tapIn 20, the other five 10, a
            // total of 100, so tapIn comes up about one time in five.
            shot.chanceType = listOf(
              ChanceType.oneOnOne, ChanceType.volley, ChanceType.outsideTheBox, ChanceType.tapIn,
              ChanceType.headerShot, ChanceType.corner, ChanceType.freeKick, ChanceType.penalty
            ).weightedPick(listOf(weight1, weight2, weight2, weight3, weight1, weight2, weight2, weight2))
          }
          // Penalties and free kicks drop the assist picked above.
          if (shot.chanceType == ChanceType.penalty || shot.chanceType == ChanceType.freeKick) owner.event.assistPlayer = null
          AppServices.getPackHelper().showCommentary(owner.event)
          owner.translateX(delay, -ScreenMetrics.screenHeight(), animSpeed) {
            owner.detachFromParent()
          }
        } else {
          AppServices.getGaldeRexMatchFragment().actionBackground.fadeAlphaTo(animSpeed)
          owner.translateX(delay, ScreenMetrics.screenHeight(), animSpeed) {
            GaldeRexExitAction(owner, 0).invoke()
          }
        }
      }
      2 -> {
        owner.cardRight.showShimmer()
      }
      else -> owner.findViewById<ImageView>(R.id.container_draft_team_view)
    }
  }
}

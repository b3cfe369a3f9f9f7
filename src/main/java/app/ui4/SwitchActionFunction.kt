/*
 * Dispatches on kind and casts target and argument to match. Kind 0 re-enables a player card
 * dialog's buttons, kind 1 resolves one penalty-shootout pick, and any other kind writes a string
 * into a pick fragment's duplicates label. The shootout branch reads and changes the dialog's
 * shared state: correct, scores, kick count, marker and player indices, and winnerSide. It ends by
 * scheduling either the next kick or the end of the shootout. If kind and the passed objects do
 * not match, the casts throw ClassCastException.
 */
package app.ui4

import app.ui3.ViewExtensions
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.fragments.PlayerPickFragment
import app.market.FragmentNavigator
import app.model.Location
import app.text.ImageLoader
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui3.ViewExtensions.getCenterX
import app.ui3.ViewExtensions.getCenterY
import app.ui5.overshootScale
import app.ui5.parseColorOrDefault
import app.ui5.removeFromParent
import app.ui5.scaleWithDefaults
import app.ui5.setBackgroundSafely
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player
import kotlin.math.min

internal class SwitchActionFunction(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> with(target as PlayerCardDialog) {
                val player = argument as Player

                this.quickSellButton.setInteractive(true)
                this.fatalButton.setInteractive(true)
                this.closeButton.setInteractive(true)
                // The like button is enabled only when the owned-ids lookup has no entry for this
                // player's id.
                likeButton.setInteractive(app.squad.PlayerCache.ownedIds()[player.id] == null)
                card.updateLayout(true)
            }
            1 -> with(target as PenaltyShootoutDialog) {
                val darkImage = argument as ImageView
                // The picked target's tag marks whether it was the right pick; tag 1 means
                // correct.
                val correct = (darkImage.tag == 1)
                val isPlayerTurn = attacking

                this.correct = correct

                // All targets are locked first so no second pick lands while the result plays. The
                // chosen target then gets the full green or red image and the others get the semi
                // variants, which also shows where the right pick was.
                targets.forEach { it.setInteractive(false) }

                targets.forEach {
                    if (it == darkImage) {
                        val isCorrect = (it.tag == 1)

                        it.setImageOrResource(if (isCorrect) targetGreen else targetRed)
                    } else {
                        val isCorrect = (it.tag == 1)

                        it.setImageOrResource(if (isCorrect) targetSemiGreen else targetSemiRed)
                    }
                }

                val waitTime = 800

                val net = View(AppServices.mainActivity).apply { setBackgroundSafely(if (correct) R.drawable.net_back else R.drawable.net_back_red) }

                // The net is laid out at seven times 0.45 of the target width but starts scaled to
                // one seventh, so at first it looks 0.45 target-widths wide. For a 100 px target
                // that is a 315 px view shown at 45 px, which then grows to full size over 800 ms.
                val originalWidth = darkImage.width.toFloat() * 0.45f
                val size = (originalWidth * 7.0f).toInt()

                net.layoutParams = ConstraintLayout.LayoutParams(size, size)

                // Subtracting half the size from the target's center centers the net on the picked
                // target.
                net.x = ViewExtensions.getCenterX(darkImage) - (size / 2).toFloat()
                net.y = ViewExtensions.getCenterY(darkImage) - (size / 2).toFloat()
                net.scaleX = 0.14285715f
                net.scaleY = 0.14285715f

                netArea.addView(net)

                scaleWithDefaults(net, 1.0f, waitTime)

                net.fadeAlpha(300, 500, onEnd = { net.removeFromParent() })

                // A pick counts as a goal when it is correct on the player's turn or wrong on the
                // other turn. The exclamation mark is added only when the pick is correct, so a
                // correct pick on the other side's turn reads "SAVE!".
                goalMissLabel.text = if ((correct && isPlayerTurn) || (!correct && !isPlayerTurn)) "GOAL" else "SAVE"
                goalMissLabel.text = if (correct) "${goalMissLabel.text}!" else goalMissLabel.text
                goalMissLabel.setTextColor(if (correct) "#0BD88D".parseColorOrDefault() else "#DD4249".parseColorOrDefault())
                goalMissLabel.fadeTo(400)

                // Uses the same 800 ms wait as the net growth.
                FragmentNavigator.runDelayed(waitTime, PresetAnimationStartAction(this, 0))

                val markerView = ImageView(AppServices.mainActivity).apply {
                    setImageOrResource(R.drawable.dialog_draft_cup_penalty_shootout_marker)
                    setColorFilter((if ((correct && isPlayerTurn) || (!correct && !isPlayerTurn)) "#0BD88D" else "#DD4249").parseColorOrDefault())
                    alpha = 0.0f
                    // The tag records which side the marker belongs to: 1 for the player's turn, 0
                    // otherwise.
                    tag = if (isPlayerTurn) 1 else 0
                }

                val markerDimension = (currentMarker!!.width.toFloat() * 0.6f).toInt()

                markerView.layoutParams = ConstraintLayout.LayoutParams(markerDimension, markerDimension)

                markerView.x = ViewExtensions.getCenterX(currentMarker!!) - (markerDimension / 2).toFloat()
                markerView.y = ViewExtensions.getCenterY(currentMarker!!) - (markerDimension / 2).toFloat()

                addView(markerView)

                greenRedMarkers.add(markerView)

                markerView.overshootScale(.5f, 200)

                currentMarker?.let { ImageLoader.trackView("draft_cup_dialog_penalty_shootout_marker", it) }

                // clickTargetCount counts kicks, so an even value means both sides have kicked in
                // the current round.
                clickTargetCount++

                val scored = (correct && isPlayerTurn) || (!correct && !isPlayerTurn)

                // Goals on the player's turn go to scoreLeft and all other goals go to scoreRight.
                if (scored) { if (isPlayerTurn) scoreLeft++ else scoreRight++ }

                winnerSide = Location.none

                // Decide the winner as soon as the other side can no longer catch up
                if (markerIndex <= 4) {
                    // Marker indices 0 to 4 are the regular rounds. After a full round, 4 -
                    // markerIndex rounds remain, so at markerIndex 2 a lead of 3 decides it.
                    if ((clickTargetCount % 2) == 0) {
                        val totalClicksLeft = (4 - markerIndex)

                        if ((scoreLeft - scoreRight) > totalClicksLeft) {
                            winnerSide = Location.left
                        } else if ((scoreRight - scoreLeft) > totalClicksLeft) {
                            winnerSide = Location.right
                        }
                    } else {
                        // Mid-round, the side that has not yet kicked still has this round as
                        // well. The threshold is therefore 5 - markerIndex or 4 - markerIndex,
                        // depending on whose kick was just taken and whether it scored.
                        if ((isPlayerTurn && scored && (scoreLeft - scoreRight) > (5 - markerIndex))
                            || (!isPlayerTurn && !scored && (scoreLeft - scoreRight) > (4 - markerIndex))) {

                            winnerSide = Location.left
                        } else if ((!isPlayerTurn && scored && (scoreRight - scoreLeft) > (5 - markerIndex))
                            || (isPlayerTurn && !scored && (scoreRight - scoreLeft) > (4 - markerIndex))) {
                            winnerSide = Location.right
                        }
                    }
                } else if ((clickTargetCount % 2) == 0) {
                    if (scoreLeft > scoreRight) {
                        winnerSide = Location.left
                    } else if (scoreRight > scoreLeft) {
                        winnerSide = Location.right
                    }
                }

                if ((clickTargetCount % 2) == 0) {
                    // Indices advance only after a full round. markerIndex stops at 5, and each
                    // player index wraps to 0 when it reaches its list size.
                    markerIndex = min((markerIndex + 1), 5)

                    playerIndexLeft++

                    if (playerIndexLeft >= playersLeft.size) {
                        playerIndexLeft = 0
                    }

                    playerIndexRight++

                    if (playerIndexRight >= playersRight.size) {
                        playerIndexRight = 0
                    }
                }

                // With no winner, the next kick is prepared after 2500 ms (800 + 1700); otherwise
                // the shootout finishes after 1500 ms.
                if (winnerSide == Location.none) {
                    FragmentNavigator.postDelayed(waitTime + 1700) { prepareNext() }
                } else {
                    FragmentNavigator.postDelayed(1500) { finishPenaltyShootout() }
                }
            }
            else -> with(target as PlayerPickFragment) {
                (duplicatesLabel as android.widget.TextView).text = argument as String
            }
        }

        return Unit
    }
}

/*
 * Runs one of three actions on a GaldeRexMatchSubButton, chosen by index: index 0 returns a child
 * view, index 1 makes a left-side substitution in the match fragment, and any other index hides
 * the button. The substitution reads the button's tag as an index into the fragment's emptyValue
 * list to get the MatchSubType. It then asks the match helper for the incoming and outgoing
 * players, updates the helper's lineup, bench and card state, and builds a sub commentary.
 * Fragment changes sit between beginMatchUpdate and endMatchUpdate, and the commentary goes to a
 * UiActionTask posted to the main thread 200 ms later.
 */
package app.ui.views

import android.widget.ImageView
import app.draft.AppServices
import app.adapters.UiActionTask
import app.galderex.beginMatchUpdate
import app.galderex.endMatchUpdate
import app.content.GameSetup
import app.match.MatchCommentary
import app.model.Location
import app.model.MatchSubType
import app.ui3.getTagInt
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.util.postDelayedOnMain
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.GaldeRexMatchSubButton

class GaldeRexSubstituteAction(val button: GaldeRexMatchSubButton, val index: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (this.index) {
            0 -> {
                this.button.findViewById<ImageView>(R.id.txtNumberSubsCount)
            }

            1 -> {
                val fragment = AppServices.galdeRexMatchFragment
                val button = this.button.button
                beginMatchUpdate(fragment)
                // Each substitution uses one from maxBoostCount; the check further down disables
                // the controls once it reaches zero or less.
                fragment.maxBoostCount--
                fragment.isTimelineAnimating = true

                val helper = AppServices.galdeRexMatchHelper
                val subType = (fragment.emptyValue as List<*>)[button.getTagInt()] as MatchSubType
                val location = Location.left
                // findSubstitutes returns a pair, destructured here as (incoming, outgoing), for
                // the chosen sub type on the left side.
                val (playerIn, playerOut) = helper.findSubstitutes(subType, location)
                val commentary = MatchCommentary(MatchCommentary.CommentaryType.sub, location, fragment.matchMinute)
                commentary.setPrimaryPlayer(playerIn)
                commentary.assistPlayer = playerOut
                commentary.subPosition = (fragment.emptyValue as List<*>)[button.getTagInt()] as MatchSubType

                // The incoming player takes the outgoing player's place and leaves the bench
                val outIndex = helper.leftPlayers.indexOfFirst { it.id == playerOut.id }
                helper.leftPlayers[outIndex] = playerIn
                val bench = helper.leftBench
                val benchIndex = bench.indexOfFirst { it.id == playerIn.id }
                // If the incoming player is not on the bench (-1), the bench stays unchanged
                // instead of losing an entry.
                if (benchIndex != -1) {
                    bench.removeAt(benchIndex)
                }

                helper.leftYellowCards.remove(playerOut.id)
                helper.refreshPosition((fragment.emptyValue as List<*>)[button.getTagInt()] as MatchSubType, Location.left)
                // The commentary's secondHalf flag is set only when the outgoing player's id is in
                // the left injured set.
                if (helper.injuredLeftIds.contains(playerOut.id)) {
                    commentary.secondHalf = true
                }
                helper.registerSubstitution(commentary.assistPlayer!!, commentary.side)

                // No substitutions left: disable the button and a super sub boost
                if (fragment.maxBoostCount <= 0) {
                    val subsBtn = fragment.subsButton
                    with(subsBtn) {
                        setAlpha(0.3f)
                        setTouchEnabled(this, false)
                        // In superSub mode the first boost icon and label, together with the
                        // activate button, are greyed to 0.3 alpha, made untouchable, tagged 1 and
                        // labelled USED.
                        if (fragment.tacticType == GameSetup.Mode.superSub) {
                            val boostsBtn = fragment.boostsActivateButton
                            with(boostsBtn) {
                                setTouchEnabled(this, false)
                                tag = 1
                                fragment.boostIcons[0].setAlpha(0.3f)
                                fragment.boostLabels[0].setAlpha(0.3f)
                                setAlpha(0.3f)
                                (fragment.activateLabel.value as android.widget.TextView).setText("USED")
                            }
                        }
                    }
                }
                endMatchUpdate(fragment)

                // The commentary task is posted only after endMatchUpdate has closed the update,
                // and it runs 200 ms later on the main thread.
                postDelayedOnMain(200, UiActionTask(8, fragment, commentary))
                Unit
            }

            else -> {
                setInvisible(this.button, true)
                Unit
            }
        }
    }
}

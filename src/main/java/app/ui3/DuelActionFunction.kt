/*
 * Runs one of two UI actions as a no-argument function that returns Unit, chosen by kind. Kind 0
 * treats screenOrIcon as a Focus: it reads both duel players' stats for that focus, counts each
 * tiebreaker number up from 0 over 1000 ms, and shows the outcome from MatchResult.fromScores. Any
 * other kind treats screenOrIcon as an emote ImageView: it hides the panel, shows the emote
 * locally on the left and sends it to the other duos player.
 */
package app.ui3

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.duos.DuosMessageListener
import app.market.ClickerGuard
import app.state.Focus
import app.state.MatchResult
import app.model.Location
import app.ui4.EmotePanel
import app.ui5.TextViewAnimations
import app.ui5.intTag
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

class DuelActionFunction(
        val kind: Int, // layout is the duel screen if 0 else the emote panel
        val layout: ConstraintLayout,
        val screenOrIcon: Any?
) : () -> Any? {

    override fun invoke(): Any? {

        if (kind == 0) {
            // Both casts depend on kind matching the argument types; a mismatch throws
            // ClassCastException.
            val screen = layout as TeldeRixDuelScreen
            val focus = screenOrIcon as Focus
            val leftValue = screen.playerLeft.getStatByType(focus)
            val rightValue = screen.playerRight.getStatByType(focus)
            val result = MatchResult.fromScores(leftValue, rightValue)

            TextViewAnimations.animateCounter(screen.tiebreakerStatNumberLeft, 0, leftValue, 1000)
            TextViewAnimations.animateCounter(screen.tiebreakerStatNumberRight, 0, rightValue, 1000)

            screen.showResult(screen.fatalTypeLeft, screen.fatalTypeRight, result, true)
        } else {
            (layout as EmotePanel).hide()
            AppServices.emoteDisplay().showEmote((screenOrIcon as ImageView).intTag, Location.left)
            // The payload is ClickerGuard.randomString(1) followed by the emote's int tag as text,
            // sent under the tradingEmoteEmoji header.
            AppServices.duosMessageListener().send(
                DuosMessageListener.MessageHeader.tradingEmoteEmoji,
                ClickerGuard.randomString(1) + screenOrIcon.intTag.toString()
            )
        }
        return Unit
    }
}

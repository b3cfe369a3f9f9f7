/*
 * Runs one stage of the card purchase reveal on a CardPurchaseView, chosen by step. Step 4 and
 * above checks the current market token against the view's player; on a match it spends the token,
 * adds the card, starts the fades and schedules step 1 after 1000 ms. Step 1 slides the outline
 * cover right by half its width and chains step 2, which slides it back to its origin and chains
 * step 3, which hides both outline views and fades the token cover. Only step 0 returns a view;
 * the others return Unit.
 */
package app.ui2

import android.widget.ImageView
import app.draft.AppServices
import app.cards.MyCards
import app.util.postDelayedOnMain
import app.common.showError
import app.state.AppState
import app.backup2.StatTracker
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.popIn
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.translateX
import app.ui3.translateY
import com.jaldavan.madfut.R

class CardRevealAction2(val view: CardPurchaseView, val step: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (step) {
            0 -> {
                return view.findViewById<ImageView>(R.id.cardOutlineCover)
            }
            1 -> {
                view.lottie.e()

                view.cardOutline.setInvisible(false)
                view.cardOutlineCover.setInvisible(false)
                view.cardOutlineCover.translateX(
                    view.cardOutlineCover.x,
                    view.cardOutlineCover.x + view.cardOutlineCover.width / 2f,
                    300,
                    onEnd = CardRevealAction2(view, 2)
                )
            }
            2 -> {
                view.checkmark.popIn(0.5f, 300)
                view.cardOutlineCover.translateX(
                    view.cardOutlineCoverOrigin - view.cardOutlineCover.width / 2f,
                    view.cardOutlineCoverOrigin,
                    300,
                    onEnd = CardRevealAction2(view, 3)
                )
            }
            3 -> {
                view.cardOutline.setInvisible(true)
                view.cardOutlineCover.setInvisible(true)
                view.tokenCover.fadeAlphaTo(300)
            }
            else -> {
                val token = AppState.currentMarketToken
                val player = view.player
                // Whether the player fits the rating range or card type of the current token
                val showCardArt = when (token.rating) {
                    64 -> (AppState.cardLimitBase..64).contains(player.rating) && !player.isNotStandardColor()
                    74 -> (65..74).contains(player.rating) && !player.isNotStandardColor()
                    100 -> player.color == "madfut_icon"
                    101 -> player.color == "best_xi_nominee"
                    102 -> player.color == "future_icon"
                    103 -> player.color == "meta"
                    110 -> true
                    else -> (75..AppState.currentMarketToken.rating).contains(player.rating)
                }
                if(showCardArt) {
                    // Touch goes off on all three targets so that no further tap reaches step 4 or
                    // the other handlers while the reveal runs.
                    view.button.setTouchEnabled(false)
                    view.backgroundView2.setTouchEnabled(false)
                    view.dialog.setTouchEnabled(false)

                    // Lowers the token's available count by one, for example from 3 to 2, before
                    // the market refresh calls run.
                    token.setAvailable(token.availableCount.get() - 1)
                    AppServices.marketHelper.refresh()
                    AppServices.updateMarket()
                    MyCards.addPlayers(listOf(player), emptyList())

                    if(player.isNotStandardColor()) {
                        view.lottie.setAnimation(R.raw.confetti_yellow)
                    } else {
                        view.lottie.setAnimation(R.raw.confetti)
                    }

                    AppServices.myCardsFragmentHelper.marketBlackCover.value.fadeAlpha(1000, setVisible = true)
                    view.blackBackgroundCover.fadeAlpha(1000, setVisible = true, onEnd = CardOverlayAction(view, 1))
                    view.dialogBackground.fadeAlphaTo(1000)
                    view.button.fadeAlphaTo(1000)
                    // Slides the token cover down by 17% of the dialog height, for example 170 px
                    // for a 1000 px dialog.
                    view.tokenCover.translateY(view.tokenCover.y, view.tokenCover.y + view.dialog.height * 0.17f, 700)
                    view.cardPurchased.fadeAlpha(hideDelayMillis = 300, showDelayMillis = 1200, setVisible = true)
                    // Step 1 starts when the 1000 ms fades end, and CardActions step 2 follows at
                    // 3000 ms.
                    1000.postDelayedOnMain(CardRevealAction2(view, 1))
                    3000.postDelayedOnMain(CardActions(view, 2))

                    AppServices.specialBadgesHelper.update()
                    AppServices.stats.increment(StatTracker.StatType.tokensUsed)
                } else {
                    // A token that does not fit the player closes the dialog and shows error 6
                    // without spending the token.
                    view.dismissDialog()
                    showError(6, null)
                }
            }
        }
        return Unit
    }
}

/*
 * Each ViewCallback is a zero-argument function built with a target object and a kind number.
 * Calling it casts the target to the class that kind expects, then either returns a child view of
 * it or runs a deferred UI step and returns Unit. Kind 19 redeems the current market token on the
 * card reveal: an eligible player uses up the token, joins the club and starts the reveal
 * animations, and any other player dismisses the dialog. A caller must pair each kind with a
 * target of the matching class, or the cast throws ClassCastException.
 */
package app.market

import app.backup2.StatTracker
import app.challenge2.ObjectiveManager as ClubStorage
import app.draft.AppServices
import app.state.AppState
import app.ui4.ChooseDirectionView
import app.ui4.GaldeRexChooseView
import app.ui4.isEventPending
import app.ui4.isEventReady
import app.ui4.OnlineLoadingDialog
import app.ui4.PlayerCardRevealView
import app.ui4.RatingDialogView
import app.ui4.RewardPanel
import app.ui4.SettingsDialogView
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.getViewId as getResId
import app.ui5.removeFromParent
import app.ui5.setInteractive
import app.ui5.translateY
import app.market.FragmentNavigator.runDelayed
import app.market.FragmentNavigator.navigateToDefault as navigate
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.R
import android.widget.ImageView
import android.widget.TextView

/**
 * The kinds app code constructs (0, 1, 5, 6, 20, 21, 24, 19; 19 written as the else);
 * the others stay in ViewCallbackInternals (18, the sync overlay's end, runs from AdTransitionView).
 */
class ViewCallback(private val target: Any, private val kind: Int) :
    () -> Any? {

    // Each kind either looks up a child view of the target or runs a deferred UI action on it.
    override fun invoke(): Any? {
        // Any kind not listed here, not only 24, reaches the else branch and is cast to
        // RatingDialogView.
        when (kind) {
            0 -> return (target as OverlayHost).stopTimers()
            1 -> return (target as SettingsDialogView).findViewById<TextView>(R.id.title)
            5 -> {
                val view = target as GaldeRexChooseView
                // After a stat choice: a won duel (active session) whose event is ready, or a lost
                // one whose event is pending, goes to the chance; any other slides out.
                if (view.event.session!!.active && view.event.isEventReady())
                    view.setupEvent()
                else if (!view.event.session!!.active && view.event.isEventPending())
                    view.setupEvent()
                else
                    view.animateIn()
                return Unit
            }
            6 -> {
                val removeView = target as ChooseDirectionView
                removeView.removeFromParent()
                return Unit
            }
            19 -> {
                val view = target as PlayerCardRevealView
                val token = AppState.currentMarketToken
                val player = view.player
                // Token 64 takes standard-colour players from AppState.cardLimitBase to 64, and
                // token 74 takes standard-colour players from 65 to 74. Tokens 100 to 103 each
                // take one card colour, and 110 takes anyone. Any other token takes 75 up to its
                // own rating, so an 84 token accepts an 80 player but not an 85.
                val isEligible = when (token.rating) {
                    64 -> player.rating in AppState.cardLimitBase..64 && !player.isNonStandardColor
                    74 -> player.rating in 65..74 && !player.isNonStandardColor
                    100 -> player.color == "madfut_icon"
                    101 -> player.color == "best_xi_nominee"
                    102 -> player.color == "future_icon"
                    103 -> player.color == "meta"
                    110 -> true
                    else -> player.rating in 75..AppState.currentMarketToken.rating
                }
                // The button, backdrop and dialog stop taking touches before anything else, so no
                // second tap reaches them while the reveal runs.
                if (isEligible) {
                    view.button.setInteractive(false)
                    view.backdrop.setInteractive(false)
                    view.dialog.setInteractive(false)
                    val currentToken = AppState.currentMarketToken
                    // One token is used up: with 3
                    // available, 2 remain.
                    currentToken.count = currentToken.numAvailable.get() - 1
                    AppServices.tokenHelper.consume()
                    AppServices.refreshMarket()
                    ClubStorage.addPlayers(listOf(view.player))
                    if (view.player.isNonStandardColor) view.lottie.setAnimation(R.raw.card_reveal_special) else view.lottie.setAnimation(R.raw.card_reveal)
                    AppServices.mainActivity.marketBlackCover.fadeTo(1000L)
                    view.blackBackgroundCover.fadeTo(1000L, onEnd = { view.startLottie() })
                    view.dialogBackground.fadeAlpha(1000L)
                    view.button.fadeAlpha(1000L)
                    // The token cover slides down by 17% of the dialog height over 700 ms, so a
                    // 1000 px dialog moves it 170 px.
                    view.tokenCover.translateY(view.tokenCover.y, view.dialog.height * 0.17f + view.tokenCover.y, 700)
                    view.cardPurchased.fadeTo(300, startDelay = 1200)
                    // On this timeline the covers fade over 1000 ms and the lottie starts when
                    // they end, the purchased label fades in at 1200 ms, the animation starts at
                    // 1000 ms and the poof comes at 3000 ms.
                    runDelayed(1000) { view.startAnimation() }
                    runDelayed(3000) { view.poof() }
                    AppServices.specialBadgesHelper.selectBadges()
                    AppServices.stats.addToStat(StatTracker.StatType.tokensUsed)
                } else {
                    // An ineligible player uses up nothing: the dialog closes and the navigator
                    // goes to destination 6.
                    view.dismissDialog()
                    navigate(6, null)
                }
                return Unit
            }
            20 -> {
                with(target as RewardPanel) {
                    continueButton.setInteractive(false)
                    // The continue button is disabled first, so no tap lands during the 300 ms
                    // fade, and resetState runs only when the fade ends.
                    fadeAlpha(300, onEnd = { resetState() })
                }
                return Unit
            }
            21 -> return (target as OnlineLoadingDialog).findViewById<LottieAnimationView>(R.id.loading)
            else /* 24 */ -> return with(target as RatingDialogView) {
                (1..5).map { findViewById<ImageView>(getResId("star$it")) }
            }
        }
    }
}

/*
 * showSubs first runs hideSubs to disable the gradient and every button. It then fades the
 * gradient and slides each button over 200 ms, running SubButtonAction kind 1 at the end. It also
 * posts MatchScreenAction kind 3 after the same delay.
 */
package app.draft3

import app.market.FragmentNavigator
import app.ui3.SubButtonAction
import app.ui5.fadeAlpha
import app.ui5.setInteractive
import app.ui5.translateY

fun showSubs(screen: GaldeRexMatchFragment) {
    hideSubs(screen)
    val duration = 200
    screen.subsGradient.fadeAlpha(duration)
    for (btn in screen.subButtons) {
        btn.translateY(from = screen.rootView.height - btn.height, to = screen.rootView.height, duration = duration, onEnd = { SubButtonAction(btn, 1)() })
    }
    FragmentNavigator.postDelayed(duration, MatchScreenAction(screen, 3))
}

fun hideSubs(screen: GaldeRexMatchFragment) {
    screen.subsGradient.setInteractive(false)
    for (btn in screen.subButtons) btn.button.setInteractive(false)
}

/*
 * Runs one of two deferred actions chosen by kind. Kind 0 ends a guess dialog's round when its
 * time expires, and any other kind marks a match fragment ready and starts its countdown. The
 * target is cast to the type its kind expects, so a mismatched pair throws ClassCastException.
 */
package app.ui4

import app.draft3.GaldeRexMatchFragment
import app.market.FragmentNavigator
import app.ui5.ResourceUtils
import app.ui5.fadeTo
import app.ui5.setInteractive
import view.traversal.ViewChildrenSequence

class DispatchRunnable(val target: Any?, val kind: Int) : Runnable {
   override fun run() {
      when (this.kind) {
         0 -> {
            val guessDialog: GaldeRexGuessDialog = this.target as GaldeRexGuessDialog

            // Every answer button is disabled so no answer can be given once time is up, and the
            // timer label then turns red.
            for (button in guessDialog.buttons) {
               button!!.setInteractive(false)
            }

            guessDialog.timeUp = true
            guessDialog.event.session!!.active = false
            guessDialog.timerLabel.setTextColor(ResourceUtils.parseColorOrDefault("#E21B24"))

            // The card's hidden (fully transparent) children fade in over 300 ms, as after an
            // answer, and the follow-up task runs 2500 ms later.
            for (child in ViewChildrenSequence(guessDialog.card).filter(ViewFilter(0))) {
               fadeTo(child, 300)
            }

            FragmentNavigator.runDelayed(2500, ViewLoaderFunction(guessDialog, 0))
         }
         else -> {
            val matchFragment: GaldeRexMatchFragment = this.target as GaldeRexMatchFragment
            matchFragment.matchReady = true
            matchFragment.startCountdown()
         }
      }
   }
}

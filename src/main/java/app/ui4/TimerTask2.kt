/*
 * Refreshes the owner's timer text, then re-posts itself one second later.
 */
package app.ui4

class TimerTask2(val owner: GiftCodeDialog) : Runnable {

    override fun run() {
        owner.updateTimerText()
        owner.timerHandler?.postDelayed(this, 1000)
    }
}

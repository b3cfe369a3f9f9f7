/*
 * Runs a hold-to-confirm press on the trading fragment's confirm button in mode 0, and forwards
 * touches to a GestureDetector in any other mode. A press grows the middle layer and schedules the
 * fragment's onBackListener. Releasing, cancelling or dragging outside the button first cancels
 * that scheduled action and resets the visuals.
 */
package app.ui

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import app.trading.TradingFragment
import app.ui5.scaleWithDefaults
import app.ui3.HandlerUtils
import app.ui3.ViewExtensions

/**
 * The target's type must match mode: a TradingFragment for 0, a GestureDetector otherwise. A
 * mismatch fails at the cast.
 */
class ButtonTouchListener(val target: Any, val mode: Int) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (mode) {
            0 -> {
                val tradingFragment = target as TradingFragment
                val change = 70
                // The same value sets the fill animation length and the schedule delay, so the
                // layer reaches full size as the pending action comes due.
                val away = 500
                view!!
                event!!
                val inside = ViewExtensions.isTouchInside(view, event)
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val onTouchListener = tradingFragment.onBackListener
                    // Grow the middle layer while the button is held; the pending action runs once the hold lasts
                    ViewExtensions.setHidden(tradingFragment.confirmButtonMiddleLayer, false)
                    ViewExtensions.setScale(tradingFragment.confirmButtonMiddleLayer, 0.01f)
                    scaleWithDefaults(tradingFragment.confirmButtonMiddleLayer, 1.0f, away, interpolator = LinearInterpolator())
                    HandlerUtils.cancel(onTouchListener)
                    HandlerUtils.schedule(onTouchListener, away)
                    scaleWithDefaults(view, 0.95f, change)
                } else {
                    // Only a MOVE that stays inside, or an unrelated action, returns false and
                    // leaves the hold running. For example, a MOVE dragged off the button falls
                    // through and aborts the hold just like UP.
                    if (event.action != MotionEvent.ACTION_UP && event.action != MotionEvent.ACTION_CANCEL && (event.action != MotionEvent.ACTION_MOVE || inside)) {
                        return false
                    }
                    tradingFragment.confirmButton.setOnTouchListener(null)
                    // A fresh mode-0 listener is installed on the confirm button after every
                    // abort.
                    tradingFragment.confirmButton.setOnTouchListener(ButtonTouchListener(tradingFragment, 0))
                    HandlerUtils.cancel(tradingFragment.onBackListener)
                    scaleWithDefaults(view, 1.0f, change)
                    ViewExtensions.setHidden(tradingFragment.confirmButtonMiddleLayer, true)
                }
                return true
            }
            else -> return (target as GestureDetector).onTouchEvent(event)
        }
    }
}

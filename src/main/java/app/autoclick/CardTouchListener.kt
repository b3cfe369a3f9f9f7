package app.autoclick

import android.view.View

/**
 * [View.OnTouchListener] implemented by the press-feedback touch listeners.
 */
interface CardTouchListener : View.OnTouchListener

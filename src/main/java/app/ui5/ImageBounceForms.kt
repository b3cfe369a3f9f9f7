package app.ui5

import android.widget.ImageView

/** bounceImageDefault in the receiver form: explosion.bounceImageDefault(0.2f, 2.2f, 100) bounces it from 0.2 to 2.2 after 100 ms. */
fun ImageView.bounceImageDefault(start: Float, end: Float, startDelay: Int = 0) = bounceImageDefault(this, start, end, startDelay)

/** bounceImage in the receiver form: bounces from [start] to [end] after [delay] ms, then runs [onEnd]. */
fun ImageView.bounceImage(start: Float, end: Float, delay: Number = 0, onEnd: () -> Unit) = bounceImage(this, start, end, delay, onEnd)

package app.market

/** Runs [action] on the main thread after [delayMs] milliseconds. */
fun delay(delayMs: Number, action: () -> Unit) = FragmentNavigator.postDelayed(delayMs, action)

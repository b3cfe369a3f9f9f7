package app.sbc

/** postDelayed with the delay first, for the click handlers (Kotlin functions) the rounds schedule. */
fun Number.postDelayed(action: () -> Any?) = Runnable { action() }.postDelayed(this)

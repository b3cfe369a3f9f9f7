package app.ui5

/** A frame count as milliseconds, the two forms the jalmenex steps call: 30.framesToMillis and frames(30). */
val Int.framesToMillis: Long get() = framesToMillis(this)

fun frames(count: Int): Long = framesToMillis(count)

package app.data

/** shuffledCopy in the receiver form the views call: list.shuffledCopy() is shuffledCopy(list). */
fun <T> Iterable<T>.shuffledCopy(): List<T> = shuffledCopy(this)

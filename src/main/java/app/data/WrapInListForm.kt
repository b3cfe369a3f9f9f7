package app.data

/** wrapInList in the receiver form its callers write, item.wrapInList(). */
@JvmName("wrapInListOf")
fun <T> T.wrapInList(): List<T> = wrapInList(this)

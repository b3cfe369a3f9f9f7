package app.ui5

/**
 * The drawable of this name, as "club_large_5".getDrawableId(); 0 when there is none.
 */
fun String.getDrawableId(): Int = getDrawableId(this)

fun drawableId(name: String): Int = getDrawableId(name)

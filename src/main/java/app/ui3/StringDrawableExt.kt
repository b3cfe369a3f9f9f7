package app.ui3

import app.ui5.ResourceUtils

/** The id of the drawable named by this string (0 when there is none). */
fun String.toDrawable(): Int = ResourceUtils.getDrawableId(this)

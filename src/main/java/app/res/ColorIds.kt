package app.res

import app.ui5.getColorCompat

/** A colour resource id read as its colour, the form the jalmenex steps call. */
fun Int.getColor(): Int = getColorCompat(this)

package app.ui5

import app.draft.AppServices

/**
 * Sizes for wide (tablet) layouts: on a wide layout the value is multiplied by factor, on a phone
 * it stays as it is. A 1080 px width with factor 0.5 gives 540 on a tablet and 1080 on a phone.
 */
fun Number.scaleIfEnabled(factor: Number): Float =
    if (AppServices.mainActivity.isWideLayout()) toFloat() * factor.toFloat() else toFloat()

@JvmName("scaleIfEnabledOf") fun scaleIfEnabled(value: Number, factor: Number): Float = value.scaleIfEnabled(factor)

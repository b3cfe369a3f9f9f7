package app.util

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.draft.AppServices

/** The forms of RandomUtils' conversions that callers import as functions. */
fun dp(value: Number): Float = RandomUtils.dp(value)

fun Int.formatNumber(): String = RandomUtils.formatNumber(this)

/** The drawable of a resource id, from the running activity's theme. */
fun drawableOf(resId: Int): Drawable? = ContextCompat.getDrawable(AppServices.mainActivity, resId)

/** The property form, 5.dp. */
val Number.dp: Float get() = RandomUtils.dp(this)

/** A chemistry bonus as its label shows it (+2, 0, -1). */
fun Int.toBonusText(): String = app.ui5.formatSignedWithZero(this)

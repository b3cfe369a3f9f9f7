package app.ui5

import android.view.View

/** The x of the view's right edge in its parent: its x plus its width. */
fun View.getEndX(): Float = x + width

@JvmName("endXOf")
fun getEndX(view: View): Float = view.getEndX()

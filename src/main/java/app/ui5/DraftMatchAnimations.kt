package app.ui5

import android.view.View
import android.widget.ListView
import androidx.constraintlayout.widget.ConstraintLayout

/** Slides the view vertically from one y to another (the penalty dialog rises from the bottom). */
fun View.slideVertically(from: Number, to: Number, duration: Number) = translateY(from, to, duration)

/** The receiver form of animateValue: the layout's height animates from l to r. */
fun ConstraintLayout.animateValue(from: Number, to: Number, duration: Int) = animateValue(this, from, to, duration)

/** The list refresh with a follow-up that returns a value, in the form the cup match's list calls. */
fun ListView.showAfterRefresh(completion: () -> Any?, flags: Int) = showAfterRefresh { completion() }

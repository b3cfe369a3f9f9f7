@file:JvmName("ViewStaticForms")

package app.ui3

import android.view.View
import android.widget.ImageView

/*
 * The view extensions of ViewExtensions in the form callers write them with the view first:
 * setInvisible(view, true) does what view.setInvisible(true) does.
 */

fun setInvisible(view: View, invisible: Boolean) = view.setInvisible(invisible)

fun setTouchEnabled(view: View, enabled: Boolean) = view.setTouchEnabled(enabled)

fun setHidden(view: View, hidden: Boolean) = view.setHidden(hidden)

fun setSize(view: View, newWidth: Number, newHeight: Number) = view.setSize(newWidth, newHeight)

fun detachFromParent(view: View) = view.detachFromParent()

/** The tag of the view read as an Int (0 when it is none), as view.getTagInt(). */
fun View.getTagInt(): Int = tagInt

/** The same id as "card1".viewId, in the call form "card1".viewId(). */
fun String.viewId(): Int = StringUtils.getViewId(this)

/** The image's TransitionDrawable, as ImageViewHelper.getTransitionDrawable(image). */
fun ImageView.getTransitionDrawable(): android.graphics.drawable.TransitionDrawable = ImageViewHelper.getTransitionDrawable(this)

/** The view's horizontal centre, as view.horizontalCenter(). */
fun View.getCenterX(): Float = horizontalCenter()

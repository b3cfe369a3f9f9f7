@file:JvmName("StringForms")

package app.ui5

/*
 * getViewId of ResourceUtils in the forms callers write it on the name: "card1".getViewId() and
 * "card1".viewId give the id of the view named card1 (0 when there is none).
 */

fun String.getViewId(): Int = getViewId(this)

val String.viewId: Int
    @JvmName("viewIdOf") get() = getViewId(this)

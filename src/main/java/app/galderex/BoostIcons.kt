/*
 * Places boost icon images on the match field area and removes them again. addBoostIcon maps the
 * drawable's intrinsic size and the given x, y from a 1015 by 256 grid onto the field area's
 * current size, then fades the icon in. removeBoostIcons detaches every child except the first.
 */
package app.galderex

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.draft.AppServices
import app.ui3.detachFromParent
import app.ui3.drawableResId
import app.ui3.fadeAlpha
import app.util.RandomUtils

fun MatchScreen.addBoostIcon(imageName: String, x: Int, y: Int) {
    val drawable = RandomUtils.getCachedDrawable(drawableResId(imageName))
    val imageView = ImageView(AppServices.mainActivity)
    // The field area must already be measured, or the icon gets zero size. Example: a drawable 203
    // pixels wide on a field 2030 pixels wide becomes 406 pixels wide.
    imageView.layoutParams = ConstraintLayout.LayoutParams(
        (drawable.intrinsicWidth / 1015f * fieldArea.width).toInt(),
        (drawable.intrinsicHeight / 256f * fieldArea.height).toInt()
    )
    imageView.x = (x / 1015f * fieldArea.width)
    imageView.y = (y / 256f * fieldArea.height)
    // a drawable that can't be applied is ignored
    try {
        imageView.background = drawable
    } catch (e: Throwable) {
    }
    fieldArea.addView(imageView)
    imageView.fadeAlpha(300, fadeIn = true)
}

fun MatchScreen.removeBoostIcons() {
    // keeps the first child and removes every icon added after it
    fieldArea.children.toList().takeLast(fieldArea.childCount - 1).forEach {
        it.detachFromParent()
    }
}
